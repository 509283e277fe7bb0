/*
 * A compound view that pairs a label TextView with a Spinner inflated from
 * R.layout.custom_spinner, shifting the spinner's content to the right to clear the label's width.
 * Callers bind a list of string maps with bindDataToSpinner, which also keeps that list.
 * getSelectedCode then reads a field of the selected row from that stored list by position, while
 * getText filters the selected item's string form. getDataToSpinner installs a listener that
 * copies a field of each newly selected row into selectedValue.
 */
package com.belvatia.fastpayment.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatia.mentionnow.R;

import java.util.List;
import java.util.Map;

public class CustomSpinner extends LinearLayout {
	private TextView mtv;
	public Spinner mSpinner;
	private Context mContext;
	/**
	 * Written only by the listener that getDataToSpinner installs; it stays empty until a
	 * selection event fires.
	 */
	private String selectedValue = "";
	/**
	 * 自定义view通过内部spinner传递数据，并返回list<Map>
	 * */
	private List<Map<String, String>> spinnerData = null;
	
	
	public Spinner getmSpinner() {
		return mSpinner;
	}

	public void setmSpinner(Spinner mSpinner) {
		this.mSpinner = mSpinner;
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.mContext = context;
		// Because attachToRoot is true, the layout's views become children of this LinearLayout,
		// which lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.custom_spinner, this, true);

		//取得布局文件中的相应控件  
		mSpinner =(Spinner)findViewById(R.id._spinner);
		mtv =(TextView)findViewById(R.id._textView);
		//取得相应的资源属性
		TypedArray attribute = context.obtainStyledAttributes(attrs,R.styleable.Input_SpinnerWithText);
		//初始化
		CharSequence tvHint = attribute.getText(2);
		// Styleable attribute index 2 supplies the label text; when it is unset, the text from the
		// layout stays.
		if (tvHint != null) {  
			mtv.setText(tvHint);  
		}  
		// UNSPECIFIED specs give the label's natural width without parent limits, which is needed
		// because the view has not been laid out yet.
		int w = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		mtv.measure(w, h);  
		int measuredWidth = mtv.getMeasuredWidth();  
		// Left padding is the label width plus 10 pixels, so a 120px label gives 130px, and the
		// spinner's text starts after the label; the bottom padding is 10 pixels.
		mSpinner.setPadding(measuredWidth + 10, 0, 0, 10);
		
		// 释放资源，加快回收
		attribute.recycle();
	}
		
	/**
	 * @param spinner
	 * @param data Spinner data
	 * @param mapKey Map's key
	 * @return
	 */
	public SimpleAdapter bindDataToSpinner(CustomSpinner spinner,List<Map<String, String>> data,final String mapKey) {
		// The data is stored on this instance, but the adapter goes to the passed spinner;
		// getSelectedCode reads this.spinnerData, so its positions line up only when spinner is
		// this.
		this.spinnerData=data;
		SimpleAdapter adapter = new SimpleAdapter(mContext,
				data, android.R.layout.simple_spinner_item,
				new String[] { mapKey },
				new int[] { android.R.id.text1 });

		// The binder returns true only for text1, which tells SimpleAdapter the text was set here
		// in size 20 and the list_text color. Any other view returns false and keeps the default
		// binding. Drop-down rows also use text1, so they get the same style.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean result = false;
				switch (view.getId()) {
				case android.R.id.text1:
					TextView tv = (TextView) view;
					tv.setTextSize(20);
					tv.setTextColor(getResources().getColor(R.color.list_text));
					tv.setText(textRepresentation);
					result = true;
					break;
				}
				return result;
			}
		});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.mSpinner.setAdapter(adapter);
		return adapter;
	}
	
	public String getDataToSpinner(CustomSpinner spinner, final String valuekey) {
		spinner.mSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						@SuppressWarnings("unchecked")
						Map<String, String> map = (Map<String, String>) arg0.getItemAtPosition(position);
						// map.get(valuekey) must be non-null for every selected row, or toString
						// throws inside the callback.
						selectedValue = map.get(valuekey).toString();
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		// The listener runs later, on selection events, so this returns whatever selectedValue
		// held when the listener was installed.
		return selectedValue;
	}
		
	/**
	 * 修改TextView上显示的文本
	 * @param msg
	 */
	public void setText(String msg){

		mtv.setText(msg);

	}
	
	/**
	 * 设置CustomSpinner的默认选项
	 * @param position
	 * @param isAnimate
	 */
	public void setSelection(int position, boolean isAnimate){

		mSpinner.setSelection(position, isAnimate);

	}
	/**
	 * 修改TextView上显示的文本
	 * @param msg
	 */
	public void setText(CharSequence msg){

		mtv.setText(msg);

	}
	
	/**
	 * 获取CustomSpinner当前选中的文本（只保留非单字节字符）
	 */
	public String getText(){
		// The selected item is the row Map, so its toString, such as "{id=3, bankName=...}", is
		// what gets filtered; braces, keys, '=' and ASCII digits are all removed.
		char[] selectName = mSpinner.getSelectedItem().toString().toCharArray();
		StringBuffer newSelectName = new StringBuffer();
		for(int i=0;i<selectName.length;i++){
			// The round trip through byte keeps the low 8 bits sign-extended and matches the
			// original only for 0–127 and 0xFF80–0xFFFF. For example, 'A' (65) matches and is
			// dropped, while '银' (0x94F6) becomes 0xFFF6 and is kept.
			char narrowed = (char)(byte)selectName[i];
			if(narrowed!=selectName[i]){
				newSelectName.append(selectName[i]);
			} 
		}
		return newSelectName.toString();
	}
	/**
	 * @param valuekey
	 * @return 根据选中条目网络传递参数得到对应的参数
	 * */
	public String getSelectedCode(String valuekey){
		String s_code="";
		int i_stateIndex = mSpinner.getSelectedItemPosition();
		// Position -1 (AdapterView.INVALID_POSITION) means nothing is selected and gives an empty
		// string; any other position needs bindDataToSpinner to have run on this instance, since
		// spinnerData starts null.
		if (i_stateIndex > -1) {
			Map<String, String> map = spinnerData.get(i_stateIndex);
			s_code =map.get(valuekey).toString();
		}
		return s_code;
	}
}
