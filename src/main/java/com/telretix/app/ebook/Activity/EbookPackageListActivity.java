/*
 * Shows a paged list of ebook packages fetched through CommunicationManager, in one of two modes
 * chosen by the "is_subscription_screen" extra. One mode is a catalogue filtered by type (free,
 * paid, wishlist or all), preference category and search text; the other lists the user's
 * subscribed packages with the filters hidden. Both loaders share Page, mIsReqSent and isStop.
 * Reset_Data and onRefineChanged empty the adapter and restart at page 1, the adapter's
 * bottom-reached event asks for the next page, and each successful reply is appended. mIsReqSent
 * lets one request run at a time, and isStop ends paging once the server sends no next page URL.
 */
package com.telretix.app.ebook.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.Subscription.Activity.SubscriptionScreen;
import com.telretix.app.Subscription.Model.EbookSubBaseResponse;
import com.telretix.app.Subscription.Model.PackageModel;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.ebook.Adapter.EbookPkgListAdapter;
import com.telretix.app.ebook.Adapter.RefineAdapter;
import com.telretix.app.ebook.Model.EBookPkgList.EBookPackageListResponse;
import com.telretix.app.ebook.Model.EBookPkgList.EBookPackageModel;
import com.telretix.app.ebook.Model.RefineModel;
import com.telretix.app.ebook.database.EbookHawk;
import com.telretix.app.home.adapter.CustomSpinnerAdopter;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.preference.TelreTixPreferences;
import com.telretix.app.ui.activity.BaseActivity;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to the search box, the list adapter's bottom-reached event, the refine popup and the
 * category spinner adapter; the spinner adapter's callback is left empty here.
 */
public class EbookPackageListActivity extends BaseActivity implements SearchView.OnQueryTextListener, EbookPkgListAdapter.AdapterBottomReachedInterface, RefineAdapter.onRefineChangeListener, CustomSpinnerAdopter.HomeCategoryListener {
    // Positions of the entries in the refine popup
    private final int ALL_PACKAGE = 3;
    /**
     * These values must match the order in which setRefineEntry adds entries, since
     * onRefineChanged uses them as indexes into refineModelList.
     */
    private final int Free_PACKAGE = 0;
    private final int Paid_PACKAGE = 1;
    private final int WISHLIST_PACKAGE = 2;

    private ImageView wishListIcon, searchViewIcon;
    private SwipeRefreshLayout swipeRefreshLayout;

    TextView txt_selected_catg;
    FrameLayout filter_contr;
    PopupWindow mypopupWindow;
    /**
     * Four refine entries built by setRefineEntry; one is marked selected at a time, and
     * onRefineChanged keeps the flags in step.
     */
    List<RefineModel> refineModelList;
    CustomSpinnerAdopter customSpinnerAdopter;
    Spinner catg_sel_spinner;
    RefineAdapter refine_adapter;
    SearchView sv_Package;
    RecyclerView recycle_ebook_pkg_list;
    EbookPkgListAdapter All_ebookPkgListAdapter;
    /**
     * Current search text; null rather than empty means no search filter, as onQueryTextSubmit and
     * the close listener ensure.
     */
    String search_str = null;
    /**
     * Starts at ALL_PACKAGE to match the "All" entry that setRefineEntry marks selected, so
     * picking All first is ignored by onRefineChanged.
     */
    int Previous_refine_pos = ALL_PACKAGE;
    /**
     * Type string sent with catalogue requests: "all", "free", "paid" or "wishlist", or the
     * intent's "type" extra when one is present.
     */
    private String selected_type = "all";
    /**
     * Set when a reply has no next page URL; onBottomReached then asks for nothing more until a
     * reset clears it.
     */
    private boolean isStop;
    /**
     * True while a list request is pending; Reset_Data, onRefineChanged and onBottomReached return
     * early while it is set, so a second request is dropped rather than queued.
     */
    private boolean mIsReqSent = false;
    private boolean isSubscriptionPage;

    /**
     * One-based page number sent with both kinds of request.
     */
    private int Page = 1;

