/*
 * Gson fills the section's id and title as text. With no getters, they are exposed only through
 * toString.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

import com.google.gson.annotations.SerializedName;

/**
 * Section of the mock test that a bookmarked question belongs to.
 */
public class MTBSection {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @Override
    public String toString() {
        // Both values print in quotes, so a missing key appears as 'null'.
        return "MTBSection{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
