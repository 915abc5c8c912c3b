/*
 * Converts server timestamps to Date objects and then to display text. parse is the only reader,
 * trying fixed patterns in turn; the public methods differ in what they show and in what they
 * return for unreadable input.
 */
package com.telretix.app.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Parses the server's date-time strings ("yyyy-MM-dd HH:mm:ss", ISO "yyyy-MM-dd'T'HH:mm:ss..." or a
 * plain "yyyy-MM-dd") and formats them for display.
 */
public class DateFormatUtil {

    /**
     * Order matters: SimpleDateFormat.parse ignores trailing text, so "yyyy-MM-dd" placed first
     * would accept a full date-time and drop its time. Longer patterns come first, and a plain
     * date fails them and falls through to the last.
     */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd"
    };

    private static Date parse(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return null;
        }
        String value = dateTime.trim();
        // A trailing Z marks UTC; every other string is read in the device's time zone.
        boolean utc = value.endsWith("Z");
        // ISO strings may carry fractions of a second and a zone suffix; the seconds are enough.
        if (value.length() > 19 && value.charAt(10) == 'T') {
            // Example: "2021-06-05T10:30:00.000Z" is cut to "2021-06-05T10:30:00", which the
            // second pattern reads as UTC.
            value = value.substring(0, 19);
        }
        for (String pattern : SERVER_PATTERNS) {
            // A new formatter per attempt, since SimpleDateFormat is not thread-safe and its zone
            // is set per call.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Strict parsing makes month 13 or 31 February fail instead of rolling into the next
            // month.
            format.setLenient(false);
            if (utc) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Time elapsed since the given moment as "hours:minutes" (e.g. "0:05" five minutes after a class
     * started), or null while the moment is still in the future (or cannot be read). A non-null
     * result therefore also means "expired" for an end date.
     */
    public static String getTimeDifference(String dateTime) {
        Date date = parse(dateTime);
        if (date == null) {
            return null;
        }
        long elapsed = System.currentTimeMillis() - date.getTime();
        if (elapsed < 0) {
            return null;
        }
        long hours = TimeUnit.MILLISECONDS.toHours(elapsed);
        // Hours are not wrapped into days: 30 hours 5 minutes after the moment gives "30:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed) % 60;
        return String.format(Locale.ENGLISH, "%d:%02d", hours, minutes);
    }

    /** "hh:mm a | dd MMM yyyy", e.g. "10:30 AM | 05 Jun 2021"; the input itself if it cannot be read. */
    public static String getFormattedDate(String dateTime) {
        Date date = parse(dateTime);
        if (date == null) {
            // Unreadable input is given back as it is, and null becomes an empty string; getDate
            // and getTimeCreated give null back for null instead.
            return dateTime == null ? "" : dateTime;
        }
        return new SimpleDateFormat("hh:mm a | dd MMM yyyy", Locale.ENGLISH).format(date);
    }

    /** The date only, e.g. "05 Jun 2021"; the input itself if it cannot be read. */
    public static String getDate(String dateTime) {
        Date date = parse(dateTime);
        if (date == null) {
            return dateTime;
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
    }

    /** How long ago something was written, e.g. "3 days ago". */
    public static String getTimeCreated(String dateTime) {
        Date date = parse(dateTime);
        if (date == null) {
            return dateTime;
        }
        // Counted at a resolution of at least one minute; the wording comes from the platform in
        // the device's language.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
