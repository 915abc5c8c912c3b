/*
 * Gson splits the board into the user's own row and the list of the other rows. Either one is null
 * when its key is missing from the reply.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A leaderboard: the logged-in user's row and the rows of the others.
 */
public class MTRLeaderboardData {
    @SerializedName("loggedin_user")
    private MTRLeaderBoardDetails loggedin_user;

    /**
     * Kept in the order the reply lists the rows; nothing here sorts them.
     */
    @SerializedName("others")
    private List<MTRLeaderBoardDetails> others;

    public MTRLeaderBoardDetails getLoggedin_user() {
        return loggedin_user;
    }

    public List<MTRLeaderBoardDetails> getOthers() {
        return others;
    }
}
