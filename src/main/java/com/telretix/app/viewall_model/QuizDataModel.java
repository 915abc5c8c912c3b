/*
 * Gson-bound quiz record for view-all lists. Every number is boxed, so a missing key reads as null
 * rather than zero, and the getters return the fields unchanged. It nests a SubjectModel and a
 * User from the ebook models.
 */
package com.telretix.app.viewall_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.ebook.Model.User;

/**
 * One quiz of a view-all list.
 */
public class QuizDataModel extends ViewAllBaseModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("max_number_questions")
    @Expose
    private Integer max_number_questions;
    /**
     * Minutes.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("question_score")
    @Expose
    private Integer question_score;
    /**
     * Boxed, so unboxing it without a null check throws NullPointerException when the key is
     * absent.
     */
    @SerializedName("min_score")
    @Expose
    private Integer min_score;
    /**
     * The field name differs from the JSON key "subject", so only the annotation binds it.
     */
    @SerializedName("subject")
    @Expose
    private SubjectModel subject_model;
    /**
     * Reuses the User class from the ebook models for the nested "user" object.
     */
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Kept as the server's raw string; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public Integer getMax_number_questions() {
        return max_number_questions;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getQuestion_score() {
        return question_score;
    }

    public Integer getMin_score() {
        return min_score;
    }

    public SubjectModel getSubject_model() {
        return subject_model;
    }

    public User getUser() {
        return user;
    }

    public String getCreated_at() {
        return created_at;
    }
}
