/*
 * Rules behind the screens: how a default or manual title is chosen on save, how relative dates
 * and day starts are counted, how stored setting strings are parsed, and how the vertical seek bar
 * turns a touch height into progress.
 */
package com.teldedex.android.memopad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.teldedex.android.util.AppUtils;
import com.teldedex.android.util.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class RulesTest extends AppTest {

	/** Writes a new note in the editor as the list's New button starts it, and gives its title. */
	String titleFor(String text) {
		ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class,
				new Intent(Intent.ACTION_INSERT, NotesColumns.CONTENT_URI)).setup();
		((EditText) editor.get().findViewById(R.id.edit_note)).setText(text);
		editor.get().findViewById(R.id.complete_button).performClick();
		// The editor returns the saved note's URI as the action of its result intent, which is
		// parsed back here.
		Uri note = Uri.parse(shadowOf(editor.get()).getResultIntent().getAction());
		close(editor);
		return stored(note)[0];
	}

	@Test
	public void defaultTitleIsTheFirstLineCutAtTheLastSpaceWithinThirtyCharacters() {
		// The first 30 characters end with end; cutting them at their last space, just after week,
		// leaves 26 characters.
		assertEquals("Shopping list for the week", titleFor("Shopping list for the week end party"));
		// With no space in the first 30 characters, the line is cut at exactly 30.
		assertEquals("Supercalifragilisticexpialidoc", titleFor("Supercalifragilisticexpialidocious!"));
		// A leading space is kept, and a line shorter than 30 is taken whole.
		assertEquals(" leading", titleFor(" leading"));
		assertEquals("Line one", titleFor("Line one\nLine two"));
		// Both \n and \r\n end the first line, and no trailing \r is kept.
		assertEquals("Windows", titleFor("Windows\r\nline two"));
	}

	@Test
	public void manualTitleKeepsTheStoredTitleWithoutAnAnswerAndCancelKeepsTheEditorOpen() {
		TextWriterProvider.insertSetting(resolver, "titleSave", "Manual");
		Uri note = addNote("Kept title", "first words", now);
		ActivityController<EditActivity> editor = edit(note);
		((EditText) editor.get().findViewById(R.id.edit_note)).setText("other words");
		editor.get().findViewById(R.id.complete_button).performClick();
		// No closes the prompt without finishing the editor; going back then saves the new text
		// under the old title.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(editor.get().isFinishing());
		editor.get().findViewById(R.id.edit_back_button).performClick();
		close(editor);
		// Only title and text are compared, so the modified time is free to change.
		assertArrayEquals(new String[] {"Kept title", "other words"}, java.util.Arrays.copyOf(stored(note), 2));
	}

	@Test
	public void relativeDatesCountWholeDays() {
		// A null time formats as an empty string.
		assertEquals("", DateUtils.formatRelativeDate(main, null));
		assertEquals("Today", DateUtils.formatRelativeDate(main, now));
		assertEquals("Yesterday", DateUtils.formatRelativeDate(main, now - DAY));
		// Up to 7 days back gives a count, while 8 days gives the locale's medium date.
		assertEquals("7 days ago", DateUtils.formatRelativeDate(main, now - 7 * DAY));
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new java.util.Date(now - 8 * DAY)),
				DateUtils.formatRelativeDate(main, now - 8 * DAY));
		// A future time gets no special case and yields a negative count.
		assertEquals("-2 days ago", DateUtils.formatRelativeDate(main, now + 2 * DAY));
		// clear empties the fields but keeps the time zone; setting hour 15 on that day must still
		// give back its local midnight.
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(2026, Calendar.DECEMBER, 16);
		long midnight = day.getTimeInMillis();
		day.set(Calendar.HOUR_OF_DAY, 15);
		assertEquals(Long.valueOf(midnight), DateUtils.startOfDay(day.getTimeInMillis()));
	}

	@Test
	public void storedSettingValuesParseOrGiveNull() {
		// A hex color with or without # parses to an ARGB int, with an alpha byte of FF added in
		// front.
		assertEquals(Integer.valueOf(0xFFFED7FE), AppUtils.parseColor("#FED7FE", "backgroundColor", null));
		assertEquals(Integer.valueOf(0xFF10A3AF), AppUtils.parseColor("10A3AF", "backgroundColor", null));
		// Unparsable or null strings give null rather than throwing, for colors, booleans and
		// floats alike.
		assertNull(AppUtils.parseColor("pink", "backgroundColor", null));
		assertNull(AppUtils.parseColor(null, "backgroundColor", null));
		// YES matches regardless of case.
		assertTrue(AppUtils.parseBoolean("YES", "drawLine", null));
		assertFalse(AppUtils.parseBoolean("no", "drawLine", null));
		assertNull(AppUtils.parseBoolean(null, "drawLine", null));
		assertNull(AppUtils.parseFloat("big", "fontSize", null));
		assertNull(AppUtils.parseFloat(null, "fontSize", null));
	}

	static MotionEvent touch(int action, float y) {
		long t = SystemClock.uptimeMillis();
		// x is fixed at 10, and only y is varied between events.
		return MotionEvent.obtain(t, t, action, 10, y, 0);
	}

	@Test
	public void verticalSeekBarTakesProgressFromTheTouchHeight() {
		VerticalSeekBar bar = new VerticalSeekBar(main);
		bar.setMax(100);
		// The bar is laid out 200 pixels high, so a touch height maps to a known share of the
		// range.
		bar.layout(0, 0, 40, 200);
		final List<String> heard = new ArrayList<String>();
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar s) { heard.add("start"); }
			public void onStopTrackingTouch(SeekBar s) { heard.add("stop"); }
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
				heard.add(progress + " " + fromUser);
			}
		});
		assertTrue(bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50)));
		assertTrue(bar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50)));
		assertTrue(bar.onTouchEvent(touch(MotionEvent.ACTION_UP, 50)));
		// Touching at y 50, a quarter of the way down the 200-pixel bar, gives 75 of 100, so
		// progress grows upward from the bottom.
		assertEquals(75, bar.getProgress());
		// There is one progress report only, because the touch never changes height, and start and
		// stop bracket it.
		assertEquals(java.util.Arrays.asList("start", "75 true", "stop"), heard);

		// A disabled bar refuses the touch and reports nothing, so the progress stays at 75.
		bar.setEnabled(false);
		assertFalse(bar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150)));
		assertEquals(75, bar.getProgress());
		assertEquals(3, heard.size());
	}
}
