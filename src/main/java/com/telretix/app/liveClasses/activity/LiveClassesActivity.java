package com.telretix.app.liveClasses.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.liveClasses.adapter.LiveClassesAdapter;
import com.telretix.app.liveClasses.viewmodel.LiveClassesViewModel;
import com.telretix.app.utils.NetworkUtil;

/**
 * The student's live classes. Started from a live-course notification with "live_classes_id"
 * (the batch to show) and optionally "live_video_id"; without an id it shows all live classes.
 */
public class LiveClassesActivity extends AppCompatActivity {

    public static final String EXTRA_LIVE_CLASSES_ID = "live_classes_id";
    public static final String EXTRA_LIVE_VIDEO_ID = "live_video_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_classes);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.live_classes);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        TextView emptyText = findViewById(R.id.empty_text);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LiveClassesAdapter adapter = new LiveClassesAdapter();
        recyclerView.setAdapter(adapter);

        if (!NetworkUtil.checkNetworkStatus(this)) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        String liveClassesId = getIntent().getStringExtra(EXTRA_LIVE_CLASSES_ID);
        LiveClassesViewModel viewModel = ViewModelProviders.of(this).get(LiveClassesViewModel.class);
        (liveClassesId != null ? viewModel.getSubscriptionLiveList(liveClassesId) : viewModel.getSubscriptionLiveList())
                .observe(this, items -> {
                    adapter.setList(items);
                    emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                });
    }
}
