/*
 * Checks the licence prompt shown on first launch, using a fresh MainActivity each time. Accepting
 * keeps the app open and is remembered, so a later launch shows no new prompt. Refusing or backing
 * out closes the app, and the next launch asks again.
 */
package com.teldedex.android.memopad;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void acceptingTheEulaShowsTheListAndIsRemembered() {
		MainActivity main = launch();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(eula.isShowing());
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before the dialog and activity state are checked.
		AppTest.idle();
		assertFalse(eula.isShowing());
		assertFalse(main.isFinishing());
		assertEquals("Memo List", ((TextView) main.findViewById(R.id.header_title)).getText().toString());

		launch();
		// The latest dialog is still the first one, so the second launch showed no new prompt.
		assertSame(eula, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void refusingOrBackingOutOfTheEulaClosesTheApp() {
		MainActivity refused = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTest.idle();
		assertTrue(refused.isFinishing());

		MainActivity backedOut = launch();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		AppTest.idle();
		assertTrue(backedOut.isFinishing());
		// Neither answer is recorded: the next launch asks again.
		launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
