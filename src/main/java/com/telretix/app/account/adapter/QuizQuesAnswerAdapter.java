/*
 * Presents a quiz as a list of questions, each showing its HTML text and four radio-button
 * options, and records which option the user picks. mSelectedAnsList runs parallel to the question
 * list and stores, for each position, the chosen option index as a string from "0" to "3", or the
 * unanswered marker. When a radio button is checked, the holder stores that index and sends the
 * question id and the chosen option's id to QuesAnswerListener; on rebind, the stored index
 * restores the checked state. Each position has its own view type, so a row holder is only reused
 * for the same question.
 */
package com.telretix.app.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.account.model.quiz.QuizOption;
import com.telretix.app.account.model.quiz.QuizQuestion;

import cz.msebera.android.httpclient.extras.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class QuizQuesAnswerAdapter extends RecyclerView.Adapter<QuizQuesAnswerAdapter.TextViewHolder> {

    private Context mContext;
    private List<QuizQuestion> mQuizQuesList;
    /**
     * One entry per question, all created in the constructor, so entries exist only for the
     * positions present at construction.
     */
    private List<QuizOption> mSelectedAnsList = new ArrayList<>();
    private QuesAnswerListener mQuesAnswerListener;

    public QuizQuesAnswerAdapter(Context context, List<QuizQuestion> quizQuesList, QuesAnswerListener quesAnswerListener) {
        this.mContext = context;
        this.mQuizQuesList = quizQuesList;
        // "5" marks a question that has not been answered yet
        for (int i = 0; i < mQuizQuesList.size(); i++) {
            final QuizOption answer = new QuizOption();
            // The entry's id is its position; the entry's option holds the selected index as text,
            // not an option id.
            answer.setId(i);
            answer.setOption("5");
            mSelectedAnsList.add(answer);
        }
        this.mQuesAnswerListener = quesAnswerListener;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quiz_ques_ans1, parent, false);
        return new TextViewHolder(itemView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {

        // For example, position 2 in a 10-question quiz shows the questions string followed by "3
        // / 10".
        holder.mTextViewQuesNo.setText(String.format(Locale.ENGLISH, "%s%d / %d",
                mContext.getString(R.string.questions), position + 1, mQuizQuesList.size()));

        holder.mWebViewQues.getSettings().setJavaScriptEnabled(true);
        holder.mWebViewQues.getSettings().setSupportZoom(true);
        holder.mWebViewQues.getSettings().setBuiltInZoomControls(true);
        holder.mWebViewQues.getSettings().setDisplayZoomControls(false);
        holder.mWebViewQues.setVerticalScrollBarEnabled(true);
         // The HTML is base64-encoded so that characters such as '#' and '%' are not read as URL
         // syntax by loadData. getBytes uses the platform default charset, which is UTF-8 on
         // Android and matches the declared charset.
         String encodedHtml = Base64.encodeToString(mQuizQuesList.get(position).getQuestion().getBytes(), Base64.DEFAULT);
        holder.mWebViewQues.loadData(encodedHtml, "text/html; charset=UTF-8", "base64");


        // Each question must have at least four options; indices 0 to 3 are read directly.
        holder.mRadioButtonQue1.setText(mQuizQuesList.get(position).getOptions().get(0).getOption());
        holder.mRadioButtonQue2.setText(mQuizQuesList.get(position).getOptions().get(1).getOption());
        holder.mRadioButtonQue3.setText(mQuizQuesList.get(position).getOptions().get(2).getOption());
        holder.mRadioButtonQue4.setText(mQuizQuesList.get(position).getOptions().get(3).getOption());

        // Unanswered rows clear all four buttons. Otherwise the stored text, for example "2", is
        // parsed and checks the third button.
        if (mSelectedAnsList.get(position).getOption().equals("5")) {
            holder.mRadioButtonQue1.setChecked(false);
            holder.mRadioButtonQue2.setChecked(false);
            holder.mRadioButtonQue3.setChecked(false);
            holder.mRadioButtonQue4.setChecked(false);
        } else {
            setCheckedOption(Integer.parseInt(mSelectedAnsList.get(position).getOption()), holder);
        }
    }

    /**
     * Checks the button at ansPos and unchecks the other three. A value outside 0 to 3 leaves all
     * buttons as they are.
     */
    private void setCheckedOption(int ansPos, TextViewHolder textViewHolder) {
        switch (ansPos) {
            case 0:
                textViewHolder.mRadioButtonQue1.setChecked(true);
                textViewHolder.mRadioButtonQue2.setChecked(false);
                textViewHolder.mRadioButtonQue3.setChecked(false);
                textViewHolder.mRadioButtonQue4.setChecked(false);
                break;

            case 1:
                textViewHolder.mRadioButtonQue1.setChecked(false);
                textViewHolder.mRadioButtonQue2.setChecked(true);
                textViewHolder.mRadioButtonQue3.setChecked(false);
                textViewHolder.mRadioButtonQue4.setChecked(false);
                break;

            case 2:
                textViewHolder.mRadioButtonQue1.setChecked(false);
                textViewHolder.mRadioButtonQue2.setChecked(false);
                textViewHolder.mRadioButtonQue3.setChecked(true);
                textViewHolder.mRadioButtonQue4.setChecked(false);
                break;

            case 3:
                textViewHolder.mRadioButtonQue1.setChecked(false);
                textViewHolder.mRadioButtonQue2.setChecked(false);
                textViewHolder.mRadioButtonQue3.setChecked(false);
                textViewHolder.mRadioButtonQue4.setChecked(true);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mQuizQuesList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids follow the row's place in the list rather than the
        // question.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type stops RecyclerView from sharing holders between
        // questions, so each question keeps its own holder and WebView.
        return position;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        TextView mTextViewQuesNo;
        WebView mWebViewQues;
        RadioButton mRadioButtonQue1, mRadioButtonQue2, mRadioButtonQue3, mRadioButtonQue4;

        public TextViewHolder(View itemView) {
            super(itemView);

            mTextViewQuesNo = itemView.findViewById(R.id.tv_ques_no);
            mWebViewQues = itemView.findViewById(R.id.web_view);
            mRadioButtonQue1 = itemView.findViewById(R.id.rb_que_1);
            mRadioButtonQue2 = itemView.findViewById(R.id.rb_que_2);
            mRadioButtonQue3 = itemView.findViewById(R.id.rb_que_3);
            mRadioButtonQue4 = itemView.findViewById(R.id.rb_que_4);

            mRadioButtonQue1.setOnCheckedChangeListener(this);
            mRadioButtonQue2.setOnCheckedChangeListener(this);
            mRadioButtonQue3.setOnCheckedChangeListener(this);
            mRadioButtonQue4.setOnCheckedChangeListener(this);
        }

        /**
         * Tests the buttons in order and acts on the first one checked. It also runs when
         * onBindViewHolder calls setChecked, so restoring a saved answer stores it and reports it
         * again; when a button is unchecked while another is still checked, that other one is
         * reported.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mRadioButtonQue1.isChecked()) {
                updateOption("0");
                mQuesAnswerListener.onQuesAnswer(mQuizQuesList.get(getAdapterPosition()).getId(), mQuizQuesList.get(getAdapterPosition()).getOptions().get(0).getId());
            } else if (mRadioButtonQue2.isChecked()) {
                updateOption("1");
                mQuesAnswerListener.onQuesAnswer(mQuizQuesList.get(getAdapterPosition()).getId(), mQuizQuesList.get(getAdapterPosition()).getOptions().get(1).getId());
            } else if (mRadioButtonQue3.isChecked()) {
                updateOption("2");
                mQuesAnswerListener.onQuesAnswer(mQuizQuesList.get(getAdapterPosition()).getId(), mQuizQuesList.get(getAdapterPosition()).getOptions().get(2).getId());
            } else if (mRadioButtonQue4.isChecked()) {
                updateOption("3");
                mQuesAnswerListener.onQuesAnswer(mQuizQuesList.get(getAdapterPosition()).getId(), mQuizQuesList.get(getAdapterPosition()).getOptions().get(3).getId());
            }
        }

        /**
         * Replaces the entry at this row's position with a new QuizOption whose id is the position
         * and whose option is the index text.
         */
        private void updateOption(String selectedAns) {
            final QuizOption answer = new QuizOption();
            answer.setId(getAdapterPosition());
            answer.setOption(selectedAns);
            mSelectedAnsList.set(getAdapterPosition(), answer);
        }
    }

    /**
     * The second argument carries the chosen option's id as read from QuizOption.getId, not the
     * option's position in the list.
     */
    public interface QuesAnswerListener {
        void onQuesAnswer(int quesId, int selectedAnsPos);
    }

}
