/*
 * Binds user reviews into RecyclerView rows: name, review text, star rating, a one-decimal rating
 * label, creation time and a circular profile picture. The adapter keeps the caller's list and
 * changes it in place through addToList and clearlist, each followed by a full refresh. Binding
 * the last row calls the listener's onBottomReached, so the caller can append more rows with
 * addToList.
 */
package com.telretix.app.common.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.utils.CircleTransform;
import com.telretix.app.utils.DateFormatUtil;
import com.telretix.app.utils.UserRatedModel;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

    /**
     * Holds the caller's own list reference, so outside changes to it show up here and need a
     * notify call to redraw.
     */
    List<UserRatedModel> mUserRatedModelList;
    Context mContext;
    ReviewAdapterInterface mListener;

    /**
     * The list must be non-null and mutable, because addToList and clearlist modify it in place.
     */
    public ReviewAdapter(Context mContext, List<UserRatedModel> mUserRatedModelList, ReviewAdapterInterface mListener) {
        this.mContext = mContext;
        this.mUserRatedModelList = mUserRatedModelList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ReviewAdapter.ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ReviewAdapter.ReviewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_item_user_rated, parent, false));
    }

    /**
     * Appends after the existing rows and redraws every row; an empty list still triggers the full
     * refresh.
     */
    public void addToList(List<UserRatedModel> userRatedModels) {
        mUserRatedModelList.addAll(userRatedModels);
        notifyDataSetChanged();
    }

    /**
     * Clears the shared list in place, so the caller's list is emptied too.
     */
    public void clearlist() {
        mUserRatedModelList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewAdapter.ReviewHolder holder, int position) {
        UserRatedModel userModel = mUserRatedModelList.get(position);

        // Fires every time the last position is bound, including rebinds after a refresh, so
        // onBottomReached can be called more than once for the same end.
        if (mUserRatedModelList.size() > 0 && position == mUserRatedModelList.size() - 1) {
            mListener.onBottomReached();
        }
        // getUser_data() is dereferenced unchecked, so every review needs user data.
        holder.txt_userName.setText(userModel.getUser_data().getName());
        holder.txt_Review.setText(userModel.getReview());
        // The rating string must parse as a number; a null or non-numeric rating throws here and
        // in the parse below.
        holder.rb_user_rated.setRating(Float.parseFloat(userModel.getRating()));
        // "#.#" keeps at most one decimal and drops a trailing zero with half-even rounding:
        // "4.25" shows 4.2, "3.75" shows 3.8, "4.0" shows 4.
        DecimalFormat precision = new DecimalFormat("#.#");
        String format = precision.format(Double.parseDouble(userModel.getRating()));
        holder.txt_reviewed.setText(format);

        // With no created_at the time view is not set.
        if(userModel.getCreated_at()!=null){
            String time = DateFormatUtil.getTimeCreated(userModel.getCreated_at());
            holder.user_rated_time.setText(time);
        }

        // The user_info picture takes precedence, and the social avatar is used only when
        // user_info is null. Both are resized to 100x100 and cropped to a circle, falling back to
        // profile_pic on error. With neither present, the layout's default picture is shown.
        holder.img_user.setImageResource(R.drawable.ic_profile_default);
        if (userModel.getUser_info() != null) {
            String profilePic = userModel.getUser_info().profilePic;
            String url = "https://storage.example/prod/images/profiles/" + profilePic;
            if (url != null) {
                // Picasso resizes before running custom transformations, so CircleTransform
                // receives the 100x100 bitmap.
                Picasso.get().load(url)
                        .resize(100, 100)
                        .error(R.drawable.profile_pic)
                        .transform(new CircleTransform(true))
                        .into(holder.img_user);
            }
        } else if (userModel.getSocial_info() != null) {
            // The provider's avatar URL is loaded exactly as stored.
            String url = userModel.getSocial_info().getProvider_user_avatar();
            if (url != null) {
                Picasso.get().load(url)
                        .resize(100, 100)
                        .error(R.drawable.profile_pic)
                        .transform(new CircleTransform(true))
                        .into(holder.img_user);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so it changes as soon as the list does.
        return mUserRatedModelList.size();
    }

    /**
     * Finds each row view once when the holder is created, so binding only sets values.
     */
    public class ReviewHolder extends RecyclerView.ViewHolder {
        ImageView img_user;
        TextView txt_userName;
        TextView txt_Review;
        TextView txt_reviewed;
        RatingBar rb_user_rated;
        TextView user_rated_time;

        public ReviewHolder(@NonNull View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_profile);
            txt_userName = itemView.findViewById(R.id.txt_user_name);
            txt_Review = itemView.findViewById(R.id.txt_review);
            txt_reviewed = itemView.findViewById(R.id.tv_popular_rating);
            rb_user_rated = itemView.findViewById(R.id.rb_popular);
            user_rated_time = itemView.findViewById(R.id.txt_reviewed_time);
        }
    }

    /**
     * Called from onBindViewHolder during binding on the UI thread.
     */
    public interface ReviewAdapterInterface {
        void onBottomReached();
    }
}
