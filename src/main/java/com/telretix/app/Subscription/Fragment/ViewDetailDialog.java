/*
 * Shows one transaction's courses, amount, tax, discount and total in a popup with a done button.
 * The constructor only stores the values. showDialog builds a separate Dialog from the stored
 * context on every call, fills it and shows it, so setCaption takes effect only if it is called
 * before showDialog.
 */
package com.telretix.app.Subscription.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telretix.app.R;

public class ViewDetailDialog extends Dialog {
    private Dialog dialog;
    private String courses,amount,tax,discount,total;
    /**
     * Null unless setCaption has run, and while it is null the layout's own caption text is kept.
     */
    private String txt_caption_str = null;
    private Context context;
    private Integer position;

    public ViewDetailDialog(Context context, Integer position, String courses, String amount, String tax,String discount,String total) {
        super(context);
        this.context=context;
        this.courses=courses;
        this.amount=amount;
        this.tax=tax;
        this.discount=discount;
        this.total=total;
    }

    /**
     * true selects the mock test caption and false the ebook caption.
     */
    public void setCaption(boolean isMockTest) {
        if (isMockTest)
            txt_caption_str = "Mock Test Package";
        else
            txt_caption_str = "Ebook Package";
    }

    public void showDialog(){

        // Each call makes a new Dialog, so calling it twice shows two popups.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.transatition_detail_dialog);
        Button ok = dialog.findViewById(R.id.done);
        TextView caption = dialog.findViewById(R.id.Courses);
        TextView txt_courses = dialog.findViewById(R.id.tv_courses);
        TextView txt_amount = dialog.findViewById(R.id.tv_amount);
        TextView txt_tax = dialog.findViewById(R.id.tv_tax);
        TextView txt_discount = dialog.findViewById(R.id.tv_discount);
        TextView txt_total = dialog.findViewById(R.id.tv_total);

        if (txt_caption_str != null) {
            caption.setText(txt_caption_str);
        }

        // A null value leaves that field's layout text in place. Non-null money values get the
        // rupee symbol in front; for example, amount "250" shows as the symbol followed by 250.
        if(courses!=null)
        {
            txt_courses.setText(courses);

        }
        if(amount!=null)
        {
            txt_amount.setText(context.getString(R.string.rupee_symbol)+ amount);
        }
        if(tax!=null)
        {
            txt_tax.setText(context.getString(R.string.rupee_symbol)+ tax);
        }
        if(discount!=null)
        {
            txt_discount.setText(context.getString(R.string.rupee_symbol)+ discount);
        }
        if(total!=null)
        {
            txt_total.setText(context.getString(R.string.rupee_symbol)+ total);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Applied after show(): the popup stretches to the full width while its height follows the
        // content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }
}
