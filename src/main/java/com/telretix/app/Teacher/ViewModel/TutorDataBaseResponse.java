/*
 * Gson maps the reply in two levels. The outer object holds the success flag and a response
 * object, and TutorData inside it holds the teacher's courses, quizzes and live entries as three
 * lists. A list whose key is missing stays null rather than empty, so callers must check it before
 * iterating.
 */
package com.telretix.app.Teacher.ViewModel;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.Teacher.Model.PublishedCourseModel;
import com.telretix.app.home.response.youtube.YoutubeSnippet;
import com.telretix.app.response.details.CourseQuiz;

import java.util.List;

/**
 * GET tutordata/{author}?type=all: everything a teacher offers, for the teacher screen.
 */
public class TutorDataBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private TutorData response;

    public boolean isSuccess() {
        return success;
    }

    public TutorData getResponse() {
        return response;
    }

    /**
     * Static nested type filled from the "response" object; its three lists are independent, so
     * any of them may be null while the others hold items.
     */
    public static class TutorData {

        @SerializedName("courses")
        private List<PublishedCourseModel> courses;

        @SerializedName("quizzes")
        private List<CourseQuiz> quizzes;

        @SerializedName("youtube_live")
        private List<YoutubeSnippet> youtubeLive;

        public List<PublishedCourseModel> getCourses() {
            return courses;
        }

        public List<CourseQuiz> getQuizzes() {
            return quizzes;
        }

        public List<YoutubeSnippet> getYoutubeLive() {
            return youtubeLive;
        }
    }
}
