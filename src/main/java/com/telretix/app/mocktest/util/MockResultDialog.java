/*
 * Shows a dialog with a mock test's name, score, rank, percentile and time taken, plus a share
 * button that captures the score card as a PNG and sends it through a share intent. showDialog
 * stores the isSocial and isWhatsapp flags that takeSS reads later, and it creates the inner
 * dialog that takeSS dismisses, so showDialog must run first. The class extends Dialog but shows a
 * separate Dialog built from the same context, not itself. The image goes from an external cache
 * file to a FileProvider content URI and then to a chooser.
 */
package com.telretix.app.mocktest.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.telretix.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

public class MockResultDialog extends android.app.Dialog {

    private Dialog dialog;
    private Context scrn_context;
    private boolean isSocial;
    private boolean isWhatsapp;

    public MockResultDialog(Context scrn_context) {
        super(scrn_context);
        this.scrn_context = scrn_context;
    }

    public void showDialog(boolean isSocial,
                           boolean isWhatsapp,
                           final String title,
                           final String score,
                           final String total_score,
                           final String rank,
                           final String totalRaank,
                           final String percentage,
                           final String timetaken) {


        this.isSocial = isSocial;
        this.isWhatsapp = isWhatsapp;

        dialog = new Dialog(scrn_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Inflated with a null parent, so the root's own layout params are not applied; the window
        // size is set at the end of this method instead.
        View view_dialog = LayoutInflater.from(scrn_context).inflate(R.layout.lo_result_share_dlg, null);

        TextView share_btn = view_dialog.findViewById(R.id.txt_share);
        TextView txt_score = view_dialog.findViewById(R.id.txt_dlg_mark_obtained);
        TextView txt_total_score = view_dialog.findViewById(R.id.txt_dlg_total_mark);
        TextView txt_rank = view_dialog.findViewById(R.id.txt_dlg_rank_obtained);
        TextView txt_total_rank = view_dialog.findViewById(R.id.txt_dlg_over_all_rank);
        TextView txt_percentage = view_dialog.findViewById(R.id.txt_dlg_percentile_val);
        TextView txt_time_taken = view_dialog.findViewById(R.id.txt_dlg_time_taken_val);
        TextView txt_mockTestName = view_dialog.findViewById(R.id.txt_mockTestName);
        ConstraintLayout card_contr = view_dialog.findViewById(R.id.overallDataLayput);

        txt_score.setText(score);
        txt_mockTestName.setText("MockTest : " + title);
        txt_total_score.setText("/" + total_score);
        txt_rank.setText(rank);
        txt_total_rank.setText("/" + totalRaank);
        txt_percentage.setText(percentage);
        // timetaken is parsed as whole seconds, e.g. "3725" shows "01 h 02 m 05 s"; a null or
        // non-numeric string throws NumberFormatException here, before the dialog is shown.
        txt_time_taken.setText(TimeUtil.humanReadableSeconds(Integer.parseInt(timetaken)));

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button is hidden before the capture, and nothing in this class shows
                // it again.
                share_btn.setVisibility(View.GONE);
                takeSS(card_contr, title, score, total_score, rank, totalRaank, percentage, timetaken);
            }
        });

        //set the layout of the dialog
        dialog.setContentView(view_dialog);
        dialog.show();
        // Called after show() so the full-width, content-height size applies to the window that is
        // now shown.
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

    }

    private Bitmap takeSS(View v,
                          String title,
                          String score,
                          String total_score,
                          String rank,
                          String totalRaank,
                          String percentage,
                          String timetaken) {
        String now = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date()).toString();
        String path = null;
        Bitmap bitmap = null;

        try {
            // The external cache can be null when shared storage is unavailable; path then stays
            // null, new File(path) below throws, and the catch returns null without sharing or
            // dismissing.
            File cacheDir = scrn_context.getExternalCacheDir();
            if (cacheDir != null) {
                // The millisecond timestamp gives each share its own file; the Uri is used only to
                // get its path.
                Uri fileUri = Uri.fromFile(new File(cacheDir.getPath(), "MT_" + System.currentTimeMillis() + ".png"));
                path = fileUri.getPath();
            }
            // The drawing cache is enabled only long enough for createBitmap to copy it, so the
            // bitmap is kept after the cache is turned off.
            v.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            File imageFile = new File(path);
            FileOutputStream oStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
            String shareBody = imageFile.getPath();

            Bitmap icon = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            // The image goes out as a content URI of the app's FileProvider, which receiving apps
            // may read with the read grant that each share intent carries.
            Uri uri = FileProvider.getUriForFile(scrn_context, scrn_context.getPackageName() + ".provider", imageFile);

            // There are three outcomes: isSocial false opens a generic chooser with text and
            // image; isSocial and isWhatsapp both true target one app; isSocial true with
            // isWhatsapp false shares nothing but still dismisses the dialog.
            if (isSocial) {
                if (isWhatsapp) {
                    boolean isInstalled = false;
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    if (uri != null) {
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Lists the activities that accept this send intent. The first whose package
                    // name contains either listed name is pinned with setPackage, so the chooser
                    // shows only that app; without a match, a toast is shown instead.
                    List<ResolveInfo> resInfos = scrn_context.getPackageManager().queryIntentActivities(shareIntent, 0);
                    if (!resInfos.isEmpty()) {
                        for (ResolveInfo resInfo : resInfos) {
                            String packageName = resInfo.activityInfo.packageName;
                            if (packageName.toLowerCase().contains("com.facebook.katana") || packageName.toLowerCase().contains("com.facebook.lite")) {
                                shareIntent.setPackage(packageName);
                                isInstalled = true;
                                break;
                            }
                        }
                    }

                    if (isInstalled) {
                        scrn_context.startActivity(Intent.createChooser(shareIntent, "Share Image!"));
                    } else {
                        Toast.makeText(scrn_context, "WhatsApp is not installed in this device", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey,\n    I scored:" + score + "/" + total_score + " and ranked: " + rank + "/" + totalRaank + " in the Mock Test :" + title
                        + "\nCan you beat my score?\n\n Attempt this test on the Sample Learning App : \nhttps://play.google.com/store/apps/details?id=com.example.samplelearning");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the chosen app read the FileProvider URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                scrn_context.startActivity(Intent.createChooser(shareIntent, "Share"));
            }

            // Reached only after a share starts; any earlier failure skips it, leaving the dialog
            // open with its share button hidden.
            dialog.dismiss();
            return icon;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
