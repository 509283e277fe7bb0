/*
 * Shows an image view bound through the BindView annotation; onClick opens a waiting dialog. The
 * listener's background step sleeps three seconds and returns 0. OnComplete then reads a drawable
 * resource and has KJBitmap load a remote image into the same view. changeFragment is empty, so
 * the activity never swaps fragments.
 */
package com.example.theessenceof;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.example.theessenceof.activity.KJFragmentActivity;
import com.example.theessenceof.bitmap.KJBitmap;
import com.example.theessenceof.dialog.ProgressWheel;
import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.fragment.BaseFragment;
import com.example.theessenceof.util.BindView;
import com.belvatia.mentionnow.R;

import java.io.IOException;
import java.io.InputStream;

public class main extends KJFragmentActivity {

	boolean running;
	int progress = 0;
	Bitmap bitmap;
	@BindView(id = R.id.tv, click = true)
	public ImageView img;
	ProgressWheel pw_two;


	@Override
	public void setRootView() {

		setContentView(R.layout.activity_title);

	}

	@Override
	public void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void onClick(View v) {
		BelvaTiaWaitingDialog.getDlg(this, loginOnProcessListener).Show(
				R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}
	
	private BelvaTiaOnProcessListener loginOnProcessListener = new BelvaTiaOnProcessListener() {
		@Override
		public void OnComplete(int state) {
			if (state==0) 
			{
				InputStream is=getResources().openRawResource(R.drawable.cp_white_roundrect_bg);
				BitmapFactory.decodeStream(is);
				try {
					// The stream is closed in its own try, so an IOException is only logged and
					// does not stop the remote image load that follows.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				KJBitmap kjbitmap = KJBitmap.create();
				kjbitmap.display(img, "https://raw.githubusercontent.com/kymjs/KJFrameForAndroid/master/KJFrameExample/big_image2.jpg", 0, 0);
			}
		
		}
		@Override
		public int doInBackground() {
			int res = -1;
			try {
				// An interruption only prints the stack trace; res is still set to 0, so
				// OnComplete always receives 0.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			res=0;
			return res;
		}
	};
	
	}
