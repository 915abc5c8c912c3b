/*
 * Uploads the stored course analytics as a background WorkManager job. doWork calls
 * postCourseAnalyticData. That method reads the model from CourseHawk on the AppExecutors disk-I/O
 * executor, serializes it to JSON and enqueues a Retrofit call. The call's callback reports true
 * or false through a ResponseListener, and doWork blocks on a one-count latch until that report
 * arrives or the wait ends. A reported outcome becomes a success result carrying the boolean under
 * IS_SUCCESS, so even a failed upload finishes the job rather than retrying it.
 */
package com.telretix.app.mycourse.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.mocktest.database.AppExecutors;
import com.telretix.app.mycourse.analytics.CourseAnalyticModel;
import com.telretix.app.mycourse.analytics.CourseHawk;
import com.telretix.app.network.CommunicationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseDataSubmitWorker extends Worker {

    public static final String STATUS = "status";
    public static final String IS_SUCCESS = "isSuccess";


    public CourseDataSubmitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Starts as retry so an interrupted or timed-out wait hands the job back to WorkManager for
        // another attempt. The one-slot array lets the anonymous listener write into this local.
        final ListenableWorker.Result[] result = {ListenableWorker.Result.retry()};
        CountDownLatch countDownLatch = new CountDownLatch(1);
        postCourseAnalyticData(new ResponseListener() {
            @Override
            public void onResponse(Object model) {
                // The cast holds because postCourseAnalyticData only ever passes true or false;
                // counting down here releases the await in doWork.
                result[0] = ListenableWorker.Result.success(new Data.Builder().putBoolean(IS_SUCCESS, (Boolean) model).build());
                countDownLatch.countDown();
            }
        });

        // Block until the upload callback reports its outcome, or a minute passes (no call was
        // made, or the upload task failed before sending).
        try {
            // The boolean returned by await is ignored; on timeout result[0] is simply still the
            // initial retry.
            countDownLatch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    private void postCourseAnalyticData(ResponseListener listener) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            CourseAnalyticModel analyticModel = CourseHawk.getCourseAnalyticModel();
            // Left empty if Jackson cannot serialize the model, so the request is still sent with
            // an empty course_data value.
            String paramJson = "";
            try {
                paramJson = new ObjectMapper().writeValueAsString(analyticModel);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            Map<String, String> params = new HashMap<>();
            params.put("course_data", paramJson);
            Log.d("paramJson2", paramJson);

            // When this returns null nothing is enqueued and the listener is never called, so
            // doWork falls back to retry after its timeout.
            Call<Object> call = CommunicationManager.getInstance().postCourseAnalyticData(params);

            if (call != null) {
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        // Only exactly 200 counts as success; a 201 or 204 reply is reported as
                        // false.
                        if (response.code() == 200) {
                            listener.onResponse(true);
                        } else {
                            listener.onResponse(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        listener.onResponse(false);

                    }
                });
            }
        });
    }
}
