/*
 * A TextView that draws its text in Roboto Medium from the app's assets while keeping bold, italic
 * or bold-italic set in XML. The nested Typefaces cache belongs to this class alone and loads each
 * asset path at most once per process.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Hashtable;

public class RobotoMediumTextView extends TextView {


	public RobotoMediumTextView(Context context) 
	{
		super(context);
		init();
	}

	public RobotoMediumTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Runs in every constructor after super, so getTypeface already reflects any XML textStyle. If
	 * the font cannot be loaded, the default typeface stays.
	 */
	public void init() {
		// tf is null if the asset could not be loaded
		Typeface tf = Typefaces.get(getContext(), "font/Roboto-Medium.ttf");
		
		if(tf == null)return;
		
		Typeface oldTypeFace = getTypeface();
		if(oldTypeFace != null && oldTypeFace.getStyle() == Typeface.BOLD)
		{
			setTypeface(tf, Typeface.BOLD);
		}
		else if(oldTypeFace != null && oldTypeFace.getStyle() == Typeface.ITALIC)
		{
			setTypeface(tf, Typeface.ITALIC);
		}
		else if(oldTypeFace != null && oldTypeFace.getStyle() == Typeface.BOLD_ITALIC)
		{
			setTypeface(tf, Typeface.BOLD_ITALIC);
		}
		else
		{
			// Any other style, or no previous typeface, gives NORMAL. setTypeface fakes bold or
			// skew when the font file lacks the requested style.
			setTypeface(tf, Typeface.NORMAL);
		}

	}

	// caches typefaces loaded from assets
	public static class Typefaces {
		private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

		public static Typeface get(Context c, String assetPath) {
			synchronized (cache) {
				// The synchronized block makes the check and the put one step. A failed load
				// stores nothing and returns null, so the next call tries again.
				if (!cache.containsKey(assetPath)) {
					try {
						Typeface t = Typeface.createFromAsset(c.getAssets(),
								assetPath);
						cache.put(assetPath, t);
					} catch (Exception e) {
						return null;
					}
				}
				return cache.get(assetPath);
			}
		}
	}

	protected void onDraw(Canvas canvas) {
		//draw text
		super.onDraw(canvas);
	}
}