    /**
     * Category id sent with catalogue requests, read from the application and updated by the
     * spinner.
     */
    Integer sel_preferenceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // False when the extra is missing, which gives the catalogue mode.
        isSubscriptionPage = intent.getBooleanExtra("is_subscription_screen", false);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        findViewById(R.id.tv_cart).setVisibility(View.GONE);
        wishListIcon = findViewById(R.id.wishlist_image);
        searchViewIcon = findViewById(R.id.searchImage);
        searchViewIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.profile_icon).setVisibility(View.GONE);
        wishListIcon.setVisibility(View.VISIBLE);
        wishListIcon.setImageDrawable(getResources().getDrawable(R.drawable.heart_icon));
        // The refine entries must exist before set_refine_dialog hands refineModelList to
        // RefineAdapter.
        setRefineEntry();
        set_refine_dialog();
        recycle_ebook_pkg_list = findViewById(R.id.recycler_pkg_list);
        sv_Package = findViewById(R.id.ebookSearchView);
        searchViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search icon swaps it for the search view.
                searchViewIcon.setVisibility(View.GONE);
                sv_Package.setVisibility(View.VISIBLE);
                sv_Package.setFocusable(true);
            }
        });
        txt_selected_catg = findViewById(R.id.txt_selected_catg);
        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh);
        filter_contr = findViewById(R.id.filter_contr);
        catg_sel_spinner = findViewById(R.id.catg_selection);

        // In catalogue mode no request is made at this point; the first load comes from a later
        // Reset_Data or onRefineChanged call. The catalogue adapter gets an empty package list and
        // a null subscription list, and the subscription adapter gets the reverse.
        if (!isSubscriptionPage) {
            All_ebookPkgListAdapter = new EbookPkgListAdapter(this, true, false, new ArrayList<>(), null, this, 10);
            recycle_ebook_pkg_list.setAdapter(All_ebookPkgListAdapter);
        } else {
            filter_contr.setVisibility(View.GONE);
            catg_sel_spinner.setVisibility(View.GONE);
            txt_selected_catg.setText("My Ebook Packages");
            wishListIcon.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recycle_ebook_pkg_list.setLayoutManager(linearLayoutManager);
            All_ebookPkgListAdapter = new EbookPkgListAdapter(this, false, true, null, new ArrayList<>(), this, 10);
            recycle_ebook_pkg_list.setAdapter(All_ebookPkgListAdapter);
            // Subscription mode loads page 1 at once.
            Reset_Data();
        }

        filter_contr.setOnClickListener(view -> show_refine_dialog(view));

        sv_Package.setOnQueryTextListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is hidden right away; the reset is skipped if a request is
                // already pending.
                swipeRefreshLayout.setRefreshing(false);
                Reset_Data();
            }
        });

        // The category spinner is set up only when the application holds a non-empty list of
        // category names.
        if (PathshalaApplication.getInstance().getPreferenceNameCategoryList() != null && PathshalaApplication.getInstance().getPreferenceNameCategoryList().size() > 0) {
            List<String> categoryList = PathshalaApplication.getInstance().getPreferenceNameCategoryList();
            sel_preferenceId = PathshalaApplication.getInstance().getSelectedPreferenceId();

            Log.d("preferenceId", "onViewCreated: " + sel_preferenceId);
            customSpinnerAdopter = new CustomSpinnerAdopter(this, categoryList, this);
            catg_sel_spinner.setAdapter(customSpinnerAdopter);

            // Names and ids are matched by index: the loop finds the index of the saved id and
            // selects that same index in the spinner. For example, ids [4, 9, 12] with saved id 9
            // give position 1; if the id is not found, no selection is set here.
            Integer position = -1;
            List<Integer> categotyIdsList = PathshalaApplication.getInstance().getPreferenceCategoryList();
            if (sel_preferenceId != -1 && categotyIdsList != null && categoryList.size() >= 0) {
                for (int i = 0; i < categotyIdsList.size(); i++) {
                    if (categotyIdsList.get(i).equals(sel_preferenceId)) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    Log.d("preferenceId", "onViewCreated: " + categoryList.get(position));
                    catg_sel_spinner.setSelection(position);
                }
            }

            catg_sel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View
                        view, int position, long id) {

                    // An entry named "Add" only updates the label. Any other entry saves its id
                    // under "SELECTED_PREFERENCE_DATA_ID", becomes sel_preferenceId and reloads
                    // page 1. position indexes both lists, so they must keep the same length and
                    // order.
                    String selectedItem = categoryList.get(position);
                    txt_selected_catg.setText(selectedItem);
                    if (!selectedItem.equalsIgnoreCase("Add")) {
                        if (PathshalaApplication.getInstance().getPreferenceCategoryList() != null) {
                            Integer preferenceId = PathshalaApplication.getInstance().getPreferenceCategoryList().get(position);
                            Log.d("selectedItem", "onItemSelected: " + preferenceId);
                            TelreTixPreferences telreTixPreferences = new TelreTixPreferences(EbookPackageListActivity.this);
                            telreTixPreferences.addOrUpdateInt("SELECTED_PREFERENCE_DATA_ID", preferenceId);
                            sel_preferenceId = preferenceId;
                            Reset_Data();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // Only the request type changes here; the refine popup still marks "All".
        if (getIntent().getStringExtra("type") != null) {
            selected_type = getIntent().getStringExtra("type");
        }

        wishListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a shortcut to the popup's wishlist entry, so it is ignored when wishlist
                // is already chosen or a request is pending.
                onRefineChanged(WISHLIST_PACKAGE);
            }
        });

        sv_Package.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clears the text, drops the search filter and reloads page 1; returning false
                // keeps SearchView's default close handling.
                sv_Package.setQuery("", true);
                search_str = null;
                Reset_Data();
                return false;
            }
        });
    }

    /**
     * Requests the current Page of the catalogue with the current type, category and search text,
     * and appends the results to the adapter. Callers set mIsReqSent before calling. This method
     * sets it again and clears it in the callbacks, or at once when offline.
     */
    private void call_ebook_pkg_list() {
        // When offline, nothing is sent and the flag is cleared, so later resets and page loads
        // are not blocked.
        if (NetworkUtil.checkNetworkStatus(EbookPackageListActivity.this)) {

            mIsReqSent = true;

            PathshalaApplication.getInstance().showProgressDialog(EbookPackageListActivity.this);
            // Arguments are the type, the category id, the search text (null for none) and the
            // page.
            Call<EBookPackageListResponse> call = CommunicationManager.getInstance().getEbook_Pkg_list(selected_type, sel_preferenceId, search_str, Page);
            if (call == null) {
                return;
            }
            call.enqueue(new Callback<EBookPackageListResponse>() {
                @Override
                public void onResponse
                        (Call<EBookPackageListResponse> call, Response<EBookPackageListResponse> response) {
                    // Cleared before the body is handled, so the next page or a reset can go out
                    // even when this reply is an error.
                    mIsReqSent = false;
                    PathshalaApplication.getInstance().dismissProgressDialog();
                    if (response != null && response.body() != null && response.code() == 200) {
                        EBookPackageListResponse ebookPackageListResponse = response.body();
                        List<EBookPackageModel> ebookPackageListDataModels = ebookPackageListResponse.ebookPackageListDataModel.getData();
                        // A null next page URL marks the last page.
                        if (ebookPackageListResponse.ebookPackageListDataModel.getNext_page_url() == null) {
                            isStop = true;
                        }
                        // The server's page size replaces the adapter's PER_PAGE_LIMIT on every
                        // page.
                        All_ebookPkgListAdapter.PER_PAGE_LIMIT = ebookPackageListResponse.ebookPackageListDataModel.getPer_page();
                        // Appends only; a fresh list depends on callers having cleared the adapter
                        // before asking for page 1.
                        All_ebookPkgListAdapter.addToList(ebookPackageListDataModels);


                    } else {
                        // On an error reply nothing is appended and isStop is unchanged.
                        Toast.makeText(EbookPackageListActivity.this, getResources().getString(R.string.label_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    mIsReqSent = false;
                    PathshalaApplication.getInstance().dismissProgressDialog();
                    // Failures are only logged, and no message is shown.
                    Log.d("response", "onFailure: " + t.getMessage());
                }
            });
        } else {
            mIsReqSent = false;
        }
    }

    /**
     * Adds the entries in index order free, paid, wishlist, all, with only "All" selected.
     */
    private void setRefineEntry() {
        refineModelList = new ArrayList<>();

        RefineModel Free_pkgmodel = new RefineModel();
        Free_pkgmodel.setName("Free package");
        Free_pkgmodel.setSelected(false);

        RefineModel paid_pkgmodel = new RefineModel();
        paid_pkgmodel.setName("Paid package");
        paid_pkgmodel.setSelected(false);

        RefineModel wishlist_pkgmodel = new RefineModel();
        wishlist_pkgmodel.setName("Wishlist package");
        wishlist_pkgmodel.setSelected(false);

        RefineModel All_pkgmodel = new RefineModel();
        All_pkgmodel.setName("All");
        All_pkgmodel.setSelected(true);

        refineModelList.add(Free_pkgmodel);
        refineModelList.add(paid_pkgmodel);
        refineModelList.add(wishlist_pkgmodel);
        refineModelList.add(All_pkgmodel);
    }

    public void set_refine_dialog() {


        // The popup is built once with its own RefineAdapter and is reused by show_refine_dialog;
        // the last constructor argument makes it focusable.
        LayoutInflater mpopupInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mpopupInflater.inflate(R.layout.lo_refine_dlg, null);
        RecyclerView recycle_refine = popupView.findViewById(R.id.recycler_refine);


        refine_adapter = new RefineAdapter(EbookPackageListActivity.this, refineModelList, EbookPackageListActivity.this);
        recycle_refine.setAdapter(refine_adapter);


        mypopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }

    public void show_refine_dialog(View v) {

        // Opens the popup below the tapped filter view.
        mypopupWindow.showAsDropDown(v);
    }

    @Override
    public void onRefineChanged(int select_pos) {
        // Ignored while a request is pending or when the chosen entry is already selected.
        if (mIsReqSent) {
            return;
        }
        if (Previous_refine_pos == select_pos) {
            return;
        }

        mypopupWindow.dismiss();
        // "All" shows a two-column grid, and the other filters use a single-column list.
        if (select_pos == ALL_PACKAGE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(EbookPackageListActivity.this, 2);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recycle_ebook_pkg_list.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EbookPackageListActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recycle_ebook_pkg_list.setLayoutManager(linearLayoutManager);
        }


        // Marks the new entry, then unmarks the previous one, and tells the adapter about both
        // positions. For example, going from All (3) to Paid (1) sets entry 1, clears entry 3 and
        // makes Previous_refine_pos 1.
        RefineModel refineModel = refineModelList.get(select_pos);
        refineModel.setSelected(true);
        refine_adapter.updateList(select_pos, refineModel);

        RefineModel refineModel_prev = refineModelList.get(Previous_refine_pos);
        refineModel_prev.setSelected(false);
        refine_adapter.updateList(Previous_refine_pos, refineModel_prev);
        Previous_refine_pos = select_pos;

        // Restarts paging at page 1; the flag is set before the request so a bottom-reached event
        // in between is dropped.
        Page = 1;
        mIsReqSent = true;
        isStop = false;

        // Each branch tells the adapter whether it is in all mode, empties it, attaches it to the
        // recycler again and fetches page 1 of the chosen type.
        if (select_pos == Free_PACKAGE) {
            All_ebookPkgListAdapter.isViewAll(false);
            All_ebookPkgListAdapter.clear();
            recycle_ebook_pkg_list.setAdapter(All_ebookPkgListAdapter);
            selected_type = "free";
            call_ebook_pkg_list();
        } else if (select_pos == Paid_PACKAGE) {
            All_ebookPkgListAdapter.isViewAll(false);
            All_ebookPkgListAdapter.clear();
            recycle_ebook_pkg_list.setAdapter(All_ebookPkgListAdapter);
            selected_type = "paid";
            call_ebook_pkg_list();
        } else if (select_pos == WISHLIST_PACKAGE) {
            All_ebookPkgListAdapter.isViewAll(false);
            All_ebookPkgListAdapter.clear();
            recycle_ebook_pkg_list.setAdapter(All_ebookPkgListAdapter);
            selected_type = "wishlist";
            call_ebook_pkg_list();
        } else {
            All_ebookPkgListAdapter.isViewAll(true);
            All_ebookPkgListAdapter.clear();
            recycle_ebook_pkg_list.setAdapter(All_ebookPkgListAdapter);
            selected_type = "all";
            call_ebook_pkg_list();
        }

    }

    @Override
    public boolean onQueryTextSubmit(String search_str) {
        // An empty submission clears the search filter instead of sending an empty string.
        if (!search_str.isEmpty()) {
            this.search_str = search_str;
        } else {
            this.search_str = null;
        }
        Reset_Data();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone does not search; only a submission reloads.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so each raised flag gives one reload.
        if (EbookHawk.isRefreshPkgListScreen()) {
            EbookHawk.set_isRefreshPkgListScreen(false);
            Reset_Data();
        }
    }

    @Override
    public void onBottomReached() {
        // The checks run in this order: no more pages, then a pending request; only after both is
        // Page advanced. For example, after page 1 arrives with a next page URL, reaching the
        // bottom loads page 2 and appends it.
        if (isStop) {
            return;
        }

        if (mIsReqSent) {
            return;
        }

        Page++;
        mIsReqSent = true;
        if (isSubscriptionPage) {
            getEbookSubScriptionData();
        } else {
            call_ebook_pkg_list();
        }
    }

    /**
     * Category changes arrive through the spinner listener set in onCreate instead.
     */
    @Override
    public void onHomeCategoryTapped(Integer position, String tag) {

    }

    /**
     * A reset asked for while another request is pending is dropped, not retried. Otherwise the
     * adapter is emptied before page 1 is fetched, so the reply replaces the old rows.
     */
    public void Reset_Data() {
        if (mIsReqSent) {
            return;
        }
        Page = 1;
        mIsReqSent = true;
        isStop = false;
        All_ebookPkgListAdapter.clear();
        if (isSubscriptionPage) {
            getEbookSubScriptionData();
        } else {
            call_ebook_pkg_list();
        }
    }

    /**
     * Loads the given Page of subscribed packages with the current search text. Each successful
     * reply is appended (Reset_Data empties the list for page 1), and mIsReqSent is cleared whether
     * or not the reply succeeded.
     */
    private void getEbookSubScriptionData() {
        // Unlike call_ebook_pkg_list, this runs no network check and shows no progress dialog.
        mIsReqSent = true;
        Call<EbookSubBaseResponse> responseCall = CommunicationManager.getInstance().getSubscribedEbookPackageDetail(this.Page, this.search_str);
        if (responseCall == null) {
            return;
        }
        responseCall.enqueue(new Callback<EbookSubBaseResponse>() {
            @Override
            public void onResponse(Call<EbookSubBaseResponse> call, Response<EbookSubBaseResponse> response) {
                // A non-2xx reply appends nothing and leaves isStop as it is; the flag below is
                // still cleared.
                if (response.isSuccessful()) {
                    EbookSubBaseResponse responseBase = response.body();
                    // A null next page URL ends paging.
                    if (responseBase.getData().getNextPageUrl() == null) {
                        isStop = true;
                    }
                    List<PackageModel> packages = responseBase.getData().getData();
                    All_ebookPkgListAdapter.addToSubscriptionList(packages);
                }
                mIsReqSent = false;
            }

            @Override
            public void onFailure(Call<EbookSubBaseResponse> call, Throwable t) {
                mIsReqSent = false;
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.lo_ebook_pkg_list;
    }

    @Override
    public String getCurrentActivity() {
        return "EBOOK";
    }

    private void setPaginations() {

    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_ebook;
    }

    @Override
    public void onBackPressed() {
        // In subscription mode, back opens SubscriptionScreen and closes this screen instead of
        // returning to the screen below it.
        if (isSubscriptionPage) {
            startActivity(new Intent(this, SubscriptionScreen.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
