package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.lang.reflect.Field;

/**
 * Custom spinner which can select the same item more than one time
 */
public class CustomSpinner extends Spinner {

	
	/**
	 * Create a custom spinner
	 * @param context
	 */
    public CustomSpinner(Context context) {
        super(context);
    }

    /**
	 * Create a custom spinner
	 * @param context
	 * @param attrs
	 */
    public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Create a custom spinner
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	private boolean mOldSelectionReset;

	//just ignore the old item position
    private void ignoreOldSelectionByReflection() {
        mOldSelectionReset = false;
        try {
            // Walks up three superclasses from the runtime class to AdapterView. A subclass of
            // CustomSpinner shifts this walk by one level.
            Class<?> c = CustomSpinner.this.getClass().getSuperclass().getSuperclass().getSuperclass();
            Field f = c.getDeclaredField("mOldSelectedPosition");
            f.setAccessible(true);
            // Any failure is swallowed, and the spinner then behaves like a plain Spinner.
            f.setInt(this, AdapterView.INVALID_POSITION);
            mOldSelectionReset = true;
        } catch (Exception e) {
        }
    }

    
    
    /*
     * The following part overrides the implementation to add the above custom reflection option.
     */
    
    @Override
    public void setSelection(int position) {
        ignoreOldSelectionByReflection();
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Captured before super.setSelection, because afterwards the position always matches.
        boolean sameSelected = position == getSelectedItemPosition();
        ignoreOldSelectionByReflection();
        super.setSelection(position, animate);
        if (sameSelected && !mOldSelectionReset && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

	
}
