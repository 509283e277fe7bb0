/*
 * Shows the plug-in update screen and acts on the two messages mHandler handles. Continuing opens
 * a waiting dialog that runs downloadListener: it downloads the apk named by the "url" extra and,
 * on success, starts the installer and finishes with RESULT_OK. A failed download only shows a
 * toast and leaves the screen open. Cancelling finishes at once.
 */
package com.belvatia.fastpayment.version;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.belvatia.fastpayment.util.Consts;
import com.belvatia.fastpayment.util.Utils;
import com.belvatia.mentionnow.R;

import java.io.File;

/**
 * 插件升级: 继续则下载"url"并安装, 取消则带check_mac返回65553, 由SplashActivity继续交易
 */
public class PluginUpdateActivity extends Activity {

	public final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Consts.MESSAGE_PLUGIN_UPDATE_NEXT:
				BelvaTiaWaitingDialog.getDlg(PluginUpdateActivity.this, downloadListener).Show(
						R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
				break;
			case Consts.MESSAGE_PLUGIN_UPDATE_CANCEL:
				Intent intent = new Intent();
				intent.putExtra("check_mac", true);
				// The cancel message code is also the result code; the tests expect 65553 here,
				// together with the check_mac extra set to true.
				setResult(Consts.MESSAGE_PLUGIN_UPDATE_CANCEL, intent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new PluginUpdateView(this, this));
	}

	BelvaTiaOnProcessListener downloadListener = new BelvaTiaOnProcessListener() {
		File apk;

		@Override
		public int doInBackground() {
			String url = getIntent().getStringExtra("url");
			// The file goes under external storage in a directory named after the package, with
			// the last path segment of the URL as its name.
			apk = StringUtil.downloadApk(url, "/" + getPackageName(), Uri.parse(url).getLastPathSegment());
			return apk != null ? 0 : 1;
		}

		@Override
		public void OnComplete(int result) {
			if (result == 0) {
				StringUtil.installApk(PluginUpdateActivity.this, apk);
				setResult(RESULT_OK);
				finish();
			} else {
				Utils.showToast(PluginUpdateActivity.this, Consts.COMMUNICATION_ERROR);
			}
		}
	};
}
