/*
 * EditText subclass with the two-argument constructor used when a layout is inflated; it adds no
 * behaviour.
 */
package com.example.theessenceof.style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 日期输入框
 */
public class DateWidget extends EditText {
	public DateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
