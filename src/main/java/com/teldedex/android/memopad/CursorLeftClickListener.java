/*
 * On a click of the editor's left arrow, moves the caret one place left, then puts back the
 * unpressed arrow image that the touch listener replaced.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link EditActivity}の「<」クリック時のリスナー テキストエディタのキャレットを左に移動する。
 * 
 */
class CursorLeftClickListener implements View.OnClickListener {

	final EditActivity activity;

	CursorLeftClickListener(EditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// EditText内のキャレットを左に移動する。
		activity.moveCursorLeft();
		// ボタンの画像を元に戻す。
		activity.setButtonBackground(R.id.cursor_button_left, R.drawable.footer_arrow_left);
    }
}
