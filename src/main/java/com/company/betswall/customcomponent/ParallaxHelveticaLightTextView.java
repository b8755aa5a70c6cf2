/*
 * Draws HelveticaLightTextView text through an adjustable scale and offset, applied to the canvas
 * in onDraw before the text is drawn.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

public class ParallaxHelveticaLightTextView extends HelveticaLightTextView {
	public ParallaxHelveticaLightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	float coeffTranslateX = 0;
	float coeffTranslateY = 0;
	float coeffScaleX = 1;
	float coeffScaleY = 1;

	protected void onDraw(Canvas canvas) {
		int w = getWidth();

		if(Build.VERSION.SDK_INT > 10) {
			// Applied only on API levels above 10. Scaling pivots on the top center, and a
			// coeffTranslateY of 100 moves the text down 15 px.
			canvas.scale(coeffScaleX , coeffScaleY ,w/2,0);
			canvas.translate(coeffTranslateX,coeffTranslateY*0.15f);
		}

		super.onDraw(canvas);
	}
}
