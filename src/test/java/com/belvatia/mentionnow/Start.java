/*
 * Launches one screen of the app under Robolectric, SplashActivity unless the activity property
 * names another, with StubServer answering its requests. It then follows the chain of screens
 * started for a result through Host.next until none appears within five seconds. Finally it
 * prints, as indented text, the last screen reached, any dialog still showing, the latest toast
 * and the first screen's returned para extra.
 */
package com.belvatia.mentionnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvatia.fastpayment.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric, its host here, with the stand-ins of stubs/.
 *   mvn -q test -Dtest=Start -Dparam='merchantId=M1&userId=U1&...' [-Dactivity=com.example.theessenceof.MainActivity]
 * It opens the screen (SplashActivity unless -Dactivity names another) with the param, follows the
 * screens that the app opens, and prints what the last one shows and the answer para of the first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.startServer();
		Intent intent = new Intent();
		// An empty or missing param property leaves the intent without the extra rather than
		// adding an empty string.
		if (!System.getProperty("param", "").isEmpty()) {
			intent.putExtra("param", System.getProperty("param"));
		}
		Class<? extends Activity> screen = Class.forName(System.getProperty("activity", SplashActivity.class.getName())).asSubclass(Activity.class);
		Activity first = Robolectric.buildActivity(screen, intent).setup().get();
		Activity top = first;
		// Each screen found becomes the caller for the next lookup; Host.next returns null after
		// five seconds with no start, which ends the loop.
		for (Activity next = Host.next(top, 5000); next != null; next = Host.next(top, 5000)) {
			top = next;
		}
		System.out.println("== " + top.getClass().getName() + (top.isFinishing() ? " (closed)" : ""));
		print(top.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		// The para line appears only when the first screen has finished and has set a result
		// intent.
		if (first.isFinishing() && shadowOf(first).getResultIntent() != null) {
			System.out.println("== para: " + shadowOf(first).getResultIntent().getStringExtra("para"));
		}
	}

	/**
	 * Depth shows as one extra space per level, and an invisible view is skipped along with
	 * everything inside it. A text view prints its text, or its hint in parentheses when the text
	 * is empty. An adapter view prints one line per item, starred at the selected position, using
	 * the item view's text or else the item's own string. Any other group recurses into its
	 * children.
	 */
	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() != null ? "(" + text.getHint() + ")" : "";
			if (!shown.isEmpty()) {
				System.out.println(indent + shown);
			}
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View item = list.getAdapter().getView(i, null, list);
				System.out.println(indent + (i == list.getSelectedItemPosition() ? "* " : "- ")
						+ (item instanceof TextView ? ((TextView) item).getText() : list.getAdapter().getItem(i)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + " ");
			}
		}
	}
}
