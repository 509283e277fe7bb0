/*
 * Plain holder for a server reply: a result code, a message, and two lists of rows, one for banks
 * and one for provinces, each row a map from field name to value. The setters keep the given list
 * references, so the caller and this object share them.
 */
package com.belvatia.fastpayment.activity;

import java.util.List;
import java.util.Map;

/**
 * 银行和省市列表
 */
public class ProvInfo {
	private String code;
	private String message;
	private List<Map<String, Object>> bankList;
	private List<Map<String, Object>> provList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Map<String, Object>> getBankList() {
		return bankList;
	}

	public void setBankList(List<Map<String, Object>> bankList) {
		this.bankList = bankList;
	}

	public List<Map<String, Object>> getProvList() {
		return provList;
	}

	public void setProvList(List<Map<String, Object>> provList) {
		this.provList = provList;
	}
}
