/*
 * Shows a decoded image file behind a fixed crop frame, lets the user drag the image along one
 * axis under it, and cuts the framed part out as a rectangular or rounded bitmap. Callers set the
 * expected ratio and mode, then call buildCropLayout, which decodes the file and works out the
 * orientation, frame and margins. Later layout passes fill in the frame, the dimmed outer rects or
 * oval paths and the allowed drag distance, each guarded so it is computed once. onTouch moves the
 * image through its layout margins and dispatchDraw paints the overlay over it. cropImage reads
 * the image view's drawing cache to build the bitmap that getBitmap returns, and cancelCrop brings
 * the editing view back.
 */
package com.company.betswall.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.crop.BetsWallCropImageActivity;
import com.company.betswall.crop.CropDrawHelper;
import com.company.betswall.crop.CropRectCalculateHelper;
import com.company.betswall.crop.PaintUtils;
import com.company.betswall.crop.TouchImageView;
import com.company.betswall.utils.ViewHelper;

public class CropFrameLayout extends FrameLayout implements View.OnTouchListener {

	private Context context;

	/**
	 * Largest frame size: the screen size less twice the top or left margin, set in the
	 * constructor; for example, a 1080x1920 screen at density 3 gives 1920 - 2*180 = 1560 high and
	 * 1080 - 2*90 = 900 wide.
	 */
	private float MAX_CROP_IMAGE_HEIGHT;
	private float MAX_CROP_IMAGE_WIDTH;

	public static final int OVAL_MODE = 0;
	public static final int RECTANGLE_MODE = 1;

	/**
	 * These static finals read BetsWallApplication.metrics when the class is first loaded, so the
	 * metrics must be filled in before any CropFrameLayout is created.
	 */
	private static final float DEVICE_DENSITY = BetsWallApplication.metrics.density;

	/**
	 * Full screen size in pixels rather than this view's measured size; the frame, the overlays
	 * and the margins are all placed in these screen coordinates.
	 */
	private final static float VIEW_HEIGHT = BetsWallApplication.metrics.heightPixels;
	private final static float VIEW_WIDTH = BetsWallApplication.metrics.widthPixels;

	private Paint cropAreaStrokePaint, backgroundPaint, textPaint;
	private static final float FIXED_ASPECT_RATIO = 1.0f;

	private RectF cropAreaRect;

	private Path topOfOvalAreaPath, bottomOfOvalAreaPath, leftOfOvalAreaPath, rightOfOvalAreaPath;
	private float radius, centerX, centerY;
	private final static int OVAL_PATH_INTERVAL = 18000;

	// Screen margin from top
	private final static float TOP_MARGIN = 60 * DEVICE_DENSITY;

	// Screen margin from left
	private final static float LEFT_MARGIN = 30 * DEVICE_DENSITY;

	/**
	 * Both are set in buildCropLayout; maxTopMargin depends on expectedRatio, so the ratio has to
	 * be set before that call.
	 */
	private float maxLeftMargin, maxTopMargin;
	private TouchImageView cropingImageView;
	private ImageView croppedImageView;
	private Bitmap source, croppedBitmap = null;
	private LayoutParams cropingImageViewParams;
	/**
	 * dx and dy hold the gap between the raw touch position and the image's margin at ACTION_DOWN,
	 * so x - dx during a move gives the margin that keeps the image under the finger.
	 */
	private float dx = 0, dy = 0, x = 0, y = 0;
	/**
	 * Stays -1 until buildCropLayout copies in the decoded bitmap's size.
	 */
	private float imageHeight = -1, imageWidth = -1;

	private float aspectRatio = FIXED_ASPECT_RATIO;
	/**
	 * Height-to-width ratio of the crop frame; it decides both the frame size and the drag axis in
	 * buildCropLayout.
	 */
	private float expectedRatio = 0.8f;
	/**
	 * -1 means not yet measured: onLayout measures it on the first layout as the gap between the
	 * frame edge and the image edge, and onTouch uses it as the drag limit.
	 */
	private float diffBetweenCropAreaAndImage = -1;
	/**
	 * True when the image's height/width is at most expectedRatio; the image then drags
	 * horizontally, otherwise vertically.
	 */
	private boolean isPhotoLandScape;
	// crop area rects
	private RectF outOfTopCropAreaRect, outOfBottomCropAreaRect, outOfLeftCropAreaRect, outOfRightCropAreaRect;

