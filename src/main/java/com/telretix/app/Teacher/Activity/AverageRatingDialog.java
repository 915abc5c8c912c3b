/*
 * Shows a cancelable, title-less popup with overall, course, mock and ebook ratings, each on a
 * star bar and as a number. showDialog creates a new inner Dialog on every call and shows it, so
 * the enclosing Dialog is never displayed itself. Each rating arrives as a numeric string and is
 * parsed twice: once as a float for the bar, once as a double for the label.
 */
package com.telretix.app.Teacher.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telretix.app.R;

import java.text.DecimalFormat;

public class AverageRatingDialog extends Dialog {

    private Context context;
    /**
     * Holds the most recently built popup, so the OK button's listener can dismiss it.
     */
    private Dialog dialog;

    public AverageRatingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each argument must be numeric text, because non-numeric text makes parsing throw
     * NumberFormatException.
     */
    public void showDialog(String overAllRating, String courseRating, String mockRating, String ebookRating) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.lo_author_overall_rating);
        dialog.show();

        RatingBar rbOverallRating = dialog.findViewById(R.id.rb_over_all_rating);
        RatingBar rbCourseRating = dialog.findViewById(R.id.rb_course_rating);
        RatingBar rbMockRating = dialog.findViewById(R.id.rb_mock_rating);
        RatingBar rbEbookRating = dialog.findViewById(R.id.rb_ebook_rating);

        rbOverallRating.setRating(Float.parseFloat(overAllRating));
        rbCourseRating.setRating(Float.parseFloat(courseRating));
        rbMockRating.setRating(Float.parseFloat(mockRating));
        rbEbookRating.setRating(Float.parseFloat(ebookRating));

        TextView txtRbOverallCount = dialog.findViewById(R.id.txt_over_all_rb_count);
        TextView txtCourseRatingCount = dialog.findViewById(R.id.txt_course_rating_count);
        TextView txtMockTestRatingCount = dialog.findViewById(R.id.txt_mock_rating_count);
        TextView txtEbookRatingCount = dialog.findViewById(R.id.txt_ebook_rating_count);

        // The "#.#" pattern keeps at most one decimal and drops a trailing zero, so "3.0" shows as
        // "3" and "4.67" as "4.7".
        txtRbOverallCount.setText(new DecimalFormat("#.#").format(Double.parseDouble(overAllRating)));
        txtCourseRatingCount.setText(new DecimalFormat("#.#").format(Double.parseDouble(courseRating)));
        txtMockTestRatingCount.setText(new DecimalFormat("#.#").format(Double.parseDouble(mockRating)));
        txtEbookRatingCount.setText(new DecimalFormat("#.#").format(Double.parseDouble(ebookRating)));

        TextView txtOk = dialog.findViewById(R.id.btn_ok);
        txtOk.setOnClickListener((v) -> dialog.dismiss());
        // Stretches the shown window to full screen width while its height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
}
