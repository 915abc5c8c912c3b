/*
 * The whole course page as Gson decodes it, with no setters. Flat texts and the price sit beside
 * nested objects: author, level and kind, the include and requirement lines, and the topic list.
 * That topic list forms the content tree, whose Topic, quiz and assignment items extend
 * RecyclerViewItem. Rating data comes three ways: avgRating as a text average, rating_count as a
 * raw JsonObject, and review and has_rated as UserRatedModel lists. Boxed and object fields are
 * null when their key is missing, while userId is a primitive and reads 0.
 */
package com.telretix.app.response.details;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.utils.UserRatedModel;
import com.telretix.app.viewall_model.VideosDurationModel;
import java.util.List;

/**
 * Details of one course: texts, price, ratings, reviews and its content tree (topics with
 * chapters, videos, quizzes and assignments).
 */
public class CourseDetailResponse {

    /**
     * Boxed, so null if the reply omits it. When matching against another Integer, compare with
     * equals rather than ==.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The author's user id; the tutor block is loaded with it.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;
    /**
     * The name and the texts below are shown as sent, and each is null when its key is absent.
     */
    @SerializedName("course_name")
    @Expose
    private String courseName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The intro video reference as sent. streamUrl holds a separate stream address, and neither is
     * resolved to a full address here.
     */
    @SerializedName("intro_video")
    @Expose
    private String introVideo;
    @SerializedName("stream_url")
    @Expose
    private String streamUrl;
    /**
     * "youtube" for courses whose videos play in the YouTube player.
     */
    @SerializedName("video_type")
    @Expose
    private String typeVideo;
    /**
     * "Paid" or "Free".
     */
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    /**
     * The price as text, to be parsed before any arithmetic. Whether it is set for a "Free" course
     * depends only on what the reply sends.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Months, or null when the course does not expire.
     */
    @SerializedName("validity")
    @Expose
    private String validity;
    /**
     * A boxed count sent by the server, not computed from the topics; it is null when missing.
     */
    @SerializedName("videos_count")
    @Expose
    private Integer videosCount;
    /**
     * Duration entries kept as the server sends them; null when the key is absent.
     */
    @SerializedName("videos_duration")
    @Expose
    private List<VideosDurationModel> videosDuration;
    /**
     * List-shaped although it carries an average, so a caller must pick an entry and handle an
     * empty or null list.
     */
    @SerializedName("avg_rating")
    @Expose
    private List<CourseAvgRating> avgRating;
    /**
     * Counts per star and "total_rating_count"; its toString() is JSON.
     */
    @SerializedName("rating_count")
    @Expose
    private JsonObject rating_count;
    /**
     * The user's own review, empty when the user has not rated the course.
     */
    @SerializedName("has_rated")
    @Expose
    private List<UserRatedModel> has_rated;
    /**
     * All reviews of the course, in reply order; null when the key is absent.
     */
    @SerializedName("review")
    @Expose
    private List<UserRatedModel> review;
    /**
     * Both this and courseType are id/value pairs, and each is null when its key is absent.
     */
    @SerializedName("customer_type")
    @Expose
    private CustomerType customerType;
    @SerializedName("course_type")
    @Expose
    private CourseType courseType;
    @SerializedName("author")
    @Expose
    private CourseAuthor author;
    /**
     * The includes and requirements are display lines. Each list is null when its key is absent,
     * so check before iterating.
     */
    @SerializedName("includes")
    @Expose
    private List<Include> includes;
    @SerializedName("requirements")
    @Expose
    private List<Requirement> requirements;
    /**
     * The root of the content tree. Each Topic holds its own chapters, quizzes and assignments as
     * child lists.
     */
    @SerializedName("topics")
    @Expose
    private List<Topic> topics;
    /**
     * The user's progress in this course, one entry when enrolled.
     */
    @SerializedName("students_course")
    @Expose
    private List<StudentsCourse> studentsCourse;

    public Integer getId() {
        return id;
    }

    /**
     * A primitive int, so a missing key gives 0 rather than null; check for 0 before using it to
     * load the tutor.
     */
    public int getUserId() {
        return userId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDescription() {
        return description;
    }

    public String getAbout() {
        return about;
    }

    public String getImage() {
        return image;
    }

    public String getIntroVideo() {
        return introVideo;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTypeVideo() {
        return typeVideo;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Test for null before parsing the month count; for example, "6" parses to 6 months.
     */
    public String getValidity() {
        return validity;
    }

    public Integer getVideosCount() {
        return videosCount;
    }

    public List<VideosDurationModel> getVideosDuration() {
        return videosDuration;
    }

    public List<CourseAvgRating> getAvgRating() {
        return avgRating;
    }

    /**
     * Keys are read by name, for example "total_rating_count". JsonObject.get returns null for a
     * missing key, and the whole object is null when "rating_count" is absent.
     */
    public JsonObject getRating_count() {
        return rating_count;
    }

    /**
     * Test for null as well as empty, because a missing key leaves null instead of an empty list.
     */
    public List<UserRatedModel> getHas_rated() {
        return has_rated;
    }

    public List<UserRatedModel> getReview() {
        return review;
    }

    public CustomerType getCustomerType() {
        return customerType;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public CourseAuthor getAuthor() {
        return author;
    }

    public List<Include> getIncludes() {
        return includes;
    }

    public List<Requirement> getRequirements() {
        return requirements;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * Check for a null or empty list before reading the single entry that holds the resume point.
     */
    public List<StudentsCourse> getStudentsCourse() {
        return studentsCourse;
    }
}
