/*
 * Gson model of the refund answer. The message sits one level down, under "response" and then
 * "msg". The transactions screen checks the status, the inner object and the text before showing
 * it.
 */
package com.telretix.app.Subscription.Model;

import com.google.gson.annotations.SerializedName;

/**
 * POST refund/{id}: status "success" and a message to show.
 */
public class RefundResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private RefundMessage response;

    public String getStatus() {
        return status;
    }

    public RefundMessage getResponse() {
        return response;
    }

    public static class RefundMessage {

        @SerializedName("msg")
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
