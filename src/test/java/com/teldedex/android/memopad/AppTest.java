package com.teldedex.android.memopad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TableLayout;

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

	protected ActivityController<MainActivity> mainController;
	protected MainActivity main;
	protected ContentResolver resolver;

	@Before
	public void startBehindEula() {
		// The title modes are process-wide statics; a new process starts with the defaults.
		EditActivity.titleSaveMode = "Default";
		ViewActivity.saveTitle = "Default";
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		resolver = main.getContentResolver();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** The intent the activity started last, checked to resolve to the given component. */
	static Intent nextStarted(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		if (intent.getComponent() == null) {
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
		return Robolectric.buildActivity(type, nextStarted(from, type)).setup();
	}

	/** Selects a menu item the activity itself created. */
	static void selectMenu(Activity activity, int itemId) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		activity.onPrepareOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
	}

	Uri addNote(String title, String note, long modified) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("note", note);
		values.put("created", modified);
		values.put("modified", modified);
		return resolver.insert(NotesColumns.CONTENT_URI, values);
	}

	/** Reloads the list as returning to it does, and gives its clickable rows. */
	List<View> listRows() {
		mainController.pause().resume();
		TableLayout table = (TableLayout) main.findViewById(R.id.table_list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i).hasOnClickListeners()) {
				rows.add(table.getChildAt(i));
			}
		}
		return rows;
	}
}
