/*
 * Shows one mock-test package, looked up by the id in the launching intent, and lets the student
 * follow its author, open the full test lists, unlock it through checkout, ask for a live
 * reminder, or rate it. A single Retrofit request loads the package, and assign_the_data_UI
 * spreads the response over the header, author card, rating bars, free and paid test lists and
 * reviews. Pull-to-refresh, onResume flags stored through HawkHandler, payment completion and a
 * submitted rating each clear both lists before reloading. The mIsReqSent flag keeps these
 * triggers from overlapping. The last response is also stored through HawkHandler for the view-all
 * screen.
 */
package com.telretix.app.mocktest.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.common.review.ReviewAdapter;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.mocktest.adapter.MockTestListAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package.PackageAuthor;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageStatusModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestAttempt;
import com.telretix.app.mocktest.util.ProceedToCheckoutDialog;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.notification.NotificationFirebaseUtil;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.ui.activity.BasePaymentActivity;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.CircleTransform;
import com.telretix.app.utils.DateFormatUtil;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.RatingDialog;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the callback target for the test-list adapters, the review adapter, the checkout dialog
 * and the rating dialog. Payment handling comes from BasePaymentActivity.
 */
public class MockPackageDetailActivity extends BasePaymentActivity implements
        ReviewAdapter.ReviewAdapterInterface, MockTestListAdapter.mocktestadapter_interface,
        ProceedToCheckoutDialog.DialogInterfaceListener, RatingDialog.RatingDialogInterface {

    private ImageView img_mock_test, image_author, img_follow, img_free_edit, img_paid_edit, img_user_rev_edit, img_author_large_size;
    private TextView priceText, txt_start_at, txt_enroll_last_date, txt_free_view_all, txt_paid_view_all,
            txtPaid, txtFree, txtAvailable_medium, txtFreeCount, txtPaidCount, tv_lbl_free, tv_lbl_paid, txt_validity_count,
            txt_unlock_package, txt_notify_me, txt_label_start_date, txt_actionbar_title, txtauthor_name, txt_author_name,
            txt_follwers_count, txt_rate_count, txt_user_rated_count, txt_total_rated, txt_tag_user_reviewed, txt_follow, txt_more;
    private RecyclerView user_reviewd_list, recycle_paid_test, recycle_free_test;
    private RatingBar rb_author, rb_overall_rating;
    private MockTestListAdapter free_mockTestListAdapter, paid_mockTestListAdapter;
    /**
     * package_id comes from the intent and is -1 when the extra is missing. author_Followers_count
     * is a local counter that the follow toggle changes before the server answers.
     */
    private Long package_id, author_Followers_count;
    private String Author_id, Author_name, Author_img;
    private ReviewAdapter user_reviewed_adapter;
    /**
     * isFollowed_author mirrors the follow button. isPushNotification changes where back
     * navigation leads.
     */
    private boolean isPushNotification, isFollowed_author;
    private ConstraintLayout cl_avg_rate_contr;
    private ProgressBar five_progress, four_progress, three_progress, two_progress, one_progress;
    private RelativeLayout follow_contr;
    /**
     * The package from the latest successful load. It is null until the first response arrives,
     * and the view-all listeners read it.
     */
    private MockPackageResponseModel mockPackageResponseModel_obj;
    /**
     * True while a detail request is in flight. Refresh and onResume check it so that a second
     * load cannot start and clear the lists under the running one.
     */
    private boolean mIsReqSent;
    private SwipeRefreshLayout pull_to_refresh;
    private View root_layout;

    /**
     * Set once the server reports a non-zero enrolled count. It is passed to the adapters and to
     * the paid view-all screen.
     */
    boolean isPayLimitReached;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_mock_package_detail);
        NotificationFirebaseUtil.callNotificationRead(MockPackageDetailActivity.this);
        findViewById(R.id.tv_cart).setVisibility(View.GONE);
        findViewById(R.id.filter).setVisibility(View.GONE);
        findViewById(R.id.searchImage).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.icon_view)).setImageResource(R.drawable.ic_arrow_back);
        findViewById(R.id.icon_view).setOnClickListener(view -> MockPackageDetailActivity.this.finish());
        txt_actionbar_title = findViewById(R.id.txt_actionbar_title);
        txt_actionbar_title.setVisibility(View.VISIBLE);
        findViewById(R.id.wishlist_icon).setVisibility(View.GONE);

        // Resets the cross-screen flags so that values left by an earlier visit do not make the
        // first onResume reload or show the review popup.
        HawkHandler.setMockInstructionCalled(false);
        HawkHandler.setViewALLMT_Updated(false);
        HawkHandler.setReviewPopupShow(false);
        root_layout = findViewById(R.id.root_layout);


        txtFree = findViewById(R.id.txt_free_test);
        txtPaid = findViewById(R.id.txt_paid_test);
        txtFreeCount = findViewById(R.id.txt_free_test_count);
        txtPaidCount = findViewById(R.id.txt_paid_test_count);
        follow_contr = findViewById(R.id.follow_contr);
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        txt_start_at = findViewById(R.id.txt_start_at);
        cl_avg_rate_contr = findViewById(R.id.cl_avg_rating_contr);
        txt_label_start_date = findViewById(R.id.txt_start);
        txtAvailable_medium = findViewById(R.id.txt_available_medium);
        img_mock_test = findViewById(R.id.img_mock_test);
        recycle_free_test = findViewById(R.id.recycler_free_test);
        recycle_paid_test = findViewById(R.id.recycler_paid_mock_test);
        txt_enroll_last_date = findViewById(R.id.txt_enroll_last_date);
        img_free_edit = findViewById(R.id.img_edit);
        img_paid_edit = findViewById(R.id.img_paid_edit);
        img_follow = findViewById(R.id.img_follow);
        txt_follow = findViewById(R.id.txt_folllow);
        txt_notify_me = findViewById(R.id.txt_notify_me);
        txt_free_view_all = findViewById(R.id.txt_free_all);
        txt_paid_view_all = findViewById(R.id.txtpaid_view_all);
        tv_lbl_free = findViewById(R.id.txt_tag_free_test);
        txtauthor_name = findViewById(R.id.txt_author_name);
        image_author = findViewById(R.id.img_author);
        txt_follwers_count = findViewById(R.id.txt_followers_count);
        tv_lbl_paid = findViewById(R.id.txt_tag_paid_mock_test);
        txt_validity_count = findViewById(R.id.txt_validity_count);
        txt_unlock_package = findViewById(R.id.txt_unlock_package);
        priceText = findViewById(R.id.priceText);
        rb_author = findViewById(R.id.rb_author);
        txt_total_rated = findViewById(R.id.txt_total_rated);
        txt_tag_user_reviewed = findViewById(R.id.txt_tag_latest_reviews);
        user_reviewd_list = findViewById(R.id.user_reviewd_list);
        img_user_rev_edit = findViewById(R.id.img_lr_edit);
        img_author_large_size = findViewById(R.id.img_author_large);
        txt_author_name = findViewById(R.id.author_name);
        txt_rate_count = findViewById(R.id.txt_total_rating);
        rb_overall_rating = findViewById(R.id.rb_avg_rating);
        five_progress = findViewById(R.id.five_star_progress);
        four_progress = findViewById(R.id.four_star_progress);
        three_progress = findViewById(R.id.three_star_progress);
        two_progress = findViewById(R.id.two_star_progress);
        one_progress = findViewById(R.id.one_star_progress);
        txt_user_rated_count = findViewById(R.id.txt_user_rated_count);
        txt_more = findViewById(R.id.txt_more);
        // Both adapters start empty and are filled by updateList after the response arrives. The
        // false argument is the same for free and paid lists.
        free_mockTestListAdapter = new MockTestListAdapter(this, new ArrayList<MockPackageDetailModel>(), false, MockPackageDetailActivity.this);
        recycle_free_test.setAdapter(free_mockTestListAdapter);
        paid_mockTestListAdapter = new MockTestListAdapter(this, new ArrayList<MockPackageDetailModel>(), false, MockPackageDetailActivity.this);
        recycle_paid_test.setAdapter(paid_mockTestListAdapter);
        // Rating widgets and the review list exist only when the application-level check passes.
        // user_reviewed_adapter is created only in that case, and the review block at the end of
        // assign_the_data_UI is guarded by the same check.
        if (PathshalaApplication.getInstance().isEduStoreApp()) {
            rb_author.setVisibility(View.VISIBLE);
            txt_total_rated.setVisibility(View.VISIBLE);
            cl_avg_rate_contr.setVisibility(View.VISIBLE);
            user_reviewed_adapter = new ReviewAdapter(this, new ArrayList<>(), this);
            user_reviewd_list.setAdapter(user_reviewed_adapter);
        } else {
            rb_author.setVisibility(View.GONE);
            txt_total_rated.setVisibility(View.GONE);
            cl_avg_rate_contr.setVisibility(View.GONE);
        }

        pull_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the load shows its own progress dialog.
                // Lists are cleared only when no request is running, so a pull during a load does
                // nothing.
                pull_to_refresh.setRefreshing(false);
                if (!mIsReqSent) {
                    free_mockTestListAdapter.clearList();
                    paid_mockTestListAdapter.clearList();
                    call_mock_package_dtl_api();
                }
            }
        });

        // Updates the counter, label and button before the request is sent. For example, at 5
        // followers an unfollow shows "4 followers", and an unfollow from 2 shows "1 follower".
        follow_contr.setOnClickListener(view -> {
            if (isFollowed_author) {
                author_Followers_count = author_Followers_count - 1;
            } else {
                author_Followers_count = author_Followers_count + 1;
            }

            // Only counts above one take the plural, so both 0 and 1 use "follower".
            if (author_Followers_count > 1) {
                txt_follwers_count.setText(String.format(Locale.ENGLISH, "%d followers", author_Followers_count));
            } else {
                txt_follwers_count.setText(String.format(Locale.ENGLISH, "%d follower", author_Followers_count));
            }

            isFollowed_author = !isFollowed_author;
            // Author_id is kept as a String and is parsed to a Long here. The flag passed in is
            // the new state after the toggle.
            HitFollowApi(MockPackageDetailActivity.this, Long.valueOf(Author_id), Author_name, isFollowed_author);
            setFollowView(isFollowed_author);
        });
        txt_paid_view_all.setOnClickListener(view -> {
            // The receiving screen reads the package and the paid list through HawkHandler, so
            // they are stored before it starts. The intent extras carry the paid lock state and
            // the pay-limit flag.
            HawkHandler.setPackageDetails(mockPackageResponseModel_obj);
            HawkHandler.setMockTestDetailList(mockPackageResponseModel_obj.getPackage_mocks_paid());
            Intent intent = new Intent(MockPackageDetailActivity.this, ViewAllMockTestActivity.class);
            intent.putExtra("package_id", package_id.longValue());
            intent.putExtra("isLock", paid_mockTestListAdapter.isLock());
            intent.putExtra("isPayLimitReached", isPayLimitReached);
            startActivity(intent);
        });
        txt_free_view_all.setOnClickListener(view -> {
            // The free view-all path stores the free list and sends only the package id, with no
            // lock or pay-limit extras.
            HawkHandler.setPackageDetails(mockPackageResponseModel_obj);
            HawkHandler.setMockTestDetailList(mockPackageResponseModel_obj.getPackageMocks_free());
            Intent intent = new Intent(MockPackageDetailActivity.this, ViewAllMockTestActivity.class);
            intent.putExtra("package_id", package_id.longValue());
            startActivity(intent);
        });

        if (getIntent() != null) {
            // A missing extra yields -1, and that value is still sent to the API.
            package_id = getIntent().getLongExtra("package_id", -1);
            isPushNotification = getIntent().getBooleanExtra("push_notification", false);
            Log.e("package_id", "package_id" + package_id);
            call_mock_package_dtl_api();
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a push notification, back finishes it and starts
        // HomeActivity instead of returning to whatever came before.
        if (isPushNotification) {
            Intent intent = new Intent(this, HomeActivity.class);
            this.finish();
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears both lists and reloads so that the unlocked state after payment comes from the
     * server.
     */
    public void Refresh_onPaymentDone() {
        free_mockTestListAdapter.clearList();
        paid_mockTestListAdapter.clearList();
        call_mock_package_dtl_api();
    }

    /**
     * Follows the given flag. The plus icon shows only while not following.
     */
    public void setFollowView(boolean isFollowed_author) {
        if (isFollowed_author) {
            txt_follow.setText("Following");
            img_follow.setVisibility(View.GONE);
        } else {
            txt_follow.setText("Follow");
            img_follow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when another screen has set one of the two HawkHandler flags and no request
        // is running. Both flags are cleared before the call so the reload happens once per
        // change.
        if (!mIsReqSent && (HawkHandler.isViewALLMT_Updated() || HawkHandler.isMockInstructionCalled())) {
            Log.e("Status", "View ALl update" + HawkHandler.isViewALLMT_Updated());
            Log.e("Status", "MockInstructionCalled" + HawkHandler.isMockInstructionCalled());
            HawkHandler.setMockInstructionCalled(false);
            HawkHandler.setViewALLMT_Updated(false);
            free_mockTestListAdapter.clearList();
            paid_mockTestListAdapter.clearList();
            call_mock_package_dtl_api();
        }
    }

    /**
     * Does nothing without a network connection. Otherwise it shows the progress dialog, marks the
     * request as sent and enqueues it.
     */
    private void call_mock_package_dtl_api() {
        if (NetworkUtil.checkNetworkStatus(this)) {
            mIsReqSent = true;
            PathshalaApplication.getInstance().showProgressDialog(this);
            Call<MockPackageStatusModel> call = CommunicationManager.getInstance().getMockPackageDetails(package_id);
            if (call != null) {
                call.enqueue(new Callback<MockPackageStatusModel>() {
                    @Override
                    public void onResponse(Call<MockPackageStatusModel> call, Response<MockPackageStatusModel> response) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        final MockPackageStatusModel mockPackageStatusModel = response.body();
                        // Fills the UI only when the body parsed, success is true and data is
                        // present. In every other case the dialog closes and the screen stays as
                        // it was, with root_layout possibly still hidden.
                        if (mockPackageStatusModel != null && mockPackageStatusModel.getSuccess() && mockPackageStatusModel.getData() != null) {
                            root_layout.setVisibility(View.VISIBLE);
                            assign_the_data_UI(mockPackageStatusModel.getData());
                        }
                        // The flag is cleared on every response, successful or not, so later
                        // refreshes are not blocked.
                        mIsReqSent = false;
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // On a network failure the only signs are the closed dialog and a log
                        // line. The lists cleared by the caller stay empty.
                        mIsReqSent = false;
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    private void setAuthorDetails(PackageAuthor packageAuthor) {
        Author_id = packageAuthor.getId();
        Author_name = packageAuthor.getName();
        txtauthor_name.setText(packageAuthor.getName());
        txt_author_name.setText(packageAuthor.getName());
        // The author counts as followed only when getFollowing_count is exactly 1.
        isFollowed_author = packageAuthor.getFollowing_count() == 1;
        setFollowView(isFollowed_author);
        // Re-seeds the local follower counter from the server on every load, replacing any
        // optimistic changes made by the follow toggle.
        author_Followers_count = Long.valueOf(packageAuthor.getFollower_count());

        if (packageAuthor.getPackageAuthorInfo() != null) {
            // The same profile picture goes to two views: a circular 100x100 copy for the author
            // row and an uncropped one for the large image. Both fall back to the default profile
            // drawable on error.
            Picasso.get().load("https://static.example/prod/images/profiles/" + packageAuthor.getPackageAuthorInfo().getProfile_pic()).resize(100, 100)
                    .error(R.drawable.profile_pic)
                    .transform(new CircleTransform(true))
                    .into(image_author);

            Picasso.get().load("https://static.example/prod/images/profiles/" + packageAuthor.getPackageAuthorInfo().getProfile_pic()).resize(100, 100)
                    .error(R.drawable.profile_pic)
                    .into(img_author_large_size);
        }


        // Uses the same singular and plural rule as the follow toggle.
        if (author_Followers_count > 1) {
            txt_follwers_count.setText(String.format(Locale.ENGLISH, "%d followers", author_Followers_count));
        } else {
            txt_follwers_count.setText(String.format(Locale.ENGLISH, "%d follower", author_Followers_count));
        }
    }

    @SuppressLint("CheckResult")
    private void assign_the_data_UI(final MockPackageResponseModel mockPackageResponseModel_obj) {
        // Kept in the field for the view-all listeners and call_notify_me, and also stored through
        // HawkHandler below.
        this.mockPackageResponseModel_obj = mockPackageResponseModel_obj;
        setActivityType(MockPackageDetailActivity.this,package_id,mockPackageResponseModel_obj.getTitle());

        HawkHandler.setPackageDetails(this.mockPackageResponseModel_obj);
        setAuthorDetails(mockPackageResponseModel_obj.getAuthor());

        // An empty rating leaves the widgets as they were. A value that cannot be parsed resets
        // all four to zero. "#.#" keeps at most one decimal, so "4.0" shows "4" and "3.66" shows
        // "3.7".
        if (!AppUtils.isEmpty(mockPackageResponseModel_obj.getRating())) {
            try {
                rb_author.setRating(Float.parseFloat(mockPackageResponseModel_obj.getRating()));
                txt_total_rated.setText(String.valueOf(new DecimalFormat("#.#").format(Double.parseDouble(mockPackageResponseModel_obj.getRating()))));
                rb_overall_rating.setRating(Float.parseFloat(mockPackageResponseModel_obj.getRating()));
                txt_rate_count.setText(String.valueOf(new DecimalFormat("#.#").format(Double.parseDouble(mockPackageResponseModel_obj.getRating()))));
            } catch (Exception e) {
                rb_author.setRating(0);
                txt_total_rated.setText("0.0");
                rb_overall_rating.setRating(0);
                txt_rate_count.setText("0.0");
            }
        }

        // The rating counts are turned into a string and parsed as JSON into a map from keys to
        // Doubles. "total_rating_count" goes into the label, and keys "1" to "5" become bar
        // values.
        if (mockPackageResponseModel_obj.getRating_count() != null) {
            Gson gson = new Gson();
            HashMap<String, Double> map = gson.fromJson(mockPackageResponseModel_obj.getRating_count().toString(), HashMap.class);
            txt_user_rated_count.setText(String.format("Based on %s ratings", (map.get("total_rating_count"))));
            // getPercentage turns each value into a rounded int, and a missing key gives 0.
            five_progress.setProgress(getPercentage(map.get("5")));
            four_progress.setProgress(getPercentage(map.get("4")));
            three_progress.setProgress(getPercentage(map.get("3")));
            two_progress.setProgress(getPercentage(map.get("2")));
            one_progress.setProgress(getPercentage(map.get("1")));
        }

        // The unlock button is shown only for a paid package that has not been checked out yet
        if (!mockPackageResponseModel_obj.getType().equalsIgnoreCase("paid") || (mockPackageResponseModel_obj.getStudentMocktestPackages().size() != 0 &&
                mockPackageResponseModel_obj.getStudentMocktestPackages().get(0).getCheckoutId() != null)) {
            txt_unlock_package.setVisibility(View.GONE);

            // This branch covers free packages and paid packages that already have a checkout. A
            // positive enrolled count locks the free list and marks the pay limit. The "Expired"
            // text is set on the unlock button, which this branch keeps hidden.
            if (mockPackageResponseModel_obj.getIs_enrolled_count() > 0) {
                isPayLimitReached = true;
                txt_unlock_package.setEnabled(false);
                free_mockTestListAdapter.setLock(true);
                free_mockTestListAdapter.isPayLimitReached(isPayLimitReached);
                txt_unlock_package.setText("Expired");
            }
        } else {

            txt_unlock_package.setVisibility(View.VISIBLE);

            // This branch covers an unpurchased paid package. A positive enrolled count disables
            // the button and shows "Expired". Otherwise the button starts checkout.
            if(mockPackageResponseModel_obj.getIs_enrolled_count() > 0) {
                isPayLimitReached = true;
                txt_unlock_package.setEnabled(false);
                paid_mockTestListAdapter.isPayLimitReached(isPayLimitReached);
                txt_unlock_package.setText("Expired");
            }

            else {
                txt_unlock_package.setEnabled(true);
                // The -1 plan id is ignored, because checkout_mocktest always requests a
                // transaction for the whole package.
                txt_unlock_package.setOnClickListener(view -> checkout_mocktest(-1));
            }
        }
        // Copies each attempt onto the matching test in both lists by mocktest id. For example, an
        // attempt for test 12 sets id, pass, percentage, score, status and type on test 12 only.
        for (MocktestAttempt mocktestAttempt : mockPackageResponseModel_obj.getMocktestAttempts()) {
            int counter = 0;
            for (MockPackageDetailModel model : mockPackageResponseModel_obj.getPackageMocks_free()) {
                if (mocktestAttempt.getMocktestId().equals(model.getMocktestId())) {
                    model.getMocktest().setMt_attempt_id(mocktestAttempt.getId());
                    model.getMocktest().setMt_attempt_pass(mocktestAttempt.getPass());
                    model.getMocktest().setMt_attempt_percentage(mocktestAttempt.getPercentage());
                    model.getMocktest().setMt_attempt_score(mocktestAttempt.getScore());
                    model.getMocktest().setMt_attempt_status(mocktestAttempt.getStatus());
                    model.getMocktest().setMt_attempt_type(mocktestAttempt.getType());
                } else {
                    // A test whose attempt id is -1 and that does not match the current attempt
                    // gets the "attempt now" label. This check runs again for each attempt in the
                    // outer loop.
                    if (model.getMocktest().getMt_attempt_id() != null && model.getMocktest().getMt_attempt_id().equals(-1l)) {
                        model.getMocktest().setMt_attempt_status(getResources().getString(R.string.attempt_now));
                    }
                }
                // Writes the same object back at its own index. The list stays in its original
                // order, and the setters above have already changed the model in place.
                mockPackageResponseModel_obj.getPackageMocks_free().set(counter, model);
                counter = counter + 1;
            }
            counter = 0;
            for (MockPackageDetailModel model : mockPackageResponseModel_obj.getPackage_mocks_paid()) {
                if (mocktestAttempt.getMocktestId().equals(model.getMocktestId())) {
                    model.getMocktest().setMt_attempt_id(mocktestAttempt.getId());
                    model.getMocktest().setMt_attempt_pass(mocktestAttempt.getPass());
                    model.getMocktest().setMt_attempt_percentage(mocktestAttempt.getPercentage());
                    model.getMocktest().setMt_attempt_score(mocktestAttempt.getScore());
                    model.getMocktest().setMt_attempt_status(mocktestAttempt.getStatus());
                    model.getMocktest().setMt_attempt_type(mocktestAttempt.getType());
                } else {
                    if (model.getMocktest().getMt_attempt_id() != null && model.getMocktest().getMt_attempt_id().equals(-1l)) {
                        model.getMocktest().setMt_attempt_status(getResources().getString(R.string.attempt_now));
                    }
                }
                mockPackageResponseModel_obj.getPackage_mocks_paid().set(counter, model);
                counter = counter + 1;
            }
        }

        txt_actionbar_title.setText(mockPackageResponseModel_obj.getTitle());
        // The end date fills the enrol-by label on every load. The start date and its label are
        // shown only for live packages.
        txt_enroll_last_date.setText(String.format("%s", DateFormatUtil.getFormattedDate(mockPackageResponseModel_obj.getEnd())));
        Log.d("getStart", mockPackageResponseModel_obj.getStart() + ":" + mockPackageResponseModel_obj.getLive());
        if (mockPackageResponseModel_obj.getLive()) {
            String date = DateFormatUtil.getFormattedDate(mockPackageResponseModel_obj.getStart());
            txt_start_at.setText(String.format("%s", date));
            txt_start_at.setVisibility(View.VISIBLE);
            txt_label_start_date.setVisibility(View.VISIBLE);

            // The notify-me button appears only when the student has no attempts. Its listener is
            // attached on every live load, whether it is shown or not.
            if (mockPackageResponseModel_obj.getMocktestAttempts() == null || mockPackageResponseModel_obj.getMocktestAttempts().size() == 0)
                txt_notify_me.setVisibility(View.VISIBLE);
            else txt_notify_me.setVisibility(View.GONE);


            txt_notify_me.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call_notify_me();
                }
            });
        }

        // Singular only at 1 or below: 30 gives "30 days" and 1 gives "1 day".
        if (mockPackageResponseModel_obj.getValidity() > 1) {
            txt_validity_count.setText(String.format(Locale.ENGLISH, "%s days", mockPackageResponseModel_obj.getValidity()));
        } else {
            txt_validity_count.setText(String.format(Locale.ENGLISH, "%s day", mockPackageResponseModel_obj.getValidity()));
        }

        // The type "free" wins over any price. A paid package with a price shows the rupee_symbol
        // string, a space and the price. Without a price it shows "Paid".
        if (mockPackageResponseModel_obj.getType().equalsIgnoreCase("free")) {
            priceText.setText("Free");
        } else if (mockPackageResponseModel_obj.getPrice() != null) {
            priceText.setText(String.format("%s%s%s", getString(R.string.rupee_symbol), " ", mockPackageResponseModel_obj.getPrice()));
        } else {
            priceText.setText("Paid");
        }

        // The medium label hides when the value is absent or empty. Nothing in this method shows
        // it again.
        if (mockPackageResponseModel_obj.getInstructionMediums() != null && !AppUtils.isEmpty(mockPackageResponseModel_obj.getInstructionMediums().getValue())) {
            txtAvailable_medium.setText(String.format("%s", mockPackageResponseModel_obj.getInstructionMediums().getValue()));
        } else {
            txtAvailable_medium.setVisibility(View.GONE);
        }

        RequestOptions requestOptions = new RequestOptions();
        // The dummy image is shown while loading and when loading fails. dontAnimate removes the
        // default transition.
        requestOptions.placeholder(R.drawable.dummy_mock_test).error(R.drawable.dummy_mock_test).dontAnimate();

        Glide.with(MockPackageDetailActivity.this)
                .setDefaultRequestOptions(requestOptions)
                .load(mockPackageResponseModel_obj.getHeaderUrl())
                .into(img_mock_test);

        // The label is singular only for exactly one test, so 3 tests show "Free Mock Tests" and
        // "3".
        if (mockPackageResponseModel_obj.getPackageMocks_free().size() > 0) {
            String str = "Tests";
            if (mockPackageResponseModel_obj.getPackageMocks_free().size() == 1)
                str = "Test";

            txtFree.setText(String.format("Free Mock %s", str));
            txtFreeCount.setText(String.format(Locale.ENGLISH, "%d", mockPackageResponseModel_obj.getPackageMocks_free().size()));

            // With free tests, the review popup is enabled only if the student has not rated and
            // the package has no paid tests. The paid block below runs later and overrides this
            // whenever paid tests exist.
            if (AppUtils.isEmpty(mockPackageResponseModel_obj.getHas_rated()) && AppUtils.isEmpty(mockPackageResponseModel_obj.getPackage_mocks_paid()))
                HawkHandler.setReviewPopupShow(true);
            else HawkHandler.setReviewPopupShow(false);
            // Live flag and dates are given to the adapter before updateList, so rows built from
            // the new list use them.
            free_mockTestListAdapter.setExtraData(mockPackageResponseModel_obj.getLive(), mockPackageResponseModel_obj.getStart(), mockPackageResponseModel_obj.getEnd());
            free_mockTestListAdapter.updateList(mockPackageResponseModel_obj.getPackageMocks_free());
            tv_lbl_free.setVisibility(View.VISIBLE);
            img_free_edit.setVisibility(View.VISIBLE);
            recycle_free_test.setVisibility(View.VISIBLE);
        } else {
            // These views are hidden but never shown again in this method. The recycler itself is
            // left as it is.
            txtFree.setVisibility(View.GONE);
            txtFreeCount.setVisibility(View.GONE);
            img_free_edit.setVisibility(View.GONE);
            txt_free_view_all.setVisibility(View.GONE);
            tv_lbl_free.setVisibility(View.GONE);
        }

        if (mockPackageResponseModel_obj.getPackage_mocks_paid().size() > 0) {
            String str = "Tests";
            if (mockPackageResponseModel_obj.getPackage_mocks_paid().size() == 1)
                str = "Test";

            txtPaid.setText(String.format("Paid Mock %s", str));
            txtPaidCount.setText(String.format(Locale.ENGLISH, "%d", mockPackageResponseModel_obj.getPackage_mocks_paid().size()));
            // Paid tests are locked unless the first student package has a checkout id. No student
            // packages means locked.
            if (!AppUtils.isEmpty(mockPackageResponseModel_obj.getStudentMocktestPackages()))
                paid_mockTestListAdapter.setLock(mockPackageResponseModel_obj.getStudentMocktestPackages().get(0).getCheckoutId() == null);
            else paid_mockTestListAdapter.setLock(true);

            // When paid tests exist, the popup depends only on whether the student has rated.
            if (AppUtils.isEmpty(mockPackageResponseModel_obj.getHas_rated()))
                HawkHandler.setReviewPopupShow(true);
            else HawkHandler.setReviewPopupShow(false);
            paid_mockTestListAdapter.setExtraData(mockPackageResponseModel_obj.getLive(), mockPackageResponseModel_obj.getStart(), mockPackageResponseModel_obj.getEnd());
            paid_mockTestListAdapter.updateList(mockPackageResponseModel_obj.getPackage_mocks_paid());
            tv_lbl_paid.setVisibility(View.VISIBLE);
            img_paid_edit.setVisibility(View.VISIBLE);
            recycle_paid_test.setVisibility(View.VISIBLE);
        } else {
            txtPaid.setVisibility(View.GONE);
            txtPaidCount.setVisibility(View.GONE);
            img_paid_edit.setVisibility(View.GONE);
            txt_paid_view_all.setVisibility(View.GONE);
            tv_lbl_paid.setVisibility(View.GONE);
        }

        if (PathshalaApplication.getInstance().isEduStoreApp()) {
            if (!AppUtils.isEmpty(mockPackageResponseModel_obj.getReview())) {
                // The old reviews are cleared first so that a reload does not append duplicates.
                user_reviewed_adapter.clearlist();
                user_reviewed_adapter.addToList(mockPackageResponseModel_obj.getReview());
                user_reviewd_list.setVisibility(View.VISIBLE);
                txt_tag_user_reviewed.setVisibility(View.VISIBLE);
                img_user_rev_edit.setVisibility(View.VISIBLE);
            } else {
                user_reviewd_list.setVisibility(View.GONE);
                txt_tag_user_reviewed.setVisibility(View.GONE);
                img_user_rev_edit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rounds half up and narrows to int, so 42.6 gives 43 and 42.4 gives 42. A null Double fails
     * on unboxing and is caught, giving 0.
     */
    public int getPercentage(Double d) {
        try {
            return (int) Math.round(d);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Requests a reminder for the live package using the loaded start date and title. It reads
     * mockPackageResponseModel_obj, so it relies on a completed load.
     */
    private void call_notify_me() {
        if (NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().showProgressDialog(this);
            Call<CommonBaseResponse> call = CommunicationManager.getInstance().setNotificationMockTestLive(package_id,
                    Author_id, mockPackageResponseModel_obj.getStart(), mockPackageResponseModel_obj.getTitle());
            if (call != null) {
                call.enqueue(new Callback<CommonBaseResponse>() {
                    @Override
                    public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        // A 200 shows the server's message. A 404 parses the error body for its
                        // message and only logs any parse failure. Any other code shows the
                        // generic error text.
                        if (response.code() == 200) {
                            final CommonBaseResponse commonBaseResponse = response.body();
                            if (commonBaseResponse != null && commonBaseResponse.getResponse() != null) {
                                Toast.makeText(MockPackageDetailActivity.this, commonBaseResponse.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.code() == 404) {
                            if (response.errorBody() != null) {
                                try {
                                    final CommonBaseResponse resObj = AppUtils.getErrorResponse(response.errorBody());
                                    Toast.makeText(MockPackageDetailActivity.this, resObj.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Log.e("IoException", "" + e.getMessage());
                                }
                            }
                        } else {
                            Toast.makeText(MockPackageDetailActivity.this, getResources().getString(R.string.label_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // On a transport failure nothing is shown to the user. The dialog closes
                        // and the error is logged.
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * The same postFollowUser endpoint serves both follow and unfollow. isFollowed only chooses
     * the toast text.
     */
    private void HitFollowApi(Context context, Long authorId, String author_name, boolean isFollowed) {
        if (NetworkUtil.checkNetworkStatus(context)) {
            Call<followBaseResponse> call = CommunicationManager.getInstance().postFollowUser(authorId);
            if (call != null) {
                call.enqueue(new Callback<followBaseResponse>() {
                    @Override
                    public void onResponse(Call<followBaseResponse> call, Response<followBaseResponse> response) {
                        // The count and button were already changed by the click listener. This
                        // callback only toasts on a 200, and on other codes or failures the
                        // optimistic state stays as it is.
                        if (response.code() == 200) {
                            if (isFollowed) {
                                Toast.makeText(context, "You  followed " + author_name, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "You  unfollowed " + author_name, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * The list adapters call this at the end of scrolling. This screen loads its lists in full, so
     * there is nothing more to fetch.
     */
    @Override
    public void onBottomReached() {

    }

    @Override
    public void checkout_mocktest(int mocktestPlanID) {
        call_get_transaction_id("package");
    }

    /**
     * Both dialog buttons defer entirely to BasePaymentActivity.
     */
    @Override
    public void onCheckOutClicked() {
        super.onCheckOutClicked();
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();
    }

    /**
     * Called by the rating dialog. It reloads so the new rating and the has-rated state come from
     * the server.
     */
    @Override
    public void onSubmitSuccess() {
        free_mockTestListAdapter.clearList();
        paid_mockTestListAdapter.clearList();
        call_mock_package_dtl_api();
    }

    @Override
    public void getStatus(Long mocktest_child_id) {

    }
}
