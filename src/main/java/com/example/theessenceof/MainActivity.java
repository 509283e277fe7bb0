/*
 * Sets up a card-number field, an ID field and a sex spinner, and keeps the card field formatted
 * as the user types. The TextWatcher records the text length and cursor position before each edit.
 * Afterwards it compares the edited text with the output of StringUtil.formatCardNum and rewrites
 * the field and cursor when they differ. bindSpinner fills the spinner from Ipsum's sex data and
 * reads its value back by the same key.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Window;

import com.example.theessenceof.style.Input_CleanButtonWithText;
import com.example.theessenceof.style.Input_IDcardWithText;
import com.example.theessenceof.style.Input_SpinnerWithText;
import com.example.theessenceof.util.Ipsum;
import com.example.theessenceof.util.StringUtil;
import com.belvatia.mentionnow.R;

import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
	Input_CleanButtonWithText card;
	Input_IDcardWithText sid;
	Input_SpinnerWithText spinner;
	List<Map<String, String>> listData_sex_spiner = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		  
		this.setContentView(R.layout.activity_title);
		card=(Input_CleanButtonWithText) findViewById(R.id.button_back);
		
		// tw is set by a field initialiser, so it already exists when onCreate registers it.
		card._editText.addTextChangedListener(tw); 

		sid=(Input_IDcardWithText) findViewById(R.id.textview_title);
		
		spinner = (Input_SpinnerWithText) findViewById(R.id.button_function);
		
		card.setTextInputTypeNumber();
		
		card.setTextMaxLength(23);
		sid.setTextMaxLength(18);
		bindSpinner();
	}
	
	public void bindSpinner()
	{
		Ipsum ipsum =new Ipsum();
		listData_sex_spiner = ipsum.getSpinerData_sex();
		spinner.bindDataToSpinner(spinner,listData_sex_spiner,"sex");
		
		// The "sex" key must match the one used when the data was bound.
		String str = spinner.getDataToSpinner(spinner, "sex");
		
		System.out.println("str="+str);
	}
	

	public TextWatcher tw = new TextWatcher() {
		
		// Length and cursor snapshot taken in beforeTextChanged; afterTextChanged uses it to tell
		// typing from deletion.
		int length=0,location = 0;
		@Override
		public void afterTextChanged(Editable s) {					
			
			if(s.length()==0){	card.hideBtn();	}else{card.showBtn();}
			
			System.out.println("AQQQQQQQQQQQQQQQQQQQQ");
			
			String newStr = StringUtil.formatCardNum(s.toString());
			
			// Typing branch: the cursor moves one past its old position if the new length equals
			// that position or it was at 5, 10, 15 or 20. For example, an old cursor of 10 becomes
			// 11, while 7 stays 7.
			if (s.length()>length&&!s.toString().equals(newStr)) {
				
				 card.setInputText(newStr);
				 Editable editable = card.getText();
					if (s.length()==location||location==5||location==10||location==15||location==20) {
						Selection.setSelection(editable, location+1);
					} else {
						Selection.setSelection(editable, location);
					}
				
			}
			
			// Deletion branch: the trimmed formatted text replaces the field, and the cursor moves
			// back one when it was at or past the new end or at one of the same positions.
			if (s.length()<length&&!s.toString().equals(newStr.trim())) {
				 card.setInputText(newStr.trim());
				 Editable editable = card.getText();
					if (editable.length()<=location||location==5||location==10||location==15||location==20) {
						Selection.setSelection(editable, location-1);
					}else {
						Selection.setSelection(editable, location);
					}
			}
			
			// When a deletion leaves text that is already formatted, a cursor at 6, 11, 16 or 21
			// jumps back two places.
			if (s.length()<length&&s.toString().equals(newStr.trim())) {
				if (s.length()>=location) {
					 Editable editable = card.getText();
					 if (location==6||location==11||location==16||location==21) {
						
						 Selection.setSelection(editable, location-2);
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			length = s.length(); 
			location=card._editText.getSelectionStart();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
}
