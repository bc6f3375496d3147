/*
 * On a long press of the editor's right arrow, moves the caret to the end of the text and restores
 * the arrow's unpressed image.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link EditActivity}の「>」長押し時のリスナー テキストエディタのキャレットを末尾に移動する。
 * 
 */
class CursorRightLongClickListener implements View.OnLongClickListener {

	final EditActivity activity;

	CursorRightLongClickListener(EditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View view) {
		activity.moveCursorToEnd();
		// ボタンの画像を元に戻す。
		activity.setButtonBackground(R.id.cursor_button_right, R.drawable.footer_arrow_right);
		// False reports the long press as unconsumed, so the platform may still deliver a click on
		// release.
		return false;
	}    
}
