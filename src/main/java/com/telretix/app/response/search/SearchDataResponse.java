/*
 * Pairs the status with one page of matching courses as a PageModel of CourseDataModel;
 * SearchCourseActivity reads the page's data list and shows each course's name.
 */
package com.telretix.app.response.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.PageModel;
import com.telretix.app.viewall_model.CourseDataModel;

/**
 * Reply of GET search.
 */
public class SearchDataResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private PageModel<CourseDataModel> response;

    public String getStatus() {
        return status;
    }

    public PageModel<CourseDataModel> getResponse() {
        return response;
    }
}
