/*
 * Binds a single-type list of quizzes, a user's quizzes, live videos or courses into one shared
 * row layout, choosing fields, images and a share action by the current view-all type. The host
 * gives a bottom-reached callback, fired when the last row of a list of 15 or more is bound, and
 * an item-click callback, which gets the row position from both a row tap and any popup menu
 * choice. Rows with an author get a follow toggle. The toggle updates the author model in place,
 * re-binds the row and posts the follow request in the background. The context passed in is cast
 * to DynamicLinkListener whenever a share button is tapped.
 */
package com.telretix.app.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.account.model.quiz.MyQuizListDatum;
import com.telretix.app.dynamicLink.DynamicLinkListener;
import com.telretix.app.dynamicLink.DynamicLinkPresenter;
import com.telretix.app.dynamicLink.DynamicLinkUtil;
import com.telretix.app.ebook.Model.User;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.remoteConfig.RemoteConfig;
import com.telretix.app.utils.NetworkUtil;
import com.telretix.app.utils.PathshalaConstants;
import com.telretix.app.viewall_model.CourseDataModel;
import com.telretix.app.viewall_model.QuizDataModel;
import com.telretix.app.viewall_model.ViewAllBaseModel;
import com.telretix.app.viewall_model.YoutubeDataModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row is cast by selected_type_all: TYPE_QUIZ expects QuizDataModel, TYPE_MY_QUIZ expects
 * MyQuizListDatum, TYPE_YOUTUBE_LIVE expects YoutubeDataModel, and every other type expects
 * CourseDataModel. A list that does not match the current type throws ClassCastException at bind time.
 */
public class ViewAllAdapter extends RecyclerView.Adapter<ViewAllAdapter.ViewAllHolder> {

    BottomReachedListener mListener;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. After add_to_adapterlist it is
     * the caller's own list object, not a copy.
     */
    ArrayList<ViewAllBaseModel> adapter_list = new ArrayList<>();
    ViewAllItemClicked itemClickedListener;
    PathshalaConstants.TYPE_VIEW_ALL selected_type_all;
    /**
     * Used for drawables, Glide loads, network checks and toasts. Share taps cast it to
     * DynamicLinkListener, so it must implement that interface or a share tap throws
     * ClassCastException.
     */
    private Context context;


