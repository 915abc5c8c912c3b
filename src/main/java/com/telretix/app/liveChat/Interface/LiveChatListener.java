/*
 * Callbacks from the live chat to the screen that hosts it: connection result, room closing, the
 * user count, and the keyboard being shown or hidden.
 */
package com.telretix.app.liveChat.Interface;

/**
 * What the live chat tells the screen that hosts it.
 */
public interface LiveChatListener {

    void onConnectionError();

    void onConnectionSuccess();

    void onChatRoomClosed();

    /**
     * How many users are in the room now.
     */
    void userCount(Long userCount);

    void hideKeyBoard();

    void showKeyBoard();
}
