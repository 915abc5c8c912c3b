/*
 * Gson model holding a single key, "attempted_id", which stays null when the reply omits it.
 */
package com.telretix.app.forum.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer the current user gave to a question of a forum post.
 */
public class UserAttemptModel {

    /**
     * Id of the question answered.
     */
    @SerializedName("attempted_id")
    private Long attempted_id;

    public Long getAttempted_id() {
        return attempted_id;
    }
}
