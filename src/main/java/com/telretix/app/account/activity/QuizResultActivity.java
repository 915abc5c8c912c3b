/*
 * Shows a user's result for one quiz and lets them review their answers or share a screenshot.
 * onCreate builds the views, then requests the review data for the QUIZ_ID extra through
 * QuizPresenterImpl. onQuizReviewSuccess keeps the response in mReviewResponse, publishes it to
 * the activity-scoped SubCategorySharedVM, and fills in the score, attempts, percentage, rank and
 * date. The review button swaps in ReviewQuizQuesAnswerFragment. The share button, shown only when
 * isEduStoreApp is true, renders result_contr to a PNG and sends it with a text summary built from
 * mReviewResponse.
 */
package com.telretix.app.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telretix.app.R;
import com.telretix.app.account.fragment.ReviewQuizQuesAnswerFragment;
import com.telretix.app.account.model.attampts.AttemptResponse;
import com.telretix.app.account.model.attampts.QuizAttemptsResponse;
import com.telretix.app.account.model.quiz.StartQuizResponse;
import com.telretix.app.account.model.review.ReviewQuizResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.viewmodel.SubCategorySharedVM;
import com.telretix.app.listener.QuizViewListener;
import com.telretix.app.presenter.QuizPresenter;
import com.telretix.app.presenter.QuizPresenterImpl;
import com.telretix.app.ui.activity.PathshalaActivity;
import com.telretix.app.utils.CustomDialog;
import com.telretix.app.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class QuizResultActivity extends PathshalaActivity implements View.OnClickListener, QuizViewListener, CustomDialog.OnDialogActionListener {
    /**
     * Created after initUI, because the presenter's callbacks write into the views that initUI
     * looks up.
     */
    QuizPresenter quizPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CustomDialog mCustomDialog;
    private TextView mTextViewScore, mTextViewAttempt, mTextViewPercentage, mTextViewRank, mTextViewTakenAt,
            mTextViewReview, mTextViewTitle;
    private TextView share_result;
    /**
     * Null until onQuizReviewSuccess runs. takeSS reads it for the share text, and any exception
     * that raises there is caught and returns null.
     */
    private ReviewQuizResponse mReviewResponse;
    private RelativeLayout result_contr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setUpToolBar(getString(R.string.over_all));
        initUI();
        quizPresenter = new QuizPresenterImpl(this);
        mCustomDialog = new CustomDialog(this);
        if (NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().showProgressDialog(this);
            // Uses quiz id 1 when the extra is absent.
            quizPresenter.reviewQuizQuesList(PathshalaApplication.getInstance().getToken(), getIntent().getIntExtra("QUIZ_ID", 1));
        }
    }

    private void initUI() {
        mTextViewTitle = findViewById(R.id.tv_ques_des);
        mTextViewScore = findViewById(R.id.tv_score);
        mTextViewAttempt = findViewById(R.id.tv_attempt);
        result_contr = findViewById(R.id.result_contr);

        mTextViewPercentage = findViewById(R.id.tv_percentage);
        share_result = findViewById(R.id.share_result);
        if (PathshalaApplication.getInstance().isEduStoreApp()) {
            share_result.setVisibility(View.VISIBLE);
            // The lambda ignores the bitmap that takeSS returns; only the share side effect
            // matters here.
            share_result.setOnClickListener(view -> takeSS(result_contr));
        } else {
            share_result.setVisibility(View.GONE);
        }
        mTextViewRank = findViewById(R.id.tv_rank);
        mTextViewTakenAt = findViewById(R.id.tv_taken_at);
        mTextViewReview = findViewById(R.id.tv_review);
        mTextViewReview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_review:
                Fragment quizQuesAnswerFragment = new ReviewQuizQuesAnswerFragment();
                // Adding the fragment to the back stack makes Back return to the result summary.
                getSupportFragmentManager().beginTransaction().replace(R.id.quiz_container, quizQuesAnswerFragment).addToBackStack("QuizIntroductionActivity").commit();
                break;
        }
    }

    /**
     * Persists across review callbacks and is not reset. A zero score leaves it at its previous
     * value, which starts at 0.
     */
    private float per = 0;

    /**
     * Copies the view's drawing cache into a new bitmap, writes it as a PNG into the external
     * cache, obtains a FileProvider URI for the file and opens a share chooser. It returns the PNG
     * decoded back from disk, or null on any Throwable.
     */
    private Bitmap takeSS(View v) {
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        String filePath = null;
        try {
            if (getExternalCacheDir() != null) {
                // The timestamped name QRT_<millis>.png gives each share its own file.
                filePath = Uri.fromFile(new File(getExternalCacheDir().getPath(), "QRT_" + System.currentTimeMillis() + ".png"))
                        .getPath();
            }

            // The cache is enabled only long enough to copy it. Because createBitmap makes a
            // separate bitmap, disabling the cache afterwards does not affect the copy.
            v.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            File imageFile = new File(filePath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Bitmap sc = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            // Other apps read the screenshot through the app's FileProvider, with read access granted.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            // This second call replaces the first, so the intent carries the type text/plain.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "Hey,\n    I scored:" + mReviewResponse.getScore() + "/" + (mReviewResponse.getMaxNumberQuestions() * mReviewResponse.getQuestionScore()) + " and ranked: " + mReviewResponse.getRank().getUserRank().get(0).getUrank() + "/" + mReviewResponse.getRank().getTotal() + " in the Quiz:" + mReviewResponse.getTitle() + "\n" +
                    "Can you beat my score?\n\n Attempt this test on the Example App : \nhttps://play.google.com/store/apps/details?id=com.example.app");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the chosen app read access to the content URI, which it needs to open the
            // attached image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share"));
            return sc;
        } catch (Throwable e) {
            // Errors from file handling or sharing are only logged
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up just finishes; unlike the introduction screen, there is no home redirect.
                finish();
                return true;
        }
        return false;
    }

    @Override
    public void onQuizSuccess(StartQuizResponse question) {

    }

    @Override
    public void onAttemptSuccess(QuizAttemptsResponse quizAttemptsResponse) {

    }

    @Override
    public void onAttemptFailure(String message) {

    }

    @Override
    public void onQuizSuccessEmpty() {

    }

    @Override
    public void onQuizError(String message) {

    }

    @Override
    public void actionOnCancel(int requestId) {

    }

    @Override
    public void actionOnOK(int requestId) {

    }

    @Override
    public void onSubmitQuizSuccess(AttemptResponse mAttemptResponse) {

    }

    @Override
    public void onSubmitQuizFailure(String message) {

    }

    @Override
    public void onQuizReviewSuccess(ReviewQuizResponse reviewQuizResponse) {
        mReviewResponse = reviewQuizResponse;
        // Publishing the result to the activity-scoped view model lets components sharing this
        // activity's ViewModelStore read it without another request.
        SubCategorySharedVM subCategorySharedVM = ViewModelProviders.of(this).get(SubCategorySharedVM.class);
        subCategorySharedVM.setQuizResult(reviewQuizResponse);
        mTextViewTitle.setText(reviewQuizResponse.getTitle());
        int scor = reviewQuizResponse.getScore();
        int quesScore = reviewQuizResponse.getQuestionScore();
        // For example, a score of 14 out of 10 × 2 = 20 gives 70, shown as "70.00 %". The zero
        // check skips the division, so a score of 0 shows the current per value.
        if (scor != 0) {
            per = (scor / (float) (reviewQuizResponse.getMaxNumberQuestions() * quesScore)) * 100;
        }
        mTextViewScore.setText(reviewQuizResponse.getScore() + "/" + (reviewQuizResponse.getMaxNumberQuestions() * quesScore));
        mTextViewAttempt.setText("" + reviewQuizResponse.getAttempts());
        mTextViewPercentage.setText(String.format("%.2f",per) + " %");
        // Only the first userRank entry is shown, as rank/total, and its createdAt becomes the
        // taken-at text.
        mTextViewRank.setText(reviewQuizResponse.getRank().getUserRank().get(0).getUrank() + "/" + reviewQuizResponse.getRank().getTotal());
        mTextViewTakenAt.setText(reviewQuizResponse.getRank().getUserRank().get(0).getCreatedAt());
        // The progress dialog is closed only after every field is set.
        PathshalaApplication.getInstance().dismissProgressDialog();
    }

    @Override
    public void onQuizSuccessReviewEmpty() {
        // No review data: the progress dialog closes and the fields keep their layout defaults.
        PathshalaApplication.getInstance().dismissProgressDialog();
    }

    @Override
    public void onQuizReviewError(String message) {
        PathshalaApplication.getInstance().dismissProgressDialog();
        // Shows the presenter's review error text in the shared custom dialog.
        mCustomDialog.showDialogCustom(0, R.string.lbl_dialog_title, message, android.R.string.ok, -1, 0, -1);
    }
}
