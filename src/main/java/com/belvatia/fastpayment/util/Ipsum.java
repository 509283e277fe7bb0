/*
 * Supplies bank choices for a spinner by joining three parallel arrays into maps keyed code, name
 * and jieshao.
 */
package com.belvatia.fastpayment.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipsum {

	public static String[] name = { "中国银行", "工商银行" };
	public static String[] code = { "0", "1" };
	public static String[] jieshao = { "中国银行介绍", "工商银行介绍" };
	
	public static Map<String, String> map_spiner;
	public static List<Map<String, String>> listData_spiner = null;


	/**
	 * Replaces the shared static list on every call, so the two built-in banks give two maps. code
	 * and jieshao need at least name.length elements.
	 */
	public static List<Map<String, String>> getSpinerData_Bank() {
		listData_spiner = new ArrayList<Map<String, String>>();
		for (int i = 0; i < name.length; i++) {

			map_spiner = new HashMap<String, String>();
			map_spiner.put("code",code[i] );
			map_spiner.put("name", name[i]);
			map_spiner.put("jieshao", jieshao[i]);
			listData_spiner.add(map_spiner);


		}

		return listData_spiner;

	}


	
	

}
