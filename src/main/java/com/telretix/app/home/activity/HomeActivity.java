/*
 * Home screen that sets itself up in onCreate. It clears the ids held in SplashActivity, can
 * switch to the community tab, shows a delayed snackbar message from the intent, and loads one of
 * two dashboard fragments depending on a remote config flag. It also makes pull-to-refresh
 * relaunch the activity, resumes downloads when online, and fetches the notification badge count.
 * The badge count is cached in Hawk under "notificationCount", so the starting state and any
 * failed request both show the last stored count. Back and up navigation pop the fragment back
 * stack and reset the title bar flags passed to setFragmentTitleProperty.
 */
package com.telretix.app.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telretix.app.ExoplayerDownload.DemoDownloadService;
import com.telretix.app.R;
import com.telretix.app.account.activity.ProfileActivity;
import com.telretix.app.home.fragment.HomeDashboardFragment;
import com.telretix.app.home.fragment.HomeDashboardFragment1;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.notification.NotificationFirebaseUtil;
import com.telretix.app.notification.TopicSubscription;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.ui.activity.BaseActivity;
import com.telretix.app.ui.activity.SplashActivity;
import com.telretix.app.utils.NetworkUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {

    private TextView notificationBadge;
    /**
     * Read once when the activity is constructed, so a changed remote value only takes effect for
     * a new HomeActivity instance.
     */
    private boolean isNewHomePageVisible = RemoteConfig.getIsNewHomePageVisible();
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationFirebaseUtil.callNotificationRead(this);
        NotificationIdToNull();

        // Only the value "community", compared case-insensitively, selects the forum tab. Any
        // other value, or no extra, leaves the default tab.
        String selectedTab =  getIntent().getStringExtra("selectedTab");
        if(selectedTab != null){
            if(selectedTab.equalsIgnoreCase("community")){
               navigationView= findViewById(R.id.navigation);
                navigationView.setSelectedItemId(R.id.navigation_forum);
            }
        }

        // First child of the content frame, used as the snackbar anchor below.
        final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);

        if (null != getIntent()) {
            String notifyMsg = getIntent().getStringExtra("notify_msg");
            // Null, empty or whitespace-only messages are skipped. A non-blank message is shown
            // one second later through a Handler on the current thread.
            if (null != notifyMsg && !notifyMsg.trim().equals("")) {
                new Handler().postDelayed(() -> showSnackBar(viewGroup, notifyMsg), 1000);
            }
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The new dashboard passes true, true, false to the title bar flags, and the old one
        // passes all false. Both use replace, so only one dashboard fragment sits in
        // sections_container.
        if (isNewHomePageVisible) {
            setFragmentTitleProperty(true, true, false, "");
            getSupportFragmentManager().beginTransaction().replace(R.id.sections_container, new HomeDashboardFragment1()).commit();
        } else {
            setFragmentTitleProperty(false, false, false, "");
            getSupportFragmentManager().beginTransaction().replace(R.id.sections_container, new HomeDashboardFragment()).commit();
        }


        // Pull to refresh reloads the screen by restarting the activity
        SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.pull_to_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The relaunch reuses the same intent with all its extras, so a
                        // "notify_msg" snackbar or a "selectedTab" selection runs again after each
                        // refresh.
                        HomeActivity.this.finish();
                        startActivity(getIntent());
                    }
                });
        if (NetworkUtil.checkNetworkStatus(this)) {
            // Resume is requested only when the network check passes. The final true asks for the
            // download service to start in the foreground.
            DownloadService.sendResumeDownloads(this, DemoDownloadService.class, true);
        }
        findViewById(R.id.searchView).setVisibility(View.GONE);
        findViewById(R.id.notification).setVisibility(View.VISIBLE);
        notificationBadge = findViewById(R.id.notificationBadge);
        callNotificationCount();
        // When offline at startup, ProfileActivity opens on top with "isHomeScreen" set. This
        // activity is not finished, so pressing back returns here.
        if (!NetworkUtil.checkNetworkStatus(this)) {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("isHomeScreen", true);
            startActivity(intent);
        }
    }


    /**
     * Shows the cached count first, then requests a fresh one. If the device is offline or the
     * call is null, the cached value stays on the badge.
     */
    private void callNotificationCount() {
        handleNotificationCountVisibility("0", false);
        Call<JsonObject> call = CommunicationManager.getInstance().notificationCount();
        if (NetworkUtil.checkNetworkStatus(this) && call != null) {
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.code() == 200) {
                        JsonObject jsonObject = response.body();
                        // requireNonNull throws if the body is null. The body must hold an integer
                        // under "response".
                        int count = Objects.requireNonNull(jsonObject).get("response").getAsInt();
                        // Stored as a string so handleNotificationCountVisibility can compare it
                        // with "0".
                        Hawk.put("notificationCount", String.valueOf(count));
                        handleNotificationCountVisibility(String.valueOf(count), true);
                    } else {
                        handleNotificationCountVisibility("0", false);
                        Log.e("Notification", "Fail");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    handleNotificationCountVisibility("0", false);
                    Log.e("Notification", "Fail");
                }
            });
        }
    }

    public void showSnackBar(View anchorView, String msg) {
        Snackbar snackbar = Snackbar.make(anchorView, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Sets each id in SplashActivity to null through its static setters. This runs at the start of
     * onCreate, before the rest of the setup.
     */
    private void NotificationIdToNull() {
        SplashActivity.setQuizeId(null);
        SplashActivity.setVideoId(null);
        SplashActivity.setCourse_id(null);
        SplashActivity.setChannelId(null);
        SplashActivity.setTutor_id(null);
        SplashActivity.setPost_id(null);
        SplashActivity.setChannelId(null);
    }


    @Override
    public void onBackPressed() {
        // Each back press pops one fragment entry and resets the title flags. The activity
        // finishes only when the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            setFragmentTitleProperty(false, false, false, "");
        } else {
            finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow pops only when exactly one entry is on the stack. Otherwise it calls
            // the superclass back handling, which skips this class's onBackPressed override.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStackImmediate();
                setFragmentTitleProperty(false, false, false, "");
            } else {
                super.onBackPressed();
            }
            return true;
        }

        // Returning false leaves the item for other handlers.
        return false;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_home;
    }

    @Override
    public String getCurrentActivity() {
        return "HOME";
    }


    /**
     * When isCountResponse is false the passed count is ignored and the stored Hawk value is used,
     * defaulting to "0". For example, with "5" stored, a failed request still shows 5 on the
     * badge. With "0" the badge is hidden.
     */
    private void handleNotificationCountVisibility(String count, boolean isCountResponse) {
        if (!isCountResponse) {
            count = Hawk.get("notificationCount", "0");
        }
        if (count.equals("0")) {
            notificationBadge.setVisibility(View.GONE);
        } else {
            notificationBadge.setVisibility(View.VISIBLE);
            notificationBadge.setText(count);
        }
    }


    /**
     * Expects a "response" object holding a comma-separated "topics" string, a "course_ids" array
     * of objects each with "course_id", and a "tutor_id" array of objects each with "tutor_id".
     */
    private void getNotificationData() {
        Call<JsonObject> call = CommunicationManager.getInstance().notificationData();
        if (null != call) {
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("getNotificationData", "onResponse: "+ response.toString());
                    if (response.code() == 200) {
                        JsonObject jsonResponse = Objects.requireNonNull(response.body()).get("response").getAsJsonObject();
                        TopicSubscription topicSubscription = new TopicSubscription();
                        String topics = jsonResponse.get("topics").getAsString();
                        topicSubscription.setTopics(topics);
                        // The string is split on commas with no trimming. For example,
                        // "news,sports" subscribes to two topics, "news" and "sports".
                        for (String topic :  Objects.requireNonNull(topics).split(",")) {
                            NotificationFirebaseUtil.subscribeToTopic(topic);
                        }
                        JsonArray courseIdJson = jsonResponse.get("course_ids").getAsJsonArray();
                        ArrayList<String> courseIds  = new ArrayList<>();
                        // Collects each course_id in array order. An empty array gives an empty
                        // list.
                        for (int i=0; i<courseIdJson.size(); i++){
                            JsonObject object = courseIdJson.get(i).getAsJsonObject();
                            String courseId = object.get("course_id").getAsString();
                            courseIds.add(courseId);
                        }
                        topicSubscription.setCourseIds(courseIds);

                        JsonArray tutorIdjson = jsonResponse.get("tutor_id").getAsJsonArray();
                        ArrayList<String> tutorIds  = new ArrayList<>();
                        for (int i=0; i<tutorIdjson.size(); i++){
                            JsonObject object = tutorIdjson.get(i).getAsJsonObject();
                            String tutortId = object.get("tutor_id").getAsString();
                            tutorIds.add(tutortId);
                        }
                        topicSubscription.setTutorIds(tutorIds);
                        // The whole TopicSubscription is saved under "topicSubscription" and then
                        // read back for the debug log.
                        Hawk.put("topicSubscription", topicSubscription);
                        Log.d("topicSubscription", "onResponse: "+Hawk.get("topicSubscription").toString());
                    } else {
                        // Any non-200 status only logs and leaves the earlier stored subscription
                        // in place.
                        Log.e("Notification", "Fail");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("Notification", "Fail");
                }
            });
        }
    }
}
