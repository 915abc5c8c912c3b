package com.telretix.app.forum.model;

/**
 * Reply of POST postsQuiz for a multiple-response post.
 */
public class MrqFeedModel {
}
