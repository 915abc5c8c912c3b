/*
 * Shows a list of quizzes as rows of title, question count and image, taken from one of two lists
 * chosen at construction: the user's own quizzes, each wrapping a quiz, or the general quiz list.
 * The isFromMyQuiz flag decides both the row count and which list onBindViewHolder reads, so the
 * other list is ignored in that mode. Callers refill or empty the lists through the add and clear
 * methods, which change the lists passed to the constructor in place and then redraw every row.
 * Taps are passed on as adapter positions through OnQuizItemClickListener.
 */
package com.telretix.app.account.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telretix.app.R;
import com.telretix.app.account.model.quiz.MyQuizListDatum;
import com.telretix.app.account.model.quiz.QuizListDatum;

import java.util.List;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.QuizViewHolder> {

    private Context mContext;
    private OnQuizItemClickListener mQuizClickListener;
    private List<QuizListDatum> mQuizList;
    private List<MyQuizListDatum> mMyQuizList;
    /**
     * Fixed for the adapter's lifetime; true makes getItemCount and onBindViewHolder use
     * mMyQuizList, false makes them use mQuizList.
     */
    private boolean isFromMyQuiz;

    /**
     * Both lists are kept by reference and must be mutable, because the add and clear methods edit
     * them in place and the caller's lists change with them.
     */
    public QuizAdapter(Context context, List<MyQuizListDatum> myQuizList, List<QuizListDatum> quizList, OnQuizItemClickListener quizClickListener, boolean isFromMyQuiz) {
        this.mContext = context;
        this.mMyQuizList = myQuizList;
        this.mQuizList = quizList;
        this.mQuizClickListener = quizClickListener;
        this.isFromMyQuiz = isFromMyQuiz;
    }

    /**
     * Replaces the contents rather than appending: the held list is cleared before the copy, so
     * passing the same list object that is already held leaves it empty.
     */
    public void addToMyQuizList(final List<MyQuizListDatum> myQuizList) {
        mMyQuizList.clear();
        mMyQuizList.addAll(myQuizList);
        notifyDataSetChanged();
    }

    public void addToQuizList(final List<QuizListDatum> quizList) {
        mQuizList.clear();
        mQuizList.addAll(quizList);
        notifyDataSetChanged();
    }

    public void clearQuizList() {
        mQuizList.clear();
        notifyDataSetChanged();
    }

    public void clearMyQuizList() {
        mMyQuizList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.row_item_quiz, parent, false);
        return new QuizViewHolder(view);
    }

    /**
     * Context.getDrawable(int) used below exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull QuizViewHolder holder, int position) {
        String title;
        String maxQuestions;
        String image;
        if (isFromMyQuiz) {
            title = mMyQuizList.get(position).getQuiz().getTitle();
            maxQuestions = String.valueOf(mMyQuizList.get(position).getQuiz().getMaxNumberQuestions());
            image = mMyQuizList.get(position).getQuiz().getImage();
        } else {
            title = mQuizList.get(position).getTitle();
            maxQuestions = String.valueOf(mQuizList.get(position).getMaxNumberQuestions());
            image = mQuizList.get(position).getImage();
        }
        holder.textTitle.setText(title);
        // The questions string resource with the count appended, so a quiz with 10 questions shows
        // that string followed by "10".
        holder.textDescription.setText(mContext.getText(R.string.questions) + maxQuestions);
        holder.textDescription.setBackground(mContext.getDrawable(R.drawable.bg_search));
        // The image name is appended to a fixed base path, and Glide loads it asynchronously into
        // the row's image view.
        Glide.with(mContext).load("https://cdn.example/prod/images/quizzes/" + image)
                .into(holder.imageViewNewPic);
    }

    @Override
    public int getItemCount() {
        if (isFromMyQuiz) return mMyQuizList.size();
        else return mQuizList.size();
    }

    protected class QuizViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textTitle;
        TextView textDescription;
        ImageView imageViewNewPic;
        TextView textBookMark;

        public QuizViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.tv_quiz_name);
            textDescription = itemView.findViewById(R.id.tv_quiz_description);
            imageViewNewPic = itemView.findViewById(R.id.iv_new_pic);
            textBookMark = itemView.findViewById(R.id.tv_quiz_remark);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mQuizClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
                // removed or rebound, and that value reaches the listener unchanged.
                mQuizClickListener.onQuizClick(getAdapterPosition());
            }
        }
    }

    public interface OnQuizItemClickListener {
        void onQuizClick(int position);
    }
}
