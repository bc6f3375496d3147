/*
 * Exercises the settings screen end to end through Robolectric: each test opens it from the main
 * menu, taps a row, drives the dialog that row opens, and then checks three things: the value
 * stored through TextWriterProvider.getSettings, the summary text the row shows, and the effect on
 * the editor, viewer, list or search screens. The helpers locate a row by its position in the
 * settings table and read its summary. They also look up a stored setting by key and read the
 * resource or color behind a view's background. State carries over within a test through the
 * shared main activity and the config field that openConfig refreshes.
 */
package com.teldedex.android.memopad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teldedex.android.memopad.config.ConfigEntry;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	/**
	 * Row positions in the settings table, in the order rowsComeInOrderAndBackCloses asserts;
	 * every helper below takes one of these as its index.
	 */
	static final int FONT = 0, LINES = 1, THEME = 2, TITLE = 3, LINKS = 4, SORT = 5, PLUGINS = 6, ABOUT = 7;

	/**
	 * Set by each openConfig call, so after a test reopens the screen, row, summary and tap all
	 * act on the newest instance.
	 */
	ConfigActivity config;

	/**
	 * Menu item 1 of the main activity starts the settings activity; follow builds that started
	 * activity so its views can be read.
	 */
	ConfigActivity openConfig() {
		selectMenu(main, 1);
		return config = follow(main, ConfigActivity.class).get();
	}

	TableRow row(int index) {
		// Only even child positions hold setting rows, so setting N is child 2N; for example ABOUT
		// (7) is child 14.
		return (TableRow) ((TableLayout) config.findViewById(R.id.config_table_list)).getChildAt(2 * index);
	}

	String summary(int index) {
		// Child 0 of a row holds the label inside a LinearLayout, and child 1 is the summary
		// TextView read here.
		return ((TextView) row(index).getChildAt(1)).getText().toString();
	}

	/**
	 * Returns whatever dialog was shown last, so it must be called right after the click that
	 * opens the row's dialog.
	 */
	Dialog tap(int index) {
		row(index).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static boolean checked(Dialog dialog, int id) {
		return ((CompoundButton) dialog.findViewById(id)).isChecked();
	}

	/**
	 * Scans every stored entry and returns the value of the first one whose key matches, or null
	 * when no entry has that key.
	 */
	String setting(String key) {
		for (ConfigEntry entry : (List<ConfigEntry>) TextWriterProvider.getSettings(main)) {
			if (key.equals(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}

	static int resourceOf(View view) {
		// Gives the drawable resource id the background was inflated from, which lets a theme be
		// checked by resource rather than by pixels.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static int colorOf(View view) {
		// Throws ClassCastException unless the background is a plain ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void rowsComeInOrderAndBackCloses() {
		openConfig();
		String[] labels = {"Font size", "Ruled lines", "Theme", "Title", "Text links", "List order", "Plug-ins", "About"};
		for (int i = 0; i < labels.length; i++) {
			TextView label = (TextView) ((LinearLayout) row(i).getChildAt(0)).getChildAt(0);
			assertEquals(labels[i], label.getText().toString());
		}
		config.findViewById(R.id.config_back_button).performClick();
		assertTrue(config.isFinishing());
	}

	@Test
	public void fontSizeIsSavedShownAndUsedByEditorAndViewer() {
		openConfig();
		assertEquals("Medium", summary(FONT));
		Dialog dialog = tap(FONT);
		dialog.findViewById(R.id.font_size_big).performClick();
		// A single tap on a size choice both saves it and closes the dialog; there is no OK step
		// here, unlike the other dialogs.
		assertFalse(dialog.isShowing());
		assertEquals("22", setting("fontSize"));
		assertEquals("Big", summary(FONT));

		// The note is made after the change, so the editor and viewer opened for it pick up 22 as
		// their text size.
		Uri note = addNote("t", "text", now);
		assertEquals(22f, ((TextView) edit(note).get().findViewById(R.id.edit_note)).getTextSize(), 0.01);
		assertEquals(22f, ((TextView) view(note, 0).get().findViewById(R.id.view_note)).getTextSize(), 0.01);
	}

	@Test
	public void fontSizeLabelFollowsTheStoredValue() {
		// Each pair is the stored value and the label expected for it; "22pt" still reads as Big,
		// while a non-numeric value such as "large" falls back to Medium.
		String[][] cases = {{"28", "Extra big"}, {"40", "Huge"}, {"14", "Small"}, {"8", "Extra small"},
				{"22pt", "Big"}, {"20", "Medium"}, {"large", "Medium"}};
		for (String[] c : cases) {
			ContentValues values = new ContentValues();
			values.put("value", c[0]);
			// This only rewrites an existing fontSize entry, so the test depends on one already
			// being stored; the screen is reopened after every write so the summary is read fresh.
			resolver.update(ConfigColumns.CONTENT_URI, values, "key = ?", new String[] {"fontSize"});
			openConfig();
			assertEquals(c[0], c[1], summary(FONT));
		}
	}

	/** Picks a choice in the open ruled-lines dialog, OKs it and checks what is stored and shown. */
	void pickLines(Dialog dialog, int choice, String drawLine, String toBottom, String label) {
		// Clicking the whole choice layout checks its radio button, and the following OK click is
		// what stores the choice.
		dialog.findViewById(choice).performClick();
		dialog.findViewById(R.id.draw_line_ok_button).performClick();
		assertEquals(drawLine, setting("drawLine"));
		assertEquals(toBottom, setting("drawLineToBottom"));
		assertEquals(label, summary(LINES));
	}

	@Test
	public void ruledLinesAreSavedShownAndPreselected() {
		openConfig();
		assertEquals("Full", summary(LINES));
		Dialog dialog = tap(LINES);
		assertTrue(checked(dialog, R.id.radio_draw_line_full));
		pickLines(dialog, R.id.layout_draw_line_text, "yes", "no", "Under text only");
		// Checks the dialog after OK: choosing one option leaves the Full radio unchecked.
		assertFalse(checked(dialog, R.id.radio_draw_line_full));

		dialog = tap(LINES);
		assertTrue(checked(dialog, R.id.radio_draw_line_text));
		assertFalse(checked(dialog, R.id.radio_draw_line_full));
		assertFalse(checked(dialog, R.id.radio_draw_line_none));
		pickLines(dialog, R.id.layout_draw_line_none, "no", "no", "None");
		assertFalse(checked(dialog, R.id.radio_draw_line_text));

		dialog = tap(LINES);
		// Full is picked but then cancelled, so the stored "no" and the "None" summary from the
		// previous round must survive.
		dialog.findViewById(R.id.layout_draw_line_full).performClick();
		dialog.findViewById(R.id.draw_line_cancel_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("no", setting("drawLine"));
		assertEquals("None", summary(LINES));
	}

	void assertScheme(int scheme) {
		// The order of these keys must match the column order of each COLOR_SCHEMES row, because
		// entry i of the scheme is compared with the setting named keys[i].
		String[] keys = {"noteTheme", "backgroundColor", "lineColor", "textColor", "headDateColor", "listDateColor",
				"footerBackgroundColor"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], TextWriterProvider.COLOR_SCHEMES[scheme][i], setting(keys[i]));
		}
	}

	@Test
	public void themeWritesItsSchemeAndEveryScreenFollowsIt() throws Exception {
		Uri note = addNote("Pink note", "rosy", now);
		openConfig();
		Dialog dialog = tap(THEME);
		View pink = dialog.findViewById(R.id.bg_pink);
		// A touch down followed by an up, with no click, swaps the config screen's scheduler for a
		// new one; the old executor must then shut down by itself within five seconds.
		pink.dispatchTouchEvent(RulesTest.touch(MotionEvent.ACTION_DOWN, 1));
		ScheduledExecutorService first = config.scheduler;
		pink.dispatchTouchEvent(RulesTest.touch(MotionEvent.ACTION_UP, 1));
		assertNotSame(first, config.scheduler);
		assertTrue("the first reset's thread ends", first.awaitTermination(5, TimeUnit.SECONDS));
		// The touch alone stores nothing, so after cancelling, the standard scheme (index 0) is
		// still in place.
		dialog.findViewById(R.id.bg_cancel_button).performClick();
		assertScheme(0);
		// A real click on the pink choice commits scheme index 4 in one step and closes the
		// dialog.
		tap(THEME).findViewById(R.id.bg_pink).performClick();
		assertScheme(4);
		assertEquals("Pink", summary(THEME));
		config.findViewById(R.id.config_back_button).performClick();

		// Going back and rebuilding the list redraws the main screen, so its header, buttons and
		// list backgrounds show the pink drawables.
		listRows();
		assertEquals(R.drawable.bg_pink_header, resourceOf(main.findViewById(R.id.header_bar)));
		assertEquals(R.drawable.search_button_pink, resourceOf(main.findViewById(R.id.search_text_button)));
		assertEquals(R.drawable.header_button_pink, resourceOf(main.findViewById(R.id.create_text_button)));
		assertEquals(R.drawable.pink, resourceOf(main.findViewById(R.id.table_list)));

		ViewActivity viewer = view(note, 0).get();
		assertEquals(R.layout.view_pink, viewer.theme.viewLayout);
		assertEquals(0xFFFED7FE, colorOf(viewer.findViewById(R.id.scroll_view)));
		assertEquals(0xFFEEC7DE, colorOf(viewer.findViewById(R.id.footer)));
		assertEquals(0xFF000000, ((TextView) viewer.findViewById(R.id.view_note)).getCurrentTextColor());

		EditActivity editor = edit(note).get();
		assertEquals(R.layout.edit_pink, editor.theme.editLayout);
		assertEquals(0xFFFED7FE, colorOf(editor.findViewById(R.id.edit_header)));
		assertEquals(R.drawable.pink, resourceOf(editor.findViewById(R.id.edit_note)));

		main.findViewById(R.id.search_text_button).performClick();
		SearchActivity search = follow(main, SearchActivity.class).get();
		assertEquals(R.layout.search_pink, search.theme.searchLayout);
		assertEquals(R.drawable.pink, resourceOf(search.findViewById(R.id.search_result_list)));

		// Picking Standard again writes scheme 0 back over every color key.
		openConfig();
		tap(THEME).findViewById(R.id.bg_standard).performClick();
		assertScheme(0);
		assertEquals("Standard", summary(THEME));
	}

	@Test
	public void darkThemesKeepHeaderTextLight() {
		Uri note = addNote("Night", "dark", now);
		openConfig();
		tap(THEME).findViewById(R.id.bg_terminal).performClick();
		assertEquals("Green on black", summary(THEME));
		EditActivity editor = edit(note).get();
		// With the terminal theme the header background and the header title color differ, and the
		// note text in the viewer is green.
		assertEquals(0xFF000000, colorOf(editor.findViewById(R.id.edit_header)));
		assertEquals(0xFFFFFFFF, ((TextView) editor.findViewById(R.id.edit_header_title)).getCurrentTextColor());
		ViewActivity viewer = view(note, 0).get();
		assertEquals(0xFFFFFFFF, ((TextView) viewer.findViewById(R.id.view_header_title)).getCurrentTextColor());
		assertEquals(0xFF00FF00, ((TextView) viewer.findViewById(R.id.view_note)).getCurrentTextColor());
	}

	@Test
	public void titleSaveModeIsSavedAndChangesEditorAndViewer() {
		openConfig();
		assertEquals("Default", summary(TITLE));
		Dialog dialog = tap(TITLE);
		dialog.findViewById(R.id.layout_title_save_manual).performClick();
		assertFalse(checked(dialog, R.id.radio_title_save_default));
		// Only OK stores the mode; the summary then reads "Manual" and a reopened dialog has the
		// manual radio preselected.
		dialog.findViewById(R.id.title_save_ok_button).performClick();
		assertEquals("Manual", setting("titleSave"));
		assertEquals("Manual", summary(TITLE));
		assertTrue(checked(tap(TITLE), R.id.radio_title_save_manual));

		Menu menu = shadowOf(view(addNote("t", "x", now), 0).get()).getOptionsMenu();
		// In manual mode the viewer's options menu includes the item with id Menu.FIRST + 1.
		assertNotNull(menu.findItem(Menu.FIRST + 1));
		main.findViewById(R.id.create_text_button).performClick();
		EditActivity editor = follow(main, EditActivity.class).get();
		((EditText) editor.findViewById(R.id.edit_note)).setText("asks first");
		// In manual mode, completing a new note shows an alert first rather than finishing the
		// editor right away.
		editor.findViewById(R.id.complete_button).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void sentenceModeCutsTheTitleAtThirtyCharactersWithoutTrimmingWords() {
		openConfig();
		Dialog dialog = tap(TITLE);
		dialog.findViewById(R.id.layout_title_save_sentence).performClick();
		dialog.findViewById(R.id.title_save_ok_button).performClick();
		main.findViewById(R.id.create_text_button).performClick();
		ActivityController<EditActivity> editor = follow(main, EditActivity.class);
		((EditText) editor.get().findViewById(R.id.edit_note)).setText("Shopping list for the week end party");
		editor.get().findViewById(R.id.complete_button).performClick();
		close(editor);
		// The 36-character text is cut after its 30th character, "Shopping list for the week end";
		// the 31st character is the space before "party", so no word is split.
		assertEquals("Shopping list for the week end", rowTitle(listRows().get(0)));
	}

	@Test
	public void textLinksAreSavedPreselectedAndLinkTheViewer() {
		openConfig();
		Dialog dialog = tap(LINKS);
		((CompoundButton) dialog.findViewById(R.id.web_check)).setChecked(true);
		((CompoundButton) dialog.findViewById(R.id.phone_check)).setChecked(true);
		dialog.findViewById(R.id.text_link_ok_button).performClick();
		// Phone and web are checked and email is not, giving "101", with email in the middle
		// position.
		assertEquals("101", setting("textLink"));
		dialog = tap(LINKS);
		assertTrue(checked(dialog, R.id.phone_check));
		assertFalse(checked(dialog, R.id.email_check));
		assertTrue(checked(dialog, R.id.web_check));
		((CompoundButton) dialog.findViewById(R.id.email_check)).setChecked(true);
		// Checking email and then cancelling must leave the stored "101" unchanged.
		dialog.findViewById(R.id.text_link_cancel_button).performClick();
		assertEquals("101", setting("textLink"));

		ViewActivity viewer = view(addNote("Site", "see http://example.com or call 555 1234", now), 0).get();
		// A viewer opened after the change links web addresses and phone numbers, but not email
		// addresses.
		assertEquals(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS,
				((TextView) viewer.findViewById(R.id.view_note)).getAutoLinkMask());
	}

	@Test
	public void listSortIsSavedShownPreselectedAndOrdersTheList() {
		addNote("Zulu", "z", now);
		// Alpha is older, so it comes second by date but first by title; that difference is what
		// shows the sort took effect.
		addNote("Alpha", "a", now - DAY);
		openConfig();
		assertEquals("By date", summary(SORT));
		Dialog dialog = tap(SORT);
		assertTrue(checked(dialog, R.id.radio_sort_by_date));
		dialog.findViewById(R.id.layout_sort_by_title).performClick();
		assertFalse(checked(dialog, R.id.radio_sort_by_date));
		dialog.findViewById(R.id.list_sort_ok_button).performClick();
		assertEquals("title ASC", setting("listSort"));
		assertEquals("By title", summary(SORT));
		dialog = tap(SORT);
		assertTrue(checked(dialog, R.id.radio_sort_by_title));
		assertFalse(checked(dialog, R.id.radio_sort_by_date));
		// Cancel here changes nothing, so the list uses the title order saved above.
		dialog.findViewById(R.id.list_sort_cancel_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Alpha", rowTitle(listRows().get(0)));
	}

	@Test
	public void pluginsToastAndAboutShowsTheVersion() {
		openConfig();
		row(PLUGINS).performClick();
		// With no plug-ins present, the row shows a toast instead of opening a dialog.
		assertEquals("No plug-in is installed", ShadowToast.getTextOfLatestToast());
		row(ABOUT).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(about.isShowing());
	}
}
