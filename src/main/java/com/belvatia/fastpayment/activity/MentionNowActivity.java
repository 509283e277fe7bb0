/*
 * Withdrawal-to-bank-card screen. initView binds the bank spinner to Consts.responseMap, shows the
 * mobile number, locks a preset amount and picks the request path `type` from Consts.fastPay and
 * Consts.account. The SMS button checks the card, branch and amount, then runs
 * smsOnProcessListener behind a waiting dialog; a successful send starts a 60-second countdown
 * that disables the button. The submit button checks every field and runs mentionNowlistener,
 * which posts a request map with RSA-encrypted passwords through FastPayParser.getTiXian. Every
 * exit returns RESULT_OK with a "code|message" string in the extra "para".
 */
package com.belvatia.fastpayment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.PopDialog;
import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.belvatia.fastpayment.parser.FastPayParser;
import com.belvatia.fastpayment.parser.JsonParser;
import com.belvatia.fastpayment.style.Input_SpinnerWithText;
import com.belvatia.fastpayment.util.Consts;
import com.belvatia.fastpayment.util.Encrypt_RSA_Drive;
import com.belvatia.fastpayment.util.ProdouceConstant;
import com.belvatia.fastpayment.util.Utils;
import com.belvatia.mentionnow.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MentionNowActivity extends Activity{
	RelativeLayout rin2;
	EditText edit_sms,ed_password,edit_money,edit_opening_bank,edit_config_password;
	Button btn_sms,btn,save_btn;
	Button mButtonBack;
	MyCount mc;
	TextView tv_card_num,tv_mobile;
	/**
	 * Withdrawal response. It is written in doInBackground, then read in OnComplete and later by
	 * the success popup's click handler.
	 */
	Map<String,String> mentionNowMap = null;
	List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	Input_SpinnerWithText sp;
	String bankDesc = "";
	String bankName = "";
	String id = "";
	String accountId = "";
	String accountName = "";
	/**
	 * Request path passed to FastPayParser.getTiXian. It stays "" when fastPay is not "1" and
	 * account is none of "2", "7" or "8".
	 */
	String type = "";
	ProdouceConstant prodouceConstant;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mentio_now);
		initView();
	}

	

	/**
	 * Also re-run from onActivityResult after a card is saved, which rebinds the spinner and
	 * listeners and builds a new MyCount.
	 */
	public void initView(){
		prodouceConstant = ProdouceConstant.getInstance();
		sp = (Input_SpinnerWithText)findViewById(R.id.bank);
		rin2 = (RelativeLayout) findViewById(R.id.rin2);
		// Rows are shown by their "bankName" value; the "id", "accountId" and "bankDesc" keys are
		// read later through getSelectedCode.
		sp.bindDataToSpinner(sp,Consts.responseMap,"bankName");
		tv_card_num = (TextView)findViewById(R.id.card_num);
		tv_mobile = (TextView)findViewById(R.id.tv_mobile);
		edit_sms = (EditText)findViewById(R.id.edit_sms);
		edit_config_password = (EditText)findViewById(R.id.edit_config_password);
		ed_password  = (EditText)findViewById(R.id.edit_password);
		ed_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit_config_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit_money = (EditText)findViewById(R.id.edit_money);
		edit_opening_bank = (EditText)findViewById(R.id.edit_opening_bank);
		btn = (Button)findViewById(R.id.mention_btn);
		btn_sms = (Button)findViewById(R.id.btn_sms);
		mButtonBack = (Button) findViewById(R.id.button_back);
		save_btn = (Button)findViewById(R.id.save_btn);
		//注册按钮事件监听
		mButtonBack.setOnClickListener(mentionBtn);
		btn_sms.setOnClickListener(mentionBtn);
		btn.setOnClickListener(mentionBtn);
		save_btn.setOnClickListener(mentionBtn);
		
		tv_mobile.setText(Consts.mobile);
		sp._spinner.setOnItemSelectedListener(spItem);
		// An amount preset in ProdouceConstant is shown and made read-only by removing focus and
		// the field background.
		if(!TextUtils.isEmpty(prodouceConstant.getAmount())){
			edit_money.setText(prodouceConstant.getAmount());
			edit_money.setFocusable(false);  
			edit_money.setFocusableInTouchMode(false);  
			edit_money.setBackgroundDrawable(null);
		}
		
		// fastPay "1" hides the save button and rin2. Otherwise the account code picks the path
		// and whether rin2 is shown.
		if(Consts.fastPay.equals("1")){
			save_btn.setVisibility(View.GONE);
			rin2.setVisibility(View.GONE);
			type = "p2p/appDrawToBank.action";
		}
		else {
			// These two ifs are independent; an account code matching neither leaves type and rin2
			// as they were.
			if(Consts.account.equals("7")||Consts.account.equals("8")){
				rin2.setVisibility(View.GONE);
				type = "p2p/appDrawB2CToBank";
			}
			if(Consts.account.equals("2")){
				rin2.setVisibility(View.VISIBLE);
				type = "p2p/appSimpleDrawAction";
			}
		}

		mc = new MyCount(60000, 1000); 
	}
	AdapterView.OnItemSelectedListener spItem = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The row id (arg3), not the position (arg2), is used as the index passed to
			// setSelection.
			int index = (int)arg3;
			sp.setSelection(index, true);
			// The placeholder text is shown as it is; a real account number is first passed
			// through Utils.getAcctNum.
			if("无银行卡绑定信息".equals(sp.getSelectedCode("accountId"))){
				tv_card_num.setText(sp.getSelectedCode("accountId"));
			}else{
				tv_card_num.setText(Utils.getAcctNum(sp.getSelectedCode("accountId")));
			}
			
			// A card with a stored branch fills and locks the branch field. Otherwise the field is
			// cleared and made editable again, so switching cards never keeps the previous card's
			// branch.
			if(!TextUtils.isEmpty(sp.getSelectedCode("bankDesc"))){
				edit_opening_bank.setText(sp.getSelectedCode("bankDesc"));
				edit_opening_bank.setFocusable(false);  
				edit_opening_bank.setFocusableInTouchMode(false);  
				edit_opening_bank.setBackgroundDrawable(null);
			}
			else {
				edit_opening_bank.setText("");
				edit_opening_bank.setFocusable(true);
				edit_opening_bank.setFocusableInTouchMode(true);
				edit_opening_bank.setBackgroundResource(R.drawable.cp_white_roundrect_bg);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	View.OnClickListener mentionBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// All four buttons share this listener and are told apart by view id.
			if(v.getId()==R.id.mention_btn){
				// An id of "-1" means no usable card. Checks run in order and only the first
				// failing one shows a toast.
				if(sp.getSelectedCode("id").equals("-1")){
					Utils.showToast(MentionNowActivity.this, "请先添加提现银行卡！");
				}else if(edit_opening_bank.getText().toString().trim().equals("")){
					Utils.showToast(MentionNowActivity.this, "开户支行不能为空！");
				}else if(edit_money.getText().toString().trim().equals("")){
					Utils.showToast(MentionNowActivity.this, "提现金额不能为空！");
				}else if(edit_sms.getText().toString().trim().equals("")){
					Utils.showToast(MentionNowActivity.this, "短信验证码不能为空！");
				}else if(ed_password.getText().toString().trim().equals("")){
					Utils.showToast(MentionNowActivity.this, "支付密码不能为空！");
				}else{
					// Only account "2" requires the confirmation password, and it must match the
					// password after both are trimmed.
					if(Consts.account.equals("2")){
						if(edit_config_password.getText().toString().trim().equals("")){
							Utils.showToast(MentionNowActivity.this, "确认支付密码不能为空！");
							return;
						}
						if(!edit_config_password.getText().toString().trim().equals(ed_password.getText().toString().trim())){
							Utils.showToast(MentionNowActivity.this, "两次密码输入不一致");
							return;
						}
					}
					// The waiting dialog runs doInBackground and then calls OnComplete with its
					// return value.
					BelvaTiaWaitingDialog.getDlg(MentionNowActivity.this, mentionNowlistener)
					.Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog,false,0, 0, 0);
				}
			}else if(v.getId()==R.id.button_back){
				back("0103|交易取消");
			}else if(v.getId()==R.id.btn_sms){
				// Requesting a code needs only the card, branch and amount, not the code or
				// password.
				if(sp.getSelectedCode("id").equals("-1")){
					Utils.showToast(MentionNowActivity.this, "请先添加提现银行卡！");
				}else if(edit_opening_bank.getText().toString().trim().equals("")){
					Utils.showToast(MentionNowActivity.this, "开户支行不能为空！");
				}else if(edit_money.getText().toString().trim().equals("")){
					Utils.showToast(MentionNowActivity.this, "提现金额不能为空！");
				}else{
					BelvaTiaWaitingDialog.getDlg(MentionNowActivity.this, smsOnProcessListener)
					.Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog,false,0, 0, 0);
				}
			}else if(v.getId()==R.id.save_btn){
					// A RESULT_OK return for Consts.REQUEST_CODE is handled in onActivityResult,
					// which reloads the view.
					Intent intent = new Intent();
					intent.setClass(MentionNowActivity.this, SaveBankCardActivity.class);
					startActivityForResult(intent,Consts.REQUEST_CODE);
			}
		}
	};
	/**
	 * Set by doInBackground and read by OnComplete of the SMS listener.
	 */
	Map<String,String> sms_map = null;
	BelvaTiaOnProcessListener smsOnProcessListener = new BelvaTiaOnProcessListener(){
		@Override
		public int doInBackground() {
			sms_map = JsonParser.getTiXIanSms(Consts.mobile,"提现到银行卡");
			// Returns 0 only for resultCode "0000". A null map or any other code gives 1, and
			// OnComplete shows resultMsg only when the map is non-null, so a null response shows
			// no message.
			if(sms_map!=null && !TextUtils.isEmpty(sms_map.get("resultCode")) && sms_map.get("resultCode").equals("0000")){
				return 0;
			}else{
				return 1;
			}
		}
		@Override
		public void OnComplete(int result) {
			if(result==0){
				// The countdown starts only after a successful send, which keeps btn_sms disabled
				// for the next 60 seconds.
				mc.start();
				Utils.showToast(MentionNowActivity.this, "短信发送成功");
			}else if(result==1){
				if(sms_map!=null){
					Toast.makeText(MentionNowActivity.this, sms_map.get("resultMsg"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	BelvaTiaOnProcessListener mentionNowlistener = new BelvaTiaOnProcessListener(){
		@Override
		public int doInBackground() {
			Encrypt_RSA_Drive encrypt_RSA_Drive = new Encrypt_RSA_Drive(); 
			// The same random prefix is joined to both passwords before RSA encryption, so payPass
			// and payDupPass share it.
			String radom_Str = Utils.getRadom();
			Map<String, String> map = new HashMap<String, String>();
			// accountBankId and fastId both carry the selected card's id.
			map.put("accountBankId", sp.getSelectedCode("id"));//开户行账户编码
			map.put("curType", "CNY");//提现的币种
			map.put("mac", prodouceConstant.getMac());
			map.put("currencyType", "CNY");//币种
			map.put("userId", prodouceConstant.getUserId());//用户id 
			map.put("fastId", sp.getSelectedCode("id"));//开户行账户编码
			map.put("withdrawType", "1");//提现类型
			map.put("merchantId", prodouceConstant.getMerchantId());//商户Id
			map.put("merchantUrl", prodouceConstant.getMerchantUrl());//商户回调地址
			map.put("bankDesc", edit_opening_bank.getText().toString().trim());//开户支行
			map.put("amount", edit_money.getText().toString().trim());//提现 金额
			map.put("commodity", prodouceConstant.getCommodity());//商品名称
			map.put("orderId", prodouceConstant.getOrderId());//订单号,商户传入的订单号！
			map.put("payPass", encrypt_RSA_Drive.getEncrypt_RSA(radom_Str+ed_password.getText().toString().trim()));//支付密码
			map.put("time", prodouceConstant.getTime());
			map.put("veriCode", edit_sms.getText().toString().trim());//是短信验证 码
			map.put("responseMode", prodouceConstant.getResponseMode());//应答方式
			// payDupPass is sent on every path, though onClick checks the confirmation only when
			// account is "2".
			map.put("payDupPass", encrypt_RSA_Drive.getEncrypt_RSA(radom_Str+edit_config_password.getText().toString().trim()));
			
			// The endpoint depends on the type chosen in initView.
			mentionNowMap = FastPayParser.getTiXian(map, type);
			if(mentionNowMap!=null && "0000".equals(mentionNowMap.get("resultCode"))){
				return 0;
			}else{
				return 1;
			}
		}
		@Override
		public void OnComplete(int result) {
			if(result==0){
				// On success the screen stays open until the user taps the popup's confirm button.
				View view = PopDialog.dialog(MentionNowActivity.this, R.layout.alert_queren, R.style.help_dialog, false, 0, 0);
				TextView tv = (TextView)view.findViewById(R.id.tv);
				tv.setText("提现成功");
				Button btn = (Button)view.findViewById(R.id.qued);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopDialog.closeDialog();
						Intent intent = new Intent();
						// For example, resultCode "0000" gives "0000|交易成功| ".
						intent.putExtra("para", mentionNowMap.get("resultCode").toString()+"|"
								+"交易成功"+"| ");
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}else if(result==1){
				// Captured as final for the click handler; it is "" when there was no response,
				// which gives "0002|".
				final String resultMsg = mentionNowMap!=null ? mentionNowMap.get("resultMsg") : "";
				View view = PopDialog.dialog(MentionNowActivity.this, R.layout.alert_queren, R.style.help_dialog, false, 0, 0);
				TextView tv = (TextView)view.findViewById(R.id.tv);
				tv.setText(resultMsg);
				Button btn = (Button)view.findViewById(R.id.qued);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopDialog.closeDialog();
						Intent intent = new Intent();
						// Every failure is reported with code 0002, whatever code the server
						// returned.
						intent.putExtra("para", "0002|"+resultMsg);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		}
	};
	
	/**
	 * Drives the SMS button label and enabled state while a resend is blocked.
	 */
	class MyCount extends CountDownTimer{  
        public MyCount(long millisInFuture,long countDownInterval) {  
            super(millisInFuture,countDownInterval);  
        }             
        @Override  
        public void onFinish() {  
        	// Clears the label and re-enables the button so a new code can be requested.
        	btn_sms.setText("");  
            btn_sms.setEnabled(true);  
            btn_sms.setBackgroundResource(R.drawable.sms_selected);
        }   
        @Override  
        public void onTick(long millisUntilFinished){  
            // Whole seconds left, rounded down: 59400 ms remaining shows "59秒后重新获取".
            btn_sms.setText(millisUntilFinished/1000 + "秒后重新获取");  
            btn_sms.setEnabled(false);
            btn_sms.setBackgroundResource(R.drawable.enabled_button);
        }  
    } 

	/**
	 * 监听按键事件: Back键取消交易.
	 * 返回true表示该事件已被完全处理, 不再继续传播.
	 */ 
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) { 
		case KeyEvent.KEYCODE_BACK: 
			back("0103|交易取消");
			break;
		}
		// Only Back is consumed here; volume and other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event); 
	} 
	
	/**
	 * Every exit reports RESULT_OK, so the caller tells cancel, success and failure apart by the
	 * code before "|" in "para".
	 */
	private void back(String string){
		Intent intent = new Intent();
		intent.putExtra("para", string);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 倒计时不再更新已关闭的界面
		mc.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return reloads the view; any other result leaves the screen unchanged.
		if (resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case Consts.REQUEST_CODE:
				initView();
				break;
			}
		}
	}

}
