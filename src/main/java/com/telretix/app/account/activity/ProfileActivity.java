/*
 * Shows the account screen: a profile card with the stored name, the stored avatar and a follower
 * count fetched from the server, plus rows that open the course, transaction, quiz, analytics,
 * offline video, notification and information screens. Which rows appear depends on whether the
 * app reports a logged-in user, and only then is a LoginPresenter created and the logout row
 * wired. Logout runs as a chain: a confirmation dialog, then presenter.logout, then
 * onLogoutSuccess or onLogoutFailure, which are called back through LoginViewListener. A
 * successful logout clears the stored user data and moves to the next screen, and the
 * isLogoutSuccess flag decides whether the custom dialog's OK and Cancel callbacks navigate.
 */
package com.telretix.app.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telretix.app.Analytics.Screen.AnalyticsScreen;
import com.telretix.app.R;
import com.telretix.app.account.model.user.FollowBaseResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.home.activity.ViewAllActivity1;
import com.telretix.app.listener.LoginViewListener;
import com.telretix.app.mycourse.activity.MyCourseActivity;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.notification.NotificationActivity;
import com.telretix.app.preference.TelreTixPreferences;
import com.telretix.app.preference.user.CategoryCardPreferenceActivity;
import com.telretix.app.presenter.LoginPresenter;
import com.telretix.app.presenter.LoginPresenterImpl;
import com.telretix.app.response.chat.User;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.response.login.LoginResponse;
import com.telretix.app.response.login.SocialAuthResponse;
import com.telretix.app.response.profile.UserResponse;
import com.telretix.app.ui.activity.LoginActivity;
import com.telretix.app.utils.CustomDialog;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.PathshalUtils;
import com.telretix.app.utils.PathshalaConstants;
import com.telretix.app.utils.ScreenNavigationUtill;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements LoginViewListener, CustomDialog.OnDialogActionListener {

    /**
     * Created only in the logged-in branch of onCreate, so it is null for guests. The logout
     * dialog that uses it can only be reached from the row shown in that same branch.
     */
    private LoginPresenter presenter;
    /**
     * Custom dialog that reports a refused logout; its buttons come back through actionOnOK and
     * actionOnCancel.
     */
    private CustomDialog mLoginDialog;
    /**
     * Set to true only after the server confirms logout, and gates navigation in onLogoutSuccess
     * and in both dialog callbacks.
     */
    private boolean isLogoutSuccess = false;
    private TextView tvProfile,tvAnalytics;
    private ImageView ivProfilePic;
    private TelreTixPreferences pathshalaPreferences;
    /**
     * Read from the "isHomeScreen" extra, or false when the extra is absent; it decides whether
     * the Up arrow opens HomeActivity or just finishes this screen.
     */
    private boolean isHomeScreen = false;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        isHomeScreen = getIntent().getBooleanExtra("isHomeScreen",false);
        tvProfile = findViewById(R.id.tv_full_name);
        ivProfilePic = findViewById(R.id.iv_profile);
        tvAnalytics = findViewById(R.id.tv_analytics);
        pathshalaPreferences = new TelreTixPreferences(ProfileActivity.this);
        mLoginDialog = new CustomDialog(this);
        // The toolbar's icon, search, notification, cart and profile widgets are hidden on this
        // screen.
        findViewById(R.id.icon_view).setVisibility(View.GONE);
        findViewById(R.id.searchView).setVisibility(View.GONE);
        findViewById(R.id.notification).setVisibility(View.GONE);
        findViewById(R.id.searchImage).setVisibility(View.GONE);
        findViewById(R.id.profile_icon).setVisibility(View.GONE);
        tvAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each network-bound row starts its screen only when NetworkUtil reports a
                // connection; otherwise the tap does nothing here.
                if (NetworkUtil.checkNetworkStatus(ProfileActivity.this)) {
                    Intent analyticsScreen = new Intent(ProfileActivity.this, AnalyticsScreen.class);
                    startActivity(analyticsScreen);
                }
            }
        });
        findViewById(R.id.tv_cart).setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // The login state chooses between the account cards with logout, shown to a logged-in
        // user, and a single login row, shown to guests.
        if (PathshalaApplication.getInstance().isUserLoggedIn()) {
            findViewById(R.id.cv_profile).setVisibility(View.VISIBLE);
            findViewById(R.id.cv_item1).setVisibility(View.VISIBLE);
            findViewById(R.id.cv_logout).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_login).setVisibility(View.GONE);

            // The presenter reports back to this activity through the LoginViewListener callbacks
            // below.
            presenter = new LoginPresenterImpl(this);
            // get user
            setUserData();
            ProfileActivity context = ProfileActivity.this;

            findViewById(R.id.tv_quiz).setOnClickListener(view -> {
                if (NetworkUtil.checkNetworkStatus(context)) {
                    context.startActivity(new Intent(context, MyCourseActivity.class));
                }
            });
            findViewById(R.id.tv_my_transactions).setOnClickListener(view -> {
                if (NetworkUtil.checkNetworkStatus(context)) {
                    context.startActivity(new Intent(context, MyTransactionActivity.class));
                }
            });
            findViewById(R.id.tv_my_quiz).setOnClickListener(view -> {
                if (NetworkUtil.checkNetworkStatus(context)) {
                    Intent intent = new Intent(context, ViewAllActivity1.class);
                    // The view-all type is stored in PathshalUtils before startActivity, so it is
                    // already set when ViewAllActivity1 is created.
                    PathshalUtils.setView_all_navigation(PathshalaConstants.TYPE_VIEW_ALL.TYPE_MY_QUIZ);
                    context.startActivity(intent);
                }
            });
            findViewById(R.id.cv_logout).setOnClickListener(view -> ProfileActivity.this.checkNetworkStateAndShowLogoutDialog());
            findViewById(R.id.tv_preferences).setVisibility(View.GONE);
            findViewById(R.id.tv_preferences).setOnClickListener(view -> {
                if (NetworkUtil.checkNetworkStatus(context)) {
                    context.startActivity(new Intent(context, CategoryCardPreferenceActivity.class));
                }
            });

        } else {
            findViewById(R.id.cv_profile).setVisibility(View.GONE);
            findViewById(R.id.cv_item1).setVisibility(View.GONE);
            findViewById(R.id.cv_logout).setVisibility(View.GONE);
            findViewById(R.id.tv_login).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records that login was opened from the profile screen before LoginActivity
                    // is launched.
                    PathshalUtils.setNavigatedFromActivity(PathshalaConstants.ActivityType.PROFILE);
                    Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        // Each information row gets a click handler only when its configured string is non-empty;
        // otherwise the row is hidden. The number passed to launchAboutUs selects the page: 1 for
        // contact, 2 for terms, 3 for about and 4 for privacy.
        if (!"".isEmpty()) {
            findViewById(R.id.tv_contact_us).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchAboutUs(1);
                }
            });

        } else {
            findViewById(R.id.tv_contact_us).setVisibility(View.GONE);
        }

        if (!"https://www.app-store.example/terms-and-conditions".isEmpty()) {
            findViewById(R.id.tv_term_condition).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchAboutUs(2);
                }
            });
        } else {
            findViewById(R.id.tv_term_condition).setVisibility(View.GONE);
        }

        if (!"".isEmpty()) {
            findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchAboutUs(3);
                }
            });
        } else {
            findViewById(R.id.tv_about).setVisibility(View.GONE);
        }
        findViewById(R.id.cv_bt).setVisibility(View.GONE);

        // Offline videos and notifications open without a network check.
        findViewById(R.id.tv_offline_vedio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this ,OfflineVideoActivity.class));
            }
        });




        findViewById(R.id.tv_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this ,NotificationActivity.class));
            }
        });

        if (!"https://www.app-store.example/privacy-policy".isEmpty()) {
            findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchAboutUs(4);
                }
            });
        } else {
            findViewById(R.id.tv_privacy).setVisibility(View.GONE);
        }
    }


    /**
     * Opens AboutUsActivity with the "TITLE" extra set to the page code, for example 2 for the
     * terms row, and does so only when a connection is available.
     */
    private void launchAboutUs(int title) {
        if (NetworkUtil.checkNetworkStatus(this)) {
            Intent intent = new Intent(this, AboutUsActivity.class);
            intent.putExtra("TITLE", title);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For the Up arrow, neither branch runs when offline, but true is still returned so the
        // event counts as handled. Any other menu item returns false and is left to the default
        // handling.
        if (id == android.R.id.home) {
            if (NetworkUtil.checkNetworkStatus(this)) {
                if(isHomeScreen){
                    startActivity(new Intent(ProfileActivity.this, HomeActivity.class));
                }else {
                    finish();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fills the card from stored preferences first, so the name and avatar show at once, then asks
     * the server for the follower count when online.
     */
    private void setUserData() {
        tvProfile.setText(pathshalaPreferences.getString("name"));
        RequestOptions options = new RequestOptions();
        // The placeholder and the error image are both the default profile image, so a missing or
        // failed avatar still shows a picture.
        options.placeholder(R.drawable.ic_profile_default); // default image place holder
        options.error(R.drawable.ic_profile_default);
        options.dontAnimate();
        // The stored avatar value is appended to the image base path. With no stored avatar, Glide
        // is not called and the layout's own image stays.
        if (pathshalaPreferences.getString("avatar") != null) {
            Glide.with(this).setDefaultRequestOptions(options).load("https://cdn.example/prod/images/profiles/" + pathshalaPreferences.getString("avatar")).into(ivProfilePic);
        }

        if (NetworkUtil.checkNetworkStatus(this)) {
            getUserDetails();
        }
    }

    /**
     * The request is asynchronous and onResponse runs later. The follower label changes only for
     * HTTP 200 with a body, a user and a non-null count.
     */
    private void getUserDetails() {
        Call<FollowBaseResponse> myDetailsCall = CommunicationManager.getInstance().getMyDetails();
        if (myDetailsCall != null) {
            myDetailsCall.enqueue(new Callback<FollowBaseResponse>() {
                @Override
                public void onResponse(Call<FollowBaseResponse> call, Response<FollowBaseResponse> response) {

                    if (response.code() == 200) {
                        FollowBaseResponse followBaseResponse = response.body();
                        if (followBaseResponse != null) {
                            User user = followBaseResponse.getResponse();
                            if (user != null && user.getFollowersCount() != null) {
                                TextView tvFollowerCount = findViewById(R.id.tv_follower_count);
                                tvFollowerCount.setVisibility(View.VISIBLE);
                                // A positive count is shown as text, so 12 becomes "12 followers";
                                // zero or a negative value shows "New".
                                if (user.getFollowersCount() > 0) {
                                    tvFollowerCount.setText(user.getFollowersCount() + " followers");
                                } else {
                                    tvFollowerCount.setText("New");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<FollowBaseResponse> call, Throwable t) {


                }
            });
        }
    }


    private void checkNetworkStateAndShowLogoutDialog() {
        if (NetworkUtil.checkNetworkStatus(this)) {
            showLogoutConfirmationDialog();
        }
    }
    /**
     * The confirm button shows the progress dialog, then calls presenter.logout with the current
     * token only if still online. The reply arrives in onLogoutSuccess or onLogoutFailure, and
     * both of them dismiss the progress dialog.
     */
    private void showLogoutConfirmationDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.msg_logout_confirmation));
        alert.setPositiveButton(getString(R.string.log_out), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                PathshalaApplication.getInstance().showProgressDialog(ProfileActivity.this);
                if(NetworkUtil.checkNetworkStatus(ProfileActivity.this)) {
                    presenter.logout(PathshalaApplication.getInstance().getToken());
                }
                dialog.dismiss();
            }
        });
        alert.setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    @Override
    public void onOTPSuccess(CommonBaseResponse commonBaseResponse) {
    }

    @Override
    public void onOTPFailure(String message) {
    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
    }

    @Override
    public void onLoginFailure(String message) {

    }

    /**
     * Runs with the server's logout reply. The status is compared case-insensitively, so "SUCCESS"
     * also counts as success.
     */
    @Override
    public void onLogoutSuccess(CommonBaseResponse commonBaseResponse) {
        Log.d("intent", "onLogoutSuccess: "+commonBaseResponse.getStatus());
        if("success".equalsIgnoreCase(commonBaseResponse.getStatus())) {
            Log.d("intent", "onLogoutSuccess: " + commonBaseResponse.getStatus());
            PathshalaApplication.getInstance().dismissProgressDialog();

            // Stored user values are overwritten with null, zero or false, and the user and
            // category keys are removed.
            isLogoutSuccess = true;
            pathshalaPreferences.addOrUpdateString("name", null);
            pathshalaPreferences.addOrUpdateInt("TC_ACCEPTED", 0);
            pathshalaPreferences.addOrUpdateString("access_token", null);
            pathshalaPreferences.addOrUpdateString("avatar", null);
            pathshalaPreferences.addOrUpdateBoolean("isUserLoggedIn",false);
            pathshalaPreferences.clearParticular("USER_ID");
            pathshalaPreferences.clearParticular("CATEGORY_DATA");
            pathshalaPreferences.clearParticular("CATEGORY_PREFERENCE_NAME_DATA");
            pathshalaPreferences.clearParticular("SELECTED_PREFERENCE_DATA_ID");
            pathshalaPreferences.clearParticular("CATEGORY_PREFERENCE_DATA");
        } else {
            // Any other status is a refused logout: shown as a failure, with the user kept.
            onLogoutFailure(commonBaseResponse.getMessage());
            return;
        }
        // The toast, the Hawk wipe and the full preference clear follow a confirmed logout. The
        // keys cleared one by one above are removed again here.
        Toast.makeText(PathshalaApplication.getInstance(),"You are logged out successfully.", Toast.LENGTH_LONG).show();
        Hawk.deleteAll();
        TelreTixPreferences telreTixPreferences = new TelreTixPreferences(this);
        telreTixPreferences.clearAllPrefs();
        if(isLogoutSuccess) {
            // ScreenNavigationUtill.launchActivity supplies the Intent for the screen shown after
            // logout. This screen then finishes, so Back does not return to the logged-out
            // profile.
            startActivity(ScreenNavigationUtill.launchActivity(this));
            finish();
        }


    }

    @Override
    public void onLogoutFailure(String message) {
        // Hides the progress dialog shown when logout was confirmed, then shows the server's
        // message with an OK button. isLogoutSuccess is false on this path, so neither dialog
        // callback navigates.
        PathshalaApplication.getInstance().dismissProgressDialog();

        mLoginDialog.showDialogCustom(0, R.string.lbl_dialog_title, message, android.R.string.ok, -1, 0, -1);
    }

    @Override
    public void onSocialValidationSuccess(SocialAuthResponse socialAuthResponse) {

    }

    @Override
    public void onSocialValidationFailure(String message) {

    }
    @Override
    public void onUserDataSuccess(UserResponse userResponse) {

    }

    @Override
    public void onUserDataFailure(String message) {
    }

    @Override
    public void onErrorCode(int errorCode, CommonBaseResponse commonBaseResponse) {
    }

    // Event on Cancel button
    @Override
    public void actionOnCancel(int actionType) {
        // After a successful logout, cancelling the dialog goes to the screen chosen by
        // ScreenNavigationUtill; otherwise it does nothing.
        Log.d("intent", "actionOnCancel: "+actionType);
        Log.d("intent", "actionOnOK: ");
            if(isLogoutSuccess) {
                startActivity(ScreenNavigationUtill.launchActivity(this));
                finish();
            }
    }

    @Override
    public void actionOnOK(int actionType) {
        Log.d("intent", "actionOnOK: ");
        // After a successful logout, OK goes straight to LoginActivity and finishes this screen.
        if(isLogoutSuccess) {
            startActivity(new Intent(ProfileActivity.this, LoginActivity.class));
            finish();
        }
    }
}
