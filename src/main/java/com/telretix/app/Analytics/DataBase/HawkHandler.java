/*
 * Keeps the pending time-spent logs as one list under a single Hawk key, plus a separate boolean
 * flag that defaults to false. Callers append, read or wipe that list through these static
 * methods.
 */
package com.telretix.app.Analytics.DataBase;

import com.telretix.app.Analytics.Model.LogModel;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class HawkHandler {

    public static void addAnalyticsData(LogModel analyticsModel) {
        // Read-modify-write: the whole stored list is loaded, the new log is appended and the list
        // is written back, so the newest log is always last.
        List<LogModel> arrayList = getAnalyticsList();
        arrayList.add(analyticsModel);
        Hawk.put("analyticsData", arrayList);
    }

    public static List<LogModel> getAnalyticsList() {
        return  Hawk.get("analyticsData", new ArrayList<LogModel>());
    }

    public static void clearAnalyticsData() {
        Hawk.delete("analyticsData");
        Hawk.delete("analyticsHashMapData");
    }

    public static boolean isDataAvailable() {
        return Hawk.get("isDataAvailable",false);
    }

    public static void setDataAvailable(boolean isDataAvailable) {
         Hawk.put("isDataAvailable",isDataAvailable);
    }
}
