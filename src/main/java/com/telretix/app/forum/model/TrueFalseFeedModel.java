package com.telretix.app.forum.model;

/**
 * Reply of POST postsQuiz for a true/false post.
 */
public class TrueFalseFeedModel {
}
