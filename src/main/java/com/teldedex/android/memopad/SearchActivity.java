/*
 * Provides a search screen on top of TableListActivity, supplying the table id and a row builder
 * for NoteRecord results. onResume reloads colors and theme, queries every note with its text,
 * reruns the search for whatever keyword is in the box, sets the background and rebuilds the rows.
 * Search happens in memory as a case-insensitive substring match on each note's body. Listeners on
 * the keyword box and the close button drive search and closeSearch, and tapping a result opens
 * the note with an ACTION_VIEW intent.
 */
package com.teldedex.android.memopad;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.util.AppUtils;
import com.teldedex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends TableListActivity {

	public static final String TAG = SearchActivity.class.getSimpleName();

	/**
	 * Sent to the viewer as the "idList" extra by setSelectedView.
	 */
	int[] noteIds;
	/**
	 * Notes matched by the latest search, replaced on every onResume.
	 */
	List results;
	
	ThemeSettings theme;
	private Cursor cursor;
	/**
	 * Every note with its full text, queried again on each onResume; search scans only this list.
	 */
	private List allNotes;
	private String themeName;
	private Integer[] colors;

	/* (non-Javadoc)
	 * @see com.teldedex.android.memopad.TableListActivity#createRow(android.widget.TableLayout, java.lang.Object)
	 */
	@Override
	protected TableRow createRow(TableLayout table, Object obj) {
		// Rows handed to the base class are always NoteRecord objects built in refreshResults.
		return createResultRow(table, (NoteRecord)obj);
	}



	/* (non-Javadoc)
	 * @see com.teldedex.android.memopad.TableListActivity#getTableId()
	 */
	@Override
	protected int getTableId() {
		return R.id.search_result_list;
	}

	/** 
	 * 検索を終了して、メモ一覧へ画面を戻します。
	 */
	final void closeSearch(View nextView) {
		// Stores the tapped view and then finishes, returning to the memo list.
		this.selectedView = nextView;
		finish();
	}

	/**
	 * 一覧を新しく再構築（一覧のテーブルを全て削除してから新しく追加）します。
	 */
	final void refreshResults() {
		clearRows();
		populateRows(this.results, true);
		
		// With no results, row 0 stays blank, row 1 shows the no_result message and blanks fill
		// the rest; for a getRowCount of 10, that is 1 + 1 + 8 rows.
		if (results.size() == 0) {
			List blankList = new ArrayList();
			blankList.add(createBlankNote());
			NoteRecord message = new NoteRecord();
			message.setTitle(getString(R.string.no_result));
			blankList.add(message);
			// Starts at 2 because two rows were already added above.
			for (int i=2; i<getRowCount(); i++) {
				blankList.add(createBlankNote());
			}
			populateRows(blankList, false);

		} else if (results.size() < getRowCount()) {
			List blankList = new ArrayList();
			for (int i=results.size(); i<getRowCount(); i++) {
				blankList.add(createBlankNote());
			}
			populateRows(blankList, false);
		}
	}

	/** 画面に収まる行数を返します。 */
	private int getRowCount() {
		int rowHeightPixels = toPixels(45);
		// Uses the same formula as the memo list: screen height less 75 units, divided by a
		// 45-unit row, truncated.
		return (AppUtils.getScreenHeight(this) - toPixels(75)) / rowHeightPixels;
	}

	private NoteRecord createBlankNote() {
		NoteRecord blank = new NoteRecord();
		blank.setTitle("");
		return blank;
	}

	/**
	 * 現在の設定から、設定を読み込みます。
	 */
	private List loadSettings() {
		return TextWriterProvider.getSettings(this);
	}
	/**
	 * 現在の設定から、一覧の色を読み込みます。
	 */
	private Integer[] loadColors() {
		Integer[] colors = new Integer[4];
		colors[0] = AppUtils.parseColor("#FFFF99", "backgroundColor", getClass());
		colors[1] = AppUtils.parseColor("#5555AA", "lineColor", getClass());
		colors[2] = AppUtils.parseColor("#000000", "textColor", getClass());
		colors[3] = AppUtils.parseColor("#AAAAAA", "listDateColor", getClass());
	
		List settings = loadSettings();
		for (Iterator it=settings.iterator(); it.hasNext();) {
			ConfigEntry entry = (ConfigEntry)it.next();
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
	/**
	 * 現在の設定から、テーマ設定を読み込みます。
	 */
	private String loadThemeName() {
		List settings = loadSettings();
		for (Iterator it=settings.iterator(); it.hasNext();) {
			ConfigEntry entry = (ConfigEntry)it.next();
			if ("noteTheme".equals(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}
	
	
	/**
	 * 指定したメモに対し行のViewを作成して、テーブルに追加します。
	 * @param table 追加先のテーブル
	 * @param rec 追加するメモ
	 */
	protected TableRow createResultRow(TableLayout table, NoteRecord rec) {
		// ノートの設定を読み込んでいない場合（基本的にない）、ここで読み込んでおきます。
		if (colors == null) {
			// Loads the settings lazily in case a row is built before onResume has set them.
			colors = loadColors();
		}
		if (themeName == null) {
			themeName =  loadThemeName();
		}
		
		Integer textColor = colors[2];
		Integer listDateColor = colors[3];
		// If either color is missing, both fall back to their defaults.
		if (textColor == null || listDateColor == null) {
			textColor = AppUtils.parseColor("#000000", "textColor", getClass());
			listDateColor = AppUtils.parseColor("#AAAAAA", "listDateColor", getClass());
		}
		
		// note title
		TextView noteView = new TextView(this);
		noteView.setText(rec.getTitle());
		noteView.setTextColor(textColor.intValue());
		noteView.setSingleLine();
		noteView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams noteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, toPixels(35), 1.0f);
		noteView.setLayoutParams(noteParams);
		
		TableRow noteRow = new TableRow(this);
		noteRow.setOrientation(LinearLayout.HORIZONTAL);
		noteRow.setPadding(toPixels(5), toPixels(5), toPixels(5), toPixels(5));
		noteRow.addView(noteView);
		
		// The message row is recognized by its title matching the no_result string; it is centered
		// and gets no date column. Any note whose title equals that string is drawn the same way.
		if (getString(R.string.no_result).equals(rec.getTitle())) {
			noteView.setTextSize(20);
			noteView.setGravity(Gravity.CENTER);
		} else {
			noteView.setTextSize(20);
			noteView.setGravity(Gravity.CENTER_VERTICAL);

			// date & time
			TextView dateView = new TextView(this);
			dateView.setText(DateUtils.formatRelativeDate(this, rec.getModified()));
			dateView.setTextSize(13);
			dateView.setTextColor(listDateColor.intValue());
			dateView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			LayoutParams dateParams = new LayoutParams(toPixels(85), toPixels(35));
			dateParams.setMargins(0, 0, toPixels(5), 0);
			dateView.setLayoutParams(dateParams);
			
			noteRow.addView(dateView);
		}
		
		// Result rows carry the note id as their view id, which setSelectedView appends to the
		// URI; blank and message rows keep the default id.
		if (rec.getId() != null) {
			noteRow.setId(rec.getId());
		}
		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams();
		table.addView(noteRow, rowParams);
	
		View separator = new View(this);
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
		separator.setBackgroundColor(0xffaaaaaa);
		table.addView(separator);
		
		return noteRow;
	}

	/**
	 * タイトルを選択された際に呼び出されてメモの編集画面へ切り替えます。
	 * @param selectedView 選択されたタイトルのビュー
	 */
	@Override
	protected void setSelectedView(View selectedView) {
		this.selectedView = selectedView;
		// Builds the note URI from the tapped row's id, which createResultRow set to the note id.
		Uri uri = ContentUris.withAppendedId(getIntent().getData(), selectedView.getId());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("idList", noteIds);
		startActivity(intent);
	}

	/* メモの文字列からキーワードを検索します。 */
	List search(String keyword) {
		List results = new ArrayList();
		// Returns an empty list when allNotes fails AppUtils.isNotEmpty or the keyword is null or
		// empty.
		if (AppUtils.isNotEmpty(allNotes) && keyword != null && !"".equals(keyword)) {
			for (Iterator it=allNotes.iterator(); it.hasNext();) {
				NoteRecord rec = (NoteRecord)it.next();
				// Matches against the note body from getNote, not the title.
				if (containsIgnoreCase(rec.getNote(), keyword)) {
					results.add(rec);
				}
			}
		}
		return results;
	}

	private boolean containsIgnoreCase(String text, String keyword) {
		// Both sides are lowercased in the default locale, so "Milk" matches "buy milk"; a null
		// text never matches.
		return text != null && keyword != null &&
			text.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()));
	}

	/**
	 * With several noteTheme entries the last one wins; the default theme is used only when none
	 * is found.
	 */
	private void loadTheme() {
		List settings = TextWriterProvider.getSettings(SearchActivity.this);
		for (Iterator it=settings.iterator(); it.hasNext();) {
			ConfigEntry entry = (ConfigEntry)it.next();
			if ("noteTheme".equals(entry.getKey())) {
				theme = new ThemeSettings(entry.getValue()); 
			}
		}
		if (theme == null) {
			theme = new ThemeSettings();
		}
	}

	private List queryNotes() {
		ContentResolver cr = getContentResolver();
		Uri uri = getIntent().getData();
		String sort = "modified DESC";
		// Always newest-first, ignoring the listSort setting; the cursor is kept in a field.
		cursor = cr.query(uri, TextWriterProvider.NOTE_PROJECTION, null, null, sort);

		// search reads getNote from these records, so the full-note conversion is used here.
		return TextWriterProvider.cursorToFullNotes(cursor);
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// テーマを読み込み、検索画面のレイアウトをこのテーマに合ったものに設定します。
		loadTheme();
		// The theme layout must be set before the views below are looked up.
		setContentView(theme.searchLayout);

		// 「閉じる」ボタンのリスナーを設定します。
		Button cancelButton = (Button)findViewById(R.id.cancel_search_button);
		cancelButton.setOnClickListener(new SearchCancelClickListener(this));
		cancelButton.setOnTouchListener(new SearchCancelTouchListener(this));
		
		/* IMEの検索ボタンをタップしたときと、入力が変わったときのリスナーを設定します。 */
		EditText text = (EditText)findViewById(R.id.search_text);
		text.setOnEditorActionListener(new SearchEditorActionListener(this));
		text.addTextChangedListener(new SearchTextWatcher(this));
		
        // Passes the display density to the base class, which toPixels uses.
        setDensity(Float.valueOf(getApplicationContext().getResources().getDisplayMetrics().density));
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
		// メモの一覧の設定を読み込みます。
		TableLayout layout = (TableLayout) findViewById(R.id.search_result_list);
		colors = loadColors();
		themeName = loadThemeName();
		
		// Queried again on every resume, so notes edited in the viewer show their current text.
		allNotes = queryNotes();

		// 画面にもキーワードが入っていれば、再度検索します。
		EditText keywordText = (EditText)findViewById(R.id.search_text);
		String keyword = keywordText.getText().toString();
		// A keyword of only whitespace yields no results, but a keyword with text is searched
		// untrimmed, so surrounding spaces must match too.
		if (keyword != null && !"".equals(keyword.trim())) {
			results = search(keyword);
		} else {
			results = new ArrayList();
		}
		
		// Background selection follows the same theme-name rules as the memo list.
		if ("standard".equals(themeName)) {
			layout.setBackgroundResource(R.drawable.standard);
		} else if ("pink".equals(themeName)) {
			layout.setBackgroundResource(R.drawable.pink);
		} else if ("emerald".equals(themeName)) {
			layout.setBackgroundResource(R.drawable.emerald);
		} else if ("aqua".equals(themeName)) {
			layout.setBackgroundResource(R.drawable.aqua);
		} else if ("lightgray".equals(themeName)) {
			layout.setBackgroundResource(R.drawable.lightgray);
		} else if ("paleorange".equals(themeName)) {
			layout.setBackgroundResource(R.drawable.paleorange);
		} else {
			layout.setBackgroundColor(colors[0]);
		}
		
		// 表示中の一覧を再描画
		refreshResults();
	}
}
