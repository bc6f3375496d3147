package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.teldedex.android.memopad.TextWriterProvider;

/**
 * 色ボタン押下時にボタンの色を灰色に変えるリスナー。色を変更後1秒したら元に戻す。
 *
 */
class ThemeChoiceTouchListener implements View.OnTouchListener {

	final ThemeSection section;

	private final Dialog dialog;
	/**
	 * 押されたボタンの色設定のインデックス
	 */
	private final int index;

	ThemeChoiceTouchListener(ThemeSection section, Dialog dialog, int index) {
		this.section = section;
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ボタンの色を未押下時から押下時に変更する。
		section.activity.setDialogViewBackground(dialog, TextWriterProvider.BG_IDS[index], 0xFF777777);
		// ボタンの色を押下時から1秒後に未押下時に戻す。
		section.activity.scheduleViewColor(dialog, TextWriterProvider.BG_IDS[index], Color.TRANSPARENT, 1000L);
		// False lets the click listener still apply the theme. Both calls repeat for every touch
		// event, including moves and the release.
		return false;
	}
}
