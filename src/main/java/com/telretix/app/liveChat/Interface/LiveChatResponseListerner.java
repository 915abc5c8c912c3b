/*
 * Callbacks a LiveChatPresenter sends back: socket events, plus the results of page loads.
 * loadInitialData delivers one page of earlier messages, and LiveChatFragment treats
 * loadDataCompleted as "no further pages".
 */
package com.telretix.app.liveChat.Interface;

import com.telretix.app.liveChat.Model.RoomModel;

import java.util.List;

/**
 * Events of a live chat room. The socket events (messages, joins, leaves, connection) may arrive
 * on a background thread.
 */
public interface LiveChatResponseListerner {

    void onMessageReceived(RoomModel roomModel);

    void onUserLeft(String message, Long count);

    void onUserJoined(String message, Long count);

    void onSubscribed();

    void onConnect();

    void onConnectionError();

    void loadDataCompleted();

    void loadInitialData(List<RoomModel> roomModelList);
}
