package com.telretix.app.forum.model;

/**
 * Body of POST users/response: the user's answer to a forum question.
 */
public class PostAttemptQuestionModel {
}
