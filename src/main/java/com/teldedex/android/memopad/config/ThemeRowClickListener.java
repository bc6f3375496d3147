/*
 * Handles a click on the settings theme row: it resets the row's background to the monotone
 * drawable, then opens the theme picker with that row as the anchor.
 */
package com.teldedex.android.memopad.config;

import android.view.View;

import com.teldedex.android.memopad.R;

class ThemeRowClickListener implements View.OnClickListener {
	
	final ThemeSection section;

	ThemeRowClickListener(ThemeSection section) {
		this.section = section;
	}

	@Override
	public void onClick(View v) {
		// ボタンの色を押下時から未押下状態に変更する。
		section.activity.setViewBackground(v.getId(), R.drawable.monotone);
		section.showThemePicker(v);
	}
}
