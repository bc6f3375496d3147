package com.teldedex.android.memopad;

import android.view.View;

class ViewOptionsClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewOptionsClickListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// In this listener, the options control opens the next note.
		activity.openNextNote();
	}
}
