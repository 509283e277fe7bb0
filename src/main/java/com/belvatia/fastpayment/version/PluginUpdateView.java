/*
 * Shows the plugin-update screen from the version_update layout and turns taps on its continue and
 * cancel buttons into handler messages for the owning PluginUpdateActivity. The constructor
 * inflates first, then looks up the buttons, then attaches the listener, since the lookups need
 * the inflated children.
 */
package com.belvatia.fastpayment.version;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belvatia.fastpayment.util.Consts;
import com.belvatia.mentionnow.R;

public class PluginUpdateView extends RelativeLayout {
	private Context mContext;
	private PluginUpdateActivity mActivity;
	private Button mButtonContinue = null;
	private Button mButtonCancel = null;

	PluginUpdateView(Context context, PluginUpdateActivity activity) {
		super(context);
		mActivity = activity;
		// Attaching to this layout makes the inflated views its children, so findViewById on this
		// view can find the buttons.
		LayoutInflater.from(context).inflate(R.layout.version_update, this,
				true);
		mContext = context;
		findViews();
		setListensers();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {

		}
	}

	private void findViews() {
		mButtonContinue = (Button) findViewById(R.id.cont_btn);
		mButtonCancel = (Button) findViewById(R.id.cancel_btn);
	}

	private void setListensers() {

		mButtonContinue.setOnClickListener(buttonClick);
		mButtonCancel.setOnClickListener(buttonClick);

	}

	/**
	 * Clicks are matched by reference against the stored buttons. Any other view sends no message.
	 */
	private OnClickListener buttonClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mButtonContinue) {
				mActivity.mHandler
						.sendEmptyMessage(Consts.MESSAGE_PLUGIN_UPDATE_NEXT);
			} else if (v == mButtonCancel) {
				mActivity.mHandler
						.sendEmptyMessage(Consts.MESSAGE_PLUGIN_UPDATE_CANCEL);
			}
		}
	};
}
