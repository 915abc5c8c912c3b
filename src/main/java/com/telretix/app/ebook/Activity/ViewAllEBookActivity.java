/*
 * Shows one package's ebooks in a paged, searchable list. onCreate reads the package id and the
 * paid, lock and expiry flags from the launching intent, then loads page 1.
 * getEbookViewPackageDetails sends either a text-search or a plain request, and
 * assignEbookDetailToView builds or updates the EBookAdapter from the entries that carry an ebook.
 * The adapter calls hitLastPosition when its last row binds, and that requests the next page
 * unless a request is in flight or the server reported no next page. Search submit, search clear,
 * pull-to-refresh and Refresh_onPaymentDone all restart at page 1, and back navigation reports
 * whether a payment happened.
 */
package com.telretix.app.ebook.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.ebook.Adapter.EBookAdapter;
import com.telretix.app.ebook.Model.EbookBaseModel;
import com.telretix.app.ebook.Model.EbookBaseResponse;
import com.telretix.app.ebook.Model.EbookBaseResponseModel;
import com.telretix.app.ebook.database.EbookHawk;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.ui.activity.BasePaymentActivity;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllEBookActivity extends BasePaymentActivity implements EBookAdapter.EbookListener {
    RecyclerView recyclerView_books_list;
    EBookAdapter eBookAdapter;
    private SearchView searchView;
    private ImageView filter;
    private TextView txt_lbl_type;
    private String Package_name;
    private SwipeRefreshLayout pullToReFresh;
    private ProgressBar progressBar;
    /**
     * True from enqueue until the callback runs, so repeated last-row binds do not stack requests
     * for further pages.
     */
    private boolean isRequestSent;
    /**
     * One-based number of the page last requested; hitLastPosition raises it by one and every new
     * query resets it to 1.
     */
    private Integer page = 1;
    private boolean isPaid = false;
    /**
     * Set once a response has no next-page URL and cleared whenever page 1 is requested, so paging
     * stops at the end of each query.
     */
    private boolean stop = false;
    /**
     * A non-empty value selects the text-filtered endpoint instead of the plain package listing.
     */
    private String searchText = "";
    private String packageId;
    /**
     * Set only by Refresh_onPaymentDone and handed back to the caller in onBackPressed.
     */
    private boolean paymentDone =false;
    private boolean isLock = false;
    private boolean isPkgExpired;


    /**
     * Rebinds every row so the Resume and Read labels reflect reading progress that changed while
     * another screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (eBookAdapter != null)
            eBookAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_e_book);

        // The intent must carry extras with a numeric package_id, because every load passes
        // packageId to Long.valueOf.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getString("package_id")!=null)
            packageId = bundle.getString("package_id");
        // A missing boolean key reads as false, so each flag only replaces its default when the
        // extra is true.
        if (bundle.getBoolean("isPaid")){
            isPaid = bundle.getBoolean("isPaid");
        }
        if (bundle.getBoolean("isLock")){
            isLock = bundle.getBoolean("isLock");
        }
        if (bundle.getBoolean("isPkgExpired")){
            isPkgExpired = bundle.getBoolean("isPkgExpired");
       }
        if (bundle.getString("package_name")!=null){
            Package_name = bundle.getString("package_name");
            TextView title = findViewById(R.id.txt_actionbar_title);
            title.setVisibility(View.VISIBLE);
            title.setText(bundle.getString("package_name"));
        }

        findViewById(R.id.tv_cart).setVisibility(View.GONE);
        findViewById(R.id.wishlist_icon).setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        pullToReFresh = findViewById(R.id.pull_to_refresh);

        findViewById(R.id.searchImage).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.icon_view)).setImageResource(R.drawable.ic_arrow_back);
        findViewById(R.id.icon_view).setOnClickListener(view ->{
            onBackPressed();
        });

        TextView title = findViewById(R.id.txt_actionbar_title);
        txt_lbl_type = findViewById(R.id.txt_lbl_type);
        title.setVisibility(View.VISIBLE);

        recyclerView_books_list  = findViewById(R.id.recycle_ebook);

        searchView = findViewById(R.id.ebookSearchView);

        // Reloads page 1 only when a search was active, so closing an already empty box sends no
        // request.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("called","this is called.");
                if (searchText != null && !searchText.trim().equals("")) {
                    searchText = "";
                    page = 1;
                    getEbookViewPackageDetails(Long.valueOf(packageId),page);
                }
                searchView.setQuery("",false);
                searchView.clearFocus();
            }
        });

        // isPaid picks the label here and is passed as !isPaid for the adapter's free flag. Paid
        // packages also register the payment activity type that checkout later uses.
        if (!isPaid)
            txt_lbl_type.setText("Free EBooks");
        else if (isPaid){
            setActivityType(this,Long.valueOf(packageId),Package_name); //set activity type to payment inside ebook
            txt_lbl_type.setText("Paid EBooks");
        }

        // Without a connection nothing loads until the user refreshes or searches.
        if (NetworkUtil.checkNetworkStatus(this)) {
            getEbookViewPackageDetails(Long.valueOf(packageId),page);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query always restarts at page 1. Returning false leaves the
                // SearchView's default submit handling in place.
                page = 1;
                searchText = query;
                getEbookViewPackageDetails(Long.valueOf(packageId),page);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


        // Allow towards pull to refresh
        pullToReFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh drops any search, so the reload is unfiltered. The spinner is hidden
                // at once, and the progress bar shows the load instead.
                searchText = "";
                searchView.setQuery("",false);
                page = 1;
                getEbookViewPackageDetails(Long.valueOf(packageId),page);
                pullToReFresh.setRefreshing(false);
            }
        });

    }

     /**
      * The callback uses the page argument captured here, not the field. For example, if
      * hitLastPosition moves the field from 2 to 3 and the call fails, the field goes back to 2,
      * so the next last-row bind asks for page 3 again.
      */
     private void getEbookViewPackageDetails(Long package_id, Integer page){

         Call<EbookBaseResponse> api = null;
         CommunicationManager communicationManager =CommunicationManager.getInstance();
         // Resetting stop lets a new query page again after an earlier one reached its last page.
         if (page == 1) stop = false;
         // On a search, page 1 empties the list before the request so old results vanish while
         // loading. A successful response clears it once more.
         if(!searchText.isEmpty()){
             if(page ==1 && eBookAdapter !=null)
                 eBookAdapter.clearAll();

            api = communicationManager.getTextFilteredEbookPackageDetail(package_id,isPaid,page,searchText);
         }else{
            api = communicationManager.getFilteredEbookPackageDetail(package_id,isPaid,page);
         }
        if(api!=null){
            progressBar.setVisibility(View.VISIBLE);
            isRequestSent = true;
            api.enqueue(new Callback<EbookBaseResponse>() {
                @Override
                public void onResponse(Call<EbookBaseResponse> call, Response<EbookBaseResponse> response) {
                    if (response.body() != null) {

                        if (response.body().getSuccess()) {
                            // A successful page 1 replaces the list rather than appending to it.
                            // If that page holds no ebooks, the list stays empty.
                            if (page == 1){
                                if (eBookAdapter != null)
                                eBookAdapter.clearAll();
                            }

                            assignEbookDetailToView(response.body().getData());
                            // A null next-page URL marks the last page, after which
                            // hitLastPosition sends nothing.
                            if (response.body().getData().getNextPageUrl() == null) {
                                stop = true;
                            }
                        }
                    }
                    isRequestSent = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<EbookBaseResponse> call, Throwable t) {
                    // A failed next page is asked for again when the last row binds next time.
                    if (page > 1) ViewAllEBookActivity.this.page = page - 1;
                    isRequestSent = false;
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
     }

    /**
     * Keeps only entries whose ebook is non-null. The first non-empty result creates the adapter
     * and copies the expiry and lock flags into it. Later results replace the list on page 1 and
     * append otherwise; for example, page 3 with 10 entries of which 2 lack an ebook appends 8. An
     * empty filtered list changes nothing, and while no adapter exists no row can trigger further
     * paging.
     */
    private void assignEbookDetailToView(EbookBaseResponseModel dataBody) {

        if (eBookAdapter == null) {
            List<EbookBaseModel> datalist = new ArrayList<>();
            for (EbookBaseModel dataset: dataBody.getData()) {
                if(dataset.getEbook()!=null)
                    datalist.add(dataset);
            }
            if(datalist.size() > 0){
                eBookAdapter = new EBookAdapter(this,!isPaid,true,datalist,this);
                eBookAdapter.isExpired = isPkgExpired;
                eBookAdapter.isLock = isLock;
                recyclerView_books_list.setAdapter(eBookAdapter);
            }

        } else {
            List<EbookBaseModel> datalist = new ArrayList<>();
            for (EbookBaseModel dataset: dataBody.getData()) {
                if(dataset.getEbook()!=null)
                    datalist.add(dataset);
            }
            // This reads the page field, not a request argument.
            if (page == 1) {
               if(datalist.size() > 0 ) eBookAdapter.clearAddList(datalist);
            } else {
                if(datalist.size() > 0)  eBookAdapter.addList(datalist);
            }
        }
        Log.d("ebook","assignEbookDetailToView: "+dataBody.getFirstPageUrl());

    }

    /**
     * after payment done if needed
     */

    public void Refresh_onPaymentDone(){
        // Clears the lock on both the activity and the adapter so rows show Read instead of
        // UNLOCK, then reloads page 1. eBookAdapter must already exist when this runs.
        page = 1;
        this.paymentDone = true;
        this.isLock = false;
        eBookAdapter.isLock = false;
        getEbookViewPackageDetails(Long.valueOf(packageId),page);
    }

    @Override
    public void hitLastPosition() {
        if (!stop) {
            if (!isRequestSent) {
                page = page + 1;
                getEbookViewPackageDetails(Long.valueOf(packageId), page);
            }
        }
    }

    @Override
    public void checkout_ebook() {
        // Starts the inherited payment flow with the "ebook" type when a locked row's UNLOCK
        // button is tapped.
        call_get_transaction_id("ebook");

    }

    @Override
    public void onBackPressed() {
        // The payment flag is always stored in EbookHawk. When a payment happened, the screen
        // finishes with RESULT_OK and a payment_done extra instead of the default back behaviour.
        EbookHawk.setPaymentStatus(paymentDone);
        if(paymentDone){
            Intent data = new Intent();
            data.putExtra("payment_done",paymentDone);
            setResult(RESULT_OK, data);
            finish();
        }else
        super.onBackPressed();
    }
}
