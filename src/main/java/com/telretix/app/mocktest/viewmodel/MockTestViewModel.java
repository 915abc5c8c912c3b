/*
 * Backs a mock-test screen with two independent request flows: loading a test by id, and starting
 * an attempt. Each flow enqueues a call through CommunicationManager and has its own data and
 * error LiveData pair, so a failed attempt start does not mark the loaded test as failed, and the
 * reverse also holds. A callback publishes data only when the body exists and its success string
 * equals "true". Any other outcome, including a transport failure, sets the matching error flag to
 * true.
 */
package com.telretix.app.mocktest.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.mocktest.model.mock_attempt.MockTestAttempt;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptResponse;
import com.telretix.app.mocktest.model.mock_test.MockTestResponse;
import com.telretix.app.network.CommunicationManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockTestViewModel extends ViewModel {
    /**
     * Holds the last successfully loaded test; a later failed reload leaves this value in place.
     */
    private MutableLiveData<MockTestResponse> mockTestResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Error flag for getMockTest only; it is set to true on failure and never reset in this class.
     */
    private MutableLiveData<Boolean> isMutableError = new MutableLiveData<>();
    private MutableLiveData<MockTestAttempt> mockTestAttemptMutableLiveData = new MutableLiveData<>();
    /**
     * Error flag for startMockTestAttempt, kept apart from isMutableError so the screen can tell
     * the two failures apart.
     */
    private MutableLiveData<Boolean> mockTestError = new MutableLiveData<>();


    public LiveData<MockTestResponse> mockTestResponseLiveData() {
        return mockTestResponseMutableLiveData;
    }

    public LiveData<Boolean> isError() {
        return isMutableError;
    }

    public void getMockTest(String testId) {
        Call<MockTestResponse> call = CommunicationManager.getInstance().getMockTest(testId);
        // When CommunicationManager returns null, no request runs and no stream is updated.
        if (call != null) {
            call.enqueue(new Callback<MockTestResponse>() {
                @Override
                public void onResponse(Call<MockTestResponse> call, Response<MockTestResponse> response) {
                    MockTestResponse mockTestResponse = response.body();
                    if (mockTestResponse != null) {
                        if ((mockTestResponse.getSuccess()).equals("true")) {
                            // setValue must run on the main thread, so this callback has to be
                            // delivered there.
                            mockTestResponseMutableLiveData.setValue(mockTestResponse);
                            Log.d("mockTestResponse", mockTestResponse.toString());
                        } else {
                            isMutableError.setValue(true);
                        }
                    } else {
                        isMutableError.setValue(true);
                    }
                }

                @Override
                public void onFailure(Call<MockTestResponse> call, Throwable t) {
                    isMutableError.setValue(true);
                }
            });
        }
    }

    public LiveData<MockTestAttempt> attemptLiveData(){
        return mockTestAttemptMutableLiveData;
    }

    public LiveData<Boolean> attemptError(){
        return mockTestError;
    }

    /**
     * Publishes only the nested MockTestAttempt on success, not the whole response, so observers
     * of attemptLiveData see neither the success flag nor any other response field.
     */
    public void startMockTestAttempt(MockTestAttemptRequest mockTestAttemptRequest){
        Call<MockTestAttemptResponse> call =CommunicationManager.getInstance().startMockTestAttempt(mockTestAttemptRequest);

        if (call != null){
            call.enqueue(new Callback<MockTestAttemptResponse>() {
                @Override
                public void onResponse(Call<MockTestAttemptResponse> call, Response<MockTestAttemptResponse> response) {
                    MockTestAttemptResponse mockTestAttemptResponse=response.body();
                    if (mockTestAttemptResponse !=null){

                        if ((mockTestAttemptResponse.getSuccess()).equals("true")){
                            // If getMockTestAttempt returns null, observers receive null as the
                            // value rather than an error.
                            mockTestAttemptMutableLiveData.setValue(mockTestAttemptResponse.getMockTestAttempt());
                            Log.d("mockTestAttemptResponse",mockTestAttemptResponse.toString());
                        }
                        else {
                            mockTestError.setValue(true);
                        }
                    }
                    else {
                        mockTestError.setValue(true);
                    }
                }

                @Override
                public void onFailure(Call<MockTestAttemptResponse> call, Throwable t) {
                    // Network failures, conversion failures and cancellations all arrive here and
                    // are reported through the same attempt error flag.
                    mockTestError.setValue(true);
                }
            });
        }
    }



}
