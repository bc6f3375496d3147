/*
 * Swaps the editor's right arrow to its pressed image when it is touched. The click and long-click
 * listeners put the normal image back.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

/**
 * アクティビティ{@link EditActivity}の「>」押下時のリスナー ボタンの見た目を押下時の画像に変更する。
 * 
 */
class CursorRightTouchListener implements View.OnTouchListener {
	
	final EditActivity activity;

	CursorRightTouchListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 「＞」ボタンを未押下から押下状態に変更する。
		activity.setButtonBackground(R.id.cursor_button_right, R.drawable.footer_arrow_right_onclick);
		// False leaves the event for the click and long-click listeners.
		return false;
    }
}
