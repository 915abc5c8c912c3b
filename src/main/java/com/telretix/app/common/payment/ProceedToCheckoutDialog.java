/*
 * Shows a checkout summary popup with a title and rupee-prefixed amount, tax, discount and total,
 * and reports a checkout tap to a listener. The constructor only stores these values. showDialog
 * then inflates lo_proceed_chk_out into a new Dialog on the stored context, fills the views and
 * shows it, so nothing appears until showDialog is called.
 */
package com.telretix.app.common.payment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretix.app.R;

public class ProceedToCheckoutDialog extends Dialog {


    private String title;
    private String amount;
    private String tax;
    private String discount;
    private String total;
    private String txt_caption_str = null;

    private Context context;
    private Dialog dialog;
    private DialogInterfaceListener mListener;
    private Integer position;

    /**
     * Any of title, amount, tax, discount or total may be null, and showDialog then leaves that
     * view's layout text unchanged; mListener is called on checkout without a null check.
     */
    public ProceedToCheckoutDialog(Context context, String title, String amount, String tax, String discount, String total, DialogInterfaceListener mListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.amount = amount;
        this.tax = tax;
        this.discount = discount;
        this.mListener = mListener;
        this.total = total;
    }


    public void showDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside taps cannot close it, so the shown code closes it only from the
        // checkout button or the cancel image.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.lo_proceed_chk_out);

        TextView btnCheckOut = dialog.findViewById(R.id.btn_chk_out);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        ImageView imgCancel = dialog.findViewById(R.id.img_cancel);
        TextView tvAmount = dialog.findViewById(R.id.tv_amount);
        TextView tvTax = dialog.findViewById(R.id.tv_tax);
        TextView tvDiscount = dialog.findViewById(R.id.tv_discount);
        TextView tvTotal = dialog.findViewById(R.id.tv_total);

        if (title != null) {
            tvTitle.setText(title);
        }

        if (amount != null) {
            // Values are shown exactly as passed after the rupee symbol string, e.g. amount
            // "499.00" displays as the symbol followed by 499.00, with no number formatting.
            tvAmount.setText(context.getString(R.string.rupee_symbol) + amount);
        }
        if (tax != null) {
            tvTax.setText(context.getString(R.string.rupee_symbol) + tax);
        }
        if (discount != null) {
            tvDiscount.setText(context.getString(R.string.rupee_symbol) + discount);
        }
        if (total != null) {
            tvTotal.setText(context.getString(R.string.rupee_symbol) + total);
        }

        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still on screen.
                mListener.onCheckOutClicked();
                dialog.dismiss();
            }
        });

        // The cancel image only dismisses the dialog and calls no listener method.
        imgCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        // Sized after show() so the full-width, content-height window layout is applied to the
        // now-created window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * onCheckOutClicked is called by showDialog's checkout button handler.
     */
    public interface DialogInterfaceListener {
        void onCheckOutClicked();

        void onCancelClicked();
    }
}
