/*
 * Click handler that passes every tap, whatever view it came from, to the viewer activity given at
 * construction.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ViewFormerClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewFormerClickListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the previous note.
		activity.openPreviousNote();
	}
}
