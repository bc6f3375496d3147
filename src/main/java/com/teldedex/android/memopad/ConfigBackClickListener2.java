package com.teldedex.android.memopad;

import android.view.View;

class ConfigBackClickListener2 implements View.OnClickListener {
	
	final ConfigActivity activity;
	
	ConfigBackClickListener2(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickBackButton(v);
		// Restores the default back image rather than a theme image, matching
		// ConfigBackTouchListener's pressed image.
		activity.setButtonBackground(R.id.config_back_button, R.drawable.header_back_button);
		activity.clickedView.invalidate();
	}
}
