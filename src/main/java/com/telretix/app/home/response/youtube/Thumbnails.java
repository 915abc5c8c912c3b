/*
 * Gson model that keeps only the "high" size from the thumbnail set; other sizes are ignored.
 */
package com.telretix.app.home.response.youtube;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    @SerializedName("high")
    private Thumbnail highImage;

    public Thumbnail getHighImage() {
        return highImage;
    }
}
