package com.telretix.app.forum.model;

/**
 * Reply of POST postsQuiz for a multiple-choice post.
 */
public class McqFeedModel {
}
