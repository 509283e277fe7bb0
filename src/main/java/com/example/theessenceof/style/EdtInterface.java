/*
 * Contract for input controls that show or hide their clear button.
 */
package com.example.theessenceof.style;

/**
 * 带清除按钮的输入控件
 */
public interface EdtInterface {
	void hideBtn();

	void showBtn();
}
