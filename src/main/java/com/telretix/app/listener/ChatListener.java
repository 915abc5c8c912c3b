/*
 * Callback from the chat message list to the screen that owns it.
 */
package com.telretix.app.listener;

import android.widget.ImageView;

import com.telretix.app.response.chat.ChatData;

/**
 * Actions on the messages of a course chat: a tap on an attached image, and delete from the long
 * press menu.
 */
public interface ChatListener {
    /**
     * Gets the tapped ImageView together with the URL of the attached image.
     */
    void onTap(ImageView imageView, String url);

    void onLongPressed(ChatData chatData);
}
