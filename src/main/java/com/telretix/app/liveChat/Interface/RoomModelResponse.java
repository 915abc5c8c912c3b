/*
 * Gson model of a stored message in which all four fields stay the strings received. That includes
 * the sender, which nothing here turns into a UserModel. A key missing from the JSON leaves its
 * field null.
 */
package com.telretix.app.liveChat.Interface;

import com.google.gson.annotations.SerializedName;

/**
 * One stored chat message. user is the sender as JSON text wrapped in a JSON string.
 */
public class RoomModelResponse {

    @SerializedName("user")
    private String user;

    @SerializedName("channel")
    private String channel;

    @SerializedName("message")
    private String message;

    @SerializedName("published")
    private String published;

    public String getUser() {
        return user;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }

    public String getPublished() {
        return published;
    }
}
