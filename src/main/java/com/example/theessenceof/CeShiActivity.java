/*
 * Shows the title layout and sets the input widget found under the back-button id to accept
 * numbers only, up to 23 characters; no listeners or other state are involved.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.os.Bundle;

import com.example.theessenceof.style.Input_CleanButtonWithText;
import com.belvatia.mentionnow.R;

public class CeShiActivity extends Activity{

	Input_CleanButtonWithText card;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title);
		card=(Input_CleanButtonWithText) findViewById(R.id.button_back);
		
		card.setTextInputTypeNumber();
		card.setTextMaxLength(23);
	}

}
