/*
 * Shared by the formwork activity tests to run the app through its own screens. The constructor
 * starts a PortalServer on a free port and writes its base URL to sh_debug.txt on mounted external
 * storage, where the app reads its portal setting. The polling helpers idle the main looper in 100
 * ms steps, sleeping 20 ms between them so background requests can finish, until the app starts an
 * activity or shows the wanted dialog. launch builds the activity an intent names, and screenText
 * dumps what is visible for assertions. stop must be called to shut the server down.
 */
package com.ralvavio.formwork.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would: the portal stand-in on 127.0.0.1, the app's own setting
 * (sh_debug.txt) pointing at it, and the activities the app starts brought up in turn.
 */
public class AppRun {
	public final PortalServer portal;

	public AppRun() throws Exception {
		portal = PortalServer.start(0, new File("stubs/portal/data.json"));
		// The file write below needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "sh_debug.txt"));
		// Written as UTF-8 with no line ending.
		out.write((portal.baseUrl() + "#jxtv-0-0").getBytes("UTF-8"));
		out.close();
	}

	/** Lets the main looper and the background requests run until the app starts an activity. */
	public Intent nextStarted(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			// getNextStartedActivity takes the intent off the queue, so each started activity is
			// returned only once.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Lets the app run until it shows a dialog, then presses the dialog's button with that id. */
	public void pressDialogButton(int id, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only a dialog still showing and holding a view with this id counts, so an earlier
			// dismissed dialog is passed over.
			if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
				dialog.findViewById(id).performClick();
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog with that button was shown");
	}

	/** Brings up the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Intent intent) throws Exception {
		// The intent must name an explicit component; getComponent is null otherwise and this
		// throws.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts a person sees on the activity's screen, in layout order, one a line. */
	public static String screenText(Activity activity) {
		StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		appendTexts(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void appendTexts(View view, StringBuilder text) {
		// A view that is not shown skips its whole subtree.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out, so blank labels add no lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				appendTexts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	public void stop() {
		portal.stop();
	}
}
