/*
 * Offers free in-app coins for watching a rewarded video or completing a survey. Tapping the video
 * image picks one of five networks (Facebook, Chartboost, an AdColony activity, Google AdMob,
 * AppLovin) from adCounter modulo 5. Every failed load bumps adCounter, so the next tap tries the
 * following network. Each network's reward callback, and a completed Pollfish survey, calls
 * updateBwCoinRequest with package "1", whose success listener stores the returned balance in the
 * shared profile and refreshes the home activity. mProgressDialog is shared: show paths that must
 * load first open it, and failures, AdMob's load callback and the coin request's responses dismiss
 * it.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.company.betswall.AdColonyActivity;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.Pollfish;
import com.company.betswall.R;
import com.company.betswall.adapters.BwCoinAdapter;
import com.company.betswall.beans.enums.BwCoinType;
import com.company.betswall.beans.request.BWUpdateAddBWCoinPackageForUserRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.interfaces.PollfishSurveyListener;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.utils.BetsWallUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pollfish.classes.SurveyInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Acts as its own AdMob rewarded listener, as the coin adapter's click listener and as the
 * Pollfish survey listener, so all those callbacks land on the methods below.
 */
public class BwCoinFragment extends BaseFragment implements RewardedVideoAdListener, BwCoinAdapter.OnBwCoinItemClickListener, PollfishSurveyListener {

	private static final String TRACKER_NAME = "Free Coin Fragment";
	/**
	 * Also returned by getName as this fragment's name.
	 */
	private static final String DEBUG_TAG = "BetsWall" + BwCoinFragment.class.getSimpleName();
	private RecyclerView recyclerViewCoin;
	private RewardedVideoAd fbRewardedVideo;
	/**
	 * AdMob rewarded instance, fetched in initAds; fully qualified because the imported
	 * RewardedVideoAd is the Facebook class held in fbRewardedVideo.
	 */
	private com.google.android.gms.ads.reward.RewardedVideoAd mAdsReward;
	/**
	 * Created and first preloaded in initAds, then preloaded again after each hidden video or
	 * failed show, so a new video starts loading for the next tap.
	 */
	private AppLovinIncentivizedInterstitial appLovinRewardedVideo;
	private ImageView imageView, survey;
	private Pollfish pollfish;

	/**
	 * Load results are ignored here; readiness is checked later with isAdReadyToDisplay in
	 * showAppLovinRewardVideoAd.
	 */
	private AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
		@Override
		public void adReceived(AppLovinAd ad) {

		}

