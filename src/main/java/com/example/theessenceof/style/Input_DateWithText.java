/*
 * Labelled date row with a clear button, using the same styleable attributes as
 * Input_CleanButtonWithText for its label. The label's measured width plus 20 px pads the date
 * widget. No text watcher is attached, so the clear button appears only when the field gains focus
 * while holding text, and hides on blur or tap. Focus also swaps the field background between
 * black and grey.
 */
package com.example.theessenceof.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatia.mentionnow.R;

public class Input_DateWithText extends LinearLayout implements EdtInterface{
	ImageButton ib;
	DateWidget et; 
	TextView tv;
	
	public Input_DateWithText(Context context) {
		super(context);
	}

	public Input_DateWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.custom_spinner, this, true);
		ib = (ImageButton)findViewById(R.id.current_action);
		et = (DateWidget)findViewById(R.id._textView);
		
		tv = (TextView)findViewById(R.id.fullscreen_loading_style);
		TypedArray a = context.obtainStyledAttributes(attrs, com.example.theessenceof.R.styleable.Input_CleanButtonWithText);
		CharSequence s = a.getText(2);
		if (s != null) tv.setText(s);
		int w     =     View.MeasureSpec.makeMeasureSpec(0,        View.MeasureSpec.UNSPECIFIED);        
		int h     =     View.MeasureSpec.makeMeasureSpec(0,        View.MeasureSpec.UNSPECIFIED);    
		tv.measure(w, h);
		int     width     =     tv.getMeasuredWidth();   
		et.setPadding(width+20, 0, 0, 0);
		ib.setPadding(0, 0, 20, 0);
		a.recycle();
		init();
	}
	
	private void init(){
		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBtn();
				// Clearing does not bring the button back; it stays hidden until the next focus
				// gain with text.
				et.setText("");
			}
		});
		et.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Uses the widget's own focus state rather than the hasFocus argument.
				if(et.hasFocus()){
					et.setBackgroundColor(getResources().getColor(R.color.black)); 
					if (!"".equals(et.getText().toString())) {
						showBtn();
					}
				}
				else{
					et.setBackgroundColor(getResources().getColor(R.color.grey));
					hideBtn();				
				}
			}
		});
	}
	/**
	 * The setText overloads set the label; setInputText sets the date widget's text.
	 */
	public void setText(String msg){
		tv.setText(msg);
	}
	public void setText(CharSequence text){
		tv.setText(text);
	}
	public void setInputText(String msg){
		et.setText(msg);
	}
	public void setInputText(StringBuilder text){
		et.setText(text);
	}
	public String getInputText(){
		return et.getText().toString();
	}
	public void setErrorMessage(String msg){
		et.setError(msg, null);
	}

	@Override
	public void hideBtn() {
		if(ib.isShown())
			ib.setVisibility(View.GONE);
	}

	@Override
	public void showBtn() {
		// Unlike Input_CleanButtonWithText, showing the button here leaves its background
		// unchanged.
		if(!ib.isShown()){
			ib.setVisibility(View.VISIBLE);
		}
	}

}
