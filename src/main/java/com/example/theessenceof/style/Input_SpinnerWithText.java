/*
 * Labelled spinner whose items are maps. bindDataToSpinner builds a SimpleAdapter over a list of
 * maps and keeps that list in spinnerData. getSelectedCode later indexes the same list by the
 * selected position to read another key. The label's measured width plus 30 px pads the spinner so
 * its content starts after the label.
 */
package com.example.theessenceof.style;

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

public class Input_SpinnerWithText extends LinearLayout {
	public Spinner _spinner;
	public TextView _textView;
	public Context context;
	public String selectedValue = "";
	List<Map<String,String>> spinnerData = null;
	
	public Input_SpinnerWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.mentio_now, this, true);
		_spinner = (Spinner)findViewById(R.id.include1);
		_textView = (TextView)findViewById(R.id.rin_bank);
		TypedArray a = context.obtainStyledAttributes(attrs, com.example.theessenceof.R.styleable.Input_SpinnerWithText);
		CharSequence s = a.getText(2);
		if (s != null) _textView.setText(s);		
        int w     =    View.MeasureSpec.makeMeasureSpec(0,        View.MeasureSpec.UNSPECIFIED);        
        int h     =     View.MeasureSpec.makeMeasureSpec(0,        View.MeasureSpec.UNSPECIFIED);    
        _textView.measure(w, h);
        int     width     =     _textView.getMeasuredWidth(); 
        _spinner.setPadding(width+30, 0, 0, 15);
		a.recycle();
	}
	/**
	 * Only the value under mapKey is shown, in android.R.id.text1 of the stock spinner item
	 * layout. The list is stored on this instance, while the adapter goes to the passed spinner's
	 * _spinner.
	 */
	public SimpleAdapter bindDataToSpinner(final Input_SpinnerWithText spinner,List<Map<String,String>> list,String mapKey){
		spinnerData = list;
		String[] key = new String[]{mapKey};
		int[] view = new int[]{android.R.id.text1};
		SimpleAdapter adapter = new SimpleAdapter(context,list,android.R.layout.simple_spinner_item,key,view); 
		adapter.setViewBinder(new SimpleAdapter.ViewBinder(){
			// Returning true tells SimpleAdapter the view is bound here; other view ids return
			// false and get the default binding.
			public boolean setViewValue(View view,Object data,String textRepresentation){
				boolean ret = false;
				switch (view.getId())
				{
				case android.R.id.text1:
					TextView tv = (TextView) view;
					tv.setTextSize(20);
					tv.setTextColor(getResources().getColor(R.color.red));
					tv.setText(textRepresentation);
					ret = true;
					break;
				}
				return ret;
			}
		});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner._spinner.setAdapter(adapter);
		return adapter;
		
	}
	/**
	 * Returns selectedValue as it stands when the listener is installed. Later selections update
	 * the field, so it must be read afterward.
	 */
	public String getDataToSpinner(final Input_SpinnerWithText spinner,final String valuekey){
		spinner._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view,int position, long id){
				Map<String,String> map = (Map<String, String>) parent.getItemAtPosition(position);
				selectedValue = map.get(valuekey).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return selectedValue;
	}
	public void setText(String msg){
		_textView.setText(msg);
	}
	public void setText(CharSequence text){
		_textView.setText(text);
	}
	public String getText(){
		char[] car = _spinner.getSelectedItem().toString().toCharArray();
		StringBuffer sb = new StringBuffer();
		// keep only characters that do not fit into a single byte
		for (int i = 0; i < car.length; i++) {
			char aChar = car[i];
			// A cast to byte and back returns the same char only for 0 to 127 and for 0xFF80
			// upward. For example, 'A' is dropped, while U+4E2D becomes 0x2D and is kept, so
			// "abc中文" yields "中文".
			if ((char)((byte)aChar) == aChar) {
				
			}else {
				sb.append(aChar);
			}
		}
		return sb.toString();
	}
	public String getSelectedCode(String valuekey){
		int itemPosition = _spinner.getSelectedItemPosition();
		String s_code = "";
		// getSelectedItemPosition is -1 with no selection, which returns an empty string.
		// Otherwise spinnerData must already hold the list from bindDataToSpinner.
		if(itemPosition>-1){
		Map<String,String> map = spinnerData.get(itemPosition);
		s_code = map.get(valuekey).toString();
	}
		return s_code;
	}
}
