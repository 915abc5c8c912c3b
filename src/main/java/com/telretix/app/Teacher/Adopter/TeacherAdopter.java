/*
 * Binds a mixed list of course, quiz and YouTube snippet items into a RecyclerView and reports
 * taps to an OnClickTeacherListener. getItemViewType uses each item's level to pick the layout.
 * onBindViewHolder then picks a branch by the item's runtime class, fills the shared row views and
 * loads images with Glide. YouTube snippets are collected into youtubeSnippetList as their rows
 * are bound. That list is what the listener receives from clickFirstItem and from row taps, so it
 * holds only snippets whose rows have been bound by then.
 */
package com.telretix.app.Teacher.Adopter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.PublishedCourseModel;
import com.telretix.app.Teacher.Model.YoutubeLiveModel;
import com.telretix.app.home.response.youtube.YoutubeSnippet;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.response.details.CourseQuiz;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdopter extends RecyclerView.Adapter<TeacherAdopter.TeacherViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; positions in it are the adapter positions used by binding and
     * by clicks.
     */
    private List<RecyclerViewItem> mTopicChapterList;
    private OnClickTeacherListener mTopicClickListener;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 2;
    private boolean isFromMyQuiz;
    private int mLastPlayingVideoPosition;
    /**
     * Filled during binding, one entry for each bind of a snippet row, and passed to both YouTube
     * callbacks of the listener.
     */
    private List<YoutubeSnippet> youtubeSnippetList;

    /**
     * youtubeSnippetList starts empty, so a YouTube callback fired before any snippet row is bound
     * carries an empty list.
     */
    public TeacherAdopter(Context mContext, List<RecyclerViewItem> mTopicChapterList, OnClickTeacherListener mTopicClickListener, boolean isFromMyQuiz) {
        this.mContext = mContext;
        this.mTopicChapterList = mTopicChapterList;
        this.mTopicClickListener = mTopicClickListener;
        youtubeSnippetList = new ArrayList<>();
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("tuter", "onCreateViewHolder: "+viewType);
        if (viewType == TYPE_CHILD) return new TeacherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_layout_header, parent, false));
        else return new TeacherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {
        Log.d("intent", "onBindViewHolder: "+position);
        RecyclerViewItem recyclerViewItem=mTopicChapterList.get(position);
        if(recyclerViewItem instanceof YoutubeLiveModel){
            YoutubeLiveModel youtubeLiveModel = (YoutubeLiveModel) recyclerViewItem;
        }
        else if(recyclerViewItem instanceof YoutubeSnippet){
            final YoutubeSnippet youtubeSnippet = (YoutubeSnippet) recyclerViewItem;
            // Appending here is what makes a snippet reachable from clickFirstItem and from row
            // taps.
            youtubeSnippetList.add(youtubeSnippet);
            holder.textTitle.setVisibility(View.VISIBLE);
            holder.textSubtitle.setVisibility(View.VISIBLE);
            holder.picture.setVisibility(View.VISIBLE);
            holder.textTitle.setText(youtubeSnippet.getTitle());
            holder.textSubtitle.setText(DateFormatUtil.getFormattedDate(youtubeSnippet.getScheduled_for()));
            // The thumbnail chain needs getSnippet, getThumbnails and getHighImage each to return
            // non-null.
            Glide.with(mContext).load(youtubeSnippet.getSnippet().getThumbnails().getHighImage().getUrl()).into(holder.picture);
            holder.textPrice.setVisibility(View.GONE);
            holder.txt_course_sold.setVisibility(View.GONE);
        }
        else if (recyclerViewItem instanceof CourseQuiz) {
            CourseQuiz courseQuiz = (CourseQuiz) recyclerViewItem;
            holder.textTitle.setVisibility(View.VISIBLE);
            holder.textSubtitle.setVisibility(View.VISIBLE);
            holder.picture.setVisibility(View.VISIBLE);
            holder.textTitle.setText(courseQuiz.getTitle());
            // The subtitle is the questions string followed by the count; with a count of 10 it
            // reads that string and then 10.
            holder.textSubtitle.setText(mContext.getString(R.string.questions)+courseQuiz.getMaxNumberQuestions());
            holder.textPrice.setVisibility(View.GONE);
            holder.txt_course_sold.setVisibility(View.GONE);
            // When the remote-config flag is true, the bundled ic_quiz drawable is shown and no
            // network load happens. When it is false, the quiz's image name is appended to the
            // quiz image base path and loaded.
            if (RemoteConfig.getSet_default_quiz_image())
                holder.picture.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_quiz));
            else
                Glide.with(mContext).load("https://storage.example/prod/images/quizzes/" + courseQuiz.getImage()).into(holder.picture);
        }
        else if(recyclerViewItem instanceof PublishedCourseModel){
            PublishedCourseModel publishedCourseModel = (PublishedCourseModel) recyclerViewItem;
            holder.textTitle.setVisibility(View.VISIBLE);
            holder.textSubtitle.setVisibility(View.VISIBLE);
            holder.textPrice.setVisibility(View.VISIBLE);
            holder.picture.setVisibility(View.VISIBLE);
            holder.textTitle.setText(publishedCourseModel.getCourseName());
            holder.txt_course_sold.setVisibility(View.VISIBLE);
            // The sold count is written only when it is non-empty and not "0". Otherwise the view
            // is hidden, so a recycled row shows no other course's count.
            if(!AppUtils.isEmpty(publishedCourseModel.getCourseSold()) && !publishedCourseModel.getCourseSold().equals("0")){
                holder.txt_course_sold.setText(publishedCourseModel.getCourseSold());
            } else {
                holder.txt_course_sold.setVisibility(View.GONE);
            }
            holder.textSubtitle.setVisibility(View.GONE);
            // Only the exact lowercase "paid" shows a price, as the rupee_symbol string followed
            // by the amount (an amount of 499 gives the symbol and then 499). Any other mode shows
            // Free, and getPaymentMode must not return null.
            if(publishedCourseModel.getPaymentMode().equals("paid")){
                holder.textPrice.setText(mContext.getString(R.string.rupee_symbol)+publishedCourseModel.getAmount());
            }
            else{
                holder.textPrice.setText("Free");
            }
            holder.textSubtitle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_search));
            Glide.with(mContext).load("https://storage.example/prod/images/courses/" + publishedCourseModel.getImage()).into(holder.picture);
        }
    }

    @Override
    public int getItemViewType(int position) {

        return mTopicChapterList.get(position).getLevel();
    }

    @Override
    public int getItemCount() {
        return mTopicChapterList.size();
    }

    /**
     * Acts like a tap on the first item: onQuizClick always fires, and onYoutubeList also fires
     * when that item is a snippet. The list must be non-empty, or get(0) throws. Call it after
     * binding if the snippet list should already hold the first row.
     */
    public void clickFirstItem(){
        mTopicClickListener.onQuizClick(mTopicChapterList.get(0));
        if(mTopicChapterList.get(0) instanceof YoutubeSnippet)
            mTopicClickListener.onYoutubeList(youtubeSnippetList,mTopicChapterList.get(0));
    }

    /**
     * onQuizClick fires for every tap on any item type. The two YouTube callbacks carry the
     * snippets gathered during binding: onYoutubeList comes from clickFirstItem, and
     * onYoutubeLiveList comes from row taps.
     */
    public interface OnClickTeacherListener {
     void onQuizClick(RecyclerViewItem recyclerViewItem);
     void onYoutubeList(List<YoutubeSnippet> youtubeSnippetList, RecyclerViewItem topicChapter);

     void onYoutubeLiveList(List<YoutubeSnippet> youtubeSnippetList,RecyclerViewItem topicChapter);
    }

    protected class TeacherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textTitle, textSubtitle,txt_course_sold, textPrice,title;
        ImageView picture,download,isPlaying;
        TextView textSerialNumber;
        LinearLayout titleLayout;

        /**
         * Looks up views by id in whichever layout was inflated; an id absent from that layout
         * leaves its field null.
         */
        public TeacherViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.tv_youtube_class_title);
            txt_course_sold = itemView.findViewById(R.id.txt_course_sold);
            textSubtitle = itemView.findViewById(R.id.tv_time_remaining);
            picture = itemView.findViewById(R.id.iv_youtube);
            textPrice = itemView.findViewById(R.id.tv_popular_original_price);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition maps the tapped holder back to its current item in
            // mTopicChapterList.
            mTopicClickListener.onQuizClick(mTopicChapterList.get(getAdapterPosition()));
            if(mTopicChapterList.get(getAdapterPosition()) instanceof YoutubeSnippet)
                mTopicClickListener.onYoutubeLiveList(youtubeSnippetList,mTopicChapterList.get(getAdapterPosition()));
        }
    }
}
