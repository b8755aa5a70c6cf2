/*
 * Splits the text of an edit field into four-character blocks separated by spaces while typing.
 * Each change removes existing spaces and regroups when the text got longer, then places the
 * cursor at the end.
 */
package com.company.betswall.customcomponent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberTextWatcher implements TextWatcher {
	String previousText;
	boolean publishEvent = false;
	private EditText view;

	public CardNumberTextWatcher(EditText view) {
		this.view = view;
		previousText = view.getText().toString();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The listener is removed during the rewrite so the setText call below does not re-enter
		// this method.
		view.removeTextChangedListener(this);
		String temp = "";
		int length = view.getText().toString().replace(" ", "").length();
		String text = view.getText().toString().replace(" ", "");
		// Shorter text is left as typed, so deletions are not regrouped. As an example, "123456"
		// becomes "1234 56", and "12345678" becomes "1234 5678 ".
		if (length >= 4 && s.length() > previousText.length()) {
			int i = 0;
			for (i = 0; i < length / 4; i++) {
				temp += text.substring(i * 4, i * 4 + 4) + " ";
			}
			temp += text.substring(i * 4, length);
			view.setText(temp);
		}
		view.setSelection(view.getText().length());
		view.addTextChangedListener(this);
		previousText = s.toString();
	}

}
