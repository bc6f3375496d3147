/*
 * Swaps the editor's complete button to the theme's pressed image when it is touched. The click
 * listener restores the normal image.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

/**
 * アクティビティ{@link EditActivity}の完了ボタン押下時のリスナー ボタンの見た目を押下時の画像に変更する。
 * 
 */
class CompleteTouchListener implements View.OnTouchListener {
	
	final EditActivity activity;

	CompleteTouchListener(EditActivity activity) {
		this.activity = activity;
	}

	/**
	 * 完了ボタンの画像を押下時に変更する。
	 */
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.complete_button, activity.theme.completeButtonPressed);
		// Returning false leaves the event unconsumed, so the click still reaches the complete
		// button's click listener.
		return false;
    }
}
