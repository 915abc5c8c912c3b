/*
 * Displays one course's catalogue page and lets the user share it, buy or enrol in it, or open it
 * once enrolled. onCreate binds the views, shows the shared progress dialog and starts loading.
 * For a logged-in user it first asks for enrolment status to pick the call-to-action buttons, then
 * loads the details; otherwise it loads the details directly. A successful detail response fills
 * the header, ratings, reviews, includes, requirements and price, builds the topic tree, and then
 * starts a tutor request. The four CTA views (price, add, go to cart, view course) are switched
 * between states by the enrolment callback, addToCart and showViewCourseButton. A course id held
 * by SplashActivity makes back, up and a failed load route to HomeActivity.
 */
package com.telretix.app.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.multilevelview.MultiLevelRecyclerView;
import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.common.review.ReviewAdapter;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.dynamicLink.DynamicLinkPresenter;
import com.telretix.app.dynamicLink.DynamicLinkUtil;
import com.telretix.app.home.viewmodel.CoursesDetailNonLoginVM;
import com.telretix.app.home.viewmodel.TutorDetailVM;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.mycourse.adapter.MultilevelChaptersAdapter;
import com.telretix.app.mycourse.analytics.CourseHawk;
import com.telretix.app.notification.NotificationFirebaseUtil;
import com.telretix.app.request.CartRequest;
import com.telretix.app.response.details.CourseDetailResponse;
import com.telretix.app.response.details.Include;
import com.telretix.app.response.details.Requirement;
import com.telretix.app.response.details.Topic;
import com.telretix.app.response.details.TopicChapter;
import com.telretix.app.response.tutor.TutorResponse;
import com.telretix.app.ui.activity.CartActivity;
import com.telretix.app.ui.activity.LoginActivity;
import com.telretix.app.ui.activity.PathshalaActivity;
import com.telretix.app.ui.activity.SplashActivity;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.CustomDialog;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.PathshalUtils;
import com.telretix.app.utils.PathshalaConstants;
import com.telretix.app.viewmodel.CartViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the three CTA buttons and as the dynamic-link, chapter-tree,
 * review and dialog callback target; the chapter-tree callbacks and actionOnOK have empty bodies.
 */
