/*
 * Shows YouTube class snippets as fixed-width cards with a title, a high-resolution thumbnail,
 * split time and date text, and a "Live" badge. Taps are reported to the course-detail listener by
 * adapter position. The list given to the constructor is held and changed in place by addToList
 * and clearAndAddToList. Neither method notifies, so the caller must call a notify method
 * afterwards for the change to show.
 */
package com.telretix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telretix.app.R;
import com.telretix.app.home.response.youtube.YoutubeSnippet;
import com.telretix.app.presenter.OnCourseDetailClickListener;
import com.telretix.app.utils.DateFormatUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<YoutubeSnippet> youtubeResponseList;
    private Context mContext;

    private OnCourseDetailClickListener mOnCourseDetailClickListener;

    /**
     * Applied as the card's width on every bind, overriding the width set in the layout.
     */
    private int mWidth;

    public YoutubeAdapter(List<YoutubeSnippet> youtubeResponseList, Context context, OnCourseDetailClickListener listener, int width) {
        this.mContext = context;
        this.youtubeResponseList = youtubeResponseList;
        this.mOnCourseDetailClickListener = listener;
        this.mWidth = width;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_youtube_classe, parent, false));

    }

    /**
     * Appends to the held list, which is the constructor's list object, without notifying.
     */
    public void addToList(List<YoutubeSnippet> youtubeResponse) {
        youtubeResponseList.addAll(youtubeResponse);
    }

    public void clearAndAddToList(List<YoutubeSnippet> youtubeResponse) {
        youtubeResponseList.clear();
        youtubeResponseList.addAll(youtubeResponse);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The width is set on every bind, so all cards share mWidth whatever the row layout
        // declares.
        ViewGroup.LayoutParams params = viewHolder.cardView.getLayoutParams();
        params.width = mWidth;

        viewHolder.cardView.setLayoutParams(params);
        viewHolder.tv_youtube_class_title.setText(youtubeResponseList.get(position).getSnippet().getTitle());
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        // The thumbnail loads only when the snippet has thumbnails, and then always from the high
        // image URL.
        if (youtubeResponseList.get(position).getSnippet().getThumbnails() != null) {
            Glide.with(mContext).setDefaultRequestOptions(options).load(youtubeResponseList.get(position).getSnippet().getThumbnails().getHighImage().getUrl()).into(viewHolder.iv_youtube);
        }

        // The formatted date is split on single spaces. Tokens 0 and 1 become the time line and
        // tokens 3 to 5 the date line, with token 2 unused. Fewer than six tokens throws
        // ArrayIndexOutOfBoundsException at the setText calls below.
        String dateTime = DateFormatUtil.getFormattedDate(youtubeResponseList.get(position).getScheduled_for());
        String[] dateTimeArray = dateTime.split(" ");
        String diffStr = DateFormatUtil.getTimeDifference(youtubeResponseList.get(position).getScheduled_for());
        if(diffStr!=null){
            // The difference is split on colons. The badge shows only when the first field is
            // exactly "0" and the second parses to zero or more; a null difference hides it. Both
            // branches set visibility because holders are reused.
            String[] diff = diffStr.split(":");
            int mins = Integer.parseInt(diff[1]);
            if(diff[0].equals("0") && mins >=0){
                viewHolder.tv_youtube_live.setVisibility(View.VISIBLE);
                viewHolder.tv_youtube_live.setText("Live");
            }else{
                viewHolder.tv_youtube_live.setVisibility(View.GONE);
            }
        }else{
            viewHolder.tv_youtube_live.setVisibility(View.GONE);
        }
        viewHolder.txtTime.setText(dateTimeArray[0]+" "+dateTimeArray[1]);
        viewHolder.txtDate.setText(dateTimeArray[3]+" "+dateTimeArray[4]+" "+dateTimeArray[5]);

    }

    @Override
    public int getItemCount() {
        return youtubeResponseList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as the view type gives every row its own type. RecyclerView reuses
     * holders only within a view type, so no holder is shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ");

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_youtube;
        private TextView tv_youtube_class_title;
        private TextView tv_youtube_live;
        TextView txtDate;
        TextView txtTime;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            cardView = itemView.findViewById(R.id.card_row);
            iv_youtube = itemView.findViewById(R.id.iv_youtube);
            tv_youtube_class_title = itemView.findViewById(R.id.tv_youtube_class_title);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtTime = itemView.findViewById(R.id.txt_time);
            tv_youtube_live = itemView.findViewById(R.id.tv_youtube_live);
        }

        /**
         * getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION (-1) while
         * the adapter is being updated. The listener receives that value unchanged.
         */
        @Override
        public void onClick(View view) {
            if (mOnCourseDetailClickListener != null) {
                mOnCourseDetailClickListener.onCourseClick(getAdapterPosition());
            }
        }

    }
}
