/*
 * Fetches mock-test packages for a PackageRequest to fill a list, and exposes the response and an
 * error flag as LiveData. getMyMockTestPackages enqueues the request. The callback accepts the
 * body only when its success string is "true" and its package list is non-null; otherwise it sets
 * the error flag to true.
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

public class MyPackageViewAllModel extends ViewModel {

    private MutableLiveData<MyPackageResponse> myPackageResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Only ever set to true in this class, so observers keep seeing an error once one has
     * occurred.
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

        // A null call sends no request and leaves both streams untouched.
        if (myPackageResponseCall != null) {
            myPackageResponseCall.enqueue(new Callback<MyPackageResponse>() {
                @Override
                public void onResponse(Call<MyPackageResponse> call, Response<MyPackageResponse> response) {
                    MyPackageResponse packageResponse = response.body();
                    if (packageResponse != null) {
                        // A null package list is rejected, but an empty one passes, so a response
                        // with success "true" and zero packages is published as data.
                        if ((packageResponse.getSuccess()).equals("true") &&(packageResponse.getData().getPackageList()!=null)) {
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
                    // Transport failures and cancelled calls end here, with no response body to
                    // inspect.
                    isMutableError.setValue(true);
                }
            });
        }
    }
}
