package com.telretix.app.forum.model.create_new_post.simple_mcq_attachment_post_model;

/**
 * Reply of POST posts (a new forum post).
 */
public class SimplePostBaseModel {
}
