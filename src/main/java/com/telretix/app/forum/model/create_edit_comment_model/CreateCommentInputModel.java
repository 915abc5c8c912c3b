package com.telretix.app.forum.model.create_edit_comment_model;

/**
 * Body of POST comments: a new comment on a forum post.
 */
public class CreateCommentInputModel {
}
