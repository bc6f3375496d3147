/*
 * Lets the user pick which memo a newly placed home-screen widget shows. onCreate reads the widget
 * id from the launching intent and queries all notes, sorted by the stored listSort setting or by
 * most recent modification. It lists them with ThemedAdapter and wires taps to ItemClickHandler.
 * Each theme or colour lookup reloads all settings from TextWriterProvider.getSettings.
 * getNoteTheme and getColors are package-visible so ThemedAdapter can reuse them.
 */
package com.teldedex.android.memopad.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.teldedex.android.memopad.R;
import com.teldedex.android.memopad.TextWriterProvider;
import com.teldedex.android.memopad.ThemeSettings;
import com.teldedex.android.memopad.NotesColumns;
import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoPadWidgetConfigure extends Activity {

	public static final String CLASS_NAME = MemoPadWidgetConfigure.class.getName();
	
	/**
	 * Package-visible so ItemClickHandler can return it in the result; it stays
	 * INVALID_APPWIDGET_ID if the launching intent had none.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	private ThemeSettings themeSettings;
	
	/**
	 * Apply themed background color to whole screen.
	 */
	private void applyBackground() {
		View mainview = findViewById(R.id.widget_list);
		String noteTheme = getNoteTheme();
		if ("standard".equals(noteTheme)) {
			mainview.setBackgroundResource(R.drawable.standard);
		} else if ("pink".equals(noteTheme)) {
			mainview.setBackgroundResource(R.drawable.pink);
		} else if ("emerald".equals(noteTheme)) {
			mainview.setBackgroundResource(R.drawable.emerald_row);
		} else if ("aqua".equals(noteTheme)) {
			mainview.setBackgroundResource(R.drawable.aqua_row);
		} else if ("lightgray".equals(noteTheme)) {
			mainview.setBackgroundResource(R.drawable.lightgray);
		} else if ("paleorange".equals(noteTheme)) {
			mainview.setBackgroundResource(R.drawable.paleorange);
		} else {
			// Any other theme, including null when no noteTheme setting exists, falls back to the
			// background colour from getColors, which is #FFFF99 when unset.
			Integer[] colors = getColors();
			mainview.setBackgroundColor(colors[0].intValue());
		}
	}
	
	/**
	 * Returns the value of the first listSort entry, or null if there is none; onCreate uses it
	 * directly as the query sort order.
	 */
	private String getListSort() {
		String listSort = null;
		List<ConfigEntry> settings = loadSettings();
		for (ConfigEntry entry : settings) {
			if ("listSort".equals(entry.getKey())) {
				listSort = entry.getValue();
				break;
			}
		}
		return listSort;
	}
	
	private List<ConfigEntry> loadSettings() {
		return TextWriterProvider.getSettings(this);
	}
	
	/**
	 * Unlike getNoteTheme, this does not stop at the first match, so the last noteTheme entry
	 * wins; themeSettings is never left null afterwards.
	 */
	private void loadTheme() {
		List<ConfigEntry> settings = loadSettings();
		for (ConfigEntry entry : settings) {
			if ("noteTheme".equals(entry.getKey())) {
				themeSettings = new ThemeSettings(entry.getValue());
			}
		}
		if (themeSettings == null) {
			themeSettings = new ThemeSettings();
		}
	}
	
	final String getNoteTheme() {
		String noteTheme = null;
		List<ConfigEntry> settings = loadSettings();
		for (ConfigEntry entry : settings) {
			if ("noteTheme".equals(entry.getKey())) {
				noteTheme = entry.getValue();
				break;
			}
		}
		return noteTheme;
	}
	
	/**
	 * Builds four colours in the fixed order background, line, text, list date. Each starts at a
	 * default and is overridden by a matching setting. Callers index by that order, e.g. colors[2]
	 * for text and colors[3] for dates.
	 */
	final Integer[] getColors() {
		Integer[] colors = {
				AppUtils.parseColor("#FFFF99", "backgroundColor", getClass()),
				AppUtils.parseColor("#5555AA", "lineColor", getClass()),
				AppUtils.parseColor("#000000", "textColor", getClass()),
				AppUtils.parseColor("#AAAAAA", "listDateColor", getClass()),
		};
		List<ConfigEntry> settings = loadSettings();
		for (ConfigEntry entry : settings) {
			if ("backgroundColor".equals(entry.getKey())) {
				colors[0] = AppUtils.parseColor(entry.getValue(), "backgroundColor", getClass());
			} else if ("lineColor".equals(entry.getKey())) {
				colors[1] = AppUtils.parseColor(entry.getValue(), "lineColor", getClass());
			} else if ("textColor".equals(entry.getKey())) {
				colors[2] = AppUtils.parseColor(entry.getValue(), "textColor", getClass());
			} else if ("listDateColor".equals(entry.getKey())) {
				colors[3] = AppUtils.parseColor(entry.getValue(), "listDateColor", getClass());
			}
		}
		return colors;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that leaving early, by back or by finish, reports a cancel
		// to the widget host.
		setResult(Activity.RESULT_CANCELED);

		loadTheme();
		
		// loadTheme must run first, since themeSettings supplies the layout id.
		setContentView(themeSettings.widgetLayout);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// finish only schedules closing, so the rest of onCreate still runs, including the query
		// and list setup.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		String listSort = getListSort();
		String sortOrder;
		// An empty or missing listSort gives "modified DESC", newest edits first.
		if (AppUtils.isEmpty(listSort)) {
			sortOrder = "modified DESC";
		} else {
			sortOrder = listSort;
		}
        Cursor cursor = getContentResolver().query(NotesColumns.CONTENT_URI,
        		TextWriterProvider.NOTE_PROJECTION, null,
        		null, sortOrder);
        List<Map<String, String>> list = TextWriterProvider.getNoteMaps(this, cursor);
        
        ListView listView = (ListView) findViewById(R.id.widget_list);
        // Each row map supplies id, title, note and date to the matching row views;
        // ItemClickHandler reads the same keys back.
        if (AppUtils.isNotEmpty(list)) {
        	String[] from = new String[] {"id", "title", "note", "date"};
        	int[] to = new int[] { R.id.memo_id, R.id.memo_title, R.id.memo_note, R.id.memo_date };
        	ThemedAdapter adapter = new ThemedAdapter(this, this, list, R.layout.list_row, from, to);
        	listView.setAdapter(adapter);
        	listView.setOnItemClickListener(new ItemClickHandler(this));
        } else {
        	// With no notes, a single placeholder row shows the no-data message and no click
        	// listener is attached, so tapping it binds nothing.
        	String[] from = new String [] {"message"};
        	int[] to = new int[] { R.id.nodata_message_text };
        	List<Map<String, String>> newlist = new ArrayList<Map<String, String>>();
        	HashMap<String, String> row = new HashMap<String, String>();
        	row.put("message", getString(R.string.no_memo_data));
        	newlist.add(row);
        	ThemedAdapter adapter = new ThemedAdapter(this, this, newlist, R.layout.nodata_row, from, to);
        	listView.setAdapter(adapter);
        }

		// Runs after setContentView, so widget_list exists to receive the background.
		applyBackground();
	}

}