    public ViewAllAdapter(BottomReachedListener listener, ViewAllItemClicked itemClickedListener, PathshalaConstants.TYPE_VIEW_ALL type_all, Context context) {
        mListener = listener;
        this.itemClickedListener = itemClickedListener;
        selected_type_all = type_all;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewAllHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewAllHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_view_all_item, viewGroup, false));
    }

    /**
     * Empties whatever list is held. After add_to_adapterlist that is the caller's list, so the
     * caller sees it emptied as well.
     */
    public void clear() {
        adapter_list.clear();
        notifyDataSetChanged();
    }

    /**
     * Hides the mock entry on every call and shows either the course entry or the quiz entry,
     * depending on type_course. Whatever entry is chosen, the listener forwards only the row
     * position to OnViewAllItemClicked, so the host picks the action from its own state, not from
     * the menu item.
     */
    public void show_popup(Context view_context, View view, int position, boolean type_course) {
        PopupMenu popupMenu = new PopupMenu(view_context, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.live_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            itemClickedListener.OnViewAllItemClicked(position);
            return true;
        });
        Menu menu = popupMenu.getMenu();
        MenuItem item = menu.findItem(R.id.mock);
        item.setVisible(false);

        if (type_course) {
            MenuItem item1 = menu.findItem(R.id.course);
            item1.setVisible(true);
            item = menu.findItem(R.id.quiz);
            item.setVisible(false);
        } else {
            MenuItem item1 = menu.findItem(R.id.quiz);
            item1.setVisible(true);
            item = menu.findItem(R.id.course);
            item.setVisible(false);
        }

        popupMenu.show();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewAllHolder myViewHolder, int position) {

        // Ask for the next page once the last item of a full page is bound
        if (adapter_list.size() != 0 && position == adapter_list.size() - 1 && adapter_list.size() >= 15) {

            // With 15 items, binding position 14 calls onBottomReached(14). With 10 items the call
            // never happens, so a short page ends paging. It fires on every bind of that last row,
            // including re-binds after scrolling back.
            mListener.onBottomReached(position);

        }

        // Captures the position at bind time, and the host receives it as an index into
        // adapter_list.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickedListener.OnViewAllItemClicked(position);
            }
        });


        // Holders are reused across rows, so the author block is hidden first. setUserDetails
        // turns parts back on only for rows whose model has a user. This keeps a row without an
        // author from showing the previous row's author.
        myViewHolder.authorImageView.setVisibility(View.GONE);
        myViewHolder.img_follow.setVisibility(View.GONE);
        myViewHolder.tutorText.setVisibility(View.GONE);
        myViewHolder.followerText.setVisibility(View.GONE);
        myViewHolder.txt_folllow.setVisibility(View.GONE);


        // One options object with transitions disabled is shared by every Glide load in this bind.
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        switch (selected_type_all) {
            case TYPE_QUIZ:

                QuizDataModel quizDataModelObj = (QuizDataModel) adapter_list.get(position);
                myViewHolder.text_first_title.setText(quizDataModelObj.getTitle());
                // INVISIBLE, unlike GONE, keeps the download views' space, so quiz rows keep the
                // same layout.
                myViewHolder.txt_Download.setVisibility(View.INVISIBLE);
                myViewHolder.img_download_icon.setVisibility(View.INVISIBLE);
                myViewHolder.text_time.setText("Time : " + quizDataModelObj.getDuration() + " min");
                // The remote-config flag takes precedence. When it is set, every quiz row shows
                // the bundled quiz drawable and the model's image is ignored.
                if(RemoteConfig.getSet_default_quiz_image()) {
                    myViewHolder.img_item.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_quiz));
                } else if(quizDataModelObj.getImage() != null) {
                    // The model's image value is appended to the quiz images base path, so it
                    // holds a file name or relative path, not a full URL.
                    Glide.with(myViewHolder.itemView.getContext()).setDefaultRequestOptions(options).load("https://media.example/prod/images/quizzes/" + quizDataModelObj.getImage()).into(myViewHolder.img_item);
                }
                if(quizDataModelObj.getSubject_model()!=null){
                    myViewHolder.text_second_title.setText(quizDataModelObj.getSubject_model().getName());
                }else{
                    myViewHolder.text_second_title.setText("No subject");
                }

                // Each tap builds a new DynamicLinkUtil and registers the context as its listener.
                // The adapter only starts link generation and receives no result; nothing happens
                // when offline.
                myViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NetworkUtil.checkNetworkStatus(context)) {
                            DynamicLinkPresenter dynamicLinkPresenter = new DynamicLinkUtil();
                            dynamicLinkPresenter.Initialise((DynamicLinkListener) context);
                            dynamicLinkPresenter.SetQuizUrl(quizDataModelObj.getId().toString());
                            dynamicLinkPresenter.GenerateDynamicLink();
                        }
                    }
                });

                if(quizDataModelObj.getUser() != null) {
                    setUserDetails(myViewHolder, quizDataModelObj.getUser(), position);
                }

                break;

            case TYPE_MY_QUIZ:

                // Title, duration, image and share all read getQuiz(), so every entry of this type
                // must hold a quiz.
                MyQuizListDatum myQuizDataModelObj = (MyQuizListDatum) adapter_list.get(position);
                myViewHolder.text_first_title.setText(myQuizDataModelObj.getQuiz().getTitle());
                myViewHolder.txt_Download.setVisibility(View.INVISIBLE);
                myViewHolder.img_download_icon.setVisibility(View.INVISIBLE);
                myViewHolder.text_time.setText("Time : " + myQuizDataModelObj.getQuiz().getDuration() + " min");
                if(RemoteConfig.getSet_default_quiz_image()) {
                    myViewHolder.img_item.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_quiz));
                } else if (myQuizDataModelObj.getQuiz().getImage() != null) {
                    Glide.with(myViewHolder.itemView.getContext()).setDefaultRequestOptions(options).load("https://media.example/prod/images/quizzes/" + myQuizDataModelObj.getQuiz().getImage()).into(myViewHolder.img_item);
                }
                // Subject is not read for these entries, so the label is always "No subject".
                myViewHolder.text_second_title.setText("No subject");

                myViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NetworkUtil.checkNetworkStatus(context)) {
                            DynamicLinkPresenter dynamicLinkPresenter = new DynamicLinkUtil();
                            dynamicLinkPresenter.Initialise((DynamicLinkListener) context);
                            dynamicLinkPresenter.SetQuizUrl(myQuizDataModelObj.getQuiz().getId().toString());
                            dynamicLinkPresenter.GenerateDynamicLink();
                        }
                    }
                });

                if(myQuizDataModelObj.getQuiz() != null && myQuizDataModelObj.getQuiz().getUser() != null) {
                    setUserDetails(myViewHolder, myQuizDataModelObj.getQuiz().getUser(), position);
                }

                break;

            case TYPE_YOUTUBE_LIVE:
                // Live rows show the scheduled time as the second line. They share by channel and
                // video id rather than a numeric id, and they never show author details.
                YoutubeDataModel youtubeDataModelObj = (YoutubeDataModel) adapter_list.get(position);
                myViewHolder.text_first_title.setText(youtubeDataModelObj.getTitle());
                myViewHolder.text_second_title.setText(youtubeDataModelObj.getScheduledFor());
                if (youtubeDataModelObj.getImage() != null) {
                    Glide.with(myViewHolder.itemView.getContext()).setDefaultRequestOptions(options).load("https://media.example/prod/images/courses/" + youtubeDataModelObj.getImage()).into(myViewHolder.img_item);
                }
                myViewHolder.shareButton.setOnClickListener(v -> {
                    if (NetworkUtil.checkNetworkStatus(context)) {
                        DynamicLinkPresenter dynamicLinkPresenter = new DynamicLinkUtil();
                        dynamicLinkPresenter.Initialise((DynamicLinkListener) context);
                        dynamicLinkPresenter.SetYoutubeLiveUrl(youtubeDataModelObj.getChannelId(), youtubeDataModelObj.getVideoId());
                        dynamicLinkPresenter.GenerateDynamicLink();
                    }
                });
                break;

            // Every type not matched above, including TYPE_COURSE, is bound as a course row with a
            // visible rating.
            default:
                myViewHolder.rating_item.setVisibility(View.VISIBLE);
                myViewHolder.txt_avg_rating.setVisibility(View.VISIBLE);
                CourseDataModel courseDataModelObj = (CourseDataModel) adapter_list.get(position);
                // Shows the first aggregate with at most one decimal: 4.27 becomes "4.3" and 4.0
                // becomes "4". A null or empty rating list shows the fixed text "5.0".
                if (courseDataModelObj.getAvg_rating() != null && courseDataModelObj.getAvg_rating().size() > 0) {
                    myViewHolder.txt_avg_rating.setText(new DecimalFormat("#.#").format(courseDataModelObj.getAvg_rating().get(0).getAggregate()));
                } else {
                    myViewHolder.txt_avg_rating.setText("5.0");
                }

                myViewHolder.text_first_title.setText(courseDataModelObj.getCourse_name());
                myViewHolder.text_second_title.setText(courseDataModelObj.getDescription());
                // GONE collapses the download and time views, so course rows use that space.
                myViewHolder.txt_Download.setVisibility(View.GONE);
                myViewHolder.img_download_icon.setVisibility(View.GONE);
                myViewHolder.img_time.setVisibility(View.GONE);
                myViewHolder.text_time.setVisibility(View.GONE);
                if (courseDataModelObj.getImage() != null) {
                    Glide.with(myViewHolder.itemView.getContext()).setDefaultRequestOptions(options).load("https://media.example/prod/images/courses/" + courseDataModelObj.getImage()).into(myViewHolder.img_item);
                }

                myViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NetworkUtil.checkNetworkStatus(context)) {
                            DynamicLinkPresenter dynamicLinkPresenter = new DynamicLinkUtil();
                            dynamicLinkPresenter.Initialise((DynamicLinkListener) context);
                            dynamicLinkPresenter.SetCourseDetailUrl(courseDataModelObj.getId().toString());
                            dynamicLinkPresenter.GenerateDynamicLink();
                        }
                    }
                });

        }

        // The popup mirrors the bind switch: quiz and my-quiz rows get the quiz entry, and course
        // and every other type get the course entry. The type is read at click time, so a later
        // setSelected_type_all changes which entry appears.
        myViewHolder.img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (selected_type_all){
                    case TYPE_COURSE:
                        show_popup(view.getContext(), view, position, true);
                        break;
                    case TYPE_QUIZ:
                        show_popup(view.getContext(), view, position, false);
                        break;
                    case TYPE_MY_QUIZ:
                        show_popup(view.getContext(), view, position, false);
                        break;
                    default:
                        show_popup(view.getContext(), view, position, true);
                }
            }
        });
    }

    /**
     * Fills the author block from user and wires the follow toggle. A followers count above zero
     * shows text such as "12 followers", while null or zero shows "New". A following count above
     * zero is treated as already following: it shows "Following" and hides the follow icon.
     * Otherwise the row shows "Follow" with the icon.
     */
    private void setUserDetails(ViewAllHolder myViewHolder, User user, int position) {
        if(user != null) {
            if(user.getName() != null) {
                myViewHolder.tutorText.setVisibility(View.VISIBLE);
                myViewHolder.tutorText.setText(user.getName());
            }
            myViewHolder.authorImageView.setVisibility(View.VISIBLE);
            // The profile picture loads only when userInfo exists. Its value is appended to the
            // profiles base path, and the placeholder and error drawables cover loading and failed
            // loads.
            if(user.getUserInfo() !=null){
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.profile_pic);
                requestOptions.error(R.drawable.profile_pic);
                requestOptions.dontAnimate();

                Glide.with(context)
                        .setDefaultRequestOptions(requestOptions)
                        .load("https://media.example/prod/images/profiles/" + user.getUserInfo().getProfilePic())
                        .into(myViewHolder.authorImageView);
            }

            if(user.getFollowersCount() != null && user.getFollowersCount() > 0)
            {
                myViewHolder.followerText.setVisibility(View.VISIBLE);
                myViewHolder.followerText.setText(user.getFollowersCount()  + " followers");
            } else {
                myViewHolder.followerText.setVisibility(View.VISIBLE);
                myViewHolder.followerText.setText("New");
            }

            if(user.getFollowingCount() != null && user.getFollowingCount() > 0)
            {
                myViewHolder.txt_folllow.setVisibility(View.VISIBLE);
                myViewHolder.img_follow.setVisibility(View.GONE);
                myViewHolder.txt_folllow.setText("Following");
            }
            else
            {
                myViewHolder.txt_folllow.setVisibility(View.VISIBLE);
                myViewHolder.img_follow.setVisibility(View.VISIBLE);
                myViewHolder.txt_folllow.setText("Follow");
            }

            // The toggle changes the shared user model first, then notifyItemChanged re-binds this
            // row, which redraws text and icon from the new counts. For example, with followers 3
            // and following 0, a tap sets followers to 4 and following to 1 and posts a follow
            // request. The re-bind then shows "4 followers" and "Following".
            myViewHolder.txt_folllow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(user.getFollowingCount() != null && user.getFollowingCount() > 0) {
                        myViewHolder.txt_folllow.setText("Follow");
                        // The id goes through a Double and is truncated to int before widening to
                        // long, so a value such as 42.0 becomes 42.
                        Double followId = Double.valueOf(user.getId());
                        HitFollowApi(context, (long) followId.intValue(), user.getName().toString(), false);
                        user.setFollowersCount(user.getFollowersCount() - 1);
                        user.setFollowingCount((long) 0);
                    } else {
                        // A null followers count is taken as 0 before adding one.
                        user.setFollowersCount((user.getFollowersCount() == null ? 0 : user.getFollowersCount()) + 1);
                        Double followId = Double.valueOf(user.getId());
                        myViewHolder.img_follow.setVisibility(View.GONE);
                        HitFollowApi(context, (long) followId.intValue(), user.getName().toString(), true);
                        myViewHolder.txt_folllow.setText("Following");
                        user.setFollowingCount((long) 1);
                    }

                    notifyItemChanged(position);
                }
            });

            // The follow icon runs the same toggle as the text, so tapping either view flips the
            // state. The re-bind from notifyItemChanged then sets the icon's visibility from the
            // new following count.
            myViewHolder.img_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(user.getFollowingCount() != null && user.getFollowingCount() > 0) {
                        myViewHolder.txt_folllow.setText("Follow");
                        Double followId = Double.valueOf(user.getId());
                        HitFollowApi(context, (long) followId.intValue(), user.getName().toString(), false);
                        user.setFollowersCount(user.getFollowersCount() - 1);
                        user.setFollowingCount((long) 0);
                    } else {
                        user.setFollowersCount((user.getFollowersCount() == null ? 0 : user.getFollowersCount()) + 1);
                        Double followId = Double.valueOf(user.getId());
                        HitFollowApi(context, (long) followId.intValue(), user.getName().toString(), true);
                        myViewHolder.txt_folllow.setText("Following");
                        user.setFollowingCount((long) 1);
                    }

                    notifyItemChanged(position);
                }
            });

        }
    }

    /**
     * Changes only the type used by later binds and menu clicks. No notify is issued, so rows
     * already on screen keep their old binding until the list is reset.
     */
    public void setSelected_type_all(PathshalaConstants.TYPE_VIEW_ALL selected_type_all) {
        this.selected_type_all = selected_type_all;
    }

    /**
     * Replaces rather than appends: the adapter keeps the passed list object itself and rebinds
     * everything. The rows shown are exactly those in the passed list, and earlier rows not in it
     * disappear.
     */
    public void add_to_adapterlist(ArrayList<ViewAllBaseModel> baseModels) {
        adapter_list = baseModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapter_list.size();
    }

    /**
     * Receives the index of the last row when a full page has been bound.
     */
    public interface BottomReachedListener {
        void onBottomReached(int position);
    }

    /**
     * Receives the bind-time row position for both row taps and popup menu choices.
     */
    public interface ViewAllItemClicked {
        void OnViewAllItemClicked(int position);
    }

    /**
     * Looks up the views of row_view_all_item once per holder. Field names differ from the ids
     * they hold; for example, img_item holds iv_youtube, text_first_title holds
     * tv_youtube_class_title, img_time holds img_quiz and txt_Download holds students_count.
     */
    class ViewAllHolder extends RecyclerView.ViewHolder {
        ImageView authorImageView,img_download_icon,img_time,img_menu,img_follow,img_item;
        RatingBar rating_item;
        TextView text_first_title,text_second_title,text_time,tutorText,followerText,txt_folllow,txt_avg_rating,txt_Download;
        TextView shareButton;

        public ViewAllHolder(@NonNull View itemView) {
            super(itemView);

            authorImageView = itemView.findViewById(R.id.authorImageView);
            img_follow = itemView.findViewById(R.id.img_follow);
            tutorText = itemView.findViewById(R.id.tutorText);
            followerText  = itemView.findViewById(R.id.followerText);
            txt_folllow  = itemView.findViewById(R.id.txt_folllow);
            img_item  = itemView.findViewById(R.id.iv_youtube);
            text_first_title   =   itemView.findViewById(R.id.tv_youtube_class_title);
            text_second_title = itemView.findViewById(R.id.txt_second_title);
            text_time   =   itemView.findViewById(R.id.txt_time);
            txt_avg_rating   =   itemView.findViewById(R.id.tv_popular_rating);
            img_download_icon = itemView.findViewById(R.id.img_download);
            txt_Download = itemView.findViewById(R.id.students_count);
            img_time = itemView.findViewById(R.id.img_quiz);
            rating_item = itemView.findViewById(R.id.rb_popular);
            img_menu = itemView.findViewById(R.id.img_menu);
            shareButton = itemView.findViewById(R.id.share_button);

        }
    }

    /**
     * Posts only when the network check passes and the manager returns a Call. The same
     * postFollowUser call serves both follow and unfollow, and isFollow changes only the toast
     * text. A toast appears only for HTTP 200; failures are just logged. Neither callback touches
     * the model counts the caller already changed.
     */
    private void HitFollowApi(final Context context,
                                                  final Long authorId, final String teacherName, final boolean isFollow) {
        if (NetworkUtil.checkNetworkStatus(context)) {
            Call<followBaseResponse> followCall =
                    CommunicationManager.getInstance().postFollowUser(authorId);
            if (followCall != null) {
                followCall.enqueue(new Callback<followBaseResponse>() {
                    @Override
                    public void onResponse(
                            @androidx.annotation.NonNull Call<followBaseResponse> call,
                            @androidx.annotation.NonNull Response<followBaseResponse> response) {
                        if (response.code() == 200) {
                            if (isFollow) {
                                Toast.makeText(context, "You  followed " + teacherName, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "You  unfollowed " + teacherName, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(
                            Call call, Throwable e) {
                        Log.d("response", "onFailure: " + e.getMessage());
                    }

                });
            }
        }

    }
}
