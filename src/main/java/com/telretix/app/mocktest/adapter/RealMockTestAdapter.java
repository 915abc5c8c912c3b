/*
 * Holds one section, mockTestSectionMain, and a filtered copy of its questions. setMockTestData,
 * showBookmarkedQuestions and setShowRegionalLanguage each refill the list or redraw it. Binding a
 * page finds or creates that question's MockTestAnswer in the section's own answer list and hands
 * it to a fresh MockTestOptionsAdapter, so the answers live in the section object the screen
 * passed in. The review mark is read from markedForReviewMap, which the screen can replace, and is
 * written both there and into the answer. isLastQuestion is true only after setLastSectionId has
 * been given the current section's id.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.listener.MockTestListener;
import com.telretix.app.mocktest.model.mock_test.MockTestAnswer;
import com.telretix.app.mocktest.model.mock_test.MockTestQuestion;
import com.telretix.app.mocktest.model.mock_test.MockTestSectionMain;
import com.telretix.app.mocktest.util.UtilMethod;
import com.telretix.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The question pager of a running test: one page per question of the current section (or only
 * the questions marked for review), with its options and a review mark. Picking an option is
 * written into the question's MockTestAnswer in the section's answer list and is reported to the
 * MockTestListener with the position of the QUESTION: isSelected is true when the last question
 * of the list was answered, isLastQuestion when that list belongs to the last section, and
 * isUserAction is false when an answer was cleared.
 */
public class RealMockTestAdapter extends RecyclerView.Adapter<RealMockTestAdapter.QuestionHolder> {

    /**
     * Receives the review-mark view of the first page, for the tutorial that points at it.
     */
    public interface BookmarkViewListener {
        void onBookmarkView(View bookmarkView);
    }

    private Context context;
    private MockTestSectionMain mockTestSectionMain;
    private MockTestListener mockTestListener;
    private BookmarkViewListener bookmarkViewListener;
    /**
     * Questions currently paged: all of the section, or only its bookmarked ones. Positions
     * reported to the listener index this list, not the section's.
     */
    private List<MockTestQuestion> questionList = new ArrayList<>();
    /**
     * Keyed by question id; a missing key means not marked.
     */
    private Map<String, Boolean> markedForReviewMap = new HashMap<>();
    /**
     * Compared with the current section's getId(); while it is null, isLastQuestion is always
     * false.
     */
    private String lastSectionId;
    private boolean showBookmarked = false;
    private boolean showRegionalLanguage = false;
    /**
     * Ensures the review-mark view is sent only once in the adapter's life, even after redraws.
     */
    private boolean isBookmarkViewSent = false;

