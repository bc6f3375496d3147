/*
 * Handles a click on the editor's complete button: it runs the activity's back-button handling,
 * then puts back the theme's unpressed button image.
 */
package com.teldedex.android.memopad;

import android.view.View;

/**
 * アクティビティ{@link EditActivity}の完了ボタンクリック時のリスナー
 * 
 */
class CompleteClickListener implements View.OnClickListener {

	final EditActivity activity;

	CompleteClickListener(EditActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View view) {
		activity.onBackButton(view);
		activity.setButtonBackground(R.id.complete_button, activity.theme.completeButton);
		// The redraw makes the restored image appear at once.
		activity.currentView.invalidate();
    }
}
