/*
 * Handles the config screen's back click: calls ConfigActivity's back handler, resets the back
 * button's background, then redraws the activity's clickedView.
 */
package com.teldedex.android.memopad;

import android.view.View;

class ConfigBackClickListener implements View.OnClickListener {

	final ConfigActivity activity;

	ConfigBackClickListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onClickBackButton(v);
		activity.setButtonBackground(R.id.config_back_button, R.drawable.header_back_button);
		activity.clickedView.invalidate();
	}
	
}
