/*
 * The four dashboard totals as Gson decodes them. Each is a boxed Integer, so a missing key gives
 * null rather than 0. Unboxing such a null directly into an int throws a NullPointerException.
 */
package com.telretix.app.response.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The counts on the student's dashboard.
 */
public class UserDashboardData {

    @SerializedName("courses_count")
    @Expose
    private Integer coursesCount;
    @SerializedName("quizzes_count")
    @Expose
    private Integer quizzesCount;
    @SerializedName("ebooks_count")
    @Expose
    private Integer ebooksCount;
    @SerializedName("mocktests_count")
    @Expose
    private Integer mocktestsCount;

    public Integer getCoursesCount() {
        return coursesCount;
    }

    public Integer getQuizzesCount() {
        return quizzesCount;
    }

    public Integer getEbooksCount() {
        return ebooksCount;
    }

    public Integer getMocktestsCount() {
        return mocktestsCount;
    }
}
