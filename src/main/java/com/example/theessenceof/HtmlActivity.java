/*
 * Renders a fixed HTML snippet containing remote images into a TextView, doing the conversion in a
 * waiting dialog's background step. doInBackground stores the Html.fromHtml result in the shared
 * richText field and returns 0 when it is non-null. OnComplete then assigns richText to the view,
 * so the text appears only after the background step has filled the field. A separate tag handler
 * can recolour the contents of a custom tag green.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.belvatia.mentionnow.R;

import org.xml.sax.XMLReader;

public class HtmlActivity extends Activity{
	
	TextView tv;
	
	/**
	 * Written by doInBackground and read by OnComplete; it holds nothing until the background step
	 * has run.
	 */
	CharSequence richText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_sign);
	
		tv=(TextView) findViewById(R.id.fullscreen_loading_style);
		BelvaTiaWaitingDialog.getDlg(this, oneOnProcessListener).Show(
				R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}
    
    
	private BelvaTiaOnProcessListener oneOnProcessListener = new BelvaTiaOnProcessListener() {

		@Override
		public void OnComplete(int state) {
			if (state==0) 
			{
				 tv.setText(richText);
			} else  if(state==1){
				System.out.println("异常");
			}
		}

		@Override
		public int doInBackground() {
			 // The image getter from StringUtil is what turns each img tag's source into a
			 // drawable during the conversion.
			 richText = Html.fromHtml(sText,StringUtil.imageGetter(3, HtmlActivity.this, 10, 10), null);
			 
			int state=1;
			if (richText!=null) {
				 state=0;
			} else {
				state=1;
			}
				return state;
		}
	};
	
	final String sText ="测试图片信息：<br><img src=\"http://pic004.cnblogs.com/news/201211/20121108_091749_1.jpg\" /><img src=\"http://pic004.cnblogs.com/news/201211/20121108_091749_1.jpg\" />";
	final String sText1 ="测试图片信息：<img src=\"2130837530\" />";
	final String sText2 = "测试图片信息：<img src=\"/mnt/sdcard/temp/1.jpg\" />";
	final String sText3 = "测试自定义标签：<br><h1><mxgsa>测试自定义标签</mxgsa></h1>";
	final String sText4 = "<strong>Demo技术博客</strong>--<a href='http://blog.example'>http://blog.example</a>";
	
	Html.TagHandler tagHandler = new Html.TagHandler(){
		int contentIndex = 0;
		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			// On the opening tag, the current end of output is recorded; on the closing tag,
			// everything appended since then is replaced with a green copy. For example, if output
			// is "ab" at the opening tag, contentIndex is 2, and if "cd" follows, the close
			// recolours indices 2 to 4.
			if ("mytag".equals(tag)) { //如果是自定义的标签
				if(opening){
					contentIndex = output.length();
					try{
						String color = (String) xmlReader.getProperty("color");
					}catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					int len = output.length();
					String content = output.subSequence(contentIndex, len).toString();
					SpannableString spanStr = new SpannableString(content);
					// SPAN_INCLUSIVE_EXCLUSIVE gives the colour to text inserted at the start of
					// the range but not to text added after its end.
					spanStr.setSpan(new ForegroundColorSpan(Color.GREEN), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					output.replace(contentIndex, len, spanStr);
				}
			}
			System.out.println("opening:"+opening+",tag:"+tag+",output:"+output);
		}
	};
	
}
