/*
 * Renders home-screen widgets that each show one memo, keeping the widget-to-memo mapping in
 * preferences through WidgetPrefs. updateWidget runs for each id in onUpdate: it looks up the
 * widget's memo id, reads that note, and pushes title, note and a relative date into RemoteViews
 * chosen by theme. updateWidgetViews does the same from data already in hand and also stores the
 * mapping. Taps start ReloadService with both ids. onDeleted drops the mappings. The theme is held
 * in a static field that is refreshed from the settings provider each time views are built.
 */
package com.teldedex.android.memopad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.teldedex.android.memopad.R;
import com.teldedex.android.memopad.TextWriterProvider;
import com.teldedex.android.memopad.ThemeSettings;
import com.teldedex.android.memopad.ConfigColumns;
import com.teldedex.android.memopad.NotesColumns;
import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MemoPadWidgetProvider extends AppWidgetProvider {
	
	/**
	 * Shared across calls and instances. loadTheme overwrites it on every buildRemoteViews call,
	 * but keeps the earlier value when no noteTheme setting is present.
	 */
	private static ThemeSettings themeSettings;

	public static final String TAG = MemoPadWidgetProvider.class.getName();
	
	/**
	 * Retrieve all settings.
	 * @param context
	 * @return Cursor 
	 */
	public static Cursor queryAllSettings(Context context) {
		// Sorted by key ascending. ContentResolver.query may return null; cursorToSettings turns
		// that into an empty list.
		Cursor cursor = context.getContentResolver().query(ConfigColumns.CONTENT_URI,
				TextWriterProvider.SETTING_PROJECTION, null, null,
				"key ASC");
		return cursor;
	}
	
	/**
	 * Retrieve specified memo data.
	 * @param context
	 * @param appWidgetId
	 * @return Cursor
	 */
	public static Cursor queryMemo(Context context, int appWidgetId) {
		// The memo id comes from the stored widget mapping; with no mapping it is -1, so the URI
		// ends in /-1.
		Uri uri = ContentUris.withAppendedId(NotesColumns.CONTENT_URI,
				loadWidgetId(context, appWidgetId));
		Cursor cursor = context.getContentResolver().query(uri,
				TextWriterProvider.NOTE_PROJECTION, null, null,
				"modified DESC");
		return cursor;
	}
	
	/**
	 * Convert Cursor to List of Config entries.
	 * @param cursor
	 */
	public static List<ConfigEntry> cursorToSettings(Cursor cursor) {
		List<ConfigEntry> list = new ArrayList<ConfigEntry>();
		// isFirst covers a cursor already on its first row. Otherwise moveToFirst positions it and
		// returns false on an empty cursor, giving an empty list. The cursor is not closed here;
		// loadTheme closes it.
		if (cursor != null && (cursor.isFirst() || cursor.moveToFirst())) {
			int colid = cursor.getColumnIndex("_id");
			int colkey = cursor.getColumnIndex("key");
			int colval = cursor.getColumnIndex("value");
			do {
				ConfigEntry entry = new ConfigEntry();
				entry.setId(Integer.valueOf(cursor.getInt(colid)));
				entry.setKey(cursor.getString(colkey));
				entry.setValue(cursor.getString(colval));
				// Rows that isComplete rejects are dropped without notice.
				if (entry.isComplete()) {
					list.add(entry);
				}
			} while (cursor.moveToNext());
		}
		return list;
	}
	
	/**
	 * Save memo id and widget id correspondence.
	 * @param context
	 * @param widgetId
	 * @param id
	 */
	private static void saveWidgetId(Context context, int widgetId, int id) {
		// getPackageContext falls back to the given context, so the else branch runs only when
		// context itself is null.
		Context packageContext = WidgetPrefs.getPackageContext(context);
		if (packageContext != null) {
			WidgetPrefs.saveWidgetId(packageContext, widgetId, id);
		} else {
			Log.w(TAG, "failed to retreive base context");
		}
	}
	
	/**
	 * Update wiget views.
	 * @param context
	 * @param appWidgetManager
	 * @param appWidgetId
	 * @param memoId
	 * @param title
	 * @param note
	 * @param date
	 */
	static void updateWidgetViews(Context context,
			AppWidgetManager appWidgetManager,
			int appWidgetId, int memoId, String title, String note, String date) {
		
		// Store widgetid and recordid into preferences
		saveWidgetId(context, appWidgetId, memoId);
		
		// Build the widget update
		RemoteViews updateViews = buildRemoteViews(context);

		// Populate the widget.
		updateViews.setTextViewText(R.id.memo_title, title);
		updateViews.setTextViewText(R.id.memo_note, note);
		updateViews.setTextViewText(R.id.memo_date, date);
		// Only this path writes memo_id; updateWidget leaves that view as the layout provides it.
		updateViews.setTextViewText(R.id.memo_id, Integer.toString(memoId));

		// Set up the intent.
		Intent intent = new Intent(context, ReloadService.class);
		// A distinct data URI per widget keeps the intents from comparing equal. Together with the
		// widget id as request code, this keeps each widget's PendingIntent separate.
		intent.setData(Uri.parse("widgetId:" + appWidgetId));
		intent.putExtra("com.sampledev.android.memopad.widget.id", memoId);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this widget, so the extras
		// hold the memo id just set.
		updateViews.setOnClickPendingIntent(R.id.widget_base,
				PendingIntent.getService(context, appWidgetId, intent,
						PendingIntent.FLAG_CANCEL_CURRENT));

		// Tell the AppWidgetManager to perform an update on the current app
		// widget.
		appWidgetManager.updateAppWidget(appWidgetId, updateViews);

	}	
	
	/**
	 * Load memo id by widget id.
	 * @param context
	 * @param widgetId
	 * @return memoid
	 */
	private static int loadWidgetId(Context context, int widgetId) {
		Context packageContext = WidgetPrefs.getPackageContext(context);
		// -1 means no mapping is stored; updateWidget treats that as an unknown widget and
		// queryMemo puts it in the URI.
		int id = -1;
		if (packageContext != null) {
			id = WidgetPrefs.getWidgetId(packageContext, widgetId);
		} else {
			Log.w(TAG, "failed to retreive base context");
		}
		return id;
	}
	
	public static RemoteViews buildRemoteViews(Context context) {
		loadTheme(context);
		RemoteViews remoteViews = null;
		// Theme names map to layout variants; "greenblack" uses the terminal layout, and unknown
		// names fall back to widget_provider like "standard".
		if ("standard".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider);
		} else if ("aqua".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_aqua);
		} else if ("aquawhite".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_aquawhite);
		} else if ("pink".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_pink);
		} else if ("pinkwhite".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_pinkwhite);
		} else if ("monotone".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_monotone);
		} else if ("whitepaper".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_whitepaper);
		} else if ("greenblack".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_terminal);
		} else if ("paleorange".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_paleorange);
		} else if ("emerald".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_emerald);
		} else if ("lightgray".equals(themeSettings.getThemeName())) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_lightgray);
		} else {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider);
		}
		return remoteViews;
	}
	
	protected static void loadTheme(Context context) {
		Cursor cursor = queryAllSettings(context);
		List<ConfigEntry> settings = cursorToSettings(cursor);
		if (cursor != null) {
			cursor.close();
		}
		// No break, so the last noteTheme entry wins when several exist.
		for (ConfigEntry entry : settings) {
			if ("noteTheme".equals(entry.getKey())) {
				themeSettings = new ThemeSettings(entry.getValue());
			}
		}
		if (themeSettings == null) {
			themeSettings = new ThemeSettings();
		}
	}
	
	/**
	 * Delete memo id and widget id correspondence from preferences.
	 * @param context
	 * @param widgetId
	 */
	private static void deleteWidgetId(Context context, int widgetId) {
		Context packageContext = WidgetPrefs.getPackageContext(context);
		if (packageContext != null) {
			WidgetPrefs.removeWidgetId(packageContext, widgetId);
		} else {
			Log.w(TAG, "failed to retreive base context");
		}
	}
	
	/**
	 * Updates when widget is deleted.
	 *
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		
		// Removes each deleted widget's memo mapping so stale entries do not remain in
		// preferences.
		final int count = appWidgetIds.length;
		for (int i = 0; i < count; i++) {
			int widgetId = appWidgetIds[i];
			// Delete via preferences.
			deleteWidgetId(context, widgetId);
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// AppWidgetProvider.onReceive dispatches update, delete, enable and disable broadcasts to
		// the methods of this class.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// Widgets are updated one at a time; any with no stored memo is skipped inside
		// updateWidget.
		final int count = appWidgetIds.length;
		for (int i = 0; i < count; i++) {
			int appWidgetId = appWidgetIds[i];
			// Widget update trigger.
			updateWidget(context, appWidgetManager, appWidgetId);
		}
		
	}

	/**
	 * Update contents of specified widget.
	 * @param context
	 * @param appWidgetManager
	 * @param appWidgetId
	 */
	public static void updateWidget(final Context context,
			final AppWidgetManager appWidgetManager, final int appWidgetId) {
		
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// Widget id is invalid.
			return;
		}
		
		// Widgets never configured, or whose mapping was removed, have no stored memo id and are
		// left as they are.
		if (-1 == loadWidgetId(context, appWidgetId)) {
			// Unknown widget id. 
			return;
		}
		
		Cursor cursor = queryMemo(context, appWidgetId);
		// A memo that no longer exists makes this return without touching the widget, so it keeps
		// whatever it showed before.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}
		cursor.moveToFirst();
		// The id is taken from the returned row, and that value goes into the tap extra below.
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String note = cursor.getString(cursor.getColumnIndex("note"));
		Long date = cursor.getLong(cursor.getColumnIndex("modified"));
		cursor.close();
		// The stored modified value is turned into display text here, whereas updateWidgetViews
		// receives a ready-made date string.
		String dateStr = DateUtils.formatRelativeDate(context, date);
		
		// Build the widget update.
		RemoteViews updateViews = buildRemoteViews(context);
		
		updateViews.setTextViewText(R.id.memo_title, title);
		updateViews.setTextViewText(R.id.memo_note, note);
		updateViews.setTextViewText(R.id.memo_date, dateStr);
		
		Intent intent = new Intent(context, ReloadService.class);
		intent.setData(Uri.parse("widgetId:" + appWidgetId));
		intent.putExtra("com.sampledev.android.memopad.widget.id", id);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		
		updateViews.setOnClickPendingIntent(R.id.widget_base,
				PendingIntent.getService(context, appWidgetId, intent,
						PendingIntent.FLAG_CANCEL_CURRENT));
		
		// updateAppWidget replaces the widget's whole view with these RemoteViews.
		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		
	}
}
