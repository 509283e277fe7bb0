/*
 * Helpers for card-number display, version checks and self-update, plus an HTML image loader.
 * showUpdateDialog ties the update steps together: it compares versions with isNewVersion, shows a
 * prompt through PopDialog, and on confirm runs downloadApk in the background of a waiting dialog
 * and then has installApk hand the file to the package installer. PluginUpdateActivity uses
 * downloadApk and installApk the same way.
 */
package com.example.theessenceof.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.dialog.PopDialog;
import com.example.theessenceof.http.HttpConnection;
import com.belvatia.mentionnow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StringUtil {

	/**
	 * 每四个数字加一个空格, 如"6222021234"为"6222 0212 34"
	 */
	public static String formatCardNum(String cardNum) {
		// Non-digits, including spaces from an earlier formatting, are dropped first, so
		// formatting the result again gives the same text.
		String digits = cardNum.replaceAll("\\D", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * @return 本应用的包信息
	 */
	public static PackageInfo Version(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按"."分段逐段比较数字, 如"1.10"比"1.9"新, "1.0.1"比"1.0"新
	 */
	public static boolean isNewVersion(String serverVersion, String version) {
		String[] server = serverVersion.trim().split("\\."), own = version.trim().split("\\.");
		for (int i = 0; i < Math.max(server.length, own.length); i++) {
			// A missing part counts as 0, so "1.0" equals "1.0.0" and gives false; a part that is
			// not a plain integer makes parseInt throw NumberFormatException.
			int s = i < server.length ? Integer.parseInt(server[i]) : 0, o = i < own.length ? Integer.parseInt(own[i]) : 0;
			if (s != o) {
				return s > o;
			}
		}
		return false;
	}

	/**
	 * 服务器版本比本应用新时弹出layoutId的升级框, 点击okViewId下载apkUrl到外部存储的dir/fileName并安装
	 */
	public static void showUpdateDialog(final Context context, PackageInfo info, String serverVersion,
			int layoutId, int okViewId, int styleId, final String apkUrl, final String dir, final String fileName) {
		// info must not be null; Version returns null when the package is not found.
		if (!isNewVersion(serverVersion, info.versionName)) {
			return;
		}
		View view = PopDialog.dialog(context, layoutId, styleId, true, 0, 0);
		view.findViewById(okViewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt is closed before the waiting dialog opens, so the two never show
				// together.
				PopDialog.closeDialog();
				BelvaTiaWaitingDialog.getDlg(context, new BelvaTiaOnProcessListener() {
					File apk;

					@Override
					public int doInBackground() {
						apk = downloadApk(apkUrl, dir, fileName);
						return apk != null ? 0 : 1;
					}

					@Override
					public void OnComplete(int result) {
						if (result == 0) {
							installApk(context, apk);
						} else {
							BelvaTiaWaitingDialog.showTost(context, "下载失败", Toast.LENGTH_SHORT);
						}
					}
				}).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
			}
		});
	}

	/**
	 * 下载到外部存储的dir/fileName
	 * @return 下载的文件, 失败为null
	 */
	public static File downloadApk(String apkUrl, String dir, String fileName) {
		try {
			byte[] apk = HttpConnection.getHttpConnection().doHttpRequest(0, apkUrl, null);
			// dir is appended to the storage path as text, so it needs a leading '/', as in
			// PluginUpdateActivity; mkdirs creates any missing parent directories.
			File file = new File(Environment.getExternalStorageDirectory() + dir, fileName);
			file.getParentFile().mkdirs();
			// The whole download is in memory before the file is opened; a failed write returns
			// null just as a failed download does.
			FileOutputStream out = new FileOutputStream(file);
			out.write(apk);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 启动安装程序
	 */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * type为3时source是网络图片地址, 取回的图片按width/height显示
	 */
	public static Html.ImageGetter imageGetter(final int type, final Context context, final int width, final int height) {
		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Only type 3 loads images; any other type returns null and the HTML shows no
				// picture.
				if (type != 3) {
					return null;
				}
				try {
					// Html calls getDrawable on the thread that parses the HTML, so this download
					// runs on that thread.
					byte[] data = HttpConnection.getHttpConnection().doHttpRequest(0, source, null);
					Drawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
					// The drawable is drawn at the given width and height, whatever the picture's
					// own size.
					drawable.setBounds(0, 0, width, height);
					return drawable;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		};
	}
}
