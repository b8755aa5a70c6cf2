/*
 * Runs the sign-in screen, which offers login, registration, password reset and a guest start that
 * needs only a country and a team. Each form is shown or hidden by fading views in and out. The
 * signup, guest and reset buttons hold a "0" or "1" tag: the first tap opens that form and the
 * next tap checks it and submits. Taps go through onClick to a check method, which validates the
 * fields, disables the buttons and posts a GsonRequest behind a loading dialog. When login or
 * registration succeeds, the listener stores the session and user in BetsWallApplication.appData,
 * saves it and requests the profile; that response saves the profile and opens the home screen.
 * Picked countries and teams come back through onActivityResult and are kept in the saved instance
 * state.
 */
package com.company.betswall.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CountrySelectionActivity;
import com.company.betswall.R;
import com.company.betswall.TeamSelectionActivity;
import com.company.betswall.animations.Animations;
import com.company.betswall.beans.classes.BasicUser;
import com.company.betswall.beans.classes.Country2;
import com.company.betswall.beans.classes.Team2;
import com.company.betswall.beans.request.DoLoginRequest;
import com.company.betswall.beans.request.DoRegisterRequest;
import com.company.betswall.beans.request.ForgottenPasswordRequest;
import com.company.betswall.beans.request.GetProfileRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.DoReigsterResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.ContentStoreHelper;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * The activity is its own click listener for every button and picker that setViews registers, and
 * onClick picks the handler by view id.
 */
