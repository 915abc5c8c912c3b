/*
 * Shows a checkout summary for an ebook or mock-test package: a caption picked by type, then the
 * title, amount, tax, discount and total, with each price prefixed by the rupee_symbol string. The
 * constructor only stores values, and showDialog builds a fresh inner Dialog on each call. The
 * checkout button notifies the listener and dismisses; the close icon only dismisses.
 */
package com.telretix.app.mocktest.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telretix.app.R;

public class ProceedToCheckoutDialog extends Dialog {

    private Dialog dialog;
    private Context context;
    private String txt_caption_str = null;
    private Integer position;
    private ProceedToCheckoutDialog.DialogInterfaceListener mListener;
    private String total;

    /**
     * type must be non-null because showDialog calls equals on it. The other strings may be null,
     * and then their views keep whatever text the layout gives them.
     */
    public ProceedToCheckoutDialog(String type, Context context, String title, String amount, String tax, String discount, String total, ProceedToCheckoutDialog.DialogInterfaceListener mListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.amount = amount;
        this.tax = tax;
        this.Type = type;
        this.discount = discount;
        this.mListener = mListener;
        this.total = total;

    }

    private String title;
    private String amount;
    private String tax;
    private String Type;
    private String discount;


    public void showDialog() {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close it; only the checkout button and the close
        // icon do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.lo_proceed_chk_out);

        TextView btn = dialog.findViewById(R.id.btn_chk_out);
        TextView txt_caption = dialog.findViewById(R.id.tv_caption);
        TextView txt_title = dialog.findViewById(R.id.tv_title);
        ImageView img_cancel = dialog.findViewById(R.id.img_cancel);
        TextView txt_amount = dialog.findViewById(R.id.tv_amount);
        TextView txt_tax = dialog.findViewById(R.id.tv_tax);
        TextView txt_tax_name = dialog.findViewById(R.id.tax);
        TextView txt_discount = dialog.findViewById(R.id.tv_discount);
        TextView txt_total = dialog.findViewById(R.id.tv_total);

        txt_tax_name.setText("tax");

        // Any type other than ebook or package leaves the caption as laid out.
        if (Type.equals("ebook")) {
            txt_caption.setText("Ebook Package");
        } else if (Type.equals("package")) {
            txt_caption.setText("Mock Test Package");
        }

        if (title != null) {
            txt_title.setText(" : " + title);
        }

        if (amount != null) {
            // e.g. amount "499" shows " : ", then the rupee_symbol string, then "499".
            txt_amount.setText(" : " + context.getString(R.string.rupee_symbol) + amount);
        }

        if (tax != null) {
            txt_tax.setText(" : " + context.getString(R.string.rupee_symbol) + tax);
        }

        if (discount != null) {
            txt_discount.setText(" : " + context.getString(R.string.rupee_symbol) + discount);
        }

        if (total != null) {
            txt_total.setText(" : " + context.getString(R.string.rupee_symbol) + total);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so it sees the dialog still open; if it
                // throws, the dialog stays up.
                mListener.onCheckOutClicked();
                dialog.dismiss();
            }
        });

        img_cancel.setOnClickListener((v) -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

    }

    public interface DialogInterfaceListener {
        void onCheckOutClicked();

        void onCancelClicked();
    }

}
