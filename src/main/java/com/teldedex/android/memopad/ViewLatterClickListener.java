/*
 * Click handler that passes every tap to the viewer activity given at construction and ignores the
 * clicked view.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ViewLatterClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewLatterClickListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the next note.
		activity.openNextNote();
	}
}
