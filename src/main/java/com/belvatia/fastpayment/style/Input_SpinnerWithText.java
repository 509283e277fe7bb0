/*
 * A label-plus-spinner compound view inflated from R.layout.custom_spinner, with its label,
 * spinner and selected value exposed as public fields. Rows are maps from String to Object.
 * bindDataToSpinner shows one key of each row and keeps the list. getSelectedCode reads another
 * key of the selected row from that list by position and converts it with toString.
 * getDataToSpinner's listener copies a key of each selected row into selectedValue.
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

public class Input_SpinnerWithText extends LinearLayout{

	public Context context;
	public TextView _textView;
	public Spinner _spinner;
	/**
	 * Set only by the listener that getDataToSpinner installs; it is empty until a selection event
	 * arrives.
	 */
	public String selectedValue = "";
	/**
	 * 自定义view通过内部spinner传递数据，并返回list<Map>
	 * */
	List<Map<String, Object>> spinnerData = null;
	
	public Input_SpinnerWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		// With attachToRoot true, the inflated label and spinner become children of this layout,
		// so the findViewById calls below resolve them.
		LayoutInflater.from(context).inflate(R.layout.custom_spinner, this, true);

		//取得布局文件中的相应控件  
		_spinner =(Spinner)findViewById(R.id._spinner); 
		_textView =(TextView)findViewById(R.id._textView); 
		
		//取得相应的资源属性
		TypedArray attribute = context.obtainStyledAttributes(attrs,R.styleable.Input_SpinnerWithText);
        //初始化
		CharSequence tvHint = attribute.getText(2);
		// Index 2 of the styleable array gives the label text; if it is absent, the layout's own
		// text remains.
		if (tvHint != null) {  
			_textView.setText(tvHint);  
		}  
		int w = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		// The label is measured with UNSPECIFIED specs, because it has no layout pass yet and its
		// natural width is what the padding needs.
		_textView.measure(w, h);  
		// For example, a 90px label leads to a 100px left padding on the spinner, so its text
		// clears the label.
		int measuredWidth = _textView.getMeasuredWidth();  
		// 设置padding
		_spinner.setPadding(measuredWidth + 10, 0, 0, 10);
		// 释放资源，加快回收
		attribute.recycle();
		
	}
		
	/**
	 * @param spinner
	 * @param data Spinner data
	 * @param mapKey Map's key
	 * @return
	 */
	public SimpleAdapter bindDataToSpinner(Input_SpinnerWithText spinner,List<Map<String, Object>> data,final String mapKey) {
		// The list is kept on this instance, while the adapter is set on the passed spinner;
		// getSelectedCode indexes this list, so the two agree only when spinner is this.
		this.spinnerData=data;
		
		SimpleAdapter adapter = new SimpleAdapter(context,
				data, android.R.layout.simple_spinner_item,
				new String[] { mapKey },
				new int[] { android.R.id.text1 });

		// Returning true for text1 marks the binding as done here with size 20 and the list_text
		// color; returning false elsewhere lets SimpleAdapter bind normally. Drop-down rows also
		// use text1 and get the same style.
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
		spinner._spinner.setAdapter(adapter);
		return adapter;
	}
	
	public String getDataToSpinner(Input_SpinnerWithText spinner, final String valuekey) {
		spinner._spinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						@SuppressWarnings("unchecked")
						Map<String, Object> map = (Map<String, Object>) arg0.getItemAtPosition(position);
						// Values are Objects, so toString lets numbers or other types be read as
						// strings, but a row without valuekey throws here.
						selectedValue = map.get(valuekey).toString();
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		// The listener fires only on later selection events, so this returns the field as it
		// stands when the listener is attached.
		return selectedValue;
	}
		
	/**
	 * 修改TextView上显示的文本
	 * @param msg
	 */
	public void setText(String msg){

		_textView.setText(msg);

	}
	
	/**
	 * 设置Input_SpinnerWithText的默认选项
	 * @param position
	 * @param isAnimate
	 */
	public void setSelection(int position, boolean isAnimate){

		_spinner.setSelection(position, isAnimate);

	}
	/**
	 * 修改TextView上显示的文本
	 * @param msg
	 */
	public void setText(CharSequence msg){

		_textView.setText(msg);

	}
	
	/**
	 * 获取当前选中的文本（只保留非单字节字符）
	 */
	public String getText(){
		// getSelectedItem returns the row Map, so the filter runs over its toString form, keys and
		// punctuation included.
		char[] selectName = _spinner.getSelectedItem().toString().toCharArray();
		StringBuffer newSelectName = new StringBuffer();
		for(int i=0;i<selectName.length;i++){
			// The byte round trip matches only for chars 0–127 and 0xFF80–0xFFFF; '5' (53) is
			// therefore dropped, while '行' (0x884C) turns into 0x004C and is kept.
			char narrowed = (char)(byte)selectName[i];
			if(narrowed!=selectName[i]){
				newSelectName.append(selectName[i]);
			} 
		}
		return newSelectName.toString();
	}
	/**
	 * 根据选中条目网络传递参数得到对应的参数
	 * @param valuekey
	 * @return
	 */
	public String getSelectedCode(String valuekey){
		String s_code="";
		int i_stateIndex = _spinner.getSelectedItemPosition();
		// A result of -1 means no selection and leaves the empty string; otherwise spinnerData
		// must already have been set by bindDataToSpinner on this instance.
		if (i_stateIndex > -1) {
			Map<String, Object> map = spinnerData.get(i_stateIndex);
			s_code =map.get(valuekey).toString();
		}
		return s_code;
	}
}
