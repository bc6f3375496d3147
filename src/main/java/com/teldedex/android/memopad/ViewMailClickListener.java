/*
 * Runs the activity's send-mail handler, then restores the normal mail image and redraws
 * activity.clickedView; ViewMailTouchListener also restores that image on lift or cancel.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ViewMailClickListener implements View.OnClickListener {
	
	final ViewActivity activity;
	
	ViewMailClickListener(ViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onSendMailClick(v);
		activity.setButtonBackground(R.id.send_mail_button, R.drawable.mail_button);
		activity.clickedView.invalidate();
	}
}
