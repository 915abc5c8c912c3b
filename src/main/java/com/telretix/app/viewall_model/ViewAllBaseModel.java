package com.telretix.app.viewall_model;

/**
 * Common base of the items a view-all list holds (courses, quizzes, my quizzes, live classes,
 * feed posts, notifications). It declares no JSON keys, so each subclass owns its own "id",
 * "user_id" and the like without a clash.
 */
public class ViewAllBaseModel {


}
