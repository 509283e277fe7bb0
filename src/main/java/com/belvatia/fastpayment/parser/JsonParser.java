/*
 * Fetches fast-payment data from the server and turns each reply or failure into string maps for
 * the UI. Each method builds a URL from Consts, calls the shared
 * HttpConnection.getHttpConnection().doHttpRequest and, in most methods, decodes the bytes as
 * UTF-8 JSON and copies selected fields into maps. getSms and getRegisterSign both store their
 * results under resultCode and resultMsg. getBank returns a list of bank maps or a one-row
 * placeholder list, and gives null on any exception. The three single-map methods catch exceptions
 * themselves and store a user-facing message in resultMsg instead of throwing.
 */
package com.belvatia.fastpayment.parser;

import android.net.Uri;

import com.example.theessenceof.http.HttpConnection;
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

public class JsonParser {

	
	/**
	 * 获取银行卡列表
	 * @return 银行列表，出错时为null
	 */
	public static List<Map<String, String>> getBank() {
		byte[] content = null;
		List<Map<String,String>> aList = null;
		String RealURL=Consts.HOST_URL + "page/fastpay/getbankList.do";
		// The list is created before the request, so a null reply with no exception returns it
		// empty rather than null.
		aList = new ArrayList<Map<String,String>>();
		try {

			// The bank list needs no request parameters, so the map argument is null.
			content = HttpConnection.getHttpConnection().doHttpRequest(0,RealURL, null);
			// return value is json which contains sCode and data
			if (null != content) {
				
				// A reply that is not a JSON object makes the constructor below throw
				// JSONException, which the catch turns into a null result.
				String str = new String(content, "UTF-8");
				// json
				JSONObject result = new JSONObject(str);

				// 1. get sCode
				String sCode = result.getString("resultCode");
				
				// success
				if (sCode.equals("0000")){
					// 2. get aArray
					JSONArray aArray = result.getJSONArray("data");

					// An empty data array still yields one row, so on this path the returned list
					// is never empty.
					if (aArray.length() != 0) {
						// 3. create aList which contains maps
						for (int i = 0; i < aArray.length(); i++) {
							// Each element is cast to JSONObject; a non-object element, or an item
							// missing bankDesc, bankName or id, throws and discards the whole
							// list, not just that item.
							JSONObject aData = (JSONObject) aArray.opt(i);
							// create map and store one item of array
							Map<String, String> map = new HashMap<String, String>();
							map.put("bankDesc", aData.getString("bankDesc"));
							map.put("bankName", aData.getString("bankName"));
							map.put("id", aData.getString("id"));

							// add map to aList
							aList.add(map);
						}
					} else {
						// there's nothing in JSONArray from network
						Map<String, String> map = new HashMap<String, String>();
						// Placeholder row: id -1 marks it as no real bank, and bankName holds the
						// prompt text that a spinner keyed on bankName would show.
						map.put("bankName","请选择---");
						map.put("id","-1");
						map.put("resultMsg", "对不起无支持银行列表");
						map.put("resultCode", sCode);
						aList.add(map);
					}
				} else {
					// Any resultCode other than "0000" also gives the placeholder row, carrying
					// the server's resultMessage; if that key is absent, getString throws and the
					// method returns null.
					Map<String, String> map = new HashMap<String, String>();
					map.put("bankName","请选择---");
					map.put("id","-1");
					map.put("resultMsg", result.getString("resultMessage"));
					map.put("resultCode", sCode);
					aList.add(map);
				}
			}
		}
		catch (Exception e) {
			// Network, decoding and missing-key failures all end here, so callers must check for
			// null before binding the list.
			aList = null;
		}
		return aList;
	}

