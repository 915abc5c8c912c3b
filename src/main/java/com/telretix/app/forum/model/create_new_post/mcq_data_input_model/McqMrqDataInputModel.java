/*
 * Holds the input for creating a question post: post type, category, title, body, solution, an
 * option map from option text to whether it is correct, question type and multipart attachment
 * parts. The constructor fills every field at once; getters and setters read or replace single
 * fields.
 */
package com.telretix.app.forum.model.create_new_post.mcq_data_input_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MultipartBody;

public class McqMrqDataInputModel {
    @SerializedName("type")
    @Expose
    private Integer type;

    public List<MultipartBody.Part> getUrl() {
        return url;
    }

    public void setUrl(List<MultipartBody.Part> url) {
        this.url = url;
    }

    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("solution")
    @Expose
    private String solution;
    /**
     * Each key is an option's text and its value marks it correct; since map keys are unique, two
     * identical option texts collapse into one entry.
     */
    @SerializedName("options")
    @Expose
    private LinkedHashMap<String, Boolean> options;      // LinkedHashMap keeps the options in insertion order
    @SerializedName("ques_type")
    @Expose
    private Integer quesType;

    /**
     * Attachment parts are OkHttp multipart pieces, reached through getUrl and setUrl rather than
     * a getter named after attachments.
     */
    @SerializedName("attachment")
    @Expose
    private List<MultipartBody.Part> url;

    /**
     * Arguments follow the field order, with options before quesType and the attachment list last.
     */
    public McqMrqDataInputModel(Integer type, Integer categoryId, String title, String post, String solution,
                                LinkedHashMap<String, Boolean> options, Integer quesType,List<MultipartBody.Part> url) {
        super();
        this.type = type;
        this.categoryId = categoryId;
        this.title = title;
        this.post = post;
        this.solution = solution;
        this.options = options;
        this.quesType = quesType;
        this.url = url;
    }


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    /**
     * Declared as HashMap but returns the stored LinkedHashMap, so iterating the result still
     * yields options in the order they were put.
     */
    public HashMap<String, Boolean> getOptions() {
        return options;
    }

    public void setOptions(LinkedHashMap<String, Boolean> options) {
        this.options = options;
    }

    public Integer getQuesType() {
        return quesType;
    }

    public void setQuesType(Integer quesType) {
        this.quesType = quesType;
    }

}
