/*
 * Gson model shared by the three socket events. A field absent from an event's JSON stays null, so
 * an event without a count gives a null count. All values stay as received, with the sender still
 * as text and no parsing here.
 */
package com.telretix.app.liveChat.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Data of a socket event (NewMessage, JoinChannel, LeaveChannel). user is the sender as JSON
 * text; count is the number of users in the room after a join or leave.
 */
public class JoinChannelModel {

    @SerializedName("user")
    private String user;

    @SerializedName("message")
    private String message;

    @SerializedName("published")
    private String published;

    @SerializedName("count")
    private Long count;

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getPublished() {
        return published;
    }

    public Long getCount() {
        return count;
    }
}
