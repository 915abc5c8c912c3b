/*
 * Shows a quiz's summary before it is taken, then opens either the question screen or the result
 * screen. On creation it reads a quiz id and an entry-point flag from the launching Intent and
 * asks QuizPresenterImpl for the quiz using the application token. The presenter answers through
 * onQuizSuccess, which fills the summary fields and stores the duration, or through onQuizError or
 * onQuizSuccessEmpty, which close the progress dialog and show a message. The stored duration is
 * later passed, in milliseconds, to QuizQuesAnswerFragment. When the quiz carries a user, an
 * author panel is filled, and tapping it toggles the follow state locally and posts the change
 * through CommunicationManager.
 */
package com.telretix.app.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.account.fragment.QuizQuesAnswerFragment;
import com.telretix.app.account.model.attampts.AttemptResponse;
import com.telretix.app.account.model.attampts.QuizAttemptsResponse;
import com.telretix.app.account.model.quiz.StartQuizResponse;
import com.telretix.app.account.model.review.ReviewQuizResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.ebook.Model.User;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.listener.QuizViewListener;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.notification.NotificationFirebaseUtil;
import com.telretix.app.presenter.QuizPresenter;
import com.telretix.app.presenter.QuizPresenterImpl;
import com.telretix.app.ui.activity.PathshalaActivity;
import com.telretix.app.ui.activity.SplashActivity;
import com.telretix.app.utils.CustomDialog;
import com.telretix.app.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the presenter's view callback and as the dialog listener. Only onQuizSuccess,
 * onQuizSuccessEmpty and onQuizError have bodies; the attempt, submit and review callbacks and
 * both dialog actions are empty.
 */
