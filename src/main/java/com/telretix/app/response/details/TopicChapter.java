/*
 * Gson maps a chapter's id, topic id, name and video list from the JSON keys named in the
 * annotations, and the class extends RecyclerViewItem so that a chapter can sit directly in a
 * multilevel list.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.multilevelview.models.RecyclerViewItem;
import java.util.List;

/**
 * A chapter of a topic; its videos are its children.
 */
public class TopicChapter extends RecyclerViewItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("topic_id")
    @Expose
    private Integer topicId;
    /**
     * The chapter's name (the row shows it as its title).
     */
    @SerializedName("chapter_name")
    @Expose
    private String chapterName;
    @SerializedName("videos")
    @Expose
    private List<ChapterVideo> videos;

    /**
     * Gson uses this no-arg constructor, so every parsed chapter passes 1 to RecyclerViewItem.
     */
    public TopicChapter() {
        super(1);
    }

    public Integer getId() {
        return id;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public List<ChapterVideo> getVideos() {
        return videos;
    }
}
