/*
 * Holds one attempt as read from a reply and then updated in place while it is taken. The four
 * progress fields form the resume point: a caller sets them as the user moves and reads them back
 * to reopen the attempt at the same section, question and remaining section time. The sections
 * list is shared, so changes to answers inside it are seen by every holder of this object.
 */
package com.telretix.app.mocktest.model.mock_test;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An attempt of a mock test as the test screen works on it: the sections with their answers, and
 * where the user stopped (seconds spent, active section and question, seconds left in the
 * section). markedForReviewMap (question id to review mark) is kept with it in local storage.
 */
public class MockTestData {
    @SerializedName("id")
    private String id;

    @SerializedName("package_id")
    private String package_id;

    @SerializedName("mocktest_id")
    private String mocktest_id;

    @SerializedName("mocktest")
    private MockTestInfo mocktest;

    /**
     * Null when the key is missing; no default list is set here, unlike the lists inside each
     * section.
     */
    @SerializedName("mocktest_sections")
    private List<MockTestSectionMain> mocktest_sections;

    @SerializedName("total_time_spent")
    private int totalTimeSpent;

    /**
     * Reads 0 when the key is missing, as do the other three progress fields.
     */
    @SerializedName("last_active_qn")
    private int lastActiveQuestion;

    @SerializedName("last_active_section")
    private int lastActiveSection;

    @SerializedName("last_sectional_time")
    private int lastSectionalTime;

    public String getId() {
        return id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getMocktest_id() {
        return mocktest_id;
    }

    public MockTestInfo getMocktest() {
        return mocktest;
    }

    public List<MockTestSectionMain> getMocktest_sections() {
        return mocktest_sections;
    }

    public int getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public int getLastActiveQuestion() {
        return lastActiveQuestion;
    }

    public void setLastActiveQuestion(int lastActiveQuestion) {
        this.lastActiveQuestion = lastActiveQuestion;
    }

    public int getLastActiveSection() {
        return lastActiveSection;
    }

    public void setLastActiveSection(int lastActiveSection) {
        this.lastActiveSection = lastActiveSection;
    }

    public int getLastSectionalTime() {
        return lastSectionalTime;
    }

    public void setLastSectionalTime(int lastSectionalTime) {
        this.lastSectionalTime = lastSectionalTime;
    }

    /**
     * Public and unannotated, so Gson maps it under the key markedForReviewMap; a reply without
     * that key keeps the empty map, while an explicit null leaves the field null.
     */
    public Map<String, Boolean> markedForReviewMap = new HashMap<>();

    /**
     * Leaves out package_id, mocktest and the review map.
     */
    @Override
    public String toString() {
        return "MockTestData{" +
                "id='" + id + '\'' +
                ", mocktest_id='" + mocktest_id + '\'' +
                ", totalTimeSpent=" + totalTimeSpent +
                ", lastActiveQuestion=" + lastActiveQuestion +
                ", lastActiveSection=" + lastActiveSection +
                ", lastSectionalTime=" + lastSectionalTime +
                ", mocktest_sections=" + mocktest_sections +
                '}';
    }
}