public class QuizIntroductionActivity extends PathshalaActivity implements View.OnClickListener, QuizViewListener, CustomDialog.OnDialogActionListener {
    private FirebaseAnalytics mFirebaseAnalytics;
    private CustomDialog mCustomDialog;
    private TextView mTextViewTitle, mTextViewQue, mTextViewDurMin, mTextViewScore, mTextViewMinScore, mTextViewStart,
            mTextViewNext, mTextViewPrevious;
    private LinearLayout mLinearLayoutQuiz;
    /**
     * Decides which buttons onQuizSuccess shows: a single Start button when true, or the
     * Next/Previous pair when false.
     */
    private boolean isFromQuizList;
    private int quizId;
    /**
     * Minutes, as returned by the quiz response; it stays 0 until onQuizSuccess runs.
     */
    private int duration;
    private ImageView img_author;
    private View follow_contr;
    private TextView txt_folllow;
    private TextView txt_followers_count;
    private TextView txt_author_name;
    private ImageView img_follow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_introduction);
        // FLAG_SECURE keeps the window out of screenshots and out of non-secure displays, so the
        // quiz content cannot be captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mCustomDialog = new CustomDialog(this);
        setUpToolBar(getString(R.string.lbl_quiz));
        initUI();
        NotificationFirebaseUtil.callNotificationRead(QuizIntroductionActivity.this);
    }

    private void initUI() {
        mTextViewTitle = findViewById(R.id.tv_ques_des);
        mTextViewQue = findViewById(R.id.tv_ques);
        mTextViewDurMin = findViewById(R.id.tv_dur_min);
        mTextViewScore = findViewById(R.id.tv_score);
        mTextViewMinScore = findViewById(R.id.tv_min_score);
        mTextViewStart = findViewById(R.id.tv_start);
        mTextViewNext = findViewById(R.id.tv_next);
        mTextViewPrevious = findViewById(R.id.tv_previous);
        mLinearLayoutQuiz = findViewById(R.id.button_layout);

        img_author = findViewById(R.id.img_author);
        follow_contr = findViewById(R.id.follow_contr);
        txt_folllow = findViewById(R.id.txt_folllow);
        txt_followers_count = findViewById(R.id.txt_followers_count);
        txt_author_name = findViewById(R.id.txt_author_name);
        img_follow = findViewById(R.id.img_follow);

        Intent intent = getIntent();
        isFromQuizList = intent.getBooleanExtra("FROM_QUIZ_LIST", false);
        // Defaults to 0 when the extra is absent. The same id goes to the presenter, to
        // QuizResultActivity and to the question fragment.
        quizId = intent.getIntExtra("QUIZ_ID", 0);
        Log.d("tutor", "initUI: " + isFromQuizList + quizId);
        QuizPresenter quizPresenter = new QuizPresenterImpl(this);
        // When offline, no request is sent and no progress dialog appears, so the layout's default
        // texts stay and duration remains 0.
        if (NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().showProgressDialog(this);
            quizPresenter.getQuizQuesList(PathshalaApplication.getInstance().getToken(), quizId);
        }
        // Listeners are attached whether or not the request was sent, so the buttons respond even
        // before data arrives.
        mTextViewPrevious.setOnClickListener(this);
        mTextViewNext.setOnClickListener(this);
        mTextViewStart.setOnClickListener(this);
    }

    /**
     * Fills the author panel from the user and returns quietly on null. It is called again after
     * each follow toggle, so the label and count always reflect the locally edited user object.
     */
    private void setUserDetails(User user) {

        if (user == null) return;

        if (user.getName() != null) {
            txt_author_name.setVisibility(View.VISIBLE);
            txt_author_name.setText(user.getName());
        }

        img_author.setVisibility(View.VISIBLE);
        if (user.getUserInfo() != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.profile_pic);
            requestOptions.error(R.drawable.profile_pic);
            requestOptions.circleCrop();

            // The image URL is a fixed base followed by the profile picture name. Glide shows
            // profile_pic while loading and on error, and crops the result to a circle.
            Glide.with(QuizIntroductionActivity.this).setDefaultRequestOptions(requestOptions).load("https://storage.example/prod/images/profiles/" + user.getUserInfo().getProfilePic()).into(img_author);
        }

        // A null or non-positive count shows "New"; for example, a count of 3 shows "3 followers".
        if (user.getFollowersCount() != null && user.getFollowersCount() > 0) {
            txt_followers_count.setVisibility(View.VISIBLE);
            txt_followers_count.setText(user.getFollowersCount() + " followers");
        } else {
            txt_followers_count.setVisibility(View.VISIBLE);
            txt_followers_count.setText("New");
        }

        // A positive following count is read as "the viewer already follows this author". The
        // click handler in onQuizSuccess keeps it at 1 or 0 as a flag.
        if (user.getFollowingCount() != null && user.getFollowingCount() > 0) {
            txt_folllow.setVisibility(View.VISIBLE);
            txt_folllow.setText("Following");
        } else {
            txt_folllow.setVisibility(View.VISIBLE);
            txt_folllow.setText("Follow");
        }

    }

    @Override
    public void onClick(View view) {
        // tv_previous (labelled Review when not opened from the list) opens the result screen for
        // this quiz. tv_start and tv_next both open the question fragment.
        switch (view.getId()) {
            case R.id.tv_previous:
                Intent intent = new Intent(QuizIntroductionActivity.this, QuizResultActivity.class);
                intent.putExtra("QUIZ_ID", quizId);
                startActivity(intent);
                break;
            case R.id.tv_start:
            case R.id.tv_next:
                Fragment quizQuesAnswerFragment = new QuizQuesAnswerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("QUIZ_ID", quizId);
                // Converts minutes to milliseconds; for example, 15 minutes gives 15 * 60 * 1000 =
                // 900000.
                bundle.putLong("QUIZ_DURATION", duration * 60 * 1000);
                quizQuesAnswerFragment.setArguments(bundle);
                // Adding the transaction to the back stack makes Back return to this summary
                // instead of closing the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.quiz_container, quizQuesAnswerFragment).addToBackStack("QuizIntroductionActivity").commit();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When SplashActivity reports a quiz id, HomeActivity is started before this
                // screen finishes, so leaving lands on home.
                if (SplashActivity.getQuizeId() != null) {
                    Intent intent = new Intent(QuizIntroductionActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                return true;
        }
        // Returning false lets other menu items fall through unconsumed.
        return false;
    }

    @Override
    public void onQuizSuccess(StartQuizResponse question) {
        PathshalaApplication.getInstance().dismissProgressDialog();
        duration = question.getDuration();
        mTextViewTitle.setText(question.getTitle());
        mTextViewQue.setText("" + question.getMaxNumberQuestions());
        mTextViewDurMin.setText("" + duration);
        // The total score is the per-question score times the question count; for example, 2 × 10
        // shows 20.
        mTextViewScore.setText("" + String.valueOf(question.getQuestionScore() * question.getMaxNumberQuestions()));
        mTextViewMinScore.setText("" + question.getMinScore());
        // The list entry point shows one Start button. Otherwise the pair is shown, with Next
        // relabelled as start quiz and Previous as review.
        if (isFromQuizList) {
            mTextViewStart.setVisibility(View.VISIBLE);
            mLinearLayoutQuiz.setVisibility(View.GONE);
        } else {
            mLinearLayoutQuiz.setVisibility(View.VISIBLE);
            mTextViewStart.setVisibility(View.GONE);
            mTextViewNext.setText(getString(R.string.start_quiz));
            mTextViewPrevious.setText(getString(R.string.review));
        }


        if (question.getUser() != null) {
            setUserDetails(question.getUser());

            // The follow toggle is wired only when the response has a user, so the panel ignores
            // taps otherwise.
            follow_contr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // To unfollow, the handler decrements followers (null counts as 0), shows
                    // img_follow and clears the flag. To follow, it increments followers, hides
                    // img_follow and sets the flag to 1. The local values change at once, without
                    // waiting for the request's result.
                    if (question.getUser().getFollowingCount() != null && question.getUser().getFollowingCount() > 0) {
                        txt_folllow.setText("Follow");

                        // The id passes through Double.valueOf and is truncated to int before
                        // widening to long; for example, 42 becomes 42.0, then 42, then 42L.
                        Double newDouble = Double.valueOf(question.getUser().getId());
                        HitFollowApi(QuizIntroductionActivity.this, (long) newDouble.intValue(), question.getUser().getName().toString(), false);
                        question.getUser().setFollowersCount((question.getUser().getFollowersCount() == null ? 0 : question.getUser().getFollowersCount()) - 1);
                        img_follow.setVisibility(View.VISIBLE);
                        question.getUser().setFollowingCount(0L);
                    } else {
                        question.getUser().setFollowersCount((question.getUser().getFollowersCount() == null ? 0 : question.getUser().getFollowersCount()) + 1);
                        Double newDouble = Double.valueOf(question.getUser().getId());
                        HitFollowApi(QuizIntroductionActivity.this, (long) newDouble.intValue(), question.getUser().getName().toString(), true);
                        txt_folllow.setText("Following");
                        img_follow.setVisibility(View.GONE);
                        question.getUser().setFollowingCount(1L);
                    }
                    // Redraws the panel from the edited user so the label and follower count match
                    // the new state.
                    setUserDetails(question.getUser());

                }
            });
        }


    }

    @Override
    public void onAttemptSuccess(QuizAttemptsResponse quizAttemptsResponse) {

    }

    @Override
    public void onAttemptFailure(String message) {

    }

    @Override
    public void onQuizSuccessEmpty() {
        PathshalaApplication.getInstance().dismissProgressDialog();
        // Reached when the presenter finds no quiz data; the summary fields keep their layout
        // defaults.
        mCustomDialog.showDialogCustom(0, R.string.lbl_dialog_title, getString(R.string.no_data), android.R.string.ok, -1, 0, -1);
    }

    @Override
    public void onSubmitQuizSuccess(AttemptResponse mAttemptResponse) {

    }

    @Override
    public void onSubmitQuizFailure(String message) {

    }

    @Override
    public void onQuizReviewSuccess(ReviewQuizResponse reviewQuizResponse) {

    }

    @Override
    public void onQuizReviewError(String message) {

    }

    @Override
    public void onQuizSuccessReviewEmpty() {

    }

    @Override
    public void onQuizError(String message) {
        PathshalaApplication.getInstance().dismissProgressDialog();
        // Shows the presenter's error text as given.
        mCustomDialog.showDialogCustom(0, R.string.lbl_dialog_title, message, android.R.string.ok, -1, 0, -1);
    }

    @Override
    public void actionOnCancel(int requestId) {

    }

    @Override
    public void actionOnOK(int requestId) {

    }

    @Override
    public void onBackPressed() {
        // Applies the same home redirect as the toolbar Up button before the default back
        // handling.
        if (SplashActivity.getQuizeId() != null) {
            Intent intent = new Intent(QuizIntroductionActivity.this, HomeActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    //Follow-UnFollow Api
    private void HitFollowApi(Context context, Long teacherId, String teacherName, boolean isFollow) {
        // Offline, or when postFollowUser returns null, nothing is sent and no message appears,
        // although the caller has already changed the local counts. The same call is made for
        // follow and unfollow; isFollow only selects the toast text.
        if (NetworkUtil.checkNetworkStatus(context)) {
            Call<followBaseResponse> myCall = CommunicationManager.getInstance().postFollowUser(teacherId);
            if (myCall != null) {
                myCall.enqueue(new Callback<followBaseResponse>() {
                    @Override
                    public void onResponse(Call<followBaseResponse> call, Response<followBaseResponse> response) {
                        // Only HTTP 200 produces a toast; other status codes pass silently.
                        if (response.code() == 200) {
                            if (isFollow)
                                Toast.makeText(context, "You " + " followed " + teacherName, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, "You " + " unfollowed " + teacherName, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A network failure is only logged, and the local follow state is left as
                        // the click set it.
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

}
