/*
 * Gson envelope for one page of a teacher's quizzes: a success flag and a QuizPage with the rows
 * and the link to the next page.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.details.CourseQuiz;

import java.util.List;

/**
 * tutordata/{author}?type=quiz and quizlist: one page of a teacher's quizzes.
 */
public class TutorQuizBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private QuizPage response;

    public boolean isSuccess() {
        return success;
    }

    public QuizPage getResponse() {
        return response;
    }

    /**
     * Has the same shape as the course page, but its rows are CourseQuiz objects.
     */
    public static class QuizPage {

        @SerializedName("data")
        private List<CourseQuiz> data;

        /**
         * Kept as the raw string the server sent, and null when the key is absent.
         */
        @SerializedName("next_page_url")
        private String nextPageUrl;

        public List<CourseQuiz> getData() {
            return data;
        }

        public String getNextPageUrl() {
            return nextPageUrl;
        }
    }
}
