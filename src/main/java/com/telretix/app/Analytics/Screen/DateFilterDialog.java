/*
 * Each showDialog call builds a fresh dialog with a start field, an end field, Apply and Cancel.
 * Tapping a field opens a system date picker that starts on that field's earlier pick, or on
 * today, and cannot go past today. The picked Calendar is stored on this object, shown as
 * yyyy-MM-dd and passed to the listener at once as a DateModel. Apply then only checks both stored
 * picks and their order before calling dateUpdated. The picks live on the object, not on the
 * dialog, so calling showDialog again on the same instance keeps them for Apply.
 */
package com.telretix.app.Analytics.Screen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telretix.app.Analytics.Model.DateModel;
import com.telretix.app.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user pick a start and an end date. Each pick is sent at once (month 1-based); Apply
 * reports the change once both dates are set and the end is not before the start.
 */
public class DateFilterDialog {

    private final Activity activity;
    private final clickListerner mListener;
    private Dialog dialog;
    private Calendar startDate;
    private Calendar endDate;

    public DateFilterDialog(Activity activity, clickListerner listener) {
        this.activity = activity;
        this.mListener = listener;
    }

    public void showDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_date_filter);

        TextView txtStart = dialog.findViewById(R.id.txt_start_date);
        TextView txtEnd = dialog.findViewById(R.id.txt_end_date);
        TextView btnApply = dialog.findViewById(R.id.btn_apply);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);

        // The listener hears about every pick, including one that Apply later refuses. Its own
        // copy of the dates can therefore differ from the pair Apply accepts.
        txtStart.setOnClickListener(v -> pickDate(startDate, picked -> {
            startDate = picked;
            txtStart.setText(format(picked));
            mListener.sendStartDate(toModel(picked));
        }));
        txtEnd.setOnClickListener(v -> pickDate(endDate, picked -> {
            endDate = picked;
            txtEnd.setText(format(picked));
            mListener.sendendDate(toModel(picked));
        }));
        // Cancel, or dismissing the dialog with back, keeps both picks and never calls
        // dateUpdated.
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnApply.setOnClickListener(v -> {
            if (startDate == null || endDate == null) {
                Toast.makeText(activity, R.string.msg_select_both_dates, Toast.LENGTH_SHORT).show();
                return;
            }
            // Both picks are cleared to midnight, so the same date on both sides is not before and
            // passes; a one-day range is allowed.
            if (endDate.before(startDate)) {
                Toast.makeText(activity, R.string.msg_end_before_start, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            mListener.dateUpdated();
        });

        dialog.show();
        // Stretches the dialog window to the full screen width; the height fits the content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private interface DatePicked {
        void onPicked(Calendar calendar);
    }

    private void pickDate(Calendar current, DatePicked callback) {
        // The picker opens on that field's earlier pick, or on today if there is none.
        Calendar base = current != null ? current : Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear wipes the time of day that getInstance filled in. Without it, two picks of the
            // same date could differ by a few milliseconds and break the before check.
            picked.clear();
            // The picker reports a 0-based month, which is the same numbering Calendar uses, so no
            // shift is needed here. Only toModel and format add 1.
            picked.set(year, month, dayOfMonth);
            callback.onPicked(picked);
        }, base.get(Calendar.YEAR), base.get(Calendar.MONTH), base.get(Calendar.DAY_OF_MONTH));
        // Days after now cannot be selected in either field.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    private static DateModel toModel(Calendar calendar) {
        // Example: a March pick has Calendar.MONTH 2 and becomes DateModel month 3.
        return new DateModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static String format(Calendar calendar) {
        // Zero-padded with a fixed English locale, so the digits stay ASCII whatever the device
        // language; day 5 of month 3 prints as "-03-05".
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public interface clickListerner {
        void sendStartDate(DateModel dateModel);

        void sendendDate(DateModel dateModel);

        void dateUpdated();
    }
}
