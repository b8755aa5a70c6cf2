/*
 * Each call returns a new anti-aliased Paint with a colour from app resources: a fill for the
 * shaded background, a stroke for borders and a fill for text.
 */
package com.company.betswall.crop;

import android.content.Context;
import android.graphics.Paint;

import com.company.betswall.R;

/**
 * Factory methods for newly initialized {@link Paint} objects
 * 
 */
public class PaintUtils
{
	public static Paint newBackGroundPaint(Context context,final float DENSITY)
	{
		final Paint P = new Paint(Paint.ANTI_ALIAS_FLAG);
		P.setColor(context.getResources().getColor(R.color.transparentBlackColor));
		P.setStyle(Paint.Style.FILL);

		return P;
	}

	public static Paint newBorderPaint(Context context,final float DENSITY)
	{
		final Paint P = new Paint(Paint.ANTI_ALIAS_FLAG);
		P.setColor(context.getResources().getColor(R.color.whiteColor));
		// The border is DENSITY pixels wide, for example 3 px at density 3.
		P.setStrokeWidth(DENSITY);
		P.setStyle(Paint.Style.STROKE);

		return P;
	}



	public static Paint newTextPaint(Context context,final float DENSITY)
	{
		final Paint P = new Paint(Paint.ANTI_ALIAS_FLAG);
		P.setColor(context.getResources().getColor(R.color.turkuazColor));
		P.setStyle(Paint.Style.FILL);
		// The text size is 14 × DENSITY pixels, so density 3 gives 42 px.
		P.setTextSize(DENSITY * 14.0f);

		return P;
	}
}
