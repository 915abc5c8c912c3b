/*
 * Binds one home section's item list to image-and-title cards, building each image URL from the
 * section type passed in at construction. The adapter holds the caller's list as given and reads
 * it on every bind, so changes to that list need the caller to notify the adapter. A tap on a card
 * hands the bound item to the listener.
 */
package com.telretix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telretix.app.R;
import com.telretix.app.home.Model.HomeSectionItem;
import com.telretix.app.network.NetworkConstants;

import java.util.List;

/**
 * The items of one home section as cards with an image and a title. An image that is a file name
 * is loaded from the media host's folder for the section's type.
 */
public class HomeSectionItemAdapter extends RecyclerView.Adapter<HomeSectionItemAdapter.ItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(HomeSectionItem item);
    }

    /**
     * The section type decides only which media folder a bare file name is joined to.
     */
    private final Context mContext;
    private final String mType;
    /**
     * Held as given, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private final List<HomeSectionItem> mItems;
    private final OnItemClickListener mListener;

    public HomeSectionItemAdapter(Context context, String type, List<HomeSectionItem> items, OnItemClickListener listener) {
        this.mContext = context;
        this.mType = type;
        this.mItems = items;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_home_section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        HomeSectionItem item = mItems.get(position);
        holder.txtTitle.setText(item.getTitle());
        String image = item.getImage();
        // A null or empty image still binds, but shows the placeholder and makes no Glide request.
        if (image != null && !image.isEmpty()) {
            // Any value starting with "http" (which includes "https") is used as is. Otherwise,
            // for example, image "a.png" in a section typed "Quiz" becomes NetworkConstants.QUIZ +
            // "a.png", matched without regard to case; any other type uses COURSES_IMG_BASE_URL.
            String url = image.startsWith("http") ? image
                    : ("quiz".equalsIgnoreCase(mType) ? NetworkConstants.QUIZ : NetworkConstants.COURSES_IMG_BASE_URL) + image;
            Glide.with(mContext).load(url).placeholder(R.drawable.ic_home_item_placeholder).into(holder.imgItem);
        } else {
            holder.imgItem.setImageResource(R.drawable.ic_home_item_placeholder);
        }
        // The listener is set again on every bind, so a recycled card reports the item it now
        // shows rather than the one it first held.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Caches the two views so each bind avoids calling findViewById; the row layout must contain
     * img_item and txt_item_title.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgItem;
        final TextView txtTitle;

        ItemViewHolder(View itemView) {
            super(itemView);
            imgItem = itemView.findViewById(R.id.img_item);
            txtTitle = itemView.findViewById(R.id.txt_item_title);
        }
    }
}
