/*
 * Shows the mock test packages of one category, with the category chosen from a spinner of the
 * user's preference categories. initView wires the views and picks the starting category from the
 * saved preference. It then creates the adapter and runs the first getAllPackages load. Spinner
 * changes, swipe-to-refresh and a resume after the HawkHandler rated flag was set all reload.
 * getAllPackages sends a type "all" request through CommunicationManager, and its callback either
 * passes the returned data holder to MockPackageMainAdapter or shows "No data found". The search
 * icon opens MockHomeViewAllActivity and the bookmark icon opens MockBookmarkActivity.
 */
package com.telretix.app.mocktest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.adapter.SimpleSpinnerAdapter;
import com.telretix.app.mocktest.adapter.MockPackageMainAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package.AllPackageDataHolder;
import com.telretix.app.mocktest.model.mock_package.AllPackageResponse;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.mocktest.util.ItemOffsetDecoration;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.preference.TelreTixPreferences;
import com.telretix.app.ui.activity.BaseActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockHomeMainActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mockHomeRecyclerView;
    private MockPackageMainAdapter mockPackageMainAdapter;
    private TextView loadingText;
    private ProgressBar loadingBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String[] packageTypes = {"Live", "Free", "Paid"};
    private AppCompatSpinner sectionSpinnerMock;
    /**
     * String form of the chosen preference category id, sent with every package request and also
     * handed to the adapter and to the search screen; empty only until initView sets it.
     */
    private String categoryId = "";
    private TextView cart;
    private ImageView img_arrow_back,bookmarkImage;
    private TextView txt_actionbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one rating causes exactly one refresh; when it
        // is false, returning to this screen keeps the list already shown.
        if (HawkHandler.isUserRated()){
            HawkHandler.setUserRated(false);
            getAllPackages();
        }
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh);
        mockHomeRecyclerView = findViewById(R.id.mockHomeRecyclerView);

        img_arrow_back = findViewById(R.id.icon_view);
        cart = findViewById(R.id.tv_cart);
        txt_actionbar_title = findViewById(R.id.txt_actionbar_title);
        txt_actionbar_title.setText("Mocktests");
        bookmarkImage = findViewById(R.id.bookmarkImage);
        bookmarkImage.setVisibility(View.VISIBLE);
        bookmarkImage.setOnClickListener(this);

        findViewById(R.id.wishlist_icon).setVisibility(View.GONE);
        findViewById(R.id.tv_cart).setVisibility(View.GONE);
        // The search screen gets type "all", which makes it skip its own first load and wait for a
        // query; the current categoryId lets it preselect the same category.
        findViewById(R.id.searchImage).setOnClickListener(v -> {
            Intent intent = new Intent(this, MockHomeViewAllActivity.class);
            intent.putExtra("type", "all");
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("title", "Search Mocktest Packages");
            startActivity(intent);
        });
        loadingText = findViewById(R.id.loadingText);
        loadingBar = findViewById(R.id.loadingBar);
        sectionSpinnerMock = findViewById(R.id.sectionSpinnerMock);

        // The two lists are read as parallel: the name at position i belongs to the id at position
        // i, which is how a spinner position is turned into a category id.
        List<String> preferenceList = PathshalaApplication.getInstance().getPreferenceNameCategoryList();
        List<Integer> preferenceIdList = PathshalaApplication.getInstance().getPreferenceCategoryList();
        Log.i("preferenceList", preferenceList.toString() + "\n" + preferenceIdList.toString());
        // Needs at least one preference id, because get(0) throws on an empty list. A saved choice
        // found below replaces this default, so the first load asks for what the spinner shows.
        categoryId = String.valueOf(preferenceIdList.get(0));
        sectionSpinnerMock.setAdapter(new SimpleSpinnerAdapter(this, preferenceList));

        // A saved id of -1 is treated as no saved choice. Example: ids [4, 7, 9] and saved id 7
        // give index 1, so the spinner shows the second name and categoryId becomes "7". If the
        // saved id is not in the list, index stays -1 and the first id remains in use.
        int preferenceId = PathshalaApplication.getInstance().getSelectedPreferenceId();
        Integer index = -1;
        if (preferenceId != -1 && preferenceIdList != null && preferenceList.size() >= 0) {
            for (int i = 0; i < preferenceIdList.size(); i++) {
                // preferenceId is boxed to an Integer here, so equals compares values rather than
                // object identity.
                if (preferenceIdList.get(i).equals(preferenceId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                Log.d("preferenceId", "onViewCreated: " + preferenceList.get(index));
                sectionSpinnerMock.setSelection(index);
                categoryId = String.valueOf(preferenceIdList.get(index));
            }
        }

        // Each selection maps position i to its id and pushes it to the adapter, clears the old
        // rows and reloads. mockPackageMainAdapter is used here, so it has to exist before the
        // spinner reports a selection.
        sectionSpinnerMock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sectionSpinnerMock.setSelection(i);
                categoryId = String.valueOf(preferenceIdList.get(i));
                String selectedItem = preferenceList.get(i);
                mockPackageMainAdapter.setCategoryId(categoryId);
                mockPackageMainAdapter.clearAll();
                loadingBar.setVisibility(View.VISIBLE);
                getAllPackages();
                // An entry named "Add" is not stored as the chosen category. For every other
                // entry, the id at the same position is written under SELECTED_PREFERENCE_DATA_ID.
                if (!selectedItem.equalsIgnoreCase("Add") && PathshalaApplication.getInstance().getPreferenceCategoryList()!=null){
                    Integer selectedId = PathshalaApplication.getInstance().getPreferenceCategoryList().get(i);
                    Log.d("selectedItem", "onItemSelected: "+selectedId);
                    TelreTixPreferences telreTixPreferences = new TelreTixPreferences(MockHomeMainActivity.this);
                    telreTixPreferences.addOrUpdateInt("SELECTED_PREFERENCE_DATA_ID",selectedId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.searchView).setVisibility(View.GONE);
        findViewById(R.id.notification).setVisibility(View.GONE);
        findViewById(R.id.searchImage).setVisibility(View.VISIBLE);


        // Vertical list with a 5dp offset around each item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mockHomeRecyclerView.setLayoutManager(linearLayoutManager);
        mockHomeRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.dimen_5dp);
        mockHomeRecyclerView.addItemDecoration(itemDecoration);

        // The adapter starts with an empty AllPackageDataHolder and is filled only by
        // getAllPackages' callback.
        mockPackageMainAdapter = new MockPackageMainAdapter(this, new AllPackageDataHolder(), categoryId);
        mockHomeRecyclerView.setAdapter(mockPackageMainAdapter);

        // The loading bar is shown only for this first load and for spinner changes. A swipe
        // refresh shows the refresh indicator instead, which the response callback turns off.
        loadingBar.setVisibility(View.VISIBLE);
        getAllPackages();

        swipeRefreshLayout.setOnRefreshListener(this::getAllPackages);
    }

    /**
     * Only the bookmark icon registers this listener in initView, so a tap on it opens the
     * bookmark list.
     */
    @Override
    public void onClick(View v) {
        if (v == img_arrow_back) {
            finish();
        } else if (v == bookmarkImage) {
            startActivity(new Intent(this, MockBookmarkActivity.class));
        }
    }

    /**
     * Hides the list and shows "Loading.." before each request, so stale rows are not visible
     * while waiting. If CommunicationManager returns no Call, nothing is sent and that loading
     * state stays on screen.
     */
    private void getAllPackages() {
        loadingText.setText("Loading..");
        loadingText.setVisibility(View.VISIBLE);
        mockHomeRecyclerView.setVisibility(View.GONE);
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.setCategory_id(categoryId);
        packageRequest.setType("all");
        Call<AllPackageResponse> call = CommunicationManager.getInstance().getAllMockTestPackages(packageRequest);
        if (call != null) {
            call.enqueue(new Callback<AllPackageResponse>() {
                @Override
                public void onResponse(@NonNull Call<AllPackageResponse> call, @NonNull Response<AllPackageResponse> response) {
                    // Runs for every HTTP response, whatever its status, so the pull-to-refresh
                    // spinner always stops once the server answers.
                    swipeRefreshLayout.setRefreshing(false);

                    AllPackageResponse packageResponse = response.body();
                    if (packageResponse != null) {
                        if (packageResponse.getSuccess().equals("true")) {
                            // The packages are shown if any of the three lists has items. Example:
                            // free 0, live 2, paid 0 shows the list, while 0, 0, 0 falls to "No
                            // data found".
                            if (packageResponse.getData().getFreePackageList().size() > 0 || packageResponse.getData().getLivePackageList().size() > 0 || packageResponse.getData().getPaidPackageList().size() > 0) {
                                // Clearing first keeps rows from the previous category or refresh
                                // from mixing with the new data holder.
                                mockPackageMainAdapter.clearAll();
                                Log.d("packageResponse",packageResponse.getData().toString());
                                mockPackageMainAdapter.setPackageDataHolder(packageResponse.getData());
                                mockHomeRecyclerView.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                                loadingBar.setVisibility(View.GONE);
                            } else {
                                // Every path that does not show data uses the same "No data found"
                                // state. That covers all-empty lists, a success value other than
                                // "true", and a null body, which Retrofit returns for non-2xx
                                // responses.
                                mockHomeRecyclerView.setVisibility(View.GONE);
                                loadingText.setText("No data found");
                                loadingText.setVisibility(View.VISIBLE);
                                loadingBar.setVisibility(View.GONE);
                            }
                        } else {
                            mockHomeRecyclerView.setVisibility(View.GONE);
                            loadingText.setText("No data found");
                            loadingText.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);
                        }
                    } else {
                        mockHomeRecyclerView.setVisibility(View.GONE);
                        loadingText.setText("No data found");
                        loadingText.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AllPackageResponse> call, @NonNull Throwable t) {
                    // Reached on network or parsing errors, where no response exists at all.
                    mockHomeRecyclerView.setVisibility(View.GONE);
                    loadingText.setText("No data found");
                    loadingBar.setVisibility(View.GONE);
                    loadingText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Layout resource for this screen, supplied to BaseActivity together with the navigation item
     * and screen tag below.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_mock_home_screen;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_mock_test;
    }

    @Override
    public String getCurrentActivity() {
        return "MOCK_TEST";
    }
}
