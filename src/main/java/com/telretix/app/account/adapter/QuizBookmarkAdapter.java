/*
 * Shows bookmarked quiz questions in a paged list and lets the user remove or restore each
 * bookmark through a network call. Each row renders the question HTML in a WebView and shows the
 * four options as radio buttons that cannot stay selected. Paging uses a loading footer:
 * addLoadingFooter appends an empty placeholder item and sets isLoadingAdded, which makes
 * getItemViewType treat the last position as a progress row until removeLoadingFooter drops it. A
 * bookmark tap changes the icon at once and calls setBookMark. If the call succeeds, the new state
 * is stored on the item and the row is rebound; if it fails, the old icon is restored.
 */
package com.telretix.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.account.model.quiz.QuizBookmarkData;
import com.telretix.app.account.model.quiz.QuizOption;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.network.CommunicationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizBookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and handled by onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    private List<QuizBookmarkData> bookmarkDataList;
    /**
     * True only while the last list item is the placeholder added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;
    private boolean isLanguagesAvailable = false;
    private boolean showRegionalLanguage = false;

    /**
     * A null list becomes a new empty list. A non-null list is kept by reference, so add and
     * remove also change the caller's list.
     */
    public QuizBookmarkAdapter(Context context, List<QuizBookmarkData> bookmarkDataList) {
        this.context = context;

        if (bookmarkDataList != null) {
            this.bookmarkDataList = bookmarkDataList;
        } else {
            this.bookmarkDataList = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM:
                View viewItem =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_ques_ans1, parent, false);
                viewHolder = new BookmarkHolder(viewItem);
                break;

            case LOADING:
                View viewLoading =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progress_load, parent, false);
                viewHolder = new LoadingViewHolder(viewLoading);
                break;
        }
        // requireNonNull throws for any view type other than ITEM or LOADING, and getItemViewType
        // returns only those two.
        return Objects.requireNonNull(viewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds from the holder's own adapter position and skips the bind entirely when that is
        // NO_POSITION. The item is read before the switch, so a loading row reads the empty
        // placeholder and then ignores it.
        int viewHolderPosition = holder.getAdapterPosition();
        if (viewHolderPosition != RecyclerView.NO_POSITION) {
            final QuizBookmarkData data = bookmarkDataList.get(viewHolderPosition);
            switch (getItemViewType(viewHolderPosition)) {
                case ITEM:
                    final BookmarkHolder bookmarkHolder = (BookmarkHolder) holder;
                    // Numbering is one-based, so position 0 shows "Q. 1".
                    bookmarkHolder.mTextViewQuesNo.setText(String.format(Locale.ENGLISH,"%s%d", "Q. ", position + 1));
                    bookmarkHolder.mWebViewQues.getSettings().setJavaScriptEnabled(true);
                    bookmarkHolder.mWebViewQues.getSettings().setSupportZoom(true);
                    bookmarkHolder.mWebViewQues.getSettings().setBuiltInZoomControls(true);
                    bookmarkHolder.mWebViewQues.getSettings().setDisplayZoomControls(false);
                    bookmarkHolder.mWebViewQues.setVerticalScrollBarEnabled(true);
                    // The question HTML is loaded with a null base URL, so relative links and
                    // images in it have nothing to resolve against.
                    bookmarkHolder.mWebViewQues.loadDataWithBaseURL(null, data.getQuestion().getQuestion(), "text/html", "UTF-8", null);

                    // Requires every bookmarked question to have at least four options; indices 0
                    // to 3 are read directly.
                    bookmarkHolder.mRadioButtonQue1.setText(data.getQuestion().getOptions().get(0).getOption());
                    bookmarkHolder.mRadioButtonQue2.setText(data.getQuestion().getOptions().get(1).getOption());
                    bookmarkHolder.mRadioButtonQue3.setText(data.getQuestion().getOptions().get(2).getOption());
                    bookmarkHolder.mRadioButtonQue4.setText(data.getQuestion().getOptions().get(3).getOption());

                    // Only the string "1" counts as bookmarked, and any other value shows the
                    // empty icon; getBookmarked must not return null here.
                    if (data.getBookmarked().equals("1")){
                        bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                        // The click listener is set again on every bind, so it always acts on the
                        // data item now in this row. The icon flips before the request is sent.
                        bookmarkHolder.bookmarkImage.setOnClickListener(v -> {
                            bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);
                            setBookMark(false,data.getQuestion_id(), isBooked -> {
                                // On success the item's flag is flipped and the row is rebound,
                                // which installs the listener for the opposite action. On failure
                                // only the icon is put back, and the item is left unchanged.
                                if ((boolean)isBooked){
                                    data.setBookmarked("0");
                                    notifyItemChanged(viewHolderPosition);
                                }else {
                                    bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);

                                }
                            });

                        });
                    } else {
                        bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);
                        bookmarkHolder.bookmarkImage.setOnClickListener(v -> {
                            bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                            setBookMark(true,data.getQuestion_id(), isBooked -> {
                                if ((boolean)isBooked){
                                    data.setBookmarked("1");
                                    notifyItemChanged(viewHolderPosition);
                                }else {
                                    bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);


                                }
                            });

                        });
                    }

                    break;

                case LOADING:
                    break;
            }
        }
    }

    public boolean isLanguagesAvailable() {
        return isLanguagesAvailable;
    }

    public boolean getShowRegionalLanguage() {
        return showRegionalLanguage;
    }

    public void setShowRegionalLanguage(boolean showRegionalLanguage) {
        this.showRegionalLanguage = showRegionalLanguage;
        notifyDataSetChanged();
    }
    /**
     * Sends "bookmarked" as the text "true" or "false" together with "question_id". Only HTTP 200
     * counts as success; any other status code or a network failure shows an error toast and
     * reports false. If CommunicationManager returns no Call, nothing is sent and the listener is
     * never called, so the icon keeps the state the click gave it.
     */
    private void setBookMark(boolean status, String questionId, ResponseListener listener) {
        final Map<String, String> params = new HashMap<>();
        params.put("bookmarked", String.valueOf(status));
        params.put("question_id",questionId);
        final Call<Object> updateQuizBookmark =
                CommunicationManager.getInstance().updateQuizBookmark(params);
        if (updateQuizBookmark != null) {
            updateQuizBookmark.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull final Call<Object> call, @NonNull final Response<Object> response) {
                    if (response.code() == 200) {
                        // The listener is told about the result before the confirmation toast is
                        // shown.
                        listener.onResponse(true);
                        if (status){
                            Toast.makeText(context, "You have bookmarked the question", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context, "You have removed the bookmark", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                        listener.onResponse(false);
                    }
                }

                @Override
                public void onFailure(@NonNull final Call<Object> call, @NonNull final Throwable t) {
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    listener.onResponse(false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return bookmarkDataList == null ? 0 : bookmarkDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position, and only while the flag is set; with 11 items
        // and the footer added, position 10 is LOADING and positions 0 to 9 are ITEM.
        return (position == bookmarkDataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public List<QuizBookmarkData> getBookmarkDataList() {
        return bookmarkDataList;
    }

    public void add(QuizBookmarkData data) {
        bookmarkDataList.add(data);
        // Notifies only the new last position, so rows already shown are not rebound.
        notifyItemInserted(bookmarkDataList.size() - 1);
    }

    /**
     * Adds items one at a time, so each insert is notified separately.
     */
    public void addAll(ArrayList<QuizBookmarkData> listItem) {
        for (final QuizBookmarkData data : listItem) {
            add(data);
        }
    }

    /**
     * indexOf compares with QuizBookmarkData.equals and removes only the first match; an item that
     * is not found is ignored.
     */
    public void remove(QuizBookmarkData data) {
        int position = bookmarkDataList.indexOf(data);
        if (position > -1) {
            bookmarkDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes items from the front one by one, notifying each removal, and resets the footer flag
     * first so no removed item is treated as the footer.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Empties the list without notifying the RecyclerView, so the caller must refresh the view
     * itself.
     */
    public void clearAll() {
        isLoadingAdded = false;
        bookmarkDataList.clear();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set before the placeholder is added, so the insert notification already sees the
     * last position as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new QuizBookmarkData());
    }

    /**
     * Expects the placeholder to be the last item; it removes whatever is last, and on an empty
     * list get(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = bookmarkDataList.size() - 1;
        QuizBookmarkData data = getItem(position);

        if (data != null) {
            bookmarkDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private QuizBookmarkData getItem(int position) {
        return bookmarkDataList.get(position);
    }

    /**
     * Holds the progress layout; onBindViewHolder binds nothing to it.
     */
    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Uses the same row layout as QuizQuesAnswerAdapter but makes the bookmark icon visible and
     * keeps the options unselectable.
     */
    public class BookmarkHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        TextView mTextViewQuesNo;
        WebView mWebViewQues;
        RadioButton mRadioButtonQue1, mRadioButtonQue2, mRadioButtonQue3, mRadioButtonQue4;
        ImageView bookmarkImage;

        public BookmarkHolder(View itemView) {
            super(itemView);

            mTextViewQuesNo = itemView.findViewById(R.id.tv_ques_no);
            mWebViewQues = itemView.findViewById(R.id.web_view);
            bookmarkImage = itemView.findViewById(R.id.bookmarkImage);
            bookmarkImage.setVisibility(View.VISIBLE);
            mRadioButtonQue1 = itemView.findViewById(R.id.rb_que_1);
            mRadioButtonQue2 = itemView.findViewById(R.id.rb_que_2);
            mRadioButtonQue3 = itemView.findViewById(R.id.rb_que_3);
            mRadioButtonQue4 = itemView.findViewById(R.id.rb_que_4);

            mRadioButtonQue1.setOnCheckedChangeListener(this);
            mRadioButtonQue2.setOnCheckedChangeListener(this);
            mRadioButtonQue3.setOnCheckedChangeListener(this);
            mRadioButtonQue4.setOnCheckedChangeListener(this);
        }

        // Bookmarked questions are read-only, so any selection is undone
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setChecked(false);
        }
    }
}
