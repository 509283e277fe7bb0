/*
 * ID-card number input row with a label, an edit field and a clear button, plus a fixed hint and a
 * default label that a styleable attribute can override. A text watcher shows the clear button
 * while there is text. On focus loss the text is checked with IdCardUtil.isValidIdcard. A failing
 * check swaps the button to an error drawable and sets an error on the field. Tapping the button
 * empties the field and clears that error.
 */
package com.example.theessenceof.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.theessenceof.util.IdCardUtil;
import com.belvatia.mentionnow.R;

public class Input_IDcardWithText extends LinearLayout implements EdtInterface, View.OnFocusChangeListener {
	ImageButton ib;
	EditText et; 
	TextView tv;
	private boolean isO = true;
	public Input_IDcardWithText(Context context) {
		super(context);
	}

	public Input_IDcardWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.fullscreen_loading_indicator, this, true);
		ib = (ImageButton)findViewById(R.id.current_action);
		et = (EditText)findViewById(R.id._textView); 
		et.setHint("最多输入18个字符");
		tv = (TextView)findViewById(R.id.fullscreen_loading_style);
		tv.setText("证件号码：");
		// The default label set just above is kept unless index 2 of the styleable array is
		// present.
		TypedArray a = context.obtainStyledAttributes(attrs, com.example.theessenceof.R.styleable.Input_CleanButtonWithText);
		CharSequence s = a.getText(2);
		if (s != null) tv.setText(s);
		int w     =     View.MeasureSpec.makeMeasureSpec(0,        View.MeasureSpec.UNSPECIFIED);        
		int h     =     View.MeasureSpec.makeMeasureSpec(0,        View.MeasureSpec.UNSPECIFIED);    
		tv.measure(w, h);
		int     width     =     tv.getMeasuredWidth();
		// Padding the field by the label's measured width starts typed text after the label.
		et.setPadding(width, 0, 0, 0);
		ib.setPadding(0, 0, 0, 0);
		a.recycle();
		init();
	}
	private void init(){
		et.addTextChangedListener(tw);
		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBtn();
				et.setText("");
				// Clearing also removes any error left by a failed check.
				et.setError(null);
			}
		});
		et.setOnFocusChangeListener(this);
	}
	public void setInputText(String msg){
		et.setText(msg);
	}
	/**
	 * Replaces any existing filters with one length limit.
	 */
	public void setTextMaxLength(int length){
		InputFilter[] filters = {new InputFilter.LengthFilter(length)};
		et.setFilters(filters);
	}
	public void setTextInputTypeNumber(){
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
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
		if(!ib.isShown()){
			ib.setVisibility(View.VISIBLE);
		}
	}
	TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() == 0){
				hideBtn();
			}else{
				showBtn();			
			}
		}
	};
	String cardN="";
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus resets the button to its normal drawable, undoing an earlier error
		// drawable.
		if(hasFocus){
			ib.setBackgroundResource(R.drawable.cp_unckeck);
		}
		else{
			// cardN keeps the text last checked on blur. An empty field skips the check, so its
			// button keeps whatever drawable it had.
			cardN = getInputText();
			if(!cardN.equals("")){
				boolean isV = IdCardUtil.isValidIdcard(cardN);
				if(isV){
					ib.setBackgroundResource(R.drawable.cp_unckeck);
					Log.i("cardN", "true");
				}
				else{
					Log.i("cardN", "false");
					ib.setBackgroundResource(R.drawable.cp_error);
					setErrorMessage("身份证号码输入格式错误！");
					System.out.println("#######################");
				}
			}
		}
	}

}
