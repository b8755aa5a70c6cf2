/*
 * Validates the two password fields, fills an UpdatePasswordRequest with the stored user id and
 * name, and posts it through a GsonRequest behind a loading dialog that cannot be cancelled. On a
 * response, the listener closes the dialog, then either finishes on success or shows the most
 * specific message it finds. showLoading must run before the request is built, because both the
 * response listener and the build-failure branches call dismissLoadingDialog.
 */
package com.company.betswall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.company.betswall.beans.request.UpdatePasswordRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Change-password form opened from the profile's settings sheet. It posts the current and the new
 * password to /UpdatePassword and closes on success; on failure the server's message is shown.
 */
public class UpdatePasswordActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Returned by getName; the prefix plus the simple class name gives
     * "BetsWallUpdatePasswordActivity".
     */
    private static final String DEBUG_TAG = "BetsWall" + UpdatePasswordActivity.class.getSimpleName();
    private static final String TRACKER_NAME = "Update Password Activity";

    /**
     * Same lower bound the login and register forms check.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    private EditText oldPasswordET;
    private EditText newPasswordET;
    private Button updatePasswordBtn;

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setToolBar();
        setViews();
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.update_password));
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        // The toolbar arrow closes the form without sending anything, like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setViews() {
        oldPasswordET = (EditText) findViewById(R.id.oldPasswordET);
        newPasswordET = (EditText) findViewById(R.id.newPasswordET);
        updatePasswordBtn = (Button) findViewById(R.id.updatePasswordBtn);
        updatePasswordBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for the update button only, so other views are
        // ignored.
        if (v == updatePasswordBtn) {
            // Both inputs are trimmed, so a field holding only spaces counts as empty and gives
            // the fill_input_alert toast.
            String oldPassword = oldPasswordET.getText().toString().trim();
            String newPassword = newPasswordET.getText().toString().trim();

            if (oldPassword.length() == 0 || newPassword.length() == 0) {
                Toast.makeText(this, getString(R.string.fill_input_alert), Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() < PASSWORD_MIN_LENGTH) {
                Toast.makeText(this, getString(R.string.loginPasswordMinMaxCharError), Toast.LENGTH_SHORT).show();
            } else {
                hideKeyboard();
                updatePasswordRequest(oldPassword, newPassword);
            }
        }
    }

    private void updatePasswordRequest(String oldPassword, String newPassword) {
        UpdatePasswordRequest request = new UpdatePasswordRequest();
        request.userId = getUserId_2();
        request.username = getUserName();
        // password carries the new value and oldPassword the current one.
        request.password = newPassword;
        request.oldPassword = oldPassword;

        // The dialog is shown before the request is built so each catch branch below has a dialog
        // to dismiss.
        showLoading();
        // FragmentErrorListener dismisses the dialog and shows a parsed error body's detail.
        try {
            GsonRequest<BaseResponse> updatePasswordGsonRequest = new GsonRequest<>(ServiceUrls.UPDATEPASSWORD, request,
                    BaseResponse.class, updatePasswordResponseListener, new FragmentErrorListener(this));
            postNetworkRequest(updatePasswordGsonRequest);
        } catch (NoSuchAlgorithmException e) {
            // request could not be built; nothing is sent
            dismissLoadingDialog();
        } catch (UnsupportedEncodingException e) {
            // request could not be built; nothing is sent
            dismissLoadingDialog();
        }
    }

    /**
     * Messages are tried in order: rError.description, then detail, then the generic
     * an_error_occured text.
     */
    private Response.Listener<BaseResponse> updatePasswordResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            dismissLoadingDialog();
            // A null response falls through every branch to the generic error toast.
            if (response != null && response.success) {
                Toast.makeText(UpdatePasswordActivity.this, getString(R.string.update_password_done), Toast.LENGTH_SHORT).show();
                finish();
            } else if (response != null && response.rError != null && response.rError.description != null) {
                Toast.makeText(UpdatePasswordActivity.this, response.rError.description, Toast.LENGTH_SHORT).show();
            } else if (response != null && response.detail != null) {
                Toast.makeText(UpdatePasswordActivity.this, response.detail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UpdatePasswordActivity.this, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void showLoading() {
        // Each call creates a new Dialog and stores it in the inherited mProgressDialog, so the
        // later dismiss acts on the latest one.
        mProgressDialog = new Dialog(this, R.style.customDialogTheme);
        mProgressDialog.setContentView(R.layout.loading_view);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing, and the activity closes through finish rather
        // than through the superclass.
        hideKeyboard();
        finish();
    }
}
