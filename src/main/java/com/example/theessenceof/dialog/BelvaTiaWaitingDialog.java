package com.example.theessenceof.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 多进程时加入等待的等待框
 */
public class BelvaTiaWaitingDialog {
	/**
	 * One shared instance for the whole process; every getDlg call returns it. Each Show keeps its
	 * own listener, context and dialog, so a task already running finishes with them.
	 */
	static BelvaTiaWaitingDialog s_dlg = null;
	ProgressWheel pw_two;
	Context context;
	private  Dialog dialog;
	private LayoutInflater inflater;
	BelvaTiaOnProcessListener s_process;
	boolean running;
	int s_Ret;
	int progress = 0;
	
    BelvaTiaWaitingDialog(Context context,BelvaTiaOnProcessListener listener) {
		this.context = context;
		s_process = listener;
	}
    
    /**
     * Creates the instance only on the first call. Later calls overwrite its context and listener
     * instead of building a new one.
     */
    public static BelvaTiaWaitingDialog getDlg(Context context,BelvaTiaOnProcessListener listener) {
    	if (s_dlg == null)
    		s_dlg = new BelvaTiaWaitingDialog(context,listener);
    	else {
    		s_dlg.context = context;
    		s_dlg.s_process = listener;
    	}
    	return s_dlg;
    }
    
    /**
     * 显示自定义等待动画模态框，直至Hide()关闭
     * 
     * @param layoutFileID
     *            布局文件id,传入R.layout.xx
     * @param styleFileID
     *            布局样式id，传入R.sytle.xxx
     * @param isCancelable
     *            是否可以返回键撤销
     * @param locationX
     *            屏幕中X轴的位置
     * @param locationY
     *            屏幕中Y轴的位置
     */
    public void Show(int layoutFileID, int styleFileID, boolean isCancelable,
            int locationX, int locationY, final int diaflag) {
        inflater = LayoutInflater.from(context);
        
        // A diaflag of 0 shows the dialog and hides it after completion. Any other value runs the
        // task with no dialog.
        if(diaflag == 0){
        createDialog(layoutFileID, styleFileID, isCancelable, locationX,
                locationY);
        dialog.show();
        }
        // doInBackground runs off the UI thread. OnComplete and the dismiss are posted back through
        // the Activity, so context must be an Activity or the cast throws.
        final BelvaTiaOnProcessListener process = s_process;
        final Context owner = context;
        final Dialog shown = dialog;
        new Thread(){
        	public void run() {
        		final int ret = process.doInBackground();
        		((Activity)owner).runOnUiThread(new Runnable() {
					@Override
					public void run() {
		        		process.OnComplete(ret);
		        		if(diaflag == 0){
		        			shown.dismiss();
		        			}
					}
				});
			}      	
        }.start();

    }
    
    public void Hide(){
    	// Clearing the field makes repeat calls harmless and lets the next Show build a new
    	// dialog.
    	if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
    }

    /**
     * 创建模态对话框
     * 
     * @param layoutId
     *            布局文件id,传入R.layout.xx
     * @param styleId
     *            布局样式id，传入R.sytle.xxx
     * @return 对话框的视图
     */
    View createDialog(int layoutId, int styleId, boolean isCancelable,
            int locationX, int locationY) {
        View diaView = View.inflate(context, layoutId, null);
        dialog = new Dialog(context, styleId);
        dialog.setCancelable(isCancelable);
        dialog.setContentView(diaView);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // These are offsets in the window's layout params, applied relative to the window gravity.
        lp.x = locationX;
        lp.y = locationY;
        dialog.onWindowAttributesChanged(lp);
        // The dialog is already showing when this returns.
        dialog.show();
        return diaView;
    }
    
	/**
	 * 功能：显示提示
	 * 
	 * @return 无
	 */
	public static void showTost(Context context,String showStr,int duration){
		Toast.makeText(context, showStr, duration).show();
	}
}
