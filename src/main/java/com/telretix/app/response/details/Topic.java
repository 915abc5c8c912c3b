/*
 * The root row of the content tree, decoded by Gson with three child lists. It extends
 * RecyclerViewItem at level 0, while CourseQuiz and Assignment pass level 2. Its chapters, quizzes
 * and assignments arrive nested under each topic, not as one flat list.
 */
package com.telretix.app.response.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.multilevelview.models.RecyclerViewItem;
import java.util.List;

/**
 * A topic of a course: the top level of the content tree. Its chapters, quizzes and
 * assignments are its children.
 */
public class Topic extends RecyclerViewItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A display number, separate from id; null when missing.
     */
    @SerializedName("topic_number")
    @Expose
    private Integer topicNumber;
    @SerializedName("topic_name")
    @Expose
    private String topicName;
    /**
     * Any of the three lists is null when its key is absent, so check before iterating.
     */
    @SerializedName("chapters")
    @Expose
    private List<TopicChapter> chapters;
    @SerializedName("quizzes")
    @Expose
    private List<CourseQuiz> quizzes;
    @SerializedName("assignments")
    @Expose
    private List<Assignment> assignments;

    /**
     * Passes level 0 to RecyclerViewItem. Gson runs this no-arg constructor, so decoded topics get
     * the level too.
     */
    public Topic() {
        super(0);
    }

    public Integer getId() {
        return id;
    }

    public Integer getTopicNumber() {
        return topicNumber;
    }

    public String getTopicName() {
        return topicName;
    }

    public List<TopicChapter> getChapters() {
        return chapters;
    }

    public List<CourseQuiz> getQuizzes() {
        return quizzes;
    }

    public List<Assignment> getAssignments() {
        return assignments;
    }
}
