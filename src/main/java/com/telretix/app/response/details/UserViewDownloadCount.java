/*
 * Holds three counters that Gson reads from the time_spent, view_count and download_count keys;
 * only the watched time can be changed afterwards, through its setter.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's counts for one chapter video.
 */
public class UserViewDownloadCount {

    /**
     * Seconds watched.
     */
    @SerializedName("time_spent")
    @Expose
    private long time_spent;
    /**
     * These are primitive fields, so a missing key reads as 0 rather than null.
     */
    @SerializedName("view_count")
    @Expose
    private int view_count;
    @SerializedName("download_count")
    @Expose
    private int download_count;

    public long getTime_spent() {
        return time_spent;
    }

    public void setTime_spent(long time_spent) {
        this.time_spent = time_spent;
    }

    public int getView_count() {
        return view_count;
    }

    public int getDownload_count() {
        return download_count;
    }
}
