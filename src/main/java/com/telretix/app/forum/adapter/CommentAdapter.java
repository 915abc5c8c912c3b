/*
 * Binds each comment to a row showing the author's name and the text. The owning activity hands
 * over a whole list through setList, which replaces the contents.
 */
package com.telretix.app.forum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.forum.model.getcommentmodel.GetCommentListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the comments of a forum post: author and text.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private final List<GetCommentListModel.CommentModel> mComments = new ArrayList<>();

    /**
     * This replaces rather than appends, and a null list leaves the adapter empty. A full data-set
     * change is signalled because rows are not diffed.
     */
    public void setList(List<GetCommentListModel.CommentModel> comments) {
        mComments.clear();
        if (comments != null) {
            mComments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetCommentListModel.CommentModel comment = mComments.get(position);
        // A comment without a user shows an empty name rather than failing.
        holder.user.setText(comment.getUser() != null ? comment.getUser().getName() : "");
        holder.comment.setText(comment.getComment());
    }

    @Override
    public int getItemCount() {
        return mComments.size();
    }

    /**
     * Holds the two text views looked up once per inflated row, so binding does not search the
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView user;
        TextView comment;

        ViewHolder(View itemView) {
            super(itemView);
            user = itemView.findViewById(R.id.txt_comment_user);
            comment = itemView.findViewById(R.id.txt_comment);
        }
    }
}
