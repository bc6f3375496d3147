/*
 * Tests the home-screen widget path against a Robolectric widget host. The host creates a widget
 * and starts its configure screen, and picking a note there stores a widget-to-note mapping in
 * WidgetPrefs and draws that note. Update and deleted broadcasts, note saves and widget taps are
 * then checked against that mapping. The KeptCursors provider stands in for the app's provider to
 * confirm that every query cursor gets closed. The last tests check BackupManager notifications
 * and the backup agent's database file.
 */
package com.teldedex.android.memopad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldedex.android.memopad.backuprestore.DBFileBackupHelperAgent;
import com.teldedex.android.memopad.widget.MemoPadWidgetConfigure;
import com.teldedex.android.memopad.widget.MemoPadWidgetProvider;
import com.teldedex.android.memopad.widget.WidgetPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTest {

	ShadowAppWidgetManager host() {
		return shadowOf(AppWidgetManager.getInstance(main));
	}

	String widgetText(int widgetId, int viewId) {
		return ((TextView) host().getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	/** The host places a widget and starts its configure screen, as the manifest declares it. */
	ActivityController<MemoPadWidgetConfigure> configure(Integer widgetId) {
		// Resolving the intent first confirms that the manifest routes the configure action to
		// MemoPadWidgetConfigure; passing null leaves out the widget id extra.
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(main.getPackageName());
		if (widgetId != null) {
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId.intValue());
		}
		assertEquals(MemoPadWidgetConfigure.class.getName(),
				main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(MemoPadWidgetConfigure.class, intent).setup();
	}

	int placeWidgetShowing(int position) {
		// Creates a host widget, opens its configure screen and picks the list entry at position,
		// which stores the mapping and draws the note; returns the host's widget id.
		int widgetId = host().createWidget(MemoPadWidgetProvider.class, R.layout.widget_provider);
		ListView list = (ListView) configure(widgetId).get().findViewById(R.id.widget_list);
		list.performItemClick(null, position, position);
		return widgetId;
	}

	void broadcast(String action, int... widgetIds) {
		// The first id is also sent as the single-id extra, so callers must pass at least one id;
		// idle then runs the receiver.
		main.sendBroadcast(new Intent(action).setComponent(new ComponentName(main, MemoPadWidgetProvider.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIds[0]));
		idle();
	}

	/** Taps the widget: its click PendingIntent starts ReloadService, which is then run. */
	void tap(int widgetId) {
		host().getViewFor(widgetId).findViewById(R.id.widget_base).performClick();
		// The click's PendingIntent is only recorded as a started service, so the test builds
		// ReloadService from that intent and runs one start command itself.
		Intent service = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals("com.teldedex.android.memopad.widget.ReloadService", service.getComponent().getClassName());
		Robolectric.buildService(com.teldedex.android.memopad.widget.ReloadService.class, service).create()
				.startCommand(0, 1);
	}

	@Test
	public void configureListsNotesAndTheChosenOneShowsOnTheWidget() {
		addNote("Zulu", "new text", now);
		Uri older = addNote("Alpha", "old text", now - DAY);
		int widgetId = host().createWidget(MemoPadWidgetProvider.class, R.layout.widget_provider);
		MemoPadWidgetConfigure screen = configure(widgetId).get();
		ListView list = (ListView) screen.findViewById(R.id.widget_list);
		assertEquals(2, list.getAdapter().getCount());
		// By default the configure list is newest first, so Zulu (dated now) comes before Alpha
		// (dated a day earlier).
		assertEquals("Zulu", ((Map<?, ?>) list.getItemAtPosition(0)).get("title"));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Alpha", ((TextView) second.findViewById(R.id.memo_title)).getText().toString());
		assertEquals("old text", ((TextView) second.findViewById(R.id.memo_note)).getText().toString());
		assertEquals("Yesterday", ((TextView) second.findViewById(R.id.memo_date)).getText().toString());

		// Picking a row finishes the screen with RESULT_OK and the widget id in the result intent,
		// as the host requires.
		list.performItemClick(second, 1, 1);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(widgetId, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// getWidgetId, given the host widget id, returns the id of the mapped note, taken here
		// from the note URI's last segment.
		assertEquals(Integer.parseInt(older.getLastPathSegment()), WidgetPrefs.getWidgetId(main, widgetId));
		assertEquals("Alpha", widgetText(widgetId, R.id.memo_title));
		assertEquals("old text", widgetText(widgetId, R.id.memo_note));

		// A new configure screen reads the stored sort setting, so with title order Alpha moves to
		// the top.
		TextWriterProvider.insertSetting(resolver, "listSort", "title ASC");
		list = (ListView) configure(widgetId).get().findViewById(R.id.widget_list);
		assertEquals("Alpha", ((Map<?, ?>) list.getItemAtPosition(0)).get("title"));
	}

	@Test
	public void configureWithoutNotesShowsTheNoDataRowAndWithoutAWidgetFinishes() {
		// Widget 7 is never created; with no notes, the adapter still returns one row, which holds
		// the no-data message.
		ListView list = (ListView) configure(7).get().findViewById(R.id.widget_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("No memos yet", ((TextView) row.findViewById(R.id.nodata_message_text)).getText().toString());
		// Without a widget id extra, the configure screen finishes right away.
		assertTrue(configure(null).get().isFinishing());
	}

	/** The app's own provider, keeping each cursor it hands out so that a test can check they were closed. */
	public static class KeptCursors extends TextWriterProvider {
		/**
		 * Filled by every query in the order they run; tests read it after the code under test has
		 * finished.
		 */
		final List<Cursor> cursors = new ArrayList<Cursor>();

		/** Puts one in place of the app's provider, under the authority its content URIs name. */
		static KeptCursors register() {
			// From here on, content resolver calls for the notes authority reach this instance, so
			// only queries made after register are recorded.
			return Robolectric.setupContentProvider(KeptCursors.class, NotesColumns.CONTENT_URI.getAuthority());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
			cursors.add(cursor);
			return cursor;
		}

		void assertAllClosed() {
			// Fails if nothing was queried, so a path that skips the provider cannot pass by
			// having no cursors to check.
			assertFalse(cursors.isEmpty());
			for (Cursor cursor : cursors) {
				assertTrue(cursor.isClosed());
			}
		}
	}

	@Test
	public void savingTheMappedNoteRefreshesItsWidget() {
		Uri note = addNote("Before", "before text", now);
		int widgetId = placeWidgetShowing(0);
		// another integer preference, with no widget id in its key, that equals the note's id
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putInt("lastNote", Integer.parseInt(note.getLastPathSegment())).commit();
		ActivityController<EditActivity> editor = edit(note);
		((EditText) editor.get().findViewById(R.id.edit_note)).setText("after text");
		editor.get().findViewById(R.id.complete_button).performClick();
		close(editor);
		assertEquals("after", widgetText(widgetId, R.id.memo_title));
		assertEquals("after text", widgetText(widgetId, R.id.memo_note));
	}

	@Test
	public void updateRedrawsMappedWidgetsOnlyAndRemovalDropsTheMapping() {
		Uri note = addNote("Mapped", "one", now);
		int mapped = placeWidgetShowing(0);
		int unmapped = host().createWidget(MemoPadWidgetProvider.class, R.layout.widget_provider);
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("title", "Renamed elsewhere");
		// Updating through the resolver does not redraw the widget, so only the update broadcast
		// below can bring in the new title.
		resolver.update(note, values, null, null);

		KeptCursors provider = KeptCursors.register();
		broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, mapped, unmapped);
		assertEquals("Renamed elsewhere", widgetText(mapped, R.id.memo_title));
		// A widget with no mapping is left blank by the update.
		assertEquals("", widgetText(unmapped, R.id.memo_title));
		provider.assertAllClosed();

		broadcast(AppWidgetManager.ACTION_APPWIDGET_DELETED, mapped);
		// After the deleted broadcast, the mapping reads as -1.
		assertEquals(-1, WidgetPrefs.getWidgetId(main, mapped));
	}

	@Test
	public void noMappingInvalidIdAndDeletedNoteLeaveWidgetsAlone() {
		Uri note = addNote("Shown", "kept", now);
		Uri other = addNote("Unmapped", "x", now - DAY);
		int widgetId = placeWidgetShowing(0);
		assertEquals(widgetId, WidgetPrefs.findWidgetIdByValue(main, Integer.parseInt(note.getLastPathSegment())));
		assertEquals(AppWidgetManager.INVALID_APPWIDGET_ID,
				WidgetPrefs.findWidgetIdByValue(main, Integer.parseInt(other.getLastPathSegment())));
		// Passing INVALID_APPWIDGET_ID must return without throwing.
		MemoPadWidgetProvider.updateWidget(main, AppWidgetManager.getInstance(main), AppWidgetManager.INVALID_APPWIDGET_ID);

		// With the note deleted, the update leaves the widget's last text in place and keeps its
		// mapping.
		resolver.delete(note, null, null);
		KeptCursors provider = KeptCursors.register();
		broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widgetId);
		assertEquals("Shown", widgetText(widgetId, R.id.memo_title));
		provider.assertAllClosed();
		assertEquals(Integer.parseInt(note.getLastPathSegment()), WidgetPrefs.getWidgetId(main, widgetId));
	}

	@Test
	public void tappingTheWidgetOpensTheNoteOrShowsItDeleted() {
		Uri note = addNote("Tap me", "tapped", now);
		int widgetId = placeWidgetShowing(0);
		tap(widgetId);
		Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The tap opens the mapped note's URI with ACTION_VIEW, and a viewer built from that
		// intent shows its text.
		assertEquals(note, open.getData());
		ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class, open).setup().get();
		assertEquals("tapped", text(viewer, R.id.view_note));

		resolver.delete(note, null, null);
		tap(widgetId);
		// Once the note is gone, a tap marks the widget's date line "Deleted" and starts no
		// activity.
		assertEquals("Deleted", widgetText(widgetId, R.id.memo_date));
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
	}

	@Test
	public void savingAndDeletingNotesTellTheBackupManager() {
		BackupManager backup = new BackupManager(main);
		// Counts are compared with this starting value, so changes made before the test do not
		// matter; one save and one delete should each add exactly one.
		int before = shadowOf(backup).getDataChangedCount();
		ActivityController<EditActivity> editor = edit(addNote("b", "backed up", now));
		((EditText) editor.get().findViewById(R.id.edit_note)).setText("changed");
		editor.get().findViewById(R.id.complete_button).performClick();
		close(editor);
		assertEquals(before + 1, shadowOf(backup).getDataChangedCount());

		// A long press on the first list row and then the positive button deletes that note.
		listRows().get(0).performLongClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(before + 2, shadowOf(backup).getDataChangedCount());
	}

	/**
	 * Reads a private field declared on type, which may be a superclass of owner's class, as with
	 * FileBackupHelper below.
	 */
	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void backupAgentBacksUpTheDatabaseFileTheAppWrites() throws Exception {
		addNote("saved", "in the database", now);
		DBFileBackupHelperAgent agent = Robolectric.buildBackupAgent(DBFileBackupHelperAgent.class).create().get();
		// Reads the helpers the agent registered by key and takes the one stored under "dbs".
		Map<?, ?> helpers = (Map<?, ?>) field(agent.getDispatcher(), agent.getDispatcher().getClass(), "mHelpers");
		BackupHelper helper = (BackupHelper) helpers.get("dbs");
		String[] files = (String[]) field(helper, FileBackupHelper.class, "mFiles");
		File dir = (File) field(helper, FileBackupHelper.class, "mFilesDir");
		// The helper backs up exactly one file; it must exist in the helper's directory, be listed
		// among the app's databases, and resolve to that database's path.
		assertEquals(1, files.length);
		File backedUp = new File(dir, files[0]);
		assertTrue(backedUp.exists());
		assertTrue(java.util.Arrays.asList(main.databaseList()).contains(files[0]));
		assertEquals(main.getDatabasePath(files[0]), backedUp);
	}
}
