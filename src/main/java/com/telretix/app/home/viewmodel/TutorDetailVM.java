/*
 * Wraps one Retrofit request in a new LiveData per call, which receives the tutor or null.
 */
package com.telretix.app.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.tutor.TutorBaseResponse;
import com.telretix.app.response.tutor.TutorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a tutor's public profile (author/{id}) for the course detail screen.
 */
public class TutorDetailVM extends ViewModel {

    /**
     * The returned LiveData gets the tutor, or null when the request fails.
     */
    public LiveData<TutorResponse> getTutorDetails(int authorId) {
        // A new LiveData per call, so each observer sees only its own request's result.
        MutableLiveData<TutorResponse> tutorDetail = new MutableLiveData<>();
        Call<TutorBaseResponse> call = CommunicationManager.getInstance().getTutorDetail(authorId);
        // Null is set synchronously when no call can be built; the caller must be on the main
        // thread.
        if (call == null) {
            tutorDetail.setValue(null);
            return tutorDetail;
        }
        call.enqueue(new Callback<TutorBaseResponse>() {
            @Override
            public void onResponse(Call<TutorBaseResponse> call, Response<TutorBaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The inner response may be null even on a success code, so observers must
                    // check for it.
                    tutorDetail.setValue(response.body().getResponse());
                } else {
                    tutorDetail.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<TutorBaseResponse> call, Throwable t) {
                tutorDetail.setValue(null);
            }
        });
        return tutorDetail;
    }
}
