/*
 * Fetches advertisement entries from a web endpoint behind a waiting dialog and hands them to a
 * HuaDong pager that shows their images and titles. getImageGuanG downloads the reply and uses
 * JSONTokener to drop anything before the first '{'. guangao_parser then turns the "result" array
 * into maps keyed "file_path" and "title". The handler takes paging messages: code 1001 moves the
 * ViewPager carried in the message to the page in arg1, and code 1000 only logs the index.
 */
package com.example.theessenceof;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.http.HttpConnection;
import com.example.theessenceof.util.HuaDong;
import com.belvatia.mentionnow.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageActivity extends Activity {
	ViewPager viewPager;// 广告图片展示
	TextView tvTitle;
	ViewGroup imageCircleView;
	ScheduledExecutorService scheduledExecutorService;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.savebankcard);
		
		 // StrictMode applies only above API 10: disk and network access on this thread is just
		 // logged, while a leaked SQLite object kills the process.
		 if (Build.VERSION.SDK_INT > 10) {
	            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	                    .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
	            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                    .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
	        }
		
		viewPager = (ViewPager) findViewById(R.id.tv_p1);
		tvTitle = (TextView) findViewById(R.id.tv_mobile);
		imageCircleView = (ViewGroup) findViewById(R.id.edit_sms);
		
		
		// 广告在后台取回, 取回后再显示
		BelvaTiaWaitingDialog.getDlg(this, new BelvaTiaOnProcessListener() {
			List<Map<String, String>> ads;

			@Override
			public int doInBackground() {
				// Sends position "0" and count "5" and always returns 0, so OnComplete builds the
				// pager whether or not the fetch produced a list.
				ads = getImageGuanG("0", "5");
				return 0;
			}

			@Override
			public void OnComplete(int result) {
				HuaDong info;
				// "file_path" and "title" are the same keys guangao_parser writes into each entry
				// map.
				info = new HuaDong(ImageActivity.this, ads, "file_path", "title",tvTitle,viewPager, imageCircleView, handler,  R.drawable.cp_white_roundrect_bg, 
						R.drawable.help_pass, R.drawable.enabled_button);
				
				info.init();
			}
		}).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}
	//从第一个"{"开始截取JSON文本
	public static String JSONTokener(String in)  
	{  

	  // indexOf returns -1 when there is no '{', and substring(-1) then throws
	  // StringIndexOutOfBoundsException, which getImageGuanG's catch turns into a null list. For
	  // example, "abc{\"result\":[]}" becomes "{\"result\":[]}".
	  if (in!=null) 
	  {
		  int k = in.indexOf("{");
		  in = in.substring(k);
	  }
	    
	     return in; 
	}  
	
	public List<Map<String, String>> getImageGuanG(String position, String count) {
		String str="";
		List<Map<String, String>> list = null;
		// position and count are appended to the URL without encoding.
		String url="http://shop.example/index.php?app=appAd&act=getAds&position="+position+"&count="+count;
			
			byte[] data;
			try {
				data = HttpConnection.getHttpConnection().doHttpRequest(0, url, null);
				if (data!=null) 
				{
					str = new String(data, "UTF-8"); 
					str = JSONTokener(str);
					System.out.println("str="+str);
					list = guangao_parser(str);
				}
				
			} catch (Exception e) {
				// Any failure, including a missing '{' or a non-object array element, ends with
				// null rather than an empty list.
				data = null;
				System.out.println("2.1yichang====="+e.toString());
				list = null;
			}
		return list;
	}
	public List<Map<String, String>> guangao_parser(String xmlstr) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;

		// Null or empty input returns an empty list, while a JSON error returns null. Callers can
		// therefore see three outcomes: a filled list, an empty list or null.
		if (xmlstr != null && !xmlstr.equals("")) 
		{	
		       
			try {
				jsonObject = new JSONObject(xmlstr);
				jsonArray = jsonObject.getJSONArray("result");
		        
		        for (int i =0 ; i<jsonArray.length();i++)
		        {
		        	 // opt returns the element without checking its type. A non-object element
		        	 // throws ClassCastException, which passes this method's JSONException catch
		        	 // and reaches getImageGuanG's catch.
		        	 JSONObject jsonObject2=(JSONObject) jsonArray.opt(i);
		        	 // getString throws JSONException when a key is missing, so an entry lacking
		        	 // any of these six fields makes the whole result null, even though only
		        	 // file_path and title are kept.
		        	 String ad_id = jsonObject2.getString("ad_id");
		        	 String url = jsonObject2.getString("url");
		        	 String title = jsonObject2.getString("title");
		        	 String file_path = jsonObject2.getString("file_path");
		        	String ad_type = jsonObject2.getString("ad_type");	
		        	String item_id = jsonObject2.getString("item_id");
		        	Map<String, String> map = new HashMap<String, String>();
		        	map.put("file_path", file_path);
		        	map.put("title", title);
		        	list.add(map);	
		        }
		        	
			} catch (JSONException e) {
				System.out.println("2.1yichang====="+e.toString());
				list = null;
			} 
		}
		return list;
	}

	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1000) {
				int pageIndex = msg.arg1;
				System.out.println("pageIndex=="+pageIndex);

			} else if (msg.what == 1001) {

				ViewPager vp = (ViewPager) msg.obj;

				int pageIndex = msg.arg1;
				
				System.out.println("pageIndex2=="+pageIndex);

				vp.setCurrentItem(pageIndex);
			}
		}
	};

}
