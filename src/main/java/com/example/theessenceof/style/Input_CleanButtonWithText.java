/*
 * Compound input row made of a label, an edit field and a clear button, inflated from one layout
 * and kept in step by a text watcher and a focus listener. Typing toggles the clear button, losing
 * focus hides it, and tapping it empties the field. The label's measured width becomes the field's
 * left padding. Only the attribute-set constructor inflates the layout and assigns ib, _editText
 * and tv; the one-argument constructor leaves them null.
 */
package com.example.theessenceof.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatia.mentionnow.R;

public class Input_CleanButtonWithText extends LinearLayout implements EdtInterface,View.OnFocusChangeListener {
	ImageButton ib;
	public  EditText _editText; 
	TextView tv;
	
	public Input_CleanButtonWithText(Context context) {
		super(context);
	}

	public Input_CleanButtonWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.alert_tishi, this, true);
		ib = (ImageButton)findViewById(R.id.current_action);
		_editText = (EditText)findViewById(R.id._textView);
		tv = (TextView)findViewById(R.id.fullscreen_loading_style);
		
		// Index 2 of the Input_CleanButtonWithText styleable array, when present, replaces the
		// label text before the label is measured.
		TypedArray a = context.obtainStyledAttributes(attrs, com.example.theessenceof.R.styleable.Input_CleanButtonWithText);
		CharSequence s = a.getText(2);
		if (s != null) tv.setText(s);
		// UNSPECIFIED specs measure the label at its natural width whatever the parent's size, so
		// a 120 px label gives the field 120 px of left padding.
		int w     =     View.MeasureSpec.makeMeasureSpec(0,        View.MeasureSpec.UNSPECIFIED);        
		int h     =     View.MeasureSpec.makeMeasureSpec(0,        View.MeasureSpec.UNSPECIFIED);    
		tv.measure(w, h);
		int     width     =     tv.getMeasuredWidth();
		tv.setPadding(10, 12, 0, 0);
		_editText.setPadding(width, 0, 0, 0);
		ib.setPadding(0, 0, 0, 0);
		a.recycle();
		init();
	}
	
	public void init(){
		_editText.addTextChangedListener(tw);
		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBtn();
				// Setting empty text also fires afterTextChanged with length 0, which calls
				// hideBtn again.
				_editText.setText("");
			}
		});
		
		_editText.setOnFocusChangeListener(this);
	}
	/**
	 * Both setText overloads change the label, not the input; setInputText changes the field.
	 */
	public void setText(String msg){
		tv.setText(msg);
	}

	public void setText(CharSequence text){
		tv.setText(text);
	}
	
	public Editable getText(){
		return _editText.getText();
	}
	
	public String getInputText(){
		return _editText.getText().toString();
	}

	public void setTextMaxLength(int length){
		InputFilter[] filters = {new InputFilter.LengthFilter(length)};
		_editText.setFilters(filters);
	}
	
	public void setTextInputTypeNumber(){
		_editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	public void setTextInputTypeClass(){
		_editText.setInputType(InputType.TYPE_NULL);
	}
	public void setErrorMessage(String msg){
		_editText.setError( msg, null);
	}
	public void setTextPassWord(){
		_editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
	}

	public void setTextFocusable(){
		_editText.setFocusable(false);
	}

	public void setInputText(String msg){
		_editText.setText(msg);
	}
	
	public void setSelection(int index){
		_editText.setSelection(index);
	}
	public void setInputHint(CharSequence hint){
		_editText.setHint(hint);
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
			}
			else{
				showBtn();			
			}
		}
	};

	/**
	 * isShown is also false when an ancestor is hidden, and then the visibility is left unchanged.
	 */
	@Override
	public void hideBtn() {
		if(ib.isShown())
			ib.setVisibility(View.GONE);
	}

	@Override
	public void showBtn() {
		// The background drawable is reset only when the button goes from not shown to shown.
		if(!ib.isShown()){
			ib.setBackgroundResource(R.drawable.cp_unckeck);
		}
		ib.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reads the field's own focus state rather than the hasFocus argument; focus with
		// non-empty text shows the button, no focus hides it.
		if(_editText.hasFocus()){
			if (!"".equals(_editText.getText().toString())) 
				showBtn();
		}
		else{
			hideBtn();					
		}
		
	}
	
}
