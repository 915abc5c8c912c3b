/*
 * Gson maps one leaderboard row in which every value, including rank, score and percentage, is
 * text. All values are read through getters, and the one flag can be changed after parsing.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the leaderboard. loginedUser is not read from JSON: the screen sets it on the logged-
 * in user's own row.
 */
public class MTRLeaderBoardDetails {
    @SerializedName("user")
    private String user;

    @SerializedName("user_name")
    private String user_name;

    /**
     * As text, ranks compare by characters, so "10" sorts before "9"; parse them before ordering
     * rows.
     */
    @SerializedName("rank")
    private String rank;

    @SerializedName("score")
    private String score;

    @SerializedName("percentage")
    private String percentage;

    @SerializedName("user_profile")
    private String user_profile;

    @SerializedName("social_profile")
    private String social_profile;

    /**
     * A primitive boolean, so it reads false on every row until setLoginedUser(true) is called.
     */
    private boolean loginedUser;

    public String getUser() {
        return user;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getUser_profile() {
        return user_profile;
    }

    public String getSocial_profile() {
        return social_profile;
    }

    public boolean isLoginedUser() {
        return loginedUser;
    }

    /**
     * Changes only this row object.
     */
    public void setLoginedUser(boolean loginedUser) {
        this.loginedUser = loginedUser;
    }
}
