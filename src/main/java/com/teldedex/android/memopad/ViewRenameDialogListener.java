/*
 * Saves the text typed into the dialog's EditText as the note's new title through the content
 * resolver, then shows that title in the view header.
 */
package com.teldedex.android.memopad;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class ViewRenameDialogListener implements DialogInterface.OnClickListener {
	
	final ViewActivity activity;
	private final EditText edit;
	/**
	 * Body text given when the listener was built; it is written back unchanged alongside the new
	 * title.
	 */
	private final String note_text;
	
	ViewRenameDialogListener(ViewActivity activity, EditText edit, String note_text) {
		this.activity = activity;
		this.edit = edit;
		this.note_text = note_text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty entry is saved as an empty title, since nothing checks the text.
		String title = edit.getText().toString();
        ContentValues values = new ContentValues();
        // Every rename resets the modification time to now, in milliseconds.
        values.put("modified", Long.valueOf(System.currentTimeMillis()));
        values.put("title", title);
        values.put("note", note_text);
        activity.getContentResolver().update(activity.noteUri, values, null, null);
        dialog.dismiss();
		TextView title_view = (TextView) activity.findViewById(R.id.view_header_title);
		title_view.setText(title);
	}

}
