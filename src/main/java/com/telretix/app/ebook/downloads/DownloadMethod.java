/*
 * Downloads an e-book's file on the network executor, then records it in three places in a fixed
 * order. First the model gets its stored path, then the database row is written with that path,
 * then EbookHawk records page 0 with the path, so the reader and the downloaded check both see the
 * file. The result returns through the main-thread executor. There the progress dialog is closed
 * first, and nothing else happens once the activity is finishing.
 */
package com.telretix.app.ebook.downloads;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.ebook.Model.EbookBaseModel;
import com.telretix.app.ebook.database.AppExecutors;
import com.telretix.app.ebook.database.EbookDatabase;
import com.telretix.app.ebook.database.EbookHawk;
import com.telretix.app.ebook.utils.EbookUtil;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.utils.DownloadWrapper;
import com.telretix.app.utils.NetworkUtil;

import java.io.File;

import okhttp3.Request;

/**
 * Downloads an e-book into app-private storage, records it in EbookDatabase and EbookHawk, and
 * hands the stored model back on the main thread.
 */
public class DownloadMethod {

    /**
     * Fetches ebook.getEbook().getNewFilePath() (set by the caller through EbookUtil). On success
     * the listener receives the EbookBaseModel with its stored path; on failure a toast is shown
     * and the listener is not called.
     */
    public static void downloadEbook(AppCompatActivity activity, EbookBaseModel ebookBaseModel, ResponseListener listener) {
        if (ebookBaseModel == null || ebookBaseModel.getEbook() == null) {
            // With no model or no nested ebook the method returns silently, with no toast and no
            // callback.
            return;
        }
        String url = ebookBaseModel.getEbook().getNewFilePath();
        if (url == null || url.isEmpty()) {
            Toast.makeText(activity, R.string.msg_ebook_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtil.checkNetworkStatus(activity)) {
            Toast.makeText(activity, R.string.msg_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog opened here is dismissed on the main thread whether the download succeeds or
        // fails.
        PathshalaApplication.getInstance().showProgressDialog(activity);
        AppExecutors.getInstance().networkIO().execute(() -> {
            // The target is named by the e-book id and the URL's extension, so a repeat download
            // writes the same file.
            File target = EbookUtil.getEbookFile(activity, ebookBaseModel.getEbookId(), url);
            boolean saved = download(url, target);
            if (saved) {
                // Set before insertEbook so the JSON row stores the local path.
                ebookBaseModel.getEbook().setStoredPath(target.getAbsolutePath());
                EbookDatabase.getInstance(activity).ebookDao().insertEbook(ebookBaseModel);
                // Page 0 marks the book as downloaded and unread; without it
                // getLastReadPageIfDownloaded would return -1.
                EbookHawk.setLastReadPage(ebookBaseModel.getEbookId(), 0, target.getAbsolutePath());
            }
            AppExecutors.getInstance().mainThread().execute(() -> {
                PathshalaApplication.getInstance().dismissProgressDialog();
                // The dialog is closed before this check, so a finishing activity is still cleaned
                // up but gets neither the callback nor a toast.
                if (activity.isFinishing()) {
                    return;
                }
                if (saved) {
                    if (listener != null) {
                        listener.onResponse(ebookBaseModel);
                    }
                } else {
                    Toast.makeText(activity, R.string.msg_ebook_download_failed, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    private static boolean download(String url, File target) {
        Request.Builder builder = new Request.Builder().url(url);
        // The app's server gives a paid e-book's file only to its buyer, known by the session token.
        String token = PathshalaApplication.getInstance().getToken();
        // The token is added only for URLs under the app's base_url, so other hosts never receive
        // it.
        if (token != null && url.startsWith(PathshalaApplication.getInstance().getString(R.string.base_url))) {
            builder.header("Authorization", "Bearer " + token);
        }
        return DownloadWrapper.download(builder.build(), target);
    }
}
