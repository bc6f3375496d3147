/*
 * Handles a tap on a memo row in the widget configuration list. If the row's "id" value parses as
 * an integer, it binds the widget to that memo through MemoPadWidgetProvider.updateWidgetViews and
 * reports RESULT_OK. Otherwise it reports RESULT_CANCELED. Either way the result carries the
 * widget id, and the configure activity finishes.
 */
package com.teldedex.android.memopad.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldedex.android.util.AppUtils;

import java.util.Map;

class ItemClickHandler implements
		AdapterView.OnItemClickListener {
	private final MemoPadWidgetConfigure configure;

	ItemClickHandler(MemoPadWidgetConfigure configure) {
		this.configure = configure;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		
		ListView listView = (ListView) parent;
		Map<String, String> item = (Map<String, String>) listView
				.getItemAtPosition(position);
		// A missing or non-numeric id yields null here, which takes the cancel branch.
		Integer parsed = AppUtils.parseInt(item.get("id"));
		if (parsed != null) {
			int memoId = parsed.intValue();
			// Push widget update with the selected memo
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(configure);
			// Title, note and date are passed as the strings shown in the list row, so the widget
			// displays exactly what the user picked.
			MemoPadWidgetProvider.updateWidgetViews(configure, appWidgetManager,
					configure.appWidgetId, memoId, item.get("title"), item.get("note"), item.get("date"));
			
			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					configure.appWidgetId);
			configure.setResult(Activity.RESULT_OK, resultValue);
		} else {
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					configure.appWidgetId);
			configure.setResult(Activity.RESULT_CANCELED, resultValue);
		}

		// Finishing hands the result set above back to whatever launched the configuration.
		configure.finish();
	}
}
