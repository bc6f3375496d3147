/*
 * Formats timestamps for display, picking a style from the language code that getLanguageCode
 * reads from resources. formatRelativeDate compares local midnights from startOfDay. It gives
 * today, yesterday, a days-ago label under eight days, or a full date. replaceAllPatterns fills
 * the ${days} placeholder in translated labels. formatDate and formatTime give a short date and a
 * time of day. The SimpleDateFormat fields are static and shared by every call.
 */
package com.teldedex.android.util;

import android.content.Context;

import com.teldedex.android.memopad.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

	private static SimpleDateFormat dateFormatJa = new SimpleDateFormat(
			"yyyy/MM/dd", Locale.JAPANESE);
	
	private static SimpleDateFormat monthDayFormatJa = new SimpleDateFormat(
			"M月 d日");
	
	private static SimpleDateFormat spanishDateFormat = 
			new SimpleDateFormat("d 'de' MMM", new Locale("es", "ES"));
	
	private static SimpleDateFormat spanishDateFormatAlt = 
			new SimpleDateFormat("d 'de' MMM", new Locale("es", "ES"));
	
	/**
	 * Returns local midnight of the same day. HOUR, HOUR_OF_DAY and AM_PM are all cleared because
	 * each can set the hour. A null time fails when unboxed.
	 */
	public static Long startOfDay(final Long time){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.clear(Calendar.HOUR);
		c.clear(Calendar.HOUR_OF_DAY);
		c.clear(Calendar.AM_PM);
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MILLISECOND);
		return c.getTimeInMillis();
	}
	
	/**
	 * Lowercases the R.string.locale resource and maps it to one of the codes the formatters test.
	 * Values that match none of the branches give "en".
	 */
	private static String getLanguageCode(Context context){
		String localePref = context.getString(R.string.locale);
		return 
		 	localePref != null && "ja".equals(localePref.toLowerCase())       ? "ja" :
		 	localePref != null && "fr".equals(localePref.toLowerCase())       ? "fr" :
		 	localePref != null && "es".equals(localePref.toLowerCase())       ? "es"  :
		 	localePref != null && "pt".equals(localePref.toLowerCase())       ? "pt"  :
		 	localePref != null && "en_US".equals(localePref.toLowerCase()) ? "en_US" :
		 			                                                       "en";
	}
	
	public static String formatRelativeDate(Context context, Long date){
		String result = "";
		if(date != null){
			// Both sides go to local midnight, so only calendar days count: a date from 23:00 two
			// days ago gives days = 2, even at 00:30 today.
			Long now = DateUtils.startOfDay(System.currentTimeMillis());
			Long day = DateUtils.startOfDay(date);
			// 86,400,000 ms fits in an int. For example, two midnights apart gives 172,800,000 /
			// 86,400,000 = 2. Rounding counts a 23- or 25-hour day across a daylight-saving change
			// as one day.
			int aDay = 1000 * 24 * 60 * 60;
			int days = (int)Math.round((double)(now - day) / aDay);
			// A date after today gives a negative count, shown with the same days-ago label used
			// for past dates.
			if(days < 0){
				if("fr".equals(getLanguageCode(context))){
					// The fr, es and pt labels carry a ${days} placeholder, escaped here because
					// replaceAll treats the pattern as a regex. Other languages put the number in
					// front of the label, as in 3 followed by its text.
					result = replaceAllPatterns((String)context.getText(R.string.date_label_daysago), "\\$\\{days\\}", Integer.toString(days));
				} else if("es".equals(getLanguageCode(context)) || "pt".equals(getLanguageCode(context))){
					result = replaceAllPatterns((String)context.getText(R.string.date_label_daysago), "\\$\\{days\\}", Integer.toString(days));
				} else {
					result = days + (String)context.getText(R.string.date_label_daysago);
				}
			} else {
				if(days == 0) {
					result = (String)context.getText(R.string.date_label_today);
				} else if(days == 1) {
					result = (String)context.getText(R.string.date_label_yesterday);
				} else if(days < 8) {
					if("fr".equals(getLanguageCode(context))){
						result = replaceAllPatterns((String)context.getText(R.string.date_label_daysago), "\\$\\{days\\}", Integer.toString(days));
					} else if("es".equals(getLanguageCode(context)) || "pt".equals(getLanguageCode(context))){
						result = replaceAllPatterns((String)context.getText(R.string.date_label_daysago), "\\$\\{days\\}", Integer.toString(days));
					} else {
						result = days + (String)context.getText(R.string.date_label_daysago);
					}
				} else { 
					// 8 日以上
					Calendar cal = Calendar.getInstance();
					cal.clear();
					cal.setTimeInMillis(date);
					if("ja".equals(getLanguageCode(context))){
						// For eight days or more, Japanese uses yyyy/MM/dd and other languages use
						// the default-locale medium date.
						result = dateFormatJa.format(cal.getTime());
					} else {
						DateFormat dateFormat = 
								DateFormat.getDateInstance(DateFormat.MEDIUM);
						result = dateFormat.format(cal.getTime());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Applies the varargs as regex and replacement pairs, left to right. A trailing unpaired
	 * pattern is ignored, and null or empty text is returned unchanged. For example, ("${days}
	 * jours", "\\$\\{days\\}", "3") gives "3 jours".
	 */
	public static String replaceAllPatterns(String string, String... patterns) {
		if(string == null || "".equals(string)){
			return string;
		}
		if(patterns == null || patterns.length <= 0){
			return string;
		}
		for(int i = 0; i + 1 < patterns.length; i+=2){
			string = string.replaceAll(patterns[i], patterns[i+1]);
		}
		return string;
	}
	
	/**
	 * Gives only month and day for ja, es and pt, with pt using the Spanish-locale pattern. Other
	 * languages get the default-locale medium date.
	 */
	public static String formatDate(Context context, Long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		if("ja".equals(getLanguageCode(context))){
			return monthDayFormatJa.format(cal.getTime());
		} else if("es".equals(getLanguageCode(context))){
			return spanishDateFormat.format(cal.getTime());
		} else if("pt".equals(getLanguageCode(context))){
			return spanishDateFormatAlt.format(cal.getTime());
		} else {
			DateFormat dateFormat =
					DateFormat.getDateInstance(DateFormat.MEDIUM);
			return dateFormat.format(time);
		}
	}

	/**
	 * Formats a short time of day in the default locale.
	 */
	public static String formatTime(Long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		DateFormat dateFormat =
				DateFormat.getTimeInstance(DateFormat.SHORT);
		return dateFormat.format(time);
	}

}
