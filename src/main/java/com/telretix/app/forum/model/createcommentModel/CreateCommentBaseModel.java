package com.telretix.app.forum.model.createcommentModel;

/**
 * Reply of POST comments (a new comment).
 */
public class CreateCommentBaseModel {
}
