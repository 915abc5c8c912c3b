/*
 * Base for screens that share a bottom navigation bar, a toolbar with notification, search and
 * cart buttons, and a content area into which each subclass's own layout is inflated. onCreate
 * picks one of two base layouts by a remote config flag, inserts the subclass layout, wires the
 * buttons and starts a request that stores the user's notification topic subscriptions. Subclasses
 * supply a layout id, a screen key string and a navigation item id; the key decides when a tab tap
 * relaunches a screen, and the item id is checked again in every onStart.
 */
package com.telretix.app.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telretix.app.R;
import com.telretix.app.Subscription.Activity.SubscriptionScreen;
import com.telretix.app.account.activity.ProfileActivity;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.ebook.Activity.EbookPackageListActivity;
import com.telretix.app.forum.activities.FeedActivity;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.mocktest.activity.MockHomeMainActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.notification.NotificationActivity;
import com.telretix.app.notification.NotificationFirebaseUtil;
import com.telretix.app.notification.TopicSubscription;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.BottomNavigationUtil;
import com.telretix.app.utils.NetworkUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    protected BottomNavigationView navigationView;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Read once when the activity is constructed, so a change in the remote value applies only to
     * activities created later. It picks the layout and decides which toolbar views the title
     * helpers touch.
     */
    private Boolean isNewHomePageVisible = RemoteConfig.getIsNewHomePageVisible();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNewHomePageVisible) {
            setContentView(R.layout.activity_base_1);
            TextView profile_name = findViewById(R.id.profile_name);
            profile_name.setVisibility(View.VISIBLE);
            // The profile icon shows only on the screen whose key is "HOME".
            if(getCurrentActivity().equals("HOME")){
                findViewById(R.id.profile_icon).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.profile_icon).setVisibility(View.GONE);
            }

            findViewById(R.id.profile_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Navigate to Profile page
                    Intent profileIntent = new Intent(BaseActivity.this, ProfileActivity.class);
                    startActivity(profileIntent);
                }
            });


        } else {
            setContentView(R.layout.activity_base);
        }

        // Must run after setContentView, because it looks up page_content in the chosen base
        // layout; the subclass view goes in at index 0, ahead of any views already in that
        // container.
        setBaseLayout();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        BottomNavigationUtil.showAllLabels(this, navigationView);

        // getNotificationData runs each time any subclass is created, so the topic subscriptions
        // are refreshed whenever a screen opens.
        setNotificationBadgeView();
         setNewSearchView();
        getNotificationData();
    }




    private void setNotificationBadgeView() {
        findViewById(R.id.notification).setOnClickListener(view -> {

            Intent i = new Intent(BaseActivity.this, NotificationActivity.class);
            startActivity(i);
            overridePendingTransition(0, 0);
        });
    }

    private void setNewSearchView() {
        findViewById(R.id.searchImage).setOnClickListener(v -> {
            launchActivity(SearchCourseActivity.class);
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Returning true from onNavigationItemSelected checks the tapped item in this activity's
        // own bar before the other screen opens. Resetting the check here puts the bar back on
        // this screen's item whenever the activity is shown again, for example after CLEAR_TOP
        // brings it forward.
        updateNavigationBarState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero animation ids turn off the transition played as this activity leaves.
        overridePendingTransition(0, 0);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:

                // On Home itself the tap acts only while fragments sit on the back stack; with no
                // fragments pushed it does nothing but still returns true.
                if (!getCurrentActivity().equals("HOME") || getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    launchActivity(HomeActivity.class);
                }
                return true;

            case R.id.navigation_forum:
                if (!getCurrentActivity().equals("FORUM") || getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    launchActivity(FeedActivity.class);

                }
                return true;

            case R.id.navigation_mock_test:

                // Unlike the other tabs, this one ignores the fragment back stack, so tapping it
                // on the mock test screen never relaunches that screen.
                if (!getCurrentActivity().equals("MOCK_TEST") )
                {
                    launchActivity(MockHomeMainActivity.class);

                }
                return true;

            case R.id.navigation_subscription:
                if (!getCurrentActivity().equals("SUBSCRIPTION") || getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    launchActivity(SubscriptionScreen.class);
                }
                return true;

            case R.id.navigation_ebook:
                if (!getCurrentActivity().equals("EBOOK") || getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    launchActivity(EbookPackageListActivity.class);
                }
                return true;
        }
        // Returning false for ids not handled above tells the view not to check the tapped item.
        return false;
    }


    private void updateNavigationBarState() {

        int actionId = getNavigationMenuItemId();
        selectBottomNavigationBarItem(actionId);
    }

    void selectBottomNavigationBarItem(int itemId) {
        // findItem returns null for an id that is not in the bottom menu, so
        // getNavigationMenuItemId must return an id from that menu, or setChecked throws.
        MenuItem item = navigationView.getMenu().findItem(itemId);
        item.setChecked(true);
    }


    public void launchActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        // CLEAR_TOP removes the activities above an existing instance of the target in the task,
        // and NEW_TASK is combined with it; the zero transition makes screen changes instant.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    @Override
    public void onBackPressed() {
        // Fragments pushed by replaceFragment are popped one at a time first; only when none are
        // left does the activity finish and open Home.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
            launchActivity(HomeActivity.class);
        }
    }

    /**
     * Layout resource that setBaseLayout inflates into page_content.
     */
    public abstract int getContentViewId();

    /**
     * The key is compared with "HOME", "FORUM", "MOCK_TEST", "SUBSCRIPTION" and "EBOOK". It is
     * called during onCreate, so it must not depend on state the subclass sets after calling
     * super.onCreate.
     */
    public abstract String getCurrentActivity();

    /**
     * Must be an item id of the bottom menu, as selectBottomNavigationBarItem requires.
     */
    public abstract int getNavigationMenuItemId();


    public void replaceFragment(Fragment fragment, String tag, int container) {
        // The four animations are enter, exit, pop enter and pop exit, so going back slides the
        // other way. addToBackStack lets onBackPressed pop the fragment. commitAllowingStateLoss
        // lets the commit go through even after the state is saved, at the risk of it not being
        // restored with that state.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(container, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    protected void setBaseLayout() {
        LinearLayout baseLayout = findViewById(R.id.page_content);
        baseLayout.addView(getLayoutInflater().inflate(getContentViewId(), baseLayout, false), 0);
    }

    /**
     * Call only after onCreate has set the layout. The back button step calls setSupportActionBar,
     * and the cart badge shows only when the user is logged in.
     */
    public void setFragmentTitleProperty(boolean showTitleBar, boolean showTitle, boolean showBackButton, String fragmentTitle) {
        hideShowTitleBar(showTitleBar);
        hideShowTitleBarText(showTitle, fragmentTitle);
        hideShowBackButton(showBackButton);
        hideShowBagText(PathshalaApplication.getInstance().isUserLoggedIn());
    }

    protected void hideShowBagText(boolean showText) {

        TextView tv_cart = findViewById(R.id.tv_cart);
        if (showText) {
            // The count is written only for a non-empty cart; with an empty cart the badge stays
            // visible and keeps whatever text it had before.
            if (!AppUtils.isEmpty(PathshalaApplication.getInstance().getCartList())) {
                tv_cart.setText(PathshalaApplication.getInstance().getCartList().size() + "");
            }
            tv_cart.setVisibility(View.VISIBLE);
            tv_cart.setOnClickListener(v -> {
                // Opens the cart only when the network check passes; otherwise the tap is ignored
                // here.
                if (NetworkUtil.checkNetworkStatus(this)) {
                    Intent cartIntent = new Intent(BaseActivity.this, CartActivity.class);
                    startActivity(cartIntent);
                }
            });
        } else {
            tv_cart.setVisibility(View.GONE);
        }
    }

    protected void hideShowTitleBar(boolean showTitleBar) {
        LinearLayout toolbarLayout;
        if (isNewHomePageVisible) {
            toolbarLayout = findViewById(R.id.root_layout_toolbar_1);
            // Setting a click listener makes the toolbar clickable, so taps on it are consumed
            // instead of passing to the views behind it; the old layout's toolbar gets no
            // listener.
            toolbarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else {
            toolbarLayout = findViewById(R.id.root_layout_toolbar);
        }
        if (showTitleBar) {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    public void refreshMyData() {
        Intent intent = getIntent();
        // CLEAR_TASK combined with NEW_TASK clears the whole task before the same intent restarts
        // this screen, giving a fresh instance with the original extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }

    protected void hideShowTitleBarText(boolean showTitle, String title) {
        // Only the old layout uses toolbar_title; with the new layout the title argument is
        // ignored.
        if (!isNewHomePageVisible) {
            TextView titleText = findViewById(R.id.toolbar_title);
            if (showTitle) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    protected void hideShowBackButton(boolean showBackButton) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar again on each call, so getSupportActionBar
        // returns a bar for the steps below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.empty);

        if (!isNewHomePageVisible) {
            if (showBackButton) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                // The navigation icon exists once the up indicator is set and enabled; the color
                // filter tints it with color_header_text.
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.color_header_text), PorterDuff.Mode.SRC_ATOP);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
            }
        }
    }


    private void getNotificationData() {
        Call<JsonObject> getNotificationCall = CommunicationManager.getInstance().notificationData();
        // No request is made when the device is offline or when the manager returns no call; the
        // stored subscription then stays as it was last saved.
        if (NetworkUtil.checkNetworkStatus(this) && getNotificationCall != null) {
            getNotificationCall.enqueue(new Callback<JsonObject>() {


                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("getNotificationData", "onResponse: " + response.toString());
                    if (response.code() == 200) {
                        JsonObject responseJson = response.body();
                        if (responseJson != null) {
                            // Assumes "response" holds "topics", "course_ids", "tutor_id" and
                            // "live_course_id". JsonObject.get returns null for a missing key, so
                            // the chained getAs call would throw inside this callback.
                            JsonObject responseObject = responseJson.get("response").getAsJsonObject();
                            TopicSubscription topicSubscription = new TopicSubscription();

                            String topics = responseObject.get("topics").getAsString();
                            topicSubscription.setTopics(topics);
                            if (!AppUtils.isEmpty(topics)) {
                                // "topics" is a comma-separated list: "math,physics" splits into
                                // two entries and both are subscribed, while split drops trailing
                                // empty parts, so "math," gives one entry. If the first part is
                                // empty, as in ",math", the check below skips every subscription.
                                String[] topicsArray = Objects.requireNonNull(topics).split(",");
                                if (topicsArray.length > 0 && !topicsArray[0].equals("")) {
                                    for (String s : topicsArray) {
                                        NotificationFirebaseUtil.subscribeToTopic(s);
                                    }
                                }
                            }

                            JsonArray course_ids = responseObject.get("course_ids").getAsJsonArray();
                            ArrayList<String> course_idsList = new ArrayList<>();
                            // Each array element is an object whose value sits under the same key
                            // as the array, so [{"course_id":"12"}] yields ["12"]; tutor ids and
                            // live course ids are read the same way.
                            for (int i = 0; i < course_ids.size(); i++) {
                                JsonObject course_id = course_ids.get(i).getAsJsonObject();
                                String course_id_string = course_id.get("course_id").getAsString();
                                course_idsList.add(course_id_string);
                            }

                            topicSubscription.setCourseIds(course_idsList);


                            JsonArray teacher_ids = responseObject.get("tutor_id").getAsJsonArray();
                            ArrayList<String> teacheridList = new ArrayList<>();
                            for (int i = 0; i < teacher_ids.size(); i++) {
                                JsonObject teacher_id = teacher_ids.get(i).getAsJsonObject();
                                String teacher_id_string = teacher_id.get("tutor_id").getAsString();
                                teacheridList.add(teacher_id_string);
                            }

                            topicSubscription.setTutorIds(teacheridList);

                            JsonArray livecourse_ids = responseObject.get("live_course_id").getAsJsonArray();
                            ArrayList<String> livecourse_idsList = new ArrayList<>();
                            for (int i = 0; i < livecourse_ids.size(); i++) {
                                JsonObject livecourse_id = livecourse_ids.get(i).getAsJsonObject();
                                String livecourse_id_string = livecourse_id.get("live_course_id").getAsString();
                                livecourse_idsList.add(livecourse_id_string);
                            }

                            topicSubscription.setLiveCourseIds(livecourse_idsList);
                            // Replaces any subscription stored earlier under this key in Hawk, so
                            // the stored value reflects the latest successful response.
                            Hawk.put("topicSubscription", topicSubscription);
                            Log.d("topicSubscription", "onResponse: " + Hawk.get("topicSubscription").toString());
                        }
                    } else {
                        // Any status other than 200, and any network failure, is only logged;
                        // nothing stored is changed.
                        Log.e("Settings", "Fail");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("Settings", "Fail");

                }
            });
        }
    }


}
