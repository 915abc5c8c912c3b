/*
 * Application subclass that holds process-wide state and is reached through getInstance, which is
 * null until onCreate runs. onCreate sets the instance, opens TelreTixPreferences and Hawk, starts
 * Firebase and the flags, then registers lifecycle callbacks, so every later getter finds its
 * store ready. The callbacks share two fields: screenShownAt links a resume to the next pause,
 * which turns the gap into a stored log, and startedScreens counts started activities so that its
 * drop to 0 can queue the upload. Login data and category lists live in preferences, the lists as
 * JSON strings, and cart ids in Hawk; the dialog, cache and environment live only in memory.
 */
package com.telretix.app.app;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.telretix.app.Analytics.DataBase.HawkHandler;
import com.telretix.app.Analytics.Model.LogModel;
import com.telretix.app.Analytics.WorkManager.AnalyticsWorkManager;
import com.telretix.app.R;
import com.telretix.app.preference.TelreTixPreferences;
import com.telretix.app.remoteConfig.RemoteConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The application: initialises Hawk, Firebase and the remote feature flags, and gives every screen
 * the signed-in user's state (login flag, token, name, avatar, id), the chosen preference
 * categories, the cart, a shared progress dialog, the payment environment and the ExoPlayer
 * download cache. It also times each screen visit of a signed-in user (a LogModel for "My
 * activities") and, when the app leaves the foreground, enqueues AnalyticsWorkManager to upload them.
 * User state lives in {@link TelreTixPreferences} under the keys that ProfileActivity clears on
 * logout; the preference screens store the selected category id under SELECTED_PREFERENCE_DATA_ID.
 */
public class PathshalaApplication extends Application implements Configuration.Provider {

    private static final String TAG = PathshalaApplication.class.getSimpleName();

    public static final String KEY_NAME = "name";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_IS_USER_LOGGED_IN = "isUserLoggedIn";
    public static final String KEY_USER_ID = "USER_ID";
    public static final String KEY_CATEGORY_PREFERENCE_DATA = "CATEGORY_PREFERENCE_DATA";
    public static final String KEY_CATEGORY_PREFERENCE_NAME_DATA = "CATEGORY_PREFERENCE_NAME_DATA";
    /**
     * Only read in this class, with -1 as its default; no setter here writes it.
     */
    public static final String KEY_SELECTED_PREFERENCE_DATA_ID = "SELECTED_PREFERENCE_DATA_ID";

    /** Hawk key of the ids of the courses put in the cart (cleared with Hawk on logout). */
    private static final String KEY_CART_LIST = "cartList";

    /**
     * Subfolder of the external files folder (or the internal one as fallback) that holds the
     * download cache.
     */
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    /**
     * Set once in onCreate. Android creates content providers before Application.onCreate, so a
     * provider calling getInstance there gets null.
     */
    private static PathshalaApplication instance;

    private TelreTixPreferences preferences;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Kept only in memory: each process starts with PRODUCTION, and setAppEnvironment lasts only
     * until the process ends.
     */
    private AppEnvironment appEnvironment = AppEnvironment.PRODUCTION;
    /**
     * At most one dialog is tracked at a time. It keeps the activity it was built with until
     * dismissProgressDialog clears the field.
     */
    private ProgressDialog progressDialog;
    /**
     * Built lazily by getDownloadCache. SimpleCache locks its folder and refuses a second instance
     * on the same folder, so this single instance is reused.
     */
    private Cache downloadCache;
    /**
     * Set in onCreate; a call to buildHttpDataSourceFactory before that would pass null.
     */
    private String userAgent;
    /**
     * Epoch milliseconds of the last resume, or 0 while no screen is resumed; logTimeSpent skips a
     * 0 start.
     */
    private long screenShownAt;
    /**
     * Count of activities started but not yet stopped.
     */
    private int startedScreens;

    public static PathshalaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything below that calls getInstance already sees this object.
        instance = this;
        preferences = new TelreTixPreferences(this);
        // Must run before getCartList or addToCart reads Hawk, including from screens the
        // callbacks below track.
        Hawk.init(this).build();
        initFirebase();
        // Builds the feature flags from their defaults before any screen reads them.
        new RemoteConfig();
        // Sent with every request from buildHttpDataSourceFactory.
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Overwrites without logging. When moving between screens, the leaving screen's
                // pause runs before the next one's resume, so its span is already stored.
                screenShownAt = System.currentTimeMillis();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Example: a resume at 1000 ms and a pause at 6000 ms store one log with timeSpent
                // "5000".
                logTimeSpent(screenShownAt, System.currentTimeMillis());
                // Reset so that a second pause without a resume in between logs nothing twice.
                screenShownAt = 0;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedScreens++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count is decremented before the compare. Going from screen A to B runs B's
                // start (count 2) before A's stop (count 1), so only leaving the app reaches 0. A
                // rotation also stops the only screen before its new instance starts, so it
                // reaches 0 as well. With KEEP, an upload already queued under the same name stays
                // and no second one is added.
                if (--startedScreens == 0 && !HawkHandler.getAnalyticsList().isEmpty()) {
                    // The worker keeps the logs when the upload fails (e.g. offline); the next leave retries.
                    WorkManager.getInstance(PathshalaApplication.this).enqueueUniqueWork("analytics_upload", ExistingWorkPolicy.KEEP,
                            OneTimeWorkRequest.from(AnalyticsWorkManager.class));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** WorkManager's settings when it starts on first use rather than from its initializer. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** Stores one screen visit of a signed-in user (times in milliseconds) for AnalyticsWorkManager. */
    private void logTimeSpent(long start, long end) {
        // Skips a pause with no recorded resume, a clock that went backwards (end <= start) and
        // signed-out users; nothing is stored in those cases.
        if (start == 0 || end <= start || !isUserLoggedIn()) {
            return;
        }
        // New formatters on each call, because SimpleDateFormat is not thread-safe. Locale.ENGLISH
        // keeps ASCII digits whatever the device locale.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        LogModel log = new LogModel();
        // Dates use the device's default time zone. A visit from 23:59:50 to 00:00:10 gets two
        // different days and a timeSpent of "20000".
        log.setStartDate(day.format(new Date(start)));
        log.setEndDate(day.format(new Date(end)));
        log.setStartDateTime(time.format(new Date(start)));
        log.setEndDateTime(time.format(new Date(end)));
        log.setTimeSpent(String.valueOf(end - start));
        HawkHandler.addAnalyticsData(log);
    }

    /**
     * Firebase needs the google-services values; without them initializeApp gives no app and
     * analytics stays unavailable instead of crashing the start.
     */
    private void initFirebase() {
        try {
            // Skips initializeApp when an app already exists, such as one made by Firebase's own
            // start-up provider.
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseApp.initializeApp(this);
            }
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, "Firebase not initialised", e);
        }
        // Runs even when the block above failed, so the analytics lookup is still tried; on
        // failure firebaseAnalytics stays null.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, "Firebase analytics not available", e);
        }
    }

    /**
     * Null when the analytics lookup in initFirebase failed, so callers must check.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    // ---- signed-in user ----

    public boolean isUserLoggedIn() {
        return preferences.getBoolean(KEY_IS_USER_LOGGED_IN);
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        preferences.addOrUpdateBoolean(KEY_IS_USER_LOGGED_IN, userLoggedIn);
    }

    public String getToken() {
        return preferences.getString(KEY_ACCESS_TOKEN);
    }

    public void setToken(String token) {
        preferences.addOrUpdateString(KEY_ACCESS_TOKEN, token);
    }

    public String getUserName() {
        return preferences.getString(KEY_NAME);
    }

    public void setUserName(String userName) {
        preferences.addOrUpdateString(KEY_NAME, userName);
    }

    public String getProfileUrl() {
        return preferences.getString(KEY_AVATAR);
    }

    public void setProfileUrl(String profileUrl) {
        preferences.addOrUpdateString(KEY_AVATAR, profileUrl);
    }

    public int getPathshalaUserId() {
        // 0 means no id is stored.
        return preferences.getInt(KEY_USER_ID, 0);
    }

    public void setPathshalaUserId(int userId) {
        preferences.addOrUpdateInt(KEY_USER_ID, userId);
    }

    // ---- preference categories (ids and names are parallel lists) ----

    public List<Integer> getPreferenceCategoryList() {
        // The anonymous subclass keeps the generic type for Gson. With a plain List.class, Gson
        // would return the numbers as Doubles.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        return readList(KEY_CATEGORY_PREFERENCE_DATA, type);
    }

    public void setPreferenceCategoryList(List<Integer> categoryIds) {
        // Stored as a JSON string, for example "[3,7]" for ids 3 and 7. A null list is stored as
        // "null", which readList turns back into an empty list.
        preferences.addOrUpdateString(KEY_CATEGORY_PREFERENCE_DATA, new Gson().toJson(categoryIds));
    }

    public List<String> getPreferenceNameCategoryList() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Lines up with the id list only if both setters were given matching lists; nothing here
        // checks that.
        return readList(KEY_CATEGORY_PREFERENCE_NAME_DATA, type);
    }

    public void setPreferenceNameCategoryList(List<String> categoryNames) {
        preferences.addOrUpdateString(KEY_CATEGORY_PREFERENCE_NAME_DATA, new Gson().toJson(categoryNames));
    }

    /** The category picked last in a category spinner, -1 when none was picked. */
    public int getSelectedPreferenceId() {
        return preferences.getInt(KEY_SELECTED_PREFERENCE_DATA_ID, -1);
    }

    /**
     * Returns a new empty list when the stored string is null or holds JSON null. Malformed JSON
     * makes Gson throw JsonSyntaxException.
     */
    private <T> List<T> readList(String key, Type type) {
        String json = preferences.getString(key);
        if (json == null) {
            return new ArrayList<>();
        }
        List<T> list = new Gson().fromJson(json, type);
        return list != null ? list : new ArrayList<>();
    }

    // ---- cart (ids of the courses in the user's cart) ----

    public List<String> getCartList() {
        // Re-read each time: a logout empties Hawk.
        return Hawk.get(KEY_CART_LIST, new ArrayList<String>());
    }

    /**
     * Reads the whole list, appends, and writes the whole list back.
     */
    public void addToCart(String courseId) {
        List<String> list = getCartList();
        // A null id or one already present is ignored, so the list never holds duplicates.
        if (courseId != null && !list.contains(courseId)) {
            list.add(courseId);
            Hawk.put(KEY_CART_LIST, list);
        }
    }

    public boolean isEduStoreApp() {
        // Read from the app's resources, not from the user's stored state.
        return getResources().getBoolean(R.bool.is_edu_store_app);
    }

    // ---- payment environment ----

    public AppEnvironment getAppEnvironment() {
        return appEnvironment;
    }

    public void setAppEnvironment(AppEnvironment appEnvironment) {
        this.appEnvironment = appEnvironment;
    }

    // ---- shared progress dialog ----

    public void showProgressDialog(Activity activity) {
        // A finishing activity's window is going away and showing there could throw, so nothing is
        // shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes any earlier dialog first so that only one is tracked.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.please_wait));
        // The back key cannot close it; it stays up until dismissProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window of a finished activity is already gone.
                Log.w(TAG, "dismissProgressDialog", e);
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            progressDialog = null;
        }
    }

    // ---- ExoPlayer downloads ----

    public synchronized Cache getDownloadCache() {
        // A second SimpleCache on the same folder would be refused, so only one instance may be
        // made.
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            // NoOpCacheEvictor never removes entries, so downloads stay until deleted on purpose.
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(),
                    new ExoDatabaseProvider(this));
        }
        return downloadCache;
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /** Reads only from the cache: nothing is written while playing a downloaded video. */
    public static CacheDataSourceFactory buildReadOnlyCacheDataSource(DefaultDataSourceFactory upstreamFactory, Cache cache) {
        // The arguments are: the cache; the upstream source for misses; FileDataSource to read
        // cached files; null as the write sink, so nothing is written; a flag to fall back to
        // upstream when reading the cache fails; and null as the event listener.
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSource.Factory(),
                null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

    private File getDownloadDirectory() {
        // Null when shared storage is unavailable. Internal storage is used instead, so the cache
        // folder can differ between runs.
        File directory = getExternalFilesDir(null);
        return directory != null ? directory : getFilesDir();
    }
}
