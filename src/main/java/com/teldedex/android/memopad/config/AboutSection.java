/*
 * Adds the app-information row to the settings table and shows the about dialog. addItem finds the
 * config record keyed "about" and creates it with the app name if it is absent, so the row gets a
 * record id. A click on the row goes through a click listener built with this section to
 * showAboutDialog. showAboutDialog inflates the about layout, fills in the version text and shows
 * an alert with one button.
 */
package com.teldedex.android.memopad.config;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teldedex.android.memopad.ConfigActivity;
import com.teldedex.android.memopad.ConfigColumns;
import com.teldedex.android.memopad.R;
import com.teldedex.android.util.AppUtils;

import java.util.List;

/**
 * アプリの設定画面の「about属性」編集セクションクラス 設定画面にアプリ情報の行を追加する機能 およびアプリ情報表示ダイアログを実装する。
 * 
 */
public class AboutSection implements ConfigItem {

	final ConfigActivity activity;

	public AboutSection(ConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void addItem(TableLayout tableLayout, List<ConfigEntry> list) {
		// keyがaboutの物を検索する。
		Integer aboutId = null;
		// The scan stops at the first "about" entry; any later duplicates are ignored.
		for (int i = 0; i < list.size(); i++) {
			ConfigEntry entry = list.get(i);
			if ("about".equals(entry.getKey())) {
				aboutId = entry.getId();
				break;
			}
		}
		if (aboutId == null) {
			// keyがaboutの項目がデータに存在しない場合、新規レコードを作成
			ContentValues values = new ContentValues();
			// 項目のkeyはシステムで使うので、既存と重複しない文字列を設定。
			values.put("key", "about");
			values.put("value", activity.getString(R.string.app_name));
			Uri tmpUri = activity.getContentResolver().insert(ConfigColumns.CONTENT_URI, values);
			// parseId returns a long. Passing it through its decimal string into an Integer throws
			// NumberFormatException if the id exceeds the int range.
			aboutId = Integer.valueOf(Long.toString(ContentUris.parseId(tmpUri)));
		}
		// Only a label resource is given; the two nulls stand in the slots where the theme row
		// passes its details and value resources.
		TableRow aboutRow =  activity.addConfigRow(tableLayout, Integer.valueOf(R.string.config_about_label), null, null, aboutId);
		// アプリ情報をクリックで表示するダイアログを出す。
		aboutRow.setOnClickListener(new AboutItemClickListener(this));
	}


	/**
	 * アプリ情報(about dialog)を表示するダイアログを生成する。ダイアログはXMLで記述する。<br />
	 * アプリのバージョン番号を表示する。
	 */
	public void showAboutDialog(View v) {
		// XMLレイアウトをView（オブジェクト）に変換する。
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view found under about_root is passed as the parent for the inflated layout.
		View aboutRootView = inflater.inflate(R.layout.about_dialog, (ViewGroup)activity.findViewById(R.id.about_root));
		// バージョン番号セット
		TextView textView = (TextView)aboutRootView.findViewById(R.id.version);
		// The text is "Version " followed by what AppUtils.getAppVersion returns for the activity
		// and the version string resource.
		textView.setText("Version " +
				AppUtils.getAppVersion(activity, (String)activity.getText(R.string.version)));
		// AlertDialogを構成。
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(aboutRootView);
		// The positive button is the dialog's only button, and it is given this section.
		builder.setPositiveButton(R.string.dialog_button_label, new DismissListener(this));
		// ダイアログを表示。
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
