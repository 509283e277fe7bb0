package com.example.theessenceof.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹出提示框, 直至closeDialog()关闭
 */
public class PopDialog {
	private static Dialog dialog;

	/**
	 * @return 对话框的视图
	 */
	public static View dialog(Context context, int layoutId, int styleId, boolean isCancelable,
			int locationX, int locationY) {
		View diaView = View.inflate(context, layoutId, null);
		dialog = new Dialog(context, styleId);
		dialog.setCancelable(isCancelable);
		dialog.setContentView(diaView);
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.x = locationX;
		lp.y = locationY;
		dialog.onWindowAttributesChanged(lp);
		dialog.show();
		return diaView;
	}

	public static void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
