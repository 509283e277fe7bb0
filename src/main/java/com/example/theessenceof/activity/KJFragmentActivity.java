/*
 * Base activity whose subclasses set their layout in setRootView; onCreate then fills each field
 * marked @BindView with the view of that id, and registers this activity as click listener where
 * click is true.
 */
package com.example.theessenceof.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.theessenceof.fragment.BaseFragment;
import com.example.theessenceof.util.BindView;

import java.lang.reflect.Field;

/**
 * setRootView()之后, 按@BindView绑定控件; click为true的控件由本Activity监听点击
 */
public abstract class KJFragmentActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must exist before binding, or findViewById returns null for every id.
		setRootView();
		// getDeclaredFields returns only the concrete subclass's own fields, so annotated fields
		// in an intermediate superclass stay unbound.
		for (Field field : getClass().getDeclaredFields()) {
			BindView bind = field.getAnnotation(BindView.class);
			if (bind != null) {
				View view = findViewById(bind.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (bind.click()) {
					view.setOnClickListener(this);
				}
			}
		}
	}

	public abstract void setRootView();

	public abstract void changeFragment(BaseFragment targetFragment);
}
