/*
 * Gson envelope for the rating call: a success flag and one AverageRating holding the overall
 * value and a value per product type.
 */
package com.telretix.app.Teacher.Model;

import com.google.gson.annotations.SerializedName;

/**
 * GET average-rating: an author's average ratings overall and per product type.
 */
public class AverageRatingResponseModel {

    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private AverageRating response;

    public boolean isSuccess() {
        return success;
    }

    public AverageRating getResponse() {
        return response;
    }

    /**
     * Every rating is kept as the string the server sent, with no parsing here, and a type missing
     * from the reply stays null.
     */
    public static class AverageRating {

        @SerializedName("overall")
        private String overall;

        @SerializedName("course")
        private String course;

        @SerializedName("mocktest")
        private String mocktest;

        @SerializedName("ebook")
        private String ebook;

        public String getOverall() {
            return overall;
        }

        public String getCourse() {
            return course;
        }

        public String getMocktest() {
            return mocktest;
        }

        public String getEbook() {
            return ebook;
        }
    }
}
