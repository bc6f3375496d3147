/*
 * Edits one note row through a content provider. onCreate picks edit, insert or send mode from the
 * launching intent, inserts a row when needed and opens a cursor on it. onResume fills the header
 * and editor from that row, and onPause writes the body back, deletes the row, or hands it to
 * saveNote to restore the original text and time. The nested LinedEditText reads the settings list
 * when the layout is inflated, styles itself and sets the static title mode that deriveTitle and
 * onBackButton consult. The cursor, mode, origContent, origDate and dialogResults carry state
 * between these steps, and a null cursor tells the later steps the row is closed, deleted or
 * missing.
 */
package com.teldedex.android.memopad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.android.memopad.backuprestore.BackupManagerWrapper;
import com.teldedex.android.memopad.config.ConfigEntry;
import com.teldedex.android.memopad.widget.MemoPadWidgetProvider;
import com.teldedex.android.memopad.widget.WidgetPrefs;
import com.teldedex.android.util.AppUtils;
import com.teldedex.android.util.DateUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An activity for editing a note in a database. It handles
 * {@link Intent#ACTION_EDIT}, {@link Intent#ACTION_INSERT} and
 * {@link Intent#ACTION_SEND}.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class EditActivity extends Activity {
	public static final String TAG = EditActivity.class.getSimpleName();

	/**
	 * The mode string is stored statically and written by LinedEditText while it
	 * loads settings. It therefore changes only when the edit layout is inflated in onCreate.
	 */
	// タイトルの保存モード
	static String titleSaveMode = "Default";

	// 列名のプロジェクションマップ
	private static Map projectionMap;
	static {
		projectionMap = new HashMap();
		projectionMap.put("_id", "_id");
		projectionMap.put("key", "key");
		projectionMap.put("value", "value");
	}
	/**
	 * Returns the mode last written by LinedEditText.loadSettings, or the initial Default if no
	 * titleSave entry has been read in this process.
	 */
	public static String getTitleSaveMode() {
		return titleSaveMode;
	}
	/**
	 * Stays null when BackupManagerWrapper.init or its constructor throws, so each
	 * notifyDataChanged call below is guarded by a null check.
	 */
	private BackupManagerWrapper backupManager;
	private LinedEditText noteEditText;

	/**
	 * Row of noteUri queried with NOTE_PROJECTION in onCreate; it is set to null whenever it is
	 * closed by deleteNote, saveNote or an empty result in onResume, and a null value makes
	 * onPause, onResume and onBackButton skip the row.
	 */
	private Cursor cursor;
	private Uri noteUri;
	/**
	 * Body as first shown in onResume, or as restored from saved state; isNoteChanged compares
	 * against it and saveNote writes it back in edit mode.
	 */
	private String origContent;
	private int mode;
	/**
	 * Whole body before the last paste; it is non-null only until undoPaste runs, and
	 * onPrepareOptionsMenu shows the undo item only while it is set.
	 */
	private String undoText;

	// 編集前の更新日時
	private Long origDate;

	// テーマ設定
	ThemeSettings theme;

	// キャンセル・完了で渡された値を保持する。
	final Map dialogResults = new HashMap();

	/**
	 * Holds the view last passed to closeEditor or onBackButton.
	 */
	View currentView;

	/**
	 * @return 設定されたタイトル保存モードに従ってタイトルを取得します。
	 */
	private String deriveTitle(String noteValue, String titleValue) {
		// Builds the title that onPause stores in edit and insert mode. Under MODES[1] it is the
		// first 30 characters; under MODES[2] it comes from dialogResults or the stored title and
		// returns early; otherwise it is the first 30 characters cut at the last space. The
		// MODES[1] and default paths then keep only the text before the first line break.
		String title;
		if (TextWriterProvider.MODES[1].equals(
				EditActivity.getTitleSaveMode())) {
			// Plain cut with no space trimming; Math.min keeps a body shorter than 30 characters
			// whole.
			title = noteValue.substring(0, Math.min(30, noteValue.length()));
		} else if (TextWriterProvider.MODES[2].equals(EditActivity.getTitleSaveMode())) {
			// With no dialog title, a non-blank stored title is kept; otherwise one is derived
			// from the body with the same space trim as the default path.
			if (this.dialogResults.get("title") == null) {
				if (!AppUtils.isNotBlank(titleValue)) {
					title = noteValue.substring(0, Math.min(30, noteValue
							.length()));
					int i = title.lastIndexOf(' ');
					if (i > 0) {
						title = title.substring(0, i);
					}
				} else {
					title = titleValue;
				}
			} else if ("ok".equals(this.dialogResults.get("result"))) {
				// The dialog answer was ok, so its text becomes the title; any other result gives
				// an empty title.
				title = (String) this.dialogResults.get("title");
			} else {
				title = "";
			}
			// Both keys are cleared so the next pause starts without a dialog answer; this path
			// returns before the line-break step, so a dialog title is stored as typed.
			this.dialogResults.remove("title");
			this.dialogResults.remove("result");
			return title;
		} else {
			// それ以外の設定時は、本文の先頭30文字のうち最後の空白の手前までをタイトルとします。
			title = noteValue.substring(0, Math.min(30, noteValue.length()));
			// Example: Buy milk and eggs tomorrow morning please is cut to Buy milk and eggs
			// tomorrow mor, whose last space is at index 26, giving Buy milk and eggs tomorrow. A
			// space at index 0 is ignored because i must be above 0.
			int i = title.lastIndexOf(' ');
			if (i > 0) {
				title = title.substring(0, i);
			}
		}

		// The carriage-return pair is tested first because splitting on the bare newline would
		// leave a trailing \r on the first piece. Example: Shopping\nmilk eggs becomes Shopping,
		// and a title that starts with a break gives an empty first piece, so the title becomes
		// empty.
		if (title.contains("\r\n")) {
			try {
				String newTitleValue[] = title.split("\r\n");
				if (AppUtils.hasItems(newTitleValue)) {
					title = newTitleValue[0];
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// Do nothing.-empty array.
			}
		} else if (title.contains("\n")) {
			try {
				String newTitleValue[] = title.split("\n");
				if (AppUtils.hasItems(newTitleValue)) {
					title = newTitleValue[0];
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// Do nothing.-empty array.
			}
		} else if (title.contains(System.getProperty("line.separator"))) {
			// The platform line separator is tried only when neither break form above matched.
			try {
				String newTitleValue[] = title.split(System
						.getProperty("line.separator"));
				if (AppUtils.hasItems(newTitleValue)) {
					title = newTitleValue[0];
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// Do nothing.-empty array.
			}
		}
		return title;
	}

	/**
	 * ボタンの背景を設定します。
	 */
	void setButtonBackground(int buttonId, int resourceId) {
		// buttonId must name a Button in the layout set by onCreate.
		final Button button = (Button) findViewById(buttonId);
		button.setBackgroundResource(resourceId);
	}

	/**
	 * エディタを閉じます。
	 */
	final void closeEditor(View view) {
	    currentView = view;

		// Clearing the dialog keys before finish means the pause that follows sees no dialog
		// title, so isTitleChanged and deriveTitle fall back to the stored title.
		dialogResults.remove("title");
		dialogResults.remove("result");

		finish();
	}

	/**
	 * Theme情報を読み込みます。
	 */
	private void loadTheme() {
		// The last noteTheme entry wins; with no settings or no such entry the default
		// ThemeSettings is used, so theme is never null after this method.
		List settingsEntries = TextWriterProvider.getSettings(this);
		if (AppUtils.isNotEmpty(settingsEntries)) {
			Iterator it = settingsEntries.iterator();
			while (it.hasNext()) {
				ConfigEntry entry = (ConfigEntry) it.next();
				if ("noteTheme".equals(entry.getKey())) {
					theme = new ThemeSettings(entry.getValue());
				}
			}
		}

		if (theme == null) {
			theme = new ThemeSettings();
		}
	}

	/**
	 * Only in MODES[2] with a non-blank body does back keep the editor open and ask for a title;
	 * every other case, including a null cursor, finishes at once.
	 */
	void onBackButton(View view) {
	    currentView = view;

		if (cursor != null) {
			String text = noteEditText.getText().toString();
			if (TextWriterProvider.MODES[2].equals(EditActivity.getTitleSaveMode())) {
				// ユーザーにタイトルの入力を求める場合、戻った時にタイトルの入力を求める。
				if (!AppUtils.isNotBlank(text)) {
					finish();
				} else {
					// The dialog is prefilled with the title stored in the row, not one derived
					// from the current body.
					int titleIndex = cursor.getColumnIndex("title");
					String title = cursor.getString(titleIndex);
					showTitleDialog(title);
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * @return 編集されたがどうかを判定します。
	 */
	private boolean isNoteChanged(String noteText) {
		// Two nulls count as unchanged and one null as changed; otherwise the strings are compared
		// exactly, so a change in case or whitespace counts as an edit.
		if (origContent == null || noteText == null) {
			if (origContent != null || noteText != null) {
				return true;
			}
		} else {
			if (origContent.compareTo(noteText) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Closes and nulls the cursor before deleting so later lifecycle steps skip the removed row,
	 * and clearing the editor leaves nothing to save; does nothing when the cursor is already
	 * null.
	 */
	private final void deleteNote() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
			getContentResolver().delete(noteUri, null, null);
			noteEditText.setText("");
		}
	}

	/**
	 * @return タイトルが変更されているかを判定します。
	 */
	private boolean isTitleChanged(String titleValue) {
		// Compares the dialog title with the stored one: both null gives false; no dialog title
		// and no result gives false; a dialog title with a null stored title gives true; no dialog
		// title but a result with a stored title gives true; two titles give true only when they
		// differ.
		if (dialogResults.get("title") == null || titleValue == null) {
			if (dialogResults.get("title") == null && titleValue == null) {
				return false;
			}
			if (dialogResults.get("title") == null
					&& dialogResults.get("result") == null) {
				return false;
			}
		} else {
			if (((String) dialogResults.get("title")).compareTo(titleValue) == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * ノートを保存します。
	 */
	private final void saveNote() {
		// In edit mode, the original text and modified time are written back so an untouched note
		// keeps its old timestamp. In insert mode, the empty new row is deleted. onPause calls this
		// only when the editor is finishing, so a pause alone leaves the editor open.
		if (cursor != null) {
			if (mode == 0) {
				// 編集モード
				cursor.close();
				cursor = null;
				ContentValues values = new ContentValues();
				// If earlier pauses saved edits that were later reverted, writing both originals
				// back also restores the original modified time.
				values.put("note", origContent);
				values.put("modified", origDate);

				getContentResolver().update(noteUri, values, null, null);
			} else if (mode == 1) {
				// 新規作成時に変更を加えずに戻った場合は、対象を削除します。
				deleteNote();
			}
		}
		// finish runs in every case, including send mode and a null cursor, where nothing is
		// written.
		finish();
	}

	/**
	 * タイトルの入力を行うダイアログを表示します。
	 */
	private void showTitleDialog(String titleValue) {
		// The OK and cancel listeners receive this activity; the field is single-line with a
		// minimum width of 400 pixels.
		EditText dialogText = new EditText(this);
		dialogText.setSingleLine();
		dialogText.setText(titleValue);
		dialogText.setMinWidth(400);

		new AlertDialog.Builder(this)
				.setMessage(R.string.title_input_dialog)
				.setPositiveButton(R.string.complete_button_label,
				// 完了ボタン
						new TitleDialogOkListener(this, dialogText))
				.setNegativeButton(R.string.cancel_button_label,
				// キャンセルボタン
						new TitleDialogCancelListener(this)).setView(dialogText)
				.create().show();
	}

	/**
	 * テキストのクリップボードへのコピー
	 */
	private void copyText() {
		// Copies the whole body, not the selection, through the legacy text clipboard.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(noteEditText.getText().toString());
		Toast.makeText(this, getString(R.string.copy_text_toast_msg),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * テキストの貼り付け
	 */
	private void pasteText() {
		// Inserts clipboard text at the selection start and keeps the previous body in undoText
		// for undoPaste.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasText()) {
			// カーソルの位置を取得して、その位置にペーストする。
			int offset = noteEditText.getSelectionStart();
			String text = noteEditText.getText().toString();
			if (text != null) {
				undoText = text;
			} else {
				return;
			}

			// Example: body abcd with the cursor at 2 and clipboard XY gives abXYcd; an offset
			// beyond the length replaces the body with the clipboard text.
			if (offset <= text.length()) {
				text = new StringBuilder().append(text.substring(0, offset))
						.append(clipboard.getText()).append(
								text.substring(offset)).toString();
				noteEditText.setText(text);
			} else {
				noteEditText.setText(clipboard.getText());
			}

			Toast.makeText(this, getString(R.string.paste_text_toast_msg),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, getString(R.string.no_paste_text_toast_msg),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * ペーストの取り消し
	 */
	private void undoPaste() {
		// One level only: undoText is cleared after use, which also hides the undo menu item the
		// next time onPrepareOptionsMenu runs.
		if (undoText != null) {
			noteEditText.setText(undoText);
			undoText = null;
			Toast.makeText(this, getString(R.string.undo_paste_toast_msg),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * カーソルを移動するボタンを表示します。
	 */
	private void showCursorBar() {
		RelativeLayout cursorBar = (RelativeLayout) findViewById(R.id.cursor_bar);
		cursorBar.setVisibility(View.VISIBLE);
	}

	/**
	 * カーソルを移動するボタンを非表示にします。
	 */
	private void hideCursorBar() {
		RelativeLayout cursorBar = (RelativeLayout) findViewById(R.id.cursor_bar);
		cursorBar.setVisibility(View.GONE);
	}

	/**
	 * @return カーソルバーが表示されているかを返します。
	 */
	private boolean isCursorBarVisible() {
		// Only VISIBLE counts as shown; INVISIBLE or GONE count as hidden, which decides whether
		// menu item 5 or 6 appears.
		RelativeLayout cursorBar = (RelativeLayout) findViewById(R.id.cursor_bar);
		if (cursorBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	// カーソルの移動をサポートするためのメソッド群
	/**
	 * カーソルを左へ移動します。
	 */
	final void moveCursorLeft() {
		// Moves one character left; at offset 0 nothing happens.
		String text = noteEditText.getText().toString();
		if (text != null) {
			int offset = noteEditText.getSelectionStart();
			if (offset > 0 && offset <= text.length()) {
				if ((offset - 1) >= 0) {
					noteEditText.setSelection(offset - 1);
				}
			}
		}
	}

	/**
	 * カーソルを最初に移動します。
	 */
	final void moveCursorToStart() {
		noteEditText.setSelection(0);
	}

	/**
	 * カーソルを右へ移動します。
	 */
	final void moveCursorRight() {
		// Moves one character right only while offset + 1 stays within the text; example: with 5
		// characters and the cursor at 5, it stays put.
		String text = noteEditText.getText().toString();
		if (text != null) {
			int offset = noteEditText.getSelectionStart();
			if (offset >= 0 && (offset - 1) <= text.length()) {
				if ((offset + 1) <= text.length()) {
					noteEditText.setSelection(offset + 1);
				}
			}
		}
	}

	/**
	 * カーソルを最後に移動します。
	 */
	final void moveCursorToEnd() {
		noteEditText.setSelection(noteEditText.getText().length());
	}

	/**
	 * Sets mode and noteUri from the intent action, then loads the theme, inflates its layout,
	 * wires the buttons and opens the row cursor; unknown actions and failed inserts finish before
	 * any view is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final String action = intent.getAction();
		// Insert uses mode 1, edit mode 0 and send mode 2. mode decides whether saveNote restores
		// the note or deletes it, and whether onPause derives the title from the text.
		if (Intent.ACTION_INSERT.equals(action)) {
			// ノートの新規作成
			mode = 1;
			// The provider creates the row under the intent's data URI; a null result means no row
			// exists, so the activity ends.
			noteUri = getContentResolver().insert(intent.getData(), null);
			if (noteUri == null) {
				// 新規作成されなかった場合
				finish();
				return;
			}

			// The caller receives the new row's URI as the action string of the result intent.
			setResult(RESULT_OK, (new Intent()).setAction(noteUri.toString()));
		} else if (Intent.ACTION_EDIT.equals(action)) {
			// 編集
			mode = 0;
			noteUri = intent.getData();
		} else if (Intent.ACTION_SEND.equals(action)) {
			mode = 2;
			// ActionSend
			String title = getIntent().getExtras().getString(Intent.EXTRA_TITLE);
			String subject = getIntent().getExtras().getString(Intent.EXTRA_SUBJECT);
			String content = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
			// If title, subject and text are all blank, an empty row is inserted. Otherwise the
			// shared values are stored. Both go to NotesColumns.CONTENT_URI.
			if (!AppUtils.isNotBlank(title) && !AppUtils.isNotBlank(content) && !AppUtils.isNotBlank(subject)) {
				noteUri = getContentResolver().insert(NotesColumns.CONTENT_URI, null);
			} else {
				// 受け取った文字列をそのままテキストとして保存する
				ContentValues values = new ContentValues();
				// Title precedence is EXTRA_TITLE, then EXTRA_SUBJECT, then an empty string;
				// example: a blank title with subject Notes stores Notes.
				if (AppUtils.isNotBlank(title)) {
					values.put("title", title);
				} else if (AppUtils.isNotBlank(subject)) {
					values.put("title", subject);
				} else {
					values.put("title", "");
				}

				// note
				if (AppUtils.isNotBlank(content)) {
					values.put("note", content);
				} else {
					values.put("note", "");
				}

				noteUri = getContentResolver().insert(NotesColumns.CONTENT_URI,
						values);
			}
			// Covers both send inserts, blank and filled.
			if (noteUri == null) {
				finish();
				return;
			}
		} else {
			// 未定義のアクション → 終了
			finish();
			return;
		}

		// テーマを適用します。
		loadTheme();
		// The theme must load before setContentView because the layout comes from it. Inflating
		// that layout builds LinedEditText, which also sets titleSaveMode.
		setContentView(theme.editLayout);

		// The text view for our note, identified by its ID in the XML file.
		noteEditText = (LinedEditText) findViewById(R.id.edit_note);

		final RelativeLayout headerArea = (RelativeLayout) findViewById(R.id.edit_header);
		headerArea.setBackgroundColor(noteEditText.getBackgroundColor());

		// cursorを開き、ノートテキストをビューに表示する
		cursor = getContentResolver().query(noteUri,
				TextWriterProvider.NOTE_PROJECTION, null, null, null);

		// If an instance of this activity had previously stopped, we can
		// get the original text it started with.
		if (savedInstanceState != null) {
			// Restoring these before onResume keeps onResume from replacing them with the current
			// row, so the originals survive a restart.
			origContent = savedInstanceState.getString("origContent");
			origDate = savedInstanceState.getLong("origDate");
		}

		// 戻るボタン
		final Button backButton = (Button) findViewById(R.id.edit_back_button);
		// Each button gets a click and a touch listener built with this activity.
		backButton.setOnClickListener(new EditBackClickListener(this));
		backButton.setOnTouchListener(new EditBackTouchListener(this));

		// 完了(ノートを保存して閉じる)ボタン
		final Button completeButton = (Button) findViewById(R.id.complete_button);
		completeButton.setOnClickListener(new CompleteClickListener(this));
		completeButton.setOnTouchListener(new CompleteTouchListener(this));

		// カーソルバーの背景
		if (theme.previewImage != null) {
			// A theme preview image, when set, is the bar background; otherwise the bar takes the
			// editor's background colour.
			final RelativeLayout cursorBar = (RelativeLayout) findViewById(R.id.cursor_bar);
			cursorBar.setBackgroundResource(theme.previewImage);
		} else {
			final RelativeLayout cursorBar = (RelativeLayout) findViewById(R.id.cursor_bar);
			final Integer color = noteEditText.getBackgroundColor();
			if (color != null) {
				cursorBar.setBackgroundColor(color);
			}
		}

		// カーソル移動ボタン 左
		final Button cursorLeftButton = (Button) findViewById(R.id.cursor_button_left);
		cursorLeftButton.setOnClickListener(new CursorLeftClickListener(this));
		cursorLeftButton.setOnTouchListener(new CursorLeftTouchListener(this));
		cursorLeftButton.setOnLongClickListener(new CursorLeftLongClickListener(this));

		// カーソル移動ボタン 右
		final Button cursorRightButton = (Button) findViewById(R.id.cursor_button_right);
		cursorRightButton.setOnClickListener(new CursorRightClickListener(this));
		cursorRightButton.setOnTouchListener(new CursorRightTouchListener(this));
		cursorRightButton.setOnLongClickListener(new CursorRightLongClickListener(this));

		// Setup the Backup Manager wrapper.
		try {
			// init is called first; any Throwable from it or the constructor turns backup
			// notifications off.
			BackupManagerWrapper.init();
			backupManager = new BackupManagerWrapper(this);
		} catch (Throwable e) {
			backupManager = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item IDs 7, 8, 9, 5 and 6, each in its own group, are the IDs onOptionsItemSelected and
		// onPrepareOptionsMenu refer to; 5 and 6 share shortcut keys, and onPrepareOptionsMenu
		// keeps only one of them visible.
		super.onCreateOptionsMenu(menu);

		// Build the menus that are shown when editing.
		menu.add(0, 7, 0, R.string.menu_label_copy_text).setShortcut(
				'7', 'c').setIcon(R.drawable.menu_copy);

		menu.add(1, 8, 0, R.string.menu_label_paste_text).setShortcut(
				'8', 'p').setIcon(R.drawable.menu_paste);

		menu.add(2, 9, 0, R.string.menu_label_undo_paste_text)
				.setShortcut('9', 'u').setIcon(
						android.R.drawable.ic_menu_revert);

		menu.add(3, 5, 0, R.string.menu_label_show_cursor_text)
				.setShortcut('6', 's').setIcon(R.drawable.menu_cursor);

		menu.add(4, 6, 0, R.string.menu_label_hide_cursor_text)
				.setShortcut('6', 's').setIcon(R.drawable.menu_cursor);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle all of the possible menu actions.
		switch (item.getItemId()) {
		case 7:
			copyText();
			break;
		case 8:
			pasteText();
			break;
		case 9:
			undoPaste();
			break;
		case 5:
			showCursorBar();
			break;
		case 6:
			hideCursorBar();
			break;

		default:
			// Unknown IDs go to the superclass; handled IDs return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * With a row open there are three outcomes: finishing with an empty body deletes the row and
	 * reports RESULT_CANCELED; a changed body or title writes the body, a new modified time and,
	 * outside send mode, a derived title; an unchanged note that is finishing goes to saveNote. A
	 * pause that is not finishing with an empty body falls into the change check, so an empty body
	 * can be saved rather than deleted.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (cursor != null) {
			final String content = noteEditText.getText().toString();
			final int titleCol = cursor.getColumnIndex("title");
			final String title = cursor.getString(titleCol);
			final int length = content.length();

			// 本文が空のまま終了する場合は、ノートを削除します。
			if (isFinishing() && (length == 0)) {
				setResult(RESULT_CANCELED);
				deleteNote();
				// Notify the Backup Manager.
				if (backupManager != null) {
					backupManager.notifyDataChanged();
				}

			} else if (isNoteChanged(content) || isTitleChanged(title)) {
				// 本文またはタイトルが変更された場合のみ更新日時を更新します。
				final ContentValues values = new ContentValues();
				// Only a real change refreshes modified, so opening and closing a note without
				// edits keeps its time.
				long current = System.currentTimeMillis();
				values.put("modified", current);

				// A shared note (mode 2) keeps the title it was sent with.
				if (mode == 1 || mode == 0) {
					// タイトルの取得
					String derivedTitle = deriveTitle(content, title);
					values.put("title", derivedTitle);
				}
				values.put("note", content);

				// 保存処理
				getContentResolver().update(noteUri, values, null, null);

				// ウィジットに関連付けられたノートなら、その内容を更新する。
				final Integer recentId = cursor.getInt(cursor.getColumnIndex("_id"));
				// When a widget is linked to this note it is redrawn with the new text; a null
				// lookup or INVALID_APPWIDGET_ID both mean no widget.
				if (recentId != null) {
					Integer widgetId = WidgetPrefs.findWidgetIdByValue(this, recentId);
					if (widgetId != null && widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
						MemoPadWidgetProvider.updateWidget(this,
								AppWidgetManager.getInstance(this), widgetId);
					}
				}
				// Notify the Backup Manager.
				if (backupManager != null) {
					backupManager.notifyDataChanged();
				}
			} else if (isFinishing()) {
				// ノートに変更が無かった場合
				saveNote();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the cursor if no earlier step has already closed it.
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu opens: the undo item shows only after a paste, and exactly one
		// of items 5 and 6 appears, matching the cursor bar's state.
		super.onPrepareOptionsMenu(menu);
		if (undoText == null) {
			menu.findItem(9).setVisible(false);
		} else {
			menu.findItem(9).setVisible(true);
		}

		if (isCursorBarVisible()) {
			menu.findItem(5).setVisible(false);
			menu.findItem(6).setVisible(true);
		} else {
			menu.findItem(5).setVisible(true);
			menu.findItem(6).setVisible(false);
		}

		return true;
	}

	@Override
	protected void onResume() {
		// Positions the cursor on the row and fills the header and editor; a missing row replaces
		// the screen title and body with error text.
		super.onResume();

		// 表示用に、初期位置に移動します。
		// A note that no longer exists gives an empty cursor, which is dropped like a deleted one's.
		if (cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			cursor = null;
		}

		if (cursor != null) {

			// タイトルの設定
			if (Intent.ACTION_EDIT.equals(getIntent().getAction())) {
				// 編集モード時、DBから取得したタイトルを設定します。
				final int titleCol = cursor.getColumnIndex("title");
				// Edit and send modes show the stored title in the header; insert mode leaves it
				// blank.
				final String title = cursor.getString(titleCol);
				final TextView txtInfo = (TextView) findViewById(R.id.edit_header_title);
				txtInfo.setText(title);
			} else if (Intent.ACTION_INSERT.equals(getIntent().getAction())) {
				// 新規作成時はタイトルを表示しません。
			} else if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
				// 他のアプリからのインテントSEND

				// ヘッダ部分
				final int titleCol = cursor.getColumnIndex("title");
				final String title = cursor.getString(titleCol);
				final TextView txtInfo = (TextView) findViewById(R.id.edit_header_title);
				txtInfo.setText(title);
			}

			// ヘッダーにある日時の表示項目の設定。
			final int colModifiedDate = cursor.getColumnIndex("modified");
			// The row's modified time drives the relative, date and time labels, all coloured with
			// the header date colour.
			final long modifiedDate = cursor.getLong(colModifiedDate);
			final TextView txtDiffDate = (TextView) findViewById(R.id.edit_text_create_diffdate);
			txtDiffDate.setTextColor(noteEditText.getHeaderDateColor());
			txtDiffDate.setText(DateUtils.formatRelativeDate(this, modifiedDate));

			final TextView txtDate = (TextView) findViewById(R.id.edit_text_create_date);
			txtDate.setTextColor(noteEditText.getHeaderDateColor());
			txtDate.setText(DateUtils.formatDate(this, modifiedDate));

			final TextView txtTime = (TextView) findViewById(R.id.edit_text_create_time);
			txtTime.setTextColor(noteEditText.getHeaderDateColor());
			txtTime.setText(DateUtils.formatTime(modifiedDate));

			// 本文
			String note = "";
			// Text already in the editor, such as edits kept across a pause, wins over the row, so
			// returning does not reload the stored body; only a blank editor is filled, and
			// setTextKeepState keeps the selection.
			if (noteEditText != null && AppUtils.isNotBlank(noteEditText.getText().toString())) {
				// 既にNoteがセットされている場合はDBから読み込まない。
				note = noteEditText.getText().toString();
			} else {
				final int noteCol = cursor.getColumnIndex("note");
				note = cursor.getString(noteCol);
				noteEditText.setTextKeepState(note);
			}

			// Originals are taken only once and never in send mode; there origContent stays null,
			// so isNoteChanged reports a change on every pause and the row is rewritten with a new
			// time.
			if (!Intent.ACTION_SEND.equals(getIntent().getAction())) {
				// 編集前の本文を保持します。
				if (origContent == null) {
					origContent = note;
				}

				// 現在のDBから取得したTIME
				if (origDate == null) {
					origDate = modifiedDate;
				}
			}
		} else {
			// Reached when the row could not be read.
			setTitle(getText(R.string.error_title));
			noteEditText.setText(getText(R.string.error_message));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save away the original text, so we still have it if the activity
		// needs to be killed while paused.
		if (outState != null) {
			// origDate is stored only when set, since a Bundle cannot hold a null long.
			outState.putString("origContent", origContent);
			if (origDate != null) {
				outState.putLong("origDate", origDate);
			}
		}
	}

	/**
	 * Editor that draws ruled lines under its text and styles itself from the settings list. Its
	 * constructor casts the context to Activity, so it must be inflated by an activity, and
	 * loading settings also writes EditActivity.titleSaveMode.
	 */
	public static class LinedEditText extends EditText {

		private Rect lineBounds;
		private Paint linePaint;

		// Setting Elements.
		private Integer lineColor;
		private Float textSize;
		private Integer textColor;
		private Integer backgroundColor;
		private Integer headerDateColor;

		private Boolean drawLine;
		private Boolean drawLineToBottom;
		private String noteTheme;


		public LinedEditText(Context context, AttributeSet attrs) {
			super(context, attrs);

			// 設定の読み込み
			loadSettings((Activity) context, attrs);

			// Creates a Rect and a Paint object, and sets the style and color of the Paint
			// object.
			this.lineBounds = new Rect();
			// Settings are loaded before the Paint is made because the line colour comes from
			// them.
			this.linePaint = new Paint();
			this.linePaint.setStyle(Paint.Style.STROKE);

			// Lineの色
			if (lineColor != null) {
				linePaint.setColor(this.lineColor);
			} else {
				// デフォルトの罫線色
				this.linePaint.setColor(0x805555AA);
			}

			// Textのサイズ
			if (this.textSize != null) {
				super.setTextSize(this.textSize);
			}

			// Textの色
			if (this.textColor != null) {
				super.setTextColor(this.textColor);
			}

			// A known theme name selects a drawable background, which takes precedence over
			// backgroundColor; any other value falls back to the colour.
			if ("standard".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.standard);
			} else if ("pink".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.pink);
			} else if ("emerald".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.emerald);
			} else if ("paleorange".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.paleorange);
			} else if ("aqua".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.aqua);
			} else if ("lightgray".equals(this.noteTheme)) {
				super.setBackgroundResource(R.drawable.lightgray);
			} else {
				if (backgroundColor != null) {
					super.setBackgroundColor(this.backgroundColor);
				}
			}
		}

		/**
		 * 設定を読み込みます。
		 *
		 * @param context アクティビティオブジェクト
		 */
		private void loadSettings(Activity context, AttributeSet attrs) {
			// Get all settings entries.
			List settingsEntries = TextWriterProvider.getSettings(context);

			// Each known key fills one field, later entries overriding earlier ones, and unknown
			// keys are ignored; afterwards drawLine and drawLineToBottom default to true and
			// backgroundColor takes getBackgroundColor's fallback.
			Iterator it = settingsEntries.iterator();
			while (it.hasNext()) {
				ConfigEntry entry = (ConfigEntry) it.next();
				if ("backgroundColor".equals(entry.getKey())) {
					this.backgroundColor = AppUtils.parseColor(entry.getValue(),
							"backgroundColor", this.getClass());

				} else if ("drawLine".equals(entry.getKey())) {
					this.drawLine = AppUtils.parseBoolean(entry.getValue(),
							"drawLine", this.getClass());

				} else if ("drawLineToBottom".equals(entry.getKey())) {
					this.drawLineToBottom = AppUtils.parseBoolean(
							entry.getValue(), "drawLineToBottom", this.getClass());

				} else if ("fontSize".equals(entry.getKey())) {
					this.textSize = AppUtils.parseFloat(entry.getValue(), "fontSize",
							this.getClass());

				} else if ("headDateColor".equals(entry.getKey())) {
					this.headerDateColor = AppUtils.parseColor(
							entry.getValue(), "headDateColor", this.getClass());

				} else if ("lineColor".equals(entry.getKey())) {
					this.lineColor = AppUtils.parseColor(entry.getValue(),
							"lineColor", this.getClass());

				} else if ("textColor".equals(entry.getKey())) {
					this.textColor = AppUtils.parseColor(entry.getValue(),
							"textColor", this.getClass());

				} else if ("noteTheme".equals(entry.getKey())) {
					// この値のみStringとして使用
					this.noteTheme = entry.getValue();
				} else if ("titleSave".equals(entry.getKey())) {
					// 保存タイトル設定
					EditActivity.titleSaveMode = entry.getValue();
				}
			}

			// 各種設定の初期値設定

			// 1)罫線を引くかどうか
			if (this.drawLine == null) {
				this.drawLine = true;
			}

			// 2)罫線を一番下まで引くかどうか
			if (this.drawLineToBottom == null) {
				this.drawLineToBottom = true;
			}

			// 3)背景色設定
			if (this.backgroundColor == null) {
				// Called while backgroundColor is null, so getBackgroundColor returns its #FFFF99
				// default here.
				backgroundColor = getBackgroundColor();
			}
		}

		/**
		 * @return 背景色を取得します。
		 */
		public Integer getBackgroundColor() {
			// The fallback is parsed again on each call while no colour is set.
			if (this.backgroundColor == null) {
				return AppUtils.parseColor("#FFFF99", "backgroundColor", getClass());
			}
			return this.backgroundColor;
		}

		/**
		 * @return ヘッダ（日付）の部分の色を取得します。
		 */
		public Integer getHeaderDateColor() {
			if (this.headerDateColor == null) {
				return AppUtils.parseColor("#AA5500", "headDateColor", getClass());
			}
			return this.headerDateColor;
		}

		/*
		 * This method does the work of drawing the lines onto the background of the EditText. It
		 * overrides TextView.onDraw().
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			// Rules one line just below each text line's baseline, then, when the text fills fewer
			// rows than fit, continues ruling at line-height steps down to the bottom.
			if (drawLine != null && drawLine) {
				// Gets the number of lines of text in the View.
				int count = getLineCount();
				// Gets the global Rect object
				Rect linerBounds = this.lineBounds;

				// Draws one line in the rectangle for every line of text in the EditText
				int baseline = 0;
				for (int ii = 0; ii < count; ii++) {
					// Gets the baseline coordinates for the current line of text.
					baseline = this.getLineBounds(ii, linerBounds);

					/*
					 * Draws a line in the background from the left of the
					 * rectangle to the right, at a vertical position one dip below the
					 * baseline, using the "linePaint" for style information.
					 */
					canvas.drawLine(linerBounds.left, baseline + 1, linerBounds.right,
							baseline + 1, linePaint);
				}

				// テキストの行数が表示領域の行数に満たない場合、下端まで引き続き線を引きます。
				if (count < getMeasuredHeight() / getLineHeight() + 1) {
					if (this.drawLineToBottom != null && this.drawLineToBottom) {
						// Example: measured height 500 and line height 50 give 500 / 50 = 10 by
						// integer division, so the loop runs 11 times; with 3 text lines the first
						// 3 steps are skipped and 8 lines are drawn at padding top plus 200
						// through 550. Math.ceil receives an already whole number, so it does not
						// round up.
						int startDrawPoint = getCompoundPaddingTop();
						// （テキスト入力欄の高さ  /  １行の高さ + 1）
						for (int lineIndex = 0; lineIndex < Math.ceil(getMeasuredHeight() / getLineHeight()) + 1; lineIndex++) {

							// 初線は「一行」のテキストの高さ分から引くので先に加算しておく。
							startDrawPoint += this.getLineHeight();
							// テキストがある部分は線を引かない。
							if (lineIndex >= count) {
								canvas.drawLine(linerBounds.left, startDrawPoint,
										linerBounds.right, startDrawPoint, linePaint);
							}
						}
					}
				}
			}

			// 線を引き終わった後にTextViewへ描画指示する。
			super.onDraw(canvas);
		}
	}
}
