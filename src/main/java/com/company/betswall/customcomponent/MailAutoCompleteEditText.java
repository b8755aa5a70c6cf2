/*
 * An EditText that completes the part after "@" of a typed address with the first matching domain
 * from a fixed list. It selects the added characters so that typing on replaces them. Completion
 * runs only when the text has grown to more than two characters and contains "@".
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MailAutoCompleteEditText extends EditText {

	private String[] MAILS = {"hotmail.com", "gmail.com", "mynet.com", "mynet.com.tr", "yahoo.com", "yandex.ru", "windowslive.com"};

	private String[] MAILS_DOMAIN = null;
	
	public MailAutoCompleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			
			private String lastText = "";
			// skip is true only while setText runs, so the afterTextChanged call caused by that
			// programmatic change does not try to complete again.
			private boolean skip = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				String currText = s.toString();
				int currLength = currText.length();
				if (currLength != 0) {
					if (!skip) {
						if (currLength > 2 && currLength > lastText.length()) {
							if (currText.contains("@")) {
								int atIndex = currText.indexOf("@") + 1;
								String lastAro = currText.substring(atIndex);

								// Complete the domain after "@" and select the suggested part
								for (String mail : MAILS) {
									// List order settles ties. An empty lastAro, as in "ab@",
									// matches "hotmail.com" first, and "mynet.com" is tried before
									// "mynet.com.tr".
									if (mail.startsWith(lastAro)) {
										String autoCompleted = currText.substring(0, atIndex) + mail;
										skip = true;
										setText(autoCompleted);
										setSelection(currText.length(), autoCompleted.length());
										skip = false;
										break;
									}
								}
							}
						}
						lastText = s.toString();
					}
				}
			}
		});
	}
}
