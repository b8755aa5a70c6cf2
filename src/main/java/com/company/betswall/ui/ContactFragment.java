/*
 * Contact screen where the user sends a free-text message to the developers, with links to the
 * tutorial, privacy policy, rules and a how-to-earn text. The first time the view is built, an
 * info dialog appears until the user acknowledges it, and that choice is remembered in default
 * SharedPreferences. Tapping send hides old result lines and checks the length in submitForm. send
 * then opens a progress dialog, posts a SendFeedbackRequest and disables the button. Both response
 * listeners close the dialog, enable the button again and show a success or error line.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.TutorialActivity;
import com.company.betswall.beans.request.SendFeedbackRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.utils.DialogUtils;
import com.company.betswall.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class ContactFragment extends BaseFragment {

    private static final String TRACKER_NAME = "Contact Fragment";
    /**
     * Any non-null response counts as success, whatever its success flag says; the text box is
     * cleared even when the response is null.
     */
    protected Response.Listener<BaseResponse> mSendMailSuccessListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            mSend.setEnabled(true);
            dismissDialog();
            mDesc.setText("");
            if (response != null) mSuccessMessage.setVisibility(View.VISIBLE);
            else mErrorMessage.setVisibility(View.VISIBLE);
        }
    };
    private EditText mDesc;
    private Button mSend;
    /**
     * Created in send just before the request is posted, so dismissDialog finds it set whenever a
     * listener runs.
     */
    private ProgressDialog mProgressDialog;
    /**
     * On a network failure the typed message is kept, so the user can send it again.
     */
    protected Response.ErrorListener mSendMailErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mSend.setEnabled(true);
            dismissDialog();
            mErrorMessage.setVisibility(View.VISIBLE);
        }
    };
    private TextView mSuccessMessage;
    private TextView mErrorMessage;
    private TextView mPrivacy;
    private TextView mUsername;
    private TextView mReadRules;
    private ProgressBar mProgress;

    @Override
    public int getLayoutID() {
        return R.layout.contact_us;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setABSFeatures() {
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.contact));
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public String getName() {
        return "";
    }

    private Button howToMakeMoneyViaBetsWall;
    private LinearLayout mLayout;

    private void dismissDialog() {
        mProgressDialog.dismiss();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    /**
     * Goes back through page history with the open-from-left animation and consumes the press.
     */
    @Override
    public boolean onBackPressed() {
        PageManager.getPageFromHistory(PageManager.ANIM_OPEN_FROM_LEFT, this);
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Only the understand button stores the flag, so if the dialog is closed any other way it
        // appears again the next time the view is built.
        if (!isInfoShown()) {
            DialogUtils.showDialog(getContext(), getString(R.string.bwRealMoneyAlertMessage), getString(R.string.info),
            R.string.understand, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setInfoShown();
                }
            });
        }

        mPrivacy = (TextView) fragmentContent.findViewById(R.id.privacyPolicyText);
        mUsername = (TextView) fragmentContent.findViewById(R.id.usernameTV);
        mLayout = (LinearLayout) fragmentContent.findViewById(R.id.layout);
        mDesc = (EditText) fragmentContent.findViewById(R.id.desc);
        mSend = (Button) fragmentContent.findViewById(R.id.send);
        mErrorMessage = (TextView) fragmentContent.findViewById(R.id.failMessage);
        mSuccessMessage = (TextView) fragmentContent.findViewById(R.id.successMessage);
        mReadRules = (TextView) fragmentContent.findViewById(R.id.readRulesText);
        howToMakeMoneyViaBetsWall = (Button) fragmentContent.findViewById(R.id.howToWinMoney);
        Button tutorialButton = (Button) fragmentContent.findViewById(R.id.tutorial);
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TutorialActivity.class));
            }
        });
        // Shows which user name the message will be sent under.
        mUsername.setText(getString(R.string.your_mesage_user_name) + " " + getUserName());
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the result of the previous send before trying again.
                if (mErrorMessage.getVisibility() == View.VISIBLE)
                    mErrorMessage.setVisibility(View.GONE);
                if (mSuccessMessage.getVisibility() == View.VISIBLE)
                    mSuccessMessage.setVisibility(View.GONE);
                submitForm();
            }
        });
        mPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks on the home activity that the policy is being displayed, then opens the
                // page in an external viewer through ACTION_VIEW.
                BetsWallHomeActivity.displayingPrivacyPolicy = true;
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.sample-app.example/privacypolicy" + ".html")));
            }
        });
        mReadRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(getActivity(), getString(R.string.rules), getString(R.string.rulesTitle));
            }
        });


        howToMakeMoneyViaBetsWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(getActivity(), StringUtil.getHowToMakeMoneyViaBetsWallText(getActivity()), getString(R.string.how_to_make_money_via_betswall));
            }
        });

        // Registers this fragment as the active page under the CONTACT_US index.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.CONTACT_US);
        return fragmentContent;
    }

    /**
     * Reads the key that setInfoShown writes; it defaults to false, so a fresh install shows the
     * dialog.
     */
    private boolean isInfoShown() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return preferences.getBoolean("isContactPopupShown", false);
    }

    /**
     * The name comes from the logged-in user, email is sent empty and the message is trimmed here.
     */
    private void send() {
        mProgressDialog = ProgressDialog.show(getActivity(),
                getString(R.string.contact),
                getString(R.string.contact_form_sending), true);

        SendFeedbackRequest bean = new SendFeedbackRequest();
        bean.userId = getUserId();
        bean.email = "";
        bean.name = getUserName();
        bean.message = mDesc.getText().toString().trim();
        ServiceUrls service = ServiceUrls.INSERTMESSAGESTODEVELOPERS;
        try {
            GsonRequest<BaseResponse> gsonRequest = new GsonRequest<>(service, bean, BaseResponse.class,
                    mSendMailSuccessListener, mSendMailErrorListener);
            postNetworkRequest(gsonRequest);
        } catch (NoSuchAlgorithmException e) {
            // request is not sent
        } catch (UnsupportedEncodingException e) {
            // request is not sent
        }
        // Disabled after posting so the message cannot be sent twice; only the two listeners
        // enable it again.
        mSend.setEnabled(false);
    }

    private void setInfoShown() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.edit().putBoolean("isContactPopupShown", true).apply();
    }

    /**
     * Only text longer than five characters is sent, and shorter text is ignored with no message:
     * "hello" (5) does nothing, "hello!" (6) goes out. The check counts untrimmed text, so "
     * a" (7 characters) passes and sends just "a".
     */
    private void submitForm() {
        int length = mDesc.getText().length();
        if (length > 5) {
            send();
        }
    }

}
