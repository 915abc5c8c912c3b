/*
 * Resolves a video or document reference to a URL, checks the network, then saves the file on one
 * shared background thread and reports back on the main thread. Both showDownloadDialog and
 * downloadFile end in startDownload. That method calls the started listener synchronously before
 * the work is queued, so the listener runs even when the save later fails. Because the executor
 * has a single thread, downloads run one at a time in the order they were requested. The lazily
 * built OkHttpClient is shared by every call of download, including the public download(Request,
 * File) used outside this class.
 */
package com.telretix.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.Room.DownloadDb;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.response.details.Assignment;
import com.telretix.app.response.details.ChapterVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads course videos and assignment documents into the app's download folders
 * ({@link PathshalaConstants#DOWNLOAD_DIRECTORY_VIDEO} / {@link PathshalaConstants#DOWNLOAD_DIRECTORY_DOCS}).
 * The "started" listener is told once the download begins (the server counts it); the async
 * listener gets true when the file has been saved, false otherwise.
 */
public class DownloadWrapper {

    /**
     * One worker for every startDownload call, so a second download waits until the first returns.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Completion callbacks are posted here because toasts and listeners must run on the UI thread.
     */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /**
     * Built on first use under the class lock, so concurrent first calls still create one client.
     * The 30 s connect timeout and the 60 s gap allowed between reads limit how long a stalled
     * transfer can hold the single worker.
     */
    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Asks whether to download the chosen resolution of a video, then saves it under the video
     * download folder as {@code fileName}. A relative address is resolved against the CDN prefix.
     */
    public static void showDownloadDialog(Activity activity, String cdnPrefix, String videoUrl, String fileName,
                                          String title, AsyncListener<Boolean> asyncListener,
                                          ResponseListener onDownloadStarted) {
        String url = videoUrl;
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://") && cdnPrefix != null) {
            url = cdnPrefix + url;
        }
        // Effectively final copy, so the button lambda can capture it.
        final String downloadUrl = url;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lbl_download)
                .setMessage(title != null ? title : fileName)
                .setPositiveButton(R.string.lbl_download, (dialog, which) -> {
                    dialog.dismiss();
                    // isDocument is false, so the target always lies in the video folder, and a
                    // completed download is recorded in DownloadDb.
                    File target = AppUtils.downloadedFile(fileName, false);
                    startDownload(activity, downloadUrl, target, asyncListener, onDownloadStarted);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Downloads the video of a chapter or the document of an assignment; only a video's download is counted. */
    public static void downloadFile(RecyclerViewItem item, Activity activity, String title, boolean isDocument,
                                    AsyncListener<Boolean> asyncListener, ResponseListener onDownloadStarted) {
        String fileName = null;
        if (item instanceof ChapterVideo) {
            fileName = ((ChapterVideo) item).getVideo();
        } else if (item instanceof Assignment) {
            fileName = ((Assignment) item).getDocument();
        }
        // Any other item type, or an item with no file name, fails at once with no toast and no
        // started callback.
        if (AppUtils.isEmpty(fileName)) {
            if (asyncListener != null) {
                asyncListener.onResponse(false);
            }
            return;
        }
        String url = AppUtils.generates3ShareUrl(fileName, activity, isDocument);
        // A document passes a null started listener, so only chapter videos report a start.
        startDownload(activity, url, AppUtils.downloadedFile(fileName, isDocument), asyncListener, item instanceof ChapterVideo ? onDownloadStarted : null);
    }

    private static void startDownload(Activity activity, String url, File target, AsyncListener<Boolean> asyncListener,
                                      ResponseListener onDownloadStarted) {
        // A null url is handled like being offline: the connection-error toast, then false, and no
        // started callback.
        if (url == null || !NetworkUtil.checkNetworkStatus(activity)) {
            Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
            if (asyncListener != null) {
                asyncListener.onResponse(false);
            }
            return;
        }
        // The toast and the started callback run on the calling thread before any bytes move.
        Toast.makeText(activity, activity.getString(R.string.msg_download_started), Toast.LENGTH_SHORT).show();
        if (onDownloadStarted != null) {
            onDownloadStarted.onResponse(true);
        }
        EXECUTOR.execute(() -> {
            boolean saved = download(url, target);
            // Only files under the video folder are recorded by name in the download database;
            // documents are not. This insert runs on the worker thread, off the UI.
            if (saved && target.getPath().startsWith(PathshalaConstants.DOWNLOAD_DIRECTORY_VIDEO)) {
                DownloadDb.getDb_instance(activity).getDownloadDAO().insert(target.getName());
            }
            MAIN_HANDLER.post(() -> {
                // The activity may have closed during the download. The toast is then skipped, but
                // the listener is still told.
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, saved ? R.string.msg_download_completed : R.string.msg_download_failed,
                            Toast.LENGTH_SHORT).show();
                }
                if (asyncListener != null) {
                    asyncListener.onResponse(saved);
                }
            });
        });
    }

    private static boolean download(String url, File target) {
        return download(new Request.Builder().url(url).build(), target);
    }

    /**
     * Saves what the request answers as {@code target} (through a ".part" file, so a broken
     * download leaves no file behind); false when nothing was saved. Runs on the caller's thread.
     */
    public static boolean download(Request request, File target) {
        // Missing parent folders are created first; if that fails, no request is made.
        File directory = target.getParentFile();
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            return false;
        }
        File partial = new File(target.getAbsolutePath() + ".part");
        // try-with-resources closes the Response and both streams even when copying throws.
        try (Response response = getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body returns false before the part file is opened.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                // Copies 8 KB at a time, so a large video is never held in memory whole.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // An existing copy is removed first, because whether File.renameTo replaces an
            // existing destination depends on the platform.
            if (target.exists()) {
                target.delete();
            }
            return partial.renameTo(target);
        } catch (Exception e) {
            partial.delete();
            return false;
        }
    }
}
