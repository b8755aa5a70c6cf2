/*
 * Pairs a page fragment with a bundle of arguments; PageManager stores one such pair through
 * setNextPageItem and returns it from getNextPageItem.
 */
package com.company.betswall.pagemanager;

import android.os.Bundle;

public class PageItem {

	private PageManagerFragment fragment;
	private Bundle bundle;

	public Bundle getBundle() {
		return bundle;
	}

	public PageManagerFragment getFragment() {
		return fragment;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void setFragment(PageManagerFragment fragment) {
		this.fragment = fragment;
	}
}
