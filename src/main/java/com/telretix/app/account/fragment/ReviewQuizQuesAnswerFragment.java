/*
 * Shows a finished quiz for review, one question with its answers per page, in a horizontal list
 * that snaps one page at a time. The questions and answers come from the quiz result in the
 * activity-scoped SubCategorySharedVM, so other fragments of the same activity share that data.
 * The position field tracks the page in view and is set both when scrolling settles and by the
 * Previous and Next buttons. On the last page Next is hidden and the submit button, labelled
 * Finish, closes the activity.
 */
package com.telretix.app.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.telretix.app.R;
import com.telretix.app.account.adapter.ReviewQuizQuesAnswerAdapter;
import com.telretix.app.account.model.review.ReviewQuizAnswer;
import com.telretix.app.account.model.review.ReviewQuizQuestion;
import com.telretix.app.account.model.review.ReviewQuizResponse;
import com.telretix.app.home.viewmodel.SubCategorySharedVM;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReviewQuizQuesAnswerFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView mTextViewSubmit, mTextViewPrevious, mTextViewNext;
    private ReviewQuizQuesAnswerAdapter mQuizQuesAnswerAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the page in view; compared with mQuestList.size() - 1 to decide when Finish
     * replaces Next.
     */
    private int position = 0;
    /**
     * Handed to the adapter once and later refilled in place, so the adapter keeps reading these
     * same two lists.
     */
    private List<ReviewQuizAnswer> mAnswerList = new ArrayList<>();
    private List<ReviewQuizQuestion> mQuestList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_ques_ans, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rl_ques_answer);
        mTextViewNext = view.findViewById(R.id.tv_next);
        mTextViewSubmit = view.findViewById(R.id.tv_submit);
        mTextViewPrevious = view.findViewById(R.id.tv_previous);
        Objects.requireNonNull(getActivity()).setTitle("Quiz Review");

        // Scoped to the activity, so this is the same instance other fragments of that activity
        // get.
        SubCategorySharedVM subCategorySharedVM = ViewModelProviders.of(getActivity()).get(SubCategorySharedVM.class);
        // The view is the owner, so the result arrives once the adapter below is set, however late
        // it comes. The lists handed to the adapter are filled in place and the adapter told.
        subCategorySharedVM.getQuizResult().observe(getViewLifecycleOwner(), new Observer<ReviewQuizResponse>() {
            @Override
            public void onChanged(ReviewQuizResponse reviewQuizResponse) {
                mAnswerList.clear();
                mAnswerList.addAll(reviewQuizResponse.getAnswers());
                mQuestList.clear();
                mQuestList.addAll(reviewQuizResponse.getQuestions());
                mQuizQuesAnswerAdapter.notifyDataSetChanged();
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mQuizQuesAnswerAdapter = new ReviewQuizQuesAnswerAdapter(getActivity(), mAnswerList, mQuestList);
        recyclerView.setAdapter(mQuizQuesAnswerAdapter);

        // Settles each fling on a single item, so the list behaves as pages.
        SnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);

        mTextViewNext.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewPrevious.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After a snap one page fills the view, so the last visible item is the current
                // page; e.g. with 5 questions, settling on index 4 shows Finish.
                position = layoutManager.findLastVisibleItemPosition();
                if (position == mQuestList.size() - 1) {
                    mTextViewNext.setVisibility(View.GONE);
                    mTextViewSubmit.setVisibility(View.VISIBLE);
                    mTextViewSubmit.setText("Finish");
                } else {
                    mTextViewNext.setVisibility(View.VISIBLE);
                    mTextViewSubmit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Back pops this fragment off the back stack and leaves the activity open.
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_previous:
                // Leaving the last page brings Next back before the jump.
                if (position == mQuestList.size() - 1) {
                    mTextViewNext.setVisibility(View.VISIBLE);
                    mTextViewSubmit.setVisibility(View.GONE);

                }
                // Steps back only within 0 to the last index, so position never goes below 0.
                if (position > 0 && position <= mQuestList.size() - 1) {
                    position -= 1;
                }
                // The target comes from the first visible item, not from position, so the two can
                // differ until the next scroll settles.
                Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
                break;

            case R.id.tv_next:
                // Moves forward only while below the last index; with no questions size() - 1 is
                // -1, so the test fails and the else branch keeps Next visible.
                if (position >= 0 && position < mQuestList.size() - 1) {
                    position += 1;
                }
                // Example: with 3 questions at position 1, position becomes 2, which equals size()
                // - 1, so Next hides and Finish shows.
                if (position == mQuestList.size() - 1) {
                    mTextViewNext.setVisibility(View.GONE);
                    mTextViewSubmit.setText("Finish");
                    mTextViewSubmit.setVisibility(View.VISIBLE);
                } else {
                    mTextViewNext.setVisibility(View.VISIBLE);
                    mTextViewSubmit.setVisibility(View.GONE);
                }

                Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
                break;

            // Finish ends the whole activity, unlike the back icon.
            case R.id.tv_submit:
                Objects.requireNonNull(getActivity()).finish();
                break;
        }
    }
}
