package com.telretix.app.forum.model;

/**
 * A file attached to a forum post.
 */
public class AttachementModel {
}
