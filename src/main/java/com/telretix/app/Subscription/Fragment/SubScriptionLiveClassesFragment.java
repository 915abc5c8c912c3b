/*
 * Dashboard section on the shared fragment_common layout that shows the student's live classes in
 * a horizontal strip through LiveClassesAdapter. The data is LiveClassesViewModel's subscription
 * list, observed with the view's lifecycle. Each value replaces the adapter's list and shows or
 * hides the section. Only the first outcome, either being offline or the first value, is reported
 * to the dashboard.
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
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.liveClasses.activity.LiveClassesActivity;
import com.telretix.app.liveClasses.adapter.LiveClassesAdapter;
import com.telretix.app.liveClasses.model.LiveClassesItem;
import com.telretix.app.liveClasses.viewmodel.LiveClassesViewModel;
import com.telretix.app.utils.NetworkUtil;

import java.util.List;

/**
 * Dashboard section "My live classes": the student's live classes (GET students/live/courses) in a
 * horizontal strip, with "View all" opening the live classes screen. The first answer is reported
 * to the dashboard with Tag_Live_Classes.
 */
public class SubScriptionLiveClassesFragment extends Fragment {

    private LoadedBaseInterface mLoadedListener;
    /**
     * Ensures a single report: later LiveData values still update the strip but never report
     * again. It resets only with a new fragment instance.
     */
    private boolean isReported;

    public SubScriptionLiveClassesFragment() {
    }

    /**
     * The listener is kept only in this field, so an instance recreated by the system reports
     * nothing.
     */
    public SubScriptionLiveClassesFragment(LoadedBaseInterface listener) {
        mLoadedListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout rootLayout = view.findViewById(R.id.root);
        rootLayout.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_view_all)).setText(R.string.my_live_classes);
        view.findViewById(R.id.view_all).setOnClickListener(v -> startActivity(new Intent(getActivity(), LiveClassesActivity.class)));

        RecyclerView recyclerView = view.findViewById(R.id.transation_recycylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        LiveClassesAdapter adapter = new LiveClassesAdapter();
        recyclerView.setAdapter(adapter);

        // Offline, the section reports empty at once and no observer is added, so it stays hidden.
        if (!NetworkUtil.checkNetworkStatus(getActivity())) {
            reportLoaded(true);
            return;
        }
        // The ViewModel is scoped to this fragment, so it outlives a recreation of the view.
        LiveClassesViewModel viewModel = ViewModelProviders.of(this).get(LiveClassesViewModel.class);
        // The view lifecycle owner removes this observer when the view is destroyed, so a
        // recreated view never has two.
        viewModel.getSubscriptionLiveList().observe(getViewLifecycleOwner(), (List<LiveClassesItem> items) -> {
            boolean isEmpty = items == null || items.isEmpty();
            // A null value is passed to setList unchanged.
            adapter.setList(items);
            rootLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            reportLoaded(isEmpty);
        });
    }

    private void reportLoaded(boolean isEmpty) {
        if (!isReported && mLoadedListener != null) {
            isReported = true;
            mLoadedListener.onLoaded(isEmpty, SubscriptionDashboardFragment.Tag_Live_Classes);
        }
    }
}
