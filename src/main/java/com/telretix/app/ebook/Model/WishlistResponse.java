package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a wishlist call's reply, of which only the server's message text is mapped.
 */
public class WishlistResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
