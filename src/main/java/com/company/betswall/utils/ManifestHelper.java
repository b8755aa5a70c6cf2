/*
 * Requests runtime permissions for an Activity. If Android says a rationale should be shown, an
 * indefinite Snackbar explains the need and requests the permission only when its OK action is
 * tapped. Otherwise the request goes out at once. The answer arrives in the activity's
 * onRequestPermissionsResult with the matching request code.
 */
package com.company.betswall.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.company.betswall.R;

public class ManifestHelper {

    /**
     * Request codes that the activity's onRequestPermissionsResult gets back to tell requests
     * apart.
     */
    public static final int REQUEST_GET_ACCOUNTS_CODE = 7;
    public static final int REQUEST_WRITE_EXTERAL_STORAGE = 34;

    /**
     * The view only anchors the Snackbar. The permission and code are final so the click listener
     * can use them later.
     */
    private static void checkPermission(View view, final Activity _activity, String alertMessage, final String permission, final int permissionCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(_activity, permission)) {
            Snackbar snackbar = Snackbar.make(view, alertMessage, Snackbar.LENGTH_INDEFINITE)
                    .setAction(_activity.getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(_activity, new String[]{permission}, permissionCode);
                        }
                    });
            snackbar.setActionTextColor(ContextCompat.getColor(_activity, R.color.primaryGreenColor));
            snackbar.show();
        } else {
            ActivityCompat.requestPermissions(_activity, new String[]{permission}, permissionCode);
        }
    }


    /**
     * Only reports the current grant state and never prompts the user.
     */
    public static boolean checkWriteExternalCardPermission(Activity _activity) {
        return ContextCompat.checkSelfPermission(_activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestWriteExternalCardPermission(Activity _activity, View view) {
        checkPermission(view, _activity, _activity.getString(R.string.request_write_external_storage_alert),
                Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERAL_STORAGE);
    }


}
