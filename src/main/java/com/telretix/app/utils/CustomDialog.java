/*
 * Builds an AlertDialog from resource ids and shows it, replacing any dialog this instance showed
 * before. Button presses reach the screen only when the Context passed in implements
 * OnDialogActionListener, and the request id lets one screen tell its dialogs apart.
 */
package com.telretix.app.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with a title, an optional icon and up to three buttons. The OK and Cancel
 * buttons report back to the hosting screen through {@link OnDialogActionListener} with the
 * request id the dialog was shown for.
 */
public class CustomDialog {

    /** Implemented by the screens that show a CustomDialog. */
    public interface OnDialogActionListener {
        void actionOnOK(int requestId);

        void actionOnCancel(int requestId);
    }

    private final Context context;
    /**
     * The dialog shown last; kept so the next call can close it first.
     */
    private AlertDialog dialog;

    public CustomDialog(Context context) {
        this.context = context;
    }

    /**
     * @param iconResId     icon drawable, 0 for none
     * @param titleResId    title string, -1 or 0 for none
     * @param message       the text shown
     * @param okResId       text of the OK button, -1 for none
     * @param cancelResId   text of the Cancel button, -1 for none
     * @param requestId     handed back to the listener
     * @param neutralResId  text of a button that only closes the dialog, -1 for none
     */
    public void showDialogCustom(int iconResId, int titleResId, String message, int okResId, int cancelResId,
                                 final int requestId, int neutralResId) {
        // Closes a previous dialog of this instance that is still showing, so two never stack.
        dismiss();
        // Taken from the context rather than passed in; when the context does not implement the
        // interface, OK and Cancel only close the dialog.
        final OnDialogActionListener listener =
                context instanceof OnDialogActionListener ? (OnDialogActionListener) context : null;
        // Not cancellable, so the back key and taps outside do not close it; only the buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false);
        // Every id is checked with > 0, so both 0 and -1 mean leave it out.
        if (iconResId > 0) {
            builder.setIcon(iconResId);
        }
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }
        if (okResId > 0) {
            builder.setPositiveButton(okResId, (d, which) -> {
                if (listener != null) {
                    listener.actionOnOK(requestId);
                }
            });
        }
        if (cancelResId > 0) {
            builder.setNegativeButton(cancelResId, (d, which) -> {
                if (listener != null) {
                    listener.actionOnCancel(requestId);
                }
            });
        }
        if (neutralResId > 0) {
            // The neutral button never reaches the listener.
            builder.setNeutralButton(neutralResId, (d, which) -> d.dismiss());
        }
        dialog = builder.create();
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
