/*
 * Shows a user's profile screen: onCreate reads the "userId" extra and compares it with the
 * signed-in user, then posts a profile request whose response fills the counters, the win rate,
 * the follow and notify buttons, the images and a pie chart built from an HTML asset. Follow,
 * unfollow and notify taps post requests, and their shared listeners flip the buttons using the
 * isFollowAction and isNotify flags set before sending. A picture upload runs from the chooser to
 * onImageChosen, then to the crop screen started with uploadPhotoType as its request code, then to
 * onActivityResult, which Base64-encodes the crop and posts it. Chooser type, file path and upload
 * type are saved in instance state so the chooser can be rebuilt after the activity is recreated.
 */
package com.company.betswall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cocosw.bottomsheet.BottomSheet;
import com.company.betswall.beans.enums.NotifyStatus;
import com.company.betswall.beans.request.BWUpdateNotifyRequest;
import com.company.betswall.beans.request.BaseRequest;
import com.company.betswall.beans.request.GetProfileRequest;
import com.company.betswall.beans.request.UpdateFollowingsRequest;
import com.company.betswall.beans.request.UploadImageRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.fcm.FCMUtil;
import com.company.betswall.fcm.GCMUtils;
import com.company.betswall.login.BetsWallLoginActivity;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.AdViewHelper;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.FileUtils;
import com.company.betswall.utils.ManifestHelper;
import com.company.betswall.utils.TutorialHelper;
import com.company.betswall.utils.ViewHelper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.mrengineer13.snackbar.SnackBar;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * Acts as the click listener for every tappable view and as the image chooser's listener. onClick
 * and onImageChosen therefore dispatch by comparing view identity and reading shared fields, not
 * by parameters.
 */
public class ProfileActivity extends BaseActionBarActivity implements View.OnClickListener, ImageChooserListener {

