/*
 * Starts the payment flow. It takes the request string from the "param" extra, or else from the
 * launch URI's query, parses it into mentionSignMap and initialises the merchant data. It then
 * checks for an app update: a newer version opens PluginUpdateActivity, while otherwise payType
 * "1" triggers the URL request. Success there triggers the sign request, and success on that opens
 * MentionNowActivity. Each step is chained through handler messages. Failures end the activity
 * with RESULT_OK and a "para" extra shaped code|message, and a RESULT_OK from MentionNowActivity
 * is passed straight back to the caller.
 */
package com.belvatia.fastpayment.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Window;

import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.belvatia.fastpayment.parser.FastPayParser;
import com.belvatia.fastpayment.util.Consts;
import com.belvatia.fastpayment.util.ProdouceConstant;
import com.belvatia.fastpayment.util.Utils;
import com.belvatia.fastpayment.version.PluginUpdateActivity;
import com.belvatia.fastpayment.version.UpdataInfo;
import com.belvatia.mentionnow.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
* 表现为程序启动时的界面
*/
public class SplashActivity extends Activity {
	private UpdataInfo mUpdataInfo;
	public String mApkPath, mUpdateType;
	/**
	 * Raw update response bytes, written in updateListener.doInBackground and parsed in its
	 * OnComplete.
	 */
	byte[] data = null;
	private boolean isCheckValue = false;
	private String param;
	private ProdouceConstant prodouceConstant;
	Map<String,String> mentionSignMap = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		System.out.println("@@@@@@@@@@@@@@@@@@");
		mUpdataInfo = new UpdataInfo();
		Intent intent = getIntent();
		// A non-empty "param" extra takes precedence; otherwise the URI query is used, and when
		// neither is present param stays null and the activity ends with 0103.
		if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("param"))) {
			param = intent.getExtras().getString("param");
		} else {
			Uri uri = intent.getData();
			if (uri != null) {
				param = uri.getQuery();
			}
		}
		mentionSignMap = Utils.getResultMap(param);
		if (!TextUtils.isEmpty(param)) {
			// If the merchant data cannot be initialised, the activity ends with 0105 instead of
			// checking for updates.
			isCheckValue = initMearchantData(param);
			if (isCheckValue) {
				BelvaTiaWaitingDialog.getDlg(SplashActivity.this, updateListener).Show(
						R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);			
			} else {
				Intent intent3 = new Intent();
				intent3.putExtra("para", "0105|意外导致应用退出,请重试");
				setResult(Activity.RESULT_OK, intent3);
				finish();
			}
		} else {
			Intent intent2 = new Intent();
			intent2.putExtra("para", "0103|请求参数为空");
			setResult(Activity.RESULT_OK,intent2);
			finish();
		}

	}

	private boolean initMearchantData(String param) {
		prodouceConstant = ProdouceConstant.getInstance();
		return prodouceConstant.initProdouct(param, this);

	}

	public final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1001 starts the sign request and 3001 the URL request; the listeners here send them
			// in that chain: update check, then URL, then sign.
			if (msg.what == 1001) {
				mentionNowSignMac();
			} else if(msg.what == 3001) {
				tixianUrl();
			}
		}
	};

	/**
	 * Every exit uses RESULT_OK, so the caller tells success from failure only by the "para"
	 * string.
	 */
	private void back(String result) {
		Intent intent = new Intent();
		intent.putExtra("para", result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	BelvaTiaOnProcessListener tixianUrlListener = new BelvaTiaOnProcessListener() {
		Map<String,String> responseMap ;
		@Override
		public int doInBackground() {
			FastPayParser parser = new FastPayParser();
			responseMap = parser.getUrl(mentionSignMap);
			// 4096 means resultCode "0000"; 4097 means any other code or no response.
			return responseMap != null && !TextUtils.isEmpty(responseMap.get("resultCode")) && responseMap.get("resultCode").equals("0000") ? 4096:4097;
		}
		public void OnComplete(int callCode) {
			switch (callCode) {
			case 4096:
				Message msg = handler.obtainMessage(1001);
				handler.sendMessage(msg);
				break;
			case 4097:
				if(responseMap != null) {
				 // This response's message is read from "resultMsg", whereas the sign response
				 // uses "resultMessage".
				 back("0103|"+responseMap.get("resultMsg"));
				}else {
				 back("0103|系统繁忙!");
				}
				break;
			}
		};
	};
	/**
	 * 提现URL
	 */
	private void tixianUrl()
	{
		BelvaTiaWaitingDialog.getDlg(SplashActivity.this, tixianUrlListener).Show(
				R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}
	
	BelvaTiaOnProcessListener mentionNowSignListener = new BelvaTiaOnProcessListener() {
		List<Map<String, Object>> responseMap;

		@Override
		public int doInBackground() {
			FastPayParser parser = new FastPayParser();
			responseMap = parser.mentionNowSign(mentionSignMap);
			// Both "0000" and "8888" count as success, and only the first entry of the list is
			// checked.
			return responseMap != null && !TextUtils.isEmpty(responseMap.get(0).get("resultCode").toString()) && responseMap.get(0).get("resultCode").toString().matches("0000|8888") ? 4096:4097;
		}

		public void OnComplete(int callCode) {
			switch (callCode) {
			case 4096:
				Intent i = new Intent();
				// The sign response reaches MentionNowActivity through Consts.responseMap; REQUEST_CODE
				// lets onActivityResult pass its result back to the caller.
				Consts.responseMap = responseMap;
				i.setClass(SplashActivity.this, MentionNowActivity.class);
				startActivityForResult(i, Consts.REQUEST_CODE);
				break;
			case 4097:
				if(responseMap != null)
				 back("0103|"+responseMap.get(0).get("resultMessage").toString());
				else
					 back("0103|系统繁忙!");
				break;
			case 4098:
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, SaveBankCardActivity.class);
				startActivityForResult(intent, Consts.REQUEST_CODE);
				break;
			}
		};
	};

	
	private void mentionNowSignMac() {
		BelvaTiaWaitingDialog.getDlg(SplashActivity.this, mentionNowSignListener).Show(
				R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}

	BelvaTiaOnProcessListener updateListener = new BelvaTiaOnProcessListener() {

		@Override
		public int doInBackground() {
			FastPayParser parser = new FastPayParser();
			data = parser.update();
			// Any response body counts as 4096, and isUpdate decides later whether an update is
			// needed. A failed fetch (4097) still lets payType "1" go on to the URL request.
			return data != null ? 4096 : 4097;
		}

		public void OnComplete(int callCode) {
			switch (callCode) {
			case 4096:
				// isUpdate fills mApkPath and mUpdateType through getUpdataInfo, and
				// startPluginUpdateController needs those values, so it must run first.
				if(isUpdate(new ByteArrayInputStream(data))) {
					 Utils.log("update app===========");
					 startPluginUpdateController(mApkPath, mUpdateType);
				}else {
					 Utils.log("not update app===========");
					 // For any payType other than "1", no further request is made and this screen
					 // stays open.
					 if(!TextUtils.isEmpty(mentionSignMap.get("payType")) && mentionSignMap.get("payType").equals("1")){
						 Message msg = handler.obtainMessage(3001);
						 handler.sendMessage(msg);						
					 }
				}
				break;
			case 4097:
				 if(!TextUtils.isEmpty(mentionSignMap.get("payType")) && mentionSignMap.get("payType").equals("1")){
					 Message msg = handler.obtainMessage(3001);
					 handler.sendMessage(msg);						
				 }
				break;
			};
		}
	};

	public boolean isUpdate(InputStream inStream) {
		try {
			UpdataInfo info = getUpdataInfo(inStream);
			String version = info.getVersion();
			// Versions are compared part by part, so "1.10" counts as newer than "1.9". Any
			// parse or lookup failure returns false, meaning no update.
			return StringUtil.isNewVersion(version, getVersionName());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when parsing or the version lookup throws, so a malformed update response means
		// no update.
		return false;
	}
		
	public UpdataInfo getUpdataInfo(InputStream is) throws Exception{
		// Walks every start tag and keeps the text of version, url and updatetype. A tag that
		// repeats keeps its last value, and a missing tag leaves the earlier value in the shared
		// mUpdataInfo.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");// 设置解析的数据源
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())) {
					mUpdataInfo.setVersion(parser.nextText()); //获取版本号  
				} else if ("url".equals(parser.getName())) {
					mUpdataInfo.setUrl(parser.nextText()); //获取要升级的APK文件  
				}else if("updatetype".equals(parser.getName())) {
					mUpdataInfo.setUpdatetype(parser.nextText());
				}
				break;
			}
			type = parser.next();
		}
		// Copied into fields so startPluginUpdateController can be called with them after parsing.
		mApkPath = mUpdataInfo.getUrl();
		mUpdateType = mUpdataInfo.getUpdatetype();
		return mUpdataInfo;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 * @throws Exception
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		// The installed versionName from the manifest is what the server version is compared
		// against.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionName;
	}

	public void startPluginUpdateController(String url, String type) {
		Intent intent = new Intent();
		Utils.log("url======" + url);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("type", type);
		intent.putExtras(bundle);
		intent.setClass(SplashActivity.this,PluginUpdateActivity.class);
		// 4099 lets onActivityResult recognise the update screen's result.
		startActivityForResult(intent, 4099);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// A successful update screen closes this activity without setting a result.
			if (requestCode == 4099) {
				finish();
			}
			if(requestCode == Consts.REQUEST_CODE ){
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		// Result code MESSAGE_PLUGIN_UPDATE_CANCEL with check_mac true restarts the URL request, but
		// only for payType "1".
		case Consts.MESSAGE_PLUGIN_UPDATE_CANCEL:
			if(data != null) {
				boolean ischeck = data.getBooleanExtra("check_mac", false);
				if(ischeck && !TextUtils.isEmpty(mentionSignMap.get("payType")) && mentionSignMap.get("payType").equals("1")) {
					tixianUrl();
				}
			}				
			break;
		default:
			break;
		}
	};
}
