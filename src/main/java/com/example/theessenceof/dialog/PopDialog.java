/*
 * Keeps one pop-up in a static field: dialog replaces the reference with a new dialog, and
 * closeDialog hides it and clears the field, so a repeated close does nothing.
 */
package com.example.theessenceof.dialog;

import android.content.Context;
import android.view.View;

/**
 * 弹出提示框(与等待框同样创建), 直至closeDialog()关闭
 */
public class PopDialog {
	private static BelvaTiaWaitingDialog pop;

	/**
	 * @return 对话框的视图
	 */
	public static View dialog(Context context, int layoutId, int styleId, boolean isCancelable,
			int locationX, int locationY) {
		pop = new BelvaTiaWaitingDialog(context, null);
		return pop.createDialog(layoutId, styleId, isCancelable, locationX, locationY);
	}

	public static void closeDialog() {
		if (pop != null) {
			pop.Hide();
			pop = null;
		}
	}
}
