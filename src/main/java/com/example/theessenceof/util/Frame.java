/*
 * Builds a bottom tab bar on a TabHost. The arrays are matched by index: each tab shows the icon
 * and label at its index, and selecting it puts a new instance of the fragment class at that index
 * into the content area. icons and labels must be at least as long as fragments, and labels also
 * serve as tab tags.
 */
package com.example.theessenceof.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 底部标签页: 每个标签显示图标和文字, 选中时把对应fragment的新实例放进内容区
 */
public class Frame {
	private FragmentActivity activity;
	private Class[] fragments;
	private String[] labels;
	private int[] icons;

	public Frame(FragmentActivity activity, Class[] fragments, String[] labels, int[] icons) {
		this.activity = activity;
		this.fragments = fragments;
		this.labels = labels;
		this.icons = icons;
	}

	/**
	 * @param tabLayout 标签布局, iconId为其中的图标, labelId为文字
	 * @param args      传给fragment的参数
	 * @param firstTab  最初选中的标签
	 */
	public void initView(int tabHostId, final FragmentManager manager, final int contentId, final Bundle args,
			int tabBackground, int tabLayout, int iconId, int labelId, int firstTab) {
		final TabHost tabHost = (TabHost) activity.findViewById(tabHostId);
		// A TabHost found by id must be set up before tabs are added.
		tabHost.setup();
		// 在添加标签前注册, 第一个标签加入时即显示其页面
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// A new fragment is built on each change, so a page keeps no state between
				// switches; every tab gets the same args Bundle.
				Fragment fragment = Fragment.instantiate(activity, fragments[tabHost.getCurrentTab()].getName(), args);
				manager.beginTransaction().replace(contentId, fragment).commit();
			}
		});
		for (int i = 0; i < fragments.length; i++) {
			View indicator = LayoutInflater.from(activity).inflate(tabLayout, null);
			((ImageView) indicator.findViewById(iconId)).setImageResource(icons[i]);
			((TextView) indicator.findViewById(labelId)).setText(labels[i]);
			indicator.setBackgroundResource(tabBackground);
			tabHost.addTab(tabHost.newTabSpec(labels[i]).setIndicator(indicator).setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					// The real page is shown in contentId, so each tab's own content is only an
					// empty placeholder view.
					return new View(activity);
				}
			}));
		}
		tabHost.setCurrentTab(firstTab);
	}
}
