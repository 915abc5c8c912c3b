/*
 * Holds one rating value as text; anything needing a number must parse it first and handle null.
 */
package com.telretix.app.mocktest.model.mock_package;

import com.google.gson.annotations.SerializedName;

/**
 * Average rating of a package, as text (for example "4.5").
 */
public class AverageRating {
    @SerializedName("average_rating")
    private String average_rating;

    public String getAverage_rating() {
        return average_rating;
    }
}
