/*
 * Adds assignment handling to the shared course list fragment: onTopicClick opens a downloaded
 * document through a FileProvider URI and otherwise calls onTopicDownloadClick. That asks the host
 * activity to download the file and, once it is saved, calls onTopicClick again so the same check
 * now finds the file and opens it.
 */
package com.telretix.app.mycourse.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.response.details.Assignment;
import com.telretix.app.utils.AppUtils;

import java.io.File;

/**
 * "Assignment" tab of the course player: the assignment documents of each topic. A tap opens a
 * downloaded document, or downloads it through the host activity and then opens it.
 */
public class CourseDetailAssignmentFragment extends CourseDetailListFragment {

    /**
     * A public no-argument constructor lets the system recreate the fragment.
     */
    public CourseDetailAssignmentFragment() {
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.no_assignment_available;
    }

    @Override
    public void onTopicClick(RecyclerViewItem object) {
        // Rows other than Assignment are ignored.
        if (!(object instanceof Assignment)) {
            return;
        }
        String document = ((Assignment) object).getDocument();
        // A null document also takes the download path; the same true flag goes to both AppUtils
        // calls so the lookup and the opened file agree.
        if (document != null && AppUtils.isFileDownloaded(document, true)) {
            openDocument(AppUtils.downloadedFile(document, true));
        } else {
            onTopicDownloadClick(getView(), object);
        }
    }

    private void openDocument(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider", which must match a provider
            // declared for this app; a file outside that provider's paths makes getUriForFile
            // throw IllegalArgumentException, caught below.
            Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
            AppUtils.setIntentType(file.getAbsolutePath(), uri, intent);
            // Lets the receiving app read the content URI without holding a storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // A missing viewer app and a rejected file both end in the same toast.
            Toast.makeText(getContext(), getString(R.string.application_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTopicDownloadClick(View view, RecyclerViewItem object) {
        // Outside CourseDetailedViewActivity the tap does nothing.
        if (getActivity() instanceof CourseDetailedViewActivity) {
            ((CourseDetailedViewActivity) getActivity()).downloadFile(view, object, true, saved -> {
                // refresh() runs whatever the outcome, before any attempt to open the file.
                refresh();
                // isAdded stops the reopen once the fragment has left its activity, where
                // requireContext in openDocument would throw.
                if (saved && isAdded()) {
                    onTopicClick(object);
                }
            });
        }
    }
}
