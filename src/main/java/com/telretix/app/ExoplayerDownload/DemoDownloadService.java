/*
 * Hosts ExoPlayer's DownloadService. The base class calls getDownloadManager for the manager that
 * runs the downloads, and getForegroundNotification for the notification it shows while running.
 * The manager is built on first request and kept in a static field, so every instance of the
 * service in the process shares it. It stores its download index through an ExoDatabaseProvider
 * and the media in the application's download cache, fetched through the application's HTTP data
 * source factory.
 */
package com.telretix.app.ExoplayerDownload;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * ExoPlayer download service for offline course videos. It runs in the foreground while videos
 * download, showing their progress in a notification. HomeActivity resumes pending downloads
 * through it.
 */
public class DemoDownloadService extends DownloadService {

    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    private static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

    private static DownloadManager downloadManager;
    private DownloadNotificationHelper notificationHelper;

    public DemoDownloadService() {
        // The arguments are the notification id, the library's default update interval, the
        // channel id and the channel name resource. The final 0 means no channel description
        // resource.
        super(FOREGROUND_NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                R.string.exo_download_notification_channel_name, 0);
    }

    /**
     * One download manager per process, writing into the application's download cache.
     */
    private static synchronized DownloadManager getDownloadManager(Context context) {
        // synchronized makes this null check and build atomic, so two callers cannot each create a
        // manager over the same cache.
        if (downloadManager == null) {
            PathshalaApplication application = PathshalaApplication.getInstance();
            // The executor given to the manager has a fixed pool of two threads for its download
            // work.
            downloadManager = new DownloadManager(context, new ExoDatabaseProvider(context), application.getDownloadCache(),
                    application.buildHttpDataSourceFactory(), Executors.newFixedThreadPool(2));
        }
        return downloadManager;
    }

    @NonNull
    @Override
    protected DownloadManager getDownloadManager() {
        return getDownloadManager(getApplicationContext());
    }

    /**
     * No scheduler: downloads continue only while the app's process runs.
     */
    @Nullable
    @Override
    protected Scheduler getScheduler() {
        return null;
    }

    @NonNull
    @Override
    protected Notification getForegroundNotification(@NonNull List<Download> downloads) {
        // The helper is created on the first notification and reused for every later progress
        // update. The two nulls pass no content intent and no message text.
        if (notificationHelper == null) {
            notificationHelper = new DownloadNotificationHelper(this, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return notificationHelper.buildProgressNotification(this, R.drawable.ic_download, null, null, downloads);
    }
}
