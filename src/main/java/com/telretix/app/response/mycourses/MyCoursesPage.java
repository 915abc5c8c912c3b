package com.telretix.app.response.mycourses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.viewall_model.CourseDataModel;
import java.util.List;

/**
 * One page of the courses the user is enrolled in.
 */
public class MyCoursesPage {

    @SerializedName("data")
    @Expose
    private List<CourseDataModel> data;
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("last_page")
    @Expose
    private Integer lastPage;
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<CourseDataModel> getData() {
        return data;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public Integer getTotal() {
        return total;
    }
}
