package com.telretix.app.mycourse.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.mycourse.adapter.CourseDetailRecyclerView;
import com.telretix.app.response.details.Assignment;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.PathshalaConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * "Assignment" tab of the course player: the assignment documents of each topic. A tap opens a
 * downloaded document, or downloads it through the host activity.
 */
public class CourseDetailAssignmentFragment extends Fragment implements CourseDetailRecyclerView.OnTopicClickListener {

    private final List<RecyclerViewItem> mItems = new ArrayList<>();
    private TextView mEmptyText;
    private CourseDetailRecyclerView mAdapter;

    public CourseDetailAssignmentFragment() {
    }

    /**
     * May be called before the fragment is attached; the list is shown once the view exists.
     */
    public void setDataInList(List<RecyclerViewItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        refresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        mEmptyText = view.findViewById(R.id.empty_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseDetailRecyclerView(getContext(), mItems, this, false);
        recyclerView.setAdapter(mAdapter);
        mEmptyText.setText(R.string.no_assignment_available);
        refresh();
        return view;
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mEmptyText.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTopicClick(RecyclerViewItem object) {
        if (!(object instanceof Assignment)) {
            return;
        }
        String document = ((Assignment) object).getDocument();
        if (document != null && AppUtils.isFileDownloaded(document, true)) {
            openDocument(new File(PathshalaConstants.DOWNLOAD_DIRECTORY_DOCS + "/" + document));
        } else {
            onTopicDownloadClick(getView(), object);
        }
    }

    private void openDocument(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
            AppUtils.setIntentType(file.getAbsolutePath(), uri, intent);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(getContext(), getString(R.string.application_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareClick(RecyclerViewItem object) {
    }

    @Override
    public void onTopicDownloadClick(View view, RecyclerViewItem object) {
        if (getActivity() instanceof CourseDetailedViewActivity) {
            ((CourseDetailedViewActivity) getActivity()).downloadFile(view, object, true, result -> refresh());
        }
    }
}
