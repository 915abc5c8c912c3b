/*
 * Shows bookmarked mock-test questions with their question, solution and answer options, and lets
 * the user toggle each bookmark through a network call. A tap flips the icon at once. The reply
 * handled in setBookMark then either updates the row's data and rebinds it, or puts the earlier
 * icon back. An empty placeholder appended to the list stands for the loading footer, and
 * getItemViewType treats the last element as a LOADING row while isLoadingAdded is set. The
 * regional-language flag is shared by all rows, and changing it redraws the whole list.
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
import com.telretix.app.mocktest.model.mock_bookmark.MockTestBookmarkData;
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

public class MockBookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    private static final int ITEM = 0;
    /**
     * Footer view type, used for the last position only while isLoadingAdded is true.
     */
    private static final int LOADING = 1;

    /**
     * A non-null list from the constructor is held by reference, so the add and remove helpers
     * also change the caller's list.
     */
    private List<MockTestBookmarkData> bookmarkDataList;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter, clear and clearAll.
     * getItemViewType reads it to decide whether the last element is the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * Overwritten on every bind, so it reflects only the row bound most recently.
     */
    private boolean isLanguagesAvailable = false;
    /**
     * When true, rows use regional question and solution text where it exists. The flag is also
     * handed to each row's answer adapter.
     */
    private boolean showRegionalLanguage = false;
    private Context context;

    /**
     * A null list is replaced by an empty one so that later calls can use the list without
     * checking for null.
     */
    public MockBookmarkAdapter(Context context,List<MockTestBookmarkData> dataList) {
        this.context = context;
        if (dataList != null) {
            bookmarkDataList = dataList;
        }else {
            bookmarkDataList = new ArrayList<>();
        }
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case ITEM:
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mock_bookmark, parent, false);
                viewHolder = new BookmarkHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progress_load, parent, false);
                viewHolder = new MockBookmarkAdapter.LoadingViewHolder(viewLoading);
                break;
        }
        // getItemViewType returns only ITEM or LOADING. Any other type would leave viewHolder
        // null, and requireNonNull would then throw.
        return Objects.requireNonNull(viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position is used for both the data lookup and the row
        // title. Binding is skipped when it is NO_POSITION.
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            // The element is read before the view type is checked, so the footer placeholder is
            // fetched too, but only ITEM rows use it.
            MockTestBookmarkData data = bookmarkDataList.get(pos);
            switch (getItemViewType(pos)) {
                case ITEM:
                    BookmarkHolder bookmarkHolder = (BookmarkHolder) holder;
                    // Rows are numbered from 1, so position 0 shows "Q. 1".
                    bookmarkHolder.titleText.setText(String.format(Locale.ENGLISH, "Q. %d", pos+1));

                    // Each part of the subtitle is added only when every object on its path is
                    // non-null. With package P and mock test M the text becomes "   From Package:
                    // P   |   Mocktest: M". With neither, the text is empty.
                    StringBuilder questionInfo = new StringBuilder();

                    if (data.getPackage_details() != null && data.getPackage_details().getMockPackage() != null && data.getPackage_details().getMockPackage().getTitle() != null) {
                        questionInfo.append("   From Package: ").append(data.getPackage_details().getMockPackage().getTitle()).append("   |");
                    }
                    if (data.getQuestion().getMocktest_section() != null && data.getQuestion().getMocktest_section().getPackage_mocks() != null) {
                        if (data.getQuestion().getMocktest_section().getPackage_mocks().getMockTestTitle() != null) {
                            questionInfo.append("   Mocktest: ").append(data.getQuestion().getMocktest_section().getPackage_mocks().getMockTestTitle());
                        }
                    }

                    bookmarkHolder.questionInfo.setText(questionInfo);

                    // The flag is a string: "1" means bookmarked, and any other value is shown as
                    // not bookmarked. Each bind sets a new click listener, which replaces the one
                    // left from the holder's previous row.
                    if (data.getBookmarked().equals("1")) {
                        bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                        bookmarkHolder.bookmarkImage.setOnClickListener(view -> {
                            // The icon changes before the request is sent and is put back in the
                            // false branch when the server does not confirm.
                            bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);
                            // When the row has no package details, an empty package id is sent.
                            setBookMark(false, data.getQuestion_id(), data.getMocktest_attempt_id(), data.getPackage_details() == null ? "" : data.getPackage_details().getPackage_id(), result -> {
                                if ((boolean) result) {
                                    data.setBookmarked("0");
                                    // pos is the position captured when the row was bound, so this
                                    // refreshes that index.
                                    notifyItemChanged(pos);
                                }else {
                                    bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                                }

                            });
                        });
                    }else {
                        bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);
                        bookmarkHolder.bookmarkImage.setOnClickListener(view -> {
                            bookmarkHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                            setBookMark(true, data.getQuestion_id(), data.getMocktest_attempt_id(), data.getPackage_details() == null ? "" : data.getPackage_details().getPackage_id(), result -> {
                                if ((boolean) result) {
                                    // Updating the model before notifyItemChanged makes the rebind
                                    // show the new icon and attach the listener for the reverse
                                    // action.
                                    data.setBookmarked("1");
                                    notifyItemChanged(pos);
                                }else {
                                    bookmarkHolder.bookmarkImage.setImageResource(R.drawable.bookmark);
                                }

                            });


                        });
                    }

                    // Regional text is used only when the toggle is on and the regional field is
                    // non-null. Otherwise the default text is shown, and the same rule applies to
                    // the solution below.
                    if (showRegionalLanguage && data.getQuestion().getQuestion_regional() != null) {
                        UtilMethod.handleWebText(bookmarkHolder.questionView, bookmarkHolder.questionText, data.getQuestion().getQuestion_regional());
                    }else {
                        UtilMethod.handleWebText(bookmarkHolder.questionView, bookmarkHolder.questionText, data.getQuestion().getQuestion());
                    }

                    if (showRegionalLanguage && data.getQuestion().getSolution_regional()!= null) {
                        UtilMethod.handleWebText(bookmarkHolder.solutionView, bookmarkHolder.solutionText, data.getQuestion().getSolution_regional());
                    }else {
                        UtilMethod.handleWebText(bookmarkHolder.solutionView, bookmarkHolder.solutionText, data.getQuestion().getSolution());
                    }

                    // A new answer adapter is created on every bind, carrying the language flag in
                    // force at that moment.
                    bookmarkHolder.answerView.setAdapter(new MockTestAnswerAdapter(showRegionalLanguage,data.getQuestion().getOptionList()));

                    // Missing or empty regional question text counts as no regional language for
                    // this row.
                    isLanguagesAvailable = !AppUtils.isEmpty(data.getQuestion().getQuestion_regional());

                    break;
                default:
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

    /**
     * Rebinds every row so that the question, solution and option text switch language together.
     */
    public void setShowRegionalLanguage(boolean buttonState) {
        this.showRegionalLanguage = buttonState;
        notifyDataSetChanged();
    }

    /**
     * Reports true to the listener only when the reply body's success field equals "true". An
     * empty body, any other value or a network failure reports false. Each outcome also shows a
     * toast.
     */
    private void setBookMark(boolean isBookMark, String questionId, String attemptId, String packageId, ResponseListener listener) {
        Map<String,String> bookMarkInputs = new HashMap<>();
        // The flag is sent as the text "true" or "false".
        bookMarkInputs.put("bookmarked", String.valueOf(isBookMark));
        bookMarkInputs.put("question_id", questionId);
        bookMarkInputs.put("mocktest_attempt_id", attemptId);
        bookMarkInputs.put("package_id", packageId);


        Call<MTBookmarkingResponse> mTBookmarkingResponseCall = CommunicationManager.getInstance().bookmarkMockTest(bookMarkInputs);

        // When no call is returned, no request is made and the listener is never called.
        if (mTBookmarkingResponseCall != null) {
            mTBookmarkingResponseCall.enqueue(new Callback<MTBookmarkingResponse>() {
                @Override
                public void onResponse(Call<MTBookmarkingResponse> call, Response<MTBookmarkingResponse> response) {
                    MTBookmarkingResponse responsePayload = response.body();
                    if (responsePayload != null) {
                        if (responsePayload.getSuccess().equals("true")) {
                            listener.onResponse(true);
                            if (isBookMark) {
                                Toast.makeText(context,"You have bookmarked the question",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context,"You have removed the bookmark",Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(context,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                            listener.onResponse(false);

                        }


                    }else {
                        Toast.makeText(context,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                        listener.onResponse(false);
                    }
                }

                @Override
                public void onFailure(Call<MTBookmarkingResponse> call, Throwable t) {
                    Toast.makeText(context,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                    listener.onResponse(false);

                }
            });


        }


    }





/*
   ADAPTER METHOD
*/

    @Override
    public int getItemCount() {
        // Null-safe, although the constructor never leaves the list null.
        return bookmarkDataList == null ? 0 : bookmarkDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 11 elements and the footer added, position 10 is LOADING and positions 0 to 9 are
        // ITEM.
        return (position == bookmarkDataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public List<MockTestBookmarkData> getBookmarkDataList() {
        return bookmarkDataList;
    }

    /**
     * Holder reused across rows; the nested answer list gets its vertical LinearLayoutManager
     * once, here.
     */
    public static class BookmarkHolder extends RecyclerView.ViewHolder {
        public RecyclerView answerView;
        public WebView questionView;
        public TextView questionText;
        public TextView questionInfo;
        public WebView solutionView;
        public TextView solutionText;
        public TextView titleText;
        public ImageView bookmarkImage;


        public BookmarkHolder(@NonNull View itemView) {
            super(itemView);
            answerView = itemView.findViewById(R.id.answerView);
            questionView = itemView.findViewById(R.id.questionView);
            questionText = itemView.findViewById(R.id.questionText);
            questionInfo = itemView.findViewById(R.id.questionInfo);
            solutionView = itemView.findViewById(R.id.solutionView);
            solutionText = itemView.findViewById(R.id.solutionText);
            titleText = itemView.findViewById(R.id.titleText);
            bookmarkImage = itemView.findViewById(R.id.bookmarkImage);
            answerView = itemView.findViewById(R.id.answerView);
            answerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));

        }
    }


    /*
       ALL HELPERS BELOW
     */

    public void add(MockTestBookmarkData datum) {
        // Only the new last index is reported as inserted, so existing rows are not redrawn.
        bookmarkDataList.add(datum);
        notifyItemInserted(bookmarkDataList.size() - 1);
    }

    /**
     * Adds one element at a time, producing one insert notification per element.
     */
    public void addAll(ArrayList<MockTestBookmarkData> dataList) {
        for (MockTestBookmarkData data : dataList) {
            add(data);
        }
    }

    public void remove(MockTestBookmarkData data) {
        // indexOf matches by equals, so only the first equal element is removed. A result of -1
        // means not found, and nothing changes.
        int position = bookmarkDataList.indexOf(data);
        if (position > -1) {
            bookmarkDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes the front element one at a time, each with its own removal notice, until the list is
     * empty. The footer flag is dropped first.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Empties the list without notifying the adapter, so views are not updated until a later
     * notify call.
     */
    public void clearAll() {
        isLoadingAdded = false;
        bookmarkDataList.clear();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        // The flag is set before adding so that, when the insert is bound, getItemViewType already
        // reports the placeholder as LOADING.
        isLoadingAdded = true;
        add(new MockTestBookmarkData());
    }


    /**
     * Removes whatever is last, on the expectation that it is the footer placeholder. On an empty
     * list, getItem(-1) throws.
     */
    public void removeLoadingFooter() {

        isLoadingAdded = false;
        int position = bookmarkDataList.size() - 1;
        MockTestBookmarkData data = getItem(position);

        if (data != null) {
            bookmarkDataList.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * The index is not checked, so an out-of-range position throws.
     */
    private MockTestBookmarkData getItem(int position) {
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


}
