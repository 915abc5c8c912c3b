/*
 * Renders a list of ChatData messages in a RecyclerView. Each row is drawn as an outgoing or
 * incoming bubble, chosen by AppUtils.isStudentChat on the recipient id. It shows text, or an
 * image loaded with Picasso when the message has an attachment name. The constructor's list is
 * kept by reference and changed in place by the add, remove and clear methods, most of which
 * notify RecyclerView afterwards. A long press opens a PopupMenu through showMenu; copying is
 * handled here with the clipboard, while deletes and image taps are handed to the ChatListener.
 */
package com.telretix.app.mycourse.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.listener.ChatListener;
import com.telretix.app.response.chat.ChatData;
import com.telretix.app.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {
    /**
     * Used as the Context for inflating rows, building the PopupMenu, and reaching the clipboard
     * service and Toast.
     */
    private AppCompatActivity mContext;
    /**
     * Held by reference, with no copy made, so the caller and this adapter share one list; only
     * changes made through this adapter's methods notify RecyclerView.
     */
    private List<ChatData> mChatDataList;

    /**
     * Receives image taps through onTap and delete choices through onLongPressed; it is called
     * without a null check, so it must be non-null by the time those events fire.
     */
    private ChatListener chatListener;

    /**
     * Holds both the incoming and the outgoing views of one row layout. Binding sets the
     * visibility of every view on both sides because a rebound holder keeps whatever state its
     * previous message left.
     */
    static class ChatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView textChatIncoming;
        TextView textChatOutgoing;
        TextView textChatIncomingTime;
        TextView textChatOutgoingTime;
        CardView textChatOutgoingCard;
        ImageView textChatOutgoingImage;
        CardView textChatIncomingCard;
        ImageView textChatIncomingImage;

        public ChatViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.container);
            this.textChatIncoming = view.findViewById(R.id.tv_msg_received);
            this.textChatOutgoing = view.findViewById(R.id.tv_msg_sent);
            this.textChatIncomingTime = view.findViewById(R.id.tv_msg_received_time);
            this.textChatOutgoingTime = view.findViewById(R.id.tv_msg_sent_time);
            this.textChatOutgoingCard = view.findViewById(R.id.tv_msg_sent_card);
            this.textChatOutgoingImage = view.findViewById(R.id.tv_msg_sent_image);
            this.textChatIncomingCard = view.findViewById(R.id.tv_msg_received_card);
            this.textChatIncomingImage = view.findViewById(R.id.tv_msg_received_image);

        }
    }

    /**
     * A tap or menu action only works if chatListener is non-null; the list is not copied.
     */
    public ChatListAdapter(AppCompatActivity context, List<ChatData> datumList, ChatListener chatListener) {
        this.mContext = context;
        this.mChatDataList = datumList;
        this.chatListener = chatListener;
    }

    /**
     * Empties the shared list without notifying RecyclerView; clearAllList does the same and then
     * calls notifyDataSetChanged.
     */
    public void clearList() {
        this.mChatDataList.clear();
    }

    /**
     * Prepends a batch. The argument is reversed in place, so the caller's list is changed, and
     * then element i is inserted at index i. For example, existing [C] and batch [A, B] gives the
     * reversed batch [B, A] and a final list [B, A, C], with one notifyItemInserted per element.
     */
    public void addToChatList(List<ChatData> chatData) {
        Collections.reverse(chatData);
        for (int i = 0; i < chatData.size(); i++) {
            mChatDataList.add(i, chatData.get(i));
            notifyItemInserted(i);
        }
    }

    /**
     * Removes by equals(). Only the first match is removed, and an absent message leaves the list
     * unchanged. The whole list is redrawn in every case.
     */
    public void removeFromChatList(ChatData data) {
        mChatDataList.remove(data);
        notifyDataSetChanged();
    }


    /**
     * Appends one message at the end and notifies only that last index; for an empty list that
     * index is 0.
     */
    public void addToChatList(ChatData chatData) {
        mChatDataList.add(chatData);
        notifyItemInserted(mChatDataList.size() - 1);
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every view type inflates the same row layout. attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new ChatViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_list_row_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // A true result draws the message on the outgoing side and builds its menu with isStudent
        // true; false uses the incoming views and isStudent false.
        if (AppUtils.isStudentChat(mChatDataList.get(position).getToId())) {
            holder.textChatOutgoing.setVisibility(View.VISIBLE);
            holder.textChatIncoming.setVisibility(View.GONE);
            holder.textChatIncomingCard.setVisibility(View.GONE);
            holder.textChatIncomingImage.setVisibility(View.GONE);
            holder.textChatOutgoingTime.setVisibility(View.VISIBLE);
            holder.textChatIncomingTime.setVisibility(View.GONE);
            // The published value is shown exactly as returned, with no date formatting here.
            holder.textChatOutgoingTime.setText(mChatDataList.get(position).getPublished());
            // An empty attachment means a text message. Otherwise the attachment name is appended
            // to a fixed base URL and shown as an image, with the noimage drawable used if loading
            // fails.
            if (AppUtils.isEmpty(mChatDataList.get(position).getAttachment())) {
                holder.textChatOutgoing.setVisibility(View.VISIBLE);
                setLongPressed(holder.textChatOutgoing, mChatDataList.get(position), true);
                holder.textChatOutgoingCard.setVisibility(View.GONE);
                holder.textChatOutgoingImage.setVisibility(View.GONE);
                holder.textChatOutgoing.setBackgroundResource(R.drawable.ic_outgoing_normal);
                holder.textChatOutgoing.setText(mChatDataList.get(position).getComment());

            } else {
                holder.textChatOutgoing.setVisibility(View.GONE);
                holder.textChatOutgoingCard.setVisibility(View.VISIBLE);
                holder.textChatOutgoingImage.setVisibility(View.VISIBLE);
                // The long press goes on the image here rather than on the hidden text view, so
                // showMenu receives the attachment flag as true.
                setLongPressed(holder.textChatOutgoingImage, mChatDataList.get(position), true);
                Picasso.get().load("https://media.example/prod/images/chat/" + mChatDataList.get(position).getAttachment()).error(R.drawable.noimage).into(holder.textChatOutgoingImage);
                // Replaces any earlier click listener, so a tap on this image reports the URL of
                // the message now bound.
                setImageZoom(holder.textChatOutgoingImage, "https://media.example/prod/images/chat/" + mChatDataList.get(position).getAttachment());
            }

        } else {
            // Mirrors the outgoing branch with the sides swapped: the outgoing views are hidden
            // and the menu is built with isStudent false.
            holder.textChatOutgoing.setVisibility(View.GONE);
            holder.textChatOutgoingCard.setVisibility(View.GONE);
            holder.textChatOutgoingImage.setVisibility(View.GONE);
            holder.textChatIncoming.setVisibility(View.VISIBLE);
            holder.textChatOutgoingTime.setVisibility(View.GONE);
            holder.textChatIncomingTime.setVisibility(View.VISIBLE);
            holder.textChatIncomingTime.setText(mChatDataList.get(position).getPublished());
            if (AppUtils.isEmpty(mChatDataList.get(position).getAttachment())) {
                holder.textChatIncoming.setVisibility(View.VISIBLE);
                setLongPressed(holder.textChatIncoming, mChatDataList.get(position), false);
                holder.textChatIncomingCard.setVisibility(View.GONE);
                holder.textChatIncomingImage.setVisibility(View.GONE);
                holder.textChatIncoming.setBackgroundResource(R.drawable.ic_outgoing_normal);
                holder.textChatIncoming.setText(mChatDataList.get(position).getComment());
            } else {
                holder.textChatIncoming.setVisibility(View.GONE);
                holder.textChatIncomingCard.setVisibility(View.VISIBLE);
                holder.textChatIncomingImage.setVisibility(View.VISIBLE);
                setLongPressed(holder.textChatIncomingImage, mChatDataList.get(position), false);
                Picasso.get().load("https://media.example/prod/images/chat/" + mChatDataList.get(position).getAttachment()).error(R.drawable.noimage).into(holder.textChatIncomingImage);
                setImageZoom(holder.textChatIncomingImage, "https://media.example/prod/images/chat/" + mChatDataList.get(position).getAttachment());
            }

        }
    }

    /**
     * Unlike clearList, this redraws the list after emptying it.
     */
    public void clearAllList() {
        mChatDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null message clears the listener, so a rebound view cannot open the menu of an earlier
     * message. Returning true consumes the long press, so releasing it does not also tap the view.
     */
    private void setLongPressed(View textChat, ChatData chatData, boolean isStudent) {
        // A null message clears the listener instead of leaving one in place.
        if (chatData != null) {
            textChat.setOnLongClickListener(v -> {
                // The attachment flag is re-read from the message when the press happens, which
                // decides whether the delete-only menu is used.
                showMenu(textChat, chatData, isStudent, !AppUtils.isEmpty(chatData.getAttachment()));
                return true;
            });
        } else {
            textChat.setOnLongClickListener(null);
        }
    }

    /**
     * Image taps go straight to ChatListener.onTap with the full URL; nothing is shown or zoomed
     * here.
     */
    private void setImageZoom(ImageView imageView, String imageUrl) {

        imageView.setOnClickListener(v -> chatListener.onTap(imageView, imageUrl));


    }

    /**
     * Each position is reported as its own view type, so RecyclerView only reuses a holder for
     * that same position. onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so prepending messages shifts the id of every later message.
        return position;
    }

    @Override
    public int getItemCount() {
        return mChatDataList.size();
    }

    /**
     * Returns the backing list itself; changes made through it are not notified to RecyclerView.
     */
    public List<ChatData> getList() {
        return mChatDataList;
    }

    public void showMenu(View v, @NonNull ChatData chatData, boolean isStudent, boolean isImageAttachment) {
        PopupMenu popup = new PopupMenu(mContext, v);
        // copy_item puts the message comment on the clipboard as plain text and confirms with a
        // Toast. delete_item passes the message to ChatListener.onLongPressed. Returning true
        // marks the click as handled.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.copy_item:
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied text", chatData.getComment());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(mContext, "Text has been copied", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.delete_item:
                    chatListener.onLongPressed(chatData);
                    return true;
            }
            // Any other item id is left unhandled.
            return false;
        });


        // Image attachments get chat_menu_delete on both sides. Text gets chat_menu when isStudent
        // is true and chat_menu_copy otherwise.
        if (isStudent) {
            if (isImageAttachment) {
                popup.inflate(R.menu.chat_menu_delete);
            } else {
                popup.inflate(R.menu.chat_menu);
            }

        } else {
            if (isImageAttachment) {
                popup.inflate(R.menu.chat_menu_delete);
            } else {
                popup.inflate(R.menu.chat_menu_copy);
            }

        }

        // The menu is shown anchored to the pressed view.
        popup.show();

    }
}
