/*
 * One LiveData holding the latest reviewed quiz. Activity scoping lets fragments of the same
 * activity obtain the same instance.
 */
package com.telretix.app.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.account.model.review.ReviewQuizResponse;

/**
 * Activity-scoped holder that lets the quiz result screen hand its reviewed quiz to the review
 * fragment it opens.
 */
public class SubCategorySharedVM extends ViewModel {

    /**
     * Keeps only the last value set, and a new observer receives it on subscribing, so the review
     * fragment can start observing after the value was set.
     */
    private final MutableLiveData<ReviewQuizResponse> quizResult = new MutableLiveData<>();

    public void setQuizResult(ReviewQuizResponse reviewQuizResponse) {
        // setValue must be called on the main thread; a later call replaces the earlier result.
        quizResult.setValue(reviewQuizResponse);
    }

    public LiveData<ReviewQuizResponse> getQuizResult() {
        return quizResult;
    }
}