	// image area rects
	private RectF outOfTopImageAreaRect, outOfBottomImageAreaRect, outOfLeftImageAreaRect, outOfRightImageAreaRect;

	private int mode = OVAL_MODE;

	private boolean isCropped = false;
	/**
	 * Starts true, so onLayout and both draw methods do nothing until buildCropLayout decodes an
	 * image.
	 */
	private boolean error = true;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public CropFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		MAX_CROP_IMAGE_HEIGHT = VIEW_HEIGHT - TOP_MARGIN * 2;
		MAX_CROP_IMAGE_WIDTH = VIEW_WIDTH - LEFT_MARGIN * 2;
		this.context = context;
		init();
	}

	private void setMaxLeftMargin() {
		maxLeftMargin = (VIEW_WIDTH - MAX_CROP_IMAGE_WIDTH) / 2;
	}

	private void setMaxTopMargin() {
		// Centres a frame of height expectedRatio * MAX_CROP_IMAGE_WIDTH; with 1920 high, 900 wide
		// and 0.8 this gives (1920 - 720) / 2 = 600.
		maxTopMargin = (VIEW_HEIGHT - expectedRatio * MAX_CROP_IMAGE_WIDTH) / 2;
	}

	private float calculateNewNegativeDiff(float rectangleDiff) {
		float density = DEVICE_DENSITY * 300;
		// Damps movement past the limit by taking off d*d/(300*density); at density 3, d = 90
		// becomes 90 + 8100/900 = 99 here, and 90 - 9 = 81 in the positive version below.
		return rectangleDiff + (rectangleDiff * rectangleDiff) / density;
	}

	private float calculateNewPositiveDiff(float rectangleDiff) {
		float density = DEVICE_DENSITY * 300;
		return rectangleDiff - (rectangleDiff * rectangleDiff) / density;
	}

	private Bitmap getImageBitmap() {
		// The cache holds the image view as drawn at its on-screen size, so the crop offsets,
		// which are in view pixels, index straight into it.
		cropingImageView.buildDrawingCache();
		return cropingImageView.getDrawingCache();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customeView = layoutInflater.inflate(R.layout.crop_layout, this, true);
		cropAreaStrokePaint = PaintUtils.newBorderPaint(context, DEVICE_DENSITY);
		backgroundPaint = PaintUtils.newBackGroundPaint(context, DEVICE_DENSITY);
		textPaint = PaintUtils.newTextPaint(context, DEVICE_DENSITY);
		cropingImageView = (TouchImageView) customeView.findViewById(R.id.cropingImageView);
		cropingImageView.setOnTouchListener(this);

		croppedImageView = (ImageView) customeView.findViewById(R.id.croppedImageView);
	}

	private void setAspectRatio() {
		// For example, a 3000x4000 image gives 4000/3000 ≈ 1.33.
		aspectRatio = imageHeight / imageWidth;
	}

	/**
	 * Always replaces cropAreaRect, but fills it only when the image is relatively taller than
	 * expectedRatio. Otherwise it is left null, and onLayout computes it only while it is
	 * null.
	 */
	private void setCropAreaSizes() {
		cropAreaRect = null;
		// Only a relatively tall image (portrait here) gets its frame now; otherwise onLayout asks
		// CropRectCalculateHelper for it.
		if (expectedRatio < aspectRatio) {
			cropAreaRect = new RectF();
			// The frame would be too tall for the allowed height, so it is fitted to the height
			// and centred across the width.
			if (MAX_CROP_IMAGE_WIDTH * expectedRatio > MAX_CROP_IMAGE_HEIGHT) {
				float width = MAX_CROP_IMAGE_HEIGHT / expectedRatio;
				float height = MAX_CROP_IMAGE_HEIGHT;
				cropAreaRect.top = TOP_MARGIN;
				cropAreaRect.bottom = TOP_MARGIN + height;
				cropAreaRect.left = (VIEW_WIDTH - width) / 2;
				cropAreaRect.right = (VIEW_WIDTH - width) / 2 + width;
			} else {
				float width = MAX_CROP_IMAGE_WIDTH;
				float height = MAX_CROP_IMAGE_WIDTH * expectedRatio;
				cropAreaRect.top = (VIEW_HEIGHT - height) / 2;
				cropAreaRect.bottom = (VIEW_HEIGHT - height) / 2 + height;
				cropAreaRect.left = LEFT_MARGIN;
				cropAreaRect.right = VIEW_WIDTH - LEFT_MARGIN;
			}
		}
	}

	private void setNewViewSizes() {
		if (isPhotoLandScape) {
			if (expectedRatio < FIXED_ASPECT_RATIO) {
				MAX_CROP_IMAGE_HEIGHT *= expectedRatio;
			} else {
				MAX_CROP_IMAGE_HEIGHT = MAX_CROP_IMAGE_WIDTH;
			}
			imageWidth = (int) (MAX_CROP_IMAGE_HEIGHT / aspectRatio);
			imageHeight = (int) MAX_CROP_IMAGE_HEIGHT;
		} else {
			imageWidth = (int) MAX_CROP_IMAGE_WIDTH;
			imageHeight = (int) (imageWidth * aspectRatio);
		}
		cropingImageViewParams = new FrameLayout.LayoutParams((int) imageWidth, (int) imageHeight);
		cropingImageViewParams.gravity = Gravity.CENTER;
		cropingImageView.setLayoutParams(cropingImageViewParams);
	}

	private void setOutOfImageAreaRectsForLandscapeImage() {
		outOfBottomImageAreaRect = CropRectCalculateHelper.getRect(0, cropingImageView.getTop() + imageHeight, VIEW_WIDTH, VIEW_HEIGHT);
		outOfTopImageAreaRect = CropRectCalculateHelper.getRect(0, 0, VIEW_WIDTH, cropingImageView.getTop());
	}

	private void setOutOfImageAreaRectsForPotraitImage() {
		outOfLeftImageAreaRect = CropRectCalculateHelper.getRect(0, 0, cropingImageView.getLeft(), VIEW_HEIGHT);
		outOfRightImageAreaRect = CropRectCalculateHelper.getRect(cropingImageView.getLeft() + imageWidth, 0, VIEW_WIDTH, VIEW_HEIGHT);
	}

	private void setPhotoLanscapeOrPortrait() {
		// 4000x3000 gives 0.75 ≤ 0.8, so landscape and horizontal drag; 3000x4000 gives 1.33 >
		// 0.8, so portrait.
		if (aspectRatio > expectedRatio) {
			isPhotoLandScape = false;
		} else {
			isPhotoLandScape = true;
		}
	}

	public void buildCropLayout(String filename) {
		try {
			// decodeFile returns null for a file it cannot decode, so getWidth then throws and the
			// catch below handles it.
			Bitmap image = BitmapFactory.decodeFile(filename);
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();
			cropingImageView.setImageBitmap(image);
			// Cleared before the sizes are computed, so the next layout pass starts building the
			// frame and overlays.
			error = false;
			setAspectRatio();
			setPhotoLanscapeOrPortrait();
			setCropAreaSizes();
			setMaxLeftMargin();
			setMaxTopMargin();
		} catch (Exception e) {
			error = true;
			// Shows a long toast; the finish call below casts context, so this only works when the
			// layout is hosted by BetsWallCropImageActivity.
			Toast.makeText(context, "Bir sorun olustu ya", Toast.LENGTH_LONG).show();
			// the cropping activity is finished after 3 seconds
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					((BetsWallCropImageActivity) context).finish();
				}
			}, 3000);
		}
	}

	/**
	 * Puts back the snapshot taken by cropImage and asks for a new layout and draw, so the overlay
	 * appears again now that isCropped is false.
	 */
	public void cancelCrop() {
		isCropped = false;
		croppedImageView.setVisibility(GONE);
		cropingImageView.setVisibility(VISIBLE);
		cropingImageView.setImageBitmap(source);
		this.invalidate();
		this.requestLayout();
	}

	public void cropImage() {
		isCropped = true;
		int xcoordinate = 0, ycoordinate = 0, width_size, height_size;
		// A snapshot of the image at its current, possibly dragged, position.
		source = getImageBitmap();
		if (isPhotoLandScape == false) {
			float imageTop = cropingImageView.getTop();
			// Distance from the image's top edge down to the frame; with the frame top at 600 and
			// the image top at 350 the cut starts 250 pixels down.
			ycoordinate = (int) Math.abs(cropAreaRect.top - imageTop);
			height_size = (int) (cropAreaRect.bottom - cropAreaRect.top);
			width_size = source.getWidth();
			// Keeps the cut inside the bitmap: a source 1200 high, a frame 720 high and a start of
			// 600 would reach 1320, so the start moves to 480.
			if (ycoordinate + height_size > source.getHeight()) {
				ycoordinate = source.getHeight() - height_size;
			}
		} else {
			float imageLeft = cropingImageView.getLeft();
			xcoordinate = (int) Math.abs(cropAreaRect.left - imageLeft);
			width_size = (int) (cropAreaRect.right - cropAreaRect.left);
			height_size = source.getHeight();
			if (xcoordinate + width_size > source.getWidth()) {
				xcoordinate = source.getWidth() - width_size;
			}
		}
		if (mode == OVAL_MODE) {
			// Same rectangle as the other branch, passed through ViewHelper.getRoundedBitmap and
			// given the oval shadow background.
			croppedBitmap = ViewHelper.getRoundedBitmap((Bitmap.createBitmap(source, xcoordinate, ycoordinate, width_size, height_size)));
			croppedImageView.setImageBitmap(croppedBitmap);
			croppedImageView.setBackgroundResource(R.drawable.oval_cropped_image_shadow);
		} else {
			croppedBitmap = Bitmap.createBitmap(source, xcoordinate, ycoordinate, width_size, height_size);
			croppedImageView.setImageBitmap(croppedBitmap);
			croppedImageView.setBackgroundResource(R.drawable.cropped_image_shadow);
		}
		// Kept so that cancelCrop can show the image again.
		source = Bitmap.createBitmap(source);
		croppedImageView.setVisibility(VISIBLE);
		croppedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		cropingImageView.setVisibility(GONE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Runs after the children have drawn, so the dimmed areas, the frame outline and the hint
		// text appear on top of the image.
		super.dispatchDraw(canvas);
		if (!error && !isCropped) {
			if (mode == RECTANGLE_MODE) {
				if (outOfLeftCropAreaRect != null)
					canvas.drawRect(outOfLeftCropAreaRect, backgroundPaint);
				if (outOfRightCropAreaRect != null)
					canvas.drawRect(outOfRightCropAreaRect, backgroundPaint);
				if (outOfBottomCropAreaRect != null)
					canvas.drawRect(outOfBottomCropAreaRect, backgroundPaint);
				if (outOfTopCropAreaRect != null)
					canvas.drawRect(outOfTopCropAreaRect, backgroundPaint);
				if (cropAreaRect != null)
					canvas.drawRect(cropAreaRect, cropAreaStrokePaint);
			} else {
				if (bottomOfOvalAreaPath != null)
					canvas.drawPath(bottomOfOvalAreaPath, backgroundPaint);
				if (topOfOvalAreaPath != null)
					canvas.drawPath(topOfOvalAreaPath, backgroundPaint);
				if (leftOfOvalAreaPath != null)
					canvas.drawPath(leftOfOvalAreaPath, backgroundPaint);
				if (rightOfOvalAreaPath != null)
					canvas.drawPath(rightOfOvalAreaPath, backgroundPaint);
				canvas.drawCircle(centerX, centerY, radius, cropAreaStrokePaint);
			}

			// The hint is placed 48dp above the bottom of the screen and starts at twice the side
			// margin.
			canvas.drawText(context.getString(R.string.cropMessage), maxLeftMargin * 2, VIEW_HEIGHT - 48 * DEVICE_DENSITY, textPaint);
		}
	}

	public Bitmap getBitmap() {
		return croppedBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// View.draw calls onDraw before dispatchDraw, so these rects, which cover the screen
		// outside the image's edges, sit beneath the child views.
		super.onDraw(canvas);
		if (!error && !isCropped) {
			if (outOfTopImageAreaRect != null)
				canvas.drawRect(outOfTopImageAreaRect, backgroundPaint);
			if (outOfBottomImageAreaRect != null)
				canvas.drawRect(outOfBottomImageAreaRect, backgroundPaint);
			if (outOfLeftImageAreaRect != null)
				canvas.drawRect(outOfLeftImageAreaRect, backgroundPaint);
			if (outOfRightImageAreaRect != null)
				canvas.drawRect(outOfRightImageAreaRect, backgroundPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!error) {
			// crop area rects
			if (cropAreaRect == null && isPhotoLandScape) {
				// A landscape frame comes from the helper, and the drag limit is the horizontal
				// gap between it and the image's left edge at rest.
				cropAreaRect = CropRectCalculateHelper.calculateCropAreaRectsForLandScapePicture(cropingImageView, maxLeftMargin, imageHeight, expectedRatio);
				diffBetweenCropAreaAndImage = Math.abs(cropAreaRect.left - cropingImageView.getLeft());
			} else if (!isPhotoLandScape && (cropAreaRect == null || diffBetweenCropAreaAndImage < 0)) {
				if (cropAreaRect == null)
					cropAreaRect = CropRectCalculateHelper.calculateCropAreaRectsForPotraitPicture(cropingImageView, maxTopMargin, imageWidth, expectedRatio);
				diffBetweenCropAreaAndImage = Math.abs(cropAreaRect.top - cropingImageView.getTop());
			}
			// image area rects
			if ((outOfBottomImageAreaRect == null || outOfTopImageAreaRect == null) && isPhotoLandScape) {
				setOutOfImageAreaRectsForLandscapeImage();
			}
			if ((outOfLeftImageAreaRect == null || outOfRightImageAreaRect == null) && !isPhotoLandScape) {
				setOutOfImageAreaRectsForPotraitImage();
			}
			// Only the current mode's overlay is built; if the mode changes later, the other set
			// is built on the next layout because its fields are still null.
			if (mode == RECTANGLE_MODE) {
				if (outOfLeftCropAreaRect == null && isPhotoLandScape) {
					outOfLeftCropAreaRect = CropRectCalculateHelper.calculateOutOfLeftCropArea(cropingImageView, imageHeight, maxLeftMargin);
				}
				if (outOfRightCropAreaRect == null && isPhotoLandScape) {
					outOfRightCropAreaRect = CropRectCalculateHelper.calculateOutOfRightCropArea(cropingImageView, imageHeight, maxLeftMargin, VIEW_WIDTH, MAX_CROP_IMAGE_WIDTH);
				}
				if (outOfTopCropAreaRect == null & !isPhotoLandScape) {
					outOfTopCropAreaRect = CropRectCalculateHelper.calculateOutOfTopCropArea(cropingImageView, imageWidth, maxTopMargin);
				}
				if (outOfBottomCropAreaRect == null && !isPhotoLandScape) {
					outOfBottomCropAreaRect = CropRectCalculateHelper.calculateOutOfBottomCropArea(cropingImageView, imageWidth, maxTopMargin, expectedRatio, VIEW_HEIGHT);
				}
			} else {
				// Portrait frames get dimmed paths above and below the circle; the radius and
				// centre come from cropAreaRect and are also used by dispatchDraw.
				if (!isPhotoLandScape && (topOfOvalAreaPath == null || bottomOfOvalAreaPath == null)) {
					topOfOvalAreaPath = new Path();
					bottomOfOvalAreaPath = new Path();
					radius = CropDrawHelper.calculateOvalRadius(cropAreaRect);
					centerX = CropDrawHelper.getCenterOfOvalXCoor(cropAreaRect);
					centerY = CropDrawHelper.getCenterOfOvalYCoor(cropAreaRect, maxTopMargin);
					topOfOvalAreaPath = CropDrawHelper.getPathOfTopOutSideOfOvalLayout(cropAreaRect, radius, centerX, centerY, OVAL_PATH_INTERVAL);
					bottomOfOvalAreaPath = CropDrawHelper.getPathOfBottomOutSideOfOvalLayout(cropAreaRect, radius, centerX, centerY, VIEW_HEIGHT, OVAL_PATH_INTERVAL);
				} else if (isPhotoLandScape && (leftOfOvalAreaPath == null || rightOfOvalAreaPath == null)) {
					leftOfOvalAreaPath = new Path();
					rightOfOvalAreaPath = new Path();
					radius = CropDrawHelper.calculateOvalRadius(cropAreaRect);
					centerX = CropDrawHelper.getCenterOfOvalXCoor(cropAreaRect);
					centerY = CropDrawHelper.getCenterOfOvalYCoor(cropAreaRect, maxTopMargin);
					leftOfOvalAreaPath = CropDrawHelper.getPathOfLeftOutSideOfOvalLayout(cropAreaRect, radius, centerX, centerY, OVAL_PATH_INTERVAL);
					rightOfOvalAreaPath = CropDrawHelper.getPathOfRighttOutSideOfOvalLayout(cropAreaRect, radius, centerX, centerY, VIEW_WIDTH, OVAL_PATH_INTERVAL);
				}
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isCropped) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cropingImageViewParams = (LayoutParams) cropingImageView.getLayoutParams();
				// Subtracting the current margin means the first move keeps the image where it is
				// instead of jumping to the finger.
				dx = event.getRawX() - cropingImageViewParams.leftMargin;
				dy = event.getRawY() - cropingImageViewParams.topMargin;
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getRawX();
				y = event.getRawY();
				cropingImageViewParams.height = cropingImageView.getHeight();
				cropingImageViewParams.width = cropingImageView.getWidth();

				if (isPhotoLandScape) {
					// Within ±diffBetweenCropAreaAndImage the margin follows the finger exactly;
					// further right it is damped.
					if (x - dx < 0 && x - dx > -diffBetweenCropAreaAndImage) {
						cropingImageViewParams.leftMargin = (int) (x - dx);
					} else if (x - dx > 0 && x - dx < diffBetweenCropAreaAndImage) {
						cropingImageViewParams.leftMargin = (int) (x - dx);
					} else if (x - dx > 0 && x - dx >= diffBetweenCropAreaAndImage) {
						// Example with frame left 90 at density 3: x - dx = 300 gives d = 210, 210
						// - 44100/900 = 161, so the margin becomes 251.
						double newLeft = (double) calculateNewPositiveDiff(x - dx - cropAreaRect.left) + cropAreaRect.left;
						cropingImageViewParams.leftMargin = (int) newLeft;
					}
				} else {
					if (y - dy < 0 && y - dy > -diffBetweenCropAreaAndImage) {
						cropingImageViewParams.topMargin = (int) (y - dy);
					} else if (y - dy > 0 && y - dy < diffBetweenCropAreaAndImage) {
						cropingImageViewParams.topMargin = (int) (y - dy);
					} else if (y - dy > 0 && y - dy >= diffBetweenCropAreaAndImage) {
						double newTop = (double) calculateNewPositiveDiff(y - dy - cropAreaRect.top) + cropAreaRect.top;
						cropingImageViewParams.topMargin = (int) newTop;
					} else if (y - dy < 0 && y - dy <= -diffBetweenCropAreaAndImage) {
						// Example with frame top 600 at density 3: y - dy = -300 gives 300 +
						// 90000/900 = 400, then 400 - 600 = -200.
						double newTop = (double) calculateNewNegativeDiff(y - dy + cropAreaRect.top) - cropAreaRect.top;
						cropingImageViewParams.topMargin = (int) newTop;
					}
				}
				cropingImageView.setLayoutParams(cropingImageViewParams);
				break;
			case MotionEvent.ACTION_UP:
				// On release the margin snaps back to the limit, undoing any damped overshoot.
				if (isPhotoLandScape) {
					if (cropingImageViewParams.leftMargin > 0 && cropingImageViewParams.leftMargin > diffBetweenCropAreaAndImage) {
						cropingImageViewParams.leftMargin = (int) diffBetweenCropAreaAndImage;
					} else if (cropingImageViewParams.leftMargin < 0 && cropingImageViewParams.leftMargin < ((-diffBetweenCropAreaAndImage))) {
						cropingImageViewParams.leftMargin = (int) -diffBetweenCropAreaAndImage;
					}
				} else {
					if (cropingImageViewParams.topMargin > 0 && cropingImageViewParams.topMargin > diffBetweenCropAreaAndImage) {
						cropingImageViewParams.topMargin = (int) diffBetweenCropAreaAndImage;
					} else if (cropingImageViewParams.topMargin < 0 && cropingImageViewParams.topMargin < (-diffBetweenCropAreaAndImage + BetsWallApplication.metrics.density * 25f)) {
						cropingImageViewParams.topMargin = (int) ((int) -diffBetweenCropAreaAndImage + BetsWallApplication.metrics.density * 25f);
					}
				}
				cropingImageView.setLayoutParams(cropingImageViewParams);
				break;
			}
		}
		// Consuming every event keeps the move and up events of the gesture coming, and also while
		// a crop is shown.
		return true;
	}

	/**
	 * Must come before buildCropLayout, which reads the ratio to choose the orientation, frame and
	 * margins.
	 */
	public void setExpectedAspectRatio(float ratio) {
		this.expectedRatio = ratio;
	}

}
