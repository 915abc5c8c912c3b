/*
 * Shows each quiz question in review mode: its number, the question and solution as HTML in web
 * views, four option buttons, the correct option's text and a bookmark toggle. The question list
 * sets the row count. The answer list is matched to each question by question id, then to an
 * option by option id, to mark the button the user picked. A bookmark tap flips the icon at once
 * and sends the change through setBookMark. Depending on the listener's result, the adapter then
 * updates the question and rebinds the row, or restores the icon.
 */
package com.telretix.app.account.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.account.model.review.ReviewQuizAnswer;
import com.telretix.app.account.model.review.ReviewQuizOption;
import com.telretix.app.account.model.review.ReviewQuizQuestion;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.network.CommunicationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewQuizQuesAnswerAdapter
        extends RecyclerView.Adapter<ReviewQuizQuesAnswerAdapter.TextViewHolder> {

    /**
     * User's answers, each linking a question id to a chosen option id; a question with no entry
     * gets no option marked.
     */
    private List<ReviewQuizAnswer> mAnswerList;
    private Context context;
    /**
     * Questions in display order; row i binds element i.
     */
    private List<ReviewQuizQuestion> mQuestList;



    /**
     * Both lists are stored as given, so the adapter reads whatever they hold at bind time.
     */
    public ReviewQuizQuesAnswerAdapter(Context context,  List<ReviewQuizAnswer> answerList, List<ReviewQuizQuestion> questionList) {

        this.context = context;
        this.mAnswerList = answerList;
        this.mQuestList = questionList;
    }

    /**
     * Looks up all views of the item_quiz_ques_review1 row once, so binding only sets their
     * content.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        TextView mTextViewQuesNo;
        ImageView bookmarkImage;
        WebView mWebViewQues;
        RadioGroup mRadioGroup;
        RadioButton mRadioButtonQue1, mRadioButtonQue2, mRadioButtonQue3, mRadioButtonQue4, mRadioButtonAns;
        WebView mWebViewExplanation;


        public TextViewHolder(View itemView) {
            super(itemView);
            mTextViewQuesNo=itemView.findViewById(R.id.tv_ques_no);
            bookmarkImage =itemView.findViewById(R.id.bookmarkImage);
            mWebViewQues=itemView.findViewById(R.id.web_view);
            mRadioGroup=itemView.findViewById(R.id.groupradio);
            mRadioButtonQue1=itemView.findViewById(R.id.rb_que_1);
            mRadioButtonQue2=itemView.findViewById(R.id.rb_que_2);
            mRadioButtonQue3=itemView.findViewById(R.id.rb_que_3);
            mRadioButtonQue4=itemView.findViewById(R.id.rb_que_4);
            mRadioButtonAns=itemView.findViewById(R.id.rb_correct_ans);
            mWebViewExplanation =itemView.findViewById(R.id.web_view_solution);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position. A holder therefore never carries another question's
        // checked, disabled or highlighted option buttons.
        return position;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View view = inflater.inflate(R.layout.item_quiz_ques_review1, viewGroup, false);

        return new TextViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {

        // The shown number is position + 1, so row 0 reads as question 1, appended to the
        // questions string.
        holder.mTextViewQuesNo.setText(context.getString(R.string.questions) + (position+1));

        // Settings are applied before loadDataWithBaseURL, so the question page renders with
        // JavaScript and zoom enabled.
        setWebviewProperty(holder.mWebViewQues);

        ReviewQuizQuestion quizQuestion = mQuestList.get(position);

        holder.mWebViewQues.loadDataWithBaseURL(null, quizQuestion.getQuestion(), "text/html", "UTF-8", null);

        // Needs at least four options, because fewer throws IndexOutOfBoundsException; options
        // after the fourth get no button.
        holder.mRadioButtonQue1.setText(quizQuestion.getOptions().get(0).getOption());
        holder.mRadioButtonQue2.setText(quizQuestion.getOptions().get(1).getOption());
        holder.mRadioButtonQue3.setText(quizQuestion.getOptions().get(2).getOption());
        holder.mRadioButtonQue4.setText(quizQuestion.getOptions().get(3).getOption());

        setWebviewProperty(holder.mWebViewExplanation);
        // A null solution leaves the explanation web view without newly loaded content.
        if (quizQuestion.getSolution()!=null)
            holder.mWebViewExplanation.loadDataWithBaseURL(null, quizQuestion.getSolution(), "text/html", "UTF-8", null);

        // Scans every option, not just four. If several are flagged correct, the last one's text
        // ends up on the answer button; if none is, the button keeps its layout text.
        for (int i=0; i<quizQuestion.getOptions().size();i++) {
            if (quizQuestion.getOptions().get(i).getCorrect()) {
                holder.mRadioButtonAns.setText(quizQuestion.getOptions().get(i).getOption());
            }
        }

        int quesId = quizQuestion.getId();

        // highlight the option the user picked for this question
        for(int j = 0; j < mAnswerList.size(); j++)
        {
            // Every answer with this question's id is applied, and the option whose id equals the
            // answer id gives its index k. Example: option ids 11, 12, 13, 14 and answer id 13
            // give k = 2, so the third button is marked with option_corrected or option_answered
            // depending on option 13's correct flag. An index above 3 matches no switch case and
            // marks nothing.
            if (mAnswerList.get(j).getQuestionId() == quesId) {
                int aid = mAnswerList.get(j).getAnswerId();
                for (int k = 0; k < quizQuestion.getOptions().size(); k++) {
                    int oid = quizQuestion.getOptions().get(k).getId();
                    if (oid == aid) {
                        setRadioButtonBackground(k, holder, quizQuestion.getOptions().get(k).getCorrect());
                    }
                }
            }
        }

        // Both branches flip the icon before the request. On a true result they store the new
        // state on the question and rebind; on false they put the old icon back. position is the
        // one captured at bind time.
        if(quizQuestion.isBookmarked()){
            holder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
            holder.bookmarkImage.setOnClickListener(view -> {
                holder.bookmarkImage.setImageResource(R.drawable.bookmark);
                setBookMark(false, String.valueOf(quizQuestion.getId()) , isUpdated -> {
                    if((Boolean) isUpdated){
                        quizQuestion.setBookmarked(false);
                        // The rebind runs this block again with the new bookmark state, attaching
                        // the listener for the opposite action.
                        notifyItemChanged(position);
                    }else{
                        holder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                    }
                });
            });
        }else{
            holder.bookmarkImage.setImageResource(R.drawable.bookmark);
            holder.bookmarkImage.setOnClickListener(view -> {
                holder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_black);
                setBookMark(true, String.valueOf(quizQuestion.getId()),  isUpdated -> {
                    if((Boolean) isUpdated){
                        quizQuestion.setBookmarked(true);
                        notifyItemChanged(position);
                    }else{
                        holder.bookmarkImage.setImageResource(R.drawable.bookmark);
                    }
                });
            });
        }


    }
    /**
     * Applied to both web views on every bind.
     */
    private void setWebviewProperty(WebView webView){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVerticalScrollBarEnabled(true);
    }
    /**
     * Marks the user's pick. The button at index position (0 to 3) gets option_corrected when
     * isCorrect is true, else option_answered, and is checked. The other three lose their
     * background and are disabled, so they can't be selected. Any other index changes nothing, and
     * the picked button's enabled state is left as it was.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setRadioButtonBackground(int position, ReviewQuizQuesAnswerAdapter.TextViewHolder holder, boolean isCorrect) {

        switch(position)
        {
            case 0:
                holder.mRadioButtonQue1.setBackground(isCorrect ? context.getDrawable(R.drawable.option_corrected) :context.getDrawable(R.drawable.option_answered));
                holder.mRadioButtonQue2.setBackground(null);
                holder.mRadioButtonQue3.setBackground(null);
                holder.mRadioButtonQue4.setBackground(null);
                holder.mRadioButtonQue1.setChecked(true);
                holder.mRadioButtonQue2.setEnabled(false);
                holder.mRadioButtonQue3.setEnabled(false);
                holder.mRadioButtonQue4.setEnabled(false);
                break;

            case 1:
                holder.mRadioButtonQue2.setBackground(isCorrect ? context.getDrawable(R.drawable.option_corrected) :context.getDrawable(R.drawable.option_answered));
                holder.mRadioButtonQue1.setBackground(null);
                holder.mRadioButtonQue3.setBackground(null);
                holder.mRadioButtonQue4.setBackground(null);
                holder.mRadioButtonQue2.setChecked(true);
                holder.mRadioButtonQue1.setEnabled(false);
                holder.mRadioButtonQue3.setEnabled(false);
                holder.mRadioButtonQue4.setEnabled(false);
                break;

            case 2:
                holder.mRadioButtonQue3.setBackground(isCorrect ? context.getDrawable(R.drawable.option_corrected) :context.getDrawable(R.drawable.option_answered));
                holder.mRadioButtonQue2.setBackground(null);
                holder.mRadioButtonQue1.setBackground(null);
                holder.mRadioButtonQue4.setBackground(null);
                holder.mRadioButtonQue3.setChecked(true);
                holder.mRadioButtonQue1.setEnabled(false);
                holder.mRadioButtonQue2.setEnabled(false);
                holder.mRadioButtonQue4.setEnabled(false);
                break;

            case 3:
                holder.mRadioButtonQue4.setBackground(isCorrect ? context.getDrawable(R.drawable.option_corrected) :context.getDrawable(R.drawable.option_answered));
                holder.mRadioButtonQue2.setBackground(null);
                holder.mRadioButtonQue3.setBackground(null);
                holder.mRadioButtonQue1.setBackground(null);
                holder.mRadioButtonQue4.setChecked(true);
                holder.mRadioButtonQue2.setEnabled(false);
                holder.mRadioButtonQue3.setEnabled(false);
                holder.mRadioButtonQue1.setEnabled(false);
                break;

        }


    }

    /**
     * The row count follows the questions, not the answers, so unanswered questions still get a
     * row.
     */
    @Override
    public int getItemCount() {
        return mQuestList.size();
    }



    /**
     * Sends "bookmarked" as "true" or "false" and "question_id" as string parameters. Only HTTP
     * 200 reports true to the listener, followed by a toast naming the action. Any other code, or
     * a network failure, shows the generic error toast and reports false. When updateQuizBookmark
     * returns null, no request is made and the listener is not called.
     */
    private void setBookMark(boolean isMarked, String questionId, ResponseListener responseListener ){
        Map<String, String> params = new HashMap();
        params.put("bookmarked", String.valueOf(isMarked));
        params.put("question_id", questionId);
        Call<Object> call = CommunicationManager.getInstance().updateQuizBookmark(params);
        if (call != null) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.code() == 200) {
                        responseListener.onResponse(true);
                        if(isMarked){
                            Toast.makeText(context, "You have bookmarked the question", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, "You have removed the bookmark", Toast.LENGTH_SHORT).show();

                        }
                    }else{
                        Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                        responseListener.onResponse(false);
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    responseListener.onResponse(false);
                }
            });
        }
    }



}
