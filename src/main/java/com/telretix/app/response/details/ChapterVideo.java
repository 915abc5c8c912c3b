/*
 * A leaf video row of the course content tree, decoded by Gson and shown in a
 * RecyclerViewItem-based list at level 2. The JSON gives where the video can be fetched: either a
 * single name in video or stream, or the per-resolution maps in the two StreamLinkObject fields.
 * The view and download limits arrive next to the user's own counts in userViewDownloadCount. The
 * transient fields hold screen state only. Gson skips them, so they start as false or 0 on every
 * decoded object and are never written back into JSON.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.multilevelview.models.RecyclerViewItem;
import java.util.List;

/**
 * One video of a chapter, with its stream locations, view/download limits and the user's counts.
 */
public class ChapterVideo extends RecyclerViewItem {

    /**
     * The ids are boxed, so each is null when its key is missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("topic_id")
    @Expose
    private Integer topicId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * File name, YouTube URL or id.
     */
    @SerializedName("video")
    @Expose
    private String video;
    /**
     * HLS playlist name, used when isM3U8().
     */
    @SerializedName("stream")
    @Expose
    private String stream;
    /**
     * A primitive boolean, so a missing "is_m3u8" key reads as false.
     */
    @SerializedName("is_m3u8")
    @Expose
    private boolean m3U8;
    /**
     * Minutes, as numeric text.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * The nested object from "upload_type"; it is null when the key is absent.
     */
    @SerializedName("upload_type")
    @Expose
    private UploadType uploadType;
    /**
     * Both link objects share the StreamLinkObject shape: this one is for playback and
     * download_links_object is for downloads. Either can be null.
     */
    @SerializedName("stream_link_object")
    @Expose
    private StreamLinkObject stream_link_object;
    @SerializedName("download_links_object")
    @Expose
    private StreamLinkObject download_links_object;
    /**
     * The user's counter records for this video; null when the key is absent.
     */
    @SerializedName("user_view_download_count")
    @Expose
    private List<UserViewDownloadCount> userViewDownloadCount;
    /**
     * 0 means unlimited views.
     */
    @SerializedName("view_restriction_count")
    @Expose
    private int view_restriction_count;
    /**
     * Percent of the video that counts as one view.
     */
    @SerializedName("view_threshold")
    @Expose
    private int view_threshold;
    /**
     * 0 means unlimited downloads.
     */
    @SerializedName("download_restriction_count")
    @Expose
    private int download_restriction_count;
    /**
     * A screen-side flag, transient so that Gson skips it. It is false on every freshly decoded
     * video until setRestrictionApiCalled(true) runs, and it is not cleared anywhere here.
     */
    private transient boolean restrictionApiCalled;
    /**
     * Position of the video across the course, set when the list is built.
     */
    private transient int videoNumber;
    /**
     * A transient playback flag for the row. Nothing here resets it, so code that sets it to true
     * must also clear it.
     */
    private transient boolean videoIsPlaying;

    /**
     * Passes level 2 to RecyclerViewItem, the same as quizzes and assignments. Gson uses this
     * constructor, so decoded videos get the level too.
     */
    public ChapterVideo() {
        super(2);
    }

    public Integer getId() {
        return id;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getStream() {
        return stream;
    }

    public boolean isM3U8() {
        return m3U8;
    }

    /**
     * Text, so parse it before use; for example, "12" gives 12 minutes. A non-numeric value would
     * make Integer.parseInt throw.
     */
    public String getDuration() {
        return duration;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public StreamLinkObject getStream_link_object() {
        return stream_link_object;
    }

    /**
     * Returns the download-side link object, or null when the reply lacks "download_links_object".
     */
    public StreamLinkObject getdownload_links_object() {
        return download_links_object;
    }

    public List<UserViewDownloadCount> getUserViewDownloadCount() {
        return userViewDownloadCount;
    }

    /**
     * A missing key also reads 0, because the field is a primitive int, so it cannot be told apart
     * from the unlimited 0.
     */
    public int getView_restriction_count() {
        return view_restriction_count;
    }

    /**
     * For example, 80 means playing 80 percent counts as a view, so a 10-minute video counts after
     * 8 minutes. A missing key gives 0.
     */
    public int getView_threshold() {
        return view_threshold;
    }

    /**
     * As with the view limit, a missing key reads 0 and looks the same as unlimited.
     */
    public int getDownload_restriction_count() {
        return download_restriction_count;
    }

    public boolean isRestrictionApiCalled() {
        return restrictionApiCalled;
    }

    public void setRestrictionApiCalled(boolean restrictionApiCalled) {
        this.restrictionApiCalled = restrictionApiCalled;
    }

    public int getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(int videoNumber) {
        this.videoNumber = videoNumber;
    }

    public boolean isVideoIsPlaying() {
        return videoIsPlaying;
    }

    public void setVideoIsPlaying(boolean videoIsPlaying) {
        this.videoIsPlaying = videoIsPlaying;
    }
}
