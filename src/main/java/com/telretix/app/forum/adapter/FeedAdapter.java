/*
 * Adapter over the feed's posts. FeedActivity fills it with clearList followed by addToList. Each
 * row binds the author, title, text and counts. A tap starts FeedCommentActivity with only the
 * post id, so the whole comment list of that post is loaded.
 */
package com.telretix.app.forum.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.forum.activities.FeedCommentActivity;
import com.telretix.app.forum.model.post.FeedDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the forum feed: author, title, text and the upvote and comment counts of each post; a tap
 * opens the post's comments.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

    private final List<FeedDataModel> mPosts = new ArrayList<>();

    /**
     * Appends to the posts already held. A null list is ignored and triggers no refresh, so
     * callers wanting a replacement call clearList first.
     */
    public void addToList(List<FeedDataModel> posts) {
        if (posts != null) {
            mPosts.addAll(posts);
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        mPosts.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeedDataModel post = mPosts.get(position);
        holder.user.setText(post.getUser() != null ? post.getUser().getName() : "");
        holder.title.setText(post.getTitle());
        // A null or empty title hides its view, so rows without a title take no space for it.
        holder.title.setVisibility(TextUtils.isEmpty(post.getTitle()) ? View.GONE : View.VISIBLE);
        holder.post.setText(post.getPost());
        // Null counts show as 0. For example, null upvotes and 3 comments fill the format string
        // with 0 and 3.
        holder.counts.setText(holder.itemView.getContext().getString(R.string.feed_post_counts,
                post.getUpvotesCount() != null ? post.getUpvotesCount() : 0,
                post.getCommentsCount() != null ? post.getCommentsCount() : 0));
        // The listener is set on every bind, so a recycled row opens the post it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), FeedCommentActivity.class);
            // Sent as a String because FeedCommentActivity reads it with getStringExtra.
            intent.putExtra(FeedCommentActivity.EXTRA_POST_ID, String.valueOf(post.getId()));
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView user;
        TextView title;
        TextView post;
        TextView counts;

        ViewHolder(View itemView) {
            super(itemView);
            user = itemView.findViewById(R.id.txt_post_user);
            title = itemView.findViewById(R.id.txt_post_title);
            post = itemView.findViewById(R.id.txt_post_body);
            counts = itemView.findViewById(R.id.txt_post_counts);
        }
    }
}
