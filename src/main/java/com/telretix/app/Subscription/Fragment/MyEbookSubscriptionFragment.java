/*
 * Shows the user's subscribed e-book packages as a horizontal row with a view-all link.
 * onViewCreated enqueues a request for page 1 of the subscribed packages and then looks up the
 * views that the reply handler fills. A nonempty list becomes an EbookPkgListAdapter and makes the
 * root layout visible. Each outcome is reported to the optional LoadedBaseInterface as
 * onLoaded(isEmpty, "Tag_ebook"), with failures and unsuccessful statuses counted as empty. The
 * view-all link opens EbookPackageListActivity with is_subscription_screen set, once
 * SubscriptionDashboardFragment.isLoadedAll is true.
 */
package com.telretix.app.Subscription.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.Subscription.Model.EbookSubBaseResponse;
import com.telretix.app.Subscription.Model.EbookSubResponse;
import com.telretix.app.Subscription.Model.PackageModel;
import com.telretix.app.ebook.Activity.EbookPackageListActivity;
import com.telretix.app.ebook.Adapter.EbookPkgListAdapter;
import com.telretix.app.network.CommunicationManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both interface methods are left empty; this fragment sends its results out through
 * mLoadedListener instead of receiving them.
 */
public class MyEbookSubscriptionFragment extends Fragment implements LoadedBaseInterface , EbookPkgListAdapter.AdapterBottomReachedInterface {

    private RecyclerView recyclerView;
    private EbookPkgListAdapter ebookPackageChildAdapter;
    private LinearLayout rootLayout;
    private LoadedBaseInterface mLoadedListener = null;

    /**
     * Android needs this public no-argument form to recreate the fragment after configuration
     * changes or process death.
     */
    public MyEbookSubscriptionFragment() {
    }

    /**
     * Required form: the no-argument constructor leaves mLoadedListener null, so the callbacks
     * report to it only when it is set.
     */
    public MyEbookSubscriptionFragment(LoadedBaseInterface mLoadedListener) {
        this.mLoadedListener = mLoadedListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    private void getEbookSubScriptionData(){

            // Always asks for page 1 with a null second argument; no later page is requested from
            // this fragment.
            Call<EbookSubBaseResponse> callEbook = CommunicationManager.getInstance().getSubscribedEbookPackageDetail(1 , null);
            if (callEbook != null) {
                callEbook.enqueue(new Callback<EbookSubBaseResponse>() {
                    @Override
                    public void onResponse(Call<EbookSubBaseResponse> call, Response<EbookSubBaseResponse> response) {
                        // An unsuccessful status reports empty, like onFailure.
                        if (response.isSuccessful()) {
                            EbookSubResponse ebookSubResponse =  response.body().getData();
                            List<PackageModel> mListPackage = ebookSubResponse.getData();
                            // An empty package list reports empty but leaves rootLayout's
                            // visibility as the layout defines it.
                            if (mListPackage.size() > 0){
                                rootLayout.setVisibility(View.VISIBLE);
                                // The reply's per-page count is passed to the adapter along with
                                // the list and this fragment as the bottom-reached receiver.
                                ebookPackageChildAdapter = new EbookPkgListAdapter(getActivity(),true, true, null,
                                        mListPackage, MyEbookSubscriptionFragment.this, ebookSubResponse.getPerPage());
                                recyclerView.setAdapter(ebookPackageChildAdapter);
                                if (mLoadedListener != null)
                                    mLoadedListener.onLoaded(false, "Tag_ebook");
                            } else {
                                if (mLoadedListener != null)
                                    mLoadedListener.onLoaded(true, "Tag_ebook");
                            }
                        } else {
                            if (mLoadedListener != null)
                                mLoadedListener.onLoaded(true, "Tag_ebook");
                        }
                    }

                    @Override
                    public void onFailure(Call<EbookSubBaseResponse> call, Throwable t) {
                        if (mLoadedListener != null)
                            mLoadedListener.onLoaded(true, "Tag_ebook");
                    }
                });
            }

     }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The request goes out before recyclerView and rootLayout are looked up, so the reply
        // handler depends on running after onViewCreated has assigned them.
        getEbookSubScriptionData();
        recyclerView = view.findViewById(R.id.transation_recycylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        rootLayout = view.findViewById(R.id.root);
        View viewAll = view.findViewById(R.id.view_all);

        ((TextView)view.findViewById(R.id.tv_view_all)).setText(R.string.my_ebooks);
        viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoadedAll is a static flag on the dashboard fragment; until it is true, a tap
                // only shows a wait toast.
                if (SubscriptionDashboardFragment.isLoadedAll)
                {
                    Intent intent = new Intent(getActivity(), EbookPackageListActivity.class);
                    // Tells the list screen to show subscribed packages rather than the general
                    // catalogue view.
                    intent.putExtra("is_subscription_screen", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Loading Please wait...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Left empty: this fragment reports through mLoadedListener rather than receiving reports.
     */
    @Override
    public void onLoaded(boolean isEmpty, String tag) {

    }

    /**
     * Left empty: the row shows only the first page and asks for no more when its end is reached.
     */
    @Override
    public void onBottomReached() {

    }
}
