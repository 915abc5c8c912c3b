/*
 * Callbacks the quiz presenter invokes for starting, listing attempts, submitting and reviewing a
 * quiz.
 */
package com.telretix.app.listener;

import com.telretix.app.account.model.attampts.AttemptResponse;
import com.telretix.app.account.model.attampts.QuizAttemptsResponse;
import com.telretix.app.account.model.quiz.StartQuizResponse;
import com.telretix.app.account.model.review.ReviewQuizResponse;

/**
 * Results of the quiz calls made by {@link com.telretix.app.presenter.QuizPresenter}.
 */
public interface QuizViewListener {
    void onQuizSuccess(StartQuizResponse question);

    void onAttemptSuccess(QuizAttemptsResponse quizAttemptsResponse);

    void onAttemptFailure(String message);

    /**
     * Called when the start request succeeds but returns no questions, separately from
     * onQuizError.
     */
    void onQuizSuccessEmpty();

    void onQuizError(String message);

    void onSubmitQuizSuccess(AttemptResponse mAttemptResponse);

    void onSubmitQuizFailure(String message);

    void onQuizReviewSuccess(ReviewQuizResponse reviewQuizResponse);

    void onQuizReviewError(String message);

    void onQuizSuccessReviewEmpty();
}
