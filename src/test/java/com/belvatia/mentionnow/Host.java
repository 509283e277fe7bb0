package com.belvatia.mentionnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app's screens as Android does here: the stand-in server as the proxy, the main looper
 * beside the wait dialogs' background work, and the screens that one screen starts for a result.
 */
public class Host {

	public static void startServer() {
		try {
			StubServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until done holds; false if it does not within millis. */
	public static boolean waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void waitFor(BooleanSupplier done) {
		if (!waitFor(done, 20000)) {
			throw new AssertionError("the app did not get there");
		}
	}

	/** Opens the screen that caller starts for a result within millis, or null. */
	public static Activity next(Activity caller, long millis) {
		if (!waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null, millis)) {
			return null;
		}
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Activity next(Activity caller) {
		Activity next = next(caller, 20000);
		if (next == null) {
			throw new AssertionError(caller.getLocalClassName() + " opened no screen");
		}
		return next;
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	public static void back(Activity caller, Activity finished) {
		ShadowActivity screen = shadowOf(finished);
		shadowOf(caller).receiveResult(finished.getIntent(), screen.getResultCode(), screen.getResultIntent());
	}
}
