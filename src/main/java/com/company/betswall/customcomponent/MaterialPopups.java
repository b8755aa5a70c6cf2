/*
 * Builds, without showing, a themed dialog with two photo-source options: gallery and camera. Its
 * content is resized to the screen width minus 30 dp. Each option dismisses the dialog and then
 * passes its own view id to the listener, so the caller tells the choices apart by id.
 */
package com.company.betswall.customcomponent;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.interfaces.Listeners;

public class MaterialPopups {

    public static Dialog showChooserPopup(final Context context, final Listeners.OnTDialogButtonPressedListener onTDialogButtonPressedListener){

        final Dialog dialog=new Dialog(context,R.style.customDialogTheme);
        dialog.setContentView(R.layout.chooser_material_dialog);

        LinearLayout customDialogMain=(LinearLayout) dialog.findViewById(R.id.customDialogMain);
        // Example: a 1080-pixel-wide screen at density 3 gives 1080 - 90 = 990 pixels of width,
        // and the height wraps the content.
        FrameLayout.LayoutParams frameLayoutParams=new FrameLayout.LayoutParams((int) (BetsWallApplication.metrics.widthPixels - 30 * BetsWallApplication.metrics.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        customDialogMain.setLayoutParams(frameLayoutParams);

        LinearLayout getPhotoFromGalleryLL= (LinearLayout) dialog.findViewById(R.id.getPhotoFromGalleryLL);
        getPhotoFromGalleryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onTDialogButtonPressedListener.onTDialogButtonPressed(R.id.getPhotoFromGalleryLL);
            }
        });
        LinearLayout capturePhotoLL= (LinearLayout) dialog.findViewById(R.id.capturePhotoLL);
        capturePhotoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onTDialogButtonPressedListener.onTDialogButtonPressed(R.id.capturePhotoLL);
            }
        });

        // Touching outside no longer dismisses the dialog, but cancelability is left unchanged, so
        // Back can still close it without calling the listener.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
