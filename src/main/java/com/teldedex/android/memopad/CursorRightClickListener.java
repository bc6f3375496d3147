/*
 * On a click of the editor's right arrow, moves the caret one place right, then puts back the
 * unpressed arrow image that the touch listener replaced.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link EditActivity}の「>」クリック時のリスナー テキストエディタのキャレットを右に移動する。
 * 
 */
class CursorRightClickListener implements View.OnClickListener {

	final EditActivity activity;

	CursorRightClickListener(EditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// EditText内のキャレットを右に移動する。
		activity.moveCursorRight();
		// ボタンの画像を元に戻す。
		activity.setButtonBackground(R.id.cursor_button_right, R.drawable.footer_arrow_right);
    }
}
