/*
 * Runs as a WorkManager job that reads the cached mock-test attempt, turns it into an MTSData
 * payload and posts it as one form field. doWork picks the status, builds the payload with
 * buildSubmitData, serialises it with Jackson and executes the call synchronously; output packs
 * the result. The answer objects reached through the entity are updated in place while building,
 * gaining any missing ids. Every outcome except an IOException ends in Result.success, so an
 * observer must read the isSuccess flag rather than the work state.
 */
package com.telretix.app.mocktest.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_test.MockTestAnswer;
import com.telretix.app.mocktest.model.mock_test.MockTestData;
import com.telretix.app.mocktest.model.mock_test.MockTestEntity;
import com.telretix.app.mocktest.model.mock_test.MockTestSectionMain;
import com.telretix.app.mocktest.model.mock_test_submit.MTSData;
import com.telretix.app.mocktest.model.mock_test_submit.MTSSectionMain;
import com.telretix.app.mocktest.model.mock_test_submit.MockTestSubmitRequest;
import com.telretix.app.mocktest.model.mock_test_submit.MockTestSubmitResponse;
import com.telretix.app.network.CommunicationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Submits the attempt saved by the test screen (HawkHandler mock test entity) with the status
 * given as input ("in-progress" to pause, "completed" to finish). The output carries "isSuccess"
 * (the server stored it) and the same "status". A network failure hands the work back to
 * WorkManager to retry; a rejected submit ends with isSuccess false.
 */
public class MockTestSubmitWorker extends Worker {

    /**
     * Used as both input and output key; the output echoes it so an observer knows whether a pause
     * or a finish was sent.
     */
    public static final String STATUS = "status";
    /**
     * Output key; false also covers the cases where nothing was sent at all.
     */
    public static final String IS_SUCCESS = "isSuccess";

    public MockTestSubmitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A missing status falls back to "in-progress", so a work request without input data is
        // submitted as a pause rather than a finish.
        String status = getInputData().getString(STATUS);
        if (status == null) status = "in-progress";

        MockTestEntity entity = HawkHandler.getMockTestEntity();
        MockTestData mockTestData = entity.getMockTestData();
        // No attempt data means nothing to submit; this still ends as success with isSuccess
        // false, so WorkManager does not retry it.
        if (mockTestData == null) {
            return Result.success(output(false, status));
        }

        // The payload is the attempt as Jackson writes it (see MTSData), sent in the form field
        // "data".
        MockTestSubmitRequest request = new MockTestSubmitRequest();
        request.setData(buildSubmitData(mockTestData, status));
        String paramJson;
        try {
            // Only the MTSData part is serialised; the request object just holds it on the way.
            paramJson = new ObjectMapper().writeValueAsString(request.getData());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // A payload Jackson cannot write would fail the same way on every run, so this ends
            // without a retry.
            return Result.success(output(false, status));
        }
        Log.d("MockTestSubmitWorker", paramJson);
        Map<String, String> params = new HashMap<>();
        params.put("data", paramJson);

        // A null call from CommunicationManager is treated like a rejected submit.
        Call<MockTestSubmitResponse> call = CommunicationManager.getInstance().postMockTest(params);
        if (call == null) {
            return Result.success(output(false, status));
        }
        try {
            // doWork already runs on a background thread, so the call is made synchronously.
            Response<MockTestSubmitResponse> response = call.execute();
            MockTestSubmitResponse body = response.body();
            // All three must hold: an HTTP 2xx, a parsed body, and success exactly the string
            // "true"; for example a 200 whose success is "false" or null gives isSuccess false.
            boolean isSuccess = response.isSuccessful() && body != null && "true".equals(body.getSuccess());
            // Server-side rejections end as success so WorkManager does not keep resending them.
            return Result.success(output(isSuccess, status));
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException means the request did not complete, so WorkManager runs doWork again
            // later and the payload is rebuilt from the cache on that run.
            return Result.retry();
        }
    }

    /**
     * Both keys are always written, whatever the outcome.
     */
    private Data output(boolean isSuccess, String status) {
        return new Data.Builder().putBoolean(IS_SUCCESS, isSuccess).putString(STATUS, status).build();
    }

    private MTSData buildSubmitData(MockTestData mockTestData, String status) {
        MTSData mtsData = new MTSData();
        mtsData.setId(mockTestData.getId());
        // time and total_time_spent both take getTotalTimeSpent, so the payload carries the same
        // value twice.
        mtsData.setTime(mockTestData.getTotalTimeSpent());
        mtsData.setStatus(status);
        mtsData.setPackage_id(mockTestData.getPackage_id());
        mtsData.setMocktest_id(mockTestData.getMocktest_id());
        mtsData.setTotal_time_spent(mockTestData.getTotalTimeSpent());
        mtsData.setCurrentSection(mockTestData.getLastActiveSection());
        mtsData.setCurrentQuestion(mockTestData.getLastActiveQuestion());
        mtsData.setLastSectionalTime(mockTestData.getLastSectionalTime());

        List<MTSSectionMain> sections = new ArrayList<>();
        // A null section list gives an empty sections array in the payload rather than a missing
        // one.
        if (mockTestData.getMocktest_sections() != null) {
            for (MockTestSectionMain section : mockTestData.getMocktest_sections()) {
                // Answers made in the question pager carry no attempt, test or section ids yet.
                for (MockTestAnswer answer : section.getAnswers()) {
                    // Only null ids are filled; ids that are already set are kept.
                    if (answer.getMocktest_attempt_id() == null) answer.setMocktest_attempt_id(mockTestData.getId());
                    if (answer.getMocktest_id() == null) answer.setMocktest_id(mockTestData.getMocktest_id());
                    // The answer takes section.getSection_id(), while the payload section below
                    // takes section.getId(); the two getters are kept apart.
                    if (answer.getMocktest_section_id() == null) answer.setMocktest_section_id(section.getSection_id());
                }
                MTSSectionMain mtsSection = new MTSSectionMain();
                mtsSection.setId(section.getId());
                // The same list objects are passed on, so the ids filled in above are what Jackson
                // writes.
                mtsSection.setAnswers(section.getAnswers());
                sections.add(mtsSection);
            }
        }
        mtsData.setMocktest_sections(sections);
        return mtsData;
    }
}
