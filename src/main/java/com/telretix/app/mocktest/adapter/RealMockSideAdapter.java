/*
 * Drives a side panel listing a mock test section's questions by number, as list rows with
 * question text or as a grid of numbers only. Rows come from the adapter's own questionList,
 * filled from a MockTestSectionMain with either all questions or only the bookmarked ones. Each
 * bind colours the number from that section's answers as answered, viewed (time spent, no answer)
 * or untouched, and a map of question ids drives the bookmark icon. Taps pass the row index to the
 * SelectListener. setMockTestData must run before rows appear, and setMarkedForReviewMap before
 * any bind.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.listener.SelectListener;
import com.telretix.app.mocktest.model.mock_test.MockTestAnswer;
import com.telretix.app.mocktest.model.mock_test.MockTestQuestion;
import com.telretix.app.mocktest.model.mock_test.MockTestSectionMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RealMockSideAdapter extends RecyclerView.Adapter<RealMockSideAdapter.MockViewHolder> {

    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    private MockTestSectionMain mockTestSectionMain;

    private Context context;

    private boolean isGridShow = false;

    private SelectListener selectListener;
    private boolean showRegionalLanguage = false;

    /**
     * Refilled with clear then addAll and never reassigned, so it is always a list owned by this
     * adapter, separate from the section's lists.
     */
    private List<MockTestQuestion> questionList = new ArrayList<>();

    /**
     * Question id to marked-for-review flag; isBookMarked reads it on every bind.
     */
    private Map<String, Boolean> markedForReviewMap;

    public RealMockSideAdapter(Context context, MockTestSectionMain mockTestSectionMain, SelectListener selectListener) {

        this.mockTestSectionMain = mockTestSectionMain;
        this.context = context;

        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public MockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        if (viewType == LIST_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mock_side_item_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mock_side_item_grid, parent, false);
        }
        return new MockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MockViewHolder holder, int position) {
        // Reads the holder's current adapter position and skips a bind that has none instead of
        // indexing the list with -1.
        int index = holder.getAdapterPosition();

        if (index == RecyclerView.NO_POSITION) return;

        MockTestQuestion question = questionList.get(index);

        holder.indexItem.setText(String.format(Locale.ENGLISH, "%d", question.getIndex()));

        // Answered takes priority over viewed. A question with an answer and 40 seconds spent
        // shows the answered style, one with no answer and 40 seconds shows viewed, and one with 0
        // seconds shows normal.
        if (getAnswerId(question) != null) {
            holder.indexItem.setBackgroundResource(R.drawable.mock_index_back_answered);
            holder.indexItem.setTextColor(context.getResources().getColor(R.color.color_attempt_text));
        } else if (getTimeSpent(question) != 0) {
            holder.indexItem.setBackgroundResource(R.drawable.mock_index_back_viewed);
            holder.indexItem.setTextColor(context.getResources().getColor(R.color.color_result_text));
        } else {
            holder.indexItem.setBackgroundResource(R.drawable.mock_index_back_normal);
            holder.indexItem.setTextColor(context.getResources().getColor(R.color.color_expired_text));
        }

        // Images are stripped so only the question text is shown. Regional text is used only when
        // it is asked for and present; otherwise the default text is shown.
        if (showRegionalLanguage && question.getQuestion_regional() != null) {
            // The regex removes closing img tags and each opening img tag up to its first '>'
            // before the HTML is parsed.
            holder.textItem.setText(Html.fromHtml(question.getQuestion_regional().replaceAll("(<(/)img>)|(<img.+?>)", "").trim()));
        } else {
            holder.textItem.setText(Html.fromHtml(question.getQuestion().replaceAll("(<(/)img>)|(<img.+?>)", "").trim()));
        }

        if (isGridShow) {
            holder.textItem.setVisibility(View.GONE);
        } else {
            holder.textItem.setVisibility(View.VISIBLE);
        }

        if (isBookMarked(question)) {
            holder.bookmarkImage.setVisibility(View.VISIBLE);
        } else {
            holder.bookmarkImage.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            // The index is a position in questionList, so in bookmarked mode it counts within the
            // bookmarked questions, not the whole section.
            selectListener.onSelect(index);
        });

    }

    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    public void setMarkedForReviewMap(Map<String, Boolean> markedForReviewMap) {
        this.markedForReviewMap = markedForReviewMap;
    }

    public void setMockTestData(MockTestSectionMain mockTestSectionMain) {
        this.mockTestSectionMain = mockTestSectionMain;
        questionList.clear();
        questionList.addAll(mockTestSectionMain.getQuestions());
        Log.d("getQuestions1", mockTestSectionMain.getQuestions().size() + "");
        notifyDataSetChanged();
    }

    public void setGridShow(boolean gridShow) {
        isGridShow = gridShow;
        notifyDataSetChanged();
    }

    /**
     * Every row has the same type at a time, so flipping grid mode plus the full refresh makes
     * RecyclerView build holders from the other layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (isGridShow) {
            return GRID_ITEM;
        } else
            return LIST_ITEM;
    }

    /**
     * Refills from the section last given. With 3 bookmarked questions out of 20, the list shows 3
     * rows whose indexes passed to the listener run from 0 to 2.
     */
    public void showBookmarkedQuestions(boolean showBookmarked) {
        if (showBookmarked) {
            questionList.clear();
            Log.d("getBookQuestions", mockTestSectionMain.getBookQuestions().size() + "");
            questionList.addAll(mockTestSectionMain.getBookQuestions());
        } else {
            questionList.clear();
            Log.d("getQuestions", mockTestSectionMain.getQuestions().size() + "");
            questionList.addAll(mockTestSectionMain.getQuestions());
        }
        notifyDataSetChanged();
    }

    private boolean isBookMarked(MockTestQuestion mockTestQuestion) {

        // An empty map means nothing is marked; otherwise the question needs both an entry and a
        // true value.
        if (this.markedForReviewMap.isEmpty()) {
            return false;
        } else {
            if (markedForReviewMap.containsKey(mockTestQuestion.getId()) && markedForReviewMap.get(mockTestQuestion.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the section's answers in order and returns the first non-null answer_id recorded for
     * this question, passing over records with no id.
     */
    private String getAnswerId(MockTestQuestion mockTestQuestion) {

        List<MockTestAnswer> answers = mockTestSectionMain.getAnswers();

        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getQuestion_id().equals(mockTestQuestion.getId())) {
                if (answers.get(i).getAnswer_id() != null) {
                    return answers.get(i).getAnswer_id();
                }
            }
        }

        return null;
    }

    /**
     * Unlike getAnswerId, returns the time of the first record for the question even when its
     * answer_id is null, and 0 when no record exists.
     */
    private int getTimeSpent(MockTestQuestion mockTestQuestion) {

        List<MockTestAnswer> answers = mockTestSectionMain.getAnswers();

        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getQuestion_id().equals(mockTestQuestion.getId())) {
                return answers.get(i).getTime_spent();
            }
        }

        return 0;
    }

    private List<String> answeredQuestionIds() {
        List<String> questionIds = new ArrayList<>();

        for (int i = 0; i < mockTestSectionMain.getAnswers().size(); i++) {
            if (mockTestSectionMain.getAnswers().get(i).getAnswer_id() != null) {
                questionIds.add(mockTestSectionMain.getAnswers().get(i).getQuestion_id());
            }
        }

        return questionIds;
    }

    /**
     * Returns the first position in the current questionList whose id has no answer. With answered
     * ids {q1,q2} over [q1,q2,q3] it gives 2; if all are answered or the list is empty it gives 0.
     */
    public int getFirstUnAttempted() {
        int pos = 0;

        List<String> answeredIds = answeredQuestionIds();

        for (int i = 0; i < questionList.size(); i++) {
            if (!answeredIds.contains(questionList.get(i).getId())) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    public void setShowRegionalLanguage(boolean showRegionalLanguage) {
        this.showRegionalLanguage = showRegionalLanguage;
        notifyDataSetChanged();
    }

    static class MockViewHolder extends RecyclerView.ViewHolder {

        TextView indexItem, textItem;
        ImageView bookmarkImage;

        MockViewHolder(@NonNull View itemView) {
            super(itemView);
            indexItem = itemView.findViewById(R.id.indexItem);
            textItem = itemView.findViewById(R.id.textItem);
            bookmarkImage = itemView.findViewById(R.id.bookmarkImage);
        }
    }
}
