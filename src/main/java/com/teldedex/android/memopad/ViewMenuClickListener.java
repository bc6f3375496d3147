package com.teldedex.android.memopad;

import android.view.View;

class ViewMenuClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewMenuClickListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// In this listener, the menu control opens the previous note.
		activity.openPreviousNote();
	}
}
