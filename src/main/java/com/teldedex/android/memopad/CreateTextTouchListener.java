/*
 * Shows the theme's pressed image on the new-note button when it is touched. Its click listener
 * later restores the normal one.
 */
package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

class CreateTextTouchListener implements View.OnTouchListener {
	
	final MainActivity activity;

	CreateTextTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 「新規作成」ボタンを未押下から押下状態に変更する。
	 */
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		activity.setButtonBackground(R.id.create_text_button, activity.theme.createButtonPressed);
		// False leaves the event unconsumed, so the click still fires.
		return false;
    }
}
