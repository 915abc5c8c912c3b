/*
 * Binds AuthorDetailModel rows from a list shared with the caller. addAll grows the list and
 * removeItem shrinks it, each with item-level notices so only the affected rows change. Each bind
 * sets the name, a singular or plural follower count, the profile picture through Glide, the
 * follow label and the educator or institute label, and then reattaches both tap handlers. The
 * handlers read the row's adapter position at tap time, so a row that has shifted after a removal
 * still reports its current author. isViewAll and isInstitute are fixed at construction, while
 * isUnFollowScreen can change later and redraws every row.
 */
package com.telretix.app.Follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.AuthorDetailModel;

import java.util.List;

/**
 * Educator or institute cards: picture, name, followers and a follow button. On the unfollow
 * screen the button reads "Unfollow". A tap on the card or the button goes to the listener; the
 * last row bound asks for the next page.
 */
public class TopEducatorAdapter extends RecyclerView.Adapter<TopEducatorAdapter.EducatorHolder> {

    private static final String PROFILE_URL = "https://storage.example/prod/images/profiles/";

    /**
     * When true, every inflated row is forced to match its parent's width.
     */
    private final boolean isViewAll;
    private final List<AuthorDetailModel> authorDetailModelList;
    private final FragmentActivity activity;
    private final OnclickListerner mListener;
    private final boolean isInstitute;
    /**
     * When true, every row shows the unfollow label, whatever the author's counts say.
     */
    private boolean isUnFollowScreen;

    /**
     * The list is kept by reference, so removeItem changes the caller's list too.
     */
    public TopEducatorAdapter(boolean isViewAll, List<AuthorDetailModel> authorDetailModelList, FragmentActivity activity, OnclickListerner listener, boolean isInstitute) {
        this.isViewAll = isViewAll;
        this.authorDetailModelList = authorDetailModelList;
        this.activity = activity;
        this.mListener = listener;
        this.isInstitute = isInstitute;
    }

    public void setUnFollowScreen(boolean unFollowScreen) {
        isUnFollowScreen = unFollowScreen;
        notifyDataSetChanged();
    }

    public void addAll(List<AuthorDetailModel> authors) {
        // The old size is captured before adding, so the notified range starts where the new rows
        // land. For example, 10 rows plus 5 new ones notifies positions 10 to 14. A null argument
        // throws.
        int start = authorDetailModelList.size();
        authorDetailModelList.addAll(authors);
        notifyItemRangeInserted(start, authors.size());
    }

    public void removeItem(AuthorDetailModel authorDetailModel) {
        // indexOf finds the first entry equal to the argument. With no match, nothing is removed
        // or notified.
        int index = authorDetailModelList.indexOf(authorDetailModel);
        if (index >= 0) {
            authorDetailModelList.remove(index);
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public EducatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_educator, parent, false);
        if (isViewAll) {
            // This works because inflate with a parent and false still gives the view layout
            // params made by that parent, so getLayoutParams is not null here.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new EducatorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EducatorHolder holder, int position) {
        AuthorDetailModel author = authorDetailModelList.get(position);
        holder.txtName.setText(author.getName() != null ? author.getName() : "");

        // A null count shows as 0 followers, and only exactly 1 takes the singular form. For
        // example, 0 gives "0 followers" and 1 gives "1 follower".
        long followers = author.getFollowersCount() != null ? author.getFollowersCount() : 0;
        holder.txtFollowers.setText(followers == 1 ? "1 follower" : followers + " followers");

        // A null picture skips Glide and sets the default icon directly. This also replaces any
        // image left over in a recycled holder.
        if (author.getProfilePic() != null) {
            Glide.with(activity)
                    .load(PROFILE_URL + author.getProfilePic())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_person).error(R.drawable.ic_person))
                    .into(holder.imgProfile);
        } else {
            holder.imgProfile.setImageResource(R.drawable.ic_person);
        }

        // A positive followingCount marks the author as already followed. For example, 1 shows
        // Unfollow, while 0 or null shows Follow unless this is the unfollow screen.
        boolean following = isUnFollowScreen || (author.getFollowingCount() != null && author.getFollowingCount() > 0);
        holder.txtFollow.setText(following ? R.string.label_unfollow : R.string.label_follow);
        holder.txtType.setText(isInstitute ? R.string.label_institute : R.string.label_educator);

        // Handlers are replaced on every bind. The position comes from the holder when tapped, and
        // NO_POSITION, for a row being removed, is ignored.
        holder.txtFollow.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.Onclick(pos, authorDetailModelList.get(pos));
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onCardClick(pos, authorDetailModelList.get(pos));
            }
        });

        // Called on each bind of the final row, so the listener can get several calls for the same
        // page.
        if (position == authorDetailModelList.size() - 1 && mListener != null) {
            mListener.onBottomReached();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows here, though the other methods use the list without
        // checking it.
        return authorDetailModelList == null ? 0 : authorDetailModelList.size();
    }

    static class EducatorHolder extends RecyclerView.ViewHolder {
        ImageView imgProfile;
        TextView txtName, txtFollowers, txtFollow, txtType;

        EducatorHolder(@NonNull View itemView) {
            super(itemView);
            imgProfile = itemView.findViewById(R.id.img_educator);
            txtName = itemView.findViewById(R.id.txt_educator_name);
            txtFollowers = itemView.findViewById(R.id.txt_educator_followers);
            txtFollow = itemView.findViewById(R.id.txt_educator_follow);
            txtType = itemView.findViewById(R.id.txt_educator_type);
        }
    }

    public interface OnclickListerner {
        /** A tap on the card. */
        void onCardClick(Integer position, AuthorDetailModel authorDetailModel);

        /** A tap on the follow / unfollow button. */
        void Onclick(Integer position, AuthorDetailModel authorDetailModel);

        void onBottomReached();
    }
}
