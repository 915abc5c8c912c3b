package com.telretix.app.mycourse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.mycourse.adapter.CourseDetailRecyclerView;
import com.telretix.app.response.details.CourseQuiz;

import java.util.ArrayList;
import java.util.List;

/**
 * "Quiz" tab of the course player: the quizzes of each topic. A tap opens the quiz introduction.
 */
public class CourseDetailQuizFragment extends Fragment implements CourseDetailRecyclerView.OnTopicClickListener {

    private final List<RecyclerViewItem> mItems = new ArrayList<>();
    private TextView mEmptyText;
    private CourseDetailRecyclerView mAdapter;

    public CourseDetailQuizFragment() {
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
        mEmptyText.setText(R.string.no_quiz_available);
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
        if (object instanceof CourseQuiz && ((CourseQuiz) object).getId() != null) {
            Intent intent = new Intent(getActivity(), QuizIntroductionActivity.class);
            intent.putExtra("QUIZ_ID", Integer.parseInt(((CourseQuiz) object).getId().toString()));
            intent.putExtra("FROM_QUIZ_LIST", true);
            startActivity(intent);
        }
    }

    @Override
    public void onShareClick(RecyclerViewItem object) {
    }

    @Override
    public void onTopicDownloadClick(View view, RecyclerViewItem object) {
    }
}
