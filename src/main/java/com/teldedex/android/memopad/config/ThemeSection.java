/*
 * Manages the note colour theme on the settings screen. addItem scans the config entries for the
 * noteTheme record and six colour records, inserts any that are missing with default values, adds
 * a theme row labelled after the current theme, and records the six colour record ids on the
 * activity. A click on the row opens showThemePicker. Each colour button there calls applyTheme
 * with its index. applyTheme writes that scheme's seven values into the config records, using the
 * ids addItem recorded, and then reloads the settings and the table.
 */
package com.teldedex.android.memopad.config;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.teldedex.android.memopad.ConfigActivity;
import com.teldedex.android.memopad.ConfigColumns;
import com.teldedex.android.memopad.R;
import com.teldedex.android.memopad.TextWriterProvider;

import java.util.List;

public class ThemeSection implements ConfigItem {
	
	final ConfigActivity activity;

	public ThemeSection(ConfigActivity activity) {
		this.activity = activity;
	}

	/**
	 * テーマ選択ダイアログを表示する。
	 * @param v テーマ設定の行
	 */
	public void showThemePicker(View v) {
		// ダイアログボックスのレイアウトのセットアップ。
		Dialog colorDialog = new Dialog(activity);
		// The color_dialog layout must hold a view for every id in BG_IDS and for
		// bg_cancel_button, because each lookup below is used without a null check.
		colorDialog.setContentView(R.layout.color_dialog);
		colorDialog.setTitle(R.string.config_note_theme_label);
		
		// 各色のボタンにリスナーをセットする。
		for (int i = 0; i < TextWriterProvider.BG_IDS.length; i++) {
			// Position i in BG_IDS is also the scheme index that applyTheme reads from
			// COLOR_SCHEMES, so button order and scheme order must match.
			final View b = colorDialog.findViewById(TextWriterProvider.BG_IDS[i]);
			// The click listener gets the theme row v, so applyTheme can address the noteTheme
			// record by the row's id.
			b.setOnClickListener(new ThemeChoiceClickListener(this, colorDialog, i, v));
			// The touch listener only paints pressed feedback and does not consume the event, so
			// the click still applies the theme.
			b.setOnTouchListener(new ThemeChoiceTouchListener(this, colorDialog, i));
		}
		
		// キャンセルボタンにもリスナーをセットする。
		colorDialog.findViewById(R.id.bg_cancel_button).setOnClickListener(
			new ThemeCancelListener(this, colorDialog)
		);
		// show returns without waiting; the choice is handled later in the button listeners.
		colorDialog.show();
	}

