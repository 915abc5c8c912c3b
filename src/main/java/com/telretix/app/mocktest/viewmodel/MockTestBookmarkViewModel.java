/*
 * Loads the bookmarked mock-test list for a package request through CommunicationManager and
 * exposes the result to the UI as two LiveData streams. getBookmarkedList enqueues an asynchronous
 * call. Its callback publishes the body only when the server reports success, and sets the error
 * stream to true in every other case.
 */
package com.telretix.app.mocktest.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.mocktest.model.mock_bookmark.MockTestBookmarkResponse;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.network.CommunicationManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockTestBookmarkViewModel extends ViewModel {
    private MutableLiveData<MockTestBookmarkResponse> mockTestBookmarkResponseMutableLiveData =new MutableLiveData<>();
    /**
     * Only ever set to true here and never cleared, so after one failure observers keep seeing
     * true even if a later request succeeds.
     */
    private MutableLiveData<Boolean> isMutableError=new MutableLiveData<>();


    public LiveData<MockTestBookmarkResponse> mockTestBookmarkResponseLiveData() {
        return mockTestBookmarkResponseMutableLiveData;
    }

    public LiveData<Boolean> isError(){
        return isMutableError;
    }


    public void getBookmarkedList(PackageRequest packageRequest){
        Call<MockTestBookmarkResponse> call = CommunicationManager.getInstance().getBookmarkedList(packageRequest);
        // A null call means no request runs, so neither stream changes and observers get no
        // signal.
        if (call!=null){
            call.enqueue(new Callback<MockTestBookmarkResponse>() {
                @Override
                public void onResponse(Call<MockTestBookmarkResponse> call, Response<MockTestBookmarkResponse> response) {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors reach the
                    // same error branch as an empty body.
                    MockTestBookmarkResponse mockTestBookmarkResponse=response.body();
                    if (mockTestBookmarkResponse !=null){

                        // The success flag is a String compared case-sensitively, so only exactly
                        // "true" counts; "True" goes to the error branch.
                        if ((mockTestBookmarkResponse.getSuccess()).equals("true")){
                            mockTestBookmarkResponseMutableLiveData.setValue(mockTestBookmarkResponse);
                            Log.d("mockTestResponse",mockTestBookmarkResponse.toString());
                        }
                        else {
                            isMutableError.setValue(true);
                        }
                    }
                    else {
                        isMutableError.setValue(true);
                    }
                }

                @Override
                public void onFailure(Call<MockTestBookmarkResponse> call, Throwable t) {
                    isMutableError.setValue(true);
                }
            });

        }
    }
}
