package com.company.betswall.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.company.betswall.R;

/**
 * Simple message dialogs with one button.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows message under title with an "ok" button that closes the dialog.
     */
    public static void showDialog(Context context, String message, String title) {
        showDialog(context, message, title, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows message under title with one button; the listener decides what the button does. Returns the shown dialog.
     */
    public static AlertDialog showDialog(Context context, String message, String title, int positiveButtonTextRes,
            DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonTextRes, onClickListener)
                .show();
    }

    /**
     * Shows message under the "info" title.
     */
    public static void showInfoDialog(Context context, String message) {
        showDialog(context, message, context.getString(R.string.info));
    }
}
