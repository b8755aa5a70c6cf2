package com.company.betswall.customcomponent;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.company.betswall.R;

/**
 * Static helpers that build dialogs and toasts without showing them, so callers must call show()
 * themselves.
 */
public class InstantAlerts {


    protected static String TAG= InstantAlerts.class.getName();

    public static int selectedItemIndex;
    static Dialog loadingDialog;
    static MaterialDialog materialDialog;
    static View view;
    static Button positiveBtn,negativeBtn;
    static TextView messageTv;



    /**
     * Creates the loading dialog and reuses it on later calls from the same context, creating it
     * again for a different context. Returns null only when no dialog exists yet and context is null.
     */
    public static Dialog showLoading(final @NonNull Context context){

            if(loadingDialog==null || (context!=null
                    && ((ContextWrapper)loadingDialog.getContext()).getBaseContext()!=context)){

                if(context==null) return null;

                closeLoadingDialog();
                loadingDialog = new Dialog(context,R.style.customDialogTheme);
                loadingDialog.setContentView(R.layout.loading_view);

            }

        // Reapplied on every call because the shared dialog may have been made cancelable by
        // showLoadingCancelable.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        return loadingDialog;
    }

    /**
     * Closes the shared loading dialog before it is replaced for another context, so no caller is
     * left holding one that stays on screen. Its window may be gone, so dismiss may throw.
     */
    private static void closeLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the same shared dialog as showLoading, so the cancelable state set here stays until
     * showLoading resets it.
     */
    public static Dialog showLoadingCancelable(Context context, String message){

        if(loadingDialog ==null || (context!=null
                && ((ContextWrapper)loadingDialog.getContext()).getBaseContext()!=context)){
            closeLoadingDialog();
            loadingDialog = new Dialog(context,R.style.customDialogTheme);
            loadingDialog.setContentView(R.layout.loading_view);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);

        return loadingDialog;
    }

    /**
     * Returns a new non-cancelable dialog on each call, not the shared loading dialog.
     */
    public static KProgressDialog showProgress(Context context, int title, int message){

        KProgressDialog kProgressDialog = new KProgressDialog(context);
        kProgressDialog.setTitle(title);
        kProgressDialog.setMessage(context.getString(message));
        kProgressDialog.setCancelable(false);

        return kProgressDialog;
    }

    public static KProgressDialog showProgressCancelable(Context context, int title, int message, View.OnClickListener onClickListener){

        KProgressDialog kProgressDialog = new KProgressDialog(context);
        kProgressDialog.setTitle(title);
        kProgressDialog.setMessage(context.getString(message));
        kProgressDialog.setCancelable(true);

        return kProgressDialog;
    }

    public static Toast showToast(Context context, String message, boolean isLongDuration){

        return Toast.makeText(context,message,isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
