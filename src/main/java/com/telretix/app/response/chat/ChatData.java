/*
 * A read-only chat message as Gson decodes it; there are no setters. The boxed Integer ids stay
 * null when their key is missing, so check them before unboxing. The sender's profile arrives
 * nested in user, alongside the bare userId. The text is in comment and an optional image in
 * attachment. Two time texts are kept: published, for display, and the raw createdAt.
 */
package com.telretix.app.response.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message of a course chat.
 */
public class ChatData {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Together with typeId, this names what the message is attached to, in the same way as the
     * type and type_id pair in CartData.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("type_id")
    @Expose
    private Integer typeId;
    /**
     * The sender's id, while toId holds the receiver. Both are boxed, so either can be null.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * 0 for a message to the course's teacher.
     */
    @SerializedName("to_id")
    @Expose
    private Integer toId;
    /**
     * The sender's kind as plain text; no fixed set of values is enforced here.
     */
    @SerializedName("user_type")
    @Expose
    private String userType;
    /**
     * Kept under the reply's "replay_id" key as sent. It is boxed, so it is null when absent.
     */
    @SerializedName("replay_id")
    @Expose
    private Integer replayId;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * File name of an attached image, empty when none.
     */
    @SerializedName("attachment")
    @Expose
    private String attachment;
    /**
     * Display time of the message.
     */
    @SerializedName("published")
    @Expose
    private String published;
    /**
     * The raw timestamp text, kept apart from published, which is the text meant for display.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * The nested sender profile. It is null when the reply omits it, even if userId is set.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getToId() {
        return toId;
    }

    public String getUserType() {
        return userType;
    }

    public Integer getReplayId() {
        return replayId;
    }

    public String getComment() {
        return comment;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getPublished() {
        return published;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public User getUser() {
        return user;
    }
}
