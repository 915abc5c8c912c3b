/*
 * Loads the list of mock-test packages for a PackageRequest and exposes it as LiveData with a
 * separate error flag. The active Call is stored in a field, so dismissCall can cancel the
 * request, for example when the screen leaves. Data is published only for a "true" success string
 * together with a non-empty package list; every other outcome sets the error flag to true.
 */
package com.telretix.app.mocktest.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.mocktest.model.mock_package.PackageResponse;
import com.telretix.app.network.CommunicationManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageViewAllModel extends ViewModel {
    private MutableLiveData<PackageResponse> packageResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Holds the most recent call only; each new request overwrites it, so an earlier in-flight
     * call can no longer be cancelled through this field.
     */
    private Call<PackageResponse> call;
    private MutableLiveData<Boolean> isMutableError = new MutableLiveData<>();


    public LiveData<PackageResponse> packageResponseLiveData() {
        return packageResponseMutableLiveData;
    }

    public LiveData<Boolean> isError() {
        return isMutableError;
    }


    public void getMockTestPackages(PackageRequest packageRequest) {
        call=CommunicationManager.getInstance().getMockTestPackages(packageRequest);

        if (call!=null){
            call.enqueue(new Callback<PackageResponse>() {

                @Override
                public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {
                    PackageResponse packageResponse=response.body();
                    if (packageResponse !=null){

                        // Requires at least one package: a response with success "true" and a list
                        // of size 0 takes the error branch and sets isMutableError to true.
                        if ((packageResponse.getSuccess()).equals("true")&&((packageResponse.getData().getPackageList()).size()>0)){
                            packageResponseMutableLiveData.setValue(packageResponse);
                            Log.d("packageResponse",packageResponse.toString());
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
                public void onFailure(Call<PackageResponse> call, Throwable t) {
                    isMutableError.setValue(true);
                }
            });

        }
    }

    /**
     * Cancelling an enqueued Retrofit call makes it report through onFailure, so dismissing an
     * in-flight request also sets the error flag to true; a call that has already finished leaves
     * both streams unchanged.
     */
    public void dismissCall(){
        if (call!=null){
            call.cancel();
        }
    }
}
