/*
 * Reads the launch extras once in onCreate, stops when there is nothing to play, and adds the
 * player fragment only on a first create. The fragment reads the chosen class, list, index,
 * channel and notification flags through the public getters and fields, and can change the current
 * index with setIndex. A separate single-thread executor serves this screen's own file downloads
 * and is shut down in onDestroy. A dynamic link that was created successfully is shared through
 * the system share sheet.
 */
package com.telretix.app.youtube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.home.response.youtube.YoutubeSnippet;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.AsyncListener;
import com.telretix.app.utils.DownloadWrapper;
import com.telretix.app.youtube.fragment.UpdateYoutubeLiveActivityFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

/**
 * Hosts UpdateYoutubeLiveActivityFragment, which plays a YouTube class of a channel. Started
 * either from a push notification (CHANNEL_ID, VIDEO_NOTIFICATION_ID, push_notification), or
 * from a list of classes (EXTRA_YOUTUBE_SNIPPETS as JSON, EXTRA_INDEX, EXTRA_CLASSES_TYPE_SCHEDULED),
 * or for one class (EXTRA_YOUTUBE_SNIPPET as JSON).
 */
public class YoutubeLiveActivity extends AppCompatActivity implements DynamicLinkListener {

    public static final String EXTRA_CHANNEL_ID = "CHANNEL_ID";
    public static final String EXTRA_VIDEO_NOTIFICATION_ID = "VIDEO_NOTIFICATION_ID";
    public static final String EXTRA_PUSH_NOTIFICATION = "push_notification";
    public static final String EXTRA_NOTIFICATION_SCREEN = "notification_scrn";
    public static final String EXTRA_YOUTUBE_SNIPPETS = "youtube_snippets";
    public static final String EXTRA_YOUTUBE_SNIPPET = "youtube_snippet";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_CLASSES_TYPE_SCHEDULED = "classes_type_scheduled";

    /**
     * Set from the push_notification extra; false when it is absent.
     */
    public boolean isPushNotification;
    public boolean isNotification_scrn;
    private int mIndex;
    /**
     * True only when EXTRA_YOUTUBE_SNIPPET parsed to a non-null class.
     */
    private boolean mIsLaunchedFromNotification;
    private boolean mIsClassesTypeScheduled;
    private String mChannelId;
    private String mPushNotifyVideoId;
    private YoutubeSnippet mYoutubeSnippet;
    private ArrayList<YoutubeSnippet> mYoutubeSnippets = new ArrayList<>();
    /**
     * One worker per activity, so this screen's downloads run in order, separately from
     * DownloadWrapper's shared executor.
     */
    private final ExecutorService mDownloadExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_live);
        // Must run before the check below, which depends on the flags and the list it fills.
        readExtras(getIntent());

        // With neither a class, a list nor a channel there is nothing to play.
        if (!isPushNotification && !isNotification_scrn && !mIsLaunchedFromNotification && mYoutubeSnippets.isEmpty()) {
            Toast.makeText(this, R.string.label_something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.youtube_fragment_container, new UpdateYoutubeLiveActivityFragment())
                    .commit();
        }
    }

    private void readExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Gson gson = new Gson();
        isPushNotification = intent.getBooleanExtra(EXTRA_PUSH_NOTIFICATION, false);
        isNotification_scrn = intent.getBooleanExtra(EXTRA_NOTIFICATION_SCREEN, false);
        mChannelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
        mPushNotifyVideoId = intent.getStringExtra(EXTRA_VIDEO_NOTIFICATION_ID);
        mIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        mIsClassesTypeScheduled = intent.getBooleanExtra(EXTRA_CLASSES_TYPE_SCHEDULED, false);
        String snippetJson = intent.getStringExtra(EXTRA_YOUTUBE_SNIPPET);
        if (snippetJson != null) {
            // A JSON null literal gives null, which leaves the launch flag false.
            mYoutubeSnippet = gson.fromJson(snippetJson, YoutubeSnippet.class);
            mIsLaunchedFromNotification = mYoutubeSnippet != null;
        }
        String snippetsJson = intent.getStringExtra(EXTRA_YOUTUBE_SNIPPETS);
        if (snippetsJson != null) {
            ArrayList<YoutubeSnippet> snippets = gson.fromJson(snippetsJson, new TypeToken<ArrayList<YoutubeSnippet>>() {
            }.getType());
            // Keeps the empty default list when the JSON is the literal null, so later size checks
            // never meet null.
            if (snippets != null) {
                mYoutubeSnippets = snippets;
            }
        }
        // Clamps an index outside the list to the first class. For example, index 5 with three
        // classes becomes 0, and with an empty list every index becomes 0.
        if (mIndex < 0 || mIndex >= mYoutubeSnippets.size()) {
            mIndex = 0;
        }
        // A channel with no list to show is loaded the way a notification screen loads it.
        if (!isPushNotification && !mIsLaunchedFromNotification && mYoutubeSnippets.isEmpty() && mChannelId != null) {
            // Setting this flag also lets a channel-only launch pass the empty check in onCreate.
            isNotification_scrn = true;
        }
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isLaunchedFromNotification() {
        return mIsLaunchedFromNotification;
    }

    public YoutubeSnippet getYoutubeSnippet() {
        return mYoutubeSnippet;
    }

    public ArrayList<YoutubeSnippet> getYoutubeSnippets() {
        return mYoutubeSnippets;
    }

    /**
     * True when the list shows the scheduled (upcoming) classes.
     */
    public boolean getClassesType() {
        return mIsClassesTypeScheduled;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getPush_notify_video_id() {
        return mPushNotifyVideoId;
    }

    /**
     * Downloads the file at url into the docs (isDocument) or video download directory, under
     * the last segment of the URL, and reports true when the file was saved.
     */
    public void downloadFile(String url, boolean isDocument, AsyncListener<Boolean> asyncListener) {
        File file = AppUtils.downloadedFile(url, isDocument);
        // The dialog stays up for the whole transfer and is dismissed on the main thread whatever
        // the result.
        PathshalaApplication.getInstance().showProgressDialog(this);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mDownloadExecutor.execute(() -> {
            // Reuses DownloadWrapper's client and part-file save on this activity's executor.
            // Unlike startDownload, it does not record the file in the download database.
            boolean result = DownloadWrapper.download(new Request.Builder().url(url).build(), file);
            mainHandler.post(() -> {
                PathshalaApplication.getInstance().dismissProgressDialog();
                // Skips the toast when the screen is closing but still calls the listener, which
                // must not be null.
                if (!isFinishing()) {
                    Toast.makeText(this, result ? R.string.download_completed : R.string.download_failed, Toast.LENGTH_SHORT).show();
                }
                asyncListener.onResponse(result);
            });
        });
    }

    @Override
    public void OnDynamicLinkSuccessListener(String shortDynamicLink) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: " + shortDynamicLink);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Override
    public void OnDynamicLinkFailureListener(String status) {
        // Only the dialog is dismissed on failure; no message is shown.
        PathshalaApplication.getInstance().dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download already running finishes, but new tasks are refused. Its posted callback
        // still calls the listener.
        mDownloadExecutor.shutdown();
    }
}
