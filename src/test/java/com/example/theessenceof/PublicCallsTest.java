/*
 * Calls the parsers, the RSA helper and the reusable controls directly, as outside code would,
 * with StubServer answering on the configured host. Consts.HOST_URL is static and some tests point
 * it elsewhere, so each test instance saves it and puts it back afterwards. The last test runs two
 * wait dialogs at once to check that their completions stay apart.
 */
package com.example.theessenceof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatia.fastpayment.bean.BankCardInfo;
import com.belvatia.fastpayment.parser.FastPayParser;
import com.belvatia.fastpayment.parser.JsonParser;
import com.belvatia.fastpayment.style.CustomSpinner;
import com.belvatia.fastpayment.style.Input_SpinnerWithText;
import com.belvatia.fastpayment.util.Consts;
import com.belvatia.fastpayment.util.Ipsum;
import com.belvatia.fastpayment.util.RSA;
import com.belvatia.mentionnow.Host;
import com.belvatia.mentionnow.R;
import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.style.Input_DateWithText;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** J20 to J23: the calls and controls that the code offers other callers and layouts. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
	/**
	 * JUnit makes a new instance for every test, so this holds the value from before the current
	 * test changed anything.
	 */
	final String host = Consts.HOST_URL;

	@Before
	public void server() {
		Host.startServer();
	}

	@After
	public void restore() {
		Consts.HOST_URL = host;
	}

	/**
	 * Builds a map from alternating keys and values: params("a", "1", "b", "2") gives {a=1, b=2}.
	 * A repeated key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static Map<String, String> params(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void j20BankListSmsAndRegisterSign() {
		List<Map<String, String>> banks = JsonParser.getBank();
		assertEquals(2, banks.size());
		assertEquals("工商银行", banks.get(1).get("bankName"));

		// The SMS request succeeds with or without card and ID numbers, while a three-digit mobile
		// gets a format error in resultMsg.
		assertEquals("0000", JsonParser.getSms("13900000001", "Zhao", "6222021234567890", "11010519491231002X", "M1").get("resultCode"));
		assertEquals("0000", JsonParser.getSms("13900000001", "Zhao San", "", "", "M1").get("resultCode"));
		assertEquals("手机号码格式错误", JsonParser.getSms("139", "Zhao", "", "", "M1").get("resultMsg"));

		// Called only for its effect; the result is dropped.
		new FastPayParser().validateMac(params("merchantId", "M1", "userId", "U2"));
		assertEquals("短信验证码错误", JsonParser.getRegisterSign(params("mobile", "13900000001", "veriCode", "x")).get("resultMsg"));
		// A fresh SMS puts this mobile's code into StubServer.SMS, and registering with that code
		// succeeds with a userId beginning with U.
		JsonParser.getSms("13900000001", "Zhao", "", "", "M1");
		Map<String, String> sign = JsonParser.getRegisterSign(params("mobile", "13900000001", "veriCode", StubServer.SMS.get("13900000001")));
		assertEquals("0000", sign.get("resultCode"));
		assertTrue(sign.get("userId").startsWith("U"));
	}

	@Test
	public void j20FailuresGiveTheirMessages() {
		// The first host cannot be reached, which gives the network message and a null bank list.
		// The next two connect but return unusable answers, each mapped to its own message.
		Consts.HOST_URL = "http://127.0.0.1:1/";
		assertEquals("通讯异常,请确认是否连接网络", JsonParser.getSms("13900000001", "", "", "", "").get("resultMsg"));
		assertNull(JsonParser.getBank());
		Consts.HOST_URL = "http://203.0.113.1/belvatia/ad.png?";
		assertEquals("服务器返回数据异常", JsonParser.getSms("13900000001", "", "", "", "").get("resultMsg"));
		Consts.HOST_URL = "http://203.0.113.1/belvatia/none.txt?";
		assertEquals("系统繁忙!", JsonParser.getSms("13900000001", "", "", "", "").get("resultMsg"));
	}

	@Test
	public void j21RouteCheckPayAndNotice() {
		FastPayParser parser = new FastPayParser();
		// Merchant M1 with user U1 gets flag 0 and two bound cards; PAY_URL is checked only after
		// this call.
		BankCardInfo route = parser.validateMac(params("merchantId", "M1", "userId", "U1"));
		assertEquals("0000", route.getCode());
		assertEquals("0", route.getFastpayflag());
		assertEquals(2, route.getList().size());
		assertEquals("6222021234567890123", route.getList().get(0).get("accountId"));
		assertTrue(Consts.PAY_URL.endsWith("/pay/"));
		// pay reports errors under resultMessage, a different key from the resultMsg used by
		// JsonParser.
		assertEquals("0000", parser.pay(params("userId", "U1", "orderId", "O1", "amount", "5.00")).get("resultCode"));
		assertEquals("orderId不能为空", parser.pay(params("userId", "U1", "amount", "5.00")).get("resultMessage"));

		// User U2 of the same merchant gets flag 1 and a different first bank; an unknown
		// merchant's error comes through getMessage.
		route = parser.validateMac(params("merchantId", "M1", "userId", "U2"));
		assertEquals("1", route.getFastpayflag());
		assertEquals("中国银行", route.getList().get(0).get("bankName"));
		assertEquals("商户不存在", parser.validateMac(params("merchantId", "M9", "userId", "U1")).getMessage());

		assertEquals("1", parser.sendNotice(params("mobile", "13800000001")).get("oldUserFlag"));
		assertEquals("手机号码格式错误", parser.sendNotice(params("mobile", "1")).get("resultMessage"));
	}

	@Test
	public void j22RsaRoundTrip() throws Exception {
		// Uses a fresh 1024-bit key pair on each run. Enc_RSA and Dec_RSA take the exponent and
		// modulus as decimal strings, and both ASCII and non-ASCII text must come back unchanged.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		BigInteger n = ((RSAPublicKey) keys.getPublic()).getModulus();
		String cipher = RSA.Enc_RSA("12345678pass", ((RSAPublicKey) keys.getPublic()).getPublicExponent().toString(), n.toString());
		String d = ((RSAPrivateKey) keys.getPrivate()).getPrivateExponent().toString();
		assertEquals("12345678pass", RSA.Dec_RSA(cipher, d, n.toString()));
		cipher = RSA.Enc_RSA("提现密码", ((RSAPublicKey) keys.getPublic()).getPublicExponent().toString(), n.toString());
		assertEquals("提现密码", RSA.Dec_RSA(cipher, d, n.toString()));
	}

	@Test
	public void j23ControlsForOtherLayouts() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// One attribute set supplies the android:text label for all three controls.
		AttributeSet label = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "日期：").build();

		Input_DateWithText date = new Input_DateWithText(screen, label);
		screen.setContentView(date);
		assertEquals("日期：", ((TextView) date.findViewById(R.id.fullscreen_loading_style)).getText().toString());
		date.setInputText("2024-01-01");
		View field = date.findViewById(R.id._textView);
		// Focus turns the field's background to the black color resource, and with text present
		// the clear button shows; clicking it empties the input.
		field.requestFocus();
		assertEquals(screen.getResources().getColor(R.color.black), ((ColorDrawable) field.getBackground()).getColor());
		assertEquals(View.VISIBLE, date.findViewById(R.id.current_action).getVisibility());
		date.findViewById(R.id.current_action).performClick();
		assertEquals("", date.getInputText());

		CustomSpinner banks = new CustomSpinner(screen, label);
		banks.bindDataToSpinner(banks, Ipsum.getSpinerData_Bank(), "name");
		assertEquals(2, banks.getmSpinner().getCount());
		banks.setSelection(1, false);
		assertEquals("1", banks.getSelectedCode("code"));

		Input_SpinnerWithText cards = new Input_SpinnerWithText(screen, label);
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("id", 7);
		cards.bindDataToSpinner(cards, List.of(row), "id");
		cards.getDataToSpinner(cards, "id");
		// The listener is called directly for position 0, so one of the bind or get calls above
		// must have set it, or this throws NullPointerException. The Integer 7 comes back as the
		// string "7".
		cards._spinner.getOnItemSelectedListener().onItemSelected(cards._spinner, null, 0, 0);
		assertEquals("7", cards.selectedValue);

		BelvaTiaWaitingDialog.showTost(screen, "已保存", Toast.LENGTH_SHORT);
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds a listener whose background work blocks until go is released and then returns result.
	 * Its completion appends the name followed by the state, such as "first1", to done.
	 */
	static BelvaTiaOnProcessListener wait(CountDownLatch go, List<String> done, String name, int result) {
		return new BelvaTiaOnProcessListener() {
			@Override
			public int doInBackground() {
				try {
					go.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return result;
			}

			@Override
			public void OnComplete(int state) {
				done.add(name + state);
			}
		};
	}

	@Test
	public void j23OverlappingWaitsKeepTheirOwnListenersAndDialogs() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CountDownLatch go = new CountDownLatch(1);
		// A thread-safe list, since the test polls it while the waits are still running.
		List<String> done = new CopyOnWriteArrayList<String>();
		BelvaTiaWaitingDialog.getDlg(screen, wait(go, done, "first", 1)).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
		Dialog first = ShadowDialog.getLatestDialog();
		BelvaTiaWaitingDialog.getDlg(screen, wait(new CountDownLatch(0), done, "second", 2)).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
		Dialog second = ShadowDialog.getLatestDialog();
		// The second wait's latch is already open, so it must finish while the first is still
		// blocked; only then is the first released.
		Host.waitFor(() -> done.contains("second2"));
		go.countDown();
		Host.waitFor(() -> done.size() == 2);
		// The order, with each name paired to its own result, shows that each dialog kept its own
		// listener, and both dialogs close once their work ends.
		assertEquals(List.of("second2", "first1"), done);
		assertFalse(first.isShowing());
		assertFalse(second.isShowing());
	}
}
