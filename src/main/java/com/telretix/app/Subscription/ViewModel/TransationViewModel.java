/*
 * ViewModel that turns Retrofit callbacks into LiveData. The transactions LiveData is shared:
 * every load posts into the same object, so one observer sees each result. Each refund gets a new
 * LiveData instead. The callbacks use setValue, which relies on Retrofit delivering enqueue
 * callbacks on the Android main thread.
 */
package com.telretix.app.Subscription.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.Subscription.Model.RefundResponse;
import com.telretix.app.Subscription.Model.TransationBaseResponse;
import com.telretix.app.Subscription.Model.TransationResponse;
import com.telretix.app.network.CommunicationManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the student's transactions (GET payment) and sends refund requests (POST refund/{id}).
 * A failed or empty answer is posted as null.
 */
public class TransationViewModel extends ViewModel {

    /**
     * Created on the first load and kept for the ViewModel's life, so a recreated activity that
     * observes again gets the last posted list at once.
     */
    private MutableLiveData<List<TransationResponse>> transationLiveData;

    /**
     * Each call starts a new request; the LiveData is created once and reused.
     */
    public LiveData<List<TransationResponse>> GetTransationDetails() {
        if (transationLiveData == null) {
            transationLiveData = new MutableLiveData<>();
        }
        Call<TransationBaseResponse> call = CommunicationManager.getInstance().getTransationDetails();
        if (call != null) {
            call.enqueue(new Callback<TransationBaseResponse>() {
                @Override
                public void onResponse(Call<TransationBaseResponse> call, Response<TransationBaseResponse> response) {
                    // A 200 with a body posts the body's list, which may itself be null. Any other
                    // code posts null.
                    if (response.code() == 200 && response.body() != null) {
                        transationLiveData.setValue(response.body().getResponse());
                    } else {
                        transationLiveData.setValue(null);
                    }
                }

                @Override
                public void onFailure(Call<TransationBaseResponse> call, Throwable t) {
                    transationLiveData.setValue(null);
                }
            });
        } else {
            // If no call could be made, null is posted synchronously, before the LiveData is
            // returned.
            transationLiveData.setValue(null);
        }
        return transationLiveData;
    }

    /**
     * Returns a new LiveData per request, so each confirmed refund gets its own answer.
     */
    public LiveData<RefundResponse> refundCall(Integer id) {
        MutableLiveData<RefundResponse> refundLiveData = new MutableLiveData<>();
        Call<RefundResponse> call = CommunicationManager.getInstance().PostRefundApi(id);
        if (call != null) {
            call.enqueue(new Callback<RefundResponse>() {
                @Override
                public void onResponse(Call<RefundResponse> call, Response<RefundResponse> response) {
                    // The body is posted whatever the HTTP code. Retrofit's body() is null for a
                    // non-2xx code, so the observer then receives null.
                    refundLiveData.setValue(response.body());
                }

                @Override
                public void onFailure(Call<RefundResponse> call, Throwable t) {
                    refundLiveData.setValue(null);
                }
            });
        }
        // When no call could be made, this LiveData never receives a value and the caller's
        // observer never runs.
        return refundLiveData;
    }
}
