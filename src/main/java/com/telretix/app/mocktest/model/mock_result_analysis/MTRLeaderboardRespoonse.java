/*
 * Holds the two leaderboards of one reply, filled by Gson from the "mocktest" and "package" keys;
 * either getter returns null when its key is missing.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET analytics/liveleaderboard: the leaderboard of the mock test and of the whole
 * package.
 */
public class MTRLeaderboardRespoonse {
    @SerializedName("mocktest")
    private MTRLeaderboardData mocktestData;

    @SerializedName("package")
    private MTRLeaderboardData packageData;

    public MTRLeaderboardData getMocktestData() {
        return mocktestData;
    }

    public MTRLeaderboardData getPackageData() {
        return packageData;
    }
}
