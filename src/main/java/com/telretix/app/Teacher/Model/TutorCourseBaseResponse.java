/*
 * Gson envelope for one page of a teacher's courses: a success flag and a CoursePage that holds
 * the rows and the link to the next page.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * tutordata/{author}?type=course and courselist: one page of a teacher's courses.
 */
public class TutorCourseBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private CoursePage response;

    public boolean isSuccess() {
        return success;
    }

    public CoursePage getResponse() {
        return response;
    }

    /**
     * The rows are PublishedCourseModel items, so they can go straight into a multilevel list.
     */
    public static class CoursePage {

        @SerializedName("data")
        private List<PublishedCourseModel> data;

        /**
         * Stored as a plain string and never parsed here; it is null when the key is absent.
         */
        @SerializedName("next_page_url")
        private String nextPageUrl;

        public List<PublishedCourseModel> getData() {
            return data;
        }

        public String getNextPageUrl() {
            return nextPageUrl;
        }
    }
}
