package com.company.betswall.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.utils.ViewHelper;

/**
 * This class is responsible for building the CropLayout where the user can crop the image. The
 * oval paths are calculated through {@link CropDrawHelper} and the rects through
 * {@link CropRectCalculateHelper}.
 */
@SuppressLint ("ClickableViewAccessibility")
public class CropLayout extends FrameLayout implements View.OnTouchListener {

  /**
   * Creates the crop area as a oval shape
   * 
   */
  public static final int OVAL_MODE = 0;
  /**
   * Creates the crop area as a rectangle shape
   * 
   */
  public static final int RECTANGLE_MODE = 1;
  /**
   * Max blur value for when the blur is enable
   * 
   */
  private static final int MAX_BLUR_VALUE = 25;

  /**
   * Pixel density of the device
   */
  private static final float DEVICE_DENSITY = BetsWallApplication.metrics.density;
  /**
   * Height of the {@link CropLayout}
   */
  private static final float VIEW_HEIGHT = BetsWallApplication.metrics.heightPixels / 2;
  /**
   * Width of {@link CropLayout}
   */
  private static final float VIEW_WIDTH = BetsWallApplication.metrics.widthPixels / 2;
  /**
   * Top margin of {@link CropLayout}
   */
  private static final float TOP_MARGIN = 60 * DEVICE_DENSITY;
  /**
   * Left margin of {@link CropLayout}
   */
  private static final float LEFT_MARGIN = 30 * DEVICE_DENSITY;

  /**
   * Fixed aspect ratio value
   * 
   */
  private static final float FIXED_ASPECT_RATIO = 1f;
  private static final int OVAL_PATH_INTERVAL = 18000;
  /**
   * {@link Paint} which is used when you crop the picture and crop area can be changed
   */
  private Paint cropAreaStrokePaint;
  /**
   * {@link Paint} which is used for area that outside of crop area. After the crop process it is
   * applied to the full screen area
   *
   */
  private Paint backgroundPaint;
  /**
   * {@link Paint} which is used for the text in the {@link CropLayout}
   *
   */
  private Paint textPaint;

  /**
   * Maximum crop image height for this device
   */
  private float MAX_CROP_IMAGE_HEIGHT = VIEW_HEIGHT - TOP_MARGIN * 2;
  /**
   * Maximum crop image width for this device
   */
  private float MAX_CROP_IMAGE_WIDTH = VIEW_WIDTH - LEFT_MARGIN * 2;

  /**
   * Max top margin of the picture which is calculated for the given aspect ratio and crop area.
   */
  private float maxTopMargin;
  /**
   * Max left margin of the picture which is calculated for the given aspect ratio and crop area.
   */
  private float maxLeftMargin;

  /**
   * Mode of the {@link CropLayout}. There are two mode. First one is the oval mode and last
   * one is the rectangle mode
   */
  private int mode;

  /**
   * Flag of checking for point the picture is landscape or not
   */
  private boolean isPhotoLandScape;
  /**
   * Flag of checking if the user is cropped the image
   */
  private boolean isCropped = false;


  /**
   * Checking if there is an error
   */
  private boolean error = true;

  /**
   * Size and aspect ratio of the picture to be cropped
   */
  private float imageHeight = -1, imageWidth = -1, aspectRatio = 1;
  /**
   * Expected aspect ratio for current crop process
   */
  private float expectedRatio = 0.8f;

  /**
   * {@link RectF} area which is responsible for current crop area rect
   */
  private RectF cropAreaRect;

  /**
   * Radius of crop oval
   */
  private float radius;
  /**
   * X coordinate of the center of the oval shaped crop area
   */
  private float centerX;
  /**
   * Y coordinate of the center of the oval shaped crop area
   */
  private float centerY;
  /**
   * Path of the top outside of the oval shaped crop area
   */
  private Path topOfOvalAreaPath;
  /**
   * Path of the bottom outside of the oval shaped crop area
   */
  private Path bottomOfOvalAreaPath;
  /**
   * Path of the left outside of the oval shaped crop area
   */
  private Path leftOfOvalAreaPath;
  /**
   * Path of the right outside of the oval shaped crop area
   */
  private Path rightOfOvalAreaPath;

  /**
   * {@link RectF} area of the full view which is drawn after the crop process
   */
  private RectF fullScreenRect;

  /**
   * {@link RectF} area which is responsible for the out side area of left sight of current crop
   * area
   */
  private RectF outOfLeftCropAreaRect;

