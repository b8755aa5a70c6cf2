/*
 * Lets the user take a photo or pick one from the gallery, crop it, and returns the crop result to
 * the caller. onCreate reads the requested source and picture kind, configures the crop layout and
 * starts the chooser. The chooser's result goes through onActivityResult to ImageChooserManager,
 * which calls back onImageChosen, and that method launches the cropper. The cropper's result is
 * passed on with setResult. chooserType and filePath are saved across recreation so the manager
 * can be rebuilt.
 */
package com.company.betswall.crop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import com.company.betswall.R;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class BetsWallCropImageActivity extends BaseActionBarActivity implements ImageChooserListener{

	/**
	 * These are the values of the "selectionID" extra. Any other value takes the gallery branch in
	 * onCreate.
	 */
	public static final int TAKE_PHOTO = 1;
	public static final int SELECT_FROM_GALLERY = 0;

	/**
	 * These are the values of the "whichPic" extra. setView treats every value other than
	 * USER_PICTURE like the cover case.
	 */
	public static final int USER_PICTURE = 0;
	public static final int COVER_PICTURE = 1;

	public static final int FROM_PROFILE_PAGE = 0;
	public static final int FROM_SETTING_PAGE = 1;

	private String imagePath = "";


	private static final String TRACKER_NAME = "Crop Image Activity";


	@Override
	public String getName() {
		return null;
	}

	@Override
	protected String getTrackerName() {
		return TRACKER_NAME;
	}

	private Menu menu;

	private CropLayout cropLayout;
	private int whichPic;

	private int selection;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crop_image_activity);



		final Bundle extras = getIntent().getExtras();


		if (extras != null) {
			try {
				// Bundle.getInt returns 0 for a missing key, so a missing extra means gallery
				// selection and a user picture. With no extras at all, both fields keep their
				// default 0 and give the same outcome.
				selection  = extras.getInt("selectionID");
				whichPic  = extras.getInt("whichPic");
			} catch (Exception e) {
				finish();
			}
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.cropImage));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		cropLayout = (CropLayout) findViewById(R.id.cropLayout);
		setView();

		// Only a fresh start launches the chooser. After recreation only the listener is restored,
		// so reinitializeImageChooser can attach it again.
		if (savedInstanceState == null) {
			if (selection == TAKE_PHOTO)
				takePicture(this);

			else
				chooseImage(this);
		} else
			chooserListener = this;

	}

	/**
	 * Sets the crop layout from whichPic: mode 0 without blur for a user picture, and mode 1 with
	 * blur for anything else.
	 */
	private void setView() {
		if (whichPic == USER_PICTURE) {


			cropLayout.setMode(0);
			cropLayout.setBlurEnable(false);


		}
		else {

			cropLayout.setMode(1);
			cropLayout.setBlurEnable(true);
		}

	}


	/**
	 * The image chooser manager
	 */
	private ImageChooserManager imageChooserManager;

	/**
	 * Holds the type of chooser request made.
	 */
	private int chooserType;

	/**
	 * Path of the file selected
	 */
	private String filePath;

	/**
	 * The listener when a image is chosen
	 */
	private ImageChooserListener chooserListener;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {


			// Request codes other than these three are not handled here.
			if (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {

				// The manager is null when the activity was recreated while the picker was open.
				// It is then rebuilt from the restored chooserType and filePath before the result
				// is submitted.
				if (imageChooserManager == null) {
					reinitializeImageChooser();
				}
				imageChooserManager.submit(requestCode, intent);
			} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

				// The cropper's result, with the cropped image's Uri, goes back to the caller.
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}



	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserType, "myfolder", true);
		imageChooserManager.setImageChooserListener(chooserListener);
		imageChooserManager.reinitialize(filePath);
	}

	@Override
	public void onError(final String s) {


		// Posts to the UI thread so the Toast is shown there, whichever thread reports the error.
		// Any exception from showing it is ignored.
		this.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {


				try{



					Toast.makeText(BetsWallCropImageActivity.this.getActivity(),s,Toast.LENGTH_LONG).show();


				}catch(Exception e){




				}


			}
		});
	}

	@Override
	public void onImageChosen(final ChosenImage image) {


		this.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The thumbnail file, not the full image, is what gets cropped. If there is no
				// image or no thumbnail, nothing is launched and the screen stays open.
				if (image != null && image.getFileThumbnail() != null) {


					CropImage.activity(Uri.fromFile(new File(image.getFileThumbnail())))
							.setGuidelines(CropImageView.Guidelines.ON)
							.start(BetsWallCropImageActivity.this);

				}
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {

			if (savedInstanceState.containsKey("chooser_type")) {

				chooserType = savedInstanceState.getInt("chooser_type");
			}

			if (savedInstanceState.containsKey("media_path")) {

				filePath = savedInstanceState.getString("media_path");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// These keys are the ones onRestoreInstanceState reads back.
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", filePath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Initiates taking a photo with the camera
	 */
	public void takePicture(ImageChooserListener listener) {

		// Set before choose() so a save during the camera session keeps the request type needed to
		// rebuild the manager.
		chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
		imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, "myfolder", true);
		imageChooserManager.setImageChooserListener(listener);
		chooserListener = listener;
		// Failures from choose() are logged and shown to the user, and the screen is closed.
		try {
			// The returned path is saved as media_path so it can be passed to reinitialize after
			// recreation.
			filePath = imageChooserManager.choose();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onError(e.getMessage());
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			onError(e.getMessage());
			finish();
		}
	}


	/**
	 * Initiates the picking of photo from the gallery
	 */
	public void chooseImage(ImageChooserListener listener) {

		chooserType = ChooserType.REQUEST_PICK_PICTURE;
		imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, "myfolder", true);
		imageChooserManager.setImageChooserListener(listener);
		chooserListener = listener;
		try {
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onError(e.getMessage());
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			onError(e.getMessage());
			finish();
		}
	}






}
