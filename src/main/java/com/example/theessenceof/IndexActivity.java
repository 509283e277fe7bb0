/*
 * Builds a four-tab screen. The fragment classes, labels and icon drawables are parallel arrays
 * matched by index, and Frame wires them into the tab host together with the layout ids and the
 * intent's extras.
 */
package com.example.theessenceof;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.example.theessenceof.util.Frame;
import com.belvatia.mentionnow.R;

public class IndexActivity extends FragmentActivity {
	
	Bundle bundle;
	private Class fragmentArray[] = { RealtyServiceFragment.class, RealtyServiceFragment.class,RealtyServiceFragment.class,RealtyServiceFragment.class };
	private String mTextviewArray[] = { "首页", "最新动态", "物业服务","联系我们"};
	private int mImageViewArray[] = { R.drawable.btnok_press,
			R.drawable.button_ok, R.drawable.cp_checkbox_sel,R.drawable.cp_ckecked};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects it once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.setContentView(R.layout.splash);
        // getExtras returns null when the starting intent carried no extras, and that null is
        // passed on to the tabs.
        bundle=this.getIntent().getExtras();
              
		Frame frame=new Frame(this, fragmentArray, mTextviewArray, mImageViewArray);
		frame.initView(android.R.id.tabhost, getSupportFragmentManager(), R.id.btn_sms, bundle, R.drawable.cp_inputdelete, R.layout.real_info, 
				R.id.tv_merchantname, R.id.linear_merchant_no, 0);
    }
    
   
}
