/*
 * Gson model for the comments reply, nested as response, then data, then one entry per comment.
 * Every level is null when its key is missing, so readers check response before data.
 * CommentAdapter treats a null list as empty and a null user as an empty name.
 */
package com.telretix.app.forum.model.getcommentmodel;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.forum.model.post.User;

import java.util.List;

/**
 * Reply of GET posts/comments: one page of the comments of a post.
 */
public class GetCommentListModel {

    @SerializedName("response")
    private CommentPage response;

    public CommentPage getResponse() {
        return response;
    }

    /**
     * One page of comments.
     */
    public static class CommentPage {

        @SerializedName("data")
        private List<CommentModel> data;

        public List<CommentModel> getData() {
            return data;
        }
    }

    /**
     * One comment: its id, text and author.
     */
    public static class CommentModel {

        /**
         * Boxed, so a missing id is null rather than 0.
         */
        @SerializedName("id")
        private Long id;

        @SerializedName("comment")
        private String comment;

        @SerializedName("user")
        private User user;

        public Long getId() {
            return id;
        }

        public String getComment() {
            return comment;
        }

        public User getUser() {
            return user;
        }
    }
}
