/*
 * Holds chat messages in one list and binds each to a row with the sender name and the message
 * text. addOlderMessages puts a page in front so the list stays oldest first, and addMessage
 * appends new arrivals at the end. Both notify only the inserted range, so rows already shown keep
 * their views and the scroll position.
 */
package com.telretix.app.liveChat.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.liveChat.Model.RoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a live chat room, oldest first: sender name and message text.
 */
public class LiveChatAdapter extends RecyclerView.Adapter<LiveChatAdapter.ViewHolder> {

    /**
     * Index 0 is the oldest loaded message; prepending pages and appending arrivals keep that
     * order.
     */
    private final List<RoomModel> mMessages = new ArrayList<>();

    /**
     * Adds an earlier page above the rows already shown.
     */
    public void addOlderMessages(List<RoomModel> messages) {
        // Inserting at 0 shifts every shown row down by the page size. For example, with 10 rows
        // shown and a page of 20, the former first row moves to index 20, and the range
        // notification tells the list exactly that.
        mMessages.addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
    }

    public void addMessage(RoomModel message) {
        mMessages.add(message);
        // The new row's index is the size after adding, minus one.
        notifyItemInserted(mMessages.size() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RoomModel roomModel = mMessages.get(position);
        // A message without a sender gets an empty name, so a recycled row never keeps the
        // previous message's name.
        holder.userName.setText(roomModel.getUserModel() != null ? roomModel.getUserModel().getName() : "");
        holder.message.setText(roomModel.getMessage());
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView message;

        ViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.txt_user_name);
            message = itemView.findViewById(R.id.txt_message);
        }
    }
}
