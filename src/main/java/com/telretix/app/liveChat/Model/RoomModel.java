/*
 * Plain holder of one message. LiveChatFragment builds one for each message it sends, and
 * LiveChatAdapter reads the sender and text from it. The channel is stored but has no getter, so
 * nothing outside can read it.
 */
package com.telretix.app.liveChat.Model;

/**
 * One chat message as shown: its sender, room, text and time.
 */
public class RoomModel {

    private UserModel userModel;
    private String channel;
    private String message;
    private String published;

    public RoomModel(UserModel userModel, String channel, String message, String published) {
        this.userModel = userModel;
        this.channel = channel;
        this.message = message;
        this.published = published;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public String getMessage() {
        return message;
    }

    public String getPublished() {
        return published;
    }
}
