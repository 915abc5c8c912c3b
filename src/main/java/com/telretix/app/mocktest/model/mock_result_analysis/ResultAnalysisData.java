/*
 * Holds the graded result of one attempt as Gson reads it: summary figures, the per-section
 * breakdown with nested questions, and two side lists. Most figures stay text and need parsing;
 * only time and the two flags are primitives, which read as 0 or false when absent. Identity is
 * the attempt id alone, so a set or map keeps one entry per attempt even when other fields differ.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Result of one attempt: score, rank among all ranks, percentage, total seconds, pass flag, the
 * sections with their questions, the time per section and the bookmarked question ids. Two results
 * are equal when their attempt ids are.
 */
public class ResultAnalysisData {
    @SerializedName("id")
    private String id;

    @SerializedName("package_id")
    private String package_id;

    @SerializedName("mocktest_id")
    private String mocktest_id;

    @SerializedName("score")
    private String score;

    @SerializedName("rank")
    private String rank;

    @SerializedName("ranks")
    private String ranks;

    @SerializedName("percentage")
    private String percentage;

    @SerializedName("time")
    private int time;

    @SerializedName("result_message")
    private String result_message;

    @SerializedName("has_passed")
    private boolean has_passed;

    @SerializedName("is_live")
    private boolean is_live;

    @SerializedName("mocktest")
    private MTRMocktest mocktest;

    /**
     * No default, so null when the key is missing, unlike the two lists below.
     */
    @SerializedName("mocktest_sections")
    private List<MTRMockTestSection> mocktest_sections;

    /**
     * Starts empty so a reply without the key still gives a list; an explicit JSON null still
     * replaces it with null.
     */
    @SerializedName("sectional_time_spent")
    private List<MTRSectionalTime> sectional_time_spent = new ArrayList<>();

    /**
     * Same default as sectional_time_spent: empty when the key is missing.
     */
    @SerializedName("bookmarked")
    private List<String> bookmarkedList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getMocktest_id() {
        return mocktest_id;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }

    public String getRanks() {
        return ranks;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getTime() {
        return time;
    }

    public String getResult_message() {
        return result_message;
    }

    public boolean isHas_passed() {
        return has_passed;
    }

    public boolean isIs_live() {
        return is_live;
    }

    public MTRMocktest getMocktest() {
        return mocktest;
    }

    public List<MTRMockTestSection> getMocktest_sections() {
        return mocktest_sections;
    }

    public List<MTRSectionalTime> getSectional_time_spent() {
        return sectional_time_spent;
    }

    public List<String> getBookmarkedList() {
        return bookmarkedList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain instance
        // even with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        // Two results with null ids count as equal, because Objects.equals treats two nulls as
        // equal.
        return Objects.equals(id, ((ResultAnalysisData) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing id only, giving 0 for a null id.
        return Objects.hashCode(id);
    }

    /**
     * Leaves out result_message, the section times and the bookmarks.
     */
    @Override
    public String toString() {
        return "ResultAnalysisData{" +
                "id='" + id + '\'' +
                ", package_id='" + package_id + '\'' +
                ", mocktest_id='" + mocktest_id + '\'' +
                ", score='" + score + '\'' +
                ", rank='" + rank + '\'' +
                ", ranks='" + ranks + '\'' +
                ", percentage='" + percentage + '\'' +
                ", time=" + time +
                ", has_passed=" + has_passed +
                ", is_live=" + is_live +
                ", mocktest=" + mocktest +
                ", mocktest_sections=" + mocktest_sections +
                '}';
    }
}
