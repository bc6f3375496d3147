package com.teldedex.android.memopad.config;

import android.view.View;

import com.teldedex.android.memopad.R;

class ThemeSelectListener implements View.OnClickListener {

	final OptionSection controller;

	private final Integer themeId;

	ThemeSelectListener(OptionSection controller, Integer themeId) {
		this.controller = controller;
		this.themeId = themeId;
	}
	
	@Override
	public void onClick(View v) {
		// ボタンの色を押下時から未押下状態に変更する。
		controller.activity.setViewBackground(v.getId(), R.drawable.monotone);
		// Resets the pressed look first, then passes the clicked view and theme id to the
		// controller.
		controller.applyTheme(v, themeId);
	}
}
