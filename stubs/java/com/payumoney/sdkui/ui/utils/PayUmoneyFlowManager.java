// Stand-in for the PayUmoney SDK's PayUmoneyFlowManager (com.payumoney.sdkui), a billing service
// that no registry here serves. It shows no payment screen and takes no money: starting the flow
// always ends in a FAILED transaction, delivered on the main thread to the caller's
// onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) with the TransactionResponse under
// INTENT_EXTRA_TRANSACTION_RESPONSE, as the SDK's own screen would return it. Nothing in the app
// changes that; only a test may, through setNextResultForTest.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Hands the built response to the activity by calling its onActivityResult through reflection on
 * the main looper, and skips an activity that is finishing. The SDK instead starts its payment
 * activity with startActivityForResult, and Android then returns the result.
 */
public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    private static final String TAG = "PayUmoneyStandIn";

    /** The status of the next flow only; then it falls back to FAILED. */
    private static TransactionResponse.TransactionStatus nextStatus = TransactionResponse.TransactionStatus.FAILED;

    /** For tests only: makes the next started flow answer with this status (e.g. SUCCESSFUL). */
    public static synchronized void setNextResultForTest(TransactionResponse.TransactionStatus status) {
        nextStatus = status;
    }

    private static synchronized TransactionResponse.TransactionStatus takeNextStatus() {
        TransactionResponse.TransactionStatus status = nextStatus;
        nextStatus = TransactionResponse.TransactionStatus.FAILED;
        return status;
    }

    /**
     * themeResId and overrideResultScreen are ignored here. In the SDK they set the payment
     * screen's theme and choose whether its own result screen is shown.
     */
    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int themeResId, boolean overrideResultScreen) {
        TransactionResponse.TransactionStatus status = takeNextStatus();
        TransactionResponse response = new TransactionResponse(status, payuJson(paymentParam.getParams(), status));
        Intent data = new Intent();
        data.putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE, response);
        new Handler(Looper.getMainLooper()).post(() -> deliver(activity, data));
    }

    /** The PayU answer in the shape its server gives: {"status", "message", "result": {...}}. */
    private static String payuJson(Map<String, String> params, TransactionResponse.TransactionStatus status) {
        boolean paid = status == TransactionResponse.TransactionStatus.SUCCESSFUL;
        JsonObject result = new JsonObject();
        result.addProperty("txnid", params.get("txnid"));
        result.addProperty("mihpayid", "standin" + System.currentTimeMillis());
        result.addProperty("firstname", params.get("firstName"));
        result.addProperty("email", params.get("email"));
        result.addProperty("phone", params.get("phone"));
        result.addProperty("amount", params.get("amount"));
        result.addProperty("discount", "0.00");
        result.addProperty("net_amount_debit", paid ? params.get("amount") : "0");
        result.addProperty("status", paid ? "success" : "failure");
        result.addProperty("unmappedstatus", paid ? "captured" : (status == TransactionResponse.TransactionStatus.CANCELLED ? "userCancelled" : "failed"));
        JsonObject root = new JsonObject();
        root.addProperty("status", paid ? 0 : -1);
        root.addProperty("message", paid ? "payment successful" : "payment failed");
        root.add("result", result);
        return root.toString();
    }

    private static void deliver(Activity activity, Intent data) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Could not deliver the payment result", e);
        }
    }
}
