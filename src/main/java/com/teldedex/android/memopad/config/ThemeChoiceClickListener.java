package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.teldedex.android.memopad.TextWriterProvider;

/**
 * 色設定ボタン選択時の処理
 *
 */
class ThemeChoiceClickListener implements View.OnClickListener {

	final ThemeSection section;

	private final Dialog dialog;
	/**
	 * 選択された色設定のインデックス
	 */
	private final int index;

	private final View anchorView;

	ThemeChoiceClickListener(ThemeSection section, Dialog dialog, int index, View anchorView) {
		this.section = section;
		this.dialog = dialog;
		this.index = index;
		this.anchorView = anchorView;
	}

	/**
	 * index is both the BG_IDS position and the COLOR_SCHEMES row. Transparent clears the gray set on
	 * touch before the dialog closes.
	 */
	@Override
	public void onClick(View v) {
		// 押されたボタンの色を元に戻す。
		section.activity.setDialogViewBackground(dialog, TextWriterProvider.BG_IDS[index], Color.TRANSPARENT);
		// configテーブルを更新
		section.applyTheme(anchorView, index);
		// ダイアログを閉じる
		dialog.dismiss();
	}
}
