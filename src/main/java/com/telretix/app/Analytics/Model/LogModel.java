/*
 * Gson-mapped holder of one session, with a plain getter and setter per field. Nothing here checks
 * the date formats; they hold only as long as whoever fills the object writes them that way.
 */
package com.telretix.app.Analytics.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One stored app session: its start and end dates ("yyyy-MM-dd"), date-times
 * ("yyyy-MM-dd HH:mm:ss") and the time spent as a whole number.
 */
public class LogModel {

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("start_date_time")
    private String startDateTime;

    @SerializedName("end_date_time")
    private String endDateTime;

    /**
     * Kept as a String rather than a number, so Gson writes it as a quoted JSON string, and any
     * reader has to parse it before doing arithmetic.
     */
    @SerializedName("time_spent")
    private String timeSpent;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }
}
