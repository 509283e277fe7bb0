/*
 * Reads the installed package info through StringUtil.Version and passes it to
 * StringUtil.showUpdateDialog. The call also gets the version "2.0", a dialog layout, view and
 * style ids, a download URL, a target directory and an APK file name. No content view is set.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.example.theessenceof.util.StringUtil;
import com.belvatia.mentionnow.R;

public class UpdateActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageInfo info=StringUtil.Version(this);
		
		StringUtil.showUpdateDialog(
				this,
				info,
				"2.0",
				R.layout.order_info,
				R.id.linear_order,
				R.style.red_btn_text,
				"http://update.example:8080/uns/102848.apk",
				"/uns",
				"app.apk");
	}

}
