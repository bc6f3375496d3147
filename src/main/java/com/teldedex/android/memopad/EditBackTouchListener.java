package com.teldedex.android.memopad;

import android.view.MotionEvent;
import android.view.View;

/**
 * アクティビティ{@link EditActivity}の戻るボタン押下時のリスナー ボタンの見た目を押下時の画像に変更する。
 * 
 */
class EditBackTouchListener implements View.OnTouchListener {
	
	final EditActivity activity;

	EditBackTouchListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		// Runs for every touch event. A lift or cancel restores the normal image, also when the
		// finger slid off and no click follows. Returning false leaves it unconsumed, so the click
		// listener still fires.
		boolean released = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
		activity.setButtonBackground(R.id.edit_back_button, released ? activity.theme.backButton : activity.theme.backButtonPressed);
		return false;
    }
}