  /**
   * {@link RectF} area which is responsible for the out side area of right sight of current
   * crop area
   */
  private RectF outOfRightCropAreaRect;

  /**
   * {@link RectF} area which is responsible for the out side area of top sight of current
   * crop area
   */
  private RectF outOfTopCropAreaRect;

  /**
   * {@link RectF} area which is responsible for the out side area of bottom sight of current
   * crop area
   */
  private RectF outOfBottomCropAreaRect;
  /**
   * {@link RectF} area out of the left sight of the cropping image, drawn before the crop process
   */
  private RectF outOfLeftImageAreaRect;

  /**
   * {@link RectF} area out of the right sight of the cropping image, drawn before the crop process
   */
  private RectF outOfRightImageAreaRect;

  /**
   * {@link RectF} area out of the top sight of the cropping image, drawn before the crop process
   */
  private RectF outOfTopImageAreaRect;

  /**
   * {@link RectF} area out of the bottom sight of the cropping image, drawn before the crop process
   */
  private RectF outOfBottomImageAreaRect;


  /**
   * Moving value of X for drag operation
   */
  private float dx = 0;

  /**
   *
   * Moving value of Y for drag operation
   */
  private float dy = 0;

  /**
   * Raw X coordinate of current touch point
   */
  private float x = 0;

  /**
   * Raw Y coordinate of current touch point
   */
  private float y = 0;

  /**
   * {@link TouchImageView} which is used to create this class
   */
  private TouchImageView cropingImageView;

  /**
   * Diff between top (portrait) or left (landscape) of cropingImageView and crop area
   */
  private float diffBetweenCropAreaAndImage;

  /**
   * {@link LayoutParams} of {@link CropLayout#cropingImageView}
   */
  private LayoutParams cropingImageViewParams;


  /**
   * If there is a cropped image this bitmap holds it
   */
  private Bitmap croppedBitmap = null; // Cropped bitmapFile

  /**
   * {@link ImageView} to show cropped image on the screen
   */
  private ImageView croppedImageView;
  /**
   * {@link RelativeLayout} to show croppedImageView
   */
  private RelativeLayout croppedImageRL;

  /**
   * Bitmap of the cropping image view, restored when the crop is cancelled
   */
  private Bitmap source;
  /**
   * Flag to check if the blur is enable
   */
  private boolean isBlurEnable = false;

  /**
   * {@link SeekBar} shown when the blur is enable
   */
  private SeekBar seekBar;

  private Context context;

  /**
   * Constructor method for creating the class with parent's attribute set.
   * 
   * @param context
   * @param attrs AttributeSet of the parent
   */
  public CropLayout(Context context, AttributeSet attrs) {
    // The context is stored before init() runs, because init() inflates the layout and builds the
    // paints through this.context.
    super(context, attrs);
    this.context = context;
    init();
  }


  /**
   * Calculates the max left margin of the cropping image.
   *
   * It is calculated the for the given aspect ratio and crop area
   * 
   */
  private void calculateMaxLeftMargin() {
    // MAX_CROP_IMAGE_WIDTH is VIEW_WIDTH - 2 * LEFT_MARGIN and nothing here changes it, so this
    // works out to LEFT_MARGIN. For example, density 2 gives 60 px.
    maxLeftMargin = (VIEW_WIDTH - MAX_CROP_IMAGE_WIDTH) / 2;
  }

  /**
   * Calculates the max top margin of the cropping image.
   * 
   * It is calculated the for the given aspect ratio and crop area
   * 
   */
  private void calculateMaxTopMargin() {
    // This is the vertical gap that centres a crop area whose height is MAX_CROP_IMAGE_WIDTH *
    // expectedRatio. For example, with a 1080x1920 screen and density 2: VIEW_WIDTH 540, width
    // 420, height 420 * 0.8 = 336, VIEW_HEIGHT 960, so the margin is (960 - 336) / 2 = 312.
    maxTopMargin = (VIEW_HEIGHT - MAX_CROP_IMAGE_WIDTH * expectedRatio) / 2;

  }


  private float calculateNewNegativeDiff(float yDiff) {
    // This damps a negative overshoot by shrinking its size. With density 2 the divisor is 600, so
    // -60 becomes -60 + 3600 / 600 = -54.
    return yDiff + yDiff * yDiff / (300 * DEVICE_DENSITY);
  }

  private float calculateNewPositiveDiff(float yDiff) {
    // This damps a positive overshoot quadratically. With density 2, 60 becomes 60 - 3600 / 600 =
    // 54. The result peaks at 150 * density and falls after that.
    return yDiff - yDiff * yDiff / (300 * DEVICE_DENSITY);
  }



