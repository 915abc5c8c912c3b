/*
 * Static, stateless helpers for push messaging; the only value kept between calls is the last push
 * token, held in Hawk storage. The message filter decides from a RemoteMessage alone whether it
 * should be shown. The topic calls wrap FirebaseMessaging so that a missing setup is only logged.
 * Registration stores every new token but sends it only when a user is signed in and the network
 * is up, so a later sign-in can send the stored one. The batch-read call takes its id from the
 * intent of the screen a tap opened.
 */
package com.telretix.app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.request.RegisterDevice;
import com.telretix.app.response.device.RegisterDeviceResponse;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.utils.NetworkUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Push notification helpers: which messages are shown, topic subscriptions, registering the
 * device's push token with the server, and marking a tapped notification's batch as read.
 */
public class NotificationFirebaseUtil {

    private static final String TAG = NotificationFirebaseUtil.class.getSimpleName();

    /** Hawk key of the last push token, kept so that it can be registered after a sign-in. */
    private static final String KEY_DEVICE_TOKEN = "deviceToken";
    /**
     * Intent extra read by callNotificationRead. A screen opened from a push must carry it for its
     * batch to be marked read.
     */
    private static final String EXTRA_BATCH_ID = "batch_id";
    private static final String DEVICE_TYPE = "android";

    /**
     * A message is shown when it has something to show (a notification payload, or data with a
     * title or description) and, when it names a user, that user is the signed-in one.
     */
    public static boolean isRequiredConditionsMet(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return false;
        }
        // A message that names a user is dropped unless someone is signed in and the trimmed id
        // equals that user's id as text. Messages without user_id skip this check. Example:
        // user_id " 17" passes when the signed-in id is 17.
        Map<String, String> data = remoteMessage.getData();
        String userId = data != null ? data.get("user_id") : null;
        if (!TextUtils.isEmpty(userId)) {
            PathshalaApplication application = PathshalaApplication.getInstance();
            if (application == null || !application.isUserLoggedIn()
                    || !userId.trim().equals(String.valueOf(application.getPathshalaUserId()))) {
                return false;
            }
        }
        // A notification payload is enough on its own. A data-only message needs a non-empty title
        // or description.
        if (remoteMessage.getNotification() != null) {
            return true;
        }
        return data != null && (!TextUtils.isEmpty(data.get("title")) || !TextUtils.isEmpty(data.get("description")));
    }

    public static void subscribeToTopic(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Empty topic names are ignored, and others are trimmed. A RuntimeException from
        // FirebaseMessaging is logged and kept from reaching the caller.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic.trim());
        } catch (RuntimeException e) {
            // Firebase is not set up (no google-services values): no topics then.
            Log.w(TAG, "subscribeToTopic " + topic, e);
        }
    }

    public static void unsubscribeFromTopic(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic.trim());
        } catch (RuntimeException e) {
            Log.w(TAG, "unsubscribeFromTopic " + topic, e);
        }
    }

    /**
     * Registers the push token of this device for the signed-in user (POST v2/device). The token is
     * also kept, so that a sign-in can register it later: with {@code isLoginFlow} and no token
     * given, the kept one is sent.
     */
    public static void PushDeviceDataToServer(Context context, CommunicationManager communicationManager,
                                              String token, boolean isLoginFlow) {
        // A non-empty token always replaces the stored one, even when the send below is then
        // skipped. Only the login flow reads the stored token back when none is given; in any
        // other flow a missing token ends the call.
        if (!TextUtils.isEmpty(token)) {
            Hawk.put(KEY_DEVICE_TOKEN, token);
        } else if (isLoginFlow) {
            token = Hawk.get(KEY_DEVICE_TOKEN, null);
        }
        // Nothing is sent without a token, a signed-in user or a network. The token stays stored
        // for a later attempt.
        if (TextUtils.isEmpty(token) || !PathshalaApplication.getInstance().isUserLoggedIn()
                || !NetworkUtil.checkNetworkStatus(context)) {
            return;
        }
        RegisterDevice registerDevice = new RegisterDevice();
        // The device is identified by the platform's ANDROID_ID together with the token, the type
        // and the app's version name, which is null if the package lookup fails.
        registerDevice.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        registerDevice.setDeviceToken(token);
        registerDevice.setDeviceType(DEVICE_TYPE);
        registerDevice.setAppVersion(getAppVersion(context));
        // The reply is only logged, so a failed registration isn't retried here.
        communicationManager.registerDevice(registerDevice).enqueue(new Callback<RegisterDeviceResponse>() {
            @Override
            public void onResponse(Call<RegisterDeviceResponse> call, Response<RegisterDeviceResponse> response) {
                Log.d(TAG, "registerDevice: " + response.code());
            }

            @Override
            public void onFailure(Call<RegisterDeviceResponse> call, Throwable t) {
                Log.e(TAG, "registerDevice failed", t);
            }
        });
    }

    /**
     * When the screen was opened from a notification tap (extra "batch_id"), marks that
     * notification batch as read.
     */
    public static void callNotificationRead(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        String batchId = activity.getIntent().getStringExtra(EXTRA_BATCH_ID);
        // Returns silently without a batch id, a signed-in user or a network.
        if (TextUtils.isEmpty(batchId) || !PathshalaApplication.getInstance().isUserLoggedIn()
                || !NetworkUtil.checkNetworkStatus(activity)) {
            return;
        }
        Call<CommonBaseResponse> call = CommunicationManager.getInstance().notificationReadBatchId(batchId);
        // A null call is treated as nothing to send, so enqueue is never reached with it.
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<CommonBaseResponse>() {
            @Override
            public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                Log.d(TAG, "notificationRead: " + response.code());
            }

            @Override
            public void onFailure(Call<CommonBaseResponse> call, Throwable t) {
                Log.e(TAG, "notificationRead failed", t);
            }
        });
    }

    /**
     * Returns the installed versionName, or null when the package can't be found.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
