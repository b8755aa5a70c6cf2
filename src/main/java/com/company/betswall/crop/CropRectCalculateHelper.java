/*
 * Builds rectangles for a crop area and for the strips around it, anchored at the ImageView's left
 * or top. deltaBetweenCircileHeightAndItsWidth is used as the height-to-width ratio of the area.
 */
package com.company.betswall.crop;

import android.graphics.RectF;
import android.widget.ImageView;

public class CropRectCalculateHelper {

	
	public static RectF calculateCropAreaRectsForPotraitPicture(ImageView imageView,float topOfCropArea,float widthOfCropArea,float deltaBetweenCircileHeightAndItsWidth){
			

			float left = imageView.getLeft();
			float top = topOfCropArea;
			float right = imageView.getLeft()+widthOfCropArea;
			// Height is ratio times width: width 300, ratio 0.5 and top 100 give bottom 250.
			float bottom = deltaBetweenCircileHeightAndItsWidth * widthOfCropArea + topOfCropArea;

			return new RectF(left,top,right,bottom);
	}
	
	public static RectF calculateCropAreaRectsForLandScapePicture(ImageView imageView,float leftOfCropArea,float heightOfCropArea,float deltaBetweenCircileHeightAndItsWidth){
		


		float left = leftOfCropArea;
		float top = imageView.getTop();
		// Width is height divided by ratio: height 200, ratio 0.5 and left 40 give right 440. A
		// zero ratio yields an infinite right edge rather than an exception.
		float right = heightOfCropArea/deltaBetweenCircileHeightAndItsWidth + leftOfCropArea;
		float bottom = imageView.getTop()+heightOfCropArea;

		return new RectF(left,top,right,bottom);
}
	
	public static RectF calculateOutOfBottomCropArea(ImageView imageView,float cropAreaWidth,float cropAreaTop,float deltaBetweenCircileHeightAndItsWidth,float bottom){

		float left = imageView.getLeft();
		// Starts where the portrait crop area ends, using the same ratio formula, and runs down to
		// the given bottom.
		float top = cropAreaTop + (deltaBetweenCircileHeightAndItsWidth * cropAreaWidth);
		float right = imageView.getLeft()+cropAreaWidth;

		return new RectF(left,top,right,bottom);

	}
	
	public static RectF calculateOutOfLeftCropArea(ImageView imageView,float cropAreaHeight,float left){

		float top = imageView.getTop();
		float right = left;
		float bottom = imageView.getTop()+cropAreaHeight;

		// Spans from x = 0 to the given left edge.
		return new RectF(0,top,right,bottom);

	}
	
	public static RectF calculateOutOfRightCropArea(ImageView imageView,float cropAreaHeight,float left,float right,float atLeft){

		float top = imageView.getTop();
		float bottom = imageView.getTop()+cropAreaHeight;

		return new RectF(left + atLeft,top,right,bottom);

	}

	
	
	public static RectF calculateOutOfTopCropArea(ImageView imageView,float cropAreaWidth,float cropAreaHeight){

		float left = imageView.getLeft();
		float top = 0;
		float right = imageView.getLeft()+cropAreaWidth;
		// cropAreaHeight is used as the absolute y of the lower edge, because top is fixed at 0.
		float bottom = cropAreaHeight;

		return new RectF(left,top,right,bottom);
	}

	public static RectF getRect(float left,float top,float right,float bottom){
		return new RectF(left, top, right, bottom);
	}}
