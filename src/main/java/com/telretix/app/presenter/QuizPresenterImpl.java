/*
 * Sends each quiz request asynchronously and maps its reply to listener callbacks. Loading a quiz
 * and loading a review split the reply three ways: content present, a 2xx reply with no content
 * (the Empty callbacks), or a non-2xx error. Starting and submitting an attempt have only success
 * and failure. Every failure text comes from errorMessage for server replies or from GENERIC_ERROR
 * for network failures, so the view never receives a null message. The presenter keeps no state
 * between calls, so each call must be given the id it needs.
 */
package com.telretix.app.presenter;

import com.telretix.app.account.model.attampts.AttemptResponse;
import com.telretix.app.account.model.attampts.QuizAttemptsBaseResponse;
import com.telretix.app.account.model.quiz.StartQuizBaseResponse;
import com.telretix.app.account.model.review.ReviewQuizBaseResponse;
import com.telretix.app.listener.QuizViewListener;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.request.AttemptRequest;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.utils.AppUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a quiz (to start it), starts and submits an attempt, or loads its reviewed result through {@link CommunicationManager}, which
 * adds the user's token to each request, and reports to the view.
 */
public class QuizPresenterImpl implements QuizPresenter {

    private static final String GENERIC_ERROR = "Something went wrong, please try again.";

    private final QuizViewListener listener;

    public QuizPresenterImpl(QuizViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void getQuizQuesList(String token, int quizId) {
        CommunicationManager.getInstance().getQuizQuesList(quizId).enqueue(new Callback<StartQuizBaseResponse>() {
            @Override
            public void onResponse(Call<StartQuizBaseResponse> call, Response<StartQuizBaseResponse> response) {
                // Separates a 2xx reply with no quiz content, which goes to onQuizSuccessEmpty,
                // from an HTTP error.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getResponse() != null) {
                        listener.onQuizSuccess(response.body().getResponse());
                    } else {
                        listener.onQuizSuccessEmpty();
                    }
                } else {
                    // Reached only for non-2xx replies, and the message is read from the error
                    // body.
                    listener.onQuizError(errorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<StartQuizBaseResponse> call, Throwable t) {
                // Covers network errors and replies that Retrofit could not convert.
                listener.onQuizError(GENERIC_ERROR);
            }
        });
    }

    @Override
    public void reviewQuizQuesList(String token, int quizId) {
        CommunicationManager.getInstance().reviewQuizQuesList(quizId).enqueue(new Callback<ReviewQuizBaseResponse>() {
            @Override
            public void onResponse(Call<ReviewQuizBaseResponse> call, Response<ReviewQuizBaseResponse> response) {
                // Uses the same three-way split as getQuizQuesList, with the review callbacks.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getResponse() != null) {
                        listener.onQuizReviewSuccess(response.body().getResponse());
                    } else {
                        listener.onQuizSuccessReviewEmpty();
                    }
                } else {
                    listener.onQuizReviewError(errorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ReviewQuizBaseResponse> call, Throwable t) {
                listener.onQuizReviewError(GENERIC_ERROR);
            }
        });
    }

    @Override
    public void attemptQuiz(int quizId) {
        AttemptRequest attemptRequest = new AttemptRequest();
        // The request carries only the quiz id. Any details of the attempt reach the view through
        // onAttemptSuccess.
        attemptRequest.setQuizId(quizId);
        CommunicationManager.getInstance().attempts(attemptRequest).enqueue(new Callback<QuizAttemptsBaseResponse>() {
            @Override
            public void onResponse(Call<QuizAttemptsBaseResponse> call, Response<QuizAttemptsBaseResponse> response) {
                // A 2xx reply with no body or no response field also ends in onAttemptFailure
                // rather than a success with nothing in it.
                if (response.isSuccessful() && response.body() != null && response.body().getResponse() != null) {
                    listener.onAttemptSuccess(response.body().getResponse());
                } else {
                    listener.onAttemptFailure(errorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<QuizAttemptsBaseResponse> call, Throwable t) {
                listener.onAttemptFailure(GENERIC_ERROR);
            }
        });
    }

    @Override
    public void submitQuiz(int quizId) {
        CommunicationManager.getInstance().submitQuiz(quizId).enqueue(new Callback<AttemptResponse>() {
            @Override
            public void onResponse(Call<AttemptResponse> call, Response<AttemptResponse> response) {
                // Unlike attemptQuiz, the whole body is passed on, and its fields are not checked
                // here.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSubmitQuizSuccess(response.body());
                } else {
                    listener.onSubmitQuizFailure(errorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<AttemptResponse> call, Throwable t) {
                listener.onSubmitQuizFailure(GENERIC_ERROR);
            }
        });
    }

    /**
     * Turns an error body into text: the server's message when AppUtils can read one, otherwise
     * GENERIC_ERROR. The result is never null.
     */
    private static String errorMessage(ResponseBody errorBody) {
        CommonBaseResponse error = AppUtils.getErrorResponse(errorBody);
        return error != null && error.getMessage() != null ? error.getMessage() : GENERIC_ERROR;
    }
}
