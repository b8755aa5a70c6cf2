/*
 * Date picker dialog that sets a flag when it is closed with the back button, so callers can use
 * isBackPressed to tell that apart from picking a date; setBackPressed clears it.
 */
package com.company.betswall.customcomponent;

import android.app.DatePickerDialog;
import android.content.Context;

public class CustomDatePickerDialog extends DatePickerDialog{

	boolean isBackPressed = false;
	/**
	 * Only the themed constructor stores these; the other one leaves them at 0.
	 */
	int year ,month, day;

	public CustomDatePickerDialog(Context context, int theme,	OnDateSetListener callBack, int year, int monthOfYear,	int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		this.year = year;
		this.month = monthOfYear;
		this.day = dayOfMonth;
	}


	public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}


	public boolean isBackPressed() {
		return isBackPressed;
	}



	@Override
	public void onBackPressed() {
		isBackPressed = true;
		super.onBackPressed();
	}


	public void setBackPressed(boolean isBackPressed) {
		this.isBackPressed = isBackPressed;
	}
	
	
}
