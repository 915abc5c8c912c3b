/*
 * Carries one mock-test attempt to and from JSON through Jackson: ids of the attempt, package and
 * test, a status, two time counters, the section and question last active, the last sectional
 * time, and the list of section entries. Field annotations bind each field to a snake_case key,
 * and the class-level order fixes the sequence in which keys are written. The accessors only read
 * and write the fields.
 */
package com.telretix.app.mocktest.model.mock_test_submit;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Lists JSON key names, not Java field names, so a new field must be added here by its annotated
 * key to get a set place; keys left out are written after the listed ones.
 */
@JsonPropertyOrder({"id", "time", "status", "package_id", "mocktest_id", "total_time_spent", "last_active_section", "last_active_qn", "last_sectional_time", "mocktest_sections"})
public class MTSData {

    @JsonProperty("id")
    private String id;
    @JsonProperty("time")
    private int time;
    @JsonProperty("status")
    private String status;
    @JsonProperty("package_id")
    private String package_id;
    @JsonProperty("mocktest_id")
    private String mocktest_id;
    @JsonProperty("total_time_spent")
    private int total_time_spent;
    // The wire key last_active_section differs from the field and accessor name currentSection;
    // this annotation alone keeps the key, so renaming the field or getCurrentSection does not
    // change the JSON.
    @JsonProperty("last_active_section")
    private int currentSection;
    // Same split as above: the JSON key last_active_qn maps to currentQuestion.
    @JsonProperty("last_active_qn")
    private int currentQuestion;
    // The JSON key last_sectional_time maps to lastSectionalTime.
    @JsonProperty("last_sectional_time")
    private int lastSectionalTime;
    // Not initialised here, so it stays null until it is set or read from JSON that has the key.
    @JsonProperty("mocktest_sections")
    private List<MTSSectionMain> mocktest_sections;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getMocktest_id() {
        return mocktest_id;
    }

    public void setMocktest_id(String mocktest_id) {
        this.mocktest_id = mocktest_id;
    }

    public int getTotal_time_spent() {
        return total_time_spent;
    }

    public void setTotal_time_spent(int total_time_spent) {
        this.total_time_spent = total_time_spent;
    }

    public int getCurrentSection() {
        return currentSection;
    }

    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    public int getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public int getLastSectionalTime() {
        return lastSectionalTime;
    }

    public void setLastSectionalTime(int lastSectionalTime) {
        this.lastSectionalTime = lastSectionalTime;
    }

    public List<MTSSectionMain> getMocktest_sections() {
        return mocktest_sections;
    }

    public void setMocktest_sections(List<MTSSectionMain> mocktest_sections) {
        this.mocktest_sections = mocktest_sections;
    }

    @Override
    public String toString() {
        return "MTSData{" +
                "id='" + id + '\'' +
                ", time=" + time +
                ", status='" + status + '\'' +
                ", package_id='" + package_id + '\'' +
                ", mocktest_id='" + mocktest_id + '\'' +
                ", total_time_spent=" + total_time_spent +
                ", currentSection=" + currentSection +
                ", currentQuestion=" + currentQuestion +
                ", lastSectionalTime=" + lastSectionalTime +
                ", mocktest_sections=" + mocktest_sections +
                '}';
    }
}
