/*
 * Gson-mapped feed post: its id, counters, publish value, category, title, body, questions,
 * attachments, visibility and institute fields, author and a list of attempts. Bookmark and upvote
 * counts are turned into yes/no flags by isUserBookmarked and Is_upvoted_count, and attempted
 * looks up a question id in the attempts list. The notification flag has no JSON annotations and
 * is only set through its setter.
 */
package com.telretix.app.forum.model.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.forum.model.AttachementModel;
import com.telretix.app.forum.model.UserAttemptModel;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.viewall_model.ViewAllBaseModel;

import java.util.List;

public class FeedDataModel extends ViewAllBaseModel {


    @SerializedName("id")
    @Expose
    private Long id;

    /**
     * Read as a flag by Is_upvoted_count: zero means false, any other value true.
     */
    @SerializedName("is_upvoted_count")
    @Expose
    private int is_upvoted_count;
    /**
     * Read as a flag by isUserBookmarked in the same way: only 0 gives false.
     */
    @SerializedName("user_bookmark_count")
    @Expose
    private int user_bookmark_count;

    public int getIs_upvoted_count() {
        return is_upvoted_count;
    }

    public List<UserAttemptModel> getAttempts() {
        return attempts;
    }

    public int getUser_bookmark_count() {
        return user_bookmark_count;
    }

    /**
     * attemptsCount, commentsCount and upvotesCount are boxed and stay null when the JSON omits
     * them, unlike the two int counters that default to 0.
     */
    @SerializedName("attempts_count")
    @Expose
    private Integer attemptsCount;
    @SerializedName("comments_count")
    @Expose
    private Integer commentsCount;
    @SerializedName("upvotes_count")
    @Expose
    private Integer upvotesCount;
    @SerializedName("published")
    @Expose
    private String published;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("post")
    @Expose
    private String post;
    /**
     * Starts null and stays null if the JSON has no questions key, so callers of getQuestions must
     * handle null.
     */
    @SerializedName("questions")
    @Expose
    private List<Question> questions = null;
    @SerializedName("attachments")
    @Expose
    private List<AttachementModel> attachments = null;
    /**
     * Named _public because public is a Java keyword; the SerializedName ties it to the JSON key.
     */
    @SerializedName("public")
    @Expose
    private Integer _public;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("feature")
    @Expose
    private String feature;
    @SerializedName("is_institute")
    @Expose
    private Integer isInstitute;
    @SerializedName("institute_id")
    @Expose
    private String instituteId;
    @SerializedName("user")
    @Expose
    private User user;

    /**
     * Each entry's getAttempted_id is compared with a question id in attempted; null until filled
     * by Gson or setAttempts.
     */
    @SerializedName("attempts")
    @Expose
    private List<UserAttemptModel> attempts = null;

    public void setAttempts(List<UserAttemptModel> attempts) {
        this.attempts = attempts;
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

    public Integer getPublic() {
        return _public;
    }

    public void setPublic(Integer _public) {
        this._public = _public;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public Integer getIsInstitute() {
        return isInstitute;
    }

    public void setIsInstitute(Integer isInstitute) {
        this.isInstitute = isInstitute;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public Integer getAttemptsCount() {
        return attemptsCount;
    }

    public void setAttemptsCount(Integer attemptsCount) {
        this.attemptsCount = attemptsCount;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Integer getUpvotesCount() {
        return upvotesCount;
    }

    public void setUpvotesCount(Integer upvotesCount) {
        this.upvotesCount = upvotesCount;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public List<AttachementModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachementModel> attachments) {
        this.attachments = attachments;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUser_bookmark_count(int user_bookmark_count) {
        this.user_bookmark_count = user_bookmark_count;
    }

    public void setIs_upvoted_count(int is_upvoted_count) {
        this.is_upvoted_count = is_upvoted_count;
    }


    /**
     * Any nonzero count returns true, so 1 or 3 give true and 0 gives false; a negative count also
     * counts as bookmarked.
     */
    public boolean isUserBookmarked(){
        if(user_bookmark_count!=0){
            return true;
        }else{
            return false;
        }
    }



    /**
     * Same rule as isUserBookmarked applied to is_upvoted_count, e.g. 2 gives true and 0 gives
     * false.
     */
    public boolean Is_upvoted_count(){
        if(is_upvoted_count!=0){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Scans the attempts for one whose attempted id equals question_id and stops at the first
     * match; with attempted ids 5 and 9, attempted(9L) is true and attempted(7L) is false.
     */
    public boolean attempted(Long question_id) {
        // An attempts list that AppUtils.isEmpty reports as empty returns false without looping.
        if (!AppUtils.isEmpty(getAttempts())) {
            boolean attempted = false;
            for (UserAttemptModel userAttemptModel : getAttempts()) {
                // question_id is the receiver of equals, so it must not be null once the list has
                // entries.
                if (question_id.equals(userAttemptModel.getAttempted_id())) {
                    attempted = true;
                    break;
                }
            }
            return attempted;
        }
        return false;
    }
    /**
     *  only used locally, not serialized
     */
    private Boolean isNotification = false;

    public Boolean getNotification() {
        return isNotification;
    }

    public void setNotification(Boolean notification) {
        isNotification = notification;
    }

}
