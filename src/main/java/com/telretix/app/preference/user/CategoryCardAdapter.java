/*
 * Shows a list of categories as cards and tracks which ones the user has ticked. The screen hands
 * in the full list with setCategories, which also drops every earlier tick. Each card tap flips
 * that category in or out of the ticked list, rebinds that one row and reports the new ticked
 * count to the listener. The screen reads the picks with getCheckedCategories. Ticks live only in
 * this adapter and are kept in the order they were made.
 */
package com.telretix.app.preference.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.filter.FilterCategoryBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Category cards that the user ticks; a tap anywhere on a card toggles it.
 */
public class CategoryCardAdapter extends RecyclerView.Adapter<CategoryCardAdapter.CategoryViewHolder> {

    /**
     * Called after every toggle with the number of ticked cards, which can be zero.
     */
    public interface OnCategoryCheckedListener {
        void onCategoryChecked(int checkedCount);
    }

    private final Context mContext;
    private final OnCategoryCheckedListener mListener;
    private final List<FilterCategoryBaseModel> mCategories = new ArrayList<>();
    /**
     * Ticked categories in tap order. Membership is tested with contains and remove, so it depends
     * on how FilterCategoryBaseModel defines equals.
     */
    private final List<FilterCategoryBaseModel> mChecked = new ArrayList<>();

    public CategoryCardAdapter(Context context, OnCategoryCheckedListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void setCategories(List<FilterCategoryBaseModel> categories) {
        mCategories.clear();
        mCategories.addAll(categories);
        // Ticks from an earlier list are cleared so they cannot refer to categories that are no
        // longer shown.
        mChecked.clear();
        notifyDataSetChanged();
    }

    public List<FilterCategoryBaseModel> getCheckedCategories() {
        // Returns a copy, so the caller cannot change the adapter's tick state through it.
        return new ArrayList<>(mChecked);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_category_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        FilterCategoryBaseModel category = mCategories.get(position);
        holder.txtName.setText(category.getValue());
        // The box and the background are set on every bind because a recycled view still shows the
        // state of the row it held before.
        boolean checked = mChecked.contains(category);
        holder.checkBox.setChecked(checked);
        holder.cardView.setCardBackgroundColor(mContext.getResources().getColor(checked ? R.color.category_card_checked : R.color.category_card_unchecked));
        holder.cardView.setOnClickListener(v -> {
            if (mChecked.contains(category)) {
                mChecked.remove(category);
            } else {
                mChecked.add(category);
            }
            // Uses the holder's current position rather than the bound position, which can be
            // stale after the list changes.
            notifyItemChanged(holder.getAdapterPosition());
            // Reported after the change, so a count of 0 means the last tick was just removed.
            mListener.onCategoryChecked(mChecked.size());
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final CardView cardView;
        final TextView txtName;
        final CheckBox checkBox;

        CategoryViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_category);
            txtName = itemView.findViewById(R.id.txt_category_name);
            checkBox = itemView.findViewById(R.id.chk_category);
            // The card handles the tap, so the box only shows the state.
            checkBox.setClickable(false);
        }
    }
}
