/*
 * Reads the stored time-spent logs and adds them up into one total per date. A log whose start and
 * end dates differ is split into the part before midnight on the start date and the part after
 * midnight on the end date. The totals are sent through callTimeSpent. On a 200 response only the
 * logs that were sent are removed from storage. doWork reports success as soon as the upload is
 * queued, without waiting for the answer.
 */
package com.telretix.app.Analytics.WorkManager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telretix.app.Analytics.DataBase.HawkHandler;
import com.telretix.app.Analytics.Model.AnalyticsRequestModel;
import com.telretix.app.Analytics.Model.LogModel;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.login.CommonBaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds up the stored time-spent logs per date and uploads the totals. The uploaded logs are
 * deleted only after a 200 response.
 */
public class AnalyticsWorkManager extends Worker {
    private static final String TAG = "AnalyticsWorkManager";

    public AnalyticsWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // With no logged-in user nothing is summed or sent, and the stored logs remain.
        if (HawkHandler.getAnalyticsList() != null && PathshalaApplication.getInstance().isUserLoggedIn()) {
            Map<String, Long> hashMapFinal = new HashMap<>();
            // This snapshot's size later tells how many of the leading stored logs were included
            // in this upload.
            List<LogModel> sentLogs = HawkHandler.getAnalyticsList();

            for (LogModel analyticsModel : sentLogs) {
                // Logs on the same date add their stored timeSpent string as a number, so "300"
                // and "200" on one date total 500.
                if (analyticsModel.getStartDate().equalsIgnoreCase(analyticsModel.getEndDate())) {
                    if (hashMapFinal.get(analyticsModel.getStartDate()) == null) {
                        hashMapFinal.put(analyticsModel.getStartDate(), Long.valueOf(analyticsModel.getTimeSpent()));
                    } else {
                        hashMapFinal.put(analyticsModel.getStartDate(), addTimeSpent(hashMapFinal, analyticsModel.getStartDate(), analyticsModel.getTimeSpent()));
                    }
                } else {

                    //if date is different
                    Long startTimeSpent = CalculateStartTimeSpent(analyticsModel.getStartDate(), analyticsModel.getStartDateTime());
                    // In this branch the stored timeSpent is not used. For example, a log from
                    // 22:00 to 01:00 adds 7,200,000 to the start date and 3,600,000 to the end
                    // date.
                    Long endTimeSpent = CalculateEndTimeSpent(analyticsModel.getEndDate(), analyticsModel.getEndDateTime());

                    //adding data to start date
                    if (hashMapFinal.get(analyticsModel.getStartDate()) == null) {
                        hashMapFinal.put(analyticsModel.getStartDate(), startTimeSpent);
                    } else {
                        hashMapFinal.put(analyticsModel.getStartDate(), addTimeSpent(hashMapFinal, analyticsModel.getStartDate(), String.valueOf(startTimeSpent)));
                    }

                    //adding data to end date
                    if (hashMapFinal.get(analyticsModel.getEndDate()) == null) {
                        hashMapFinal.put(analyticsModel.getEndDate(), endTimeSpent);
                    } else {
                        hashMapFinal.put(analyticsModel.getEndDate(), addTimeSpent(hashMapFinal, analyticsModel.getEndDate(), String.valueOf(endTimeSpent)));
                    }
                }
            }

            CommunicationManager communicationManager = CommunicationManager.getInstance();
            // The request carries the date-to-total map together with two fixed labels.
            AnalyticsRequestModel requestModel = new AnalyticsRequestModel(hashMapFinal, "Application", "android");

            Call<CommonBaseResponse> call = communicationManager.callTimeSpent(requestModel);
            if (call != null) {
                call.enqueue(new Callback<CommonBaseResponse>() {
                    @Override
                    public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                        Log.d(TAG, "onResponse: " + response.code());
                        if (response.code() == 200) {
                            // Only the sent logs go: those stored during the upload come after
                            // them and stay for the next run.
                            List<LogModel> storedLogs = HawkHandler.getAnalyticsList();
                            HawkHandler.clearAnalyticsData();
                            // For example, if 5 logs were sent and 7 are stored now, the logs at
                            // indexes 5 and 6 are put back. If fewer than 5 are stored, Math.min
                            // gives an empty sublist.
                            for (LogModel log : storedLogs.subList(Math.min(sentLogs.size(), storedLogs.size()), storedLogs.size())) {
                                HawkHandler.addAnalyticsData(log);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonBaseResponse> call, Throwable t) {
                        Log.d(TAG, "onResponse: " + t);
                    }
                });
            }

            // This logs the totals right after the upload is queued, before any answer.
            Log.d(TAG, "doWork: " + requestModel.getAnalytics());

        }

        // Success is returned even if the upload later fails; in that case the logs stay stored
        // and are summed again on the next run.
        return Result.success();
    }

    /**
     * Returns the milliseconds from the second argument, a full date-time, until the midnight that
     * ends the given date (24:00:00, which the lenient parse reads as the next day's 00:00:00).
     * For example, "10:00:00" gives 14h = 50,400,000. A parse failure gives 0.
     */
    private Long CalculateStartTimeSpent(String date, String startDateTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endOfDay = format.parse(date + " " + "24:00:00");
            Date start = format.parse(startDateTime);
            return endOfDay.getTime() - start.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Returns the milliseconds from 00:00:00 on the given date until the second argument. For
     * example, "02:00:00" gives 2h = 7,200,000. A parse failure gives 0.
     */
    private Long CalculateEndTimeSpent(String date, String endDateTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startOfDay = format.parse(date + " " + "00:00:00");
            Date end = format.parse(endDateTime);
            return end.getTime() - startOfDay.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * The key must already be in the map, which both callers check first. The value is parsed with
     * Long.valueOf, so a string that is not a number throws NumberFormatException.
     */
    private Long addTimeSpent(Map<String, Long> map, String key, String value) {
        return map.get(key) + Long.valueOf(value);
    }
}
