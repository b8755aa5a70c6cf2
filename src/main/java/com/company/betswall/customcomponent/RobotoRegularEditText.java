/*
 * Applies the bundled regular font to an edit text when it is built, keeping the style of the
 * typeface its attributes set, bold italic included.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class RobotoRegularEditText extends EditText {


	public RobotoRegularEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public void init() {
		// tf is null if the asset could not be loaded; the typeface cache is RobotoLightTextView's
		Typeface tf = RobotoLightTextView.Typefaces.get(getContext(), "font/Roboto-Regular.ttf");
		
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
		else
		{
			// Reached for normal, bold italic or no typeface; a missing typeface falls back to
			// normal.
			setTypeface(tf, oldTypeFace != null ? oldTypeFace.getStyle() : Typeface.NORMAL);
		}

	}
}
