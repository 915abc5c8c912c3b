/*
 * Plain holder for one push message, with no logic of its own: each field is set and read on its
 * own, and nothing checks that fields agree, such as a channel name and the id it needs. Ids are
 * kept as text, exactly as given, except createdBy, which is an int. Callers that parse or route
 * must do their own null, empty and number checks, apart from the fields that start as empty text.
 */
package com.telretix.app.notification;

/**
 * The fields of a received push message that decide how it is shown and which screen a tap opens.
 * The ids that the tap routing reads without a null check (video, post, comment, action, assignment,
 * topic, chat type) start as an empty text; the YouTube channel id stays null unless the message
 * carries one.
 */
public class RemoteMessageModel {

    /**
     * Has no default, so it is null until a message sets it, like most fields here.
     */
    private String channelName;
    /**
     * Field names mix underscore and camel case, and each accessor copies its field's spelling.
     * Renaming a field means renaming its getter and setter to match.
     */
    private String mocktest_package_id;
    private String ebook_package_id;
    private String batchId;
    private String courseClassId;
    /**
     * These empty defaults let readers call string methods without a null check. Passing null to
     * their setters removes that guarantee, so setters should receive empty text instead.
     */
    private String videoId = "";
    private String postId = "";
    private String commentId = "";
    private String topic;
    private String type;
    private String action = "";
    /**
     * The two image addresses are kept independently, and nothing here chooses between them or
     * checks their format.
     */
    private String notificationImageUrl;
    private String basicImageUrl;
    private String title;
    private String description;
    private String id;
    private String assignment_id = "";
    private String topic_id = "";
    private String chatType = "";
    private String channelId;
    private String promoUrl;
    private String notify_msg;
    /**
     * Kept apart from mocktest_package_id, so a live mock test can carry its own package id
     * alongside the regular one.
     */
    private String live_mocktest_package_id;
    /**
     * An int, unlike the other ids, so it reads 0 when never set. A text value must be converted
     * before setCreatedBy, and callers should treat 0 as no creator.
     */
    private int createdBy;
    /**
     * Kept as the text given. Nothing here checks that the value is numeric before it is stored.
     */
    private String courseId;
    private String quizId;
    private String mockId;
    private String eBookId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMocktest_package_id() {
        return mocktest_package_id;
    }

    public void setMocktest_package_id(String mocktest_package_id) {
        this.mocktest_package_id = mocktest_package_id;
    }

    public String getEbook_package_id() {
        return ebook_package_id;
    }

    public void setEbook_package_id(String ebook_package_id) {
        this.ebook_package_id = ebook_package_id;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getCourseClassId() {
        return courseClassId;
    }

    public void setCourseClassId(String courseClassId) {
        this.courseClassId = courseClassId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }

    public void setNotificationImageUrl(String notificationImageUrl) {
        this.notificationImageUrl = notificationImageUrl;
    }

    public String getBasicImageUrl() {
        return basicImageUrl;
    }

    public void setBasicImageUrl(String basicImageUrl) {
        this.basicImageUrl = basicImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssignment_id() {
        return assignment_id;
    }

    public void setAssignment_id(String assignment_id) {
        this.assignment_id = assignment_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }

    public String getNotify_msg() {
        return notify_msg;
    }

    public void setNotify_msg(String notify_msg) {
        this.notify_msg = notify_msg;
    }

    public String getLive_mocktest_package_id() {
        return live_mocktest_package_id;
    }

    public void setLive_mocktest_package_id(String live_mocktest_package_id) {
        this.live_mocktest_package_id = live_mocktest_package_id;
    }

    /**
     * Returns 0 if setCreatedBy was never called.
     */
    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setMockId(String mockId) {
        this.mockId = mockId;
    }

    /**
     * The setter keeps the field's lower-case e prefix, so it is named seteBookId rather than
     * setEBookId.
     */
    public void seteBookId(String eBookId) {
        this.eBookId = eBookId;
    }
}
