/*
 * Small static helpers for the payment screens: logging under one tag, short toasts, parsing
 * merchant parameter strings, masking card numbers and making the random prefix for the payment
 * password.
 */
package com.belvatia.fastpayment.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belvatia.fastpayment.parser.FastPayParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public static void log(String msg) {
		Log.i("fastpayment", msg);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 把"merchantId=M1&userId=U1"形式的参数转为map, 参数为空时得到空map
	 */
	public static Map<String, String> getResultMap(String param) {
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(param)) {
			return map;
		}
		for (String pair : param.split("&")) {
			// The limit of 2 splits only at the first '=', so "mac=a=b" keeps "a=b" as the value
			// and "amount=" gives an empty string; a repeated key overwrites the earlier value.
			String[] kv = pair.split("=", 2);
			map.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		return map;
	}

	/**
	 * 银行卡号显示时只留前四位和后四位, 如"6222 **** **** 1234"
	 */
	public static String getAcctNum(String acctNum) {
		if (acctNum.length() <= 8) {
			return acctNum;
		}
		return acctNum.substring(0, 4) + " **** **** " + acctNum.substring(acctNum.length() - 4);
	}

	/**
	 * 加在支付密码前的随机数
	 */
	public static String getRadom() {
		// nextInt(90000000) gives 0 to 89999999, so the result is always eight digits, from
		// 10000000 to 99999999.
		return String.valueOf(10000000 + new Random().nextInt(90000000));
	}

	public static String jsonIsNull(JSONObject object, String key) throws JSONException {
		return FastPayParser.jsonIsNull(object, key);
	}
}
