/*
 * Shows one row per time-spent record: the date, and the milliseconds formatted as either hours
 * with minutes or minutes with seconds. The adapter keeps its own copy of the records. The screen
 * grows that copy through addList and empties it through clearall, and each call redraws the whole
 * list. Each time the final position is bound, reachedLastPosition goes to the listener. That can
 * happen many times for the same last row, for example when it scrolls back into view.
 */
package com.telretix.app.Analytics.Adopter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.Analytics.Model.AnalyticsGetModel;
import com.telretix.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rows of time spent per date. Binding the last row tells the screen to load the next page.
 */
public class AnalyticsAdopter extends RecyclerView.Adapter<AnalyticsAdopter.AnalyticsHolder> {

    private final Activity activity;
    private final List<AnalyticsGetModel> analyticsList;
    private final AnalyticsListerner mListener;

    public AnalyticsAdopter(Activity activity, List<AnalyticsGetModel> analyticsList, AnalyticsListerner listener) {
        this.activity = activity;
        // Copying into a new ArrayList means later changes to the caller's list do not show here,
        // and a null list starts the adapter empty.
        this.analyticsList = new ArrayList<>();
        if (analyticsList != null) {
            this.analyticsList.addAll(analyticsList);
        }
        this.mListener = listener;
    }

    public void addList(List<AnalyticsGetModel> list) {
        if (list != null) {
            analyticsList.addAll(list);
        }
        // A null list adds nothing but still redraws every row.
        notifyDataSetChanged();
    }

    public void clearall() {
        analyticsList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AnalyticsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnalyticsHolder(LayoutInflater.from(activity).inflate(R.layout.row_analytics, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnalyticsHolder holder, int position) {
        AnalyticsGetModel model = analyticsList.get(position);
        holder.txtDate.setText(model.getDate() != null ? model.getDate() : "");
        holder.txtTimeSpent.setText(formatTimeSpent(model.getTimeSpent()));
        // This runs on every bind of the final row, not once per page. An empty list has no rows
        // to bind, so it never fires.
        if (position == analyticsList.size() - 1 && mListener != null) {
            mListener.reachedLastPosition();
        }
    }

    /**
     * Milliseconds as "1h 05m", or "3m 20s" under an hour.
     */
    private String formatTimeSpent(Long millis) {
        // A null count is treated as zero, which shows "0m 00s". For example, 7,384,000 ms gives 2
        // hours and toMinutes 123 % 60 = 3, so "2h 03m", and the seconds are dropped. 45,000 ms
        // gives 0 hours, so "0m 45s".
        long value = millis == null ? 0 : millis;
        long hours = TimeUnit.MILLISECONDS.toHours(value);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(value) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(value) % 60;
        if (hours > 0) {
            return String.format(java.util.Locale.ENGLISH, "%dh %02dm", hours, minutes);
        }
        return String.format(java.util.Locale.ENGLISH, "%dm %02ds", minutes, seconds);
    }

    @Override
    public int getItemCount() {
        return analyticsList.size();
    }

    static class AnalyticsHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtTimeSpent;

        AnalyticsHolder(@NonNull View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_analytics_date);
            txtTimeSpent = itemView.findViewById(R.id.txt_analytics_time);
        }
    }

    public interface AnalyticsListerner {
        void reachedLastPosition();
    }
}