		@Override
		public void failedToReceiveAd(int errorCode) {

		}
	};

	/**
	 * Called from onCreateView, so both instances exist before the video image can be tapped;
	 * mAdsReward sends its callbacks to this fragment.
	 */
	private void initAds() {
		mAdsReward = MobileAds.getRewardedVideoAdInstance(getActivity());
		mAdsReward.setRewardedVideoAdListener(this);
		appLovinRewardedVideo = AppLovinIncentivizedInterstitial.create(getActivity());
		appLovinRewardedVideo.preload(appLovinAdLoadListener);
	}
	/**
	 * Index into the five-network rotation. Only failures and the AdColony branch advance it, so
	 * after a success the same network is offered again. Example: 0 picks Facebook, a Facebook
	 * load error makes it 1, and the next tap tries Chartboost.
	 */
	int adCounter = 0;
	/**
	 * Shows the preloaded AppLovin video if it is ready; otherwise it counts a failure and starts
	 * a new preload instead of waiting for one.
	 */
	private void showAppLovinRewardVideoAd() {
		AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
			@Override
			public void adDisplayed(AppLovinAd appLovinAd) {

			}

			@Override
			public void adHidden(AppLovinAd appLovinAd) {
				// Start loading the next video as soon as this one is closed.
				appLovinRewardedVideo.preload(appLovinAdLoadListener);
			}
		};


		AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
			@Override
			public void videoPlaybackBegan(AppLovinAd appLovinAd) {

			}

			@Override
			public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean percentViewed) {
				// Credits the package whenever playback ends, whatever percentViewed reports.
				updateBwCoinRequest("1");
			}
		};

		if (appLovinRewardedVideo.isAdReadyToDisplay()) {
			appLovinRewardedVideo.show(getActivity(),null, appLovinAdVideoPlaybackListener, appLovinAdDisplayListener);
		}else{
			// Not being ready counts as a failed load: 4 becomes 5, and 5 % 5 == 0 sends the next
			// tap back to Facebook.
			adCounter++;
			Toast.makeText(getActivity(), R.string.an_error_occured_in_loading_video, Toast.LENGTH_LONG).show();
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			appLovinRewardedVideo.preload(appLovinAdLoadListener);
		}


	}


	/**
	 * Only opens the loading dialog here; display, failure and reward all arrive through
	 * chartboostDelegate, which onCreate registered.
	 */
	private void showChartBoostRewardVideo() {
		showLoadingDialog();
		Chartboost.showRewardedVideo("default");
	}

	private void showFbRewardVideoAd() {
		// Shows a cached Facebook video that is still valid; otherwise it starts a load, and the
		// listener set in onCreate shows the video from onAdLoaded.
		if (!fbRewardedVideo.isAdInvalidated() && fbRewardedVideo.isAdLoaded()) {
			fbRewardedVideo.show();
		} else {
			fbRewardedVideo.loadAd(false);
			showLoadingDialog();
		}
	}


	private void showRewardVideoAds() {
		// Shows a loaded AdMob video, or requests one and relies on onRewardedVideoAdLoaded to
		// close the dialog and show it.
		if (mAdsReward.isLoaded()) {
			mAdsReward.show();
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdsReward.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", adRequest);
			showLoadingDialog();
		}
	}


	/**
	 * Shared by every reward source. On success it writes coinAmount into the app-wide profile,
	 * asks the home activity to redraw the balance and toasts the new total; a null or
	 * unsuccessful response only closes the loading dialog.
	 */
	private Response.Listener<BaseResponse> successResponseListener = new Response.Listener<BaseResponse>() {

		@Override
		public void onResponse(BaseResponse response) {
			dismissLoadingDialog();
			if (response != null) {
				if (response.success) {
					BetsWallApplication.appData.profile.bwCoin = response.coinAmount;

					if (getActivity() instanceof BetsWallHomeActivity) {
						((BetsWallHomeActivity) getActivity()).updateUserBwCoin();
					}

					String str = String.format(getString(R.string.adcolony_bw_coin_succes),
							BetsWallUtils.formatBwCoin(BetsWallApplication.appData.profile.bwCoin));

					Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				}
			}

		}

	};


	/**
	 * Asks the server to add the given coin package for the current user; every caller passes "1".
	 * If building the GsonRequest throws either checked exception, nothing is posted and neither
	 * listener runs.
	 */
	private void updateBwCoinRequest(String packageId) {
		BWUpdateAddBWCoinPackageForUserRequest bean = new BWUpdateAddBWCoinPackageForUserRequest();
		bean.userId = getUserId();
		bean.packageId = packageId;
		ServiceUrls service = ServiceUrls.BW_UPDATE_ADD_BWCOIN_PACKAGE_FOR_USER;
		try {
			GsonRequest<BaseResponse> gsonRequest = new GsonRequest<>(service, bean, BaseResponse.class, successResponseListener, new ErrorListener(getActivity()));
			postNetworkRequest(gsonRequest);
		} catch (NoSuchAlgorithmException e) {
			// request is not sent
		} catch (UnsupportedEncodingException e) {
			// request is not sent
		}
	}

	/**
	 * _____________________________________ERROR LISTENERS_______________________________________
	 */
	private class ErrorListener extends TGenericErrorListener {
		/**
		 * Closes the loading dialog before the generic error handling, so a failed coin request
		 * does not leave it on screen.
		 */
		public ErrorListener(Context context) {
			super(context);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissLoadingDialog();
			super.onErrorResponse(error);
		}

		@Override
		public void processError(VolleyError volleyError, int errorCode, BaseResponse errorMessage) {
			super.processError(volleyError, errorCode, errorMessage);
		}
	}

	@Override
	public int getLayoutID() {
		return R.layout.fragment_get_bw_coin_new;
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
	 * Adapter callback: only GOOGLE_ADS, ADCOLONY and CHARTBOOST_ADS are handled, and other types
	 * do nothing. Unlike the image tap, the AdColony path here leaves adCounter unchanged.
	 */
	@Override
	public void onBwCoinItemclick(BwCoinType bwCoinType) {
		if (bwCoinType == BwCoinType.GOOGLE_ADS) {
			showRewardVideoAds();
		} else if (bwCoinType == BwCoinType.ADCOLONY) {
			Intent intent = new Intent(getActivity(), AdColonyActivity.class);
			// Started from the host activity with request code 1342, so the result is delivered to
			// the activity, not to this fragment.
			getActivity().startActivityForResult(intent, 1342);
		} else if (bwCoinType == BwCoinType.CHARTBOOST_ADS) {
			showChartBoostRewardVideo();
		}
	}

	/**
	 * Installed as Chartboost's global delegate in onCreate and cleared in onDestroy.
	 */
	public ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {

		}

		@Override
		public void didCloseRewardedVideo(String location) {

			// Credits the package whenever the rewarded video closes; didCompleteRewardedVideo
			// above does nothing.
			updateBwCoinRequest("1");

		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			// Interstitial and rewarded load failures are handled alike: count a failure, close
			// the dialog and tell the user.
			adCounter++;
			dismissLoadingDialog();
			Toast.makeText(getActivity(), getString(R.string.an_error_occured_in_loading_video), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			adCounter++;
			dismissLoadingDialog();
			Toast.makeText(getActivity(), getString(R.string.an_error_occured_in_loading_video), Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Chartboost activity callbacks are turned off and onCreate is forwarded by hand with the
		// host activity, after the delegate and full logging are set.
		Chartboost.setActivityCallbacks(false);
		Chartboost.setDelegate(chartboostDelegate);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);

		Chartboost.onCreate(getActivity());


		// The listener below shows the video as soon as it loads and credits coins only on
		// completion; closing early gives nothing.
		fbRewardedVideo = new RewardedVideoAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
		com.facebook.ads.RewardedVideoAdListener rewardedVideoAdListener = new com.facebook.ads.RewardedVideoAdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Rewarded video ad failed to load
				adCounter++;
				// A Facebook failure moves the rotation on, so the next tap tries Chartboost, and
				// closes any open dialog.
				Toast.makeText(getActivity(), R.string.an_error_occured_in_loading_video, Toast.LENGTH_LONG).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Show the ad once it's loaded
				fbRewardedVideo.show();
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onRewardedVideoCompleted() {
				updateBwCoinRequest("1");


			}

			@Override
			public void onRewardedVideoClosed() {
			}
		};
		fbRewardedVideo.setAdListener(rewardedVideoAdListener);
		// Built with this fragment as the survey listener, then initialised on the host activity
		// so a survey can be fetched before the view is tapped.
		pollfish = new Pollfish();
		pollfish.createParamBuilder(this);
		pollfish.initWith(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Registers this fragment as the active page under the ADCOLONY_FRAGMENT index before
		// wiring the views.
		PageManager.getActivity().setActiveFragment(this);
		setPageIndex(PageManagerFragment.ADCOLONY_FRAGMENT);
		imageView = (ImageView) fragmentContent.findViewById(R.id.get_bw_coin_video_image);
		survey = (ImageView) fragmentContent.findViewById(R.id.get_bw_coin_survey_image);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// rotate through the ad networks; a failed load moves on to the next one
				if(adCounter % 5 == 0){
					showFbRewardVideoAd();
				}else if(adCounter % 5 == 1){
					showChartBoostRewardVideo();
				}else if(adCounter % 5 == 2){
					Intent intent = new Intent(getActivity(), AdColonyActivity.class);
					getActivity().startActivityForResult(intent, 1342);
					// Bumped at once because this fragment never hears back from the AdColony
					// activity, so the next tap moves on to AdMob.
					adCounter++;
				}else if(adCounter % 5 == 3){
					showRewardVideoAds();
				}else {
					showAppLovinRewardVideoAd();
				}
			}
		});

		survey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the survey Pollfish prepared; a finished survey arrives in
				// onPollfishSurveyCompleted.
				pollfish.showSurvey();
			}
		});
		// Runs last, after the listeners are attached, so the AdMob and AppLovin instances are
		// ready before the first tap can reach them.
		initAds();
		return fragmentContent;
	}


	@SuppressLint("InlinedApi")
	@Override
	public void setABSFeatures() {
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
		((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.freeBwCoind));
	}

	@Override
	public boolean isBackButtonActive() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Returns to the previous page from history and reports the press as handled.
		PageManager.getPageFromHistory(0, this);
		return true;
	}

	@Override
	protected void showLoadingDialog() {
		// Posts to the UI thread; any dialog already showing is dismissed first, so
		// mProgressDialog refers to the single non-cancellable loading view.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				mProgressDialog = new Dialog(getActivity(), R.style.customDialogTheme);
				mProgressDialog.setContentView(R.layout.loading_view);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Clears Chartboost's static delegate so it stops calling into this fragment, then
		// releases the Facebook ad.
		Chartboost.setDelegate(null);
		if (fbRewardedVideo != null) {
			fbRewardedVideo.destroy();
			fbRewardedVideo = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
		// Completing a survey credits the same package as a watched video.
		updateBwCoinRequest("1");
	}

	@Override
	public void onPollfishSurveyNotAvailable() {
		TextView text = (TextView) fragmentContent.findViewById(R.id.survey_text);
		text.setText(fragmentContent.getContext().getString(R.string.surveyNotAvailable));
	}

	/**
	 * A survey is ready: switch the prompt text and give the container the active background. API
	 * 21 and later use the theme-aware getDrawable overload.
	 */
	@Override
	public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
		TextView text = (TextView) fragmentContent.findViewById(R.id.survey_text);
		LinearLayout layout = (LinearLayout) fragmentContent.findViewById(R.id.survey_container);
		text.setText(fragmentContent.getContext().getString(R.string.getBwCoinBySurvey));
		if (Build.VERSION.SDK_INT >= 21) {
			layout.setBackground(fragmentContent.getContext().getResources().getDrawable(R.drawable.get_bw_coin_new_bg, fragmentContent.getContext().getTheme()));
		} else {
			layout.setBackground(fragmentContent.getContext().getResources().getDrawable(R.drawable.get_bw_coin_new_bg));
		}
	}

	@Override
	public void onPollfishClosed() {
		final TextView text = (TextView) fragmentContent.findViewById(R.id.survey_text);
		final LinearLayout layout = (LinearLayout) fragmentContent.findViewById(R.id.survey_container);
		text.setText(getString(R.string.surveyLoading));
		if (Build.VERSION.SDK_INT >= 21) {
			layout.setBackground(getResources().getDrawable(R.drawable.get_bw_coin_disabled_bg, getContext().getTheme()));
		} else {
			layout.setBackground(getResources().getDrawable(R.drawable.get_bw_coin_disabled_bg));
		}
		pollfish.initWith(getActivity());
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mAdsReward.show();
	}


	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {

	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		// AdMob grants the reward here; the RewardItem amount is not read, and package "1" is
		// credited.
		updateBwCoinRequest("1");
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		// Counts a failure so the image's next tap moves on; for example 3 becomes 4, moving from
		// AdMob to AppLovin.
		adCounter++;
		Toast.makeText(getActivity(), R.string.an_error_occured_in_loading_video, Toast.LENGTH_LONG).show();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onRewardedVideoCompleted() {
	}
}
