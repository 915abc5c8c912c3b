/*
 * Decides whether a live test window is open now and formats second counts as text; the device
 * clock is used only when automatic time is enabled.
 */
package com.telretix.app.mocktest.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static boolean shouldOpenLiveTest(Context context, String startDate, String endDate) {


        // With automatic time off, this first getRealDate call shows the toast and returns null,
        // so the method returns false without any further call.
        if (getRealDate(context) != null) {

            Log.d("startDate", "" + parseDateTime(startDate).toString());
            Log.d("endDate", "" + parseDateTime(endDate).toString());
            Log.d("getRealDate", "" + getRealDate(context).toString());
            Log.d("dateResult1", "" + parseDateTime(endDate).compareTo(getRealDate(context)));
            Log.d("dateResult2", "" + getRealDate(context).compareTo(parseDateTime(startDate)));


            // Both bounds are inclusive, since compareTo > -1 means >= 0: the result is true when
            // start <= now <= end, e.g. now exactly equal to end still opens.
            if ((parseDateTime(endDate).compareTo(getRealDate(context)) > -1) && (getRealDate(context).compareTo(parseDateTime(startDate)) > -1)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * e.g. 3725 splits into 1 h, 2 m and 5 s, giving "01 h 02 m 05 s"; 125 gives "02 m 05 s"; 45
     * gives "45 s".
     */
    public static String humanReadableSeconds(int sec) {
        int hours = sec / 3600;
        int minutes = (sec % 3600) / 60;
        int seconds = sec % 60;

        if (hours == 0 && minutes == 0) {
            return String.format(Locale.ENGLISH, "%02d s", seconds);
        } else if (hours == 0) {
            return String.format(Locale.ENGLISH, "%02d m %02d s", minutes, seconds);
        } else
            return String.format(Locale.ENGLISH, "%02d h %02d m %02d s", hours, minutes, seconds);
    }

    private static Date parseDateTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        // Unparseable text is logged and leaves this current-time fallback, so a bad date compares
        // as now; parsing uses the device's default time zone.
        Date parsedDate = new Date();
        try {
            parsedDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    private static boolean isTimeAutomatic(Context c) {
        // A missing setting reads as 0, so the clock is then treated as manual.
        return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    private static Date getRealDate(Context context) {
        if (isTimeAutomatic(context)) {
            return new Date();
        } else {
            Toast.makeText(context, "Please set your date & time automatic from device settings.", Toast.LENGTH_LONG).show();
            return null;
        }
    }
}
