/*
 * When the image is tapped, shows a waiting dialog whose listener runs a login with fixed
 * credentials and then toasts success or failure. login puts the URL-encoded user name and
 * password into a request URL. It reads returnCode and session_id from the JSON reply and joins
 * them as "code#session". doInBackground splits that string and maps it to a state number, which
 * OnComplete turns into a message.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.http.HttpConnection;
import com.example.theessenceof.util.NetworkStateReceiver;
import com.belvatia.mentionnow.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DialogActivity extends Activity {

	NetworkStateReceiver network;

	ImageView img;

	List<Map<String, String>> list;
	Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview);
		img=(ImageView) findViewById(R.id.tv);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BelvaTiaWaitingDialog.getDlg(DialogActivity.this, loginOnProcessListener).Show(
						R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
			}
		});
		
	}
	
	private BelvaTiaOnProcessListener loginOnProcessListener = new BelvaTiaOnProcessListener() {
		@Override
		public void OnComplete(int state) {
			// Any state other than 0 shows the failure text, including 1 and 2.
			BelvaTiaWaitingDialog.showTost(DialogActivity.this, state == 0 ? "登录成功" : "登录失败", Toast.LENGTH_SHORT);
		}
		@Override
		public int doInBackground() {
			System.out.println("1111111111111122222222222222222222222");
			int res = -1;
			String str = login("11","22");
			// A reply with returnCode "0000" and session "abc" gives "0000#abc", so element 0 is
			// "0000" and res becomes 0. A failed request gives a string starting with '#', so
			// element 0 is empty and res becomes 1.
			String[] str_array = str.split("#");
			
			if (str_array != null) {
				if (str_array[0].equals("0000")) {
					res = 0;
				} else {
					res = 1;
				}
			} else {
				res = 2;
			}
			
		
			return res;
		}
	};
	
			
	public static String login(String user_name,String password)
	{	
		// flag stays empty unless a reply is parsed. session_id keeps its preset value when no
		// reply arrives, so the caller always gets a '#'-joined pair.
		String flag = "";
		String session_id = "11111111111";
		// The parameters are encoded first, so characters such as '&' or '#' in the name or
		// password cannot break up the query string.
		String url="https://shop.example/index.php?app=appMember&act=login&user_name="+encodeParam(user_name)+"&password="+encodeParam(password);
		byte[] data;
		try {
			data = HttpConnection.getHttpConnection().doHttpRequest(0, url, null);
			if (data!=null) 
			{
				String str = new String(data, "UTF-8"); 
				System.out.println("str="+str.getBytes());
				JSONObject  json= new JSONObject(str);	
			
				flag = json.getString("returnCode");
				
				session_id = json.getString("session_id");
				
				System.out.println("flag====="+flag);
			}
			
		} catch (Exception e) {
			data = null;
			// 未取到session_id不算登录成功
			flag = "";
			System.out.println("yichang============="+e.toString());
		}
		
		return flag + "#" + session_id;
	}

	private static String encodeParam(String value) {
		// String.valueOf turns a null argument into the text "null", so a null value is sent as
		// that word instead of throwing. If UTF-8 encoding is unavailable, the unencoded text is
		// used instead.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
