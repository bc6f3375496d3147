package com.teldedex.android.memopad.config;

import android.view.View;

import com.teldedex.android.memopad.R;

class ThemeSelectListener implements View.OnClickListener {

	final ListSortConfigItem controller;

	private final Integer themeId;

	ThemeSelectListener(ListSortConfigItem controller, Integer themeId) {
		this.controller = controller;
		this.themeId = themeId;
	}
	
	@Override
	public void onClick(View v) {
		// ボタンの色を押下時から未押下状態に変更する。
		controller.activity.setViewBackground(v.getId(), R.drawable.monotone);
		// Resets the pressed look first, then opens the sort dialog with the row's current label.
		controller.showListSortDialog(v, themeId);
	}
}
