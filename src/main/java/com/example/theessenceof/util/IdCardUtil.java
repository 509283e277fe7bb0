/*
 * Checks identity card numbers. A 15-digit number needs only a real birth date not in the future;
 * an 18-digit number also needs its last character to match the weighted checksum.
 */
package com.example.theessenceof.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验
 */
public class IdCardUtil {
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODE = "10X98765432";

	/**
	 * 18位(17位数字加ISO 7064 mod 11-2校验码, 可为X)或旧的15位数字, 出生日期须真实
	 */
	public static boolean isValidIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.matches("\\d{15}")) {
			// The 15-digit form holds a six-digit date from index 6, so "19" is put in front to
			// make yyyyMMdd.
			return isBirthday("19" + idcard.substring(6, 12));
		}
		if (!idcard.matches("\\d{17}[\\dXx]") || !isBirthday(idcard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHT[i];
		}
		// sum % 11 indexes CHECK_CODE; remainder 2 gives 'X', and the last character is
		// upper-cased so 'x' also matches.
		return CHECK_CODE.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}

	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			return !format.parse(yyyyMMdd).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
