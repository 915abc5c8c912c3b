/*
 * Bottom-tab activity whose layout, title and selected navigation item come from the BaseActivity
 * hooks it overrides. On creation it checks whether the user is logged in. A logged-in user gets
 * the dashboard fragment placed in the container and the message hidden. Anyone else sees the
 * login message and no fragment is added.
 */
package com.telretix.app.Subscription.Activity;

import android.os.Bundle;
import android.view.View;

import com.telretix.app.R;
import com.telretix.app.Subscription.Fragment.SubscriptionDashboardFragment;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.ui.activity.BaseActivity;

/**
 * The Subscription bottom tab: hosts SubscriptionDashboardFragment, which chains the student's
 * courses, live classes, mock tests, e-books, quizzes, transactions and followed educators.
 * A logged-out user sees a message instead.
 */
public class SubscriptionScreen extends BaseActivity {

    private static final String TAG_DASHBOARD = "subscription_dashboard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentTitleProperty(true, true, false, getString(R.string.title_my_subscriptions));

        View emptyView = findViewById(R.id.txt_subscription_login);
        // Login is checked only at creation, so logging in while this activity is alive does not
        // add the dashboard until it is recreated.
        if (PathshalaApplication.getInstance().isUserLoggedIn()) {
            emptyView.setVisibility(View.GONE);
            // After a recreation the fragment manager restores the dashboard itself; replacing it
            // again would discard the restored instance and its state.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.subscription_container, new SubscriptionDashboardFragment(), TAG_DASHBOARD)
                        .commit();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_subscription_screen;
    }

    @Override
    public String getCurrentActivity() {
        // Screen name this activity reports to BaseActivity.
        return "SUBSCRIPTION";
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_subscription;
    }
}