public class CourseDetailActivity extends PathshalaActivity implements
        View.OnClickListener, ReviewAdapter.ReviewAdapterInterface, DynamicLinkListener,
        MultilevelChaptersAdapter.MultiLevelItemClickListener, CustomDialog.OnDialogActionListener {

    private TextView mTextViewCourseName;
    private TextView mTextViewCourseDetail;
    private TextView mTextViewCourseRating;
    private TextView mTextViewEnrolled;
    private TextView mTextViewCourseDuration;
    private TextView mTextViewContentDuration;
    private TextView mTextViewLevel;
    private TextView mTextViewType;
    private TextView mTextViewTutor;
    private LinearLayout mLayoutIncludeRows;
    private LinearLayout mLayoutNeedRows;
    private TextView mTextViewAboutCourse;
    private TextView mTextViewPrice;
    /**
     * The CTA views from mTextViewPrice through mTextViewViewCourse are shown and hidden as a set,
     * so changing one state means updating all four together.
     */
    private TextView mTextViewAddToCart;
    private TextView mTextViewGoToCart;
    private TextView mTextViewViewCourse;
    private TextView mTextViewStudent;
    private TextView mTextViewTotalCourse;
    private TextView mTextViewTutorHeader;
    private LinearLayout mLayoutDetailScreen;
    private LinearLayout mLayoutViewIncludes;
    private LinearLayout mLayoutViewNeed;
    private LinearLayout mLayoutAddViewCart;
    private MultiLevelRecyclerView mRecyclerViewCourses;
    private ImageView mPlayVideo;
    private ImageView mImageViewPic, mImageViewPreview;
    private RelativeLayout tutorContainer;
    private ProgressBar progressBar;

    /**
     * Read from the "CourseId" extra with a fallback of 10. It is used for every request, the cart
     * membership check, sharing, and the hand-off to login and the detailed view.
     */
    private int mCourseId;
    /**
     * Both generic error paths show this dialog with request code 2719, which actionOnCancel
     * handles by finishing the screen.
     */
    private CustomDialog mErrorDialog;
    private TutorDetailVM tutorDetailVM;
    private CoursesDetailNonLoginVM coursesDetailNonLoginVM;
    private TextView mTextViewReview, mTextViewRating;
    private TextView validity, txt_author_name, txt_rate_count, txt_user_rated_count;
    private ImageView img_author_large_size;

    private RatingBar rb_overall_rating;
    private ProgressBar five_progress, four_progress, three_progress, two_progress, one_progress;
    private RecyclerView user_reviewd_list;
    private ReviewAdapter userReviewAdapter;
    /**
     * Holds the last response's has-rated state. setData updates it only in the store-app branch,
     * and onResume reads it to decide whether to reload.
     */
    private boolean response_has_rated;
    /**
     * The ratings block, shown only when isEduStoreApp is true.
     */
    private ConstraintLayout cl_rate_contr;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_course_detail);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setUpToolBar(getString(R.string.lbl_course_detail));

        initUI();
        NotificationFirebaseUtil.callNotificationRead(this);

        setListener();
        final Intent intent = getIntent();
        mErrorDialog = new CustomDialog(CourseDetailActivity.this);
        // Without the extra, the screen loads course 10.
        mCourseId = intent.getIntExtra("CourseId", 10);

        // Created once with an empty list. setData clears and refills it on each load, so a reload
        // from onResume replaces the reviews instead of appending to them.
        userReviewAdapter = new ReviewAdapter(this, new ArrayList<>(), this);

        // Both ViewModels are scoped to this activity, so the reload in onResume reuses the same
        // instances.
        coursesDetailNonLoginVM = ViewModelProviders.of(this).get(CoursesDetailNonLoginVM.class);
        tutorDetailVM = ViewModelProviders.of(this).get(TutorDetailVM.class);

        // Dismissed by setupCourseContentRecyclerView after a successful detail load, by the
        // null branch of detailAPICall, or at once when offline (nothing is requested then).
        PathshalaApplication.getInstance().showProgressDialog(this);

        // Logged-in users need the enrolment check first because it sets the CTA visibility.
        // Guests keep the layout defaults, with the button text coming from setCTAData.
        if (PathshalaApplication.getInstance().isUserLoggedIn()) {
            detailLoginFlow(mCourseId, coursesDetailNonLoginVM, tutorDetailVM);
        } else {
            detailAPICall(mCourseId, coursesDetailNonLoginVM, tutorDetailVM);
        }
        if (!NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().dismissProgressDialog();
        }

        // The presenter is given this activity, which implements DynamicLinkListener. The success
        // callback opens the share sheet, and nothing happens while offline.
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.checkNetworkStatus(CourseDetailActivity.this)) {
                    DynamicLinkPresenter dynamicLinkPresenter = new DynamicLinkUtil();
                    dynamicLinkPresenter.Initialise(CourseDetailActivity.this);
                    dynamicLinkPresenter.SetCourseDetailUrl(String.valueOf(mCourseId));
                    dynamicLinkPresenter.GenerateDynamicLink();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the details after the user has rated the course elsewhere, but only if the last
        // response did not already report a rating, so the new rating and review appear.
        if (CourseHawk.isUserRated() && !response_has_rated) {
            detailAPICall(mCourseId, coursesDetailNonLoginVM, tutorDetailVM);
        }

    }

    /**
     * Must run after setContentView and before setListener, because setListener dereferences the
     * CTA views bound here.
     */
    private void initUI() {

        mTextViewCourseName = findViewById(R.id.tv_course_name);
        mTextViewCourseDetail = findViewById(R.id.tv_course_des);
        mTextViewCourseRating = findViewById(R.id.tv_course_rating);
        mTextViewEnrolled = findViewById(R.id.tv_course_enroll);
        mTextViewCourseDuration = findViewById(R.id.tv_course_duration);
        mTextViewContentDuration = findViewById(R.id.tv_content_duration);
        mTextViewLevel = findViewById(R.id.tv_course_level);
        mTextViewType = findViewById(R.id.tv_course_type);
        mTextViewTutor = findViewById(R.id.tv_course_tutor);
        mTextViewAboutCourse = findViewById(R.id.tv_about_course);
        mTextViewPrice = findViewById(R.id.tv_price);
        mTextViewAddToCart = findViewById(R.id.tv_add_to_cart);
        mTextViewGoToCart = findViewById(R.id.tv_go_to_cart);
        mTextViewViewCourse = findViewById(R.id.tv_view_course);
        mLayoutIncludeRows = findViewById(R.id.recycler_view_include);
        mLayoutNeedRows = findViewById(R.id.recycler_view_need);
        mLayoutViewIncludes = findViewById(R.id.ll_includes);
        mLayoutViewNeed = findViewById(R.id.ll_need);
        mLayoutDetailScreen = findViewById(R.id.ll_course_detail);
        mImageViewPic = findViewById(R.id.iv_tutor_pic);
        mTextViewTutorHeader = findViewById(R.id.tv_tutor);
        mTextViewStudent = findViewById(R.id.tv_student);
        mTextViewTotalCourse = findViewById(R.id.tv_total_course);
        mTextViewRating = findViewById(R.id.tv_tutor_rating);
        mTextViewReview = findViewById(R.id.tv_review);
        mImageViewPreview = findViewById(R.id.iv_course_preview);
        mLayoutAddViewCart = findViewById(R.id.layout_add_view_cart);
        mRecyclerViewCourses = findViewById(R.id.recycler_course_list);
        mPlayVideo = findViewById(R.id.play_preview);
        tutorContainer = findViewById(R.id.tutor_container);
        progressBar = findViewById(R.id.progress_bar);
        validity = findViewById(R.id.tv_course_validity);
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
        user_reviewd_list = findViewById(R.id.user_reviewd_list);
        cl_rate_contr = findViewById(R.id.cl_avg_rating_contr);
    }

    private void setListener() {
        mTextViewAddToCart.setOnClickListener(this);
        mTextViewGoToCart.setOnClickListener(this);
        mTextViewViewCourse.setOnClickListener(this);
    }

    /**
     * Does nothing offline; onCreate's offline check then dismisses the progress dialog. A
     * non-null enrolment response means the user is enrolled and sees only "view course".
     * Otherwise the locally kept cart list decides between "go to cart" and "add to cart", with
     * the price shown in both cases.
     */
    private void detailLoginFlow(final int courseId, final CoursesDetailNonLoginVM viewModel, final TutorDetailVM tutorDetailVM) {
        if (NetworkUtil.checkNetworkStatus(this)) {
            viewModel.getCourseEnrollStatus(courseId).observe(this, response -> {
                if (response != null) {
                    mTextViewPrice.setVisibility(View.GONE);
                    mTextViewAddToCart.setVisibility(View.GONE);
                    mTextViewGoToCart.setVisibility(View.GONE);
                    mTextViewViewCourse.setVisibility(View.VISIBLE);
                } else if (isCourseAddedToCart()) {
                    mTextViewPrice.setVisibility(View.VISIBLE);
                    mTextViewAddToCart.setVisibility(View.GONE);
                    mTextViewGoToCart.setVisibility(View.VISIBLE);
                    mTextViewViewCourse.setVisibility(View.GONE);
                } else {
                    mTextViewPrice.setVisibility(View.VISIBLE);
                    mTextViewAddToCart.setVisibility(View.VISIBLE);
                    mTextViewGoToCart.setVisibility(View.GONE);
                    mTextViewViewCourse.setVisibility(View.GONE);
                }
                // The detail request is chained inside this observer, so each emission of the
                // enrolment LiveData starts another detail load.
                detailAPICall(courseId, viewModel, tutorDetailVM);
            });
        }
    }

    /**
     * On success, the details are rendered before the tutor request starts, because the tutor is
     * looked up by the response's user id. On a null response, the progress dialog is dismissed
     * here because setupCourseContentRecyclerView never runs.
     */
    private void detailAPICall(final int courseId, final CoursesDetailNonLoginVM viewModel, final TutorDetailVM tutorDetailVM) {
        if (NetworkUtil.checkNetworkStatus(this)) {
            viewModel.getCourseDetailNonLogin(courseId, false).observe(this, new Observer<CourseDetailResponse>() {
                @Override
                public void onChanged(CourseDetailResponse response) {
                    if (response != null) {
                        setData(response);
                        setupCourseContentRecyclerView(response);
                        // This inline spinner covers only the tutor load. The tutor callback hides
                        // it on both success and failure.
                        progressBar.setVisibility(View.VISIBLE);
                        if (NetworkUtil.checkNetworkStatus(CourseDetailActivity.this)) {
                            tutorDetailVM.getTutorDetails(response.getUserId()).observe(CourseDetailActivity.this, new Observer<TutorResponse>() {
                                @Override
                                public void onChanged(TutorResponse tutorResponse) {
                                    if (tutorResponse != null) {
                                        setTutorData(tutorResponse);
                                    } else {
                                        // A failed tutor load leaves tutorContainer hidden.
                                        // Cancelling this dialog closes the screen through request
                                        // code 2719.
                                        mErrorDialog.showDialogCustom(0, R.string.lbl_dialog_title, getString(R.string.generic_error_msg),
                                                android.R.string.ok, -1, 2719, -1);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        // When SplashActivity still holds a course id, a failed load sends the
                        // user to HomeActivity and closes this screen instead of showing the error
                        // dialog.
                        if (SplashActivity.getCourse_id() != null) {
                            Intent intent = new Intent(CourseDetailActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            mErrorDialog.showDialogCustom(0, R.string.lbl_dialog_title, getString(R.string.generic_error_msg),
                                    android.R.string.ok, -1, 2719, -1);
                        }

                        PathshalaApplication.getInstance().dismissProgressDialog();
                    }
                }
            });
        }
        // This re-attaches the same three click listeners. Setting a view's listener replaces the
        // previous one, so the repeat adds no second handler.
        setListener();
    }

    /**
     * Builds a tree with topics at the top, each topic's chapters followed by its quizzes beneath
     * it, and each chapter's videos beneath the chapter. Quizzes get no children. Expects
     * getTopics to return a list.
     */
    private void setupCourseContentRecyclerView(CourseDetailResponse response) {

        List<Topic> topics = response.getTopics();
        mRecyclerViewCourses.setLayoutManager(new LinearLayoutManager(this));
        List<RecyclerViewItem> recyclerViewItems = new ArrayList<>();
        for (Topic topic : topics) {
            List<RecyclerViewItem> topicList = new ArrayList<>();
            topicList.addAll(topic.getChapters());
            topicList.addAll(topic.getQuizzes());
            topic.addChildren(topicList);

            for (TopicChapter chapter : topic.getChapters()) {
                chapter.addChildren(new ArrayList<RecyclerViewItem>(chapter.getVideos()));
            }

            recyclerViewItems.add(topic);
        }
        // With no topics, no adapter is attached, but the detail layout and the CTA bar are still
        // revealed and the dialog is dismissed.
        if (recyclerViewItems.size() > 0) {
            MultilevelChaptersAdapter adapter = new MultilevelChaptersAdapter(this, recyclerViewItems, mRecyclerViewCourses, this, false);
            mRecyclerViewCourses.setAdapter(adapter);
            mRecyclerViewCourses.removeItemClickListeners();
        }

        // This is the only place the detail layout and CTA bar are made visible, so they stay
        // hidden until the first successful load.
        mLayoutDetailScreen.setVisibility(View.VISIBLE);
        mLayoutAddViewCart.setVisibility(View.VISIBLE);
        PathshalaApplication.getInstance().dismissProgressDialog();
    }


    /**
     * Rounds to the nearest whole number with Math.round, so 62.5 gives 63 and 62.4 gives 62. A
     * null value throws on unboxing, and the exception is caught to return 0.
     */
    public int getPercentage(Double value) {

        int percentage_rated;
        try {
            percentage_rated = (int) Math.round(value);
        } catch (Exception ex) {
            return 0;
        }

        return percentage_rated;
    }

    private void setData(final CourseDetailResponse courseDetailResponse) {
        mTextViewCourseName.setText(courseDetailResponse.getCourseName());
        mTextViewCourseDetail.setText(courseDetailResponse.getDescription());

        if (PathshalaApplication.getInstance().isEduStoreApp()) {
            cl_rate_contr.setVisibility(View.VISIBLE);

            // Relies on the rating count's toString() yielding JSON. Gson parses numbers in an
            // untyped map as Double, which is why the entries for keys "5" to "1" are cast to
            // Double. %s prints the total as a Double, so 12 appears as 12.0.
            if (courseDetailResponse.getRating_count() != null) {
                Gson gson = new Gson();
                HashMap rating_count = gson.fromJson(courseDetailResponse.getRating_count().toString(), HashMap.class);

                txt_user_rated_count.setText(String.format("Based on %s ratings", rating_count.get("total_rating_count")));
                five_progress.setProgress(getPercentage((Double) rating_count.get("5")));
                four_progress.setProgress(getPercentage((Double) rating_count.get("4")));
                three_progress.setProgress(getPercentage((Double) rating_count.get("3")));
                two_progress.setProgress(getPercentage((Double) rating_count.get("2")));
                one_progress.setProgress(getPercentage((Double) rating_count.get("1")));

            }

            // An empty or absent has-rated value counts as not rated, and that lets onResume
            // reload after a rating.
            if (AppUtils.isEmpty(courseDetailResponse.getHas_rated())) {
                response_has_rated = false;
            } else {
                response_has_rated = true;
            }

            // The header tag and the list are shown or hidden together, based on whether the
            // response carries reviews.
            if (!AppUtils.isEmpty(courseDetailResponse.getReview())) {
                findViewById(R.id.txt_tag_latest_reviews).setVisibility(View.VISIBLE);
                userReviewAdapter.clearlist();
                userReviewAdapter.addToList(courseDetailResponse.getReview());
                user_reviewd_list.setAdapter(userReviewAdapter);
                findViewById(R.id.txt_tag_latest_reviews).setVisibility(View.VISIBLE);
                user_reviewd_list.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.txt_tag_latest_reviews).setVisibility(View.GONE);
                user_reviewd_list.setVisibility(View.GONE);
            }
        } else {
            cl_rate_contr.setVisibility(View.GONE);
        }


        // Uses the first aggregate entry. A value that cannot be parsed shows 0 stars and "0.0".
        // "#.0" keeps one decimal and drops a leading zero, so "4.36" shows "4.4" and "0.5" shows
        // ".5".
        if (!AppUtils.isEmpty(courseDetailResponse.getAvgRating())) {
            try {
                rb_overall_rating.setRating(Float.parseFloat(courseDetailResponse.getAvgRating().get(0).getAggregate()));
                txt_rate_count.setText(new DecimalFormat("#.0").format(Double.parseDouble(courseDetailResponse.getAvgRating().get(0).getAggregate())));
            } catch (Exception ex) {
                rb_overall_rating.setRating(0);
                txt_rate_count.setText("0.0");
            }

        }
        // The header rating is cut to three characters, so "4.3333" becomes "4.3" and "4" stays
        // "4". A missing list or a null aggregate leaves "0.0".
        String rating = "0.0";
        if (!AppUtils.isEmpty(courseDetailResponse.getAvgRating()) && courseDetailResponse.getAvgRating().get(0).getAggregate() != null) {
            rating = courseDetailResponse.getAvgRating().get(0).getAggregate();
            if (rating.length() > 3) {
                rating = rating.substring(0, 3);
            }
        }
        mTextViewCourseRating.setText(rating);
        mTextViewEnrolled.setText("0 Enrolled");

        StringBuilder timeBuilder = new StringBuilder();
        // Needs a first duration entry with a non-null total. The result reads like "12 Lectures
        // (formatted total)". The short duration view gets only the formatted total, and without
        // data it shows "0" and an empty content line.
        if (!AppUtils.isEmpty(courseDetailResponse.getVideosDuration()) && null != courseDetailResponse.getVideosDuration().get(0).getTotalDuration()) {
            String duration = "0";
            timeBuilder.append(courseDetailResponse.getVideosCount());
            timeBuilder.append(" ");
            timeBuilder.append("Lectures");
            timeBuilder.append(" ");
            timeBuilder.append("(");
            if (AppUtils.isEmpty(courseDetailResponse.getVideosDuration())) {
                timeBuilder.append("0.0");
            } else {
                timeBuilder.append(AppUtils.getFormattedTimeString(courseDetailResponse.getVideosDuration().get(0).getTotalDuration().doubleValue()));
                duration = AppUtils.getFormattedTimeString(courseDetailResponse.getVideosDuration().get(0).getTotalDuration());
            }
            timeBuilder.append(")");
            mTextViewCourseDuration.setText(duration);
            mTextViewContentDuration.setText(timeBuilder.toString());
        } else {
            mTextViewCourseDuration.setText("0");
            mTextViewContentDuration.setText("");
        }
        // A missing or failing course image falls back to the default profile drawable, with no
        // fade-in.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_profile_default);
        requestOptions.error(R.drawable.ic_profile_default);
        requestOptions.dontAnimate();
        Glide.with(this)
                .setDefaultRequestOptions(requestOptions)
                .load("https://cdn.example/prod/images/courses/" + courseDetailResponse.getImage())
                .into(mImageViewPreview);
        // Expects the customer type, course type and author to be present; each value is appended
        // after its string-resource label.
        mTextViewLevel.setText(getString(R.string.lbl_level) + courseDetailResponse.getCustomerType().getValue());
        mTextViewType.setText(getString(R.string.lbl_type_of) + courseDetailResponse.getCourseType().getValue());
        mTextViewTutor.setText(getString(R.string.lbl_tutor_c) + " " +
                courseDetailResponse.getAuthor().getName());
        mTextViewAboutCourse.setText(courseDetailResponse.getAbout());
        // The stream URL is preferred over the intro video, and either one is passed under
        // "intro_video". When both are null or empty, the tap does nothing.
        mPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((courseDetailResponse.getIntroVideo() != null && !courseDetailResponse.getIntroVideo().isEmpty())
                        || (courseDetailResponse.getStreamUrl() != null && !courseDetailResponse.getStreamUrl().isEmpty())) {
                    Log.d("url", "onClick: " + courseDetailResponse.getIntroVideo());
                    Intent intent = new Intent(CourseDetailActivity.this, FullScreenVideoViewActivity.class);
                    if (courseDetailResponse.getStreamUrl() != null && !courseDetailResponse.getStreamUrl().isEmpty())
                        intent.putExtra("intro_video", courseDetailResponse.getStreamUrl());
                    else
                        intent.putExtra("intro_video", courseDetailResponse.getIntroVideo());
                    startActivity(intent);
                }
            }
        });

        // setCTAData writes the add button's text, which addToCart later compares against
        // lbl_add_to_cart to choose between cart and enrolment.
        setIncludes(courseDetailResponse);
        setBasicRequirement(courseDetailResponse);
        setCTAData(courseDetailResponse);

        // Shows the validity in months. A null validity hides the view, and nothing in this class
        // makes it visible again.
        if (courseDetailResponse.getValidity() != null) {
            validity.setText("Validity - " + courseDetailResponse.getValidity() + " Months");
        } else {
            validity.setVisibility(View.GONE);
        }
    }

    /**
     * Clears old rows first, so a reload does not duplicate them. Then it adds one bulleted
     * TextView per requirement, whose id is its index in the list. The padding values are raw
     * pixels.
     */
    private void setBasicRequirement(final CourseDetailResponse courseDetailResponse) {
        if (!AppUtils.isEmpty(courseDetailResponse.getRequirements())) {
            mLayoutViewNeed.setVisibility(View.VISIBLE);
            List<Requirement> reqList = courseDetailResponse.getRequirements();
            mLayoutNeedRows.removeAllViews();

            for (int i = 0; i < reqList.size(); i++) {
                TextView rowTextView = new TextView(this);

                // set some properties of rowTextView
                rowTextView.setId(i);
                rowTextView.setPadding(20, 15, 10, 15);
                rowTextView.setGravity(Gravity.LEFT);
                rowTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(rowTextView.getContext(), R.drawable.ic_dot_and_circle), null, null, null);
                rowTextView.setCompoundDrawablePadding(15);

                // add the textview to the linearlayout
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                rowTextView.setText(reqList.get(i).getValue());
                mLayoutNeedRows.addView(rowTextView, params);
            }
        } else {
            mLayoutViewNeed.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rebuild pattern as setBasicRequirement, for the course's includes list, and
     * hides the section when the list is empty.
     */
    private void setIncludes(final CourseDetailResponse courseDetailResponse) {
        if (!AppUtils.isEmpty(courseDetailResponse.getIncludes())) {
            mLayoutViewIncludes.setVisibility(View.VISIBLE);
            List<Include> includeList = courseDetailResponse.getIncludes();
            mLayoutIncludeRows.removeAllViews();

            for (int i = 0; i < includeList.size(); i++) {
                TextView rowTextView = new TextView(this);

                // set some properties of rowTextView
                rowTextView.setId(i);
                rowTextView.setPadding(20, 15, 10, 15);
                rowTextView.setGravity(Gravity.LEFT);
                rowTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(rowTextView.getContext(), R.drawable.ic_dot_and_circle), null, null, null);
                rowTextView.setCompoundDrawablePadding(15);

                // add the textview to the linearlayout
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                rowTextView.setText(includeList.get(i).getValue());

                mLayoutIncludeRows.addView(rowTextView, params);
            }
        } else {
            mLayoutViewIncludes.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the payment mode "Paid" case-insensitively and expects a non-null mode. A paid
     * course with amount "499" shows the rupee symbol followed by 499, and a null amount shows 0.
     * Every other mode shows the enrol label and the free text.
     */
    private void setCTAData(final CourseDetailResponse courseDetailResponse) {

        if (courseDetailResponse.getPaymentMode().equalsIgnoreCase("Paid")) {
            mTextViewAddToCart.setText(getString(R.string.lbl_add_to_cart));
            String price = courseDetailResponse.getAmount() != null ? courseDetailResponse.getAmount() : "0";

            mTextViewPrice.setText(getString(R.string.rupee_symbol) + price);
        } else {
            mTextViewAddToCart.setText(getString(R.string.course_enroll));
            mTextViewPrice.setText(getString(R.string.free));
        }
    }

    /**
     * Loads the same profile picture into both the small and the large image. The student count is
     * hidden, the rating text is fixed, and the course total is the size of the published-courses
     * list.
     */
    private void setTutorData(final TutorResponse tutorResponse) {
        if (tutorResponse != null) {
            tutorContainer.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_profile_default);
            requestOptions.error(R.drawable.ic_profile_default);
            requestOptions.dontAnimate();

            Glide.with(this)
                    .setDefaultRequestOptions(requestOptions)
                    .load("https://cdn.example/prod/images/profiles/" + tutorResponse.getPic())
                    .into(mImageViewPic);
            mTextViewTutorHeader.setText(getString(R.string.lbl_tutor_c) + " " +
                    tutorResponse.getName());

            Glide.with(this)
                    .setDefaultRequestOptions(requestOptions)
                    .load("https://cdn.example/prod/images/profiles/" + tutorResponse.getPic())
                    .into(img_author_large_size);

            txt_author_name.setText(tutorResponse.getName());
            mTextViewStudent.setText("3000 Students");
            mTextViewStudent.setVisibility(View.GONE);
            mTextViewTotalCourse.setText(tutorResponse.getPublishedCourses().size()+ " Courses");
            mTextViewRating.setText("5 Rating");
            mTextViewReview.setText(tutorResponse.getReviewsCount() + " Reviews");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_to_cart:
                // Guests are sent to login with the course id, and the origin is recorded as
                // COURSE_DETAIL in PathshalUtils.
                if (PathshalaApplication.getInstance().isUserLoggedIn()) {
                    addToCart();
                } else {
                    PathshalUtils.setNavigatedFromActivity(PathshalaConstants.ActivityType.COURSE_DETAIL);
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("CourseId", mCourseId);
                    startActivity(intent);
                }
                break;
            // Opens the cart and closes this screen, so returning from the cart does not land back
            // here.
            case R.id.tv_go_to_cart:
                goToCart();
                finish();
                break;
            case R.id.tv_view_course:
                launchCourseDetailedViewActivity(mCourseId);
                break;
        }
    }

    /**
     * Runs only when online. It clears the three SplashActivity ids first, so back, up and
     * failed-load handling here stop routing to HomeActivity afterwards.
     */
    private void launchCourseDetailedViewActivity(int courseId) {
        if (NetworkUtil.checkNetworkStatus(this)) {
            NotificationIdToNull();
            Intent mIntent = new Intent(this, CourseDetailedViewActivity.class);
            mIntent.putExtra("CourseId", courseId);
            startActivity(mIntent);
        }
    }

    private void NotificationIdToNull() {

        SplashActivity.setQuizeId(null);
        SplashActivity.setVideoId(null);
        SplashActivity.setCourse_id(null);
    }

    /**
     * The button text decides the request. When it matches lbl_add_to_cart, which happens only for
     * paid courses, the request goes to "cart" with a type id and type "course". Otherwise it goes
     * to "enroll/course" with a course id. A free course therefore enrols directly and then shows
     * "view course".
     */
    private void addToCart() {
        if (NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().showProgressDialog(this);
            String action = "enroll/course";
            CartRequest cartRequest = new CartRequest();
            boolean isPaidCourse = false;
            if (mTextViewAddToCart.getText().toString().equalsIgnoreCase(getString(R.string.lbl_add_to_cart))) {
                action = "cart";
                isPaidCourse = true;
                cartRequest.setTypeId(String.valueOf(mCourseId));
                cartRequest.setType("course");
            } else {
                cartRequest.setCourseId(String.valueOf(mCourseId));
            }
            final boolean finalIsPaidCourse = isPaidCourse;

            CartViewModel viewModel = ViewModelProviders.of(this).get(CartViewModel.class);
            // A null response changes nothing but still dismisses the progress dialog. A paid
            // success records the id in the app's cart list, which isCourseAddedToCart reads. A
            // 409 code shows a toast on top of the same button change.
            viewModel.addToCart(cartRequest, action).observe(this, response -> {
                if (response != null) {
                    mTextViewAddToCart.setVisibility(View.GONE);
                    if (finalIsPaidCourse) {
                        PathshalaApplication.getInstance().addToCart(String.valueOf(mCourseId));
                        mTextViewGoToCart.setVisibility(View.VISIBLE);
                        mTextViewViewCourse.setVisibility(View.GONE);
                    } else {
                        mTextViewPrice.setVisibility(View.GONE);
                        mTextViewGoToCart.setVisibility(View.GONE);
                        mTextViewViewCourse.setVisibility(View.VISIBLE);
                    }
                    if (response.getCode() == 409) {
                        Toast.makeText(CourseDetailActivity.this, "Course already added to the cart", Toast.LENGTH_SHORT).show();
                    }


                }
                PathshalaApplication.getInstance().dismissProgressDialog();
            });
        }
    }

    private void goToCart() {
        startActivity(new Intent(CourseDetailActivity.this, CartActivity.class));
    }

    /**
     * Applies the same HomeActivity routing as back, then consumes the up action. Every other menu
     * item is left unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (SplashActivity.getCourse_id() != null) {
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * Scans the locally kept cart ids case-insensitively for this course. It returns false when
     * AppUtils.isEmpty reports the list empty.
     */
    private boolean isCourseAddedToCart() {
        List<String> cartList = PathshalaApplication.getInstance().getCartList();
        if (!AppUtils.isEmpty(cartList)) {
            for (int i = 0; i < cartList.size(); i++) {
                if (cartList.get(i).equalsIgnoreCase(String.valueOf(mCourseId))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When SplashActivity holds a course id, HomeActivity is started before the default back
     * handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (SplashActivity.getCourse_id() != null) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onDownloadTapped(RecyclerViewItem item) {

    }

    @Override
    public void onMyCoursesTapped(RecyclerViewItem item) {

    }

    @Override
    public void onBottomReached() {

    }

    /**
     * Puts the CTA bar into the enrolled state, the same one detailLoginFlow sets for a non-null
     * enrolment response.
     */
    public void showViewCourseButton() {
        mTextViewPrice.setVisibility(View.GONE);
        mTextViewAddToCart.setVisibility(View.GONE);
        mTextViewGoToCart.setVisibility(View.GONE);
        mTextViewViewCourse.setVisibility(View.VISIBLE);
    }

    @Override
    public void actionOnOK(int requestCode) {

    }

    /**
     * Request code 2719 is used by both error dialogs, so cancelling either one closes this
     * screen.
     */
    @Override
    public void actionOnCancel(int requestCode) {
        switch (requestCode) {
            case 2719:
                finish();
                break;
        }
    }

    /**
     * Sends the short link as plain text with ACTION_SEND, without wrapping the intent in a
     * chooser.
     */
    @Override
    public void OnDynamicLinkSuccessListener(String shortLink) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: " + shortLink);
        share.setType("text/plain");
        startActivity(share);
    }

    @Override
    public void OnDynamicLinkFailureListener(String message) {
        PathshalaApplication.getInstance().dismissProgressDialog();
    }
}
