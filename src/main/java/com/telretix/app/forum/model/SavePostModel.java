package com.telretix.app.forum.model;

/**
 * Reply of POST /savePost.
 */
public class SavePostModel {
}
