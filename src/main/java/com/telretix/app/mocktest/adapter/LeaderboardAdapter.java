/*
 * Shows leaderboard rows in a RecyclerView and asks its listener for the next page when the last
 * row of a full page is bound. The list passed to the constructor is kept as is, so clear_list and
 * updateList change it in place and then redraw every row. Each bound row takes its text from one
 * MTRLeaderBoardDetails and loads a round profile image with Picasso. The logged-in user's row is
 * marked with a visible divider.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRLeaderBoardDetails;
import com.telretix.app.mocktest.util.UtilMethod;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binding also drives paging: onBindViewHolder is the only place that calls mListener.
 */
public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {
    Context scrn_context;
    List<MTRLeaderBoardDetails> mtrLeaderboardResponseList;
    /**
     * Rows per page assumed by the paging check in onBindViewHolder.
     */
    int PageCount = 10;
    /**
     * Invoked during binding, so it must be set before the last row of a full page is bound.
     */
    onBottomReachedListener mListener;

    /**
     * The caller's list is held by reference, not copied, so later changes made here are also seen
     * by the caller.
     */
    public LeaderboardAdapter(Context context, List<MTRLeaderBoardDetails> mtrLeaderboardResponseList, onBottomReachedListener listener) {
        this.scrn_context = context;
        this.mtrLeaderboardResponseList = mtrLeaderboardResponseList;
        this.mListener = listener;
    }

    /**
     * After this, getItemCount returns 0, so no row is bound and no page is requested until data
     * is added again.
     */
    public void clear_list() {
        this.mtrLeaderboardResponseList.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the held list so its reference stays the same. The full redraw rebinds
     * the last row, which can request another page if the new size fits the paging rule.
     */
    public void updateList(List<MTRLeaderBoardDetails> mtrLeaderboardResponseList) {
        this.mtrLeaderboardResponseList.clear();
        this.mtrLeaderboardResponseList.addAll(mtrLeaderboardResponseList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LeaderboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LeaderboardViewHolder(LayoutInflater.from(scrn_context).inflate(R.layout.row_leader_board_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderboardViewHolder holder, int position) {

        // Asks for the next page only while binding the last row, and only when the count of rows
        // other than the logged-in user's is a multiple of PageCount. With 20 such rows, binding
        // the last one fires; with 23 nothing fires, so a short page ends paging. It fires again
        // each time the last row is rebound.
        if (mtrLeaderboardResponseList.size() > 0 && position == mtrLeaderboardResponseList.size() - 1 && (position + (mtrLeaderboardResponseList.get(0).isLoginedUser() ? 0 : 1)) % PageCount == 0) {
            mListener.onBottomReached();
        }

        MTRLeaderBoardDetails mtrLeaderboardResponse = mtrLeaderboardResponseList.get(position);

        // Holders are reused, so the divider's visibility is set in both branches. If it were set
        // only for the user's row, the divider would carry over to other rows.
        if (mtrLeaderboardResponse.isLoginedUser()) {
            holder.txt_user.setText(mtrLeaderboardResponse.getUser_name());
            holder.divider_view.setVisibility(View.VISIBLE);

        } else {
            holder.txt_user.setText(mtrLeaderboardResponse.getUser());
            holder.divider_view.setVisibility(View.GONE);
        }
        // String.format with %s uses each value's string form, so a null rank or score shows as
        // "null".
        holder.txt_rank.setText(String.format("%s", mtrLeaderboardResponse.getRank()));
        holder.txt_score.setText(String.format("%s", mtrLeaderboardResponse.getScore()));
        // The percentage is turned into a string first and then shaped for display by
        // UtilMethod.getProperDecimal.
        holder.txt_perecentage.setText(UtilMethod.getProperDecimal(String.valueOf(mtrLeaderboardResponse.getPercentage())));

        // A stored profile path is appended to the image host. Without one, the social profile URL
        // is loaded as given, and without that too the default profile picture is shown.
        if (!AppUtils.isEmpty(mtrLeaderboardResponse.getUser_profile())) {
            String imagePath = "https://images.example/prod/images/profiles/" + mtrLeaderboardResponse.getUser_profile();
            if (imagePath != null) {
                // The image is scaled to 100 by 100 and cropped round by CircleTransform. If
                // loading fails, profile_pic is shown instead.
                Picasso.get().load(imagePath).resize(100, 100).error(R.drawable.profile_pic).transform(new CircleTransform(true)).into(holder.img_user);
            }
        } else {
            String profileurl = mtrLeaderboardResponse.getSocial_profile();
            if (profileurl != null) {
                Picasso.get().load(profileurl).resize(100, 100).error(R.drawable.profile_pic).transform(new CircleTransform(true)).into(holder.img_user);
            } else {
                // Cancelling first stops an earlier load queued for this reused ImageView from
                // replacing the default picture.
                Picasso.get().cancelRequest(holder.img_user);
                holder.img_user.setImageResource(R.drawable.profile_pic);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mtrLeaderboardResponseList.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the
     * layout again.
     */
    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        TextView txt_user, txt_rank, txt_score, txt_perecentage;
        View divider_view;
        ImageView img_user;

        public LeaderboardViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_user = itemView.findViewById(R.id.txt_user_name);
            txt_rank = itemView.findViewById(R.id.txt_rank);
            divider_view = itemView.findViewById(R.id.divider_view);
            txt_score = itemView.findViewById(R.id.txt_score);
            txt_perecentage = itemView.findViewById(R.id.txt_percentage);
            img_user = itemView.findViewById(R.id.img_user);
        }
    }

    /**
     * Implemented by the screen that loads further pages; it can be called more than once for the
     * same page.
     */
    public interface onBottomReachedListener {
        void onBottomReached();
    }
}
