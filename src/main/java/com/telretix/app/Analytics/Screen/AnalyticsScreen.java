/*
 * Shows the server's time-spent records as a paged, scrolling list that can be filtered by a date
 * range. callApi fetches one page for the current fromDate and toDate and either creates the
 * adapter or appends rows to it. The adapter's end-of-list callback asks for the next page unless
 * the last page has arrived or a request is already in flight. The date dialog first delivers the
 * start and end dates and then calls dateUpdated. Reset, pull-to-refresh and a date change all
 * clear the list and reload from page 1, sharing the page, stop, isRequestSent and latestCall
 * state.
 */
package com.telretix.app.Analytics.Screen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.Analytics.Adopter.AnalyticsAdopter;
import com.telretix.app.Analytics.Model.AnalyticsBaseResponse;
import com.telretix.app.Analytics.Model.AnalyticsPaginatedResponse;
import com.telretix.app.Analytics.Model.DateModel;
import com.telretix.app.R;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnalyticsScreen extends AppCompatActivity implements AnalyticsAdopter.AnalyticsListerner, DateFilterDialog.clickListerner {

    private static final String TAG = "AnalyticsScreen";
    private RecyclerView analyticsRecyclerView;
    /**
     * Pages start at 1. Reset, pull-to-refresh and a date change all set it back to 1 before
     * loading; a next page counts only once it has arrived.
     */
    private Integer page = 1;
    /**
     * True from enqueue until the latest call answers or fails; while it is set,
     * reachedLastPosition sends no further page request.
     */
    private boolean isRequestSent;
    /** The request sent last; the answer of an earlier one is ignored. */
    private Call<AnalyticsBaseResponse> latestCall;
    /**
     * Strings of the form year-MM-dd, built by sendStartDate and sendendDate; null means no
     * filter, as on first load and after reset.
     */
    private String fromDate, toDate;
    /**
     * Set when the server reports no next page URL; only reset, refresh and a date change clear
     * it, so scrolling to the end stops loading.
     */
    private boolean stop = false;
    /**
     * Created from the first non-empty page; later pages are appended to it and clearall empties
     * it on reload.
     */
    private AnalyticsAdopter analyticsAdopter;

    private TextView title, reset, emptyText;
    private ImageView filter;
    private SwipeRefreshLayout swipe_to_refresh;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics_screen);

        analyticsRecyclerView = findViewById(R.id.analyticsRecyclerView);
        TextView screenTitle = findViewById(R.id.txt_actionbar_title);
        findViewById(R.id.tv_cart).setVisibility(View.GONE);
        filter = findViewById(R.id.filter);
        reset = findViewById(R.id.reset);
        emptyText = findViewById(R.id.emptyText);
        swipe_to_refresh = findViewById(R.id.swipe_to_refresh);
        progressBar = findViewById(R.id.progressBar);
        title = findViewById(R.id.title);
        screenTitle.setText("My Activities");
        ImageView iconView = findViewById(R.id.icon_view);

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed as the dialog's listener, so the chosen dates come back
                // through sendStartDate, sendendDate and dateUpdated.
                DateFilterDialog filterDialog = new DateFilterDialog(AnalyticsScreen.this, AnalyticsScreen.this);
                filterDialog.showDialog();
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        analyticsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyText.setVisibility(View.GONE);

        // The first load asks for page 1 with both dates null, which means every record.
        callApi(page, fromDate, toDate);

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                fromDate = null;
                toDate = null;
                stop = false;
                if (analyticsAdopter != null) {
                    analyticsAdopter.clearall();
                }
                title.setText("All");
                emptyText.setVisibility(View.GONE);
                callApi(page, fromDate, toDate);
                reset.setVisibility(View.GONE);
            }
        });

        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                stop = false;
                if (analyticsAdopter != null) {
                    analyticsAdopter.clearall();
                }
                emptyText.setVisibility(View.GONE);
                callApi(page, fromDate, toDate);
                // The swipe spinner is hidden as soon as the request is queued; the progress bar
                // shows the load instead.
                swipe_to_refresh.setRefreshing(false);
            }
        });

    }

    /**
     * The page parameter shadows the field, and the field takes its value only on a 200 response.
     * With no network, or a null call, nothing is sent and the flags stay as they were.
     */
    private void callApi(final Integer page, String fromDate, String toDate) {
        if (NetworkUtil.checkNetworkStatus(this)) {
            final Call<AnalyticsBaseResponse> callResponse = CommunicationManager.getInstance().getTimeSpent(page, fromDate, toDate);
            if (callResponse != null) {
                isRequestSent = true;
                latestCall = callResponse;
                progressBar.setVisibility(View.VISIBLE);
                callResponse.enqueue(new Callback<AnalyticsBaseResponse>() {
                    @Override
                    public void onResponse(Call<AnalyticsBaseResponse> call, Response<AnalyticsBaseResponse> response) {
                        Log.d(TAG, "onResponse: " + response.code());
                        // Reset or refresh can send a new call while an older one is still
                        // running, so a stale answer must not add rows to the cleared list or
                        // change the flags.
                        if (call != latestCall) return;
                        if (response.code() == 200) {
                            // The page counter moves on only when its page arrives.
                            AnalyticsScreen.this.page = page;
                            AnalyticsPaginatedResponse analyticsPage = response.body().getResponse();
                            // A null next page URL marks this page as the last one, so later
                            // end-of-list events send nothing.
                            if (analyticsPage.getNextPageUrl() == null) {
                                stop = true;
                            }
                            if (analyticsPage.getAnalyticsGetModelList().size() > 0) {

                                if (analyticsAdopter == null) {
                                    analyticsAdopter = new AnalyticsAdopter(AnalyticsScreen.this, analyticsPage.getAnalyticsGetModelList(), AnalyticsScreen.this);
                                    analyticsRecyclerView.setAdapter(analyticsAdopter);
                                } else {
                                    analyticsAdopter.addList(analyticsPage.getAnalyticsGetModelList());
                                }

                            } else {
                                // An empty page shows the empty text only when no rows are
                                // loaded.
                                if (analyticsAdopter != null) {
                                    if (analyticsAdopter.getItemCount() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Non-200 answers also end up here: the flag and the progress bar are
                        // cleared, but page and stop are left unchanged, so the next scroll to the
                        // end asks for the same page again.
                        isRequestSent = false;
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<AnalyticsBaseResponse> call, Throwable t) {
                        Log.d(TAG, "onResponse: " + t);
                        if (call != latestCall) return;
                        isRequestSent = false;
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void reachedLastPosition() {
        if (!stop) {
            if (!isRequestSent) {
                emptyText.setVisibility(View.GONE);
                // For example, with page 3 loaded this asks for page 4; the field becomes 4 only
                // once that page arrives.
                callApi(page + 1, fromDate, toDate);
            }
        }

    }

    @Override
    public void sendStartDate(DateModel dateModel) {
       String tempMonth= String.valueOf(dateModel.getMonth());
       String tempDay= String.valueOf(dateModel.getDay());

       // Month and day are zero-padded to two digits, so month 3 and day 7 become "03" and "07",
       // giving year-03-07.
       if(dateModel.getMonth()<10)
           tempMonth= "0"+dateModel.getMonth();

       if(dateModel.getDay()<10)
           tempDay= "0"+dateModel.getDay();

        fromDate = dateModel.getYear() + "-" + tempMonth + "-" + tempDay ;
    }

    @Override
    public void sendendDate(DateModel dateModel) {
        // The end date gets the same two-digit padding and is stored in toDate.
        String tempMonth= String.valueOf(dateModel.getMonth());
        String tempDay= String.valueOf(dateModel.getDay());

        if(dateModel.getMonth()<10)
            tempMonth= "0"+dateModel.getMonth();

        if(dateModel.getDay()<10)
            tempDay= "0"+dateModel.getDay();

        toDate = dateModel.getYear() + "-" + tempMonth + "-" + tempDay;
    }

    @Override
    public void dateUpdated() {
        // This is called after both dates are set. It reloads from page 1 with the range as the
        // title and shows the reset button.
        page = 1;
        if (analyticsAdopter != null) {
            analyticsAdopter.clearall();
        }
        stop = false;
        reset.setVisibility(View.VISIBLE);
        title.setText(fromDate + " to " + toDate);
        emptyText.setVisibility(View.GONE);
        callApi(page, fromDate, toDate);
    }

}
