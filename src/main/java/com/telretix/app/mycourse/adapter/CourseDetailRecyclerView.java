/*
 * Displays a course outline held as a flat list of multilevel RecyclerViewItem objects. The row
 * layout comes from each item's level, and the content from its concrete class: Topic,
 * TopicChapter, ChapterVideo, CourseQuiz or Assignment. Row taps and download taps pass the bound
 * item back through OnTopicClickListener, so the host decides what happens. A video's download
 * icon comes from the Room download table when the remote-config download flag is on, and from a
 * file check otherwise. Assignments always use the file check. The list is held by reference, and
 * no method here changes it.
 */
package com.telretix.app.mycourse.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.Room.DownloadDb;
import com.telretix.app.Room.DownloadModel;
import com.telretix.app.account.model.quiz.QuizListDatum;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.response.details.Assignment;
import com.telretix.app.response.details.ChapterVideo;
import com.telretix.app.response.details.CourseQuiz;
import com.telretix.app.response.details.Topic;
import com.telretix.app.response.details.TopicChapter;
import com.telretix.app.utils.AppUtils;

import java.util.List;

public class CourseDetailRecyclerView extends RecyclerView.Adapter<CourseDetailRecyclerView.ViewHolder> {

    /**
     * getItemViewType returns the item's getLevel(), and onCreateViewHolder compares that value
     * against these constants.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SUB_HEADER = 2;
    private static final int TYPE_CHILD = 2;
    private Context mContext;
    private List<RecyclerViewItem> mTopicChapterList;
    private OnTopicClickListener mTopicClickListener;
    private int mLastPlayingVideoPosition;
    private List<QuizListDatum> mQuizList;
    private boolean isFromMyQuiz;

    /**
     * The list is kept by reference. The listener may be null, because every click path checks it
     * before calling.
     */
    public CourseDetailRecyclerView(Context context, List<RecyclerViewItem> topicChapterList, OnTopicClickListener topicClickListener, boolean isFromMyQuiz) {
        mContext = context;
        mTopicChapterList = topicChapterList;
        mTopicClickListener = topicClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Branches are tried in order, so level 0 and level 2 both inflate item_layout_header, and
        // every other level uses item_layout_children.
        if (viewType == TYPE_HEADER) {
            View headerLayout = inflater.inflate(R.layout.item_layout_header, parent, false);
            return new ViewHolder(headerLayout);

        } else if (viewType == TYPE_SUB_HEADER) {
            View subheaderLayout = inflater.inflate(R.layout.item_layout_header, parent, false);
            return new ViewHolder(subheaderLayout);
        } else {
            View childLayout = inflater.inflate(R.layout.item_layout_children, parent, false);
            return new ViewHolder(childLayout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding dispatches on the runtime class. Topic is tested in its own if, and the else-if
        // chain then starts again at TopicChapter; items of any other class keep whatever the
        // holder showed before.
        RecyclerViewItem item = mTopicChapterList.get(position);
        if (item instanceof Topic) {
            holder.textTitle.setTextColor(mContext.getResources().getColor(R.color.activate_text_color));
            // The title joins the topic string, the topic number and the name, for example
            // "<topic> 3 - Name".
            holder.textTitle.setText(mContext.getString(R.string.topic) + " " + ((Topic) item).getTopicNumber() + " - " + ((Topic) item).getTopicName());
        }
        if (item instanceof TopicChapter) {
            // Chapter rows reset the typeface to normal and indent the name with two spaces.
            holder.textTitle.setTypeface(null, Typeface.NORMAL);
            holder.textTitle.setText("  " + ((TopicChapter) item).getChapterName());
        } else if (item instanceof ChapterVideo) {
            holder.textTitle.setTextColor(mContext.getResources().getColor(R.color.activate_text_color));
            // A playing video turns the number, title and subtitle green and shows the playing
            // icon. Otherwise all of them are reset, which matters because a rebound holder keeps
            // earlier colors.
            if (((ChapterVideo) item).isVideoIsPlaying()) {
                holder.textSerialNumber.setTextColor(mContext.getResources().getColor(R.color.color_green));
                holder.textTitle.setTextColor(mContext.getResources().getColor(R.color.color_green));
                holder.textSubtitle.setTextColor(mContext.getResources().getColor(R.color.color_green));
                holder.isPlaying.setVisibility(View.VISIBLE);

            } else {
                holder.textSerialNumber.setTextColor(mContext.getResources().getColor(R.color.activate_text_color));
                holder.textTitle.setTextColor(mContext.getResources().getColor(R.color.activate_text_color));
                holder.textSubtitle.setTextColor(mContext.getResources().getColor(R.color.activate_text_color));
                holder.isPlaying.setVisibility(View.GONE);
            }
            holder.textTitle.setText(((ChapterVideo) item).getTitle());
            holder.textSerialNumber.setText("" + ((ChapterVideo) item).getVideoNumber());
            ChapterVideo chapterVideo = (ChapterVideo) item;
            // The duration stays "0" when the value is empty, null or the literal text "null". Any
            // other text must parse as a number, for example "125" becomes 125.0 before being
            // formatted, because parseDouble throws NumberFormatException otherwise.
            String duration = "0";
            if (!AppUtils.isEmpty(chapterVideo.getDuration()) && chapterVideo.getDuration() != null && !chapterVideo.getDuration().equals("null")) {
                duration = AppUtils.getFormattedTimeString(Double.parseDouble(chapterVideo.getDuration()));
            }
            holder.textSubtitle.setText(duration);
            // The lambda captures the item bound at this position, so the listener receives that
            // exact object.
            holder.titleLayout.setOnClickListener(v -> {
                if (mTopicClickListener != null) {
                    mTopicClickListener.onTopicClick(item);
                }
            });

            // This also attaches the download click listener for the video row.
            setDownloadIcon(holder, item, chapterVideo);
        } else if (item instanceof CourseQuiz) {
            holder.textTitle.setTextColor(mContext.getResources().getColor(R.color.activate_text_color));
            holder.textSerialNumber.setText("" + ((CourseQuiz) item).getQuizNumber());
            holder.textTitle.setText(((CourseQuiz) item).getTitle());
            // The subtitle joins the quiz string, the quiz number and the questions string.
            holder.textSubtitle.setText(mContext.getString(R.string.quiz) + " " + ((CourseQuiz) item).getQuizNumber() + " " + mContext.getString(R.string.questions));
            holder.titleLayout.setOnClickListener(v -> {
                if (mTopicClickListener != null) {
                    mTopicClickListener.onTopicClick(item);
                }
            });
            // Quiz rows never show a download icon.
            holder.download.setVisibility(View.GONE);
        } else if (item instanceof Assignment) {
            holder.textTitle.setTextColor(mContext.getResources().getColor(R.color.activate_text_color));
            holder.textSerialNumber.setText("" + ((Assignment) item).getAssignmentNumber());
            // When the assignment has no name, its document value is shown as the title.
            if (((Assignment) item).getAssignmentName() != null)
                holder.textTitle.setText(((Assignment) item).getAssignmentName());
            else
                holder.textTitle.setText(((Assignment) item).getDocument());
            holder.textSubtitle.setText(mContext.getString(R.string.assignment));
            holder.titleLayout.setOnClickListener(v -> {
                if (mTopicClickListener != null) {
                    mTopicClickListener.onTopicClick(item);
                }
            });

            // The icon turns green when the assignment document is found as a downloaded file;
            // videos call the same check with false as the second argument.
            if (AppUtils.isFileDownloaded(((Assignment) item).getDocument(), true)) {
                holder.download.setImageResource(R.drawable.ic_download_green);
            } else {
                holder.download.setImageResource(R.drawable.ic_download);
            }
            // Set visible explicitly because a rebound holder may have hidden it for a quiz or
            // video row.
            holder.download.setVisibility(View.VISIBLE);
            holder.download.setOnClickListener(v -> {
                if (mTopicClickListener != null) {
                    mTopicClickListener.onTopicDownloadClick(v, item);
                }
            });
        }
    }

    /**
     * The icon and visibility steps run inside one try block. Any exception there, such as a null
     * upload type, is logged, the rest of the block is skipped, and the view is left as it was
     * last bound. The click listener is set after the try, so it is attached even when that
     * happens.
     */
    private void setDownloadIcon(@NonNull ViewHolder holder, RecyclerViewItem item, ChapterVideo chapterVideo) {
        try {
            if (RemoteConfig.getExo_player_download_enable()) {
                // The lookup uses the video's file name, and one or more matching rows count as
                // downloaded. The query runs synchronously during binding.
                List<DownloadModel> list = DownloadDb.getDb_instance(mContext).getDownloadDAO().GetModelFromFileName(chapterVideo.getVideo());
                if (list != null && list.size() > 0) {
                    holder.download.setImageResource(R.drawable.ic_download_green);
                } else
                    holder.download.setImageResource(R.drawable.ic_download);
            } else {
                if (AppUtils.isFileDownloaded(chapterVideo.getVideo(), false)) {
                    holder.download.setImageResource(R.drawable.ic_download_green);
                } else {
                    holder.download.setImageResource(R.drawable.ic_download);
                }
            }

            // YouTube videos cannot be downloaded
            if (chapterVideo.getUploadType().getValue().equals("youtube")) {
                holder.download.setVisibility(View.GONE);
            } else {
                holder.download.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.d("setDownloadIcon", "Error :" + e.getMessage());
        }

        // The download tap passes the clicked view along with the item, so the host can anchor UI
        // to it.
        holder.download.setOnClickListener(v -> {

            if (mTopicClickListener != null) {
                Log.d("room", "setDownloadIcon: " + chapterVideo.getTitle());
                mTopicClickListener.onTopicDownloadClick(v, item);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The item's level is used directly as the view type, which links onCreateViewHolder to
        // the level numbering.
        return mTopicChapterList.get(position).getLevel();
    }

    @Override
    public int getItemCount() {
        return mTopicChapterList.size();
    }

    /**
     * One holder class serves both layouts. findViewById returns null for any id that the inflated
     * layout lacks.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView textTitle;
        TextView textSubtitle;
        TextView textSerialNumber;
        ImageView download;
        ImageView isPlaying;
        LinearLayout titleLayout;
        ImageView share;


        public ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.title);
            textSubtitle = itemView.findViewById(R.id.subtitle);
            textSerialNumber = itemView.findViewById(R.id.serialNumber);
            download = itemView.findViewById(R.id.download);
            isPlaying = itemView.findViewById(R.id.isPlaying);
            titleLayout = itemView.findViewById(R.id.titleLayout);
            share = itemView.findViewById(R.id.share);

        }
    }

    /**
     * Each callback receives the bound item itself, so the host must check its concrete class.
     */
    public interface OnTopicClickListener {
        void onTopicClick(RecyclerViewItem object);

        void onShareClick(RecyclerViewItem object);

        void onTopicDownloadClick(View view, RecyclerViewItem object);


    }
}
