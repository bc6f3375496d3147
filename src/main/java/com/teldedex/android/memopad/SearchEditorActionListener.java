/*
 * Receives editor actions from the search field and reports every one as unhandled, so the text
 * view applies its default behavior.
 */
package com.teldedex.android.memopad;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false; // Let the system handle it
	}
	
}
