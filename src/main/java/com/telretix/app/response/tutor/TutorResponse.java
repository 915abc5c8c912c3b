/*
 * Gson fills the author's id, name, picture file name, about text, two counters and the published
 * course list, whose entries share CourseDataModel with the search results and the my-courses
 * page.
 */
package com.telretix.app.response.tutor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.viewall_model.CourseDataModel;
import java.util.List;

/**
 * A course author's profile with the courses they published.
 */
public class TutorResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Profile picture file name.
     */
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("about")
    @Expose
    private String about;
    /**
     * The follower count is a Long while the review count is an Integer; both are boxed and are
     * null when their key is missing.
     */
    @SerializedName("followers_count")
    @Expose
    private Long followersCount;
    @SerializedName("reviews_count")
    @Expose
    private Integer reviewsCount;
    @SerializedName("published_courses")
    @Expose
    private List<CourseDataModel> publishedCourses;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAbout() {
        return about;
    }

    public Long getFollowersCount() {
        return followersCount;
    }

    public Integer getReviewsCount() {
        return reviewsCount;
    }

    /**
     * Returns the parsed list as is, which is null when the key is absent.
     */
    public List<CourseDataModel> getPublishedCourses() {
        return publishedCourses;
    }
}
