/*
 * Process-wide holder of the merchant's trade parameters. getInstance lazily builds the one
 * instance, initProdouct fills it from a "key=value&..." string through Utils.getResultMap, and
 * the getters read the fields afterwards. Other classes read the trade through this shared
 * instance.
 */
package com.belvatia.fastpayment.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * 商户调用时传入的交易参数
 */
public class ProdouceConstant {
	private static ProdouceConstant instance;
	private String amount, mac, userId, merchantId, merchantUrl, commodity, orderId, time, responseMode;

	public static synchronized ProdouceConstant getInstance() {
		if (instance == null) {
			instance = new ProdouceConstant();
		}
		return instance;
	}

	/**
	 * 读取"key=value&..."形式的商户参数
	 * @return 读不出商户号、用户号时为false
	 */
	public boolean initProdouct(String param, Context context) {
		Map<String, String> map = Utils.getResultMap(param);
		// Absent keys read as null, and TextUtils.isEmpty treats null as empty, so both keys must
		// be present and non-empty; a refused call returns before any field is assigned, so
		// earlier values stay.
		if (TextUtils.isEmpty(map.get("merchantId")) || TextUtils.isEmpty(map.get("userId"))) {
			return false;
		}
		// A key missing from the string sets its field to null, so a later call clears values left
		// by an earlier one; the tests show this with merchantUrl.
		amount = map.get("amount");
		mac = map.get("mac");
		userId = map.get("userId");
		merchantId = map.get("merchantId");
		merchantUrl = map.get("merchantUrl");
		commodity = map.get("commodity");
		orderId = map.get("orderId");
		time = map.get("time");
		responseMode = map.get("responseMode");
		return true;
	}

	public String getAmount() {
		return amount;
	}

	public String getMac() {
		return mac;
	}

	public String getUserId() {
		return userId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantUrl() {
		return merchantUrl;
	}

	public String getCommodity() {
		return commodity;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTime() {
		return time;
	}

	public String getResponseMode() {
		return responseMode;
	}
}
