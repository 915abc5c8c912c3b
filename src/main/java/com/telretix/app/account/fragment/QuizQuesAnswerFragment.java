/*
 * Runs one timed quiz attempt in a fixed chain: the question list loads, then the server opens an
 * attempt, and only then are the pages, the Submit button and the countdown set up. Picks live in
 * mAnswers and go to the server one request each, counted in mPendingAnswers. A submit waits for
 * that count to reach zero before the presenter asks for the score. mSubmitting blocks a second
 * submit from the timer or the button, and every failure before the attempt exists leaves the
 * screen through leave.
 */
package com.telretix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.account.activity.QuizResultActivity;
import com.telretix.app.account.adapter.QuizQuesAnswerAdapter;
import com.telretix.app.account.model.attampts.AttemptResponse;
import com.telretix.app.account.model.attampts.QuizAttemptsResponse;
import com.telretix.app.account.model.quiz.QuizQuestion;
import com.telretix.app.account.model.quiz.StartQuizResponse;
import com.telretix.app.account.model.review.ReviewQuizResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.listener.QuizViewListener;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.presenter.QuizPresenter;
import com.telretix.app.presenter.QuizPresenterImpl;
import com.telretix.app.request.AnswerRequest;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answering screen of a quiz, put into the introduction's {@code quiz_container}. Arguments:
 * "QUIZ_ID" (int) and "QUIZ_DURATION" (long, the time allowed in milliseconds). It loads the
 * questions, starts an attempt on the server, shows one question a page and stores each pick as it
 * is made. Submit (after a confirmation when questions are left unanswered) or the end of the time
 * submits the attempt and opens QuizResultActivity.
 */
