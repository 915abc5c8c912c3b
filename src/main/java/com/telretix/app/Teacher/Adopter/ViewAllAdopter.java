/*
 * Shows a flat list of published courses and quizzes in the row_item_search layout, with a share
 * button on each row and row taps forwarded to an OnClickViewAllListener. The backing list is the
 * one handed to the constructor. UpdateDataList appends pages to it and ClearAllList empties it,
 * and each is followed by a full refresh. Share taps build a dynamic link through DynamicLinkUtil,
 * which reports back to the hosting Context, so that Context has to implement DynamicLinkListener.
 */
package com.telretix.app.Teacher.Adopter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.PublishedCourseModel;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.dynamicLink.DynamicLinkPresenter;
import com.telretix.app.dynamicLink.DynamicLinkUtil;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.response.details.CourseQuiz;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.NetworkUtil;

import java.util.List;

public class ViewAllAdopter extends RecyclerView.Adapter<ViewAllAdopter.viewHolder> {
    private Context context;
    /**
     * Shared with the caller by reference, so the appends and clears below also change the
     * caller's list.
     */
    private List<RecyclerViewItem> list;
    private OnClickViewAllListener listerner;

    public ViewAllAdopter(Context context, List<RecyclerViewItem> list,OnClickViewAllListener listerner) {
        this.context = context;
        this.list = list;
        this.listerner = listerner;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item type uses one layout; binding switches views on and off per type instead.
        return new viewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_search,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, int position) {
        RecyclerViewItem recyclerViewItem=list.get(position);
         if(recyclerViewItem instanceof PublishedCourseModel){
            final PublishedCourseModel publishedCourseModel = (PublishedCourseModel) recyclerViewItem;
            holder.textTitle.setText(publishedCourseModel.getCourseName());
            holder.textSubtitle.setVisibility(View.GONE);
             holder.shareButton.setVisibility(View.VISIBLE);
             holder.tv_course_sold.setVisibility(View.VISIBLE);
             // The "Course sold" text is set only for a non-empty count other than "0". Otherwise
             // the view is hidden, so a recycled row shows no other course's count.
             if(!AppUtils.isEmpty(publishedCourseModel.getCourseSold()) && !publishedCourseModel.getCourseSold().equals("0")){
                 holder.tv_course_sold.setText("Course sold :"+publishedCourseModel.getCourseSold());
             } else {
                 holder.tv_course_sold.setVisibility(View.GONE);
             }
             holder.textPrice.setVisibility(View.VISIBLE);
            // The exact value "paid" gives the rupee_symbol string followed by the amount; any
            // other value shows Free. A null mode throws here.
            if(publishedCourseModel.getPaymentMode().equals("paid")){
                holder.textPrice.setText(context.getString(R.string.rupee_symbol)+publishedCourseModel.getAmount());
            }
            else{
                holder.textPrice.setText("Free");
            }
            holder.textSubtitle.setBackground(context.getResources().getDrawable(R.drawable.bg_search));
            // Each bind sets a fresh listener that replaces the old one, so a recycled button
            // always shares the course now shown.
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection the tap does nothing. Otherwise the steps run
                    // in order: initialise with the listener, set the course id into the link,
                    // then generate. The result goes to the Context cast here, and the cast throws
                    // ClassCastException if the Context is not a DynamicLinkListener.
                    if (NetworkUtil.checkNetworkStatus(context)){
                        DynamicLinkPresenter dynamicLinkPresenter =new DynamicLinkUtil();
                        dynamicLinkPresenter.Initialise((DynamicLinkListener)context);
                        dynamicLinkPresenter.SetCourseDetailUrl(publishedCourseModel.getId().toString());
                        dynamicLinkPresenter.GenerateDynamicLink();
                    }
                }
            });
            Glide.with(context).load("https://storage.example/prod/images/courses/"+publishedCourseModel.getImage()).into(holder.picture);
        }
        else if(recyclerViewItem instanceof CourseQuiz){
            final CourseQuiz courseQuiz = (CourseQuiz) recyclerViewItem;
            holder.textTitle.setText(courseQuiz.getTitle());
            holder.textSubtitle.setText(context.getString(R.string.questions)+courseQuiz.getMaxNumberQuestions());
            holder.textSubtitle.setVisibility(View.VISIBLE);
            holder.tv_course_sold.setVisibility(View.GONE);
            // Quiz rows hide the price view, and course rows show it again.
            holder.textPrice.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtil.checkNetworkStatus(context)){
                        DynamicLinkPresenter dynamicLinkPresenter =new DynamicLinkUtil();
                        dynamicLinkPresenter.Initialise((DynamicLinkListener)context);
                        // Same sequence as for courses, but the link is built from the quiz id.
                        dynamicLinkPresenter.SetQuizUrl(courseQuiz.getId().toString());
                        dynamicLinkPresenter.GenerateDynamicLink();
                    }
                }
            });
            // A true remote-config flag shows the bundled ic_quiz drawable with no network load; a
            // false flag loads the quiz image name appended to the quiz base path.
            if (RemoteConfig.getSet_default_quiz_image())
                holder.picture.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_quiz));
            else
                Glide.with(context).load("https://storage.example/prod/images/quizzes/"+courseQuiz.getImage()).into(holder.picture);
        }
    }

    /**
     * Appends rather than replaces, so successive pages build up in the list, and the whole list
     * is redrawn after each call.
     */
    public void UpdateDataList(List<RecyclerViewItem> allContentList) {
        list.addAll(allContentList);
        Log.d("scroll", "UpdateDataList: "+allContentList.size());
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, so getItemCount returns 0 until the next UpdateDataList.
     */
    public void ClearAllList(){
        list.clear();
        Log.d("scroll", "UpdateDataList: "+list.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView textTitle, textSubtitle,textPrice,title,shareButton,tv_course_sold;
        ImageView picture,download,isPlaying;
        TextView textSerialNumber;
        LinearLayout titleLayout;
        RatingBar ratingBar;

        /**
         * The rating bar is hidden once here rather than on each bind, since no item type shows
         * it.
         */
        public viewHolder(@NonNull View itemView) {
            super(itemView);

            textTitle = itemView.findViewById(R.id.tv_search_name);
            textSubtitle = itemView.findViewById(R.id.tv_search_description);
            picture = itemView.findViewById(R.id.iv_search);
            textPrice = itemView.findViewById(R.id.tv_search_price);
            ratingBar = itemView.findViewById(R.id.rb_search_popular);
            tv_course_sold = itemView.findViewById(R.id.tv_course_sold);
            ratingBar.setVisibility(View.GONE);
            shareButton = itemView.findViewById(R.id.share_button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the item at the holder's current position. Share taps go through
            // shareButton's own listener, not through this method.
            listerner.onClick(list.get(getAdapterPosition()));
        }
    }

    /**
     * onClick is the callback this adapter invokes for row taps.
     */
    public interface OnClickViewAllListener {

        void onClick(RecyclerViewItem recyclerViewItem);
        void onShareclick(String body);
    }
}
