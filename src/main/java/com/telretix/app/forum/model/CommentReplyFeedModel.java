package com.telretix.app.forum.model;

/**
 * Reply of POST /commentReply.
 */
public class CommentReplyFeedModel {
}
