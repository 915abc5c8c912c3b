/*
 * Holds year, month and day without range checks. DateFilterDialog builds one per pick and hands
 * it to its listener, with the month already shifted from Calendar's 0-based value.
 */
package com.telretix.app.Analytics.Model;

/**
 * A picked calendar date; month is 1-based.
 */
public class DateModel {

    private int year;
    private int month;
    private int day;

    public DateModel(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
