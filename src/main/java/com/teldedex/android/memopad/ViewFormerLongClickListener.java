/*
 * A long press opens the note with id activity.firstId in a new view screen and closes this one;
 * returning true consumes the press, so no ordinary click follows.
 */
package com.teldedex.android.memopad;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ViewFormerLongClickListener implements View.OnLongClickListener {
	
	final ViewActivity activity;
	
	ViewFormerLongClickListener(ViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		Uri firstNoteUri = ContentUris.withAppendedId(NotesColumns.CONTENT_URI, activity.firstId.intValue());
		Intent intent = new Intent(Intent.ACTION_VIEW, firstNoteUri);
		// Passing idList on keeps the same note list for the next screen.
		intent.putExtra("idList", activity.getIntent().getIntArrayExtra("idList"));
		activity.startActivity(intent);
		activity.finish();
		return true;
	}
}
