/*
 * Each Set method takes the ids of one target. The result arrives through the DynamicLinkListener
 * passed to Initialise, not as a return value, since GenerateDynamicLink returns void.
 */
package com.telretix.app.dynamicLink;

/**
 * Builds a share link for a course, a course video, a quiz, a live class, a teacher or the forum,
 * and hands it to a {@link DynamicLinkListener}.
 */
public interface DynamicLinkPresenter {
    void Initialise(DynamicLinkListener dynamicLinkListener);

    void SetCourseDetailUrl(String id);

    void SetCourseUrl(String id, String videoId);

    void SetQuizUrl(String id);

    void SetYoutubeLiveUrl(String id, String videoId);

    void SetTeacherUrl(String id);

    void SetForumUrl();

    void GenerateDynamicLink();
}
