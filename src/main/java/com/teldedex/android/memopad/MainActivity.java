/*
 * Shows the memo list as table rows built in code, each with the note title and a relative
 * modified date, padded with blank rows to fill the screen. onCreate checks for a EULA acceptance,
 * makes the launch intent point at the notes URI, sets the theme layout, wires the create and
 * search buttons and tries to set up a backup helper. onResume reloads colors, theme and
 * background, then calls refreshNotes to query the notes and refreshList to rebuild the table.
 * That order matters because refreshList reads the notes list that refreshNotes fills. Listener
 * classes call back into openNote, confirmDelete, startInsert and startSearch, which record
 * currentView and start other activities on the intent's URI.
 */
package com.teldedex.android.memopad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.teldedex.android.EulaDialog;
import com.teldedex.android.memopad.backuprestore.BackupManagerWrapper;
import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.util.AppUtils;
import com.teldedex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * メモの一覧を表示し、編集や削除、作成のことができる毎モ帳のメインウインドウです。
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class MainActivity extends Activity {

	final String			tag			=getClass().getSimpleName();
	
	/** 最後に操作されたビュー */
	View					currentView;
	ThemeSettings			theme;
	private String			themeName;
	private Integer[]		colors;
	private Float			density;
	
	public static final Object[] DATA_LOCK = new Object[0];

	/**
	 * Note ids in list order, rebuilt by refreshNotes and sent to the viewer as the "idList"
	 * extra.
	 */
	private int[]			noteIds;
	/**
	 * NoteRecord list from the last refreshNotes; it is null until onResume first runs, so
	 * refreshList must not run before refreshNotes.
	 */
	private List			notes;
	/** バックアップ機能が使えない場合はnullです */
	BackupManagerWrapper	backupHelper;

	/**
	 * 毎モ帳のメイン・ウインドウを表示します。
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Any stored eulaAccept entry skips the dialog; otherwise the dialog is shown with a
		// MainRefresher for this activity, and onCreate carries on without waiting for an answer.
		if (!hasAcceptedEula()) {
			new EulaDialog(this, new MainRefresher(this)).show2();
		}
				
		// このアクティビティの対象がまだセットされていなければ、インテントをセットします。
		Intent intent = getIntent();
		// Once data is set here, every later getIntent().getData() call (query, insert, view,
		// search) uses the notes content URI.
		if (intent.getData() == null) {
			intent.setData(NotesColumns.CONTENT_URI);
		}
		
		// テーマを読み込み、メイン画面のレイアウトをこのテーマに合ったものに設定します。
		loadTheme();
		// The theme's layout must be in place before the findViewById calls below.
		setContentView(theme.mainLayout);
		
		// 作成ボタンのリスナーを設定します。
		Button createButton = (Button) findViewById(R.id.create_text_button);
		createButton.setOnClickListener(new CreateTextClickListener(this));
		createButton.setOnTouchListener(new CreateTextTouchListener(this));

		// 検索ボタンのリスナーを設定します。
		Button searchButton = (Button) findViewById(R.id.search_text_button);
		searchButton.setOnClickListener(new SearchTextClickListener(this));
		searchButton.setOnTouchListener(new SearchTextTouchListener(this));
		
		// Cached for toPixels, which also fills it lazily if it is still null.
		density = getApplicationContext().getResources().getDisplayMetrics().density;
		
		// Any Throwable from init or the constructor leaves backupHelper null, so users of the
		// field must check for null.
		try {
			BackupManagerWrapper.init();
			backupHelper = new BackupManagerWrapper(this);
		} catch (Throwable t) {
			backupHelper = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// メニュー(設定、新規メモ)
		MenuItem configItem	= menu.add(0, 1, 0, R.string.menu_label_config);
		configItem.setShortcut('1', 'c').setIcon(android.R.drawable.ic_menu_preferences);
		MenuItem insertItem	= menu.add(1, 2, 0, R.string.menu_label_add);
		insertItem.setShortcut('2', 'a').setIcon(android.R.drawable.ic_menu_add);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// 設定画面を開きます。
		case 1:
			startActivity(new Intent(this, ConfigActivity.class));
			break;
		// 新規メモを作成します。
		case 2 :
			// Passing null leaves currentView as it was.
			startInsert(null);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * 設定を読み込み直して、背景とメモの一覧を更新します。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// メモの一覧の設定を読み込みます。
		TableLayout layout = (TableLayout) findViewById(R.id.table_list);
		// Index order is [0] background, [1] line, [2] title text, [3] date text; createNoteRow
		// reads [2] and [3], so this must run before the table is built.
		colors = loadColors();
		themeName = loadThemeName();
		// A known theme name picks a drawable; any other value, including null when there is no
		// noteTheme setting, falls back to the background color.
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

		// Because loadTheme only replaces theme when a noteTheme entry exists, a theme loaded
		// earlier is kept if the setting disappears.
		loadTheme();
		theme.applyTheme(this);
		
		// 表示中の一覧を再描画
		refreshNotes();
		refreshList();
	}

	void startInsert(View nextView) {
		if (nextView != null) {
			currentView = nextView;
		}
		Intent intent = new Intent(Intent.ACTION_INSERT, getIntent().getData());
		startActivity(intent);
	}

	/**
	 * Converts density-independent units to pixels, truncating; for example, with density 1.5, 45
	 * becomes 67 and 75 becomes 112.
	 */
	private int toPixels(int size) {
		if (density == null) {
			density = getApplicationContext().getResources().getDisplayMetrics().density;
		}
		return (int) (size * density);
	}
	
	/**
	 * With several noteTheme entries the last one wins; the default ThemeSettings is used only if
	 * theme is still null.
	 */
	private void loadTheme() {
		List settings = TextWriterProvider.getSettings(MainActivity.this);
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

	/**
	 * タイトルを選択された際に呼び出されてメモの編集画面へ切り替えます。
	 * @param selectedView 選択されたタイトルのビュー
	 */
	final void openNote(View selectedView) {
		if (selectedView != null) {
			currentView = selectedView;
		}
		// createNoteRow gives each note's row the note id as its view id, so this URI points at
		// the tapped note.
		Uri uri = ContentUris.withAppendedId(getIntent().getData(), selectedView.getId());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("idList", noteIds);
		startActivity(intent);
	}

	/**
	 * 一覧を新しく再構築（一覧のテーブルを全て削除してから新しく追加）します。
	 */
	final void refreshList() {
		clearTable();
		populateTable(this.notes, true);
		
		// Filler rows keep the table full height. For example, on an 800px screen at density 1.5,
		// getRowCount gives (800 - 112) / 67 = 10, so three notes get seven blank rows.
		if (notes.size() < getRowCount()) {
			List blankList = new ArrayList();
			for (int i=notes.size(); i<getRowCount(); i++) {
				NoteRecord blank = new NoteRecord();
				blank.setTitle("");
				blankList.add(blank);
			}
			populateTable(blankList, false);
		}
	}

	/**
	 * 指定した一覧の各メモを行として、順次テーブルのViewに追加していきます。
	 * clickableがtrueの場合、タイトルをタップした際の動きを割り当てます。
	 * @param notes 追加するメモの一覧
	 * @param clickable 追加するタイトルの各行を選択可能にするか否か
	 */
	private void populateTable(List notes, boolean clickable) {
		TableLayout table = (TableLayout) findViewById(R.id.table_list);
		for (int i=0; i<notes.size(); i++) {
			TableRow row = createNoteRow(table, (NoteRecord)notes.get(i));
			// Blank filler rows get no listeners, so only real notes can be opened or
			// long-pressed.
			if (clickable) {
				row.setOnClickListener(new NoteClickListener(this));
				row.setOnLongClickListener(new NoteLongClickListener(this));
			}
		}
	}

	/** 画面に収まる行数を返します。 */
	private int getRowCount() {
		int rowHeightPixels = toPixels(45);
		// 75 units are taken off the screen height before dividing by the 45-unit row pitch, and
		// the result is truncated.
		return (AppUtils.getScreenHeight(this) - toPixels(75)) / rowHeightPixels;
	}
	
	/**
	 * テーブルのViewの中身をすべて削除します。
	 */
	private void clearTable() {
		TableLayout table = (TableLayout) findViewById(R.id.table_list);
		table.removeAllViews();
	}

	private TableRow createNoteRow(TableLayout table, NoteRecord rec) {
		// note title
		TextView noteView = new TextView(this);
		noteView.setText(rec.getTitle());
		// colors must already be loaded, as onResume does, or this throws.
		noteView.setTextColor(colors[2].intValue());
		noteView.setTextSize(18);
		noteView.setGravity(Gravity.CENTER_VERTICAL);
		noteView.setSingleLine();
		noteView.setEllipsize(TextUtils.TruncateAt.END);
		// Weight 1 lets the title take the width left beside the fixed 85-unit date column;
		// single-line ellipsizing cuts long titles at the end.
		LayoutParams noteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, toPixels(35), 1.0f);
		noteView.setLayoutParams(noteParams);
		
		// date & time
		TextView dateView = new TextView(this);
		dateView.setText(DateUtils.formatRelativeDate(this, rec.getModified()));
		dateView.setTextSize(13);
		dateView.setTextColor(colors[3].intValue());
		dateView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		LayoutParams dateParams = new LayoutParams(toPixels(85), toPixels(35));
		dateParams.setMargins(0, 0, toPixels(5), 0);
		dateView.setLayoutParams(dateParams);
		
		TableRow noteRow = new TableRow(this);
		noteRow.setOrientation(LinearLayout.HORIZONTAL);
		noteRow.setPadding(toPixels(5), toPixels(5), toPixels(5), toPixels(5));
		noteRow.addView(noteView);
		noteRow.addView(dateView);
		// Blank records have no id, so their rows keep the default view id.
		if (rec.getId() != null) {
			noteRow.setId(rec.getId());
		}
		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams();
		
		table.addView(noteRow, rowParams);

		// A one-pixel grey separator follows every row, so the table holds two child views per
		// note.
		View separator = new View(this);
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
		separator.setBackgroundColor(0xffaaaaaa);
		table.addView(separator);
		
		return noteRow;
	}

	/**
	 * The value of eulaAccept is not checked, only whether the key exists; a failure while reading
	 * the settings counts as not accepted, so the dialog appears again.
	 */
	private boolean hasAcceptedEula() {
		try {
			List settings = TextWriterProvider.getSettings(MainActivity.this);
			for (Iterator it=settings.iterator(); it.hasNext();) {
				ConfigEntry entry = (ConfigEntry)it.next();
				if ("eulaAccept".equals(entry.getKey())) {
					return true;
				}
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * EULAへの同意を設定として記録します。
	 */
	final void acceptEula() {
		try {
			ContentResolver cr = getContentResolver();
			// Stores the value built by AppUtils.getAppVersion with "accept" under the eulaAccept
			// key that hasAcceptedEula looks for.
			TextWriterProvider.insertSetting(cr, "eulaAccept", AppUtils.getAppVersion(this, "accept"));
		} catch (Exception ex) {
			// 失敗してもユーザの続行を許す
		}
	}

	private List loadSettings() {
		return TextWriterProvider.getSettings(MainActivity.this);
	}

	private Integer[] loadColors() {
		// Each slot starts from a built-in default and is overwritten by a matching setting; for a
		// duplicated key, the last entry wins.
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
	 * Returns the first noteTheme entry, while loadTheme uses the last, so the two can differ only
	 * when the key is duplicated.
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
	 * メモの削除を確認するダイアログを表示します。
	 */
	final void confirmDelete(View noteView) {
		if (noteView != null) {
			this.currentView = noteView;
		}
		AlertDialog.Builder ask = new AlertDialog.Builder(this);
		ask.setTitle(R.string.confirm_delete_title);
		ask.setMessage(R.string.confirm_delete_msg);
		// Both dialog listeners receive the same view, so the delete or cancel handling knows
		// which row was pressed.
		ask.setPositiveButton(R.string.dialog_positive_button_label, new DeleteNoteListener(this, noteView));
		ask.setNegativeButton(R.string.dialog_negative_button_label, new CancelDeleteListener(this, noteView));
		ask.create().show();
	}

	/**
	 * SQLiteから手元までの一覧を再びロードします。
	 */
	final void refreshNotes() {
		// A missing or empty listSort setting falls back to newest-modified first.
		String sort = loadSortOrder();
		if (AppUtils.isEmpty(sort)) {
			sort = "modified DESC";
		}
		
		ContentResolver cr = getContentResolver();
		Uri uri = getIntent().getData();
		Cursor cursor = cr.query(uri, TextWriterProvider.NOTE_PROJECTION, null, null, sort);

		if (cursor == null) {
			// エラーを記録して終了処理を行う
			Log.e(tag, "cursor is null.");
			finish();
		}
		notes = TextWriterProvider.cursorToNotes(cursor);

		// Filled in the same order as notes, so noteIds[i] is the id of notes.get(i).
		if (notes.size() > 0) {
			this.noteIds = new int[notes.size()];
			for (int i=0; i<notes.size(); i++) {
				this.noteIds[i] = ((NoteRecord)notes.get(i)).getId();
			}
		} else {
			this.noteIds = new int[0];
		}
		
		TextView titleText = (TextView)findViewById(R.id.header_title);
		// With three notes the header reads the list title followed by " (3)"; with none it shows
		// the bare title.
		if (notes.size() > 0) {
			titleText.setText(getString(R.string.list_title) + " (" + notes.size() + ")");
		} else if (notes.size() == 0) {
			titleText.setText(getString(R.string.list_title));
		}
	}

	private String loadSortOrder() {
		List settings = loadSettings();
		for (Iterator it=settings.iterator(); it.hasNext();) {
			ConfigEntry entry = (ConfigEntry)it.next();
			if ("listSort".equals(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Swaps a button's background drawable by resource id.
	 */
	void setButtonBackground(int buttonId, int backgroundId) {
		Button button = (Button)findViewById(buttonId);
		button.setBackgroundResource(backgroundId);
	}

	final void startSearch(View tappedView) {
		// Unlike the other handlers, this stores tappedView even when it is null.
		this.currentView = tappedView;
		Intent intent = new Intent(Intent.ACTION_SEARCH, getIntent().getData());
		startActivity(intent);
	}
}
