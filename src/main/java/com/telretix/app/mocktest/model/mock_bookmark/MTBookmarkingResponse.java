/*
 * Gson maps success and data from the bookmark reply. Only success has an accessor, so callers act
 * on its text value.
 */
package com.telretix.app.mocktest.model.mock_bookmark;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST question/bookmark/store: success is the text "true" when the bookmark was stored
 * or removed.
 */
public class MTBookmarkingResponse {
    @SerializedName("success")
    private String success;

    @SerializedName("data")
    private MTBookmarkingData data;

    public String getSuccess() {
        return success;
    }
}
