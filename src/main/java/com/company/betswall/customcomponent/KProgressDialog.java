/*
 * A ProgressDialog subclass that always uses the app's custom dialog theme, with static show
 * overloads in the same shapes as ProgressDialog's. The shorter overloads fill in defaults (not
 * indeterminate, not cancelable, no cancel listener) and delegate to the six-argument form, which
 * builds and configures the dialog, adds a spinner and shows it.
 */
package com.company.betswall.customcomponent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.company.betswall.R;

public class KProgressDialog extends ProgressDialog
  {
    public KProgressDialog(Context context) {
      super(context, R.style.customDialogTheme);
    
    }
 
    public static KProgressDialog show(Context context, CharSequence title,
    		CharSequence message) {
    	return show(context, title, message, false);
    }

    public static KProgressDialog show(Context context, CharSequence title,
    		CharSequence message, boolean indeterminate) {
    	return show(context, title, message, indeterminate, false, null);
    }

    public static KProgressDialog show(Context context, CharSequence title,
    		CharSequence message, boolean indeterminate, boolean cancelable) {
    	return show(context, title, message, indeterminate, cancelable, null);
    }

    public static KProgressDialog show(Context context, CharSequence title,
    		CharSequence message, boolean indeterminate,
    		boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    	
    	KProgressDialog dialog = new KProgressDialog(context);
    	dialog.setTitle(title);
    	dialog.setMessage(message);
    	dialog.setIndeterminate(indeterminate);
    	dialog.setCancelable(cancelable);
    	dialog.setOnCancelListener(cancelListener);
    	
    	// The spinner is added with addContentView, as extra content beside what ProgressDialog
    	// lays out itself, sized to wrap its content.
    	ProgressBar pb=new ProgressBar(context);
    	dialog.addContentView(pb, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	
    	// The dialog is already on screen when returned, so the caller keeps it only to dismiss it
    	// later.
    	dialog.show();
    	return dialog;
    }
  }
