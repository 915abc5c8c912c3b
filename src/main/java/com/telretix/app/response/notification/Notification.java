/*
 * Holds one notification record that Gson builds from JSON, with a nested options object and a
 * local selection flag that is not part of the JSON mapping. The parsed values only have getters;
 * the selection flag is the one field with a setter, so list screens can mark and unmark items
 * without touching the server data.
 */
package com.telretix.app.response.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.viewall_model.ViewAllBaseModel;

public class Notification extends ViewAllBaseModel {
    @Expose
    @SerializedName("id")
    private int notify_id;
    @Expose
    @SerializedName("user_id")
    private String user_id;
    @Expose
    @SerializedName("created_by")
    private String created_by;
    @Expose
    @SerializedName("institute_id")
    private String institute_id;
    /**
     * Boxed, so an absent or null "read" value stays null rather than becoming 0; callers that
     * unbox it must check for null first.
     */
    @Expose
    @SerializedName("read")
    private Integer read;
    @Expose
    @SerializedName("created_at")
    private String created_at;
    private boolean isChecked;
    @Expose
    @SerializedName("options")
    private NotificationOptions notify_options;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getNotify_id() {
        return notify_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getInstitute_id() {
        return institute_id;
    }

    public Integer getRead() {
        return read;
    }

    public String getCreated_at() {
        return created_at;
    }



    public NotificationOptions getNotify_options() {
        return notify_options;
    }

    @Override
    public String toString() {
        return "Notification{" +
                "notify_id=" + notify_id +
                ", user_id='" + user_id + '\'' +
                ", created_by='" + created_by + '\'' +
                ", institute_id='" + institute_id + '\'' +
                ", read=" + read +
                ", created_at='" + created_at + '\'' +
                ", isChecked=" + isChecked +
                ", notify_options=" + notify_options +
                "}";
    }
}
