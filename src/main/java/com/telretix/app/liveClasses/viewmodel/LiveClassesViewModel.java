/*
 * Fetches the user's live classes over the network and publishes the list through one shared
 * LiveData, either unfiltered or narrowed by a string passed along with the request. Each public
 * getter creates the holder on first use, starts a new asynchronous request and returns that same
 * holder. Observers of either variant therefore see whichever reply arrives last. A reply carrying
 * a body publishes its list, while a failed call publishes null, so observers must handle a null
 * list.
 */
package com.telretix.app.liveClasses.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.Subscription.Model.LiveClassesResponse;
import com.telretix.app.liveClasses.model.LiveClassesItem;
import com.telretix.app.network.CommunicationManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveClassesViewModel extends ViewModel {

    /**
     * Shared by both getters and created on first use; every request writes its result into this
     * one holder.
     */
    private MutableLiveData<List<LiveClassesItem>> liveClassesResponseMutableLiveData;

    public LiveData<List<LiveClassesItem>> getSubscriptionLiveList() {
        if (liveClassesResponseMutableLiveData == null) {
            liveClassesResponseMutableLiveData = new MutableLiveData<>();
        }
        // A fresh request goes out on every call, even when a list is already held, so each call
        // refetches.
        getMyLiveClassesList();
        return liveClassesResponseMutableLiveData;
    }

    public LiveData<List<LiveClassesItem>> getSubscriptionLiveList(String liveClassesId) {
        if (liveClassesResponseMutableLiveData == null) {
            liveClassesResponseMutableLiveData = new MutableLiveData<>();
        }
        getMyLiveClassesList(liveClassesId);
        return liveClassesResponseMutableLiveData;
    }

    private void getMyLiveClassesList() {
        // When the manager returns no call, nothing is enqueued and the holder keeps whatever
        // value it had.
        Call<LiveClassesResponse> call = CommunicationManager.getInstance().getMyLiveClassesList();

        if (call != null) {
            call.enqueue(new Callback<LiveClassesResponse>() {
                @Override
                public void onResponse(Call<LiveClassesResponse> call, Response<LiveClassesResponse> response) {
                    if (response.code() == 200) {
                        LiveClassesResponse res = response.body();
                        if (res != null) {
                            // setValue must run on the main thread, which holds because Retrofit's
                            // Android callbacks are delivered there.
                            liveClassesResponseMutableLiveData.setValue(res.getResponse());
                        } else {
                            liveClassesResponseMutableLiveData.setValue(null);
                        }
                    } else {
                        // Any status other than 200 publishes null, the same as a missing body or
                        // a network failure.
                        liveClassesResponseMutableLiveData.setValue(null);
                    }
                }

                @Override
                public void onFailure(Call<LiveClassesResponse> call, Throwable t) {
                    liveClassesResponseMutableLiveData.setValue(null);
                }
            });
        }
    }

    private void getMyLiveClassesList(String filterBy) {
        Call<LiveClassesResponse> call = CommunicationManager.getInstance().getMyLiveClassesList(filterBy);

        if (call != null) {
            call.enqueue(new Callback<LiveClassesResponse>() {
                @Override
                public void onResponse(Call<LiveClassesResponse> call, Response<LiveClassesResponse> response) {
                    LiveClassesResponse res = response.body();

                    if (response.code() == 200) {
                        if (res != null) {
                            liveClassesResponseMutableLiveData.setValue(res.getResponse());
                        } else {
                            liveClassesResponseMutableLiveData.setValue(null);
                        }
                    }

                }

                @Override
                public void onFailure(Call<LiveClassesResponse> call, Throwable t) {
                    liveClassesResponseMutableLiveData.setValue(null);

                }
            });
        }
    }
}
