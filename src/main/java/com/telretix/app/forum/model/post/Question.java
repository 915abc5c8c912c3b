package com.telretix.app.forum.model.post;

/**
 * A question of a forum quiz post.
 */
public class Question {
}