	private static final String TRACKER_NAME = "Profile Activity";
	/**
	 * Crop output size for the cover picture. The same two numbers also set the fixed aspect
	 * ratio, 440:256.
	 */
	private static final int backImageWidth = 440;
	private static final int backImageHeight = 256;
	/**
	 * Crop output size for the profile picture. Unlike the cover, no aspectRatioX or aspectRatioY
	 * is set from these.
	 */
	private static final int profilImageWidth = 420;
	private static final int profilImageHeight = 420;
	/**
	 * Request codes for the crop screen. onActivityResult uses them to tell a profile upload (0)
	 * from a cover upload (1).
	 */
	public static final int FROM_PROFILE_PAGE = 0;
	public static final int COVER_PICTURE = 1;
	private CollapsingToolbarLayout mCollapsingToolbar;
	private Toolbar toolbar;
	private TextView userNameTV;
	private TextView sortInWorldTV;
	private TextView totalCouponCountTV;
	private TextView totalCouponTitleTV;
	private TextView followersCountTV;
	private TextView followCountTV;
	private TextView wonCouponCountTV;
	private TextView loseCouponCountTV;
	private TextView maxOddCountTV;
	private TextView winRateTV;
	private ProgressBar progressBar;
	private View rootView;
	private LinearLayout followersLL;
	private LinearLayout followingLL;
	private LinearLayout totalCouponLL;
	private LinearLayout wonCouponLL;
	private LinearLayout loseCouponLL;
	private LinearLayout maxCouponOddLL;
	private LinearLayout winRateLL;
	private ImageView teamImg;
	private ImageView countryImg;
	private ImageView countryImg2;
	private ImageView userPicImg;
	private ImageView backImg;
	private ImageView notifyButton;
	private LinearLayout followBtn;
	private LinearLayout breakFollowBtn;
	private Button settings;
	private WebView pieChartWV;
	/**
	 * Id of the profile shown, read from the launching intent. Image URLs are built from it, and
	 * onClick ignores every tap while it is null.
	 */
	private String profileUserId;
	/**
	 * Last profile response, stored before rendering. setProfileData and setImages read it, and
	 * the confirmation messages in onClick take the username from it.
	 */
	private GetProfileResponse getProfileResponse;
	/**
	 * True when the shown profile belongs to the signed-in user. setViews and setProfileData use
	 * it to decide which controls appear.
	 */
	private boolean isOwnSelf = false;
	/**
	 * Set before each follow or unfollow request, because both share one response listener that
	 * reads it to pick the resulting button state.
	 */
	private boolean isFollowAction = true;
	/**
	 * Holds the state before a toggle request; it is set from the profile's notifyStatus and
	 * flipped only after a successful update.
	 */
	private boolean isNotify;
	/**
	 * Chooser request code in use. It is saved and restored so reinitializeImageChooser can
	 * rebuild the manager with the same mode.
	 */
	private int chooserType;
	private ImageChooserManager imageChooserManager;
	private String filePath;
	/**
	 * FROM_PROFILE_PAGE or COVER_PICTURE, chosen by which picture was tapped. It sets the crop
	 * size and becomes the crop request code.
	 */
	private int uploadPhotoType;
	private ImageChooserListener chooserListener;
	/**
	 * Records which picture the pending upload replaces, so the success listener reloads only that
	 * one.
	 */
	private boolean uploadingProfile;
	/**
	 * True from the moment a picture source is picked until the crop result is handled or any
	 * result comes back non-OK. onRestart skips the profile reload while it is set.
	 */
	private boolean mIsUploadImage;
	private AdView mAdView;
	private SnackBar snackBar;
	/**
	 * On success reloads only the uploaded image: after a profile upload uploadingProfile is true,
	 * so setProfileImages(true, false) refreshes the avatar and leaves the cover.
	 */
	private Listener<BaseResponse> uploadPhotoResponseListener = new Listener<BaseResponse>() {
		@Override
		public void onResponse(BaseResponse response) {
			if (response != null && response.success) {
				setProfileImages(uploadingProfile, !uploadingProfile);
				Toast.makeText(ProfileActivity.this, getString(R.string.success_upload_image_sessage), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ProfileActivity.this, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Posts a logout with the session and user id. The loading dialog that the settings sheet
	 * opens around this call is closed by the response listener or by DoLogOutErrorListener.
	 */
	private void doLogOutRequest() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.sessionId = getSessionId();
		baseRequest.userId = getUserId_2();
		ServiceUrls serviceURL = ServiceUrls.DOLOGOUT;

		try {
			GsonRequest<BaseResponse> friendsGsonRequest = new GsonRequest<BaseResponse>(serviceURL, baseRequest,
				BaseResponse.class, doLogOutResponseListener, new DoLogOutErrorListener(getActivity()));

			postNetworkRequest(friendsGsonRequest);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
	}

	private Listener<BaseResponse> doLogOutResponseListener = new Listener<BaseResponse>() {
		@Override
		public void onResponse(BaseResponse response) {
			// A non-success response only closes the loading dialog. Network errors are handled in
			// DoLogOutErrorListener.
			if (response != null && response.success) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				// Clears the stored push registration id before going to the login page.
				GCMUtils.clearRegistrationId(ProfileActivity.this);
				BetsWallUtils.gotoLoginPage(ProfileActivity.this);
			} else if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}
	};
	/**
	 * Hides the spinner and shows the content even when the response is null. Only a non-null
	 * response is stored and rendered.
	 */
	private Listener<GetProfileResponse> getProfileResponseListener = new Listener<GetProfileResponse>() {
		@Override
		public void onResponse(GetProfileResponse response) {
			progressBar.setVisibility(View.GONE);
			rootView.setVisibility(View.VISIBLE);

			if (response != null) {
				// Stored first because setProfileData and setImages read the field rather than a
				// parameter.
				getProfileResponse = response;
				setProfileData();
				setImages();
				loadHtml(response.wonCouponCount, response.lostCouponCount, response.totalCouponCount);
			}
		}
	};

	/**
	 * Fills the placeholders of the pielegend.htm asset and loads the result into the WebView. The
	 * open count is total minus won and lost, e.g. total 10, won 4 and lost 3 give 3. Null or
	 * empty counts become 0 in that sum, while the won and lost placeholders get the raw strings,
	 * with null turned into an empty string.
	 */
	private void loadHtml(String wonP, String loseP, String allP) {
		Integer wonPercent = 0;
		if (wonP != null && !wonP.equals("")) {
			wonPercent = Integer.valueOf(wonP);
		}

		Integer losePercent = 0;
		if (loseP != null && !loseP.equals("")) {
			losePercent = Integer.valueOf(loseP);
		}

		Integer allPercent = 0;
		if (allP != null && !allP.equals("")) {
			allPercent = Integer.valueOf(allP);
		}

		Integer openPercent = allPercent - (losePercent + wonPercent);

		String html = FileUtils.readHtmlInAssets(getActivity(), "pielegend.htm");
		html = html.replace("xWidth", "180px");
		html = html.replace("xHeight", "180px");
		html = html.replace("xWonPostPercent", wonP == null ? "" : wonP);
		html = html.replace("xLostPostPercent", loseP == null ? "" : loseP);
		html = html.replace("xOpenPostPercent", openPercent.toString());
		html = html.replace("xWonCouponsTitle", getString(R.string.wonCoupon));
		html = html.replace("xLostCouponsTitle", getString(R.string.loseCoupon));
		html = html.replace("xOpenCouponsTitle", getString(R.string.openCoupon));
		html = html.replace("xPercent", getString(R.string.percent));

		// With the assets folder as base URL, relative references in the page resolve to files in
		// the app's assets.
		pieChartWV.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
	}

	/**
	 * Because isNotify still holds the old state, success flips it: when it was off the user's
	 * push topic is subscribed and the button turns active, when it was on the topic is left and
	 * the button goes back to the plain style. Any other response shows a parse error toast.
	 */
	private Listener<BaseResponse> updateNotifyResponse = new Listener<BaseResponse>() {

		@Override
		public void onResponse(BaseResponse response) {
			dismissLoadingDialog();

			if (response != null && response.success) {
				if (!isNotify) {
					FCMUtil.registerUserToTopic(profileUserId);
					notifyButton.setImageResource(R.drawable.profil_bildirimler_aktif);
					notifyButton.setBackgroundResource(R.drawable.green_layout_bg);
					isNotify = true;

				} else {
					FCMUtil.unRegisterUserToTopic(profileUserId);
					notifyButton.setImageResource(R.drawable.profil_bildirimler);
					notifyButton.setBackgroundResource(R.drawable.follow_btn_bg);
					isNotify = false;
				}
			} else {
				InstantAlerts.showToast(getActivity(), getString(R.string.parseError), true).show();
			}

		}
	};

	/**
	 * Sends the numeric type of the chosen NotifyStatus as a string. It shares
	 * UpdateFollowingsErrorListener, which closes the loading dialog on failure.
	 */
	private void updateNotifyRequest(NotifyStatus notifyStatus) {
		BWUpdateNotifyRequest fb = new BWUpdateNotifyRequest();
		fb.setUserId(getUserId_2());
		fb.setFollowedUserId(profileUserId);
		fb.setNotifyStatus(String.valueOf(notifyStatus.getType()));
		ServiceUrls serviceURL = ServiceUrls.UPDATE_FOLLOWING_NOTIFY;

		try {

			GsonRequest<BaseResponse> gsonRequest = new GsonRequest<BaseResponse>(serviceURL, fb, BaseResponse.class,
				updateNotifyResponse, new UpdateFollowingsErrorListener(getActivity()));

			postNetworkRequest(gsonRequest);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}

	}

	/**
	 * A successful follow swaps in the unfollow and notify buttons. A successful unfollow hides
	 * both and leaves the user's push topic, so notifications from that user stop.
	 */
	private Listener<BaseResponse> updateFollowingsResponse = new Listener<BaseResponse>() {

		@Override
		public void onResponse(BaseResponse response) {
			if (response != null && response.success) {
				if (isFollowAction) {
					followBtn.setVisibility(View.GONE);
					breakFollowBtn.setVisibility(View.VISIBLE);
					notifyButton.setVisibility(View.VISIBLE);
				} else {
					breakFollowBtn.setVisibility(View.GONE);
					notifyButton.setVisibility(View.GONE);
					followBtn.setVisibility(View.VISIBLE);
					FCMUtil.unRegisterUserToTopic(profileUserId);
				}
			} else {
				InstantAlerts.showToast(getActivity(), getString(R.string.parseError), true).show();
			}

		}
	};

	/**
	 * followStatus is "1" for follow and "0" for unfollow, as the callers in onClick pass it. Set
	 * isFollowAction before calling, because the response listener reads it.
	 */
	private void followUpdateRequest(String followStatus) {
		UpdateFollowingsRequest followings = new UpdateFollowingsRequest();
		followings.followStatus = followStatus;
		followings.followedUserId = profileUserId;
		followings.userId = getUserId_2();
		ServiceUrls serviceURL = ServiceUrls.UPDATE_FOLLOWINGS;

		try {

			GsonRequest<BaseResponse> gsonRequest = new GsonRequest<BaseResponse>(serviceURL, followings, BaseResponse.class,
				updateFollowingsResponse, new UpdateFollowingsErrorListener(getActivity()));

			postNetworkRequest(gsonRequest);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Shows a generic error toast and closes the loading dialog, so a failed logout leaves the
	 * user on this screen.
	 */
	private class DoLogOutErrorListener extends TGenericErrorListener {

		public DoLogOutErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			Toast.makeText(ProfileActivity.this, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}

		@Override
		public void processError(VolleyError error, int errorCode, BaseResponse failureRes) {
			super.processError(error, errorCode, failureRes);
		}
	}

	/**
	 * Used for photo uploads. processError adds a generic error toast on top of the base handling.
	 */
	private class FeedErrorListener extends TGenericErrorListener {

		public FeedErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
		}

		@Override
		public void processError(VolleyError error, int errorCode, BaseResponse failureRes) {
			super.processError(error, errorCode, failureRes);
			Toast.makeText(ProfileActivity.this, ProfileActivity.this.getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Used for the profile load. It adds a generic error toast in processError.
	 */
	private class GetProfileErrorListener extends TGenericErrorListener {

		public GetProfileErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);

		}

		@Override
		public void processError(VolleyError error, int errorCode, BaseResponse failureRes) {
			super.processError(error, errorCode, failureRes);
			Toast.makeText(ProfileActivity.this, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared by the follow and notify requests. It closes the loading dialog and, when a failure
	 * body came back, shows that body's detail text.
	 */
	private class UpdateFollowingsErrorListener extends TGenericErrorListener {

		public UpdateFollowingsErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			dismissLoadingDialog();
		}

		@Override
		public void processError(VolleyError error, int errorCode, BaseResponse failureRes) {
			super.processError(error, errorCode, failureRes);

			if (failureRes != null) {
				InstantAlerts.showToast(getActivity(), failureRes.detail, true).show();
			}
		}
	}

	/**
	 * Opens a bottom sheet from the crop_menu resource. The gallery item picks an existing image
	 * and every other item opens the camera. mIsUploadImage is set first so that leaving for the
	 * picker does not cause a reload in onRestart.
	 */
	private void getImage() {
		new BottomSheet.Builder(getActivity(), R.style.BottomSheet_Dialog)
			.sheet(R.menu.crop_menu)
			.listener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mIsUploadImage = true;
					if (which == R.id.fromGallery) {
						chooseImage(ProfileActivity.this);
					} else {
						takePicture(ProfileActivity.this);
					}
				}
			})
			.show();
	}

	@Override
	public String getName() {
		return DEBUG_TAG;
	}

	/**
	 * Routes results by request code. Chooser codes go back to the image chooser manager, which
	 * then calls onImageChosen. The crop codes read the cropped file URI, encode it and post it to
	 * the profile or cover endpoint. Any non-OK result clears mIsUploadImage.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ChooserType.REQUEST_CAPTURE_PICTURE: // picture taken with the camera
			case ChooserType.REQUEST_PICK_PICTURE: // picture picked from the gallery
				// After recreation the manager field is null, so it is rebuilt from the saved
				// chooser type and path before the result is submitted.
				if (imageChooserManager == null) {
					reinitializeImageChooser();
				}
				imageChooserManager.submit(requestCode, data);
				break;
			case COVER_PICTURE:
				// The crop screen returns the output URI under this extra key, and its path is
				// read as a local file.
				Uri result = (Uri) data.getExtras().getParcelable("CROP_IMAGE_EXTRA_RESULT");
				String base64Image = encodeToBase64(result.getPath(), (int) getResources().getDimension(R.dimen.coverImageHeigh),
					(int) getResources().getDimension(R.dimen.coverImageWidth));
				// Set before posting, so the success listener reloads only the cover.
				uploadingProfile = false;
				uploadPhotoRequest(ServiceUrls.UPLOADUSERCOVERPHOTO, base64Image);
				mIsUploadImage = false;
				break;

			case FROM_PROFILE_PAGE:
				Uri result2 = (Uri) data.getExtras().getParcelable("CROP_IMAGE_EXTRA_RESULT");
				String base64Image2 = encodeToBase64(result2.getPath(), (int) getResources().getDimension(R.dimen.profileImageHeigh),
					(int) getResources().getDimension(R.dimen.profileImageWidth));
				// Set before posting, so the success listener reloads only the avatar.
				uploadingProfile = true;
				uploadPhotoRequest(ServiceUrls.UPLOADUSERPROFILEPHOTO, base64Image2);
				mIsUploadImage = false;
				break;
			}
		} else {
			mIsUploadImage = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing until the profile id has been read from the intent.
		if (profileUserId == null) {
			return;
		}
		
		// Requests the opposite of the current isNotify state, but only after confirmation: the
		// request is sent only if the user taps the snack bar's yes action while it is shown for
		// 5000 ms.
		if (v == notifyButton) {
			final String message;
			final NotifyStatus status;
			if (isNotify) {
				status = NotifyStatus.UN_NOTIFY;
				message = getString(R.string.unNotifyAlertMessage);
			} else {
				status = NotifyStatus.NOTIFY;
				message = getString(R.string.notifyAlertMessage);
			}

			if (snackBar == null) {
				snackBar = new SnackBar(getActivity());
			}

			new SnackBar.Builder(getActivity()).withMessage(String.format(message, getProfileResponse.username)).withActionMessage(getString(R.string.yes)).withStyle(SnackBar.Style.CONFIRM).withDuration((short) 5000)
			// Each confirmation builds its own snack bar with its own click listener.
			.withOnClickListener(new SnackBar.OnMessageClickListener() {

				@Override
				public void onMessageClick(Parcelable token) {
					updateNotifyRequest(status);
				}
			}).show();

		}

		// Follow is sent at once with no confirmation, while unfollow below asks first.
		if (v == followBtn) {
			isFollowAction = true;
			followUpdateRequest("1");
		}

		else if (v == followersLL) {
			// The followers row opens FollowListActivity with int type 0, the following row with
			// type 1.
			Bundle args = new Bundle();
			args.putString("userId", profileUserId);
			args.putInt("type", 0);
			Intent in = new Intent(this, FollowListActivity.class);
			in.putExtras(args);
			startActivity(in);
		} else if (v == followingLL) {
			Bundle args = new Bundle();
			args.putString("userId", profileUserId);
			args.putInt("type", 1);
			Intent in = new Intent(this, FollowListActivity.class);
			in.putExtras(args);
			startActivity(in);
		} else if (v == totalCouponLL) {
			// UserCouponsActivity takes its type as a string: total sends "0", highest odd "1",
			// won "2" and lost "3".
			Bundle args = new Bundle();
			args.putString("userId", profileUserId);
			args.putString("type", "0");
			Intent in = new Intent(this, UserCouponsActivity.class);
			in.putExtras(args);
			startActivity(in);
		} else if (v == wonCouponLL) {
			Bundle args = new Bundle();
			args.putString("userId", profileUserId);
			args.putString("type", "2");
			Intent in = new Intent(this, UserCouponsActivity.class);
			in.putExtras(args);
			startActivity(in);
		} else if (v == loseCouponLL) {
			Bundle args = new Bundle();
			args.putString("userId", profileUserId);
			args.putString("type", "3");
			Intent in = new Intent(this, UserCouponsActivity.class);
			in.putExtras(args);
			startActivity(in);
		} else if (v == maxCouponOddLL) {
			Bundle args = new Bundle();
			args.putString("userId", profileUserId);
			args.putString("type", "1");
			Intent in = new Intent(this, UserCouponsActivity.class);
			in.putExtras(args);
			startActivity(in);
		} else if (v == userPicImg || v == backImg) {
			// The chosen type is later used as the crop activity's request code. onActivityResult
			// tells profile from cover by it, so these values must stay apart from the ChooserType request codes.
			uploadPhotoType = v == userPicImg ? FROM_PROFILE_PAGE : COVER_PICTURE;

			// Without write permission the picker waits: onRequestPermissionsResult opens it once
			// the permission is granted.
			if (ManifestHelper.checkWriteExternalCardPermission(this)) {
				getImage();
			} else {
				ManifestHelper.requestWriteExternalCardPermission(this, rootView);
			}

		} else if (v == breakFollowBtn) {
			if (snackBar == null) {
				snackBar = new SnackBar(getActivity());
			}

			new SnackBar.Builder(getActivity()).withMessage(getProfileResponse.username + " " + getString(R.string.breakFollowWarning)).withActionMessage(getString(R.string.yes))
				.withStyle(SnackBar.Style.CONFIRM).withDuration((short) 5000)
			.withOnClickListener(new SnackBar.OnMessageClickListener() {

				@Override
				public void onMessageClick(Parcelable token) {
					// false makes the shared follow listener show the unfollow state on success.
					isFollowAction = false;
					followUpdateRequest("0");
				}
			}).show();
		}

		else if (v == settings) {

			// Builds the settings sheet. Items depend on whether a mail is stored: users with a
			// mail get logout and password update, others get guest logout and register. Rules,
			// tutorial and cancel are added in both cases.
			BottomSheet.Builder builder = new BottomSheet.Builder(getActivity(), R.style.BottomSheet_Dialog)
				.listener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == R.id.updatePassword) {
							Intent intent = new Intent(ProfileActivity.this, UpdatePasswordActivity.class);
							startActivity(intent);
                        } else if (which == R.id.logout) {
                            // The sheet callback already runs on the UI thread, so runOnUiThread
                            // runs this at once and the dialog exists before the request is
                            // posted.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog = new Dialog(ProfileActivity.this, R.style.customDialogTheme);
                                    mProgressDialog.setContentView(R.layout.loading_view);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog.setCanceledOnTouchOutside(false);
                                    mProgressDialog.show();
                                }
                            });
                            
                            doLogOutRequest();
						} else if (which == R.id.logoutGuest) {
                            // Guest logout needs explicit confirmation in an alert dialog, and
                            // "no" simply closes it.
                            new AlertDialog.Builder(ProfileActivity.this)
								.setTitle(getString(R.string.LogOutGuestDialogTitle))
								.setMessage(getString(R.string.LogOutGuestDialogMessage))
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										doLogOutRequest();
										
										mProgressDialog = new Dialog(ProfileActivity.this, R.style.customDialogTheme);
										mProgressDialog.setContentView(R.layout.loading_view);
										mProgressDialog.setCancelable(false);
										mProgressDialog.setCanceledOnTouchOutside(false);
										mProgressDialog.show();
									}
								}).setNegativeButton(android.R.string.no, null).show();
						} else if (which == R.id.registerWithGuesAccountt) {
                            Intent intent = new Intent(ProfileActivity.this, BetsWallLoginActivity.class);
                            // The "rg_guest" action tells the login screen to register the current
                            // guest account.
                            intent.setAction("rg_guest");
                            startActivity(intent);
                        } else if (which == R.id.cancel) {
							dialog.cancel();
						} else if (which == R.id.betswallRules) {
							 BetsWallHomeActivity.showDialog(getActivity(), getString(R.string.rules), getString(R.string.rulesTitle));
						} else if (which == R.id.showTutorial) {
							TutorialHelper.showTutorialActivity(ProfileActivity.this);
						}
					}
				});
			
			builder.build();
			
			if(getUserMail() != null && !getUserMail().equals("")){
				builder.sheet(R.id.logout, R.string.logout);
				builder.sheet(R.id.updatePassword, R.string.update_password);
			}
			else {
				builder.sheet(R.id.logoutGuest, R.string.logoutGuest);
				builder.sheet(R.id.registerWithGuesAccountt, R.string.registerWithGuest);
			}
			
			builder.sheet(R.id.betswallRules, R.string.rulesTitle);
			builder.sheet(R.id.showTutorial, R.string.showTutorial);
			builder.sheet(R.id.cancel, R.string.cancel);
			builder.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_activity);
		// A VM policy built with no options replaces any stricter one, so no VM checks, such as
		// the file URI exposure check, apply.
		StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();

		StrictMode.setVmPolicy(vmPolicyBuilder.build());

		// The launching intent must carry a "userId" extra. isOwnSelf has to be set before
		// setViews, which reads it.
		profileUserId = getIntent().getExtras().getString("userId");

		isOwnSelf = profileUserId.equals(getUserId_2());

		setToolbar();
		setViews();
		initializeAdMob();
		// First profile load. onRestart repeats it when the user returns, unless an upload is in
		// progress.
		getProfileDataRequest(profileUserId);
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// The banner is created in initializeAdMob and released here.
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	private static final String DEBUG_TAG = "BetsWall" + ProfileActivity.class.getSimpleName();

	@Override
	protected String getTrackerName() {
		return TRACKER_NAME;
	}

	/**
	 * Starts the camera mode of the chooser. The listener is also kept in chooserListener so a
	 * rebuilt manager reports to the same listener.
	 */
	public void takePicture(ImageChooserListener imageChooserListener) {
		// request code for taking a picture with the camera
		chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
		imageChooserManager = new ImageChooserManager(this, chooserType, "myfolder", true);
		imageChooserManager.setImageChooserListener(imageChooserListener);
		this.chooserListener = imageChooserListener;
		try {
			// choose() returns the path that is kept for reinitialize after recreation. Failures
			// are logged and shown, and no chooser opens.
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			mIsUploadImage = false;
			onError(e.getMessage());
		}
	}

	/**
	 * Same flow as takePicture, but in gallery pick mode.
	 */
	public void chooseImage(ImageChooserListener imageChooserListener) {
		// request code for picking a picture from the gallery
		chooserType = ChooserType.REQUEST_PICK_PICTURE;
		imageChooserManager = new ImageChooserManager(this, chooserType, "myfolder", true);
		imageChooserManager.setImageChooserListener(imageChooserListener);
		this.chooserListener = imageChooserListener;
		try {
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			mIsUploadImage = false;
			onError(e.getMessage());
		}
	}

	/**
	 * Decodes the file at half resolution (inSampleSize 2), so a 440×256 cover crop becomes
	 * 220×128. It then re-encodes it as PNG and returns Base64 with default flags, which wraps
	 * lines.
	 */
	public static String encodeToBase64(String path, int outHeight, int outWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		options.inPurgeable = true;
		options.outHeight = outHeight;
		options.outWidth = outWidth;

		Bitmap bm = BitmapFactory.decodeFile(path, options);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	@Override
	public void onError(String reason) {

		final String reasonString = reason;
		ProfileActivity.this.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Toast.makeText(ProfileActivity.this.getActivity(), reasonString, Toast.LENGTH_LONG).show();
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (image != null && image.getFileThumbnail() != null) {
					final Intent intent = new Intent(ProfileActivity.this, CropImageActivity.class);
					intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", Uri.parse("file://" + image.getFileThumbnail()));
					CropImageOptions options = new CropImageOptions();
					options.outputCompressFormat = Bitmap.CompressFormat.JPEG;
					if (uploadPhotoType == COVER_PICTURE) {
						options.outputRequestHeight = backImageHeight;
						options.outputRequestWidth = backImageWidth;
						options.aspectRatioX = backImageWidth;
						options.aspectRatioY = backImageHeight;
						options.fixAspectRatio = true;
					} else {
						options.outputRequestHeight = profilImageHeight;
						options.outputRequestWidth = profilImageWidth;
						options.fixAspectRatio = true;
					}

					intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
					startActivityForResult(intent, uploadPhotoType);
				}
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Fields are filled before super runs. The upload type falls back to FROM_PROFILE_PAGE
		// when it was not saved.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("chooser_type")) {
				chooserType = savedInstanceState.getInt("chooser_type");
			}
			if (savedInstanceState.containsKey("media_path")) {
				filePath = savedInstanceState.getString("media_path");
			}
			uploadPhotoType = savedInstanceState.getInt("upload_photo_type", FROM_PROFILE_PAGE);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", filePath);
		outState.putInt("upload_photo_type", uploadPhotoType);
		super.onSaveInstanceState(outState);
	}

	// Should be called if for some reason the ImageChooserManager is null (Due
	// to destroying of activity for low memory situations)
	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserType, "myfolder", true);
		imageChooserManager.setImageChooserListener(this.chooserListener != null ? this.chooserListener : this);
		imageChooserManager.reinitialize(filePath);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setViews() {
		mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
		// Shows the collapsing title only when the bar is fully collapsed, that is when the offset
		// equals minus the total range, e.g. range 300 and offset -300 sum to 0. The range is read
		// once, and isShow keeps the title from being disabled again on every scroll step.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean isShow = false;
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
				}
				if (scrollRange + verticalOffset == 0) {
					mCollapsingToolbar.setTitleEnabled(true);
					isShow = true;
				} else if (isShow) {
					mCollapsingToolbar.setTitleEnabled(false);
					isShow = false;
				}
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progress);
		rootView = findViewById(R.id.profile_root_view);

		wonCouponLL = (LinearLayout) findViewById(R.id.wonCouponCountLL);
		wonCouponLL.setOnClickListener(this);
		loseCouponLL = (LinearLayout) findViewById(R.id.loseCouponCountLL);
		loseCouponLL.setOnClickListener(this);

		maxCouponOddLL = (LinearLayout) findViewById(R.id.maxOddCountLL);
		maxCouponOddLL.setOnClickListener(this);
		totalCouponLL = (LinearLayout) findViewById(R.id.totalCouponLL);
		totalCouponLL.setOnClickListener(this);
		followingLL = (LinearLayout) findViewById(R.id.followingLL);
		followingLL.setOnClickListener(this);
		followersLL = (LinearLayout) findViewById(R.id.followersLL);
		followersLL.setOnClickListener(this);
		followBtn = (LinearLayout) findViewById(R.id.followBtn);
		followBtn.setOnClickListener(this);
		// Hidden until the profile response shows whether the viewer already follows this user.
		followBtn.setVisibility(View.GONE);
		breakFollowBtn = (LinearLayout) findViewById(R.id.breakFollowBtn);
		breakFollowBtn.setOnClickListener(this);
		notifyButton = (ImageView) findViewById(R.id.notifyImg);
		notifyButton.setOnClickListener(this);
		userPicImg = (ImageView) findViewById(R.id.userPicImg);
		countryImg = (ImageView) findViewById(R.id.countryImg);
		teamImg = (ImageView) findViewById(R.id.teamImg);
		countryImg2 = (ImageView) findViewById(R.id.countryImg2);
		backImg = (ImageView) findViewById(R.id.backImg);
		settings = (Button) findViewById(R.id.settings);
		userNameTV = (TextView) findViewById(R.id.userNameTV);
		sortInWorldTV = (TextView) findViewById(R.id.sortInWorldTV);
		totalCouponCountTV = (TextView) findViewById(R.id.totalCouponCountTV);
		totalCouponTitleTV = (TextView) findViewById(R.id.totalCouponTitleTV);
		followersCountTV = (TextView) findViewById(R.id.followersCountTV);
		followCountTV = (TextView) findViewById(R.id.followCountTV);
		wonCouponCountTV = (TextView) findViewById(R.id.wonCouponCountTV);
		loseCouponCountTV = (TextView) findViewById(R.id.loseCouponCountTV);
		maxOddCountTV = (TextView) findViewById(R.id.maxOddCountTV);
		winRateLL = (LinearLayout) findViewById(R.id.winRateLL);
		winRateTV = (TextView) findViewById(R.id.winRateTV);

		pieChartWV = (WebView) findViewById(R.id.pieChartWV);
		pieChartWV.setWebChromeClient(new WebChromeClient());
		// JavaScript and file access are turned on for the pie chart page loaded from the assets.
		pieChartWV.getSettings().setJavaScriptEnabled(true);
		pieChartWV.getSettings().setAllowFileAccess(true);
		pieChartWV.getSettings().setBuiltInZoomControls(false);

		// Only your own profile lets you tap the pictures to upload new ones and offers the settings.
		if (isOwnSelf) {
			userPicImg.setOnClickListener(this);
			backImg.setOnClickListener(this);
			settings.setOnClickListener(this);
			totalCouponTitleTV.setText(getString(R.string.my_coupons));
		} else {
			settings.setVisibility(View.GONE);
			totalCouponTitleTV.setText(getString(R.string.totalCoupon));
		}
	}

	/**
	 * Adds the banner only when the container has no child yet, so a repeated call does not stack
	 * views.
	 */
	private void initializeAdMob() {
        mAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        if (adContainer.getChildCount() == 0) {
            adContainer.addView(mAdView);
            AdViewHelper.addBannerAds(mAdView, this);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the picker, camera or crop screen would otherwise reload the profile in
		// the middle of an upload.
		if (!mIsUploadImage) {
			getProfileDataRequest(profileUserId);
		}
	}
	/**
	 * Sends the viewer's session and id together with the shown profile's id. The response's
	 * follow and notify status are relative to the viewer.
	 */
	private void getProfileDataRequest(String uid) {
		GetProfileRequest request = new GetProfileRequest();
		request.__ = "";
		request.sessionId = getSessionId();
		request.userId = getUserId_2();
		request.profileUserId = uid;
		ServiceUrls serviceURL = ServiceUrls.GETUSERHOMEDETIAL;

		try {
			GsonRequest<GetProfileResponse> postRequest = new GsonRequest<GetProfileResponse>(serviceURL, request,
				GetProfileResponse.class, getProfileResponseListener, new GetProfileErrorListener(getActivity()));
			postNetworkRequest(postRequest);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {

		}
	}

	/**
	 * Posts the Base64 image with the user id to the given endpoint. The result goes to
	 * uploadPhotoResponseListener or FeedErrorListener.
	 */
	private void uploadPhotoRequest(ServiceUrls url, String image) {
		UploadImageRequest uIR = new UploadImageRequest();
		uIR.userId = getUserId_2();
		uIR.imageData = image;
		try {
			GsonRequest<BaseResponse> signInRequest = new GsonRequest<BaseResponse>(url, uIR, BaseResponse.class, uploadPhotoResponseListener,
				new FeedErrorListener(getActivity()));

			postNetworkRequest(signInRequest);
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Fields that are null leave their views unchanged. The bwCoin value is shown in the
	 * highest-odd view after formatting.
	 */
	private void setProfileData() {
		if (getProfileResponse != null) {
			if (getProfileResponse.username != null) {
				userNameTV.setText(getProfileResponse.username);
				mCollapsingToolbar.setTitle(getProfileResponse.username);
			}
			if (getProfileResponse.totalCouponCount != null) {
				totalCouponCountTV.setText(getProfileResponse.totalCouponCount);
			}
			if (getProfileResponse.followerCount != null) {
				followersCountTV.setText(getProfileResponse.followerCount);
			}
			if (getProfileResponse.followingCount != null) {
				followCountTV.setText(getProfileResponse.followingCount);
			}
			if (getProfileResponse.lostCouponCount != null) {
				loseCouponCountTV.setText(getProfileResponse.lostCouponCount);
			}
			if (getProfileResponse.wonCouponCount != null) {
				wonCouponCountTV.setText(getProfileResponse.wonCouponCount);
			}

			if (getProfileResponse.bwCoin != null) {
				maxOddCountTV.setText(BetsWallUtils.formatBwCoin(getProfileResponse.bwCoin));
			}

			// Win rate: won 3 and lost 1 give 3*100/4 = "75.0%". A null or "0" won count gives
			// "0%", a null lost count gives "100%", and a parse failure gives "-". When both
			// counts are null the text is left unchanged.
			if (getProfileResponse.wonCouponCount != null || getProfileResponse.lostCouponCount != null) {

				if (getProfileResponse.wonCouponCount != null && !getProfileResponse.wonCouponCount.equals("0")) {

					if (getProfileResponse.lostCouponCount == null) {
						winRateTV.setText("100%");
					} else {
						try {
							DecimalFormat df = new DecimalFormat("0.0");
							Double percent = (Integer.valueOf(getProfileResponse.wonCouponCount) * 100.0)
								/ (Integer.valueOf(getProfileResponse.wonCouponCount) + Integer.valueOf(getProfileResponse.lostCouponCount));
							winRateTV.setText(df.format(percent) + "%");
						} catch (Exception e) {
							winRateTV.setText("-");
						}
					}

				} else {

					winRateTV.setText("0%");

				}
			}

			// A missing rank or rank "0" is shown as "-".
			if (getProfileResponse.rankInWorld != null && !getProfileResponse.rankInWorld.equalsIgnoreCase("0")) {
				sortInWorldTV.setText(getProfileResponse.rankInWorld);
			} else {
				sortInWorldTV.setText("-");
			}

			// For other users the follow status "1" shows unfollow and notify, with notify styled
			// by notifyStatus. Any other status shows only follow. Your own profile shows none of
			// the three.
			if (!isOwnSelf) {
				final boolean isFollower = getProfileResponse.followStatus != null && getProfileResponse.followStatus.equals("1");
				if (isFollower) {
					followBtn.setVisibility(View.GONE);
					breakFollowBtn.setVisibility(View.VISIBLE);
					notifyButton.setVisibility(View.VISIBLE);

					if (getProfileResponse.notifyStatus.equals("1")) {
						notifyButton.setImageResource(R.drawable.profil_bildirimler_aktif);
						notifyButton.setBackgroundResource(R.drawable.green_layout_bg);
						isNotify = true;
					} else {
						notifyButton.setImageResource(R.drawable.profil_bildirimler);
						notifyButton.setBackgroundResource(R.drawable.follow_btn_bg);
						isNotify = false;
					}
				} else {
					followBtn.setVisibility(View.VISIBLE);
					breakFollowBtn.setVisibility(View.GONE);
					notifyButton.setVisibility(View.GONE);
				}

			} else {

				breakFollowBtn.setVisibility(View.GONE);
				followBtn.setVisibility(View.GONE);
				notifyButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the avatar and cover, then the team flag and the country flag into both flag views,
	 * skipping a flag whose name is null or empty. Any exception is only logged.
	 */
	private void setImages() {
		try {
			setProfileImages(true, true);

			if (getProfileResponse.teamFlagImageUrl != null && !getProfileResponse.teamFlagImageUrl.equals("")) {
				Picasso.with(getActivity())
					.load("https://ws.app-backend.example/images/" + getProfileResponse.teamFlagImageUrl)
					.into(teamImg);
			}
			if (getProfileResponse.countryFlagImageUrl != null && !getProfileResponse.countryFlagImageUrl.equals("")) {
				Picasso.with(getActivity())
					.load("https://ws.app-backend.example/images/countryflags/" + getProfileResponse.countryFlagImageUrl)
					.into(countryImg);
				
				Picasso.with(getActivity())
					.load("https://ws.app-backend.example/images/countryflags/" + getProfileResponse.countryFlagImageUrl)
					.into(countryImg2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picture URLs are built from the profile id with both caches skipped, so a freshly uploaded
	 * picture replaces the copy shown before. The cover falls back to the grass drawable. The
	 * avatar is rounded and uses user_male as placeholder and fallback.
	 */
	private void setProfileImages(boolean userPicImg, boolean backImg) {
		try {
			if (profileUserId != null && !profileUserId.equals("")) {

				if (backImg) {
					Picasso.with(getActivity()).load("https://ws.app-backend.example/images/cover/" + profileUserId + ".png")
						.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).fit().error(R.drawable.grass)
						.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(this.backImg);
				}

				if (userPicImg) {
					Picasso.with(getActivity()).load("https://ws.app-backend.example/images/profile/" + profileUserId + ".png")
						.error(R.drawable.user_male).placeholder(R.drawable.user_male).transform(new ViewHelper.RoundedTransformation())
						.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(this.userPicImg);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle("");
		// Sets the back arrow that android.R.id.home in onOptionsItemSelected responds to.
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
	}

	/**
	 * The settings menu item is consumed without any action, and home closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case R.id.settings:
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case ManifestHelper.REQUEST_WRITE_EXTERAL_STORAGE: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImage();
			}
        }
        
        return;
    }
    }
}
