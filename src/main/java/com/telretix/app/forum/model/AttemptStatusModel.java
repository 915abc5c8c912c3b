package com.telretix.app.forum.model;

/**
 * Reply of POST users/response (an answer to a forum question).
 */
public class AttemptStatusModel {
}
