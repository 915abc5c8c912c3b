/*
 * Operations on one live chat room. LiveChatFragment calls connect with itself as the listener,
 * then calls loadChannelData with page numbers counting up from 1.
 */
package com.telretix.app.liveChat.Interface;

import android.content.Context;

/**
 * Live chat of one class video: connect() first, then join, send, load older pages and leave.
 */
public interface LiveChatPresenter {

    void sendMessage(String message);

    void leaveChannel();

    void joinChannel();

    void loadChannelData(Integer pageId);

    void connect(Context context, String roomName, LiveChatResponseListerner liveChatResponseListerner);
}
