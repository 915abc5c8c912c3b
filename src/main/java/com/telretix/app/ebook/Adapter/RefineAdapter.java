/*
 * RecyclerView adapter over a list the caller owns. It draws each RefineModel's name and selected
 * flag, and on a tap only reports the position to the listener, leaving the selection to the
 * screen. updateList writes into that same list object and redraws just one row, so caller and
 * adapter share the list's state. The row and its radio button share one click listener, so
 * tapping either gives the same callback.
 */
package com.telretix.app.ebook.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.ebook.Model.RefineModel;

import java.util.List;

/**
 * The refine popup's entries (Free, Paid, Wishlist, All); the selected one is checked. A tap
 * reports the entry's position; the screen then marks the new and old entries via updateList.
 */
public class RefineAdapter extends RecyclerView.Adapter<RefineAdapter.RefineHolder> {

    private final Activity activity;
    /**
     * The caller's list itself, not a copy, so outside changes are seen on the next bind.
     */
    private final List<RefineModel> refineModelList;
    private final onRefineChangeListener mListener;

    public RefineAdapter(Activity activity, List<RefineModel> refineModelList, onRefineChangeListener listener) {
        this.activity = activity;
        this.refineModelList = refineModelList;
        this.mListener = listener;
    }

    /**
     * Puts the model at position and redraws that row.
     */
    public void updateList(int position, RefineModel refineModel) {
        // Positions out of range are ignored without error, for example position 4 in a four-entry
        // list.
        if (position >= 0 && position < refineModelList.size()) {
            refineModelList.set(position, refineModel);
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public RefineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RefineHolder(LayoutInflater.from(activity).inflate(R.layout.row_refine_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RefineHolder holder, int position) {
        RefineModel refineModel = refineModelList.get(position);
        holder.txtName.setText(refineModel.getName());
        holder.rbSelected.setChecked(refineModel.isSelected());
        // Reads the position at click time rather than the bound one, since rows can shift after
        // binding without being rebound.
        View.OnClickListener clickListener = v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION occurs while a row is being removed or before a data change is laid out;
            // such taps are dropped. With a null listener, taps do nothing.
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onRefineChanged(pos);
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        // Tapping the button checks it at once. The model decides what stays checked when the row
        // is next redrawn.
        holder.rbSelected.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return refineModelList.size();
    }

    /**
     * Looks the views up once per holder and reuses them on every bind.
     */
    static class RefineHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        RadioButton rbSelected;

        RefineHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_refine_name);
            rbSelected = itemView.findViewById(R.id.rb_refine_selected);
        }
    }

    /**
     * select_pos is the adapter position at the moment of the tap.
     */
    public interface onRefineChangeListener {
        void onRefineChanged(int select_pos);
    }
}
