/*
 * RecyclerView adapter over a caller-owned list of TransationResponse rows, used both as a
 * horizontal strip and as a full list. Binding fills each card from its row, with fallbacks for
 * null values. The refund action appears only for status "success". Taps reach the listener with
 * the holder's current position. After a refund, changeStatus updates one row in place. Binding
 * the last row calls onBottomReached.
 */
package com.telretix.app.Subscription.Adopter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.Subscription.Model.TransationResponse;

import java.util.List;

/**
 * Transaction cards: what was bought, the date, the total and the status. A successful payment
 * offers a refund; a tap on the card opens its details.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder> {

    /**
     * Compared with the server's status without regard to case.
     */
    public static final String STATUS_SUCCESS = "success";
    /**
     * Set on the client by changeStatus. Its label comes from a string resource, not from the
     * capitalised raw status.
     */
    public static final String STATUS_REFUND_INITIATED = "refundinitiated";

    private final boolean isViewAll;
    private final FragmentActivity activity;
    private final List<TransationResponse> transationResponses;
    private final TransactionAdapterInterface mListener;

    /**
     * The list is kept by reference, so clearList and addToList change the caller's list too.
     * isViewAll gives full-width rows (view-all screen) instead of fixed-width cards.
     */
    public TransactionAdapter(boolean isViewAll, FragmentActivity activity, List<TransationResponse> transationResponses, TransactionAdapterInterface listener) {
        this.isViewAll = isViewAll;
        this.activity = activity;
        this.transationResponses = transationResponses;
        this.mListener = listener;
    }

    public void clearList() {
        transationResponses.clear();
        notifyDataSetChanged();
    }

    public void addToList(List<TransationResponse> list) {
        if (list != null) {
            transationResponses.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the status of the row at position, e.g. "refundinitiated" after a refund request.
     */
    public void changeStatus(Integer position, String status) {
        // Null or out-of-range positions are ignored; for example, position 5 in a 3-row list
        // changes nothing.
        if (position != null && position >= 0 && position < transationResponses.size()) {
            transationResponses.get(position).setStatus(status);
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public TransactionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction, parent, false);
        // Fixed-width cards only in a horizontal strip; a grid cell or a vertical list is filled.
        RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
        boolean strip = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        // Only a horizontal strip outside the view-all screen keeps the layout's width. For
        // example, a vertical list with isViewAll false still gets MATCH_PARENT.
        if (isViewAll || !strip) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionHolder holder, int position) {
        TransationResponse item = transationResponses.get(position);
        holder.txtTitle.setText(item.getItems() != null ? item.getItems() : "");
        holder.txtDate.setText(item.getCreatedAt() != null ? item.getCreatedAt() : "");
        // total is preferred over amount. With total null and amount "499" the card shows the
        // rupee symbol followed by 499; with both null the field is blank.
        String total = item.getTotal() != null ? item.getTotal() : item.getAmount();
        holder.txtAmount.setText(total != null ? activity.getString(R.string.rupee_symbol) + total : "");
        holder.txtStatus.setText(statusLabel(item.getStatus()));

        // The listener is set or cleared in both branches because holders are recycled; otherwise
        // a refund listener left from an earlier bind could fire on a row that is not a success.
        if (STATUS_SUCCESS.equalsIgnoreCase(item.getStatus())) {
            holder.txtRefund.setVisibility(View.VISIBLE);
            holder.txtRefund.setOnClickListener(v -> {
                // The position is read at tap time rather than taken from the bind, so rows
                // inserted or removed since binding don't redirect the tap.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onRefundClick(pos, transationResponses.get(pos).getId());
                }
            });
        } else {
            holder.txtRefund.setVisibility(View.GONE);
            holder.txtRefund.setOnClickListener(null);
        }

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || mListener == null) {
                return;
            }
            TransationResponse t = transationResponses.get(pos);
            mListener.onCardClick(pos, t.getItems(), t.getAmount(), t.getTax(), t.getDiscount(), t.getTotal());
        });

        // This fires every time the last row is bound, rebinds included, so the listener has to
        // tolerate repeated calls.
        if (position == transationResponses.size() - 1 && mListener != null) {
            mListener.onBottomReached();
        }
    }

    private String statusLabel(String status) {
        if (status == null) {
            return "";
        }
        if (STATUS_REFUND_INITIATED.equalsIgnoreCase(status)) {
            return activity.getString(R.string.label_refund_initiated);
        }
        // Other statuses are shown with only their first letter upper-cased, e.g. "pending"
        // becomes "Pending".
        return status.substring(0, 1).toUpperCase() + status.substring(1);
    }

    @Override
    public int getItemCount() {
        return transationResponses.size();
    }

    static class TransactionHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtDate, txtAmount, txtStatus, txtRefund;

        TransactionHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_transaction_title);
            txtDate = itemView.findViewById(R.id.txt_transaction_date);
            txtAmount = itemView.findViewById(R.id.txt_transaction_amount);
            txtStatus = itemView.findViewById(R.id.txt_transaction_status);
            txtRefund = itemView.findViewById(R.id.txt_transaction_refund);
        }
    }

    /**
     * Implemented by the screen hosting the list; every click is passed on with the row's
     * position.
     */
    public interface TransactionAdapterInterface {
        void onCardClick(Integer position, String courses, String amount, String tax, String discount, String total);

        void onRefundClick(int position, Integer orderId);

        void onBottomReached();
    }
}