  private Bitmap createBlurredImage(int radius) {

    // This bitmap has the same size as croppedBitmap and receives the blurred pixels. The blur
    // always starts from croppedBitmap, so successive radii do not stack.
    Bitmap blurredBitmap = croppedBitmap.copy(croppedBitmap.getConfig(), true);
    // Initialize RenderScript and the script to be used
    RenderScript rs = RenderScript.create(context);
    // Create the Allocations (in/out) with the Renderscript and the in/out
    // bitmaps
    Allocation allIn = Allocation.createFromBitmap(rs, croppedBitmap, Allocation.MipmapControl.MIPMAP_FULL,
        Allocation.USAGE_SCRIPT);
    Allocation allOut = Allocation.createTyped(rs, allIn.getType());
    // U8_4 matches the four 8-bit channels of an ARGB_8888 bitmap allocation.
    ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    theIntrinsic.setInput(allIn);
    // ScriptIntrinsicBlur only accepts a radius in (0, 25]. The seek bar listener only passes
    // 1..25.
    theIntrinsic.setRadius(radius);
    theIntrinsic.forEach(allOut);
    allOut.copyTo(blurredBitmap);
    allIn.destroy();
    allOut.destroy();
    theIntrinsic.destroy();
    rs.destroy();

    return blurredBitmap;
  }


  /**
   * Gets the drawing cache {@link Bitmap} of the cropping image view.
   * 
   * @return drawing cache {@link Bitmap} of the cropping image view
   */
  private Bitmap getImageBitmap() {
    // The drawing cache holds the image as the view renders it, so crop coordinates are in view
    // pixels, not in the decoded file's pixels.
    cropingImageView.buildDrawingCache();
    return cropingImageView.getDrawingCache();
  }


  /**
   * Initialize method of the class which is used when the class is created
   */
  private void init() {

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is true, so the inflated children are added to this FrameLayout.
    View view = inflater.inflate(R.layout.crop_layout, this, true);

    cropAreaStrokePaint = PaintUtils.newBorderPaint(context, DEVICE_DENSITY);

    backgroundPaint = PaintUtils.newBackGroundPaint(context, DEVICE_DENSITY);

    textPaint = PaintUtils.newTextPaint(context, DEVICE_DENSITY);

    cropingImageView = (TouchImageView) view.findViewById(R.id.cropingImageView);
    cropingImageView.setOnTouchListener(this);

    croppedImageView = (ImageView) view.findViewById(R.id.croppedImageView);
    croppedImageRL = (RelativeLayout) view.findViewById(R.id.croppedImageRL);
    seekBar = (SeekBar) view.findViewById(R.id.seekBar);

    seekBar.setMax(MAX_BLUR_VALUE);

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar blurSeekBar) {

        int progress = blurSeekBar.getProgress();

        // Progress 0 shows the unblurred crop, so the blur runs only with radius 1..25.
        if (progress <= 0) {
          croppedImageView.setImageBitmap(croppedBitmap);
          return;
        }

        // A new task runs on each release. The task's constructor disables the seek bar until
        // onPostExecute, so a second blur cannot start meanwhile.
        new BlurAsyncTask(progress).execute();

      }

      @Override
      public void onStartTrackingTouch(SeekBar blurSeekBar) {

      }

