/*
 * Holds the app's shared constants and global state for the payment flow: server base URL,
 * relative endpoint paths, response keys, handler message codes and error texts shown to users.
 * HOST_URL is picked at class load from BuildConfig.DEBUG, and the endpoint paths are meant to be
 * appended to it. The non-final static fields are process-wide state that any caller can read or
 * overwrite.
 */
package com.belvatia.fastpayment.util;

import com.belvatia.mentionnow.BuildConfig;

import java.util.List;
import java.util.Map;

public class Consts {

	public final static String ERROR_MSG_KEY = "resultMessage";
	public final static String SUCCESS_KEY = "resultCode";
	/**
	 * Expected under SUCCESS_KEY on success; P2P responses carry their code and message under the
	 * rsp-prefixed keys below.
	 */
	public final static String RESPONSE_CODE = "0000";//成功返回码
	public final static String P2P_SUCCESS_KEY ="rspCode";
	public final static String P2P_ERROR_MSG_KEY ="rspMsg";
	public final static String MANUFACTURE_URL="https://www.payment-vendor.example/";
	public final static String TEST_URL="http://203.0.113.1/belvatia/";
	/**
	 * Not final, so reassigning it later leaves UPDATE_SERVICE_URL unchanged, since that was built
	 * from this value during class initialization.
	 */
	public static String HOST_URL = BuildConfig.DEBUG ? TEST_URL : MANUFACTURE_URL;
	public static String PAY_URL;
	/**
	 * These start as empty strings, while PAY_URL, new_pid, DRAWURL and the two lists stay null
	 * until assigned.
	 */
	public static String fastPay="";
	public static String account="";
	public static String new_pid;
	public static String mobile="";
	public static List<Map<String,Object>> responseMap;
	public static List<Map<String,Object>> bank_card_list;
	public static String DRAWURL;

	public final static String SUM_PAY="p2p/appFastpayAction.action";//便捷支付通道




	public final static String BANK_FAST_PAYS = "page/fastpay/getbankFastPays.do";
	public final static String FAST_TIXIAN_PAY ="p2p/appDrawToBank.action"; // 一般提现
	public final static String CITY_BANK = "/page/financial/getCityList.action";// 获取城市
	public final static String B2C_TIXIAN_PAY ="p2p/appDrawB2CToBank"; // B2C 提现
	public final static String TIXIAN_PAY = "p2p/appSimpleDrawAction";
	public final static String SEND_NOTICE = "page/fastpay/sendsms.action";// 通知信息


	/************* BEGIN 付款码付款通道  BEGIN *******************/

	public final static String TIXIAN_URL="page/financial/getMerchantUrl.action"; //快捷提现；（付款码）
	public final static String TIXIAN_MAC="p2p/appDrawMac.action";// 快捷结算 mac
	/**
	 * UPDATE_VERSION_URL is a compile-time constant, so using it before its declaration is legal,
	 * and HOST_URL is already set because static initializers run in textual order.
	 */
	public static String UPDATE_SERVICE_URL = HOST_URL + Consts.UPDATE_VERSION_URL;



	/************* END  付款码付款通道  END *******************/


	public final static String UPDATE_VERSION_URL="versionupdate/mentionNow_version.xml";//当前版本升级
	public final static String SAVE_URL = "p2p/appAddBankCardAction.action";//绑卡路径
	public final static String DREDGE_PAY="p2p/appOldFastpayAction.action";

	public final static String UNDREDGE_PAY="p2p/appNewFastpayAction.action";//未开通快捷支付通道
	public final static String VALIDATE_MAC="page/fastpay/appRoute.action";


	public final static String ACTION_VERSION_UPDATE = "0";
	public final static int REQUEST_CODE = 65568;
	public final static int MESSAGE_PLUGIN_UPDATE_NEXT = 65552;
	public final static int MESSAGE_PLUGIN_UPDATE_CANCEL = 65553;
	public final static int MESSAGE_PLUGIN_UPDATE_OK = 65554;

	public final static String COMMUNICATION_ERROR = "通讯异常,请确认是否连接网络";
	public final static String HTTP_CLIENT_ERROR = "数据提交格式异常";
	public final static String HTTP_RESPONSE_ERROR = "系统繁忙!";
	public final static String SERVICE_DATA_ERROR = "服务器返回数据异常";
	public final static String SYSTEM_ERROR = "系统繁忙!";
	public final static String APPLICATION_ERROR = "您的应用程序已被篡改,不要继续使用,请联系客服人员！";


}
