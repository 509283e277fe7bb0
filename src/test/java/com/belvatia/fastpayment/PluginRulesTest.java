/*
 * Robolectric tests for the rules the plug-in rests on: reading merchant parameters, masking card
 * numbers, and how FastPayParser turns server refusals and broken connections into result codes
 * and messages. Several tests repoint Consts.HOST_URL; the @After method puts back the value
 * captured when the test instance was built, so later tests see the original host.
 */
package com.belvatia.fastpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvatia.fastpayment.parser.FastPayParser;
import com.belvatia.fastpayment.util.Consts;
import com.belvatia.fastpayment.util.ProdouceConstant;
import com.belvatia.fastpayment.util.Utils;
import com.belvatia.mentionnow.Host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules and error paths that the plug-in's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {
	/**
	 * Captured at construction, before the test body changes the host.
	 */
	final String host = Consts.HOST_URL;

	@After
	public void restore() {
		Consts.HOST_URL = host;
	}

	/**
	 * Minimal request map with merchant, user and mac; one test removes the mac to reach the
	 * missing-mac refusal.
	 */
	static Map<String, String> order(String merchantId, String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("merchantId", merchantId);
		map.put("userId", userId);
		map.put("mac", "ab");
		return map;
	}

	@Test
	public void merchantParamsAreReadOrRefused() {
		assertTrue(Utils.getResultMap(null).isEmpty());
		Map<String, String> map = Utils.getResultMap("merchantId=M1&mac=a=b&amount=");
		assertEquals("a=b", map.get("mac"));
		assertEquals("", map.get("amount"));

		ProdouceConstant merchant = ProdouceConstant.getInstance();
		// A string without userId is refused even though merchantId is present.
		assertFalse(merchant.initProdouct("merchantId=M1&amount=10.00", null));
		assertTrue(merchant.initProdouct("merchantId=M2&userId=U2&orderId=O2&amount=3.50&responseMode=1", null));
		assertEquals("M2", merchant.getMerchantId());
		assertEquals("3.50", merchant.getAmount());
		// merchantUrl was absent from the accepted string, so it reads null.
		assertNull(merchant.getMerchantUrl());
	}

	@Test
	public void accountNumbersAreMasked() {
		assertEquals("6222 **** **** 0123", Utils.getAcctNum("6222021234567890123"));
		// Eight characters or fewer come back unmasked.
		assertEquals("12345678", Utils.getAcctNum("12345678"));
	}

	@Test
	public void merchantUrlErrorsBecomeMessages() {
		Host.startServer();
		assertEquals("商户不存在", FastPayParser.getUrl(order("M9", "U1")).get("resultMsg"));
		Map<String, String> noMac = order("M1", "U1");
		noMac.remove("mac");
		assertEquals("mac不能为空", FastPayParser.getUrl(noMac).get("resultMsg"));
		// With a host that cannot be reached, getUrl reports the communication-error message in
		// resultMsg.
		Consts.HOST_URL = "http://127.0.0.1:1/";
		assertEquals("通讯异常,请确认是否连接网络", FastPayParser.getUrl(order("M1", "U1")).get("resultMsg"));
		// Two other hosts lead to the bad-data and busy messages; in each case the test expects a
		// message in resultMsg rather than an exception.
		Consts.HOST_URL = "http://203.0.113.1/belvatia/update.apk?";
		assertEquals("服务器返回数据异常", FastPayParser.getUrl(order("M1", "U1")).get("resultMsg"));
		Consts.HOST_URL = "http://203.0.113.1/belvatia/none.txt?";
		assertEquals("系统繁忙!", FastPayParser.getUrl(order("M1", "U1")).get("resultMsg"));
	}

	@Test
	public void cardListsCarryTheirCodes() {
		Host.startServer();
		assertEquals("0000", FastPayParser.getUrl(order("M1", "U1")).get("resultCode"));
		// A user with no card gets a first row coded 8888 with id -1, not an empty list.
		List<Map<String, Object>> cards = new FastPayParser().mentionNowSign(order("M1", "U2"));
		assertEquals("8888", cards.get(0).get("resultCode"));
		assertEquals("-1", cards.get(0).get("id"));
		// An unknown user gets a first row with code 0102 and its message.
		cards = new FastPayParser().mentionNowSign(order("M1", "U9"));
		assertEquals("0102", cards.get(0).get("resultCode"));
		assertEquals("用户不存在", cards.get(0).get("resultMessage"));
		assertEquals("accountId不能为空", FastPayParser.getSavebank(order("M1", "U1")).get(0).get("resultMessage"));
		Consts.HOST_URL = "http://127.0.0.1:1/";
		// getCityList reports code 9999 when the host cannot be reached, even with empty
		// parameters.
		assertEquals("9999", FastPayParser.getCityList(new HashMap<String, String>()).getCode());
	}

	@Test
	public void withdrawRefusalsAndMissingKeys() {
		Host.startServer();
		FastPayParser.getUrl(order("M1", "U1"));
		Map<String, String> draw = order("M1", "U1");
		draw.put("fastId", "1");
		draw.put("amount", "10.00");
		draw.put("veriCode", "000000");
		draw.put("payPass", "AA==");
		// With card id 1 the withdrawal is refused with code 0203 and the unknown-card message.
		Map<String, String> answer = FastPayParser.getTiXian(draw, "p2p/appDrawToBank.action");
		assertEquals("0203", answer.get("resultCode"));
		assertEquals("银行卡不存在", answer.get("resultMsg"));
		// Sending the same order to another path gives the bad-data message.
		assertEquals("服务器返回数据异常", FastPayParser.getTiXian(draw, "data/x.apk").get("resultMsg"));
	}
}
