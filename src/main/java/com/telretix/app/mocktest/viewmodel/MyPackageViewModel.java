/*
 * Requests mock-test packages for a PackageRequest and exposes the outcome to observers through a
 * data LiveData and an error LiveData. getMyMockTestPackages enqueues the call. The callback
 * publishes the body when its success string is exactly "true" and sets the error flag to true for
 * a false flag, a null body or a failed call.
 */
package com.telretix.app.mocktest.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.mocktest.model.mock_package.MyPackageResponse;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.network.CommunicationManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPackageViewModel extends ViewModel {

    private MutableLiveData<MyPackageResponse> myPackageResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Set only to true here and never reset, so a later success still leaves this reading true.
     */
    private MutableLiveData<Boolean> isMutableError = new MutableLiveData<>();

    public LiveData<MyPackageResponse> myPackageResponseLiveData() {
        return myPackageResponseMutableLiveData;
    }

    public LiveData<Boolean> isError() {
        return isMutableError;
    }

    public void getMyMockTestPackages(PackageRequest packageRequest) {
        Call<MyPackageResponse> myPackageResponseCall =
                CommunicationManager.getInstance().getMyMockTestPackages(packageRequest);

        // With a null call, nothing is enqueued and neither stream ever changes.
        if (myPackageResponseCall != null) {
            myPackageResponseCall.enqueue(new Callback<MyPackageResponse>() {
                @Override
                public void onResponse(Call<MyPackageResponse> call, Response<MyPackageResponse> response) {
                    // For non-2xx HTTP responses Retrofit yields a null body, which takes the
                    // error branch below.
                    MyPackageResponse packageResponse = response.body();
                    if (packageResponse != null) {
                        // Only the success string is checked, so a response with success "true"
                        // and a missing or empty package list is still published, and observers
                        // must handle it.
                        if ((packageResponse.getSuccess()).equals("true")) {
                            myPackageResponseMutableLiveData.setValue(packageResponse);
                            Log.d("packageResponse", packageResponse.toString());
                        } else {
                            isMutableError.setValue(true);
                        }
                    } else {
                        isMutableError.setValue(true);
                    }
                }

                @Override
                public void onFailure(Call<MyPackageResponse> call, Throwable t) {
                    isMutableError.setValue(true);
                }
            });
        }
    }
}