      @Override
      public void onProgressChanged(SeekBar blurSeekBar, int progress, boolean fromUser) {

      }
    });

  }

  /**
   * Responsible for calculating aspect ratio of the picture
   * 
   */
  private void setAspectRatio() {
    // This ratio is height / width, so values above 1 mean taller than wide. imageWidth must be
    // non-zero here.
    aspectRatio = imageHeight / imageWidth;
  }

  /**
   * Calculates the crop area for the expected ratio depending on the aspect ratio of the picture
   */
  private void setCropAreaSizes() {

    cropAreaRect = new RectF();

    if (expectedRatio < aspectRatio) {

      if (MAX_CROP_IMAGE_WIDTH * expectedRatio > MAX_CROP_IMAGE_HEIGHT) {

        float newRectHeight = MAX_CROP_IMAGE_HEIGHT;
        float newRectWidth = newRectHeight / expectedRatio;

        cropAreaRect.top = TOP_MARGIN;
        cropAreaRect.bottom = TOP_MARGIN + newRectHeight;
        cropAreaRect.left = (VIEW_WIDTH - newRectWidth) / 2;
        cropAreaRect.right = ((VIEW_WIDTH - newRectWidth) / 2) + newRectWidth;


      } else {


        float newRectWidth = MAX_CROP_IMAGE_WIDTH;
        float newRectHeight = MAX_CROP_IMAGE_WIDTH * expectedRatio;

        cropAreaRect.top = ((VIEW_HEIGHT - newRectHeight) / 2);
        cropAreaRect.bottom = ((VIEW_HEIGHT - newRectHeight) / 2) + newRectHeight;
        cropAreaRect.left = LEFT_MARGIN;
        cropAreaRect.right = VIEW_WIDTH - LEFT_MARGIN;

      }

    } else if (expectedRatio > aspectRatio) {

      float newRectWidth = MAX_CROP_IMAGE_WIDTH;
      float newRectHeight = MAX_CROP_IMAGE_WIDTH * expectedRatio;

      cropAreaRect.top = ((VIEW_HEIGHT - newRectHeight) / 2);
      cropAreaRect.bottom = ((VIEW_HEIGHT - newRectHeight) / 2) + newRectHeight;
      cropAreaRect.left = (VIEW_WIDTH - newRectWidth) / 2;
      cropAreaRect.right = ((VIEW_WIDTH - newRectWidth) / 2) + newRectWidth;

    } else {

      float newRectWidth = MAX_CROP_IMAGE_WIDTH;
      float newRectHeight = MAX_CROP_IMAGE_WIDTH * expectedRatio;

      cropAreaRect.top = ((VIEW_HEIGHT - newRectHeight) / 2);
      cropAreaRect.bottom = ((VIEW_HEIGHT - newRectHeight) / 2) + newRectHeight;
      cropAreaRect.left = (VIEW_WIDTH - newRectWidth) / 2;
      cropAreaRect.right = ((VIEW_WIDTH - newRectWidth) / 2) + newRectWidth;

    }

  }


  /**
   * Calculates and sets the new sizes of the image point
   */
  private void setNewViewSizes() {
    int paramHeight;
    int paramWidth;

    if (isPhotoLandScape) {

      if (expectedRatio < FIXED_ASPECT_RATIO)
        MAX_CROP_IMAGE_HEIGHT *= expectedRatio;
      else
        MAX_CROP_IMAGE_HEIGHT = MAX_CROP_IMAGE_WIDTH;

      // For a landscape image the view height is capped and the width follows from the ratio. For
      // example, a 1000x600 image has ratio 0.6. With expectedRatio 0.8 the height is (960 - 240)
      // * 0.8 = 576 and the width is 576 / 0.6 = 960.
      paramWidth = (int) (MAX_CROP_IMAGE_HEIGHT / aspectRatio);
      paramHeight = (int) MAX_CROP_IMAGE_HEIGHT;

      // From here on imageWidth and imageHeight hold the view size, not the bitmap size. All rect
      // math in onLayout uses view pixels.
      imageWidth = paramWidth;
      imageHeight = paramHeight;

    } else {
      // For a portrait image the view fills the maximum width. For example, width 420 with ratio
      // 1.5 gives height 630.
      paramWidth = (int) MAX_CROP_IMAGE_WIDTH;
      paramHeight = (int) (paramWidth * aspectRatio);

      imageWidth = paramWidth;
      imageHeight = paramHeight;

    }

    cropingImageViewParams = new LayoutParams(paramWidth, paramHeight);
    // The view is centred, so drag margins are offsets from the centred position and may be
    // negative.
    cropingImageViewParams.gravity = Gravity.CENTER;
    cropingImageView.setLayoutParams(cropingImageViewParams);

  }

  /**
   * This method is responsible for building the rect which is out of the image area for
   * landscape image. This rects are used to clean the background before cropping the image.
   */
  private void setOutOfImageAreaRectsForLandscapeImage() {

    outOfBottomImageAreaRect =
        CropRectCalculateHelper.getRect(0, cropingImageView.getTop() + imageHeight, VIEW_WIDTH, VIEW_HEIGHT);
    outOfTopImageAreaRect = CropRectCalculateHelper.getRect(0, 0, VIEW_WIDTH, cropingImageView.getTop());

  }

  /**
   * This method is responsible for building the rect which is out of the image area for
   * potrait image. This rects are used to clean the background before cropping the image.
   */
  private void setOutOfImageAreaRectsForPotraitImage() {

    outOfLeftImageAreaRect = CropRectCalculateHelper.getRect(0, 0, cropingImageView.getLeft(), VIEW_HEIGHT);
    outOfRightImageAreaRect =
        CropRectCalculateHelper.getRect(cropingImageView.getLeft() + imageWidth, 0, VIEW_WIDTH, VIEW_HEIGHT);

  }

  /**
   * Responsible for calculating if the photo is landscape or potrait
   */
  private void setPhotoLanscapeOrPortrait() {
    // "Landscape" is measured against expectedRatio, not 1. With 0.8 expected, a square image
    // (1.0) counts as portrait, and ratios of 0.8 or below count as landscape.
    if (aspectRatio > expectedRatio)
      isPhotoLandScape = false;
    else
      isPhotoLandScape = true;

  }


  /**
   * This method is responsible for building the layout which is can be cropped
   *
   * @param imagePath path of the image to put to image view
   */
  public void buildCropLayout(String imagePath) {

    try {

      // BitmapFactory.decodeFile returns null when the file can't be decoded. The getWidth() call
      // then throws into the catch, and error stays true.
      Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
      imageWidth = bitmap.getWidth();
      imageHeight = bitmap.getHeight();

      cropingImageView.setImageBitmap(bitmap);
      // error is cleared only after decoding succeeded. Drawing and onLayout do nothing while it
      // is true.
      error = false;
      setAspectRatio();
      setPhotoLanscapeOrPortrait();

      setNewViewSizes();
      calculateMaxLeftMargin();
      calculateMaxTopMargin();
      invalidate();
      // The layout request makes onLayout build the crop and mask rects from the new sizes.
      requestLayout();

      if (isBlurEnable)
        seekBar.setVisibility(View.VISIBLE);
    } catch (Exception e) {

      error = true;
      Toast.makeText(context, "Bir sorun olustu ya", Toast.LENGTH_LONG).show();
      // The context must be a BetsWallCropImageActivity, otherwise the cast fails when this runs
      // three seconds later.
      postDelayed(new Runnable() {

        @Override
        public void run() {

          ((BetsWallCropImageActivity) context).finish();

        }
      }, 3000);

    }
  }

  /**
   * Cancels current cropping process.
   *
   */
  public void cancelCrop() {
    isCropped = false;
    croppedImageRL.setVisibility(View.GONE);
    cropingImageView.setVisibility(View.VISIBLE);
    // source is only set by cropImage(), so before the first crop this puts a null bitmap into the
    // view.
    cropingImageView.setImageBitmap(source);
    invalidate();
    requestLayout();
  }


  /**
   *
   * Crops the image with given crop area.
   *
   */
  public void cropImage() {

    int cropRectHeight;
    int cropRectWidth;
    int cropRectTopCoor;
    int cropRectLeftCoor;

    try {

      isCropped = true;
      // source is what cancelCrop() puts back into the image view.
      source = getImageBitmap();// Our square is ready,
                                      // let's do cropping
                                      // from the Bitmap.


      if (!isPhotoLandScape) {

        // For a portrait image the full width is kept. The vertical offset is the gap between the
        // crop top and the image's current, possibly dragged, top.
        cropRectTopCoor = (int) Math.abs((cropAreaRect.top - cropingImageView.getTop()));
        cropRectHeight = (int) (cropAreaRect.bottom - cropAreaRect.top);
        cropRectWidth = source.getWidth();
        cropRectLeftCoor = 0;

        // This shifts the crop up by any overflow past the bitmap bottom. For example, top 300,
        // height 336 and source height 600 give 636, so top becomes 264.
        if (cropRectTopCoor + cropRectHeight > source.getHeight()) {
          cropRectTopCoor = cropRectTopCoor - ((cropRectHeight + cropRectTopCoor) - source.getHeight());
        }

      } else {
        cropRectTopCoor = 0;
        cropRectLeftCoor = (int) Math.abs((cropAreaRect.left - cropingImageView.getLeft()));
        cropRectWidth = (int) (cropAreaRect.right - cropAreaRect.left);
        cropRectHeight = source.getHeight();

        if (cropRectLeftCoor + cropRectWidth > source.getWidth()) {
          cropRectLeftCoor = cropRectLeftCoor - ((cropRectWidth + cropRectLeftCoor) - source.getWidth());
        }
      }


      if (mode == OVAL_MODE) {
        // In oval mode a rectangle is cut first and then rounded by ViewHelper.
        Bitmap finalBitmap = Bitmap.createBitmap(source, cropRectLeftCoor, cropRectTopCoor, cropRectWidth, cropRectHeight);
        // map that will be drawn another bitmap
        croppedBitmap = ViewHelper.getRoundedCornerBitmap(finalBitmap);
        croppedImageView.setImageBitmap(croppedBitmap);
        croppedImageView.setBackgroundResource(R.drawable.oval_cropped_image_shadow);

      } else {// Rectangular shaped cutting

        croppedBitmap = Bitmap.createBitmap(source, cropRectLeftCoor, cropRectTopCoor, cropRectWidth, cropRectHeight);
        croppedImageView.setImageBitmap(croppedBitmap);
        croppedImageView.setBackgroundResource(R.drawable.cropped_image_shadow);
      }

      source = Bitmap.createBitmap(source);

      croppedImageRL.setVisibility(View.VISIBLE);


      croppedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      cropingImageView.setVisibility(View.GONE);// After
                                                      // cropping
                                                      // we
                                                      // don't
                                                      // need
                                                      // the
                                                      // crop
                                                      // rectangle.

    } catch (Exception e) {
      // isCropped was set before the crop, so it is cleared again if createBitmap throws here,
      // and no earlier crop is left for getBitmap().
      isCropped = false;
      croppedBitmap = null;
      invalidate();
      Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_LONG).show();
      e.printStackTrace();
    }

  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Drawing after super.dispatchDraw puts the masks and the crop outline on top of the image
    // view.
    super.dispatchDraw(canvas);

    if (!error && !isCropped) {

      if (mode == RECTANGLE_MODE) {

        // draw background inner area except from crop area.
        if (outOfLeftCropAreaRect != null)
          canvas.drawRect(outOfLeftCropAreaRect, backgroundPaint);

        if (outOfRightCropAreaRect != null)
          canvas.drawRect(outOfRightCropAreaRect, backgroundPaint);

        if (outOfBottomCropAreaRect != null)
          canvas.drawRect(outOfBottomCropAreaRect, backgroundPaint);

        if (outOfTopCropAreaRect != null)
          canvas.drawRect(outOfTopCropAreaRect, backgroundPaint);

        // draw crop rectangle.
        if (cropAreaRect != null)
          canvas.drawRect(cropAreaRect, cropAreaStrokePaint);

      } else {
        // draw background inner area except from crop oval area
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

      // The hint sits at twice the side margin and 48dp above the bottom of the view area.
      canvas.drawText(context.getString(R.string.cropMessage), 2 * maxLeftMargin,
          VIEW_HEIGHT - (48 * DEVICE_DENSITY), textPaint);

    }
  }

  /**
   * Returns the cropped bitmap
   */
  public Bitmap getBitmap() {
    return croppedBitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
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

    } else if (!error && isCropped) {

      if (fullScreenRect != null)
        canvas.drawRect(fullScreenRect, backgroundPaint);

    }

  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // Each rect and path is built only while null. Later layouts, including those triggered by
    // dragging, keep the crop area fixed while the image moves.
    if (!error) {

      if (fullScreenRect == null)
        fullScreenRect = CropRectCalculateHelper.getRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);

      if (cropAreaRect == null && isPhotoLandScape) {
        cropAreaRect =
            CropRectCalculateHelper.calculateCropAreaRectsForLandScapePicture(cropingImageView, maxLeftMargin, imageHeight,
                expectedRatio);
        // This initial gap between the crop edge and the image edge bounds how far the image may
        // be dragged.
        diffBetweenCropAreaAndImage = Math.abs((cropAreaRect.left - cropingImageView.getLeft()));

      } else if (cropAreaRect == null && !isPhotoLandScape) {
        cropAreaRect =
            CropRectCalculateHelper.calculateCropAreaRectsForPotraitPicture(cropingImageView, maxTopMargin, imageWidth,
                expectedRatio);
        diffBetweenCropAreaAndImage = Math.abs((cropAreaRect.top - cropingImageView.getTop()));

      }

      // The image masks use the image's top and left from the first layout after building.
      if ((outOfBottomImageAreaRect == null || outOfTopImageAreaRect == null) && isPhotoLandScape) {
        setOutOfImageAreaRectsForLandscapeImage();
      }

      if ((outOfLeftImageAreaRect == null || outOfRightImageAreaRect == null) && !isPhotoLandScape) {
        setOutOfImageAreaRectsForPotraitImage();
      }

      if (mode == RECTANGLE_MODE) {

        if (outOfLeftCropAreaRect == null && isPhotoLandScape) {
          outOfLeftCropAreaRect = CropRectCalculateHelper.calculateOutOfLeftCropArea(cropingImageView, imageHeight, maxLeftMargin);
        }

        if (outOfRightCropAreaRect == null && isPhotoLandScape) {
          outOfRightCropAreaRect =
              CropRectCalculateHelper.calculateOutOfRightCropArea(cropingImageView, imageHeight, maxLeftMargin, VIEW_WIDTH,
                  MAX_CROP_IMAGE_WIDTH);
        }

        if (outOfTopCropAreaRect == null & !isPhotoLandScape) {
          outOfTopCropAreaRect = CropRectCalculateHelper.calculateOutOfTopCropArea(cropingImageView, imageWidth, maxTopMargin);
        }

        if (outOfBottomCropAreaRect == null && !isPhotoLandScape) {
          outOfBottomCropAreaRect =
              CropRectCalculateHelper.calculateOutOfBottomCropArea(cropingImageView, imageWidth, maxTopMargin, expectedRatio,
                  VIEW_HEIGHT);
        }
      } else {

        if (!isPhotoLandScape && (topOfOvalAreaPath == null || bottomOfOvalAreaPath == null)) {
          topOfOvalAreaPath = new Path();
          bottomOfOvalAreaPath = new Path();

          // The oval's centre and radius come from cropAreaRect. Both orientations feed them the
          // same way.
          radius = CropDrawHelper.calculateOvalRadius(cropAreaRect);
          centerX = CropDrawHelper.getCenterOfOvalXCoor(cropAreaRect);
          centerY = CropDrawHelper.getCenterOfOvalYCoor(cropAreaRect, maxTopMargin);

          topOfOvalAreaPath =
              CropDrawHelper.getPathOfTopOutSideOfOvalLayout(cropAreaRect, radius, centerX, centerY, OVAL_PATH_INTERVAL);

          bottomOfOvalAreaPath =
              CropDrawHelper.getPathOfBottomOutSideOfOvalLayout(cropAreaRect, radius, centerX, centerY, VIEW_HEIGHT,
                  OVAL_PATH_INTERVAL);

        } else if (isPhotoLandScape && (leftOfOvalAreaPath == null || rightOfOvalAreaPath == null)) {

          leftOfOvalAreaPath = new Path();
          rightOfOvalAreaPath = new Path();

          radius = CropDrawHelper.calculateOvalRadius(cropAreaRect);
          centerX = CropDrawHelper.getCenterOfOvalXCoor(cropAreaRect);
          centerY = CropDrawHelper.getCenterOfOvalYCoor(cropAreaRect, maxTopMargin);

          leftOfOvalAreaPath =
              CropDrawHelper.getPathOfLeftOutSideOfOvalLayout(cropAreaRect, radius, centerX, centerY, OVAL_PATH_INTERVAL);

          rightOfOvalAreaPath =
              CropDrawHelper.getPathOfRighttOutSideOfOvalLayout(cropAreaRect, radius, centerX, centerY, VIEW_WIDTH,
                  OVAL_PATH_INTERVAL);

        }


      }
    }
  }

  // Raw screen coordinates are used because the view itself moves under the finger.
  @Override
  public boolean onTouch(View v, MotionEvent event) {

    if (!isCropped) {

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:

          cropingImageViewParams = (FrameLayout.LayoutParams) cropingImageView.getLayoutParams();
          // dx and dy hold the finger-to-margin offset at touch down, so margin = raw - d keeps
          // the image under the finger.
          dx = event.getRawX() - cropingImageViewParams.leftMargin;
          dy = event.getRawY() - cropingImageViewParams.topMargin;
          break;

        case MotionEvent.ACTION_MOVE:
          x = event.getRawX();
          y = event.getRawY();

          // Pinning width and height to the current size keeps the view from being re-measured
          // when only the margins change.
          cropingImageViewParams.height = cropingImageView.getHeight();
          cropingImageViewParams.width = cropingImageView.getWidth();

          if (isPhotoLandScape) {
            // Within ±diff the image follows the finger. Past +diff it moves with damping. Past
            // -diff the margin is left unchanged.
            if (x - dx < 0 && x - dx > -diffBetweenCropAreaAndImage) {
              cropingImageViewParams.leftMargin = (int) (x - dx);
            } else if (x - dx > 0 && x - dx < diffBetweenCropAreaAndImage) {
              cropingImageViewParams.leftMargin = (int) (x - dx);
            } else if (x - dx > 0 && x - dx >= diffBetweenCropAreaAndImage) {

              // The overshoot is measured from the crop area's left edge and then damped.
              double xDiff = x - dx - cropAreaRect.left;
              xDiff = calculateNewPositiveDiff((float) xDiff);
              cropingImageViewParams.leftMargin = (int) (cropAreaRect.left + xDiff);
            }

          } else {
            if (y - dy < 0 && y - dy > -diffBetweenCropAreaAndImage) {
              cropingImageViewParams.topMargin = (int) (y - dy);
            } else if (y - dy > 0 && y - dy < diffBetweenCropAreaAndImage) {
              cropingImageViewParams.topMargin = (int) (y - dy);
            } else if (y - dy > 0 && y - dy >= diffBetweenCropAreaAndImage) {

              double yDiff = y - dy - cropAreaRect.top;
              yDiff = calculateNewPositiveDiff((float) yDiff);
              cropingImageViewParams.topMargin = (int) (cropAreaRect.top + yDiff);

            } else if (y - dy < 0 && y - dy <= -diffBetweenCropAreaAndImage) {

              // A negative overshoot is damped symmetrically by calculateNewNegativeDiff.
              double yDiff = y - dy + cropAreaRect.top;
              yDiff = calculateNewNegativeDiff((float) yDiff);
              cropingImageViewParams.topMargin = (int) (yDiff - cropAreaRect.top);

            }

          }
          cropingImageView.setLayoutParams(cropingImageViewParams);
          break;


        case MotionEvent.ACTION_UP:

          // On release the margin snaps back inside the drag limits.
          if (isPhotoLandScape) {
            if (cropingImageViewParams.leftMargin > 0 && cropingImageViewParams.leftMargin > diffBetweenCropAreaAndImage) {
              cropingImageViewParams.leftMargin = (int) diffBetweenCropAreaAndImage;
            } else if (cropingImageViewParams.leftMargin < 0 && cropingImageViewParams.leftMargin < -diffBetweenCropAreaAndImage) {
              cropingImageViewParams.leftMargin = (int) -diffBetweenCropAreaAndImage;
            }
          } else {

            if (cropingImageViewParams.topMargin > 0 && cropingImageViewParams.topMargin > diffBetweenCropAreaAndImage) {
              cropingImageViewParams.topMargin = (int) diffBetweenCropAreaAndImage;
            } else if (cropingImageViewParams.topMargin < 0
                && cropingImageViewParams.topMargin < -diffBetweenCropAreaAndImage + (25 * BetsWallApplication.metrics.density)) {
              cropingImageViewParams.topMargin =
                  (int) ((int) -diffBetweenCropAreaAndImage + (25 * BetsWallApplication.metrics.density));

            }
          }
          cropingImageView.setLayoutParams(cropingImageViewParams);
          break;

        default:
          break;
      }

    }

    // Every event is consumed, even after cropping, so the image view gets no further touch
    // handling.
    return true;

  }

  public void setBlurEnable(boolean enable) {
    // Blur stays disabled below API 17, and then the seek bar is never shown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      isBlurEnable = enable;
    }
  }

  /**
   * Sets the expected aspect ratio (height / width) for current crop process.
   *
   * @param aspectRatio expected aspect ratio
   */
  public void setExpectedAspectRatio(float aspectRatio) {
    // This must be called before buildCropLayout(), which derives the view sizes, margins and
    // orientation from expectedRatio.
    expectedRatio = aspectRatio;
  }

  /**
   * Sets the mode of current cropping mode. Available crop modes are {@link CropLayout#OVAL_MODE}
   * {@link CropLayout#RECTANGLE_MODE}
   *
   * @param cropMode
   */
  public void setMode(int cropMode) {
    // This must be called before the first layout, since onLayout builds only the masks for the
    // current mode. The default 0 is OVAL_MODE.
    mode = cropMode;

  }


  // The blurred result only replaces what croppedImageView shows. croppedBitmap and getBitmap()
  // keep the unblurred crop.
  private class BlurAsyncTask extends AsyncTask<Void, Void, Void> {

    private int radius;
    private Bitmap blurredBitmap;


    public BlurAsyncTask(int rad) {
      seekBar.setEnabled(false);
      radius = rad;
    }


    @Override
    protected Void doInBackground(Void... params) {
      blurredBitmap = createBlurredImage(radius);
      return null;
    }


    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);

      // If the blur produced nothing, the current image is kept. The seek bar is re-enabled either
      // way.
      if (blurredBitmap != null)
        croppedImageView.setImageBitmap(blurredBitmap);

      seekBar.setEnabled(true);

    }



  }


}
