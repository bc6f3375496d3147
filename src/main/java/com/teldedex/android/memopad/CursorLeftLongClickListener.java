/*
 * On a long press of the editor's left arrow, moves the caret to the start of the text and
 * restores the arrow's unpressed image.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link EditActivity}の「<」長押し時のリスナー テキストエディタのキャレットを先頭に移動する。
 * 
 */
class CursorLeftLongClickListener implements View.OnLongClickListener {

	final EditActivity activity;

	CursorLeftLongClickListener(EditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View view) {
		activity.moveCursorToStart();
		// ボタンの画像を元に戻す。
		activity.setButtonBackground(R.id.cursor_button_left, R.drawable.footer_arrow_left);
		// False reports the long press as unconsumed, so the platform may still deliver a click on
		// release.
		return false;
    }
}
