/*
 * Describes one mock test as parsed from JSON. It holds the id, title, type, question count,
 * duration, marks, pass cutoff, sectional-time flag, sections and lists of totals. Besides the
 * annotated API fields it holds mt_attempt_* values and package_id, which carry no @Expose or
 * @SerializedName and can be filled through their setters, so the same object also carries
 * whatever attempt values are set on it. MockPackageDetailModel nests this type under its mocktest
 * key.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRSection;

import java.util.List;

public class MocktestDetailModel {
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("tag")
    private String tag;
    /**
     * questionCount is a Long while sectionsCount is a String, so the two counts need different
     * handling; the boxed Long stays null when question_count is absent.
     */
    @Expose
    @SerializedName("question_count")
    private Long questionCount;
    /**
     * duration, marks and cutoffPercentage are primitive doubles and read as 0.0 when absent. With
     * marks of 100 and a cutoff of 40, both are simply stored; this class computes no pass mark
     * from them.
     */
    @Expose
    @SerializedName("duration")
    private double duration;
    @Expose
    @SerializedName("marks")
    private double marks;
    @Expose
    @SerializedName("cutoff_percentage")
    private double cutoffPercentage;
    @Expose
    @SerializedName("enforce_sectional_time")
    private Boolean enforceSectionalTime;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("sections_count")
    private String sectionsCount;
    /**
     * These lists start null and remain null when their key is absent, so callers check before
     * iterating.
     */
    @Expose
    @SerializedName("sections")
    private List<MTRSection> sections = null;
    /**
     * Each totals list is read from its own key; this class does not relate their entries to one
     * another or to sections.
     */
    @Expose
    @SerializedName("total_question")
    private List<TotalQuestion> totalQuestion = null;
    @Expose
    @SerializedName("total_duration")
    private List<TotalDuration> totalDuration = null;
    @Expose
    @SerializedName("total_marks")
    private List<TotalMark> totalMarks = null;
    /**
     * The field starts at -1. Gson builds the object through the no-argument constructor, so it
     * stays -1 when the JSON has no mt_attempt_id, and -1 therefore means no attempt id was set.
     * As a boxed Long it is compared with equals or longValue, not ==.
     */
    private Long mt_attempt_id = new Long(-1);
    /**
     * The remaining attempt fields start null and stay so until set. getMt_attempt_pass and
     * getMt_attempt_percentage return boxed values, so unboxing them while unset throws
     * NullPointerException.
     */
    private String mt_attempt_status;
    private String mt_attempt_score;
    private Boolean mt_attempt_pass;
    private Double mt_attempt_percentage;
    private String mt_attempt_type;
    /**
     * package_id is a String here, while MockPackageDetailModel holds packageId as a Long;
     * converting between them is left to callers.
     */
    private String package_id;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public Long getMt_attempt_id() {
        return mt_attempt_id;
    }

    public void setMt_attempt_id(Long mt_attempt_id) {
        this.mt_attempt_id = mt_attempt_id;
    }

    public String getMt_attempt_status() {
        return mt_attempt_status;
    }

    public void setMt_attempt_status(String mt_attempt_status) {
        this.mt_attempt_status = mt_attempt_status;
    }

    public String getMt_attempt_score() {
        return mt_attempt_score;
    }

    public void setMt_attempt_score(String mt_attempt_score) {
        this.mt_attempt_score = mt_attempt_score;
    }

    public Boolean getMt_attempt_pass() {
        return mt_attempt_pass;
    }

    public void setMt_attempt_pass(Boolean mt_attempt_pass) {
        this.mt_attempt_pass = mt_attempt_pass;
    }

    public Double getMt_attempt_percentage() {
        return mt_attempt_percentage;
    }

    public void setMt_attempt_percentage(Double mt_attempt_percentage) {
        this.mt_attempt_percentage = mt_attempt_percentage;
    }


    public String getMt_attempt_type() {
        return mt_attempt_type;
    }

    public void setMt_attempt_type(String mt_attempt_type) {
        this.mt_attempt_type = mt_attempt_type;
    }

    public List<TotalQuestion> getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(List<TotalQuestion> totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public List<TotalDuration> getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(List<TotalDuration> totalDuration) {
        this.totalDuration = totalDuration;
    }

    public List<TotalMark> getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(List<TotalMark> totalMarks) {
        this.totalMarks = totalMarks;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public Long getQuestionCount() {
        return questionCount;
    }

    public double getDuration() {
        return duration;
    }

    public double getMarks() {
        return marks;
    }

    public void setMarks(double marks) {
        this.marks = marks;
    }

    public Boolean getEnforceSectionalTime() {
        return enforceSectionalTime;
    }

    public String getStatus() {
        return status;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setQuestionCount(Long questionCount) {
        this.questionCount = questionCount;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getCutoffPercentage() {
        return cutoffPercentage;
    }

    public void setCutoffPercentage(double cutoffPercentage) {
        this.cutoffPercentage = cutoffPercentage;
    }

    public void setEnforceSectionalTime(Boolean enforceSectionalTime) {
        this.enforceSectionalTime = enforceSectionalTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSectionsCount() {
        return sectionsCount;
    }

    public void setSectionsCount(String sectionsCount) {
        this.sectionsCount = sectionsCount;
    }

    public List<MTRSection> getSections() {
        return sections;
    }

    public void setSections(List<MTRSection> sections) {
        this.sections = sections;
    }

    /**
     * Only the API fields print; package_id and the mt_attempt_* values do not appear in this
     * output.
     */
    @Override
    public String toString() {
        return "MocktestDetailModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", tag='" + tag + '\'' +
                ", questionCount=" + questionCount +
                ", duration=" + duration +
                ", marks=" + marks +
                ", cutoffPercentage=" + cutoffPercentage +
                ", enforceSectionalTime=" + enforceSectionalTime +
                ", status='" + status + '\'' +
                ", sectionsCount='" + sectionsCount + '\'' +
                ", sections=" + sections +
                ", totalQuestion=" + totalQuestion +
                ", totalDuration=" + totalDuration +
                ", totalMarks=" + totalMarks +
                '}';
    }
}