    public RealMockTestAdapter(Context context, MockTestSectionMain mockTestSectionMain, MockTestListener mockTestListener,
                               BookmarkViewListener bookmarkViewListener) {
        this.context = context;
        this.mockTestListener = mockTestListener;
        this.bookmarkViewListener = bookmarkViewListener;
        // setMockTestData fills questionList from the section before the first bind.
        setMockTestData(mockTestSectionMain);
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_real_mock_test, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
        MockTestQuestion question = questionList.get(position);
        // Called on every bind, so an answer exists as soon as a page is shown, even if no option
        // is ever picked.
        MockTestAnswer answer = findOrNewAnswer(question);

        holder.questionNumberText.setText(String.format(Locale.ENGLISH, "Q. %d", question.getIndex()));
        // Counts pages of the current list. With the review-only filter and 3 marked questions,
        // the last page reads "3 of 3", while "Q." shows the question's own index.
        holder.questionCountText.setText(String.format(Locale.ENGLISH, "%d of %d", position + 1, questionList.size()));

        if (showRegionalLanguage && question.getQuestion_regional() != null) {
            UtilMethod.handleWebText(holder.questionView, holder.questionText, question.getQuestion_regional());
        } else {
            UtilMethod.handleWebText(holder.questionView, holder.questionText, question.getQuestion());
        }

        setBookmarkIcon(holder.bookmarkImage, isMarkedForReview(question));
        holder.bookmarkImage.setOnClickListener(view -> {
            // The position is looked up at click time, because the holder may now show another
            // page; NO_POSITION means the row is being removed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // The toggle starts from the map's value, and the map and the answer's flag are
            // updated together so both agree.
            boolean marked = !isMarkedForReview(question);
            markedForReviewMap.put(question.getId(), marked);
            answer.setBookmarked(marked);
            setBookmarkIcon(holder.bookmarkImage, marked);
            // Unmarking does not remove the page from a review-only list; that list changes only
            // through showBookmarkedQuestions or setMockTestData.
            mockTestListener.onBookMarked(pos);
        });

        // The options adapter reports the option's position; it is turned into this question's
        // position here before the screen hears of it.
        holder.optionsRecyclerView.setAdapter(new MockTestOptionsAdapter(showRegionalLanguage,
                question.getOptionList() == null ? new ArrayList<>() : question.getOptionList(), answer,
                new MockTestListener() {
                    @Override
                    public void onBookMarked(int optionPosition) {
                        // The option position is dropped and replaced by the page's position at
                        // the time of the call.
                        mockTestListener.onBookMarked(holder.getAdapterPosition());
                    }

                    @Override
                    public void onAnswered(int optionPosition, boolean isSelected, boolean isLastQuestion, boolean isUserAction) {
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        // A cleared answer is reported with both flags false, whatever the page.
                        if (!isUserAction) {
                            mockTestListener.onAnswered(pos, false, false, false);
                        } else if (pos == questionList.size() - 1) {
                            boolean isLastSection = lastSectionId != null && lastSectionId.equals(mockTestSectionMain.getId());
                            mockTestListener.onAnswered(pos, true, isLastSection, true);
                        } else {
                            mockTestListener.onAnswered(pos, false, false, true);
                        }
                    }
                }));

        // Whichever page binds first sends its view; later binds skip this.
        if (!isBookmarkViewSent && bookmarkViewListener != null) {
            isBookmarkViewSent = true;
            bookmarkViewListener.onBookmarkView(holder.bookmarkImage);
        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    public void setLastSectionId(String lastSectionId) {
        this.lastSectionId = lastSectionId;
    }

    /**
     * Stores the caller's map object itself, so later marks are written into that same map; all
     * pages are redrawn to show its marks.
     */
    public void setMarkedForReviewMap(Map<String, Boolean> markedForReviewMap) {
        this.markedForReviewMap = markedForReviewMap;
        notifyDataSetChanged();
    }

    /**
     * Shows the questions of another section, keeping the review-only filter.
     */
    public void setMockTestData(MockTestSectionMain mockTestSectionMain) {
        this.mockTestSectionMain = mockTestSectionMain;
        // The list is refilled before the notify, so the redraw sees the new section's questions.
        fillQuestionList();
        notifyDataSetChanged();
    }

    public void showBookmarkedQuestions(boolean showBookmarked) {
        this.showBookmarked = showBookmarked;
        fillQuestionList();
        notifyDataSetChanged();
    }

    /**
     * True when any question of the current section has regional text.
     */
    public boolean isLanguagesAvailable() {
        // Scans every question of the section, including those hidden by the review-only filter.
        for (MockTestQuestion question : mockTestSectionMain.getQuestions()) {
            if (!AppUtils.isEmpty(question.getQuestion_regional())) return true;
        }
        return false;
    }

    public boolean getShowRegionalLanguage() {
        return showRegionalLanguage;
    }

    public void setShowRegionalLanguage(boolean showRegionalLanguage) {
        this.showRegionalLanguage = showRegionalLanguage;
        notifyDataSetChanged();
    }

    private void fillQuestionList() {
        // Cleared and refilled in place, so the adapter keeps the same list object.
        questionList.clear();
        if (showBookmarked) {
            // The review-only list comes from the section's getBookQuestions, not from
            // markedForReviewMap.
            questionList.addAll(mockTestSectionMain.getBookQuestions());
        } else {
            questionList.addAll(mockTestSectionMain.getQuestions());
        }
    }

    private boolean isMarkedForReview(MockTestQuestion question) {
        Boolean marked = markedForReviewMap.get(question.getId());
        // A missing key unboxes safely to false.
        return marked != null && marked;
    }

    private void setBookmarkIcon(ImageView bookmarkImage, boolean marked) {
        // One drawable for marked and another for unmarked, set on each bind and on each toggle.
        bookmarkImage.setImageResource(marked ? R.drawable.ic_bookmark_black : R.drawable.bookmark);
    }

    /**
     * The stored answer of the question. A question shown for the first time gets a new one (no
     * option, not marked, no time) added to the section's answers, where the screen adds the time
     * spent on it.
     */
    private MockTestAnswer findOrNewAnswer(MockTestQuestion question) {
        for (MockTestAnswer answer : mockTestSectionMain.getAnswers()) {
            // Matched by question id; answers without a question id are skipped rather than
            // compared.
            if (answer.getQuestion_id() != null && answer.getQuestion_id().equals(question.getId())) {
                return answer;
            }
        }
        MockTestAnswer answer = new MockTestAnswer();
        answer.setId("0");
        answer.setQuestion_id(question.getId());
        answer.setBookmarked(false);
        answer.setMocktest_section_id(mockTestSectionMain.getSection_id());
        // Added to the section's own list, so a later bind of the same question finds this answer
        // instead of making a duplicate.
        mockTestSectionMain.getAnswers().add(answer);
        return answer;
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        TextView questionNumberText, questionCountText, questionText;
        WebView questionView;
        ImageView bookmarkImage;
        RecyclerView optionsRecyclerView;

        QuestionHolder(@NonNull View itemView) {
            super(itemView);
            questionNumberText = itemView.findViewById(R.id.questionNumberText);
            questionCountText = itemView.findViewById(R.id.questionCountText);
            questionText = itemView.findViewById(R.id.questionText);
            questionView = itemView.findViewById(R.id.questionView);
            bookmarkImage = itemView.findViewById(R.id.bookmarkImage);
            optionsRecyclerView = itemView.findViewById(R.id.optionsRecyclerView);
            // Each holder gets its vertical layout manager once; only the options adapter is
            // swapped on bind.
            optionsRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        }
    }
}
