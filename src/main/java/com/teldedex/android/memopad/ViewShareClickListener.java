/*
 * Runs the activity's share handler, then restores the normal share image and redraws
 * activity.clickedView; ViewShareTouchListener also restores that image on lift or cancel.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ViewShareClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewShareClickListener(ViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onShareClick(v);
		activity.setButtonBackground(R.id.share_button, R.drawable.share_button);
		activity.clickedView.invalidate();
	}

}
