/*
 * Callback pair for the waiting dialog; the callers shown return 0 for success and 1 for failure.
 */
package com.example.theessenceof.dialog;

/**
 * 等待框的后台任务: doInBackground在后台线程执行, 其返回值交给UI线程的OnComplete
 */
public interface BelvaTiaOnProcessListener {
	int doInBackground();

	void OnComplete(int result);
}
