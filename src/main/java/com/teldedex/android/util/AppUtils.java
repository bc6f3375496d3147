/*
 * Static helpers shared across the app. They parse text into colors, integers and floats,
 * returning null on bad input, and parse booleans without throwing. They also provide null-aware
 * string and collection checks, plus lookups of the screen height, the app version and launchable
 * packages.
 */
package com.teldedex.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.WindowManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 共通処理メソッツド
 */
public class AppUtils {
	public static int getScreenHeight(final Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 16進数のカラー文字列（先頭の # は省略可）を不透明な色に変換します
	 * 
	 * @param colorStr
	 * @param key
	 * @param caller
	 * @return
	 */
	public static Integer parseColor(String colorStr, String key,
			Class caller) {
		Integer i = null;
		try {
			if (colorStr == null) {
				return null;
			}

			// Hex text is added to opaque black, so six digits become an opaque color: "#FF8800"
			// gives 0xFF000000 + 0xFF8800 = 0xFFFF8800. Text above 7FFFFFFF, such as eight digits
			// starting with 8 through F, throws, and so does non-hex text; both return null.
			if (colorStr.startsWith("#") == true) {
				i = Color.BLACK/* 0xFF000000 */;
				i += Integer.valueOf(colorStr.substring(1), 16).intValue();
			} else {
				i = Color.BLACK/* 0xFF000000 */;
				i += Integer.valueOf(colorStr, 16).intValue();
			}
		} catch (NumberFormatException e) {
			i = null;
		}
		return i;
	}

	public static String getAppVersion(final Context context,
			final String defaultVersion) {
		/*
		 * パッケージ情報から、PackageInfo オブジェクトを取り出す。
		 */
		PackageInfo info;
		// Stays defaultVersion when the package lookup throws.
		String versionName = defaultVersion;
		try {
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0 /* no flags */);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			/*
			 * AndroidManifest.xml に書かれたパッケージ名が正しくないときに発生する。
			 */
		}
		return versionName;
	}

	public static boolean isEmpty(String str) {
		return (str == null || "".equals(str));
	}

	public static boolean isNullOrEmpty(Collection coll) {
		return (coll == null || coll.isEmpty());
	}

	public static boolean hasItems(String[] array) {
		return (array != null && array.length > 0);
	}

	public static Boolean parseBoolean(String value, String key, Class caller) {
		if (value != null) {
			// "yes" in any letter case maps to true. Otherwise Boolean.valueOf returns true only
			// for "true" in any case, so "no" or "1" give false. Null input gives null.
			if ("yes".equals(value.toLowerCase(Locale.getDefault())) == true) {
				return Boolean.valueOf(true);
			} else {
				return Boolean.valueOf(value);
			}
		}
		return null;
	}

	/**
	 * Returns null for null or non-numeric text, so "12a" gives null instead of an exception.
	 */
	public static Integer parseInt(String string) {
		Integer i;
		try {
			if (string != null) {
				i = Integer.parseInt(string);
			} else {
				i = null;
			}
		} catch (NumberFormatException e) {
			i = null;
		}
		return i;
	}

	public static boolean isNotEmpty(Collection colls) {
		return (colls != null && colls.size() > 0);
	}

	public static boolean isNotBlank(String str) {
		return (str != null && !"".equals(str.trim()));
	}

	/**
	 * Scans every activity that handles MAIN with the LAUNCHER category and reports whether one
	 * belongs to packageName. A null context or an empty result gives false.
	 */
	public static boolean hasLauncherActivity(Context context, String packageName) {
		if (context != null) {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List pkgAppsList = context.getPackageManager().queryIntentActivities(
					mainIntent, 0);
			if (isNotEmpty(pkgAppsList)) {
				for (Iterator iter = pkgAppsList.iterator(); iter.hasNext();) {
					ResolveInfo resolveInfo = (ResolveInfo) iter.next();
					if (resolveInfo.activityInfo != null) {
						if (resolveInfo.activityInfo.packageName.equals(packageName)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public static Float parseFloat(String value, String key,
			Class caller) {
		Float val = null;
		try {
			// Null or unparseable text leaves val null.
			if (value != null) {
				val = Float.valueOf(value);
			}
		} catch (NumberFormatException e) {
			// ignore
		}
		return val;
	}
}
