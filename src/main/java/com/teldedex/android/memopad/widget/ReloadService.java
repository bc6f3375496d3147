/*
 * Handles a tap on a memo widget. It looks up the memo id carried in the start intent. If the note
 * exists, it opens it with an ACTION_VIEW intent. If not, it redraws the widget with the standard
 * layout, greys the title and note text, and shows a deleted status in red. The service is started
 * rather than bound and asks not to be restarted if killed.
 */
package com.teldedex.android.memopad.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.teldedex.android.memopad.R;
import com.teldedex.android.memopad.TextWriterProvider;
import com.teldedex.android.memopad.NotesColumns;

public class ReloadService extends Service {
	
	public static final String TAG = ReloadService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent returns before super.onStart is reached.
		if (intent == null) {
			return;
		}
		
		super.onStart(intent, startId);
		
		Bundle extras = intent.getExtras();
		// Intents built by MemoPadWidgetProvider carry the memo id and widget id as extras.
		int memoId = extras.getInt("com.sampledev.android.memopad.widget.id");
		Uri uri = ContentUris.withAppendedId(NotesColumns.CONTENT_URI, memoId);
        Cursor cursor = getContentResolver().query(uri,
        		TextWriterProvider.NOTE_PROJECTION, null,
        		null, "modified DESC");
        if (cursor == null || cursor.getCount() <= 0) {
        	//Widget of deleted memo has been pressed.
        	RemoteViews updateViews = new RemoteViews(getPackageName(),
        			R.layout.widget_provider);
        	updateViews.setTextViewText(R.id.memo_date, getString(R.string.status_deleted));
        	updateViews.setTextColor(R.id.memo_date, Color.RED);
        	updateViews.setTextColor(R.id.memo_note, Color.GRAY);
        	updateViews.setTextColor(R.id.memo_title, Color.GRAY);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
    		int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
    				AppWidgetManager.INVALID_APPWIDGET_ID);
        	appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        } else {
			// Open the memo.
			Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
			// Needed because a Service has no task of its own in which to start the activity.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(newIntent);
        }

		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// START_NOT_STICKY means a killed process does not get the service recreated with a null
		// intent, though onStart still guards against one.
		return START_NOT_STICKY;
	}

}
