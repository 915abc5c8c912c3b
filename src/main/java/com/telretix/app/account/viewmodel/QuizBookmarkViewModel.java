/*
 * ViewModel that requests one page of bookmarked quiz questions through CommunicationManager and
 * posts the outcome to one of two LiveData. A good reply goes to the response LiveData; anything
 * else sets the error flag to true. Each call changes only one of them, so an observer needs both.
 * The error flag is only ever set to true here, never back to false. Every call enqueues a fresh
 * request without cancelling earlier ones, so when calls overlap the last reply to arrive sets the
 * value.
 */
package com.telretix.app.account.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.account.model.quiz.QuizBookmarkResponse;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.network.CommunicationManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of the user's bookmarked quiz questions and exposes the result and an error
 * flag as separate LiveData.
 */
public class QuizBookmarkViewModel extends ViewModel {
    private MutableLiveData<QuizBookmarkResponse> quizBookmarkResponseMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> isMutableError = new MutableLiveData<>();

    public LiveData<QuizBookmarkResponse> quizBookmarkResponseLiveData() {
        return quizBookmarkResponseMutableLiveData;
    }

    public LiveData<Boolean> isError() {
        return isMutableError;
    }

    /**
     * A reply without a page, or with a success other than "true", counts as an error. When no
     * call is returned, nothing is sent and neither LiveData changes.
     */
    public void getBookmarkedList(PackageRequest packageRequest) {
        Call<QuizBookmarkResponse> call = CommunicationManager.getInstance().getQuizBookmarkList(packageRequest);
        if (call != null) {
            // Retrofit on Android runs these callbacks on the main thread, which is what allows
            // setValue rather than postValue.
            call.enqueue(new Callback<QuizBookmarkResponse>() {
                @Override
                public void onResponse(Call<QuizBookmarkResponse> call, Response<QuizBookmarkResponse> response) {
                    QuizBookmarkResponse quizBookmarkResponse = response.body();
                    // The checks run left to right, so a null body or null data stops the chain
                    // before the next getter is called. Success must be exactly the string "true",
                    // so "True" fails.
                    if (quizBookmarkResponse != null && "true".equals(quizBookmarkResponse.getSuccess())
                            && quizBookmarkResponse.getData() != null && quizBookmarkResponse.getData().getBookmarkDataList() != null) {
                        quizBookmarkResponseMutableLiveData.setValue(quizBookmarkResponse);
                    } else {
                        // An HTTP error status also lands here, since Retrofit then gives a null
                        // body.
                        isMutableError.setValue(true);
                    }
                }

                @Override
                public void onFailure(Call<QuizBookmarkResponse> call, Throwable t) {
                    // Network errors and a body that fails to convert both arrive here.
                    isMutableError.setValue(true);
                }
            });
        }
    }
}
