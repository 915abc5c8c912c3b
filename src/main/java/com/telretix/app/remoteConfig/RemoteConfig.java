/*
 * Loads feature flags and numeric settings from Firebase Remote Config and copies them into static
 * fields that the rest of the app reads through static getters. The constructor does the work in a
 * fixed order. It registers in-app defaults, starts an asynchronous fetch, and then immediately
 * snapshots the currently active values into the statics. Values from that fetch become active on
 * success, but they reach the statics only when another RemoteConfig is constructed. The static
 * setters let callers override any snapshot value until the next construction overwrites it.
 */
package com.telretix.app.remoteConfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    /**
     * Parameter key names, each used twice: once when registering its default and once when
     * reading it back, so a key renamed in one place only would read the framework's fallback
     * instead of the intended default.
     */
    private String PREFERENCE = "feature_home_preference_enabled";
    private String CATAGORY = "feature_home_catagory_enabled";
    private String ALL_CLASS = "feature_youtube_live_all_class_enabled";
    private String FIREBASE_OTP = "firebase_otp_enabled";
    private String VIDEO_VIEW_COUNT_ENABLE = "show_video_view_count";
    private String OTP_AUTHENTICATION_ENABLE = "otp_enable";
    private String NEW_HOME_PAGE_VISIBLE  = "new_home_page_visible";
    private String SCROLLLING_TIME_IN_SEC  = "scrolling_time_in_sec";
    private String SET_DEFAULT_QUIZ_IMAGE = "set_default_quiz_image";
    private String FOLLOWER_MINIMUM_COUNT = "followers_minimium_count";
    private String STUDENTS_MINIMUM_COUNT = "students_minimum_count";
    private String STUDENTS_COUNT_ENABLE = "students_count_enable";
    private String FOLLOWERS_COUNT_ENABLE = "followers_count_enable";
    private String MINIMUM_VERSION = "minimum_version";
    private String IS_FORCEFUL_UPDATE = "force_ful_update";
    private String EXO_PLAYER_DOWNLOAD_ENABLE = "exo_player_download_enable";
    private String REPLAY_COMMENT_ENABLE = "reply_comment_enable";
    /**
     * The Google sign-in flag is registered and read under this key string, so that is the
     * parameter name to change in the console.
     */
    private String GOOGLE_SIGN_IN_ENABLED = "forum_notification_chat_with_institute_cut";
    private String OTP_LOGIN_FLOW_ENABLE = "otp_login_flow_enable";
    private String QUIZ_SCREEN_CAPTURE_DISABLE = "quiz_screen_capture_disable";
    /**
     * The static snapshot fields are shared by every instance and are null until the first
     * RemoteConfig has been constructed. Each later construction overwrites all of them.
     */
    private static Boolean video_view_count;

    private static Boolean otp_enable;
    private static Boolean firebase_otp;

    private static Boolean all_class;
    private static Boolean preference;
    private static Boolean catagory;
    private static Boolean isNewHomePageVisible;
    private static Boolean set_default_quiz_image;
    /**
     * The numeric parameters are held as Double because they are read with getDouble. The integer
     * defaults therefore come back as 500.0, 1000.0 and 20.0.
     */
    private static Double students_minumum_count;
    private static Double followers_minimum_count;
    private static Double scrolling_time_in_sec;
    private static Boolean students_count_enable;
    private static Boolean followers_count_enable;
    private static Boolean is_forceful_update;
    private static Double minimum_version;
    private static Boolean exo_player_download_enable;
    private static Boolean google_sign_in_Enabled;
    private static Boolean reply_comment_enable;
    private static Boolean otp_login_flow_enable;
    private static Boolean quiz_screen_capture_disable;
    /**
     * Per-instance handle to the process-wide Remote Config singleton, kept so the fetch callback
     * can activate on the same object.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Setup order matters: settings, then defaults, then fetch, then reads. The reads must come
     * after setDefaults so that, with nothing activated yet, each getter sees the value registered
     * below rather than the framework's fallback.
     */
    public RemoteConfig(){
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Create a Remote Config Setting to enable developer mode, which you can use to increase
        // the number of fetches available per hour during development.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Set default Remote Config parameter values. An app uses the in-app default values, and
        // when you need to adjust those defaults, you set an updated value for only the values you
        // want to change in the Firebase console.
        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        // The defaults map mixes Boolean, Integer and Double values. Each entry's type matches how
        // its key is read back below, with getBoolean or getDouble.
        remoteConfigDefaults.put(PREFERENCE  , false);
        remoteConfigDefaults.put(CATAGORY  , true);
        remoteConfigDefaults.put(ALL_CLASS  , true);
        remoteConfigDefaults.put(FIREBASE_OTP  , true);
        remoteConfigDefaults.put(VIDEO_VIEW_COUNT_ENABLE  , false);
        remoteConfigDefaults.put(OTP_AUTHENTICATION_ENABLE  , true);
        remoteConfigDefaults.put(NEW_HOME_PAGE_VISIBLE  , true);
        // Stored as the integer 20 but read with getDouble, so scrolling_time_in_sec becomes 20.0
        // when no fetched value is active.
        remoteConfigDefaults.put(SCROLLLING_TIME_IN_SEC  , 20);
        remoteConfigDefaults.put(SET_DEFAULT_QUIZ_IMAGE  , true);
        remoteConfigDefaults.put(STUDENTS_COUNT_ENABLE  , false);
        remoteConfigDefaults.put(STUDENTS_MINIMUM_COUNT  , 500);
        remoteConfigDefaults.put(FOLLOWER_MINIMUM_COUNT  , 1000);
        remoteConfigDefaults.put(FOLLOWERS_COUNT_ENABLE  , false);
        remoteConfigDefaults.put(IS_FORCEFUL_UPDATE  , false);
        // Read back with getDouble, so minimum_version defaults to 1.38 until a fetched value is
        // activated.
        remoteConfigDefaults.put(MINIMUM_VERSION  , 1.38);
        remoteConfigDefaults.put(EXO_PLAYER_DOWNLOAD_ENABLE  , false);
        remoteConfigDefaults.put(GOOGLE_SIGN_IN_ENABLED  , false);
        remoteConfigDefaults.put(REPLAY_COMMENT_ENABLE  , false);
        remoteConfigDefaults.put(OTP_LOGIN_FLOW_ENABLE, false);
        remoteConfigDefaults.put(QUIZ_SCREEN_CAPTURE_DISABLE, false);

        // Registering the defaults here means every read further down has a value even on first
        // launch with no network.
        mFirebaseRemoteConfig.setDefaults(remoteConfigDefaults);

        // Fetch remote config
        long cacheExpiration = 3600; // 1 hour in seconds
        // With a 3600-second cache expiration, a fetch within an hour of the last successful one
        // is served from the cache instead of the network. Either way the call returns at once and
        // its listeners run later.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Make the fetched config available.
                mFirebaseRemoteConfig.activateFetched();
            }
        }).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                if (task.isSuccessful()) {

                }
            }
        });


        // The fetch runs asynchronously, so these read the currently active values or the defaults.
        RemoteConfig.preference = mFirebaseRemoteConfig.getBoolean(PREFERENCE);
        RemoteConfig.catagory = mFirebaseRemoteConfig.getBoolean(CATAGORY);
        RemoteConfig.all_class = mFirebaseRemoteConfig.getBoolean(ALL_CLASS);
        RemoteConfig.video_view_count = mFirebaseRemoteConfig.getBoolean(VIDEO_VIEW_COUNT_ENABLE);
        RemoteConfig.firebase_otp = mFirebaseRemoteConfig.getBoolean(FIREBASE_OTP);
        RemoteConfig.otp_enable = mFirebaseRemoteConfig.getBoolean(OTP_AUTHENTICATION_ENABLE);
        RemoteConfig.isNewHomePageVisible = mFirebaseRemoteConfig.getBoolean(NEW_HOME_PAGE_VISIBLE);
        RemoteConfig.scrolling_time_in_sec = mFirebaseRemoteConfig.getDouble(SCROLLLING_TIME_IN_SEC);
        RemoteConfig.set_default_quiz_image = mFirebaseRemoteConfig.getBoolean(SET_DEFAULT_QUIZ_IMAGE);
        RemoteConfig.followers_minimum_count = mFirebaseRemoteConfig.getDouble(FOLLOWER_MINIMUM_COUNT);
        RemoteConfig.students_count_enable = mFirebaseRemoteConfig.getBoolean(STUDENTS_COUNT_ENABLE);
        RemoteConfig.students_minumum_count = mFirebaseRemoteConfig.getDouble(STUDENTS_MINIMUM_COUNT);
        RemoteConfig.followers_count_enable = mFirebaseRemoteConfig.getBoolean(FOLLOWERS_COUNT_ENABLE);
        RemoteConfig.is_forceful_update = mFirebaseRemoteConfig.getBoolean(IS_FORCEFUL_UPDATE);
        RemoteConfig.minimum_version = mFirebaseRemoteConfig.getDouble(MINIMUM_VERSION);
        RemoteConfig.exo_player_download_enable = mFirebaseRemoteConfig.getBoolean(EXO_PLAYER_DOWNLOAD_ENABLE);
        RemoteConfig.google_sign_in_Enabled = mFirebaseRemoteConfig.getBoolean(GOOGLE_SIGN_IN_ENABLED);
        RemoteConfig.reply_comment_enable = mFirebaseRemoteConfig.getBoolean(REPLAY_COMMENT_ENABLE);
        RemoteConfig.otp_login_flow_enable = mFirebaseRemoteConfig.getBoolean(OTP_LOGIN_FLOW_ENABLE);
        RemoteConfig.quiz_screen_capture_disable= mFirebaseRemoteConfig.getBoolean(QUIZ_SCREEN_CAPTURE_DISABLE);
    }

    /**
     * Like every static getter here, it returns the last snapshot or setter value, and null if no
     * RemoteConfig has been constructed yet. Unboxing that null into a primitive boolean would
     * throw.
     */
    public static Boolean getVideo_view_count() {
        return video_view_count;
    }

    /**
     * Like every static setter here, it replaces the snapshot for all readers until the next
     * construction reads from Remote Config again.
     */
    public static void setVideo_view_count(Boolean video_view_count) {
        RemoteConfig.video_view_count = video_view_count;
    }

    public static Boolean getOtp_enable() {
        return otp_enable;
    }

    public static void setOtp_enable(Boolean otp_enable) {
        RemoteConfig.otp_enable = otp_enable;
    }

    public static Boolean getFirebase_otp() {
        return firebase_otp;
    }

    public static void setFirebase_otp(Boolean firebase_otp) {
        RemoteConfig.firebase_otp = firebase_otp;
    }
    public static Boolean getAll_class() {
        return all_class;
    }

    public static void setAll_class(Boolean all_class) {
        RemoteConfig.all_class = all_class;
    }

    public static Boolean getPreference() {
        return preference;
    }

    public static void setPreference(Boolean preference) {
        RemoteConfig.preference = preference;
    }

    public static Boolean getCatagory() {
        return catagory;
    }

    public static void setCatagory(Boolean catagory) {
        RemoteConfig.catagory = catagory;
    }

    public static Boolean getIsNewHomePageVisible() {
        return isNewHomePageVisible;
    }

    public static void setIsNewHomePageVisible(Boolean isNewHomePageVisible) {
        RemoteConfig.isNewHomePageVisible = isNewHomePageVisible;
    }

    /**
     * The seconds value is a Double, for example 20.0 from the default.
     */
    public static Double getScrolling_time_in_sec() {
        return scrolling_time_in_sec;
    }

    public static void setScrolling_time_in_sec(Double scrolling_time_in_sec) {
        RemoteConfig.scrolling_time_in_sec = scrolling_time_in_sec;
    }

    public static Boolean getSet_default_quiz_image() {
        return set_default_quiz_image;
    }

    public static void setSet_default_quiz_image(Boolean set_default_quiz_image) {
        RemoteConfig.set_default_quiz_image = set_default_quiz_image;
    }

    /**
     * The follower threshold is a Double, 1000.0 by default, so callers comparing integer counts
     * compare against a double.
     */
    public static Double getFollowers_minimum_count() {
        return followers_minimum_count;
    }

    public static void setFollowers_minimum_count(Double followers_minimum_count) {
        RemoteConfig.followers_minimum_count = followers_minimum_count;
    }

    public static Double getStudents_minumum_count() {
        return students_minumum_count;
    }

    public static void setStudents_minumum_count(Double students_minumum_count) {
        RemoteConfig.students_minumum_count = students_minumum_count;
    }

    public static Boolean getStudents_count_enable() {
        return students_count_enable;
    }

    public static void setStudents_count_enable(Boolean students_count_enable) {
        RemoteConfig.students_count_enable = students_count_enable;
    }

    public static Boolean getFollowers_count_enable() {
        return followers_count_enable;
    }

    public static void setFollowers_count_enable(Boolean followers_count_enable) {
        RemoteConfig.followers_count_enable = followers_count_enable;
    }

    public static Boolean getIs_forceful_update() {
        return is_forceful_update;
    }

    public static void setIs_forceful_update(Boolean is_forceful_update) {
        RemoteConfig.is_forceful_update = is_forceful_update;
    }

    /**
     * Returns the Double read from the minimum_version parameter, 1.38 when no fetched value has
     * been activated.
     */
    public static Double getMinimum_version() {
        return minimum_version;
    }

    public static void setMinimum_version(Double minimum_version) {
        RemoteConfig.minimum_version = minimum_version;
    }

    public static Boolean getExo_player_download_enable() {
        return exo_player_download_enable;
    }

    public static void setExo_player_download_enable(Boolean exo_player_download_enable) {
        RemoteConfig.exo_player_download_enable = exo_player_download_enable;
    }

    public static Boolean getGoogle_sign_in_Enabled() {
        return google_sign_in_Enabled;
    }

    public static void setGoogle_sign_in_Enabled(Boolean google_sign_in_Enabled) {
        RemoteConfig.google_sign_in_Enabled = google_sign_in_Enabled;
    }

    public static Boolean getReply_comment_enable() {
        return reply_comment_enable;
    }

    public static void setReply_comment_enable(Boolean reply_comment_enable) {
        RemoteConfig.reply_comment_enable = reply_comment_enable;
    }

    public static Boolean getOtp_login_flow_enable() {
        return otp_login_flow_enable;
    }

    public static void setOtp_login_flow_enable(Boolean otp_login_flow_enable) {
        RemoteConfig.otp_login_flow_enable = otp_login_flow_enable;
    }

    /**
     * Returns false by default once constructed. A null result means no RemoteConfig has been
     * built yet.
     */
    public static Boolean getQuiz_screen_capture_disable() {
        return quiz_screen_capture_disable;
    }

    public static void setQuiz_screen_capture_disable(Boolean quiz_screen_capture_disable) {
        RemoteConfig.quiz_screen_capture_disable = quiz_screen_capture_disable;
    }
}
