/*
 * Plain holder for the result of a card routing check: a result code and message, the fastpayflag,
 * auth and account strings, and a list of rows kept as field-name maps. Nothing is checked here;
 * each getter returns null until its setter has been called, and the list is kept by reference.
 */
package com.belvatia.fastpayment.bean;

import java.util.List;
import java.util.Map;

/**
 * 路由校验的结果
 */
public class BankCardInfo {
	private String code;
	private String message;
	private String fastpayflag;
	private String auth;
	private String account;
	private List<Map<String, Object>> list;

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

	public String getFastpayflag() {
		return fastpayflag;
	}

	public void setFastpayflag(String fastpayflag) {
		this.fastpayflag = fastpayflag;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
}
