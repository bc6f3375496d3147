/*
 * Handles a click on the list screen's new-note button: it starts the insert flow, then restores
 * the theme's unpressed button image.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link MainActivity}の新規作成ボタンのリスナー
 *
 */
class CreateTextClickListener implements View.OnClickListener {
	
	final MainActivity activity;

	CreateTextClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 新規に作成する処理の呼出し。
		activity.startInsert(view);
		activity.setButtonBackground(R.id.create_text_button, activity.theme.createButton);
		// The redraw makes the restored image appear at once.
		activity.currentView.invalidate();
    }
}