public class QuizQuesAnswerFragment extends Fragment implements View.OnClickListener, QuizViewListener,
        QuizQuesAnswerAdapter.QuesAnswerListener {

    private int mQuizId;
    private long mQuizDuration;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView mTextViewSubmit, mTextViewPrevious, mTextViewNext, mTextViewTimer;
    private QuizPresenter quizPresenter;
    private final List<QuizQuestion> mQuestList = new ArrayList<>();
    /** Question id → option id of the picks made in this attempt. */
    private final Map<Integer, Integer> mAnswers = new HashMap<>();
    /**
     * Null until the server opens the attempt. While it is null, Submit stays hidden and picks are
     * not sent.
     */
    private Integer mAttemptId;
    private CountDownTimer mTimer;
    /**
     * Index of the question page on screen. The scroll listener keeps it in step with swipes, and
     * Previous and Next keep it in step with clicks.
     */
    private int position = 0;
    /** Answer requests not yet answered; the submit waits for them so the score counts every pick. */
    private int mPendingAnswers = 0;
    /**
     * Set when a submit starts while answers are still in flight; the answerDone that brings the
     * count to zero then sends the submit.
     */
    private boolean mSubmitWhenSaved = false;
    /**
     * True from the start of a submit until it fails. It blocks a repeat submit and stops new
     * picks from being sent.
     */
    private boolean mSubmitting = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_ques_ans, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave the id and the duration at 0. A zero duration makes the
            // countdown finish, and so submit, right after the attempt opens.
            mQuizId = args.getInt("QUIZ_ID", 0);
            mQuizDuration = args.getLong("QUIZ_DURATION", 0L);
        }
        recyclerView = view.findViewById(R.id.rl_ques_answer);
        mTextViewNext = view.findViewById(R.id.tv_next);
        mTextViewSubmit = view.findViewById(R.id.tv_submit);
        mTextViewPrevious = view.findViewById(R.id.tv_previous);
        mTextViewTimer = view.findViewById(R.id.tv_timer);
        mTextViewSubmit.setText(R.string.lbl_submit);
        mTextViewNext.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewPrevious.setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> getParentFragmentManager().popBackStack());

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Each swipe settles on exactly one question page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When a swipe settles, the visible page becomes position. The >= 0 check skips
                // the no-position value returned when nothing is laid out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= 0) {
                    position = layoutManager.findLastVisibleItemPosition();
                    updateButtons();
                }
            }
        });
        // Runs before any questions exist. With an empty list, size - 1 is -1, so Next is hidden,
        // and with no attempt yet Submit is hidden too.
        updateButtons();

        quizPresenter = new QuizPresenterImpl(this);
        if (NetworkUtil.checkNetworkStatus(getContext())) {
            // The progress dialog stays up through both the question load and the attempt call.
            PathshalaApplication.getInstance().showProgressDialog(getActivity());
            quizPresenter.getQuizQuesList(PathshalaApplication.getInstance().getToken(), mQuizId);
        } else {
            leave(getString(R.string.msg_no_internet));
        }
    }

    /** Next is swapped for Submit on the last question. */
    private void updateButtons() {
        // Example with 5 questions: positions 0 to 3 show Next, and position 4 hides it and shows
        // Submit once mAttemptId is set.
        boolean last = position >= mQuestList.size() - 1;
        mTextViewNext.setVisibility(last ? View.GONE : View.VISIBLE);
        mTextViewSubmit.setVisibility(last && mAttemptId != null ? View.VISIBLE : View.GONE);
        mTextViewPrevious.setEnabled(position > 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_previous && position > 0) {
            // position is updated before the scroll so updateButtons sees the new page at once.
            position -= 1;
            recyclerView.scrollToPosition(position);
        } else if (id == R.id.tv_next && position < mQuestList.size() - 1) {
            position += 1;
            recyclerView.scrollToPosition(position);
        } else if (id == R.id.tv_submit) {
            // Counts only questions whose pick is still in mAnswers. For 10 questions with 7
            // picks, 3 goes into the confirmation message.
            int unanswered = mQuestList.size() - mAnswers.size();
            if (unanswered > 0) {
                new AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.quiz_unanswered, unanswered))
                        .setPositiveButton(R.string.lbl_submit, (d, which) -> submit())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                submit();
            }
        }
        // Runs after every click, including clicks that changed nothing.
        updateButtons();
    }

    private void submit() {
        if (mSubmitting) {
            return;
        }
        // Without a network the method stops before mSubmitting is set, so Submit can be pressed
        // again later.
        if (!NetworkUtil.checkNetworkStatus(getContext())) {
            Toast.makeText(getContext(), R.string.msg_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        mSubmitting = true;
        // Stopping the timer keeps onFinish from starting another submit while this one runs.
        if (mTimer != null) {
            mTimer.cancel();
        }
        PathshalaApplication.getInstance().showProgressDialog(getActivity());
        // With answers still in flight the submit is left to answerDone, so the server scores the
        // attempt with every stored pick.
        if (mPendingAnswers > 0) {
            mSubmitWhenSaved = true;
        } else {
            quizPresenter.submitQuiz(mQuizId);
        }
    }

    @Override
    public void onQuesAnswer(int quesId, int selectedAnsPos) {
        // The pick is recorded even before the attempt exists or while submitting, so it counts as
        // answered; only the sending is skipped. Picking the same option again sends nothing,
        // because put returns the earlier value and it matches.
        Integer before = mAnswers.put(quesId, selectedAnsPos);
        if (mAttemptId == null || mSubmitting || Integer.valueOf(selectedAnsPos).equals(before)) {
            return;
        }
        AnswerRequest answerRequest = new AnswerRequest();
        answerRequest.setAttemptId(mAttemptId);
        answerRequest.setQuizId(mQuizId);
        answerRequest.setQuestionId(quesId);
        answerRequest.setAnswerId(selectedAnsPos);
        // Counted before the request goes out, so a submit pressed meanwhile knows it has to wait.
        mPendingAnswers++;
        CommunicationManager.getInstance().answer(answerRequest).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                answerDone(quesId, response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                answerDone(quesId, false);
            }
        });
    }

    /** A pick the server did not store is dropped, so the question counts as unanswered again. */
    private void answerDone(int quesId, boolean saved) {
        // Runs for both a reply and a failure, so every request started in onQuesAnswer brings the
        // count back down exactly once.
        mPendingAnswers--;
        if (!saved) {
            mAnswers.remove(quesId);
            if (getContext() != null) {
                Toast.makeText(getContext(), R.string.quiz_answer_not_saved, Toast.LENGTH_SHORT).show();
            }
        }
        // Sends a waiting submit once the last request ends. The flag is cleared first, so the
        // submit goes out only once.
        if (mPendingAnswers == 0 && mSubmitWhenSaved) {
            mSubmitWhenSaved = false;
            quizPresenter.submitQuiz(mQuizId);
        }
    }

    /** Shows why the quiz can't go on and returns to the introduction. */
    private void leave(String message) {
        PathshalaApplication.getInstance().dismissProgressDialog();
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
        // Pops only while the fragment is still attached to its manager.
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onQuizSuccess(StartQuizResponse question) {
        // A null or empty question list ends the quiz without opening an attempt.
        if (question.getQuestions() == null || question.getQuestions().isEmpty()) {
            onQuizSuccessEmpty();
            return;
        }
        mQuestList.addAll(question.getQuestions());
        // The progress dialog is dismissed when this call succeeds, or through leave when it
        // fails.
        quizPresenter.attemptQuiz(mQuizId);
    }

    @Override
    public void onAttemptSuccess(QuizAttemptsResponse quizAttemptsResponse) {
        PathshalaApplication.getInstance().dismissProgressDialog();
        // The user may have gone back while the attempt was opening; in that case nothing more is
        // built.
        if (!isAdded()) {
            return;
        }
        mAttemptId = quizAttemptsResponse.getId();
        // The adapter is set only now, so no pick can be made before mAttemptId exists.
        recyclerView.setAdapter(new QuizQuesAnswerAdapter(getActivity(), mQuestList, this));
        updateButtons();
        mTextViewTimer.setVisibility(View.VISIBLE);
        // Counts down the full allowed time with one tick a second.
        mTimer = new CountDownTimer(mQuizDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left is 125 s, shown as 02:05.
                long seconds = millisUntilFinished / 1000;
                mTextViewTimer.setText(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                mTextViewTimer.setText(R.string.quiz_time_up);
                // When time is up the attempt is submitted at once, without the
                // unanswered-question confirmation.
                submit();
            }
        }.start();
    }

    @Override
    public void onAttemptFailure(String message) {
        leave(message);
    }

    @Override
    public void onQuizSuccessEmpty() {
        leave(getString(R.string.no_data));
    }

    @Override
    public void onQuizError(String message) {
        leave(message);
    }

    @Override
    public void onSubmitQuizSuccess(AttemptResponse mAttemptResponse) {
        PathshalaApplication.getInstance().dismissProgressDialog();
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), QuizResultActivity.class);
        // Only the quiz id is passed to the result screen.
        intent.putExtra("QUIZ_ID", mQuizId);
        startActivity(intent);
        // With this fragment popped, coming back from the results shows the introduction, not the
        // finished quiz.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onSubmitQuizFailure(String message) {
        PathshalaApplication.getInstance().dismissProgressDialog();
        // Clearing the flag lets Submit run again.
        mSubmitting = false;
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
        updateButtons();
    }

    /**
     * The review callbacks of QuizViewListener have no use on this screen and do nothing.
     */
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
    public void onDestroyView() {
        // Cancelled so onTick cannot write to a destroyed view and onFinish cannot submit after
        // the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }
}