	/**
	 * configテーブルに選択された色設定を登録し、設定を読み込み直して設定画面を更新する。<br>
	 * 範囲外のインデックスが渡された場合は標準の色設定を登録する。
	 * @param v テーマ設定の行。IDがnoteThemeのレコードのId。
	 * @param schemeIndex 選択された色設定のインデックス。
	 */
	public void applyTheme(View v, int schemeIndex) {
		// Index 0, and any index outside 1 to length minus 1, takes the else branch, which writes
		// scheme 0. For 0 both branches would write the same values. For -1 or length, the check
		// keeps COLOR_SCHEMES from being read out of bounds. Each scheme row is read at columns 0
		// to 6: theme key, background, line, text, head date, list date and footer background.
		if (schemeIndex > 0 && TextWriterProvider.COLOR_SCHEMES.length > schemeIndex) {
			// あらかじめ用意されている色設定（TextWriterProvider参照）を使用するよう設定。
			ContentValues bgValues = new ContentValues();
			// The key is put again under the name addItem matched, so the update rewrites both
			// columns of the record it finds by id.
			bgValues.put("key", "backgroundColor");
			bgValues.put("value", TextWriterProvider.COLOR_SCHEMES[schemeIndex][1]);
			// The target is the record id addItem stored through setBackgroundColorId. Each update
			// below follows the same pattern, with its own getter and column.
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getBackgroundColorId()),
				bgValues,
				null,
				null
			);
			ContentValues lineValues = new ContentValues();
			lineValues.put("key", "lineColor");
			// Column 2 is the line colour.
			lineValues.put("value", TextWriterProvider.COLOR_SCHEMES[schemeIndex][2]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getLineColorId()),
				lineValues,
				null,
				null
			);
			ContentValues textValues = new ContentValues();
			textValues.put("key", "textColor");
			// Column 3 is the text colour.
			textValues.put("value", TextWriterProvider.COLOR_SCHEMES[schemeIndex][3]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getTextColorId()),
				textValues,
				null,
				null
			);
			ContentValues headDateValues = new ContentValues();
			headDateValues.put("key", "headDateColor");
			// Column 4 is the date colour in the note header.
			headDateValues.put("value", TextWriterProvider.COLOR_SCHEMES[schemeIndex][4]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getHeadDateColorId()),
				headDateValues,
				null,
				null
			);
			ContentValues listDateValues = new ContentValues();
			listDateValues.put("key", "listDateColor");
			// Column 5 is the date colour in the list.
			listDateValues.put("value", TextWriterProvider.COLOR_SCHEMES[schemeIndex][5]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getListDateColorId()),
				listDateValues,
				null,
				null
			);
			ContentValues noteThemeValues = new ContentValues();
			noteThemeValues.put("key", "noteTheme");
			noteThemeValues.put("value", TextWriterProvider.COLOR_SCHEMES[schemeIndex][0]);
			// The noteTheme record is addressed by the row view's own id. The row passed in must
			// carry that record id, as the picker does by passing the clicked theme row.
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				v.getId()),
				noteThemeValues,
				null,
				null
			);
			ContentValues footerBgValues = new ContentValues();
			footerBgValues.put("key", "footerBackgroundColor");
			// Column 6 is the footer background, the last of the seven values written.
			footerBgValues.put("value", TextWriterProvider.COLOR_SCHEMES[schemeIndex][6]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getFooterBackgroundColorId()),
				footerBgValues,
				null,
				null
			);
		} else {
			// それ以外（標準設定に戻す）の場合DBを更新
			ContentValues bgValues = new ContentValues();
			bgValues.put("key", "backgroundColor");
			// This branch repeats the other one column for column with row 0 fixed, so a change to
			// one branch needs the same change in the other.
			bgValues.put("value", TextWriterProvider.COLOR_SCHEMES[0][1]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getBackgroundColorId()),
				bgValues,
				null,
				null
			);
			ContentValues lineValues = new ContentValues();
			lineValues.put("key", "lineColor");
			lineValues.put("value", TextWriterProvider.COLOR_SCHEMES[0][2]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getLineColorId()),
				lineValues,
				null,
				null
			);
			ContentValues textValues = new ContentValues();
			textValues.put("key", "textColor");
			textValues.put("value", TextWriterProvider.COLOR_SCHEMES[0][3]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getTextColorId()),
				textValues,
				null,
				null
			);
			ContentValues headDateValues = new ContentValues();
			headDateValues.put("key", "headDateColor");
			headDateValues.put("value", TextWriterProvider.COLOR_SCHEMES[0][4]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getHeadDateColorId()),
				headDateValues,
				null,
				null
			);
			ContentValues listDateValues = new ContentValues();
			listDateValues.put("key", "listDateColor");
			listDateValues.put("value", TextWriterProvider.COLOR_SCHEMES[0][5]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getListDateColorId()),
				listDateValues,
				null,
				null
			);
			ContentValues noteThemeValues = new ContentValues();
			noteThemeValues.put("key", "noteTheme");
			// Scheme 0's key becomes the noteTheme value, which addItem turns into a label on the
			// next table build.
			noteThemeValues.put("value", TextWriterProvider.COLOR_SCHEMES[0][0]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				v.getId()),
				noteThemeValues,
				null,
				null
			);
			ContentValues footerBgValues = new ContentValues();
			footerBgValues.put("key", "footerBackgroundColor");
			footerBgValues.put("value", TextWriterProvider.COLOR_SCHEMES[0][6]);
			activity.getContentResolver().update(
				ContentUris.withAppendedId(ConfigColumns.CONTENT_URI,
				activity.getFooterBackgroundColorId()),
				footerBgValues,
				null,
				null
			);
		}
		// 新しい色設定を読み込む。
		activity.loadSettings();
		// 設定画面を更新する。
		activity.refreshTable();
	}


	/**
	 * Runs each time the settings table is built. The first build inserts any missing records, and
	 * later builds find them by key.
	 */
	@Override
	public void addItem(TableLayout tableLayout, List<ConfigEntry> list) {
		// Each id stays null until its key is seen; a null left after the scan causes an insert
		// below.
		Integer noteThemeId = null;
		Integer backgroundId = null;
		Integer footerBgId = null;
		Integer lineId = null;
		Integer textId = null;
		Integer headDateId = null;
		Integer listDateId = null;		
		// "standard" is the value used for the label when no noteTheme entry exists, and it
		// matches the value a newly inserted record gets.
		String noteTheme = "standard";
		for (int i = 0; i < list.size(); i++) {
			ConfigEntry entry = list.get(i);
			if ("noteTheme".equals(entry.getKey())) {
				// The stored value picks the label resource further down.
				noteTheme = entry.getValue();
				noteThemeId = entry.getId();
			} else if ("backgroundColor".equals(entry.getKey())) {
				backgroundId = entry.getId();
			} else if ("footerBackgroundColor".equals(entry.getKey())) {
				footerBgId = entry.getId();
			} else if ("lineColor".equals(entry.getKey())) {
				lineId = entry.getId();
			} else if ("textColor".equals(entry.getKey())) {
				textId = entry.getId();
			} else if ("headDateColor".equals(entry.getKey())) {
				headDateId = entry.getId();
			} else if ("listDateColor".equals(entry.getKey())) {
				listDateId = entry.getId();
			}
			// The scan stops once all seven ids are known. A duplicate key overwrites the earlier
			// id only while the scan is still running. For example, if two lineColor entries both
			// come before the seventh key is found, the second one's id wins.
			if (noteThemeId != null && lineId != null && textId != null
					&& backgroundId != null && headDateId != null
					&& listDateId != null && footerBgId != null) {
				break;
			}
		}
		// Each missing record is inserted with a default value and its new id read back, so every
		// id is set once these blocks finish.
		if (noteThemeId == null) {
			ContentValues values = new ContentValues();
			// 項目のkeyはシステムで使うので、既存と重複しない文字列を設定。
			values.put("key", "noteTheme");
			// This matches the initial noteTheme value, so the label stays standard.
			values.put("value", "standard");
			Uri tmpUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
			// This uses the same long-to-Integer conversion through a decimal string; an id beyond
			// the int range throws NumberFormatException.
			noteThemeId = Integer.valueOf(Long.toString(ContentUris.parseId(tmpUri)));
		}
		if (backgroundId == null) {
			ContentValues values = new ContentValues();
			// 項目のkeyはシステムで使うので、既存と重複しない文字列を設定。
			values.put("key", "backgroundColor");
			// These defaults are written as literal colour strings here and are not taken from
			// COLOR_SCHEMES.
			values.put("value", "#FFFF99");
			Uri tmpUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
			backgroundId = Integer.valueOf(Long.toString(ContentUris.parseId(tmpUri)));
		}
		if (footerBgId == null) {
			ContentValues values = new ContentValues();
			// 項目のkeyはシステムで使うので、既存と重複しない文字列を設定。
			values.put("key", "footerBackgroundColor");
			values.put("value", "#FFFF77");
			Uri tmpUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
			footerBgId = Integer.valueOf(Long.toString(ContentUris.parseId(tmpUri)));
		}
		if (lineId == null) {
			ContentValues values = new ContentValues();
			// 項目のkeyはシステムで使うので、既存と重複しない文字列を設定。
			values.put("key", "lineColor");
			values.put("value", "#5555AA");
			Uri tmpUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
			lineId = Integer.valueOf(Long.toString(ContentUris.parseId(tmpUri)));
		}
		if (textId == null) {
			ContentValues values = new ContentValues();
			// 項目のkeyはシステムで使うので、既存と重複しない文字列を設定。
			values.put("key", "textColor");
			values.put("value", "#000000");
			Uri tmpUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
			textId = Integer.valueOf(Long.toString(ContentUris.parseId(tmpUri)));
		}
		if (headDateId == null) {
			ContentValues values = new ContentValues();
			// 項目のkeyはシステムで使うので、既存と重複しない文字列を設定。
			values.put("key", "headDateColor");
			values.put("value", "#AA5500");
			Uri tmpUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
			headDateId = Integer.valueOf(Long.toString(ContentUris.parseId(tmpUri)));
		}
		if (listDateId == null) {
			ContentValues values = new ContentValues();
			// 項目のkeyはシステムで使うので、既存と重複しない文字列を設定。
			values.put("key", "listDateColor");
			values.put("value", "#AAAAAA");
			Uri tmpUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
			listDateId = Integer.valueOf(Long.toString(ContentUris.parseId(tmpUri)));
		}
		
		// noteThemeの値によって, 表示する"ラベル名"を判断する。
		int noteThemeRes = R.string.note_theme_standard;
		// Any value not listed, including "standard" itself, keeps the standard label. The stored
		// key "emerald" maps to the emeraldgreen string.
		if ("monotone".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_monotone;
		} else if ("whitepaper".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_whitepaper;
		} else if ("greenblack".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_greenblack;
		} else if ("pink".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_pink;
		} else if ("pinkwhite".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_pinkwhite;
		} else if ("emerald".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_emeraldgreen;
		} else if ("paleorange".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_paleorange;
		} else if ("aqua".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_aqua;
		} else if ("aquawhite".equals(noteTheme)) {
			noteThemeRes = R.string.note_theme_aquawhite;
		} else if ("lightgray".equals(noteTheme)) {
			// lightgray is the last recognised key; add a branch here for each new scheme key.
			noteThemeRes = R.string.note_theme_lightgray;
		}
		
		// テーマ選択の行を追加する。
		TableRow themeRow = activity.addConfigRow(tableLayout,
										Integer.valueOf(R.string.config_note_theme_label),
										Integer.valueOf(R.string.config_note_theme_details),
										Integer.valueOf(noteThemeRes),
										noteThemeId);
		// A click on the row opens showThemePicker. The ids recorded below are the ones applyTheme
		// updates.
		themeRow.setOnClickListener(new ThemeRowClickListener(this));
		
		// 背景色のIDを記録。
		activity.setBackgroundColorId(backgroundId);
		// フッターの背景色のIDを記録。
		activity.setFooterBackgroundColorId(footerBgId);
		// 線色のIDを記録。
		activity.setLineColorId(lineId);
		// テキストの色のIDを記録。
		activity.setTextColorId(textId);
		// headDateColorのIDを記録。
		activity.setHeadDateColorId(headDateId);
		// listDateColorのIDを記録。
		activity.setListDateColorId(listDateId);
	}
}
