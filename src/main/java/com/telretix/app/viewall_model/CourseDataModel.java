/*
 * Holds one course record that Gson reads from JSON, with each field bound to a snake_case key by
 * @SerializedName. Every field carries @Expose, so the record still reads and writes fully when
 * Gson is built to skip fields without that annotation. As a ViewAllBaseModel subclass it can sit
 * in the same list as other view-all items. Nested keys map to their own model classes. The
 * getters and setters only read and assign fields, with no conversion or validation.
 */
package com.telretix.app.viewall_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.response.details.CourseAuthor;
import com.telretix.app.response.details.CourseType;
import com.telretix.app.response.details.CustomerType;

import java.util.List;

public class CourseDataModel extends ViewAllBaseModel{

    /**
     * This is a boxed Integer, so a missing or null "id" stays null, and unboxing it into an int
     * would then throw NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Also boxed, so an absent "user_id" gives null rather than 0; callers must check before
     * comparing with an int.
     */
    @SerializedName("user_id")
    @Expose
    private Integer user_id;
    /**
     * Timestamps are kept as raw strings, so any parsing or formatting is left to the caller.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("updated_at")
    @Expose
    private String updated_at;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("sub_category")
    @Expose
    private String sub_category;
    /**
     * This key is read as a nested JSON object into CustomerType. A plain string or array under
     * this key makes Gson fail the whole parse, not just this field.
     */
    @SerializedName("customer_type")
    @Expose
    private CustomerType customer_type;
    @SerializedName("course_type")
    @Expose
    private CourseType course_type;
    /**
     * This key expects a JSON array. A missing key leaves the field null rather than an empty
     * list, so check it before iterating; an empty array gives an empty list.
     */
    @SerializedName("videos_duration")
    @Expose
    private List<VideosDurationModel> videos_duration;
    /**
     * avg_rating is a list of models, not a single number, so showing one value means reading an
     * element from it, and the list may be empty.
     */
    @SerializedName("avg_rating")
    @Expose
    private List<AverageRatingModel> avg_rating;
    /**
     * The "author" object is mapped whole into CourseAuthor; a null or missing key leaves this
     * field null.
     */
    @SerializedName("author")
    @Expose
    private CourseAuthor author;
    @SerializedName("course_name")
    @Expose
    private String course_name;
    @SerializedName("validity")
    @Expose
    private String validity;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("intro_video")
    @Expose
    private String intro_video;
    @SerializedName("video_type")
    @Expose
    private String video_type;
    @SerializedName("upload_type")
    @Expose
    private String upload_type;
    @SerializedName("payment_mode")
    @Expose
    private String payment_mode;
    /**
     * The amount is kept as a string, so any arithmetic or comparison needs the caller to parse
     * it, and a non-numeric value passes through untouched.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("instruction_medium")
    @Expose
    private String instruction_medium;
    @SerializedName("expected_duration")
    @Expose
    private String expected_duration;
    @SerializedName("expected_topics")
    @Expose
    private String expected_topics;
    @SerializedName("admin_comment")
    @Expose
    private String admin_comment;
    /**
     * Status values are plain strings with no enum, so whatever the server sends is accepted and
     * stored as is.
     */
    @SerializedName("admin_status")
    @Expose
    private String admin_status;
    @SerializedName("featured_status")
    @Expose
    private String featured_status;
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getId() {
        return id;
    }

    /**
     * The setters let a record be built or changed in code as well as by Gson, and they apply no
     * checks, so null is accepted.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public CustomerType getCustomer_type() {
        return customer_type;
    }

    public void setCustomer_type(CustomerType customer_type) {
        this.customer_type = customer_type;
    }

    public CourseType getCourse_type() {
        return course_type;
    }

    public void setCourse_type(CourseType course_type) {
        this.course_type = course_type;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list alter this model.
     */
    public List<VideosDurationModel> getVideos_duration() {
        return videos_duration;
    }

    /**
     * Stores the given list reference as is, so later changes by the caller to that list show up
     * here.
     */
    public void setVideos_duration(List<VideosDurationModel> videos_duration) {
        this.videos_duration = videos_duration;
    }

    public List<AverageRatingModel> getAvg_rating() {
        return avg_rating;
    }

    public void setAvg_rating(List<AverageRatingModel> avg_rating) {
        this.avg_rating = avg_rating;
    }

    public CourseAuthor getAuthor() {
        return author;
    }

    public void setAuthor(CourseAuthor author) {
        this.author = author;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getIntro_video() {
        return intro_video;
    }

    public void setIntro_video(String intro_video) {
        this.intro_video = intro_video;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInstruction_medium() {
        return instruction_medium;
    }

    public void setInstruction_medium(String instruction_medium) {
        this.instruction_medium = instruction_medium;
    }

    public String getExpected_duration() {
        return expected_duration;
    }

    public void setExpected_duration(String expected_duration) {
        this.expected_duration = expected_duration;
    }

    public String getExpected_topics() {
        return expected_topics;
    }

    public void setExpected_topics(String expected_topics) {
        this.expected_topics = expected_topics;
    }

    public String getAdmin_comment() {
        return admin_comment;
    }

    public void setAdmin_comment(String admin_comment) {
        this.admin_comment = admin_comment;
    }

    public String getAdmin_status() {
        return admin_status;
    }

    public void setAdmin_status(String admin_status) {
        this.admin_status = admin_status;
    }

    public String getFeatured_status() {
        return featured_status;
    }

    public void setFeatured_status(String featured_status) {
        this.featured_status = featured_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
