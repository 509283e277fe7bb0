/*
 * Drives the plug-in end to end as a merchant app would. Each test starts SplashActivity with a
 * "param" extra, follows the screens it opens through Host.next, clicks and types on their views,
 * and reads the "code|message" string returned in the "para" extra. The server is started before
 * each test, and Host.waitFor is given the condition to wait for before an assertion. The tests
 * cover refusals, the update screen, the withdrawal form with SMS code and password, cancelling,
 * and adding a card.
 */
package com.belvatia.fastpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatia.fastpayment.activity.MentionNowActivity;
import com.belvatia.fastpayment.activity.SaveBankCardActivity;
import com.belvatia.fastpayment.activity.SplashActivity;
import com.belvatia.fastpayment.style.Input_SpinnerWithText;
import com.belvatia.fastpayment.util.Consts;
import com.belvatia.fastpayment.util.ProdouceConstant;
import com.belvatia.fastpayment.version.PluginUpdateActivity;
import com.belvatia.mentionnow.Host;
import com.belvatia.mentionnow.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** J1 to J11: the plug-in as a merchant app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest {
	/**
	 * The order ends in "userId=" so each test appends its user: U1 has two cards, U2 none, U3 is
	 * used for adding cards and U9 is unknown, as the assertions below show.
	 */
	static final String ORDER = "merchantId=M1&orderId=O1&mac=ab&payType=1&userId=";

	@Before
	public void server() {
		Host.startServer();
	}

	static Activity splash(String param) {
		Intent intent = new Intent();
		// A null param starts the splash with no extra at all, which is how j1 reaches the
		// empty-request refusal.
		if (param != null) {
			intent.putExtra("param", param);
		}
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	static String para(Activity finished) {
		// Refusals also come back with RESULT_OK, so the code inside the returned text is what
		// tells them apart.
		Host.waitFor(finished::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
		return shadowOf(finished).getResultIntent().getStringExtra("para");
	}

	static Activity withdrawScreen(String param) {
		// A valid order must lead straight from the splash to MentionNowActivity.
		Activity now = Host.next(splash(param));
		assertTrue(now instanceof MentionNowActivity);
		return now;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String toastAfterClick(Activity screen, int id) {
		// The toast record is reset first so the wait sees only a toast raised by this click.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static Input_SpinnerWithText spinner(Activity screen, int id) {
		return (Input_SpinnerWithText) screen.findViewById(id);
	}

	static void select(Input_SpinnerWithText spinner, int position) {
		spinner._spinner.setSelection(position);
		Host.waitFor(() -> true);
	}

	@Test
	public void j1EmptyRequestIsRefused() {
		assertEquals("0103|请求参数为空", para(splash(null)));
	}

	@Test
	public void j2UnreadableRequestIsRefused() {
		// Without merchantId and userId the order cannot be read, and the splash ends with code
		// 0105.
		assertEquals("0105|意外导致应用退出,请重试", para(splash("payType=1&amount=10.00")));
	}

	/** A splash whose update check finds the given version, and the update screen that it opens. */
	static Activity[] splashAndUpdate(String version) {
		// The property is cleared in finally so later splashes do not see this version even if
		// starting one fails.
		System.setProperty("stub.version", version);
		try {
			Activity splash = splash(ORDER + "U1");
			return new Activity[] { splash, Host.next(splash) };
		} finally {
			System.clearProperty("stub.version");
		}
	}

	@Test
	public void j3NewerVersionOpensThePluginUpdate() {
		Activity update = splashAndUpdate("2.0")[1];
		assertTrue(update instanceof PluginUpdateActivity);
		// The update screen receives the apk address for the offered version and type "0" as
		// extras.
		assertTrue(update.getIntent().getStringExtra("url").endsWith("/versionupdate/mentionNow_2.0.apk"));
		assertEquals("0", update.getIntent().getStringExtra("type"));
		// A third version part alone is enough to count as newer.
		assertTrue(splashAndUpdate("1.0.1")[1] instanceof PluginUpdateActivity);
	}

	@Test
	public void j4PluginUpdateContinueInstallsAndCancelGoesOn() {
		Activity[] screens = splashAndUpdate("2.0");
		// Continue: the installer intent with the apk MIME type is started, its data points at a
		// written, non-empty file, and the screen ends with RESULT_OK.
		screens[1].findViewById(R.id.cont_btn).performClick();
		Host.waitFor(screens[1]::isFinishing);
		Intent install = shadowOf(screens[1]).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertEquals(Activity.RESULT_OK, shadowOf(screens[1]).getResultCode());
		// Once that result reaches the splash, the splash finishes.
		Host.back(screens[0], screens[1]);
		assertTrue(screens[0].isFinishing());

		screens = splashAndUpdate("2.0");
		// Cancel: result code 65553 with check_mac set; once that reaches the splash, the trade
		// goes on to the withdrawal screen.
		screens[1].findViewById(R.id.cancel_btn).performClick();
		Host.waitFor(screens[1]::isFinishing);
		assertEquals(65553, shadowOf(screens[1]).getResultCode());
		assertTrue(shadowOf(screens[1]).getResultIntent().getBooleanExtra("check_mac", false));
		Host.back(screens[0], screens[1]);
		assertTrue(Host.next(screens[0]) instanceof MentionNowActivity);
	}

	@Test
	public void j5WithdrawScreenShowsTheBoundCards() {
		Activity now = withdrawScreen(ORDER + "U1");
		Input_SpinnerWithText cards = spinner(now, R.id.bank);
		// U1's first card is selected, shown masked with its bank name, and the bank field is
		// read-only.
		assertEquals(2, cards._spinner.getCount());
		assertEquals("6222 **** **** 0123", text(now, R.id.card_num));
		assertEquals("中国银行上海分行", text(now, R.id.edit_opening_bank));
		assertFalse(now.findViewById(R.id.edit_opening_bank).isFocusable());
		assertEquals("13800000001", text(now, R.id.tv_mobile));
		// For the second card the bank field is empty and becomes editable.
		select(cards, 1);
		assertEquals("6212 **** **** 7890", text(now, R.id.card_num));
		assertEquals("", text(now, R.id.edit_opening_bank));
		assertTrue(now.findViewById(R.id.edit_opening_bank).isFocusable());
	}

	@Test
	public void j5RefusalAndUserWithoutCard() {
		// An unknown user and an unknown merchant are both refused from the splash with 0103 and a
		// matching message.
		assertEquals("0103|用户不存在", para(splash(ORDER + "U9")));
		assertEquals("0103|商户不存在", para(splash("merchantId=M9&mac=ab&payType=1&userId=U1")));
		Activity now = withdrawScreen(ORDER + "U2");
		// A user without cards still reaches the withdrawal screen, with placeholder texts in the
		// spinner and the card field.
		assertEquals("无绑定银行卡", spinner(now, R.id.bank).getSelectedCode("bankName"));
		assertEquals("无银行卡绑定信息", text(now, R.id.card_num));
	}

	@Test
	public void j6SmsCodeIsSentAndTheCountdownRuns() {
		Activity now = withdrawScreen(ORDER + "U1");
		assertEquals("提现金额不能为空！", toastAfterClick(now, R.id.btn_sms));
		type(now, R.id.edit_money, "10.00");
		assertEquals("短信发送成功", toastAfterClick(now, R.id.btn_sms));
		// StubServer.SMS now holds a code for the mobile number shown on the screen, and the
		// button stays disabled while its countdown text runs.
		assertTrue(StubServer.SMS.containsKey("13800000001"));
		assertFalse(now.findViewById(R.id.btn_sms).isEnabled());
		assertTrue(text(now, R.id.btn_sms).endsWith("秒后重新获取"));
		// With the card whose bank field is empty, that field must be filled before a code is
		// sent.
		select(spinner(now, R.id.bank), 1);
		assertEquals("开户支行不能为空！", toastAfterClick(now, R.id.btn_sms));
		assertEquals("请先添加提现银行卡！", toastAfterClick(withdrawScreen(ORDER + "U2"), R.id.btn_sms));
	}

	/**
	 * Fills the whole form: the amount comes from the order, the SMS code is read from
	 * StubServer.SMS, and the same password is typed twice.
	 */
	static Activity filledWithdraw(String password) {
		Activity now = withdrawScreen(ORDER + "U1&amount=10.00");
		toastAfterClick(now, R.id.btn_sms);
		type(now, R.id.edit_sms, StubServer.SMS.get("13800000001"));
		type(now, R.id.edit_password, password);
		type(now, R.id.edit_config_password, password);
		return now;
	}

	/**
	 * Submits, waits for the confirmation dialog and its confirm button, confirms, and returns the
	 * dialog text followed by the result string.
	 */
	static String answerOfDialog(Activity now) {
		now.findViewById(R.id.mention_btn).performClick();
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qued) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = ((TextView) dialog.findViewById(R.id.tv)).getText().toString();
		dialog.findViewById(R.id.qued).performClick();
		return shown + " " + para(now);
	}

	@Test
	public void j7WithdrawSucceedsWithTheEncryptedPassword() {
		Activity now = filledWithdraw("123456");
		assertEquals(View.VISIBLE, now.findViewById(R.id.rin2).getVisibility());
		// Success returns 0000 with an empty third part after the message.
		assertEquals("提现成功 0000|交易成功| ", answerOfDialog(now));
	}

	@Test
	public void j7EmptyFieldsAndRefusal() {
		Activity now = withdrawScreen(ORDER + "U1&amount=10.00");
		// Empty fields are checked in order, SMS code, password, then confirmation, and after them
		// that both passwords match.
		assertEquals("短信验证码不能为空！", toastAfterClick(now, R.id.mention_btn));
		type(now, R.id.edit_sms, "000000");
		assertEquals("支付密码不能为空！", toastAfterClick(now, R.id.mention_btn));
		type(now, R.id.edit_password, "123456");
		assertEquals("确认支付密码不能为空！", toastAfterClick(now, R.id.mention_btn));
		type(now, R.id.edit_config_password, "12345");
		assertEquals("两次密码输入不一致", toastAfterClick(now, R.id.mention_btn));

		// A wrong password passes the local checks and is refused with code 0002, shown in the
		// dialog and returned.
		assertEquals("支付密码错误 0002|支付密码错误", answerOfDialog(filledWithdraw("111111")));
	}

	@Test
	public void j8BackButtonAndBackKeyCancel() {
		Activity now = withdrawScreen(ORDER + "U1");
		// The back button and the back key both end the trade with 0103 and the cancel message.
		now.findViewById(R.id.button_back).performClick();
		assertEquals("0103|交易取消", para(now));
		now = withdrawScreen(ORDER + "U1");
		now.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("0103|交易取消", para(now));
	}

	static String newCardNumber() {
		// For a non-negative nanoTime the sum lies between 10^14 and 2*10^14 - 1, always 15
		// digits, so with "6222" the number has 19 digits and differs between runs.
		return "6222" + (System.nanoTime() % 100000000000000L + 100000000000000L);
	}

	@Test
	public void j9CardAddedFromTheWithdrawScreenIsListed() {
		Activity now = withdrawScreen(ORDER + "U3");
		// The count is taken first so the test does not depend on how many cards U3 has from
		// earlier runs.
		int before = spinner(now, R.id.bank)._spinner.getCount();
		now.findViewById(R.id.save_btn).performClick();
		Activity save = Host.next(now);
		Host.waitFor(() -> spinner(save, R.id.sp_bank)._spinner.getCount() > 0);
		type(save, R.id.edit_card_num, newCardNumber());
		type(save, R.id.edit_alias, "工商银行苏州分行");
		save.findViewById(R.id.save_btn).performClick();
		Host.waitFor(save::isFinishing);
		// After the save result is handed back, the withdrawal screen lists exactly one card more.
		Host.back(now, save);
		assertEquals(before + 1, spinner(now, R.id.bank)._spinner.getCount());
	}

	static Activity cardForm() {
		// No splash runs here, so the merchant parameters are put into the shared ProdouceConstant
		// before the card form starts; the wait lasts until the city list has loaded.
		ProdouceConstant.getInstance().initProdouct(ORDER + "U3", null);
		Activity save = Robolectric.buildActivity(SaveBankCardActivity.class).setup().get();
		Host.waitFor(() -> spinner(save, R.id.sp_city)._spinner.getCount() > 0);
		return save;
	}

	@Test
	public void j10CardFormLoadsBanksProvincesAndCities() {
		Activity save = cardForm();
		assertEquals("中国银行", spinner(save, R.id.sp_bank).getSelectedCode("bankName"));
		assertEquals(2, spinner(save, R.id.sp_bank)._spinner.getCount());
		assertEquals(2, spinner(save, R.id.sp_prov)._spinner.getCount());
		assertEquals("广州", spinner(save, R.id.sp_city).getSelectedCode("cityName"));
		// Choosing the second province replaces the cities with that province's two.
		select(spinner(save, R.id.sp_prov), 1);
		assertEquals("南京", spinner(save, R.id.sp_city).getSelectedCode("cityName"));
		assertEquals(2, spinner(save, R.id.sp_city)._spinner.getCount());
		type(save, R.id.edit_card_num, "6222021234");
		assertEquals("6222 0212 34", text(save, R.id.edit_card_num));
	}

	@Test
	public void j11SaveCardChecksAndSaves() {
		Activity save = cardForm();
		// Checks run in order: card number, then bank branch, then the refusal of a card already
		// bound.
		assertEquals("卡号不能为空不能为空!", toastAfterClick(save, R.id.save_btn));
		type(save, R.id.edit_card_num, "6212261111222233334");
		assertEquals("开户行信息不能为空！", toastAfterClick(save, R.id.save_btn));
		type(save, R.id.edit_alias, "工商银行南京分行");
		assertEquals("该银行卡已绑定", toastAfterClick(save, R.id.save_btn));
		String card = newCardNumber();
		type(save, R.id.edit_card_num, card);
		// A new number is saved, the form ends with RESULT_OK, and the number is the last
		// accountId in Consts.responseMap.
		save.findViewById(R.id.save_btn).performClick();
		Host.waitFor(save::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
		assertEquals(card, Consts.responseMap.get(Consts.responseMap.size() - 1).get("accountId"));
	}
}
