package com.telretix.app.presenter;

/**
 * Quiz calls of the quiz screens; results go to a
 * {@link com.telretix.app.listener.QuizViewListener}.
 */
public interface QuizPresenter {
    void getQuizQuesList(String token, int quizId);

    void reviewQuizQuesList(String token, int quizId);
}
