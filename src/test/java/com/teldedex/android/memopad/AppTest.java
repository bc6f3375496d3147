/*
 * Shared base for the Robolectric suites. Each test gets a fresh main activity with the EULA
 * accepted, plus a content resolver. The helpers drive screens the way a user would: they tap
 * views, then start whichever activity the tap asked for from its recorded intent. Notes are
 * seeded straight through the provider and read back with stored, so tests can check the database
 * apart from what the screens show.
 */
package com.teldedex.android.memopad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Every run starts the app the way Android does and accepts the EULA through its dialog; the
 * helpers follow the intents the screens start, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Kept so that listRows can pause and resume the main screen to make it reload.
	 */
	protected ActivityController<MainActivity> mainController;
	protected MainActivity main;
	protected ContentResolver resolver;
	/**
	 * Milliseconds in one day, used to back-date seeded notes by whole days.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Captured once per test instance, so every offset in a test shares one reference time; a note
	 * added at now shows as Today.
	 */
	final long now = System.currentTimeMillis();

	@Before
	public void startBehindEula() {
		// The title modes are process-wide statics; a new process starts with the defaults.
		EditActivity.titleSaveMode = "Default";
		ViewActivity.titleSaveMode = "Default";
		// setup runs create, start, post-create, resume and visible, so the EULA dialog is already
		// showing when the next line clicks it.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		resolver = main.getContentResolver();
	}

	static void idle() {
		// Runs every task queued on the main looper, so posted work such as dialog dismissal and
		// view updates lands before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialogButton(int which) {
		// getLatestAlertDialog is null if no alert dialog was ever shown, and this line then
		// throws a NullPointerException.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idles after the click because button handlers may post further work.
		idle();
	}

	/** The intent the activity started last, checked to resolve to the given component. */
	static Intent nextStarted(Activity from, Class<? extends Activity> type) {
		// Each call takes a recorded start off the list, so repeated calls never return the same
		// intent; it is null when none remain.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		// An implicit intent carries no component. Its type is resolved from the data URI so the
		// manifest's filters can match it, and exactly one activity, the expected one, must match.
		if (intent.getComponent() == null) {
			// resolveType asks the provider for the URI's MIME type; for example, a single-note
			// URI gives the item type.
			intent.setDataAndType(intent.getData(), intent.resolveType(from));
			List<ResolveInfo> found = from.getPackageManager().queryIntentActivities(intent, 0);
			assertEquals(1, found.size());
			assertEquals(type.getName(), found.get(0).activityInfo.name);
		} else {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	/** Starts, through its lifecycle, the activity that the given one asked for. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// setup drives the new activity to resumed with the very intent the caller started, so it
		// sees the same action and data.
		return Robolectric.buildActivity(type, nextStarted(from, type)).setup();
	}

	/** Selects a menu item the activity itself created. */
	static void selectMenu(Activity activity, int itemId) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Preparing the menu first applies the activity's per-state item visibility before an item
		// is chosen, as Android does each time the menu opens.
		activity.onPrepareOptionsMenu(menu);
		// A false return means the activity did not handle the item, and the test fails.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
	}

	Uri addNote(String title, String note, long modified) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("note", note);
		// created and modified are set to the same time, so the note sorts and shows as last
		// changed at that moment.
		values.put("created", modified);
		values.put("modified", modified);
		// Returns the new note's URI, that is, the notes URI with the row id appended.
		return resolver.insert(NotesColumns.CONTENT_URI, values);
	}

	/** Reloads the list as returning to it does, and gives its clickable rows. */
	List<View> listRows() {
		// Pausing then resuming triggers the main screen's reload, as coming back from another
		// screen would.
		mainController.pause().resume();
		TableLayout table = (TableLayout) main.findViewById(R.id.table_list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < table.getChildCount(); i++) {
			// Only rows with a click listener are notes; the table is padded with blank rows that
			// have none.
			if (table.getChildAt(i).hasOnClickListeners()) {
				rows.add(table.getChildAt(i));
			}
		}
		return rows;
	}


	/** title, note and modified time of a stored note, or null when it is gone. */
	String[] stored(Uri uri) {
		// Columns 1 to 3 of NOTE_PROJECTION are read as title, note and modified; column 0 is
		// skipped.
		Cursor c = resolver.query(uri, TextWriterProvider.NOTE_PROJECTION, null, null, null);
		try {
			// moveToFirst is false when the URI matches no row, for example after a delete.
			return c.moveToFirst() ? new String[] {c.getString(1), c.getString(2), c.getString(3)} : null;
		} finally {
			// The cursor is closed even when reading throws.
			c.close();
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String rowTitle(View row) {
		// The first cell of a list row holds the title and the second holds the relative date.
		return ((TextView) ((TableRow) row).getChildAt(0)).getText().toString();
	}

	static void close(ActivityController<?> controller) {
		// Runs pause, stop and destroy in order, so whatever those callbacks do has finished
		// before the test reads the database.
		controller.pause().stop().destroy();
	}

	ActivityController<ViewActivity> view(Uri note, int row) {
		// row is an index among the clickable rows in list order, not a note id; the assertion
		// below checks that the tap really opened note.
		listRows().get(row).performClick();
		ActivityController<ViewActivity> viewer = follow(main, ViewActivity.class);
		assertEquals(note, viewer.get().getIntent().getData());
		return viewer;
	}

	ActivityController<EditActivity> edit(Uri note) {
		// Always opens row 0, so the note to edit must come first in the list order.
		ActivityController<ViewActivity> viewer = view(note, 0);
		// Tapping the note text in the viewer is what starts the editor.
		viewer.get().findViewById(R.id.view_note).performClick();
		ActivityController<EditActivity> editor = follow(viewer.get(), EditActivity.class);
		assertEquals(Intent.ACTION_EDIT, editor.get().getIntent().getAction());
		return editor;
	}
}