	/**
	 * 获取手机验证码 param 手机号码/姓名/银行卡号/身份证/商户号
	 * */
	public static Map<String, String> getSms(String mobile, String name,
			String cardNo, String identify, String merchantName) {
		byte[] content = null; // get http connection's returned value
		// Each value goes through Uri.encode so spaces, ampersands or Chinese characters cannot
		// break the query string; for example, a space becomes %20.
		String RealURL=Consts.HOST_URL + "page/fastpay/sendsms.action" + "?mobile=" + Uri.encode(mobile) + "&name=" + Uri.encode(name) +
				"&cardNo=" + Uri.encode(cardNo) + "&identify=" + Uri.encode(identify) + "&merchantName=" + Uri.encode(merchantName);
		// create map for result data
		Map<String, String> map = new HashMap<String, String>();
		try {
			content = HttpConnection.getHttpConnection().doHttpRequest(0,RealURL,null);
			// return value is json which contains sCode and sMsg
			if (null != content) {
				String str = new String(content, "UTF-8");
				// resultCode is copied exactly as sent; this method does not test it for success
				// and leaves that to the caller.
				JSONObject result = new JSONObject(str);

				// 1. get sCode:响应码
				String sCode = result.getString("resultCode");
				// put response code into map
				map.put("resultCode", sCode);
				// 2. get sMsg:返回码信息描述
				String sMsg = result.getString("resultMessage");
				// put response message into map
				map.put("resultMsg", sMsg);
			} else {
				// On this path, and whenever the request itself throws, the map holds no
				// resultCode, so map.get("resultCode") returns null.
				map.put("resultMsg", "系统繁忙!");
			}
		}
		catch (HttpResponseException e) {
			// HttpResponseException and ClientProtocolException are subclasses of IOException, so
			// their catches must come before the IOException catch or the code would not compile.
			map.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		}
		catch (ClientProtocolException e) {
			map.put("resultMsg", "数据提交格式异常");
			e.printStackTrace();
		}
		catch (IOException e) {
			map.put("resultMsg", "通讯异常,请确认是否连接网络");
			e.printStackTrace();
		}
		catch (JSONException e) {
			// JSONException is not an IOException; it covers a body that is not JSON or that lacks
			// resultCode or resultMessage. If resultCode was already stored, it stays in the map
			// next to this message.
			map.put("resultMsg", "服务器返回数据异常");
			e.printStackTrace();
		}
		catch (Exception e) {
			map.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 提现获取手机验证码
	 * 
	 * @param phoneNo
	 * @param title
	 * @return
	 */
	public static Map<String, String> getTiXIanSms(String phoneNo,String title) {
		byte[] content = null; // get http connection's returned value
		String RealURL=Consts.HOST_URL + "sendVericode.do" + "?phoneNo=" + Uri.encode(phoneNo) +"&title=" + Uri.encode(title);
		
		System.out.println("@@@@@@@@@@@@@"+RealURL);
		// create map for result data
		Map<String, String> map = new HashMap<String, String>();
		try {
			// The reply body is never decoded; whether doHttpRequest returned bytes or threw is
			// the only thing that decides the map contents.
			content = HttpConnection.getHttpConnection().doHttpRequest(0,RealURL,null);
			// When content is null and nothing throws, the map is returned empty.
			if (null != content) {
				map.put("resultMsg", "短信验证码发送失败!");
			}
		}
		catch (HttpResponseException e) {
			System.out.println("@@@@@@@@@@@@@@@@000000==="+e.toString());
			map.put("resultCode", "0000");
			e.printStackTrace();
		}
		catch (ClientProtocolException e) {
			map.put("resultMsg", "数据提交格式异常");
			e.printStackTrace();
		}
		catch (IOException e) {
			map.put("resultMsg", "通讯异常,请确认是否连接网络");
			e.printStackTrace();
		}
		catch (Exception e) {
			map.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 注册接口
	 * @param send_map
	 * @return
	 */
	public static Map<String, String> getRegisterSign(Map<String, String> send_map){
		byte[] content = null; 
		// Registration goes to PAY_URL, not HOST_URL like the other methods.
		String RealURL=Consts.PAY_URL+"p2p/appFastpayAction.action";

		Utils.log( "@@@@@@@@@@@@@"+ RealURL + send_map);
		// create map for result data
		Map<String, String> map = new HashMap<String, String>();
		try {
			// Here the first argument is 1 and the caller's send_map is passed on to
			// HttpConnection along with the URL.
			content = HttpConnection.getHttpConnection()
					.doHttpRequest(1, RealURL, send_map);
			// return value is json which contains sCode and sMsg
			if (null != content) {
				String str = new String(content, "UTF-8");
				Utils.log( "@@@@@@@@@@@@@" + str);
				JSONObject result = new JSONObject(str);
				// 1. get sCode:响应码
				String sCode = result.getString("rspCode");
				// The server's rspCode and rspMsg are stored as resultCode and resultMsg, so
				// callers read the same keys as from getSms.
				map.put("resultCode", sCode);
				String userId = Utils.jsonIsNull(result, "userId");
				map.put("userId", userId);

				// 2.get sMsg:返回码信息描述
				String sMsg = result.getString("rspMsg");
				// put response message into map
				map.put("resultMsg", sMsg);
				
			} else {
				map.put("resultMsg", "系统繁忙!");
			}
		}
		catch (HttpResponseException e) {
			map.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		}
		catch (ClientProtocolException e) {
			map.put("resultMsg", "数据提交格式异常");
			e.printStackTrace();
		}
		catch (IOException e) {
			map.put("resultMsg", "通讯异常,请确认是否连接网络");
			e.printStackTrace();
		}
		catch (JSONException e) {
			map.put("resultMsg", "服务器返回数据异常");
			e.printStackTrace();
		}
		catch (Exception e) {
			map.put("resultMsg", "系统繁忙!");
			e.printStackTrace();
		}
		return map;
	}
	
}
