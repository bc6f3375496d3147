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
		activity.setButtonBackground(R.id.edit_back_button, activity.theme.backButtonPressed);
		// Runs for every touch event. Returning false leaves it unconsumed, so the click listener
		// still fires.
		return false;
    }
}
