/*
 * Shows a mock test's result as a list of solution cards, each with the question, its solution,
 * the answer options with the user's choice, marks, time spent and a bookmark toggle.
 * setNewSolution replaces the question and answer lists from an MTRSolution, and rows are bound by
 * position, so question i, answer i and actual index i must line up. A bookmark tap flips the icon
 * at once and sends the change through setBookMark. On success the change is recorded in the
 * solution's bookmark list and the row is redrawn; on failure the icon is put back. A loading
 * footer is a placeholder question that getItemViewType turns into a progress row.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.mocktest.model.mock_bookmark.MTBookmarkingResponse;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRQuestion;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRSolution;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRUserAnswer;
import com.telretix.app.mocktest.util.TimeUtil;
import com.telretix.app.mocktest.util.UtilMethod;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockSolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the original question numbers, the bookmarked ids and the attempt and package ids
     * used by every bound row and bookmark request.
     */
    private MTRSolution mtrSolution;
    private Context context;

    private List<MTRQuestion> questionList;
    private List<MTRUserAnswer> answerList;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * True while the last entry of questionList is the placeholder added by addLoadingFooter
     * rather than a real question.
     */
    private boolean isLoadingAdded = false;
    /**
     * Overwritten on every bind with whether that row's question has regional text, so it reflects
     * the row bound most recently.
     */
    private boolean isLanguagesAvailable = false;
    private boolean showRegionalLanguage = false;

    /**
     * The lists start empty even though a solution is passed in; getItemCount reads questionList,
     * so no rows appear until setNewSolution copies the questions in.
     */
    public MockSolutionAdapter(Context context, MTRSolution mtrSolution) {
        this.context = context;

        questionList = new ArrayList<>();
        answerList = new ArrayList<>();
        this.mtrSolution = mtrSolution;
    }

    /**
     * clearAll empties both lists first, so repeated calls replace the content instead of
     * appending to it. It does not notify, which is why the full notifyDataSetChanged follows the
     * copy.
     */
    public void setNewSolution(MTRSolution mtrSolution) {
        clearAll();

        this.mtrSolution = mtrSolution;
        questionList.addAll(mtrSolution.getQuestionList());
        answerList.addAll(mtrSolution.getAnswerList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than ITEM or LOADING leaves this null, and requireNonNull then throws
        // a NullPointerException.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case ITEM:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_mock_solution, parent, false);
                viewHolder = new BookmarkHolder(v1);
                break;
            case LOADING:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_progress_load, parent, false);
                viewHolder = new LoadingViewHolder(v2);
                break;
        }

        return Objects.requireNonNull(viewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position is used rather than the passed one. It is
        // NO_POSITION while the item is being removed, and then nothing is bound.
        final int pos = holder.getAdapterPosition();

        if (pos == RecyclerView.NO_POSITION)
            return;

        final MTRQuestion question = questionList.get(pos);
        // The answer at index i belongs to the question at index i. The loading footer and rows
        // added through add() have no answer, so they get an empty one.
        final MTRUserAnswer answer = pos < answerList.size() ? answerList.get(pos) : new MTRUserAnswer();

        switch (getItemViewType(pos)) {
            case ITEM:
                final BookmarkHolder bookmarkHolder = (BookmarkHolder) holder;

                // Shows the row's place in this list next to its number in the full test; for
                // example, row 0 with actual index 4 reads "1. [Q. 5]". getActualIndexList needs
                // an entry for every row.
                bookmarkHolder.titleText.setText(String.format(Locale.ENGLISH, "%d. [Q. %d]",
                        pos + 1, mtrSolution.getActualIndexList().get(pos) + 1));

                bookmarkHolder.positiveItem.setText(question.getPositiveMark());
                bookmarkHolder.negativeItem.setText(question.getNegativeMark());

                // time_spent is a string of whole seconds; Integer.parseInt throws
                // NumberFormatException if it is not numeric.
                if (!AppUtils.isEmpty(answer.getTime_spent())) {
                    bookmarkHolder.timeText.setVisibility(View.VISIBLE);
                    bookmarkHolder.timeText.setText(String.format("  %s",
                            TimeUtil.humanReadableSeconds(Integer.parseInt(answer.getTime_spent()))));
                }else
                    bookmarkHolder.timeText.setVisibility(View.GONE);

                // Bookmark state is looked up by question id in the solution's own list, so it
                // survives rebinding and recycling of the holder.
                if (mtrSolution.getBookmarkedList().contains(question.getId())) {
                    bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                    // The icon is switched before the request so the tap shows at once; the
                    // callback either records the change or restores the old icon.
                    bookmarkHolder.bookmarkImage.setOnClickListener(v -> {
                        bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);

                        setBookMark(false, question.getId(), mtrSolution.getMockTestAttemptId(),
                                mtrSolution.getPackageId(), (o) -> {
                            boolean result = (boolean) o;
                            if(result) {
                                // pos is the position captured when this row was bound.
                                // notifyItemChanged rebinds it, which swaps in the click listener
                                // for the new state.
                                mtrSolution.setToBookMarkToList(question.getId(), false);
                                notifyItemChanged(pos);
                            }else {
                                bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                            }
                        });
                    });
                } else {
                    bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);
                    bookmarkHolder.bookmarkImage.setOnClickListener(v -> {
                        bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);

                        setBookMark(true, question.getId(), mtrSolution.getMockTestAttemptId(),
                                mtrSolution.getPackageId(), (o) -> {
                            boolean result = (boolean) o;
                            if(result) {
                                mtrSolution.setToBookMarkToList(question.getId(), true);
                                notifyItemChanged(pos);
                            }else {
                                bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);
                            }
                        });
                    });
                }

                // The regional text is used only when the toggle is on and the field is non-null;
                // otherwise the default text is shown.
                if (showRegionalLanguage && question.getQuestion_regional() != null) {
                    UtilMethod.handleWebText(bookmarkHolder.questionView, bookmarkHolder.questionText,
                            question.getQuestion_regional());
                } else
                    UtilMethod.handleWebText(bookmarkHolder.questionView, bookmarkHolder.questionText,
                            question.getQuestion());

                if (showRegionalLanguage && question.getSolution_regional() != null) {
                    UtilMethod.handleWebText(bookmarkHolder.solutionView, bookmarkHolder.solutionText,
                            question.getSolution_regional());
                } else
                    UtilMethod.handleWebText(bookmarkHolder.solutionView, bookmarkHolder.solutionText,
                            question.getSolution());

                // A new option adapter is built on every bind so that the language toggle and the
                // selected answer id of this row are applied.
                bookmarkHolder.answerView.setAdapter(new MockTestSolutionOptionAdapter(showRegionalLanguage,
                        question.getOptions(), answer.getAnswer_id()));

                isLanguagesAvailable = !AppUtils.isEmpty(question.getQuestion_regional());
        }
    }

    /**
     * Sends the bookmark change as a four-field map, with status written as "true" or "false". The
     * listener receives a Boolean that reports success.
     */
    private void setBookMark(boolean status, String question_id, String mocktest_attempt_id,
                             String pack_id, ResponseListener responseListener) {

        Map<String, String> map = new HashMap<>();
        map.put("bookmarked", String.valueOf(status));
        map.put("question_id", question_id);
        map.put("mocktest_attempt_id", mocktest_attempt_id);
        map.put("package_id", pack_id);

        Call<MTBookmarkingResponse> call = CommunicationManager.getInstance()
                .bookmarkMockTest(map);

        // When no call is returned, no request is made and the listener is never called.
        if(call != null) {
            call.enqueue(new Callback<MTBookmarkingResponse>() {
                @Override
                public void onResponse(Call<MTBookmarkingResponse> call, Response<MTBookmarkingResponse> response) {
                    // Retrofit gives a null body for a non-2xx response, which falls through to
                    // the error toast and a false result.
                    MTBookmarkingResponse bookmarkingResponse = response.body();
                    if (bookmarkingResponse != null) {
                        // Success is signalled by the string "true", not by a boolean field.
                        if (bookmarkingResponse.getSuccess().equals("true")) {
                            responseListener.onResponse(true);

                            if(status)
                                Toast.makeText(context, "You have bookmarked the question",
                                        Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, "You have removed the bookmark",
                                        Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Something went wrong. Please try again later.",
                                    Toast.LENGTH_SHORT).show();

                            responseListener.onResponse(false);
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong. Please try again later.",
                                Toast.LENGTH_SHORT).show();

                        responseListener.onResponse(false);
                    }
                }

                @Override
                public void onFailure(Call<MTBookmarkingResponse> call, Throwable t) {
                    Toast.makeText(context, "Something went wrong. Please try again later.",
                            Toast.LENGTH_SHORT).show();

                    responseListener.onResponse(false);
                }
            });
        }
    }

    /**
     * Reflects only the most recently bound row; see the field above.
     */
    public boolean isLanguagesAvailable() {
        return isLanguagesAvailable;
    }

    public boolean getShowRegionalLanguage() {
        return showRegionalLanguage;
    }

    public void showData(String name) {

    }

    /**
     * Every row is redrawn so that the question, solution and option texts switch language
     * together.
     */
    public void setShowRegionalLanguage(boolean showRegionalLanguage) {
        this.showRegionalLanguage = showRegionalLanguage;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loading row, and only while the footer flag is set.
        // Every other position is a solution card.
        return (position == questionList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public List<MTRQuestion> getQuestionList() {
        return questionList;
    }

    /**
     * Only the question is appended; answerList does not grow, so the new row is bound with an
     * empty answer.
     */
    public void add(MTRQuestion r) {
        questionList.add(r);
        notifyItemInserted(questionList.size() - 1);
    }

    public void addAll(ArrayList<MTRQuestion> list) {
        for (MTRQuestion result : list) {
            add(result);
        }
    }

    /**
     * indexOf matches by equals and removes only the first match; a question not in the list is
     * ignored.
     */
    public void remove(MTRQuestion r) {
        int position = questionList.indexOf(r);
        if (position > -1) {
            questionList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes rows one at a time so each removal is notified. answerList is left as it is.
     */
    public void clear() {
        isLoadingAdded = false;

        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Does not notify the RecyclerView; the caller must do so, as setNewSolution does.
     */
    public void clearAll() {
        isLoadingAdded = false;

        answerList.clear();
        questionList.clear();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The placeholder MTRQuestion sits at the end of questionList while isLoadingAdded is true. It
     * is still read by onBindViewHolder, but the LOADING type binds nothing.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new MTRQuestion());
    }

    /**
     * Assumes the list is not empty: on an empty list the index is -1 and getItem throws. The last
     * entry is removed whether or not it is the placeholder.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = questionList.size() - 1;

        MTRQuestion item = getItem(position);

        if (item != null) {
            questionList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private MTRQuestion getItem(int position) {
        return questionList.get(position);
    }

    /**
     * Holds one solution card; answerView is a nested vertical list for the options.
     */
    public static class BookmarkHolder extends RecyclerView.ViewHolder {
        RecyclerView answerView;
        WebView questionView, solutionView;
        TextView questionText, solutionText, titleText, positiveItem, negativeItem, timeText;
        ImageView bookmarkImage;

        BookmarkHolder(@NonNull View itemView) {
            super(itemView);

            answerView = itemView.findViewById(R.id.answerView);
            questionView = itemView.findViewById(R.id.questionView);
            questionText = itemView.findViewById(R.id.questionText);
            solutionView = itemView.findViewById(R.id.solutionView);
            solutionText = itemView.findViewById(R.id.solutionText);
            titleText = itemView.findViewById(R.id.titleText);
            timeText = itemView.findViewById(R.id.timeText);
            positiveItem = itemView.findViewById(R.id.positiveItem);
            negativeItem = itemView.findViewById(R.id.negativeItem);
            bookmarkImage = itemView.findViewById(R.id.bookmarkImage);

            answerView = itemView.findViewById(R.id.answerView);

            // The nested list needs its own layout manager before MockTestSolutionOptionAdapter
            // can lay out the options.
            answerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),RecyclerView.VERTICAL, false));
        }

    }

    /**
     * Has no views to bind; the inflated progress layout is shown as it is.
     */
    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
