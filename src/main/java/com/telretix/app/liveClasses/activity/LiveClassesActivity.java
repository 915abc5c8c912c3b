/*
 * Sets up an empty list and checks the network, then observes the view model's list of live
 * classes, filtered to one batch when an id was passed. Each update replaces the rows and shows or
 * hides the empty text. The first update that contains the requested video opens that class once.
 * Taps and the automatic open both go through onLiveClassClick, which chooses the YouTube player
 * or the course screen.
 */
package com.telretix.app.liveClasses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.home.activity.CourseDetailActivity;
import com.telretix.app.liveClasses.adapter.LiveClassesAdapter;
import com.telretix.app.liveClasses.model.LiveClassesItem;
import com.telretix.app.liveClasses.viewmodel.LiveClassesViewModel;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.youtube.activity.YoutubeLiveActivity;

/**
 * The student's live classes. Started from a live-course notification or a home section with
 * "live_classes_id" (the batch to show) and optionally "live_video_id" (the class to open once the
 * list has loaded); without an id it shows all live classes. A class plays in YoutubeLiveActivity,
 * or opens its course when it has no video.
 */
public class LiveClassesActivity extends AppCompatActivity implements LiveClassesAdapter.OnLiveClassClickListener {

    public static final String EXTRA_LIVE_CLASSES_ID = "live_classes_id";
    public static final String EXTRA_LIVE_VIDEO_ID = "live_video_id";

    /**
     * Video to open automatically. It is cleared once that class has been opened, so later updates
     * of the list do not open it again.
     */
    private String mVideoIdToOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_classes);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.live_classes);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        TextView emptyText = findViewById(R.id.empty_text);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LiveClassesAdapter adapter = new LiveClassesAdapter(this);
        recyclerView.setAdapter(adapter);

        // Offline, the empty text is shown and no data is observed, so the list stays empty for
        // the life of this activity.
        if (!NetworkUtil.checkNetworkStatus(this)) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        // Read only on a fresh start. After recreation, for example a rotation, savedInstanceState
        // is non-null, so the class opened before is not opened a second time.
        mVideoIdToOpen = savedInstanceState == null ? getIntent().getStringExtra(EXTRA_LIVE_VIDEO_ID) : null;
        String liveClassesId = getIntent().getStringExtra(EXTRA_LIVE_CLASSES_ID);
        // ViewModelProviders ties the view model to this activity, so it outlives recreation; its
        // LiveData hands the latest list to the new observer.
        LiveClassesViewModel viewModel = ViewModelProviders.of(this).get(LiveClassesViewModel.class);
        (liveClassesId != null ? viewModel.getSubscriptionLiveList(liveClassesId) : viewModel.getSubscriptionLiveList())
                .observe(this, items -> {
                    adapter.setList(items);
                    // The empty text follows the adapter count, so a null or empty list shows it.
                    emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    // While the list lacks the requested id, the id is kept, so a later update
                    // that contains the class still opens it.
                    if (items != null && mVideoIdToOpen != null) {
                        for (LiveClassesItem item : items) {
                            if (mVideoIdToOpen.equals(item.getVideoId())) {
                                // Cleared before the click handler runs, so only this one match is
                                // opened.
                                mVideoIdToOpen = null;
                                onLiveClassClick(item);
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onLiveClassClick(LiveClassesItem item) {
        Intent intent;
        // A class plays in YouTube only when it has both a channel id and a video id. With either
        // one missing it falls back to its course, and with no course the tap does nothing.
        if (item.getChannelId() != null && item.getVideoId() != null) {
            intent = new Intent(this, YoutubeLiveActivity.class);
            intent.putExtra(YoutubeLiveActivity.EXTRA_CHANNEL_ID, item.getChannelId());
            intent.putExtra(YoutubeLiveActivity.EXTRA_VIDEO_NOTIFICATION_ID, item.getVideoId());
            intent.putExtra(YoutubeLiveActivity.EXTRA_PUSH_NOTIFICATION, true);
        } else if (item.getCourseId() != null) {
            intent = new Intent(this, CourseDetailActivity.class);
            // The Integer course id is unboxed only after the null check above.
            intent.putExtra("CourseId", item.getCourseId().intValue());
        } else {
            return;
        }
        startActivity(intent);
    }
}
