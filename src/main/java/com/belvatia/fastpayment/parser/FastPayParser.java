/*
 * Wraps each server call behind the fast-payment and withdrawal screens. Every method builds a URL
 * from a base held in Consts, posts the given parameters through the shared HttpConnection,
 * decodes the UTF-8 reply as JSON and flattens it into a bean, a map or a list of maps. Network,
 * protocol and JSON failures are caught inside each method and returned as a message field rather
 * than thrown. Later calls depend on state left in Consts by earlier ones: validateMac stores the
 * pay base URL that pay uses, and getUrl stores the withdrawal base URL that mentionNowSign,
 * getTiXian and getSavebank build on.
 */
package com.belvatia.fastpayment.parser;

import android.text.TextUtils;

import com.example.theessenceof.http.HttpConnection;
import com.belvatia.fastpayment.activity.ProvInfo;
import com.belvatia.fastpayment.bean.BankCardInfo;
import com.belvatia.fastpayment.util.Consts;
import com.belvatia.fastpayment.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastPayParser {
	// 获取实时更新地址
	public byte[] update() {
		// Returns the raw reply bytes, or null when the request yields nothing or an HTTP or I/O
		// error is caught, so the caller must handle null itself; no JSON parsing happens here.
		byte[] str = null;
		try {
			str = HttpConnection.getHttpConnection().doHttpRequest(0,	Consts.UPDATE_SERVICE_URL, null);
			if(str!=null){
			 // Decoding is only for the log; the bytes are already assigned to str, so an encoding
			 // failure caught below still returns them.
			 Utils.log("VERSION XML==="+new String(str, "UTF-8"));
			}
		}  catch (HttpResponseException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
		
	}

	
	/**
	 * Fetches the user's card setup. The bean carries the server's resultCode unless an exception
	 * occurs before the JSON is parsed, and it carries a message on every failure path. The card
	 * list is attached only when the code is "0000".
	 */
	public BankCardInfo validateMac(Map<String, String> params) {
		String ur = Consts.HOST_URL + "page/fastpay/appRoute.action";
		Utils.log("@@@@@@@@@@@请求 ===" + ur + params);
		BankCardInfo validate = new BankCardInfo();
		List<Map<String, Object>> arr = new ArrayList<Map<String, Object>>();
		try {
			byte[] from = HttpConnection.getHttpConnection().doHttpRequest(
					1, ur, params);
			if (from != null) {
				String result = new String(from, "UTF-8");
				Utils.log("@@@@@@@@@@返回=====" + result);
				JSONObject object = new JSONObject(result);
				String sts = Utils.jsonIsNull(object, "resultCode");
				validate.setCode(sts);
				if (!TextUtils.isEmpty(sts) && sts.equals("0000")) {
					validate.setFastpayflag(Utils.jsonIsNull(object, "fastpayflag"));
					validate.setAuth(Utils.jsonIsNull(object, "auth"));
					validate.setAccount(Utils.jsonIsNull(object, "account"));
					// Stores the pay base URL globally, and pay builds its endpoint from it, so
					// pay depends on a prior successful call here.
					Consts.PAY_URL = Utils.jsonIsNull(object, "payUrl").trim();

					JSONArray datas = object.getJSONArray("data");
					if (datas.length() != 0) {
						for (int i = 0; i < datas.length(); i++) {
							JSONObject data = (JSONObject) datas.opt(i);
							// The flag is read from the bean on each pass but never changes inside
							// the loop, so all entries share one shape. Flag "0" gives bound cards
							// with account, mobile and bank-sequence fields; any other value gives
							// selectable banks with only description, name and id.
							if (!TextUtils.isEmpty(validate.getFastpayflag())
									&& validate.getFastpayflag()
											.equals("0")) {
								Map<String, Object> arrmap = new HashMap<String, Object>();

								arrmap.put("accountId",
										Utils.jsonIsNull(data, "accountId"));
								arrmap.put("accountName",
										Utils.jsonIsNull(data, "accountName"));
								arrmap.put("bankName",
										Utils.jsonIsNull(data, "bankName"));
								arrmap.put("mobile",
										Utils.jsonIsNull(data, "mobile"));
								arrmap.put("bankSeq",
										Utils.jsonIsNull(data, "bankSeq"));

								// 存储idCode数据
								arrmap.put("bankCheck",
										Utils.jsonIsNull(data, "idCode"));
								arr.add(arrmap);
							} else {
								Map<String, Object> arrmap = new HashMap<String, Object>();
								arrmap.put("bankDesc",
										Utils.jsonIsNull(data, "bankDesc"));
								arrmap.put("bankName",
										Utils.jsonIsNull(data, "bankName"));
								arrmap.put("id", Utils.jsonIsNull(data, "id"));
								arr.add(arrmap);
							}

						}
					}
					// An empty data array still yields an empty, non-null list here.
					validate.setList(arr);
				} else {
					validate.setMessage(Utils.jsonIsNull(object, "resultMessage"));
				}

			} else {
				validate.setMessage("系统繁忙!");
			}
		} catch (HttpResponseException e) {
			// The catch order matters. HttpResponseException is a subclass of
			// ClientProtocolException, which is an IOException, so the narrower types must come
			// first to get their own messages. The final Exception catch also absorbs runtime
			// errors such as a failed cast of an array item.
			validate.setMessage("系统繁忙!");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			validate.setMessage("数据提交格式异常");
			e.printStackTrace();
		} catch (IOException e) {
			validate.setMessage("通讯异常,请确认是否连接网络");
			e.printStackTrace();
		} catch (JSONException e) {
			validate.setMessage("服务器返回数据异常");
			e.printStackTrace();
		} catch (Exception e) {
			validate.setMessage("系统繁忙!");
			e.printStackTrace();
		}
		return validate;
	}

	/**
	 * 支付
	 * 
	 * @param params
	 * @return
	 */
	public Map<String, String> pay(Map<String, String> params) {
		// Every path puts exactly one key into this map: resultCode "0000" when the server's
		// rspCode is "0000", otherwise resultMessage holding the server text or a local error
		// message.
		Map<String, String> result = new HashMap<String, String>();
		// This base is whatever the last successful validateMac call stored in Consts.PAY_URL.
		String url = Consts.PAY_URL + "p2p/appOldFastpayAction.action";
		Utils.log(Consts.PAY_URL + "p2p/appOldFastpayAction.action" + "====pay request map======" + params);
		try {
			byte[] re = HttpConnection.getHttpConnection().doHttpRequest(1,
					url, params);
			if (re != null) {
				String resultto = new String(re, "utf-8");
				Utils.log("response data>>>>>>>" + resultto);

				JSONObject object = new JSONObject(resultto);
				// This reply uses rspCode and rspMsg, while the host endpoints use resultCode and
				// resultMessage; the map renames the field to resultCode so callers see one key
				// name.
				String sts = Utils.jsonIsNull(object, "rspCode");
				if (!TextUtils.isEmpty(sts) && "0000".equals(sts)) {
					result.put("resultCode", "0000");
				} else {
					result.put("resultMessage", Utils.jsonIsNull(object, "rspMsg"));
				}
			} else {
				result.put("resultMessage", "系统繁忙!");
			}
		} catch (HttpResponseException e) {
			result.put("resultMessage", "系统繁忙!");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result.put("resultMessage", "数据提交格式异常");
			e.printStackTrace();
		} catch (IOException e) {
			result.put("resultMessage", "通讯异常,请确认是否连接网络");
			e.printStackTrace();
		} catch (JSONException e) {
			result.put("resultMessage", "服务器返回数据异常");
			e.printStackTrace();
		} catch (Exception e) {
			result.put("resultMessage", "系统繁忙!");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取提现url
	 * 
	 * @param params
	 * @return
	 */
	public static Map<String, String> getUrl(Map<String, String> params) {
		// This method reads resultCode and resultMessage with getString, so a reply missing either
		// key throws JSONException and ends with only resultMsg set; callers must treat a missing
		// resultCode as failure. The message key here is resultMsg, not resultMessage.
		String ur = Consts.HOST_URL + "page/financial/getMerchantUrl.action";
		Utils.log("@@@@@@@@@@=====" + ur + params);
		Map<String, String> result = new HashMap<String, String>();
		try {
			byte[] re = HttpConnection.getHttpConnection().doHttpRequest(1,
					ur, params);
			if (re != null) {
				String resultto = new String(re, "UTF-8");
				Utils.log("@@@@@@@@@@获取提现url" + resultto);
				JSONObject object = new JSONObject(resultto);
				result.put("resultCode", object.getString("resultCode"));
				result.put("resultMsg", object.getString("resultMessage"));
				// Stores the withdrawal base URL used by mentionNowSign, getTiXian and
				// getSavebank. It is stored whatever resultCode says, as long as both earlier keys
				// were present.
				Consts.DRAWURL = Utils.jsonIsNull(object, "drawUrl").trim();

			} else {
				result.put("resultMsg", "系统繁忙!");
			}
		} catch (HttpResponseException e) {
			result.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result.put("resultMsg", "数据提交格式异常");
			e.printStackTrace();
		} catch (IOException e) {
			result.put("resultMsg", "通讯异常,请确认是否连接网络");
			e.printStackTrace();
		} catch (JSONException e) {
			result.put("resultMsg", "服务器返回数据异常");
			e.printStackTrace();
		} catch (Exception e) {
			result.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 快捷支付获取绑定银行卡
	 * 
	 * @param params
	 * @return
	 */
	public List<Map<String, Object>> mentionNowSign(Map<String, String> params) {
		// Always returns a non-empty list, so callers can check the first element's resultCode. On
		// success there is one map per card with resultCode "0000", or a single placeholder with
		// resultCode "8888" and id "-1" when fastList is empty. On failure there is a single map
		// with resultCode and resultMessage: local failures use "111", and a server failure copies
		// rspCode, which is an empty string when the field is absent.
		String ur = Consts.DRAWURL
				+ "p2p/appDrawMac.action";
		Utils.log("@@@@@@@@@@@@@@@@@@ ===" + ur + params);
		List<Map<String, Object>> arr = new ArrayList<Map<String, Object>>();
		Map<String, Object> arrmap = new HashMap<String, Object>();
		try {
			byte[] from = HttpConnection.getHttpConnection().doHttpRequest(1,
					ur, params);
			if (from != null) {
				String result = new String(from, "UTF-8");
				Utils.log("@@@@@@@@@@@@@@@@@@@@@=====" + result);
				JSONObject object = new JSONObject(result);
				String sts = Utils.jsonIsNull(object, "rspCode");
				System.out.println("code=" + sts);
				if (!TextUtils.isEmpty(sts) && "0000".equals(sts)) {
					// These three globals are overwritten only on success; after a failure they
					// keep their earlier values.
					Consts.fastPay = Utils.jsonIsNull(object, "fastPay");
					Consts.account = Utils.jsonIsNull(object, "account");
					Consts.mobile = Utils.jsonIsNull(object, "mobile");

					JSONArray datas = object.getJSONArray("fastList");
					if (datas.length() != 0) {
						for (int i = 0; i < datas.length(); i++) {
							JSONObject data = (JSONObject) datas.opt(i);
							// A fresh map is created for each card; reusing one would make every
							// list entry refer to the same map.
							arrmap = new HashMap<String, Object>();
							arrmap.put("bankName", Utils.jsonIsNull(data, "bankName"));
							arrmap.put("bankDesc", Utils.jsonIsNull(data, "bankDesc"));
							arrmap.put("id", Utils.jsonIsNull(data, "id"));
							arrmap.put("accountId",
									Utils.jsonIsNull(data, "accountId"));
							arrmap.put("accountName",
									Utils.jsonIsNull(data, "accountName"));
							arrmap.put("resultCode", "0000");
							arr.add(arrmap);
						}
					} else {
						arrmap = new HashMap<String, Object>();
						arrmap.put("bankName", "无绑定银行卡");
						arrmap.put("bankDesc", "无");
						arrmap.put("id", "-1");
						arrmap.put("accountId", "无银行卡绑定信息");
						arrmap.put("accountName", "无账户绑定信息");
						arrmap.put("resultCode", "8888");
						arr.add(arrmap);
					}
				} else {
					// arrmap here is still the empty map created before the request, so this error
					// entry has only these two keys.
					String msg = Utils.jsonIsNull(object, "rspMsg");
					arrmap.put("resultMessage", msg);
					arrmap.put("resultCode", sts);
					arr.add(arrmap);
				}
			} else {
				arrmap.put("resultMessage", "系统繁忙!");
				arrmap.put("resultCode", "111");
				arr.add(arrmap);
			}
		} catch (HttpResponseException e) {
			arrmap.put("resultMessage", "系统繁忙!");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			arrmap.put("resultMessage", "数据提交格式异常");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();
		} catch (IOException e) {
			arrmap.put("resultMessage", "通讯异常,请确认是否连接网络");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();
		} catch (JSONException e) {
			arrmap.put("resultMessage", "服务器返回数据异常");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();
		} catch (Exception e) {
			arrmap.put("resultMessage", "系统繁忙!");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();

		}
		return arr;

	}

	/**
	 * 获取提现银行卡
	 * 
	 * @param params
	 * @param html
	 * @return
	 */
	public static Map<String, String> getTiXian(Map<String, String> params, String html) {
		// html is a relative path appended to the withdrawal base from getUrl, so one method
		// serves several withdrawal endpoints. As in getUrl, rspCode and rspMsg are read with
		// getString, so a missing one throws JSONException and leaves only resultMsg.
		String ur = Consts.DRAWURL + html;
		Utils.log("@@@@@@@@@@@@@@==" + ur + params);
		Map<String, String> result = new HashMap<String, String>();
		try {
			byte[] re = HttpConnection.getHttpConnection().doHttpRequest(1,
					ur, params);
			if (re != null) {
				String resultto = new String(re, "UTF-8");
				Utils.log("@@@@@@@@@@@@@@==" + resultto);
				JSONObject object = new JSONObject(resultto);
				result.put("resultCode", object.getString("rspCode"));
				result.put("resultMsg", object.getString("rspMsg"));
			} else {
				result.put("resultMsg", "系统繁忙!");
			}
		} catch (HttpResponseException e) {
			result.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result.put("resultMsg", "数据提交格式异常");
			e.printStackTrace();
		} catch (IOException e) {
			result.put("resultMsg", "通讯异常,请确认是否连接网络");
			e.printStackTrace();
		} catch (JSONException e) {
			result.put("resultMsg", "服务器返回数据异常");
			e.printStackTrace();
		} catch (Exception e) {
			result.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 发送短信验证码
	 * 
	 * @param params
	 * @return
	 */
	public Map<String, String> sendNotice(Map<String, String> params) {
		// On success the map holds resultCode "0000" and oldUserFlag (an empty string when
		// absent); on every other path it holds only resultMessage.
		Map<String, String> result = new HashMap<String, String>();
		String url = Consts.HOST_URL + "page/fastpay/sendsms.action";
		try {
			Utils.log("send notice request params>>>>>"+params);
			byte[] re = HttpConnection.getHttpConnection().doHttpRequest(1,
					url, params);
			if (re != null) {
				String result_str = new String(re, "UTF-8");
				Utils.log("send notice==="+result_str);
				JSONObject object = new JSONObject(result_str);
				String code = Utils.jsonIsNull(object, "resultCode");
				if (!TextUtils.isEmpty(code) && "0000".equals(code)) {
					String oldUserFlag = Utils.jsonIsNull(object, "oldUserFlag");
					result.put("resultCode", "0000");
					result.put("oldUserFlag", oldUserFlag);
				} else {
					result.put("resultMessage", Utils.jsonIsNull(object, "resultMessage"));
				}
			} else {
				result.put("resultMessage", "系统繁忙!");
			}
		} catch (HttpResponseException e) {
			result.put("resultMessage", "系统繁忙!");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result.put("resultMessage", "数据提交格式异常");
			e.printStackTrace();
		} catch (IOException e) {
			result.put("resultMessage", "通讯异常,请确认是否连接网络");
			e.printStackTrace();
		} catch (JSONException e) {
			result.put("resultMessage", "服务器返回数据异常");
			e.printStackTrace();
		} catch (Exception e) {
			result.put("resultMessage", "系统繁忙!");
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * @Title: getCityList
	 * @Description: 查询三级地址
	 * @param params
	 * @return ProvInfo
	 */
	public static ProvInfo getCityList(Map<String, String> params) {
		// Returns a ProvInfo holding a bank list and a province list, where each province map
		// carries its cities as a nested list under "city". Every exception is caught by one broad
		// handler, which sets code "9999" and a busy message. The lists are attached only if
		// parsing gets past each array.
		String url = Consts.HOST_URL + "/page/financial/getCityList.action";
		Utils.log("@@@@@@@@@@@@@" + url);
		ProvInfo provInfo = new ProvInfo();
		List<Map<String, Object>> banklist = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> proList = new ArrayList<Map<String, Object>>();
		List<List<Map<String, Object>>> cityList = new ArrayList<List<Map<String, Object>>>();
		try {
			byte[] re = HttpConnection.getHttpConnection().doHttpRequest(1,
					url, params);

			if (re != null) {
				String result = new String(re, "UTF-8");
				Utils.log("@@@@@@@@@@@@@" + result);
				JSONObject object = new JSONObject(result);
				// The code is set before the arrays are read, so a later parse failure is
				// overwritten with "9999" in the catch block.
				provInfo.setCode("0000");
				JSONArray bankLists = object.getJSONArray("bankList");
				for (int i = 0; i < bankLists.length(); i++) {
					JSONObject bankList = (JSONObject) bankLists.opt(i);
					Map<String, Object> banklistmap = new HashMap<String, Object>();
					banklistmap.put("bankId", jsonIsNull(bankList, "bankId"));
					banklistmap.put("bankName",
							jsonIsNull(bankList, "bankName"));
					banklist.add(banklistmap);
				}
				provInfo.setBankList(banklist);
				JSONArray datas = object.getJSONArray("data");
				for (int j = 0; j < datas.length(); j++) {
					// 省/市
					JSONObject data = (JSONObject) datas.opt(j);
					Map<String, Object> proMap = new HashMap<String, Object>();
					// The province field is split on a literal pipe, which must be escaped because
					// a bare pipe is regex alternation; "p01|North" gives id "p01" and name
					// "North". A value without a pipe, including an empty one, makes proData[1]
					// out of range, and the broad catch turns that into code "9999".
					String[] proData = jsonIsNull(data, "province").split("\\|");
					proMap.put("province_id", proData[0]);
					proMap.put("province_name", proData[1]);
					// 区
					List<Map<String, Object>> areaList = new ArrayList<Map<String, Object>>();
					JSONArray areas = data.getJSONArray("cityList");
					for (int k = 0; k < areas.length(); k++) {
						JSONObject area = (JSONObject) areas.opt(k);
						Map<String, Object> areaMap = new HashMap<String, Object>();
						areaMap.put("cityId", jsonIsNull(area, "cityId"));
						areaMap.put("cityName", jsonIsNull(area, "cityName"));
						areaList.add(areaMap);
					}
					proMap.put("city", areaList);
					proList.add(proMap);
				}
				provInfo.setProvList(proList);
			} else {
				provInfo.setMessage("服务器返回数据异常！");
				provInfo.setCode("9999");
			}

		} catch (Exception e) {
			provInfo.setMessage("系统繁忙！");
			provInfo.setCode("9999");
		}
		return provInfo;
	}

	/**
	 * Returns an empty string instead of null when the object is null, the key is absent or its
	 * value is JSON null, so callers can compare without a null check. For {"a":null} key "a"
	 * gives "", and for {"a":5} it gives "5".
	 */
	public static String jsonIsNull(JSONObject object, String key)
			throws JSONException {
		String data = "";
		if (object != null && !object.isNull(key)) {
			data = object.getString(key);
		}
		return data;
	}

	/**
	 * Works like mentionNowSign but calls the add-bank-card endpoint under the withdrawal base. It
	 * reads resultCode and resultMessage and the bankList array, and it leaves Consts untouched.
	 * Its empty-list placeholder also carries a resultMessage and an empty bankDesc. The list is
	 * never empty, so the first element's resultCode tells success ("0000"), no cards ("8888"),
	 * local failure ("111") or the server's own code.
	 */
	public static  List<Map<String, Object>> getSavebank(Map<String, String> params) {
		String url = Consts.DRAWURL
				+ "p2p/appAddBankCardAction.action";
	
		Utils.log("@@@@@@@@@@@@@@@@@@===" + url + params);
		List<Map<String, Object>> arr = new ArrayList<Map<String, Object>>();
		Map<String, Object> arrmap = new HashMap<String, Object>();
		try {
			byte[] from = HttpConnection.getHttpConnection().doHttpRequest(1,
					url, params);
			if (from != null) {
				String result = new String(from, "UTF-8");
				Utils.log("@@@@@@@@@@@@@@@@@@@@@=====" + result);
				JSONObject object = new JSONObject(result);
				String sts = Utils.jsonIsNull(object, "resultCode");
				System.out.println("code=" + sts);
				if (!TextUtils.isEmpty(sts) && "0000".equals(sts)) {

					// A missing bankList key throws JSONException here even when the code is
					// "0000", and the catch below turns it into a single "111" entry.
					JSONArray datas = object.getJSONArray("bankList");
					if (datas.length() != 0) {
						for (int i = 0; i < datas.length(); i++) {
							JSONObject data = (JSONObject) datas.opt(i);
							arrmap = new HashMap<String, Object>();
							arrmap.put("bankName", Utils.jsonIsNull(data, "bankName"));
							arrmap.put("bankDesc", Utils.jsonIsNull(data, "bankDesc"));
							arrmap.put("id", Utils.jsonIsNull(data, "id"));
							arrmap.put("accountId",
									Utils.jsonIsNull(data, "accountId"));
							arrmap.put("accountName",
									Utils.jsonIsNull(data, "accountName"));
							arrmap.put("resultCode", "0000");
							arr.add(arrmap);
						}
					} else {
						arrmap = new HashMap<String, Object>();
						arrmap.put("bankName", "无绑定银行卡");
						arrmap.put("bankDesc", "");
						arrmap.put("id", "-1");
						arrmap.put("accountId", "无银行卡绑定信息");
						arrmap.put("accountName", "无账户绑定信息");
						arrmap.put("resultCode", "8888");
						arrmap.put("resultMessage", "无银行卡绑定信息");
						arr.add(arrmap);
					}
				} else {
					String msg = Utils.jsonIsNull(object, "resultMessage");
					arrmap.put("resultMessage", msg);
					arrmap.put("resultCode", sts);
					arr.add(arrmap);
				}
			} else {
				arrmap.put("resultMessage", "系统繁忙!");
				arrmap.put("resultCode", "111");
				arr.add(arrmap);
			}
		} catch (HttpResponseException e) {
			arrmap.put("resultMessage", "系统繁忙!");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			arrmap.put("resultMessage", "数据提交格式异常");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();
		} catch (IOException e) {
			arrmap.put("resultMessage", "通讯异常,请确认是否连接网络");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();
		} catch (JSONException e) {
			arrmap.put("resultMessage", "服务器返回数据异常");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();
		} catch (Exception e) {
			arrmap.put("resultMessage", "系统繁忙!");
			arrmap.put("resultCode", "111");
			arr.add(arrmap);
			e.printStackTrace();

		}
		return arr;

	}
	
}
