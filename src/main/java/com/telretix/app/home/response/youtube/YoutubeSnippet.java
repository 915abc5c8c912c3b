/*
 * Gson model of one YouTube class. It extends RecyclerViewItem so it can sit in a multilevel list.
 * JSON fills the serialized fields, and the screens set the two transient ones afterwards. Every
 * JSON value is kept as text, so callers parse ids and durations themselves and must handle null.
 */
package com.telretix.app.home.response.youtube;

import com.google.gson.annotations.SerializedName;
import com.multilevelview.models.RecyclerViewItem;

/**
 * One YouTube class of a channel. course_id and quiz_id are decimal strings (null when the class
 * has none); scheduled_for is the start time as text. The header name and the upcoming flag are
 * set by the screens, not read from JSON.
 */
public class YoutubeSnippet extends RecyclerViewItem {

    /**
     * The server's id, kept as a string, which is separate from the YouTube videoId.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("video_id")
    private String videoId;

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("title")
    private String title;

    @SerializedName("course_id")
    private String course_id;

    @SerializedName("quiz_id")
    private String quiz_id;

    /**
     * Kept as text; callers must parse it and handle null.
     */
    @SerializedName("quiz_duration")
    private String quiz_duration;

    /**
     * Null when the JSON has no download_url.
     */
    @SerializedName("download_url")
    private String download_url;

    @SerializedName("scheduled_for")
    private String scheduled_for;

    /**
     * Holds the title and thumbnails; null when the JSON lacks a "snippet" object.
     */
    @SerializedName("snippet")
    private Snippet snippet;

    /**
     * transient keeps Gson from reading or writing these fields, so they start as null and false
     * after parsing and are lost if the object is serialized again.
     */
    private transient String headerName;
    private transient boolean upcoming;

    /**
     * Gson creates instances through this no-argument constructor, so every parsed class passes
     * the same value to RecyclerViewItem.
     */
    public YoutubeSnippet() {
        super(1);
    }

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getQuiz_duration() {
        return quiz_duration;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getScheduled_for() {
        return scheduled_for;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public boolean isUpcoming() {
        return upcoming;
    }

    public void setUpcoming(boolean upcoming) {
        this.upcoming = upcoming;
    }
}
