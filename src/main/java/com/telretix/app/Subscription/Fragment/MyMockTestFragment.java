/*
 * Shows the signed-in user's mock test packages as a horizontal row inside a dashboard section,
 * and tells the listener whether the section turned out empty. onViewCreated gets a
 * MyPackageViewModel scoped to this fragment and attaches observers through handleViewModel. Then,
 * only for a logged-in user who is online, it builds the adapter and asks getPackageList for the
 * first page. The response observer unpacks the reply into PackageData items, fills the adapter,
 * and shows or hides the root. When a listener was given, the logged-out, offline, empty, filled
 * and error outcomes each report through onLoaded with Tag_Mocktest, where true means empty.
 */
package com.telretix.app.Subscription.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.activity.MyMockTestViewAllActivity;
import com.telretix.app.mocktest.adapter.MockPackageChildAdapter;
import com.telretix.app.mocktest.model.mock_enum.Sort;
import com.telretix.app.mocktest.model.mock_package.PackageData;
import com.telretix.app.mocktest.model.mock_package.PackageRequest;
import com.telretix.app.mocktest.viewmodel.MyPackageViewModel;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Objects;

public class MyMockTestFragment extends Fragment {


    private MyPackageViewModel packageViewModel;
    private MockPackageChildAdapter mockPackageChildAdapter;
    private LinearLayout mRootLayout;
    /**
     * Receives the empty or non-empty report; it stays null with the no-argument constructor, and
     * then no report is sent.
     */
    private LoadedBaseInterface mLoadedListener = null;

    public MyMockTestFragment() {

    }

    /**
     * The dashboard uses this constructor so the section can report back to it; an instance made
     * through the no-argument constructor has no listener.
     */
    public MyMockTestFragment(LoadedBaseInterface listener) {
        mLoadedListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so the ViewModel is kept for this fragment alone and is not
        // shared with the other sections.
        packageViewModel = new ViewModelProvider(this).get(MyPackageViewModel.class);

        handleViewModel();
        // When logged out, no adapter is set and no request is sent from here, so the section
        // stays hidden and reports empty.
        if (PathshalaApplication.getInstance().isUserLoggedIn()) {
            // The adapter starts with an empty list; items arrive only through addAll in the
            // response observer.
            mockPackageChildAdapter = new MockPackageChildAdapter(getActivity(), false, true, new ArrayList<>());
            RecyclerView recyclerView = view.findViewById(R.id.transation_recycylerview);
            // A horizontal, non-reversed layout, so packages scroll sideways in one row.
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mockPackageChildAdapter);
            ((TextView) view.findViewById(R.id.tv_view_all)).setText(getString(R.string.hdr_mock_tests));
            // Offline, no request is made and the section reports empty.
            if (NetworkUtil.checkNetworkStatus(getActivity())) {
                getPackageList();
            } else if (mLoadedListener != null) {
                mLoadedListener.onLoaded(true, SubscriptionDashboardFragment.Tag_Mocktest);
            }
        } else if (mLoadedListener != null) {
            mLoadedListener.onLoaded(true, SubscriptionDashboardFragment.Tag_Mocktest);
        }
        // The section starts hidden and is shown only when the observer finds at least one
        // package, so an empty, failed or skipped load leaves it hidden.
        mRootLayout = view.findViewById(R.id.root);
        mRootLayout.setVisibility(View.GONE);

        // requireNonNull throws if the fragment is no longer attached to an activity when the link
        // is clicked.
        view.findViewById(R.id.view_all).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MyMockTestViewAllActivity.class);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        });
    }

    private void handleViewModel() {
        // These observers are bound to this fragment's view: they go with it, and a value the
        // ViewModel already holds arrives only once the view is started, after the adapter and
        // root below are set.
        packageViewModel.myPackageResponseLiveData().observe(getViewLifecycleOwner(),
                response -> {
                    // Keeps only the entries that carry PackageData, copying each entry's checkout
                    // id and expiry onto it so the adapter gets everything from one object; for
                    // example, three entries with one null PackageData give a list of two.
                    ArrayList<PackageData> packageList = new ArrayList<>();
                    for (int i = 0; i < response.getData().getPackageList().size(); i++) {
                        PackageData packageData = response.getData().getPackageList().get(i).getPackageData();
                        if (packageData != null) {
                            packageData.setCheckoutId(response.getData().getPackageList().get(i).getCheckout_id());
                            packageData.setExpire_at(response.getData().getPackageList().get(i).getExpired_at());
                            packageList.add(packageData);
                        }
                    }
                    // With at least one package the section is shown and false (not empty) is
                    // reported; otherwise it is hidden and true is reported.
                    if (packageList.size() > 0) {
                        mockPackageChildAdapter.addAll(packageList);
                        mRootLayout.setVisibility(View.VISIBLE);
                        if (mLoadedListener != null)
                            mLoadedListener.onLoaded(false, SubscriptionDashboardFragment.Tag_Mocktest);
                    } else {
                        mRootLayout.setVisibility(View.GONE);
                        if (mLoadedListener != null)
                            mLoadedListener.onLoaded(true, SubscriptionDashboardFragment.Tag_Mocktest);
                    }
                });
        packageViewModel.isError().observe(getViewLifecycleOwner(), isError -> {
            // Only a true error value reports the section as empty; a false value does nothing.
            if (isError) {
                if (mLoadedListener != null)
                    mLoadedListener.onLoaded(true, SubscriptionDashboardFragment.Tag_Mocktest);
            }
        });

    }

    /**
     * Asks for page 1 with 10 items, sorted newest first. The result comes back through the
     * observers set in handleViewModel, not as a return value.
     */
    private void getPackageList() {
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.setType("package");
        packageRequest.setPage("1");
        packageRequest.setPerPageCount(String.valueOf(10));
        packageRequest.setSort(Sort.newest.toString());
        packageViewModel.getMyMockTestPackages(packageRequest);
    }

}
