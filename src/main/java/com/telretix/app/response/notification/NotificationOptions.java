/*
 * Gson maps the "options" object of a notification onto these fields, binding each field to a JSON
 * key through @SerializedName. The fields carry the title, description, action and image URLs,
 * plus the ids of whatever content the notification points at, such as a course, quiz, video, live
 * session, package or forum post. Apart from one setter for the live course id, only getters are
 * offered, so values normally come from parsing alone.
 */
package com.telretix.app.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationOptions {
    @Expose
    @SerializedName("schedule_type")
    private String schedule_type;
    @Expose
    @SerializedName("channel")
    private String channel;
    /**
     * Primitive int ids keep their default of 0 when the key is missing or null in the JSON, so a
     * missing id and an id of 0 read the same. The same holds for tutor_id, assignment_id,
     * topic_id and quizId.
     */
    @Expose
    @SerializedName("course_id")
    private int courseId;
    @Expose
    @SerializedName("image_url")
    private String image_url;
    @Expose
    @SerializedName("notification_image_url")
    private String notification_image_url;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Unlike the int ids, String ids stay null when absent, so callers must test them for null
     * rather than for zero.
     */
    @Expose
    @SerializedName("live_id")
    private String live_id;
    @Expose
    @SerializedName("channel_id")
    private String channel_id;
    @Expose
    @SerializedName("video_id")
    private String video_id;

    @Expose
    @SerializedName("tutor_id")
    private int tutor_id;
    @Expose
    @SerializedName("assignment_id")
    private int assignment_id;
    @Expose
    @SerializedName("topic_id")
    private int topic_id;
    @Expose
    @SerializedName("quiz_id")
    private int quizId;

    @Expose
    @SerializedName("package_id")
    private String package_id;

    @Expose
    @SerializedName("mocktest_package_id")
    private String mocktestPackageId;

    @Expose
    @SerializedName("ebook_package_id")
    private String ebookPackageId;

    @Expose
    @SerializedName("live_course_id")
    private String liveCourseId;

    @Expose
    @SerializedName("post_id")
    private String postId;

    public String getPackage_id() {
        return package_id;
    }

    public String getMocktestPackageId() {
        return mocktestPackageId;
    }

    public String getEbookPackageId() {
        return ebookPackageId;
    }

    public String getLiveCourseId() {
        return liveCourseId;
    }

    /**
     * The only setter, which lets code outside the parser put a live course id into an already
     * parsed object.
     */
    public void setLiveCourseId(String liveCourseId) {
        this.liveCourseId = liveCourseId;
    }

    public int getAssignment_id() {
        return assignment_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getNotification_image_url() {
        return notification_image_url;
    }

    public String getChannel() {
        return channel;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getQuizId() {
        return quizId;
    }

    public String getVideo_id() {
        return video_id;
    }

    public int getTutor_id() {
        return tutor_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getSchedule_type() {
        return schedule_type;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * Although it is declared after the getters, it is parsed like every other annotated field,
     * because Gson binds by annotation and field, not by position in the class.
     */
    @Expose
    @SerializedName("comment_id")
    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    /**
     * Leaves out package_id, mocktestPackageId, ebookPackageId and liveCourseId, so log output
     * from it does not show those ids.
     */
    @Override
    public String toString() {
        return "NotificationOptions{" +
                "schedule_type='" + schedule_type + '\'' +
                ", channel='" + channel + '\'' +
                ", courseId=" + courseId +
                ", image_url='" + image_url + '\'' +
                ", notification_image_url='" + notification_image_url + '\'' +
                ", title='" + title + '\'' +
                ", action='" + action + '\'' +
                ", description='" + description + '\'' +
                ", live_id='" + live_id + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", video_id='" + video_id + '\'' +
                ", tutor_id=" + tutor_id +
                ", assignment_id=" + assignment_id +
                ", topic_id=" + topic_id +
                ", quizId=" + quizId +
                ", postId=" + postId +
                ", commentId=" + commentId +
                '}';
    }
}
