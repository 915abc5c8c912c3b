/*
 * Sender of a chat message, with Gson keys name, url and id. LiveChatFragment builds one for the
 * local user from application data, with the numeric user id turned into a string. The url has no
 * getter here.
 */
package com.telretix.app.liveChat.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A chat user: name, profile picture URL and user id.
 */
public class UserModel {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("id")
    private String id;

    public UserModel(String name, String url, String id) {
        this.name = name;
        this.url = url;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
