/*
 * Each method only starts a request, and its result arrives later through the listener.
 */
package com.telretix.app.presenter;

/**
 * Quiz calls of the quiz screens (load, attempt, submit, review); results go to a
 * {@link com.telretix.app.listener.QuizViewListener}.
 */
public interface QuizPresenter {
    /**
     * In QuizPresenterImpl the result is onQuizSuccess, onQuizSuccessEmpty when the reply has no
     * content, or onQuizError.
     */
    void getQuizQuesList(String token, int quizId);

    /**
     * In QuizPresenterImpl the result is onQuizReviewSuccess, onQuizSuccessReviewEmpty or
     * onQuizReviewError.
     */
    void reviewQuizQuesList(String token, int quizId);

    /** Starts an attempt of the quiz: onAttemptSuccess / onAttemptFailure. */
    void attemptQuiz(int quizId);

    /** Submits the open attempt: onSubmitQuizSuccess / onSubmitQuizFailure. */
    void submitQuiz(int quizId);
}
