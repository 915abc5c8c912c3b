/*
 * Holds a section's id, title and total marks as Gson reads them; the marks stay text, and id has
 * no getter, so it is only seen through toString.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

/**
 * A section of a mock test: its title and its total marks (as text).
 */
public class MTRSection {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("marks")
    private String marks;

    public String getTitle() {
        return title;
    }

    public String getMarks() {
        return marks;
    }

    @Override
    public String toString() {
        return "MTRSection{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", marks='" + marks + '\'' +
                '}';
    }
}
