/*
 * Loads a remote image into an ImageView. Each display call starts its own thread, which fetches
 * the bytes through the shared HttpConnection, decodes them, scales them when both sizes are
 * positive and posts the bitmap to the main thread. On an IOException the view keeps what it
 * showed before.
 */
package com.example.theessenceof.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.example.theessenceof.http.HttpConnection;

import java.io.IOException;

/**
 * 网络图片: 后台线程下载并解码, UI线程显示
 */
public class KJBitmap {

	public static KJBitmap create() {
		return new KJBitmap();
	}

	/**
	 * width/height大于0时缩放到该尺寸
	 */
	public void display(final ImageView imageView, final String url, final int width, final int height) {
		new Thread() {
			public void run() {
				try {
					byte[] data = HttpConnection.getHttpConnection().doHttpRequest(0, url, null);
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (width > 0 && height > 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					}
					final Bitmap show = bitmap;
					// Views may only be changed on the main thread, so the bitmap is handed over
					// through a Handler bound to the main looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(show);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
