/*
 * Gson model whose only field is the author's display name, which is null when absent.
 */
package com.telretix.app.forum.model.post;

import com.google.gson.annotations.SerializedName;

/**
 * The author of a forum post.
 */
public class User {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
