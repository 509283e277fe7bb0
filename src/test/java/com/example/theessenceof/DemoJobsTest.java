/*
 * Opens the library's demo screens, one per test, through Robolectric and checks what each shows
 * or does, with StubServer started before every test to answer network calls. Content that arrives
 * later is polled with Host.waitFor, which runs the main looper until a condition holds and fails
 * the test after 20 seconds.
 */
package com.example.theessenceof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvatia.mentionnow.Host;
import com.belvatia.mentionnow.R;
import com.example.theessenceof.style.Input_SpinnerWithText;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12 to J19: the library's demo screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DemoJobsTest {

	@Before
	public void server() {
		Host.startServer();
	}

	/**
	 * Runs the screen through setup, so its views exist and are showing, and returns it.
	 */
	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * True only when the view holds a BitmapDrawable exactly 64 pixels wide; no drawable, or any
	 * other drawable, counts as not yet fetched.
	 */
	static boolean showsFetchedImage(ImageView image) {
		Drawable shown = image.getDrawable();
		return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 64;
	}

	@Test
	public void j12InputForm() {
		MainActivity main = open(MainActivity.class);
		// The card control is a compound view, so its editable field and clear button are looked
		// up inside it.
		View card = main.findViewById(R.id.button_back);
		EditText cardField = (EditText) card.findViewById(R.id._textView);
		View clear = card.findViewById(R.id.current_action);
		cardField.requestFocus();
		// Ten digits come back grouped by fours. The clear button appears once there is text, and
		// clicking it empties the field and hides the button again.
		cardField.setText("6222021234");
		assertEquals("6222 0212 34", cardField.getText().toString());
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", cardField.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());

		EditText id = (EditText) main.findViewById(R.id.textview_title).findViewById(R.id._textView);
		id.requestFocus();
		id.setText("110105194912310021");
		// The ID field is validated when it loses focus, so focus moves to the card field before
		// each check. The error is reset to null first, so the second check passes only if the
		// corrected number is accepted.
		cardField.requestFocus();
		assertEquals("身份证号码输入格式错误！", id.getError().toString());
		id.setError(null);
		id.requestFocus();
		id.setText("11010519491231002X");
		cardField.requestFocus();
		assertNull(id.getError());

		Input_SpinnerWithText sex = (Input_SpinnerWithText) main.findViewById(R.id.button_function);
		// The sex spinner is filled with two entries and reports the first one's code before any
		// selection.
		assertEquals(2, sex._spinner.getCount());
		assertEquals("男", sex.getSelectedCode("sex"));
	}

	@Test
	public void j13NumberField() {
		EditText card = (EditText) open(CeShiActivity.class).findViewById(R.id.button_back).findViewById(R.id._textView);
		assertEquals(InputType.TYPE_CLASS_NUMBER, card.getInputType());
		assertTrue(card.getKeyListener() instanceof DigitsKeyListener);
		// Thirty digits typed in leave only 23 characters in the field.
		card.setText("123456789012345678901234567890");
		assertEquals(23, card.getText().length());
	}

	@Test
	public void j14RemoteImageAfterTheWait() {
		main screen = open(main.class);
		// Clicking the image starts the remote fetch; the test passes once the fetched bitmap is
		// showing.
		screen.img.performClick();
		Host.waitFor(() -> showsFetchedImage(screen.img));
	}

	@Test
	public void j15TabPage() {
		FragmentActivity index = open(IndexActivity.class);
		TabHost tabs = (TabHost) index.findViewById(android.R.id.tabhost);
		String[] labels = { "首页", "最新动态", "物业服务", "联系我们" };
		int[] icons = { R.drawable.btnok_press, R.drawable.button_ok, R.drawable.cp_checkbox_sel, R.drawable.cp_ckecked };
		for (int i = 0; i < 4; i++) {
			// Each tab is found by its label used as tag, and its indicator must show that label
			// and the icon made from the expected drawable, in tab order.
			View tab = shadowOf(shadowOf(tabs).getSpecByTag(labels[i])).getIndicatorAsView();
			assertEquals(labels[i], ((TextView) tab.findViewById(R.id.linear_merchant_no)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) tab.findViewById(R.id.tv_merchantname)).getDrawable()).getCreatedFromResId());
		}
		// The first fragment is attached on the main looper, so the test waits for it before
		// keeping a reference.
		Host.waitFor(() -> index.getSupportFragmentManager().findFragmentById(R.id.btn_sms) != null);
		Fragment first = index.getSupportFragmentManager().findFragmentById(R.id.btn_sms);
		// Switching to the third tab must put a new RealtyServiceFragment instance into the same
		// container.
		tabs.setCurrentTab(2);
		Host.waitFor(() -> index.getSupportFragmentManager().findFragmentById(R.id.btn_sms) != first);
		Fragment shown = index.getSupportFragmentManager().findFragmentById(R.id.btn_sms);
		assertTrue(shown instanceof RealtyServiceFragment);
		assertNotSame(first, shown);
	}

	@Test
	public void j16UpdateDialogDownloadsAndInstalls() {
		UpdateActivity update = open(UpdateActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.linear_order).performClick();
		// Clicking the dialog's button must end in a started install intent with the APK MIME type
		// and a non-empty file on disk.
		Host.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/uns/app.apk"));
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void j17ShopLogin() {
		DialogActivity dialog = open(DialogActivity.class);
		dialog.findViewById(R.id.tv).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// login returns fields separated by '#', with the result code first; an empty first
		// argument gives a different code.
		assertEquals("0000", DialogActivity.login("11", "22").split("#")[0]);
		assertEquals("0001", DialogActivity.login("", "22").split("#")[0]);
	}

	@Test
	public void j18RichTextWithNetworkImages() {
		TextView text = (TextView) open(HtmlActivity.class).findViewById(R.id.fullscreen_loading_style);
		// The text fills in after the screen's background load, so the test waits for its opening
		// words before reading the spans.
		Host.waitFor(() -> text.getText().toString().startsWith("测试图片信息"));
		ImageSpan[] images = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ImageSpan.class);
		assertEquals(2, images.length);
		assertEquals(10, images[0].getDrawable().getBounds().width());
		assertTrue(images[0].getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void j19AdCarousel() {
		ImageActivity ads = open(ImageActivity.class);
		// A dialog is up as soon as the screen opens, before the pager has an adapter.
		assertNotNull(ShadowDialog.getLatestDialog());
		ViewPager pager = (ViewPager) ads.findViewById(R.id.tv_p1);
		Host.waitFor(() -> pager.getAdapter() != null);
		TextView title = (TextView) ads.findViewById(R.id.tv_mobile);
		ViewGroup dots = (ViewGroup) ads.findViewById(R.id.edit_sms);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals("新品上市", title.getText().toString());
		// Nothing here moves the pager, so reaching page 1 shows that it advances by itself; the
		// title and the highlighted dot follow the current page.
		Host.waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals("限时折扣", title.getText().toString());
		ImageView on = (ImageView) dots.getChildAt(1), off = (ImageView) dots.getChildAt(0);
		assertEquals(R.drawable.help_pass, shadowOf(on.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.enabled_button, shadowOf(off.getDrawable()).getCreatedFromResId());
		Host.waitFor(() -> showsFetchedImage((ImageView) pager.getChildAt(0)));
	}
}
