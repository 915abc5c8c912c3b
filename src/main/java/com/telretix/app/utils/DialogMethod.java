/*
 * Shows a non-cancellable confirmation dialog whose positive button runs a callback; the shorter
 * overload has only that button.
 */
package com.telretix.app.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to confirm something in a dialog; the listener runs when the positive button is
 * pressed.
 */
public class DialogMethod {

    public static void askUserFor(Context context, String title, String message, String positiveText,
                                  AsyncListener<Void> onPositive) {
        askUserFor(context, title, message, positiveText, null, onPositive);
    }

    public static void askUserFor(Context context, String title, String message, String positiveText,
                                  String negativeText, AsyncListener<Void> onPositive) {
        // Not cancellable, so only the buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    // The dialog is closed before the callback runs.
                    dialog.dismiss();
                    if (onPositive != null) {
                        // The result type is Void, so null is passed.
                        onPositive.onResponse(null);
                    }
                });
        // Without negative text the positive button is the only way to close the dialog.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }
}
