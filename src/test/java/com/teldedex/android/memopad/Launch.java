/*
 * Boots the app in a simulated Android host and leaves a picture of its first screen behind. The
 * launcher activity is looked up through the package manager rather than named in code, so
 * changing the entry activity in the manifest needs no change here.
 */
package com.teldedex.android.memopad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command, not a test: Robolectric stands in for the Android host. It starts the
 * manifest's MAIN/LAUNCHER activity through its lifecycle, taps Accept on the EULA dialog, and
 * saves a picture of the window to target/screen.png. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// resolveActivity gives null, and this line throws, if the manifest declares no launcher
		// activity for the package.
		ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
		// Making the intent explicit hands the activity the same intent a launcher would deliver.
		launch.setClassName(info.packageName, info.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();

		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is tapped only when one is showing, so a start without the EULA still goes on
		// to the picture.
		if (eula != null && eula.isShowing()) {
			eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling lets the dialog close and the screen update before it is drawn.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}

		View window = activity.getWindow().getDecorView();
		// The size comes from the decor view's layout after setup; a zero width or height would
		// make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative, so the file lands under target in the directory the test runs
		// from.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + info.name + "; its screen is in target/screen.png");
	}
}
