/*
 * End-to-end checks of the memo screens: the list, viewer, editor, search, deletion, title rules
 * and received shared text. Each test seeds notes through the provider and drives the screens by
 * tapping views and menu items. It then follows the intents those taps start and checks both the
 * text shown and the rows stored.
 */
package com.teldedex.android.memopad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NotesTest extends AppTest {

	@Test
	public void listShowsNotesInSortOrderWithCountAndRelativeDates() {
		// The notes are inserted out of order, so the list order must come from the default sort,
		// which puts the newest modified note first.
		addNote("Charlie", "c", now - 3 * DAY);
		addNote("Alpha", "a", now);
		addNote("Bravo", "b", now - DAY);
		List<View> rows = listRows();
		assertEquals(3, rows.size());
		assertEquals("Alpha", rowTitle(rows.get(0)));
		// 0 days back gives Today, 1 gives Yesterday, and 3 gives a count.
		assertEquals("Today", ((TextView) ((TableRow) rows.get(0)).getChildAt(1)).getText());
		assertEquals("Yesterday", ((TextView) ((TableRow) rows.get(1)).getChildAt(1)).getText());
		assertEquals("3 days ago", ((TextView) ((TableRow) rows.get(2)).getChildAt(1)).getText());
		// The header counts only real notes, not padding rows.
		assertEquals("Memo List (3)", text(main, R.id.header_title));
		// padded with blank rows that nothing listens to
		assertTrue(((TableLayout) main.findViewById(R.id.table_list)).getChildCount() > 2 * rows.size());

		// Writing the listSort setting straight into the provider changes the order on the next
		// reload, with no trip through the config screen.
		TextWriterProvider.insertSetting(resolver, "listSort", "title ASC");
		rows = listRows();
		assertEquals("Alpha", rowTitle(rows.get(0)));
		assertEquals("Bravo", rowTitle(rows.get(1)));
		assertEquals("Charlie", rowTitle(rows.get(2)));
	}

	@Test
	public void newButtonOpensEditorAndTheTextIsSavedWithADerivedTitle() {
		main.findViewById(R.id.create_text_button).performClick();
		ActivityController<EditActivity> editor = follow(main, EditActivity.class);
		assertEquals(Intent.ACTION_INSERT, editor.get().getIntent().getAction());
		((EditText) editor.get().findViewById(R.id.edit_note)).setText("Shopping list for the week end party");
		// In the default title mode, complete saves and finishes at once, with no title prompt.
		editor.get().findViewById(R.id.complete_button).performClick();
		assertTrue(editor.get().isFinishing());
		close(editor);

		List<View> rows = listRows();
		assertEquals(1, rows.size());
		// The title follows the first-line rule checked in RulesTest, while the note column keeps
		// the full text.
		assertEquals("Shopping list for the week", rowTitle(rows.get(0)));
		// A list row's view id is the note id, so the note URI is rebuilt from it.
		Uri uri = ContentUris.withAppendedId(NotesColumns.CONTENT_URI, rows.get(0).getId());
		assertEquals("Shopping list for the week end party", stored(uri)[1]);
	}

	@Test
	public void menuAddOpensEditorAndAnEmptyNewNoteIsDeleted() {
		// Items are found by raw id, so renumbering the activity's menu breaks this test.
		selectMenu(main, 2);
		ActivityController<EditActivity> editor = follow(main, EditActivity.class);
		assertEquals(Intent.ACTION_INSERT, editor.get().getIntent().getAction());
		// The count below is read after close, so a row removed only during pause, stop or destroy
		// still counts as removed.
		editor.get().findViewById(R.id.edit_back_button).performClick();
		close(editor);
		assertEquals(0, listRows().size());
	}

	@Test
	public void viewerShowsTheNoteAndWalksTheListOrder() {
		Uri first = addNote("First", "one", now);
		Uri second = addNote("Second", "two", now - DAY);
		Uri third = addNote("Third", "three", now - 2 * DAY);
		// Row 1 holds Second, because notes are listed newest first.
		ViewActivity viewer = view(second, 1).get();
		assertEquals("Second", text(viewer, R.id.view_header_title));
		assertEquals("two", text(viewer, R.id.view_note));

		// latter goes to the next, older note in list order and former to the previous one; each
		// tap only records an intent, which is checked but not started.
		viewer.findViewById(R.id.latter_text_button).performClick();
		assertEquals(third, nextStarted(viewer, ViewActivity.class).getData());
		viewer.findViewById(R.id.former_text_button).performClick();
		assertEquals(first, nextStarted(viewer, ViewActivity.class).getData());
		// A long press on latter jumps to the last note, and that viewer hides latter because
		// nothing follows.
		viewer.findViewById(R.id.latter_text_button).performLongClick();
		ViewActivity last = Robolectric.buildActivity(ViewActivity.class, nextStarted(viewer, ViewActivity.class)).setup().get();
		assertEquals("Third", text(last, R.id.view_header_title));
		assertEquals(View.INVISIBLE, last.findViewById(R.id.latter_text_button).getVisibility());
		// A long press on former jumps to the first note, where former is hidden and latter is
		// shown.
		last.findViewById(R.id.former_text_button).performLongClick();
		ViewActivity top = Robolectric.buildActivity(ViewActivity.class, nextStarted(last, ViewActivity.class)).setup().get();
		assertEquals(first, top.getIntent().getData());
		assertEquals(View.INVISIBLE, top.findViewById(R.id.former_text_button).getVisibility());
		assertEquals(View.VISIBLE, top.findViewById(R.id.latter_text_button).getVisibility());

		// the next note was deleted elsewhere after the list was read
		resolver.delete(third, null, null);
		// The first viewer still holds the order it read, so latter points at the deleted note.
		// The new viewer shows a read-failure message, and the editor opens with that same
		// message.
		viewer.findViewById(R.id.latter_text_button).performClick();
		ViewActivity gone = Robolectric.buildActivity(ViewActivity.class, nextStarted(viewer, ViewActivity.class)).setup().get();
		assertEquals("The memo could not be read.", text(gone, R.id.view_note));
		gone.findViewById(R.id.view_note).performClick();
		assertEquals("The memo could not be read.", text(follow(gone, EditActivity.class).get(), R.id.edit_note));
	}

	@Test
	public void editingStoresAChangeWithANewTimeAndLeavesAnUntouchedNoteAlone() {
		// Five days back, so a fresh save is sure to carry a later modified time.
		long old = now - 5 * DAY;
		Uri note = addNote("Plan", "plan the trip", old);
		ActivityController<EditActivity> editor = edit(note);
		assertEquals("plan the trip", text(editor.get(), R.id.edit_note));
		// Going back with no change must leave title, text and modified time exactly as stored.
		editor.get().findViewById(R.id.edit_back_button).performClick();
		close(editor);
		// stored returns modified as text, hence the string form of old.
		assertArrayEquals(new String[] {"Plan", "plan the trip", Long.toString(old)}, stored(note));

		editor = edit(note);
		((EditText) editor.get().findViewById(R.id.edit_note)).setText("plan the trip north");
		editor.get().findViewById(R.id.complete_button).performClick();
		close(editor);
		String[] saved = stored(note);
		assertEquals("plan the trip north", saved[1]);
		// Any later time passes; the exact save time is not pinned.
		assertTrue(Long.parseLong(saved[2]) > old);
	}

	@Test
	public void editorCopiesPastesAtTheCaretUndoesAndMovesTheCaret() {
		EditActivity editor = edit(addNote("t", "hello world", now)).get();
		EditText text = (EditText) editor.findViewById(R.id.edit_note);
		ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);

		// Selecting 8 before anything has been copied only shows a toast and leaves the text
		// alone.
		selectMenu(editor, 8);
		assertEquals("Nothing to paste", ShadowToast.getTextOfLatestToast());
		assertEquals("hello world", text.getText().toString());

		// Item 7 copies the whole text, with no selection made.
		selectMenu(editor, 7);
		assertEquals("hello world", clipboard.getText().toString());
		// With the caret at 5, just after hello, item 8 inserts the clipboard there: hello + hello
		// world + " world".
		text.setSelection(5);
		selectMenu(editor, 8);
		assertEquals("hellohello world world", text.getText().toString());
		// Item 9 brings back the text from before the paste.
		selectMenu(editor, 9);
		assertEquals("hello world", text.getText().toString());

		text.setSelection(5);
		// A short tap moves the caret one character; a long press jumps to the end, 11 for hello
		// world, or to the start, 0.
		editor.findViewById(R.id.cursor_button_left).performClick();
		assertEquals(4, text.getSelectionStart());
		editor.findViewById(R.id.cursor_button_right).performClick();
		assertEquals(5, text.getSelectionStart());
		editor.findViewById(R.id.cursor_button_right).performLongClick();
		assertEquals(11, text.getSelectionStart());
		editor.findViewById(R.id.cursor_button_left).performLongClick();
		assertEquals(0, text.getSelectionStart());
	}

	@Test
	public void cursorBarMenuOffersOnlyTheToggleThatApplies() {
		EditActivity editor = edit(addNote("t", "x", now)).get();
		Menu menu = shadowOf(editor).getOptionsMenu();
		// On a freshly opened note, 9 is hidden and, with the bar shown, only 6 (which hides the
		// bar) is offered.
		editor.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(9).isVisible());
		assertFalse(menu.findItem(5).isVisible());
		assertTrue(menu.findItem(6).isVisible());
		// After the bar is hidden, the menu must be prepared again before the swapped items show.
		selectMenu(editor, 6);
		assertEquals(View.GONE, editor.findViewById(R.id.cursor_bar).getVisibility());
		editor.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(5).isVisible());
		assertFalse(menu.findItem(6).isVisible());
		selectMenu(editor, 5);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.cursor_bar).getVisibility());
	}

	@Test
	public void longPressDeletesAfterConfirmingAndNoKeepsTheNote() {
		Uri note = addNote("Doomed", "bye", now);
		View row = listRows().get(0);
		// performLongClick returns true only when a listener consumed the press, so this also
		// checks that the row has one.
		assertTrue(row.performLongClick());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(stored(note));
		// After No, the row's background is a ColorDrawable of color 0, which is fully
		// transparent.
		assertEquals(0, ((ColorDrawable) row.getBackground()).getColor());

		// A row from a fresh reload is long-pressed this time.
		listRows().get(0).performLongClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(stored(note));
		assertEquals("Memo deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, listRows().size());
	}

	@Test
	public void viewerDeleteButtonAndMenuDeleteAfterConfirming() {
		Uri first = addNote("One", "1", now);
		Uri second = addNote("Two", "2", now - DAY);
		ViewActivity viewer = view(first, 0).get();
		// Confirming the viewer's delete removes the row and finishes the viewer.
		viewer.findViewById(R.id.delete_text_button).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(stored(first));
		assertTrue(viewer.isFinishing());

		// Second is now the only note, so row 0 opens it.
		viewer = view(second, 0).get();
		// No must keep the note, and the same item must still work when chosen again.
		selectMenu(viewer, Menu.FIRST + 5);
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(stored(second));
		selectMenu(viewer, Menu.FIRST + 5);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(stored(second));
	}

	@Test
	public void manualTitleModeRenamesInTheViewerAndAsksInTheEditor() {
		// Only the stored setting changes here; the base class reset the static title modes to
		// Default before the test.
		TextWriterProvider.insertSetting(resolver, "titleSave", "Manual");
		Uri note = addNote("Old", "some text", now);
		ViewActivity viewer = view(note, 0).get();
		// In manual mode the viewer offers this rename item; the next test shows that default mode
		// does not.
		selectMenu(viewer, Menu.FIRST + 1);
		// The rename dialog's view is the EditText itself, and it is filled in before confirming.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Renamed");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Renamed", text(viewer, R.id.view_header_title));
		assertEquals("Renamed", stored(note)[0]);

		main.findViewById(R.id.create_text_button).performClick();
		ActivityController<EditActivity> editor = follow(main, EditActivity.class);
		((EditText) editor.get().findViewById(R.id.edit_note)).setText("body of a manual note");
		editor.get().findViewById(R.id.complete_button).performClick();
		// In manual mode, complete first asks for a title, so the editor stays open until the
		// prompt is answered.
		assertFalse(editor.get().isFinishing());
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Chosen");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.get().isFinishing());
		close(editor);
		// The typed title is stored instead of one derived from the body.
		assertEquals("Chosen", rowTitle(listRows().get(0)));
	}

	@Test
	public void defaultTitleModeOffersNoRename() {
		ViewActivity viewer = view(addNote("T", "x", now), 0).get();
		// findItem returns null, so in default mode the rename item is not added at all, rather
		// than merely hidden.
		assertNull(shadowOf(viewer).getOptionsMenu().findItem(Menu.FIRST + 1));
	}

	/**
	 * Runs one send action and checks that it opened a chooser around a SEND intent carrying the
	 * note's title as subject and its text as body. The expected values are those of the note
	 * seeded in mailAndShare.
	 */
	void assertSends(ViewActivity viewer, Runnable action) {
		action.run();
		// This is null if nothing was started, and the next line would then throw.
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Greeting", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals("hello there", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void mailAndShareSendTheTitleAndText() {
		ViewActivity viewer = view(addNote("Greeting", "hello there", now), 0).get();
		// Both buttons and both menu items must produce the same send; each check consumes its own
		// started intent.
		assertSends(viewer, () -> viewer.findViewById(R.id.send_mail_button).performClick());
		assertSends(viewer, () -> viewer.findViewById(R.id.share_button).performClick());
		assertSends(viewer, () -> selectMenu(viewer, Menu.FIRST + 2));
		assertSends(viewer, () -> selectMenu(viewer, Menu.FIRST + 3));
	}

	@Test
	public void searchFiltersBodiesIgnoringCaseAndOpensAResult() {
		// Two bodies hold milk in different cases, and the third does not.
		Uri milk = addNote("Shop", "Buy MILK today", now);
		addNote("Breakfast", "milk and honey", now - DAY);
		addNote("Bake", "bread", now - 2 * DAY);
		main.findViewById(R.id.search_text_button).performClick();
		SearchActivity search = follow(main, SearchActivity.class).get();
		EditText keyword = (EditText) search.findViewById(R.id.search_text);
		TableLayout results = (TableLayout) search.findViewById(R.id.search_result_list);

		// Filtering runs on each text change, with no button press. Children 0 and 2 are the two
		// matches and child 4 has no listener; a match's id is its note id.
		keyword.setText("Milk");
		assertEquals(milk.getLastPathSegment(), Integer.toString(results.getChildAt(0).getId()));
		assertTrue(results.getChildAt(2).hasOnClickListeners());
		assertFalse(results.getChildAt(4).hasOnClickListeners());

		keyword.setText("zebra");
		// With no match, child 0 is not clickable and a message appears at child 2.
		assertFalse(results.getChildAt(0).hasOnClickListeners());
		assertEquals("No matching memo", rowTitle(results.getChildAt(2)));

		// The lower-case keyword finds the same note at child 0.
		keyword.setText("milk");
		results.getChildAt(0).performClick();
		ViewActivity viewer = follow(search, ViewActivity.class).get();
		assertEquals("Buy MILK today", text(viewer, R.id.view_note));

		// Cancel finishes the search screen.
		search.findViewById(R.id.cancel_search_button).performClick();
		assertTrue(search.isFinishing());
	}

	/**
	 * Builds a text/plain SEND as another app would, checks that the manifest routes it to the
	 * editor, and starts the editor with it. EXTRA_TITLE is added only when a title is given.
	 */
	ActivityController<EditActivity> receive(String title, String subject, String text) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
		if (title != null) {
			send.putExtra(Intent.EXTRA_TITLE, title);
		}
		// Resolving first proves the manifest's filter accepts the share, not just that the class
		// can be built.
		assertEquals(EditActivity.class.getName(),
				main.getPackageManager().resolveActivity(send, 0).activityInfo.name);
		return Robolectric.buildActivity(EditActivity.class, send).setup();
	}

	@Test
	public void sharedTextBecomesANoteThatKeepsItsTitle() {
		ActivityController<EditActivity> editor = receive(null, "Shared subject", "shared body");
		assertEquals("shared body", text(editor.get(), R.id.edit_note));
		// Pausing and resuming before completing checks that the shared text survives a resume
		// before it is saved.
		editor.pause().resume();
		editor.get().findViewById(R.id.complete_button).performClick();
		close(editor);
		// The second share is closed without pressing complete, yet a note still appears, titled
		// from EXTRA_TITLE rather than the subject.
		close(receive("Title wins", "Shared subject", "second body"));

		List<View> rows = listRows();
		assertEquals(2, rows.size());
		// Title wins comes first because it was modified later.
		assertEquals("Title wins", rowTitle(rows.get(0)));
		assertEquals("Shared subject", rowTitle(rows.get(1)));
		String[] first = stored(ContentUris.withAppendedId(NotesColumns.CONTENT_URI, rows.get(1).getId()));
		assertEquals("shared body", first[1]);
	}

	@Test
	public void aBlankShareOpensAnEmptyNote() {
		// A blank subject and empty text still open the editor on an empty note, and a row already
		// exists before any save.
		ActivityController<EditActivity> editor = receive(null, " ", "");
		assertEquals("", text(editor.get(), R.id.edit_note));
		assertFalse(editor.get().isFinishing());
		assertEquals(1, listRows().size());
	}
}
