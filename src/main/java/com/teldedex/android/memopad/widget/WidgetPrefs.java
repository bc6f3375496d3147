package com.teldedex.android.memopad.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.teldedex.android.memopad.MainActivity;

import java.util.Map;

public class WidgetPrefs {

	/**
	 * Package whose context getPackageContext tries to create.
	 */
	public static final String PACKAGE_NAME = MainActivity.class.getPackage().getName();

	public static int getWidgetId(Context context, int appWidgetId) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Key is the prefix plus ":" plus the widget id; widget 42 gives "...widget.id:42". -1
		// means unmapped.
		return settings.getInt("com.sampledev.android.memopad.widget.id:"
				+ appWidgetId, -1);
	}

	/**
	 * Returns the context of this app's package, or the given context if it cannot be created.
	 */
	public static Context getPackageContext(Context context) {
		// Falls back to the given context when creation fails; null in gives null out.
		Context ret = context;
		if (context != null) {
			try {
				ret = context.createPackageContext(PACKAGE_NAME, 0);
			} catch (PackageManager.NameNotFoundException e) {
				;
			}
		}
		return ret;
	}

	/**
	 * Saves mapping between widgetId and memo id
	 * 
	 * @param context
	 * @param appWidgetId
	 * @param id
	 */
	public static void saveWidgetId(Context context, int appWidgetId,
			int id) {
		SharedPreferences.Editor prefs = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		prefs.putInt("com.sampledev.android.memopad.widget.id:" + appWidgetId, id);
		// Writes synchronously before returning.
		prefs.commit();
	}

	public static void removeWidgetId(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		prefs.remove("com.sampledev.android.memopad.widget.id:" + appWidgetId);
		prefs.commit();
	}

	/**
	 * Scans the widget mappings in the default preferences for an Integer value equal to id.
	 * Returns the number after ":" in the first matching key, or 0 when nothing matches or that
	 * part is not numeric. Other preferences are skipped. With several widgets on one memo, map
	 * order decides.
	 */
	public static int findWidgetIdByValue(Context context, int id) {
		Map<String, ?> all = PreferenceManager.getDefaultSharedPreferences(
				context).getAll();
		for (Map.Entry<String, ?> entry : all.entrySet()) {
			if (entry.getKey().startsWith("com.sampledev.android.memopad.widget.id:")
					&& entry.getValue().equals(id)) {
				String[] split = entry.getKey().split(":");
				try {
					return Integer.parseInt(split[1]);
				} catch (NumberFormatException nfe) {
					break;
				}
			}
		}
		return 0;
	}
}
