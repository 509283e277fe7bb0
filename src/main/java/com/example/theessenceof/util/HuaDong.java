/*
 * Runs an image carousel. init makes one ImageView per ad, loading its picture through KJBitmap,
 * adds a dot view per ad and gives the images to the ViewPager. Each page change updates
 * currentItem, the title and the dots and reports message 1000 to the handler. Every three seconds
 * a scheduled task sends 1001 with the next page index; this class never moves the pager itself,
 * so automatic turning happens only if the handler acts on that message.
 */
package com.example.theessenceof.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.theessenceof.bitmap.KJBitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 滑动广告: 每条广告一页图片, 标题和圆点跟随当前页, 定时翻到下一页
 * 翻页时handler收到1000(arg1为当前页), 定时收到1001(obj为ViewPager, arg1为下一页)
 */
public class HuaDong {
	private Context context;
	private List<Map<String, String>> ads;
	private String imageKey, titleKey;
	private TextView title;
	private ViewPager pager;
	private ViewGroup dots;
	private Handler handler;
	private int defaultImage, dotOn, dotOff;
	private List<ImageView> images = new ArrayList<ImageView>();
	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;

	public HuaDong(Context context, List<Map<String, String>> ads, String imageKey, String titleKey, TextView title,
			ViewPager pager, ViewGroup dots, Handler handler, int defaultImage, int dotOn, int dotOff) {
		this.context = context;
		this.ads = ads;
		this.imageKey = imageKey;
		this.titleKey = titleKey;
		this.title = title;
		this.pager = pager;
		this.dots = dots;
		this.handler = handler;
		this.defaultImage = defaultImage;
		this.dotOn = dotOn;
		this.dotOff = dotOff;
	}

	public void init() {
		for (int i = 0; i < ads.size(); i++) {
			// 图片载入前显示默认图
			ImageView image = new ImageView(context);
			image.setImageResource(defaultImage);
			KJBitmap.create().display(image, ads.get(i).get(imageKey), 0, 0);
			images.add(image);
			dots.addView(new ImageView(context));
		}
		// ads must hold at least one entry, because select(0) reads ads.get(0); the dots already
		// exist here, so the first one lights up at once.
		select(0);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page view is made once in init and reused: the pager adds it when the page
				// comes into range and destroyItem removes it again.
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
				handler.obtainMessage(1000, position, 0).sendToTarget();
			}
		});
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// With three images and currentItem 2, arg1 is (2 + 1) % 3 = 0, so the carousel
				// wraps to the first page. This runs on the executor thread, so it only sends a
				// message and leaves the pager to the handler.
				handler.obtainMessage(1001, (currentItem + 1) % images.size(), 0, pager).sendToTarget();
			}
		}, 3, 3, TimeUnit.SECONDS);
	}

	private void select(int position) {
		currentItem = position;
		title.setText(ads.get(position).get(titleKey));
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotOn : dotOff);
		}
	}
}
