/*
 * Builds spinner rows for the sex choice: one map per entry of sex, under the key "sex", in array
 * order; changes to the public array show in later calls.
 */
package com.example.theessenceof.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipsum {

	public String[] sex = { "男", "女" };

	public List<Map<String, String>> getSpinerData_sex() {
		List<Map<String, String>> listData_spiner = new ArrayList<Map<String, String>>();
		for (int i = 0; i < sex.length; i++) {
			Map<String, String> map_spiner = new HashMap<String, String>();
			map_spiner.put("sex", sex[i]);
			listData_spiner.add(map_spiner);
		}
		return listData_spiner;
	}
}