public class BetsWallLoginActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Returned by getName.
     */
    private static final String DEBUG_TAG = "BetsWall" + BetsWallLoginActivity.class.getSimpleName();

    /**
     * Request code for the country picker that onActivityResult looks for; it has to differ from
     * TEAM_REQUEST_CODE (12) or the two results could not be told apart.
     */
    public static final int COUNTRY_REQUEST_CODE = 11;

    /**
     * Each key names both the extra that the picker activity returns and the entry in the saved
     * instance state, so a picked item and a restored one are read the same way.
     */
    private static final String ARG_COUNTRY = "country";
    private static final String ARG_TEAM = "team";

    /**
     * Intent actions that onCreate compares with getIntent().getAction() to start the screen in
     * guest-register or guest-login mode.
     */
    public static final String ACTION_REGISTER_GUEST = "rg_guest";
    public static final String ACTION_LOGIN_GUEST = "lg_guest";

    /**
     * The signup, startAsGuest and forgotPassword buttons hold a "0"/"1" tag that records whether
     * their form is already open; the check methods call getTag().equals, so setDefaultButtonTags
     * must run before the first tap.
     */
    private Button loginBtn, forgotPassword, startAsGuest, signup, continueButton, loginDefault;
    private TextView or, teamNameTV, alreadyMember, countryNameTV, continueAsGuestTitle;
    private EditText mailET, passwordET, nickNameRegisterlET;
    private Toolbar mToolbar;
    private LinearLayout countrySelectLL, teamSelectLL, defaultButtonContainer;
    private ImageView  countryFlagImg, teamFlagImg;

    private static final String TRACKER_NAME = "Login Activity";
    public static final int TEAM_REQUEST_CODE = 12;

    /**
     * Both stay null until a picker returns, setRegisterWithGuestViews fills them, or saved state
     * restores them; doRegisterRequest reads their ids, so every path to it checks them first.
     */
    private Country2 selectedCountry = null;
    private Team2 selectedTeam = null;

    /**
     * Set only in onCreate from the intent action. mIsRegisterGuest changes the signup tag
     * default, the endpoint used to register and what the toolbar back arrow does.
     */
    private boolean mIsRegisterGuest = false;
    private boolean mIsLoginGuest = false;

    /**
     * On the first tap ("0") the fields are cleared and the reset form opens; on the next tap
     * ("1") a non-empty email is sent. An empty email only shows a toast, and the tag stays "1" so
     * the user can try again.
     */
    private void checkResetPasswordInputs() {

        if (forgotPassword.getTag().equals("0")) {
            resetEditableViews();
            showResetPasswordScreen();
            forgotPassword.setTag("1");
        } else {
            if (TextUtils.isEmpty(mailET.getText())) {
                InstantAlerts.showToast(this, getString(R.string.fill_input_alert), true).show();
            } else {
                resetPasswordRequest(mailET.getText().toString().trim());
                // The button is disabled after the request is posted, so further taps do nothing
                // until a reset listener enables it again.
                disableUpdatePasswordViews();
            }
        }
    }

    /**
     * Sends the same registration body as doRegister, but to the guest-register endpoint.
     */
    private void doRegisterWithGuestAccount() {
        doRegisterRequest(ServiceUrls.DOGUESTREGISTER);
    }

    /**
     * Handles the continue button on the default screen. Both pickers must be set, and then it
     * registers through DOREGISTER with whatever the text fields hold, which can be empty because
     * the default screen hides them.
     */
    private void checkCountryTeamSelected(){
        if(selectedCountry == null){
            InstantAlerts.showToast(this, getString(R.string.fill_input_alert), true).show();
            return;
        }

        if(selectedTeam== null){
            InstantAlerts.showToast(this, getString(R.string.fill_input_alert), true).show();
            return;
        }
        doRegister();
        disableGuestViews();
    }

    /**
     * The guest button also works in two taps: tag "0" clears the fields, shows the pickers and
     * sets the tag to "1"; after that it runs the same checks and registration as the continue
     * button.
     */
    private void checkGuestInputs() {

        if(startAsGuest.getTag().equals("0")){
            resetEditableViews();
            showGuestScreen();
            startAsGuest.setTag("1");
            return;
        }

        if(selectedCountry == null){
            InstantAlerts.showToast(this, getString(R.string.fill_input_alert), true).show();
            return;
        }

        if(selectedTeam== null){
            InstantAlerts.showToast(this, getString(R.string.fill_input_alert), true).show();
            return;
        }

        doRegister();
        disableGuestViews();
    }

    /**
     * Login has no tag step because its form is already visible. Both fields must be non-empty,
     * and the password must have at least six characters, counted on the untrimmed text; a
     * five-character password shows the min/max error and sends nothing.
     */
    private void checkLoginInputs() {
        if (TextUtils.isEmpty(nickNameRegisterlET.getText()) || TextUtils.isEmpty(passwordET.getText())) {
            InstantAlerts.showToast(this, getString(R.string.fill_input_alert), true).show();
        } else {

            if (passwordET.getText().length() < 6) {
                InstantAlerts.showToast(this, getString(R.string.loginPasswordMinMaxCharError), true).show();
                return;
            }

            if (nickNameRegisterlET.getText().length() < 1) {
                InstantAlerts.showToast(this, getString(R.string.registerNameMinCharError), true).show();
                return;
            }

            // The request goes out before the views are disabled; loginResponseListener or
            // GetProfileErrorListener enables them again.
            doLoginRequest();
            disableLoginViews();
        }
    }

    /**
     * In register-guest mode the signup tag starts at "1" (see setDefaultButtonTags), so the first
     * tap submits at once; otherwise the first tap opens the form. The checks run in order: blank
     * fields or pickers, email format, password length and nickname, and the first failure shows
     * its toast and stops.
     */
    private void checkSignUpInputs() {
        if (signup.getTag().equals("0")) {
            resetEditableViews();
            showSignupScreen();
            signup.setTag("1");
        } else {
            if (TextUtils.isEmpty(mailET.getText()) || TextUtils.isEmpty(nickNameRegisterlET.getText()) || TextUtils.isEmpty(passwordET.getText()) || selectedCountry == null || selectedTeam == null) {
                InstantAlerts.showToast(this, getString(R.string.fill_input_alert), true).show();
            } else {

                if (!BetsWallUtils.isEmailValid(mailET.getText().toString())) {
                    InstantAlerts.showToast(this, getString(R.string.loginMailValidError), true).show();
                    return;
                }

                // This length is counted after trimming, so "  ab12  " becomes "ab12", four
                // characters, and is rejected.
                if (passwordET.getText().toString().trim().length() < 6) {
                    InstantAlerts.showToast(this, getString(R.string.loginPasswordMinMaxCharError), true).show();
                    return;
                }

                if (nickNameRegisterlET.getText().length() < 1) {
                    InstantAlerts.showToast(this, getString(R.string.registerNameMinCharError), true).show();
                    return;
                }
                // The guest-register endpoint is used when the screen was opened with
                // ACTION_REGISTER_GUEST; the body is the same either way.
                if(mIsRegisterGuest){
                    doRegisterWithGuestAccount();
                } else {
                    doRegister();
                }
                disableSignUpViews();
            }
        }
    }

    /**
     * Only the profile listener calls this. finish() takes the login screen off the back stack, so
     * pressing back on the home screen does not come back here. The two boolean extras are for the
     * home activity.
     */
    private void continueApp() {
        Intent intent = new Intent(this, BetsWallHomeActivity.class);
        intent.putExtra("key_banko_match", true);
        intent.putExtra("from_login", true);
        startActivity(intent);
        finish();
    }

    /**
     * The disable methods match the enable methods below. The response and error listeners use
     * isEnabled on startAsGuest and loginBtn to tell which group was busy and should be restored.
     */
    private void disableGuestViews() {
        startAsGuest.setText(getString(R.string.please_wait));
        startAsGuest.setEnabled(false);
    }

    private void disableLoginViews() {
        loginBtn.setText(getString(R.string.please_wait));
        loginBtn.setEnabled(false);
        nickNameRegisterlET.setEnabled(false);
        passwordET.setEnabled(false);
    }

    private void disableSignUpViews() {
        signup.setText(getString(R.string.please_wait));
        signup.setEnabled(false);
        nickNameRegisterlET.setEnabled(false);
        mailET.setEnabled(false);
        passwordET.setEnabled(false);

    }

    private void disableUpdatePasswordViews() {
        forgotPassword.setText(getString(R.string.please_wait));
        forgotPassword.setEnabled(false);
        mailET.setEnabled(false);

    }

    /**
     * mProgressDialog is a field of the base class; it stays null until showLoading has run once,
     * hence the check.
     */
    private void dismissLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Sends the trimmed nickname as username along with the trimmed password. A reply goes to
     * loginResponseListener, and a network or server error goes to GetProfileErrorListener.
     */
    private void doLoginRequest() {

        showLoading();
        DoLoginRequest request = new DoLoginRequest();
        request.password = passwordET.getText().toString().trim();
        request.username = nickNameRegisterlET.getText().toString().trim();
        request.__ = "";

        ServiceUrls serviceUrl = ServiceUrls.DOLOGIN;
        GsonRequest<BaseResponse> updateProfileRequest = null;
        // The GsonRequest constructor declares these checked exceptions, and the request is posted
        // inside the same try, so only a request that was built is sent.
        try {
            updateProfileRequest = new GsonRequest<BaseResponse>(serviceUrl, request, BaseResponse.class, loginResponseListener,
                    new GetProfileErrorListener(this));
            postNetworkRequest(updateProfileRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    private void doRegister(){
        doRegisterRequest(ServiceUrls.DOREGISTER);
    }
    /**
     * Builds the registration body for both the normal and the guest endpoint. Callers must make
     * sure selectedCountry and selectedTeam are non-null, because only their ids are read here.
     */
    private void doRegisterRequest(ServiceUrls serviceUrl) {

        showLoading();

        DoRegisterRequest request = new DoRegisterRequest();
        request.countryId = selectedCountry.countryId;
        request.email = mailET.getText().toString().trim();
        request.password = passwordET.getText().toString().trim();
        request.photoUrl = "";
        request.teamId = selectedTeam.teamId;
        request.username = nickNameRegisterlET.getText().toString().trim();
        // The device's ANDROID_ID is sent as udid along with the form data.
        request.udid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        request.userId = getUserId_2();

        GsonRequest<DoReigsterResponse> updateProfileRequest = null;
        try {
            updateProfileRequest = new GsonRequest<DoReigsterResponse>(serviceUrl, request, DoReigsterResponse.class, doReigsterResponseListener,
                    new GetProfileErrorListener(this));
            postNetworkRequest(updateProfileRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    private void enableForgottenPasswordViews() {
        forgotPassword.setText(getString(R.string.forgotPassword));
        forgotPassword.setEnabled(true);
        mailET.setEnabled(true);
    }

    private void enableGuestViews() {
        startAsGuest.setText(getString(R.string.continueText));
        startAsGuest.setEnabled(true);
    }

    private void enableLoginViews() {
        loginBtn.setText(getString(R.string.doLogin));
        loginBtn.setEnabled(true);
        nickNameRegisterlET.setEnabled(true);
        passwordET.setEnabled(true);
    }

    /**
     * Opens the login form from the default or guest layout by fading out the pickers and default
     * buttons and fading in the nickname, password, login, signup and reset views.
     */
    private void enableNewLoginViews(){
        Animations.fadeout(getActivity(), continueAsGuestTitle);
        Animations.fadeout(getActivity(), countrySelectLL);
        Animations.fadeout(getActivity(), teamSelectLL);
        Animations.fadeout(getActivity(), defaultButtonContainer);

        Animations.fadein(getActivity(), nickNameRegisterlET);
        Animations.fadein(getActivity(), passwordET);
        Animations.fadein(getActivity(), loginBtn);
        Animations.fadein(getActivity(), signup);
        Animations.fadein(getActivity(), forgotPassword);
    }

    private void enableSignUpViews() {
        signup.setText(getString(R.string.register));
        signup.setEnabled(true);
        mailET.setEnabled(true);
        nickNameRegisterlET.setEnabled(true);
        passwordET.setEnabled(true);
    }

    /**
     * The second step after a login or registration succeeds. It runs after the new session and
     * user id have been saved, and it sets both userId and profileUserId from getUserId_2, so it
     * asks for the user's own profile. The reply goes to getProfileResponseListener.
     */
    private void getProfileDataRequest() {

        showLoading();
        GetProfileRequest request = new GetProfileRequest();
        request.__ = "";
        request.sessionId = getSessionId();
        request.userId = getUserId_2();
        request.profileUserId = getUserId_2();

        ServiceUrls serviceUrl = ServiceUrls.GETUSERHOMEDETIAL;
        GsonRequest<GetProfileResponse> updateProfileRequest = null;
        try {
            updateProfileRequest = new GsonRequest<GetProfileResponse>(serviceUrl, request, GetProfileResponse.class, getProfileResponseListener,
                    new GetProfileErrorListener(getActivity()));
            postNetworkRequest(updateProfileRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    /**
     * Clears all three fields when the screen changes mode, so text typed in one form does not
     * carry into another.
     */
    private void resetEditableViews() {
        nickNameRegisterlET.setText(null);
        mailET.setText(null);
        passwordET.setText(null);
    }

    /**
     * Sends the email together with getUserName and getUserId_2. A reply goes to
     * resetPasswordResponseListener, and an error goes to ResetPasswordErrorListener.
     */
    private void resetPasswordRequest(String email) {

        showLoading();
        ForgottenPasswordRequest request = new ForgottenPasswordRequest();
        request.username = getUserName();
        request.userId = getUserId_2();
        request.email = email;

        ServiceUrls serviceUrl = ServiceUrls.RESETPASSWORD;
        GsonRequest<BaseResponse> updateProfileRequest;
        try {
            updateProfileRequest = new GsonRequest<BaseResponse>(serviceUrl, request, BaseResponse.class,
                    resetPasswordResponseListener, new ResetPasswordErrorListener(this));
            postNetworkRequest(updateProfileRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    /**
     * If the reset succeeds, the user gets a toast, the reset views are enabled again and the
     * screen goes back to the default layout, which also puts every tag back to "0". If it fails,
     * the reset form stays open, with the same tag, so the email can be sent again.
     */
    private Response.Listener<BaseResponse> resetPasswordResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {

            dismissLoading();
            if (response != null && response.success) {
                InstantAlerts.showToast(BetsWallLoginActivity.this,
                        getString(R.string.update_password_success), true).show();
                enableForgottenPasswordViews();
                showDefaultViews();
            } else {
                // a missing response has no error description to show
                String message = response != null ? response.rError.description : getString(R.string.an_error_occured);
                InstantAlerts.showToast(BetsWallLoginActivity.this,
                        message, true).show();
                enableForgottenPasswordViews();
            }
        }
    };

    /**
     * Enables the signup and guest controls again before looking at the reply, so they are usable
     * whatever the result. Success needs the success flag plus a non-null sessionId and userId;
     * for example, success true with a null sessionId goes to the error toast. On success a new
     * BasicUser replaces any earlier one, appData is saved, and the profile request starts the
     * next step.
     */
    private Response.Listener<DoReigsterResponse> doReigsterResponseListener = new Response.Listener<DoReigsterResponse>() {
        @Override
        public void onResponse(DoReigsterResponse response) {

            enableSignUpViews();
            if(!startAsGuest.isEnabled()){
                enableGuestViews();
            }
            dismissLoading();
            // A null reply is treated as a parse failure and shows its own message.
            if (response != null) {
                if (response.success && response.sessionId != null && response.userId != null) {
                    BetsWallApplication.appData.basicUser = new BasicUser();
                    BetsWallApplication.appData.basicUser.photoUrl = response.imageUrl;
                    BetsWallApplication.appData.basicUser.userId = response.userId;
                    BetsWallApplication.appData.sessionId = response.sessionId;
                    BetsWallApplication.appData.basicUser.userName = response.username;
                    BetsWallApplication.appData.userLoggedIn = true;

                    ContentStoreHelper.saveAppData(BetsWallLoginActivity.this);


                    getProfileDataRequest();
                } else {
                    InstantAlerts.showToast(BetsWallLoginActivity.this,
                            response.rError.description, true).show();
                }
            } else {
                InstantAlerts.showToast(BetsWallLoginActivity.this,
                        getString(R.string.parseError), true).show();
            }
        }
    };

    /**
     * Works like the registration listener, but this reply type carries only userId and sessionId,
     * so those are the only values stored before the profile request.
     */
    private Response.Listener<BaseResponse> loginResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {

            dismissLoading();
            // A disabled guest button means the request came from the guest flow, so that button
            // is restored; in every other case the login views are enabled again.
            if(!startAsGuest.isEnabled()){
                enableGuestViews();
            } else {
                enableLoginViews();
            }

            if (response != null) {
                if (response.success && response.sessionId != null && response.userId != null) {
                    BetsWallApplication.appData.basicUser = new BasicUser();
                    BetsWallApplication.appData.basicUser.userId = response.userId;
                    BetsWallApplication.appData.sessionId = response.sessionId;
                    BetsWallApplication.appData.userLoggedIn = true;

                    ContentStoreHelper.saveAppData(BetsWallLoginActivity.this);

                    getProfileDataRequest();

                } else {
                    InstantAlerts.showToast(BetsWallLoginActivity.this,
                            response.rError.description, true).show();
                }

            } else {
                InstantAlerts.showToast(BetsWallLoginActivity.this,
                        getString(R.string.an_error_occured), true).show();
            }
        }
    };

    /**
     * This is the only place that leaves the screen. A null profile just closes the dialog and
     * keeps the user on this screen; otherwise the profile is stored, saved and the home screen
     * opens.
     */
    private Response.Listener<GetProfileResponse> getProfileResponseListener = new Response.Listener<GetProfileResponse>() {
        @Override
        public void onResponse(GetProfileResponse profile) {
            dismissLoading();
            if (profile != null) {
                BetsWallApplication.appData.profile = profile;
                ContentStoreHelper.saveAppData(BetsWallLoginActivity.this);
                continueApp();
            }
        }
    };

    /**
     * Sets every mode tag back to "0" so the next tap on each button opens its form. In
     * register-guest mode signup is set to "1", because onCreate already shows the signup form and
     * the first tap should submit.
     */
    private void setDefaultButtonTags(){
        forgotPassword.setTag("0");
        loginBtn.setTag("0");
        if(mIsRegisterGuest){
            signup.setTag("1");
        } else {
            signup.setTag("0");
        }
        startAsGuest.setTag("0");
        forgotPassword.setTag("0");
    }

    /**
     * Fills the pickers from the stored profile, so appData.profile must be non-null in
     * register-guest mode. The new Country2 and Team2 hold only their ids, which is all
     * doRegisterRequest reads. Flags are resized to 60 density-independent pixels, for example 120
     * px at density 2.0.
     */
    private void setRegisterWithGuestViews(){
        Picasso.with(this).load("https://ws.app-host.example/images/" + BetsWallApplication.appData.profile.teamFlagImageUrl)
                .resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density)).transform(new ViewHelper.RoundedTransformation()).centerCrop().into(teamFlagImg);

        Picasso.with(this).load("https://ws.app-host.example/images/countryflags/" + BetsWallApplication.appData.profile.countryFlagImageUrl)
                .resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density)).centerCrop().into(countryFlagImg);

        teamNameTV.setText(BetsWallApplication.appData.profile.teamName);
        countryNameTV.setText(BetsWallApplication.appData.profile.countryName);

        selectedCountry = new Country2();
        selectedTeam = new Team2();

        selectedCountry.countryId = BetsWallApplication.appData.profile.countryId;
        selectedTeam.teamId = BetsWallApplication.appData.profile.teamId;
    }

    /**
     * Must run before any method that touches these fields. The email field starts hidden because
     * only the reset and signup forms use it.
     */
    private void setViews() {
        nickNameRegisterlET = (EditText) findViewById(R.id.nickNameRegisterlET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        mailET = (EditText) findViewById(R.id.mailET);
        mailET.setVisibility(View.GONE);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        or = (TextView) findViewById(R.id.or);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        signup = (Button) findViewById(R.id.signup);
        signup.setOnClickListener(this);
        startAsGuest = (Button) findViewById(R.id.startAsGuest);
        startAsGuest.setOnClickListener(this);
        continueAsGuestTitle = (TextView) findViewById(R.id.continueAsGuestTitle);
        forgotPassword = (Button) findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(this);

        countrySelectLL = (LinearLayout) findViewById(R.id.countrySelectLL);
        countrySelectLL.setOnClickListener(this);

        teamSelectLL = (LinearLayout) findViewById(R.id.teamSelectLL);
        teamSelectLL.setOnClickListener(this);

        countryNameTV = (TextView) findViewById(R.id.countryNameTV);

        countryFlagImg = (ImageView) findViewById(R.id.countryFlagImg);
        teamFlagImg = (ImageView) findViewById(R.id.teamFlagImg);
        teamNameTV = (TextView) findViewById(R.id.teamNameTV);

        continueButton = (Button) findViewById(R.id.continueButton);
        continueButton.setOnClickListener(this);
        loginDefault = (Button) findViewById(R.id.loginDefault);
        loginDefault.setOnClickListener(this);
        alreadyMember = (TextView) findViewById(R.id.already_member);

        defaultButtonContainer = (LinearLayout) findViewById(R.id.defult_button_container);
    }

    /**
     * Puts the tags back and returns to the start layout: the pickers, the continue button, the
     * already-member text and the login-default button are shown, and the toolbar and every form
     * control are hidden.
     */
    private void showDefaultViews(){
        setDefaultButtonTags();
        Animations.fadeout(getActivity(), mToolbar);
        Animations.fadeout(getActivity(), mailET);
        Animations.fadeout(getActivity(), nickNameRegisterlET);
        Animations.fadeout(getActivity(), passwordET);
        Animations.fadeout(getActivity(), loginBtn);
        Animations.fadeout(getActivity(), signup);
        Animations.fadeout(getActivity(), startAsGuest);
        Animations.fadeout(getActivity(), forgotPassword);
        Animations.fadeout(getActivity(), loginBtn);
        Animations.fadeout(getActivity(), or);

        Animations.fadein(getActivity(), continueAsGuestTitle);
        Animations.fadein(getActivity(), countrySelectLL);
        Animations.fadein(getActivity(), teamSelectLL);

        Animations.fadein(getActivity(), defaultButtonContainer);
        Animations.fadein(getActivity(), continueButton);
        Animations.fadein(getActivity(), alreadyMember);
        Animations.fadein(getActivity(), loginDefault);

    }

    /**
     * Shows the pickers and the toolbar for the guest flow and hides the login, signup and reset
     * controls; the guest button stays visible so a second tap can submit.
     */
    private void showGuestScreen(){
        Animations.fadein(getActivity(), continueAsGuestTitle);
        Animations.fadein(getActivity(), countrySelectLL);
        Animations.fadein(getActivity(), teamSelectLL);
        Animations.fadein(getActivity(), mToolbar);

        Animations.fadeout(getActivity(), nickNameRegisterlET);
        Animations.fadeout(getActivity(), passwordET);
        Animations.fadeout(getActivity(), loginBtn);
        Animations.fadeout(getActivity(), signup);
        Animations.fadeout(getActivity(), forgotPassword);
        Animations.fadeout(getActivity(), or);
        Animations.fadeout(getActivity(), loginBtn);
        Animations.fadeout(getActivity(), mailET);
    }

    /**
     * Builds a new dialog each time on the UI thread and stores it in mProgressDialog. It cannot
     * be cancelled by back or by touching outside, so it stays until a listener dismisses it.
     * Between a successful login and the profile request, one dialog is dismissed and the next one
     * is created.
     */
    private void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = new Dialog(BetsWallLoginActivity.this, R.style.customDialogTheme);
                mProgressDialog.setContentView(R.layout.loading_view);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        });

    }

    /**
     * The reset button's text changes to the send label, and because checkResetPasswordInputs sets
     * its tag to "1" right after this, the next tap submits the email.
     */
    private void showResetPasswordScreen() {
        forgotPassword.setText(R.string.send);
        Animations.fadein(getActivity(), mToolbar);
        Animations.fadein(getActivity(), mailET);
        Animations.fadein(getActivity(), forgotPassword);

        Animations.fadeout(getActivity(), nickNameRegisterlET);
        Animations.fadeout(getActivity(), passwordET);
        Animations.fadeout(getActivity(), loginBtn);
        Animations.fadeout(getActivity(), or);
        Animations.fadeout(getActivity(), startAsGuest);
        Animations.fadeout(getActivity(), signup);
        Animations.fadeout(getActivity(), loginBtn);
    }

    /**
     * Shows the pickers and all three text fields with the signup button, and hides the login,
     * guest, reset and default-screen views.
     */
    private void showSignupScreen() {
        Animations.fadein(getActivity(), mToolbar);
        Animations.fadein(getActivity(), countrySelectLL);
        Animations.fadein(getActivity(), teamSelectLL);
        Animations.fadein(getActivity(), nickNameRegisterlET);
        Animations.fadein(getActivity(), passwordET);
        Animations.fadein(getActivity(), mailET);
        Animations.fadein(getActivity(), signup);

        Animations.fadeout(getActivity(), loginBtn);
        Animations.fadeout(getActivity(), or);
        Animations.fadeout(getActivity(), startAsGuest);
        Animations.fadeout(getActivity(), forgotPassword);
        Animations.fadeout(getActivity(), loginBtn);
        Animations.fadeout(getActivity(), loginDefault);
        Animations.fadeout(getActivity(), continueAsGuestTitle);
        Animations.fadeout(getActivity(), defaultButtonContainer);
        Animations.fadeout(getActivity(), continueButton);
        Animations.fadeout(getActivity(), alreadyMember);
    }

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    /**
     * Only RESULT_OK results are used, so a cancelled picker keeps the earlier selection. A null
     * name leaves the current label unchanged. The country flag is drawn square, and the team flag
     * also goes through RoundedTransformation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == COUNTRY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                selectedCountry = (Country2) data.getSerializableExtra(ARG_COUNTRY);

                if(selectedCountry.name != null) {
                    countryNameTV.setText(selectedCountry.name);
                }

                Picasso.with(this).load("https://ws.app-host.example/images/countryflags/" + selectedCountry.flagImageUrl)
                        .resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density)).centerCrop().into(countryFlagImg);
            }
        } else if(requestCode == TEAM_REQUEST_CODE){
            if(resultCode == RESULT_OK){

                selectedTeam = (Team2) data.getSerializableExtra(ARG_TEAM);

                if(selectedTeam.name != null) {
                    teamNameTV.setText(selectedTeam.name);
                }

                Picasso.with(this).load("https://ws.app-host.example/images/" + selectedTeam.flagImageUrl)
                        .resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density)).transform(new ViewHelper.RoundedTransformation()).centerCrop().into(teamFlagImg);

            }
        }
    }

    /**
     * Submit buttons go to their check methods, the two pickers open their activities with the
     * matching request codes, and loginDefault switches to the login form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                checkLoginInputs();
                break;
            case R.id.signup:
                checkSignUpInputs();
                break;
            case R.id.forgotPassword:
                checkResetPasswordInputs();
                break;
            case R.id.continueButton:
                checkCountryTeamSelected();
                break;
            case R.id.startAsGuest:
                checkGuestInputs();
                break;
            case R.id.teamSelectLL:
                Intent teamSelectionIntent = new Intent(this, TeamSelectionActivity.class);
                startActivityForResult(teamSelectionIntent, TEAM_REQUEST_CODE);
                break;
            case R.id.countrySelectLL:
                Intent countrySelectionsIntent = new Intent(this, CountrySelectionActivity.class);
                startActivityForResult(countrySelectionsIntent, COUNTRY_REQUEST_CODE);
                break;
            case R.id.loginDefault:
                enableNewLoginViews();
                break;
            default:
                break;
        }
    }

    /**
     * The intent action is read before setViews and setDefaultButtonTags because the signup tag
     * default depends on mIsRegisterGuest. Register-guest wins the mode choice in the if chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_fragment);

        if(getIntent()!=null && getIntent().getAction() != null){
            if(getIntent().getAction().equals(ACTION_REGISTER_GUEST)){
                mIsRegisterGuest = true;
            }
            if(getIntent().getAction().equals(ACTION_LOGIN_GUEST)){
                mIsLoginGuest = true;
            }
        }

        setViews();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setDefaultButtonTags();



        if(mIsRegisterGuest) {
            setRegisterWithGuestViews();
            showSignupScreen();
        } else if (mIsLoginGuest) {
            enableNewLoginViews();
        } else {
            // The plain start screen hides the toolbar because no form is open yet to go back
            // from.
            mToolbar.setVisibility(View.INVISIBLE);
        }

        // In register-guest mode the back arrow closes the activity; in every other mode it
        // returns to the default layout.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mIsRegisterGuest) {
                    finish();
                } else {
                    showDefaultViews();
                }
            }
        });



        // Selections are restored after the mode views are set up, so a restored country or team
        // replaces any label that setRegisterWithGuestViews filled in.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey(ARG_COUNTRY)){
                selectedCountry = (Country2)savedInstanceState.getSerializable(ARG_COUNTRY);
                countryNameTV.setText(selectedCountry.name);
                Picasso.with(this).load("https://ws.app-host.example/images/countryflags/" + selectedCountry.flagImageUrl)
                        .resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density)).centerCrop().into(countryFlagImg);
            }
            if(savedInstanceState.containsKey(ARG_TEAM)){
                selectedTeam = (Team2)savedInstanceState.getSerializable(ARG_TEAM);
                teamNameTV.setText(selectedTeam.name);
                Picasso.with(this).load("https://ws.app-host.example/images/" + selectedTeam.flagImageUrl)
                        .resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density)).transform(new ViewHelper.RoundedTransformation()).centerCrop().into(teamFlagImg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores only the selections that are set, and onCreate checks each key with containsKey
     * before reading it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        if(selectedTeam != null){
            outState.putSerializable(ARG_TEAM, selectedTeam);
        }

        if(selectedCountry != null){
            outState.putSerializable(ARG_COUNTRY, selectedCountry);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Handles errors for login, registration and the profile request. processError closes the
     * dialog and then enables one group: guest if its button is disabled, otherwise login if its
     * button is disabled, otherwise signup.
     */
    private class GetProfileErrorListener extends TGenericErrorListener {

        public GetProfileErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoading();
            super.onErrorResponse(error);
        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse baseResponse) {
            super.processError(error, statusCode, baseResponse);
            dismissLoading();
            if(!startAsGuest.isEnabled()){
                enableGuestViews();
            } else if(!loginBtn.isEnabled()) {
                enableLoginViews();
            } else {
                enableSignUpViews();
            }
        }
    }

    /**
     * Handles errors for the password reset and leaves the reset form open.
     */
    private class ResetPasswordErrorListener extends TGenericErrorListener {

        public ResetPasswordErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoading();
            super.onErrorResponse(error);
        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse baseResponse) {
            super.processError(error, statusCode, baseResponse);
            dismissLoading();
            // A short toast is shown in addition to the base class's handling, and then the email
            // field and the send button are enabled again.
            Toast.makeText(BetsWallLoginActivity.this, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();


            enableForgottenPasswordViews();
        }
    }
}
