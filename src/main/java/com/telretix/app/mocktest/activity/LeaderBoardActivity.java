/*
 * Shows a ranked leaderboard for one package and mock test. A spinner chooses the top 5, the top
 * 10 or all rows, and two tabs switch between the package-wide and the mock-test-wide ranking.
 * Every load goes through call_leaderboard_api, which sends the intent's ids with a top count and
 * the current skip offset, keeps the whole response and renders its package data. Only in the all
 * mode does reaching the list's bottom request more rows, ten at a time. mIsRequestSent holds back
 * paging and refresh while a request is in flight.
 */
package com.telretix.app.mocktest.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.adapter.LeaderboardAdapter;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRLeaderBoardDetails;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRLeaderboardData;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRLeaderboardRespoonse;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardActivity extends AppCompatActivity implements View.OnClickListener, LeaderboardAdapter.onBottomReachedListener {
    TextView txt_package, txt_mocktest, txt_user_rank_val;
    Spinner topper_sel_spinner;
    RecyclerView recycler_leader_list;
    ArrayAdapter topper_spinner_adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read from the launching intent and sent unchanged with every leaderboard request; either is
     * null if its extra is missing.
     */
    String package_id, mocktest_id;
    /**
     * Row offset sent to the server, kept equal to page * 10 while paging and reset to 0 with page
     * on every fresh load.
     */
    int skip = 0;
    int page = 0;
    /**
     * Latest response body; the tab clicks re-render from it without a new request, and it stays
     * null until the first reply.
     */
    private MTRLeaderboardRespoonse leaderboardResponse;

    /**
     * Set once a page brings no further rows; it blocks onBottomReached until a spinner change or
     * refresh clears it.
     */
    private boolean isStop;

    private List<MTRLeaderBoardDetails> leaderBoardDetails_list = new ArrayList<>();
    LeaderboardAdapter adapter;

    private String selected_spinner;
    /**
     * True from sending a request until its callback runs; refresh and paging do nothing while it
     * is set.
     */
    private boolean mIsRequestSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader);

        findViewById(R.id.tv_cart).setVisibility(View.GONE);
        findViewById(R.id.filter).setVisibility(View.GONE);
        findViewById(R.id.searchImage).setVisibility(View.GONE);

        ImageView iconView = findViewById(R.id.icon_view);
        iconView.setImageResource(R.drawable.ic_arrow_back);
        iconView.setOnClickListener(view -> finish());

        TextView titleView = findViewById(R.id.txt_actionbar_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("Leaderboard");

        findViewById(R.id.wishlist_icon).setVisibility(View.GONE);

        if (getIntent() != null) {
            package_id = getIntent().getStringExtra("package_id");
            mocktest_id = getIntent().getStringExtra("MOCK_TEST_ID");
        }

        txt_package = findViewById(R.id.txt_package);
        txt_package.setOnClickListener(this);
        txt_mocktest = findViewById(R.id.txt_mocktest);
        txt_mocktest.setOnClickListener(this);
        topper_sel_spinner = findViewById(R.id.topper_sel_spinner);
        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh);

        recycler_leader_list = findViewById(R.id.recycler_leader_list);
        txt_user_rank_val = findViewById(R.id.txt_user_rank_val);
        adapter = new LeaderboardAdapter(this, new ArrayList<>(), this);
        recycler_leader_list.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is hidden at once because loading shows the app's progress dialog
            // instead; the reload itself starts only if no request is pending.
            swipeRefreshLayout.setRefreshing(false);
            if (!mIsRequestSent) {
                page = 0;
                skip = 0;
                isStop = false;
                adapter.clear_list();
                call_leaderboard_api("10");
            }
        });

        // The spinner position indexes this list, so the order of the labels decides what each
        // choice sends.
        ArrayList topper_list = new ArrayList<>();
        topper_list.add("TOP 5");
        topper_list.add("TOP 10");
        topper_list.add("All");

        topper_spinner_adapter = new ArrayAdapter(LeaderBoardActivity.this, android.R.layout.simple_list_item_1, topper_list);
        topper_sel_spinner.setAdapter(topper_spinner_adapter);

        topper_sel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                page = 0;
                skip = 0;
                adapter.clear_list();
                isStop = false;

                // Labels containing "top" carry their count: "TOP 5" becomes "5" and is sent as
                // the top value. "All" is stored as "all", which enables paging, and fetches pages
                // of 10.
                if (topper_list.get(position).toString().toLowerCase().contains("top")) {
                    selected_spinner = topper_list.get(position).toString().replace("TOP ", "");
                    call_leaderboard_api(selected_spinner);
                } else {
                    selected_spinner = "all";
                    call_leaderboard_api("10");
                }
                Log.e("selected_spinner", selected_spinner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // No request is sent directly from onCreate; the first load comes from the selection
        // listener reacting to the first entry, TOP 5.
        topper_sel_spinner.setSelection(0);
    }

    private void call_leaderboard_api(String top) {
        // Without a network, only a toast appears; no request is sent and mIsRequestSent is left
        // as it was.
        if (NetworkUtil.checkNetworkStatus(LeaderBoardActivity.this)) {
            mIsRequestSent = true;

            PathshalaApplication.getInstance().showProgressDialog(LeaderBoardActivity.this);
            // top limits how many ranks come back and skip offsets into the ranking; both come
            // from the caller and the current paging state.
            Call<MTRLeaderboardRespoonse> leaderboardCall = CommunicationManager.getInstance().getLeaderBoard(package_id, mocktest_id, top, skip);
            if (leaderboardCall != null) {
                leaderboardCall.enqueue(new Callback<MTRLeaderboardRespoonse>() {
                    @Override
                    public void onResponse(Call<MTRLeaderboardRespoonse> call, Response<MTRLeaderboardRespoonse> response) {
                        mIsRequestSent = false;
                        leaderboardResponse = response.body();
                        PathshalaApplication.getInstance().dismissProgressDialog();

                        // Any reply with package or mock-test data counts as success. The package
                        // tab is then selected and rendered, and if only mock-test data came back,
                        // showResultData receives null and ends paging.
                        if (leaderboardResponse != null && (leaderboardResponse.getMocktestData() != null || leaderboardResponse.getPackageData() != null)) {
                            txt_package.setBackgroundResource(R.drawable.curve_rounded_selected);
                            txt_mocktest.setBackgroundResource(R.drawable.curve_rounded);
                            showResultData(leaderboardResponse.getPackageData());

                        } else {
                            Toast.makeText(LeaderBoardActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // The flag is cleared here too, so a later refresh or scroll can send a
                        // new request.
                        mIsRequestSent = false;

                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Toast.makeText(LeaderBoardActivity.this, getResources().getString(R.string.label_something_went_wrong), Toast.LENGTH_SHORT).show();
                        Log.d("response", "onFailure: "+t.getMessage());
                    }
                });
            }
        } else {
            Toast.makeText(LeaderBoardActivity.this, "No internet. Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the row list on the first page (skip == 0) and appends later pages. The logged-in
     * user's row is added just for the first page and is flagged so the adapter can mark it. An
     * empty "others" list, or no data for this tab, ends paging.
     */
    private void showResultData(MTRLeaderboardData data) {
        if (skip == 0)
            leaderBoardDetails_list.clear();

        if (data != null && data.getLoggedin_user() != null && skip == 0) {
            MTRLeaderBoardDetails user = data.getLoggedin_user();
            user.setLoginedUser(true);
            leaderBoardDetails_list.add(user);
            // The rank label is set only from the first page, since later pages carry no logged-in
            // row into the list.
            txt_user_rank_val.setText(String.format("%s", user.getRank()));
        }

        if (data != null && !AppUtils.isEmpty(data.getOthers())) {
            leaderBoardDetails_list.addAll(data.getOthers());
        } else {
            isStop = true;
        }

        adapter.updateList(leaderBoardDetails_list);
    }


    @Override
    public void onBottomReached() {
        // Paging applies only in the all mode; a TOP 5 or TOP 10 list is complete after its single
        // reply.
        if (!isStop && selected_spinner.equalsIgnoreCase("all") && !mIsRequestSent) {
            page += 1;
            // Each page holds ten rows, so page 1 asks from row 10 and page 3 from row 30.
            skip = page * 10;

            call_leaderboard_api("10");
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing to show until the leaderboard has loaded
        if (leaderboardResponse == null) {
            return;
        }
        // Switching tabs shows the stored response (its last page) and sends no new request.
        if (view == txt_package) {
            txt_package.setBackgroundResource(R.drawable.curve_rounded_selected);
            txt_mocktest.setBackgroundResource(R.drawable.curve_rounded);
            // The clear matters when skip is above 0: showResultData clears only when skip is 0,
            // so the other tab's rows would otherwise stay and the stored data would be appended
            // after them.
            leaderBoardDetails_list.clear();
            showResultData(leaderboardResponse.getPackageData());
        } else if (view == txt_mocktest) {
            txt_package.setBackgroundResource(R.drawable.curve_rounded);
            txt_mocktest.setBackgroundResource(R.drawable.curve_rounded_selected);
            leaderBoardDetails_list.clear();
            showResultData(leaderboardResponse.getMocktestData());
        }
    }
}
