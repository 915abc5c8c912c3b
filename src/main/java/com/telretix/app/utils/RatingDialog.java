/*
 * Shows a rating popup where the user picks a star value and may type a comment, then sends both
 * to the server as a course rating or a package rating, chosen by the type string. showDialog
 * builds the window and wires its buttons. The rating bar listener keeps the latest value in a
 * field, and the submit handler reads that field, so submit sees whatever the user last set.
 * call_submit_rating picks the endpoint and enqueues the request; on a 200 or 201 reply it shows
 * the server message, closes the window and notifies the listener. The popup that appears is the
 * inner Dialog created in showDialog, not this object itself.
 */
package com.telretix.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.login.CommonBaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingDialog extends Dialog {
    private Context context;
    private Dialog dialog;
    private Integer position;
    /**
     * Holds the last star value reported by the rating bar. It starts at 0.0, so tapping submit
     * before touching the bar is stopped by the below-1 check.
     */
    private Double user_rated_val = 0.0;
    private String txt_caption_str = null;
    /**
     * Receives onSubmitSuccess only after a 200 or 201 reply. It is called without a null check,
     * so a listener must be supplied whenever a submit can succeed.
     */
    private RatingDialogInterface mListener;
    public interface RatingDialogInterface {
        void onSubmitSuccess();
    }

    public RatingDialog(Context context, RatingDialogInterface listener) {
        super(context);
        this.context = context;
        this.mListener = listener;
    }

    public void setCaption(boolean isMockTest) {
        if (isMockTest) {
            txt_caption_str = "Mock Test Package";
        } else {
            txt_caption_str = "Ebook Package";
        }
    }

    public void showDialog(String type_id, String type) {
        // A new Dialog is made on every call and stored in the field, so the dismiss calls in the
        // click listeners and the network callback act on the most recently shown one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.lo_rating_dialog, null);
        dialog.setContentView(view);
        dialog.show();

        RatingBar rating_bar = view.findViewById(R.id.rb_author);
        EditText edt_comments = view.findViewById(R.id.edit_comments);
        TextView txt_submit = view.findViewById(R.id.txtSubmit);
        ImageView close_dialog = view.findViewById(R.id.close_dialog);
        TextView txt_remind_me = view.findViewById(R.id.txt_remind_me);
        TextView rating_title = view.findViewById(R.id.rating_title);
        TextView txt_review = view.findViewById(R.id.txt_review);

        // Any type other than "course" keeps the title from the layout; equals throws
        // NullPointerException if type is null.
        if (type.equals("course")) {
            rating_title.setText("Please review this course");
        }

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values below 1 are rejected: a value of 0.5 shows the toast, while 1.0 goes on
                // to submit.
                if (user_rated_val < 1) {
                    Toast.makeText(context, "Please give your rating", Toast.LENGTH_SHORT).show();
                } else {
                    // The rating is sent as text, so a bar value of 3.5 becomes "3.5" and 4
                    // becomes "4.0".
                    call_submit_rating(type_id, type, edt_comments.getText().toString(), String.valueOf(user_rated_val));
                }
            }
        });

        txt_remind_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so changes made in code also update the stored value; a
                // float of 3.5f becomes the Double 3.5.
                user_rated_val = Double.valueOf(rating);
            }
        });

        // This runs after show() and makes the window span the full width, with its height fitting
        // the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Context must be an Activity because it is cast for the progress dialog. With no network,
     * nothing is sent and no message is shown.
     */
    public void call_submit_rating(String type_id, String type, String comments, String rating) {
        if (NetworkUtil.checkNetworkStatus(context)) {
            PathshalaApplication.getInstance().showProgressDialog((Activity) context);
            CommunicationManager communicationManager = CommunicationManager.getInstance();
            Call<CommonBaseResponse> call;
            // "course" uses the course endpoint and any other type uses the package endpoint; both
            // receive id, type, rating and comments in that order.
            if (type.equals("course")) {
                call = communicationManager.call_course_rating(type_id, type, rating, comments);
            } else {
                call = communicationManager.call_package_rating(type_id, type, rating, comments);
            }
            if (call != null) {
                call.enqueue(new Callback<CommonBaseResponse>() {
                    @Override
                    public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                        // The progress dialog is dismissed before the status is checked, so it
                        // closes on every reply, including non-2xx codes.
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        // Only 200 and 201 count as success. Any other code leaves the popup open
                        // and does not call the listener.
                        if (response.code() == 200 || response.code() == 201) {
                            CommonBaseResponse commonResponse = response.body();
                            if (commonResponse != null) {
                                // Course replies carry the message in a nested response object,
                                // while package replies carry it at the top level. A null body
                                // skips the toast but still closes the popup and notifies the
                                // listener.
                                if (type.equals("course")) {
                                    if (commonResponse.getResponse() != null) {
                                        Toast.makeText(context, commonResponse.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            dialog.dismiss();
                            mListener.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // On a transport or parse failure the popup stays open, so the user can
                        // submit again after the generic message.
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Toast.makeText(context, context.getString(R.string.label_something_went_wrong), Toast.LENGTH_SHORT).show();
                        Log.d("response", "onFailure: " + t.getMessage());
                    }

                });

            }
        }
    }

}
