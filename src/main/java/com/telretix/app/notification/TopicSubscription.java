/*
 * Gson-mapped record of a user's push subscriptions: a comma-separated topics string plus lists of
 * tutor, live course and course ids. PathshalaNotificationService reads it from Hawk under
 * "topicSubscription" and splits topics on commas to unsubscribe each one.
 */
package com.telretix.app.notification;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicSubscription {
    /**
     * Starts as "" so a new instance reports no topics.
     */
    @SerializedName("topics")
    private String topics = "";

    @SerializedName("tutor_id")
    private ArrayList<String> tutorIds;

    @SerializedName("live_course_id")
    private ArrayList<String> liveCourseIds;


    public ArrayList<String> getLiveCourseIds() {
        return liveCourseIds;
    }

    public void setLiveCourseIds(ArrayList<String> liveCourseIds) {
        this.liveCourseIds = liveCourseIds;
    }



    @SerializedName("course_ids")
    private ArrayList<String> courseIds;

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    /**
     * Created on first read, so this getter and getCourseIds never return null; getLiveCourseIds
     * has no such default and returns null until set.
     */
    public ArrayList<String> getTutorIds() {
        if(tutorIds == null){
            tutorIds = new ArrayList<>();
        }
        return tutorIds;
    }

    public void setTutorIds(ArrayList<String> tutorIds) {
        this.tutorIds = tutorIds;
    }

    public ArrayList<String> getCourseIds() {
        if(courseIds == null){
            courseIds = new ArrayList<>();
        }
        return courseIds;
    }

    public void setCourseIds(ArrayList<String> courseIds) {
        this.courseIds = courseIds;
    }

    @Override
    public String toString() {
        return "TopicSubscription{" +
                "topics='" + topics + '\'' +
                ", tutorIds=" + tutorIds +
                ", courseIds=" + courseIds +
                '}';
    }
}
