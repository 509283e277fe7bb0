/*
 * Lets the user bind a bank card. On opening it requests the province, city and bank lists, fills
 * the bank and province spinners, and refills the city spinner whenever a province is picked. The
 * card-number field is regrouped with spaces as the user types. Saving checks that the card number
 * and alias are not blank and sends the card details from the fields and spinners. On a "0000"
 * result it stores the response in Consts.responseMap, returns RESULT_OK and closes; a RESULT_OK
 * coming back for Consts.REQUEST_CODE is relayed upward in the same way.
 */
package com.belvatia.fastpayment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.example.theessenceof.dialog.BelvaTiaOnProcessListener;
import com.example.theessenceof.dialog.BelvaTiaWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.belvatia.fastpayment.parser.FastPayParser;
import com.belvatia.fastpayment.style.Input_SpinnerWithText;
import com.belvatia.fastpayment.util.Consts;
import com.belvatia.fastpayment.util.ProdouceConstant;
import com.belvatia.fastpayment.util.Utils;
import com.belvatia.mentionnow.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 绑定银行卡Activity类
*/
public class SaveBankCardActivity extends Activity{
	Input_SpinnerWithText sp_prov,sp_city,sp_card_type,sp_bankName;
	EditText edit_card_num ,edit_username,edit_alias;
	Button save_btn;
	ProvInfo provInfo;
	ProdouceConstant prodouceConstant;
	String flag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.savebankcard);
		initView();
		// The list request starts as soon as the views are built; the bank, province and city
		// spinners get no data until it succeeds, and after a failure they stay unbound.
		BelvaTiaWaitingDialog.getDlg(this, cityBanklistener).Show(R.layout.fullscreen_loading_indicator,R.style.help_dialog,false,0,0,0);
	}	
	BelvaTiaOnProcessListener cityBanklistener=new BelvaTiaOnProcessListener(){
		@Override
		public int doInBackground() {
			Map<String,String> map=new HashMap<String,String>();
			map.put("userType", "P");
			provInfo=FastPayParser.getCityList(map);
			 int mCode;
			 // Only code "0000" counts as success (0). A null response or any other code yields 1,
			 // which OnComplete turns into a toast: the server message, or a busy notice when
			 // there was no response at all.
			 if(provInfo != null && provInfo.getCode().equals("0000")){
				 mCode = 0;
			 }else{
				 mCode = 1;
			 }
			return mCode;
		}
		@Override
		public void OnComplete(int callCode) {
			if(callCode == 0){
			    sp_bankName.bindDataToSpinner(sp_bankName, provInfo.getBankList(), "bankName");
				sp_prov.bindDataToSpinner(sp_prov, provInfo.getProvList(), "province_name");
				sp_prov._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// The row id is used as the index into the province list, so it must equal
						// the row's position. Each province map carries its own city list under
						// "city", and that list is rebound into the city spinner.
						int i = (int) arg3;
						List<Map<String,Object>> list = (List<Map<String, Object>>) provInfo.getProvList().get(i).get("city");
						sp_city.bindDataToSpinner(sp_city, list, "cityName");
					}@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				    });
			 }else if(callCode == 1) {
				if(provInfo != null){
					 Utils.showToast(SaveBankCardActivity.this, provInfo.getMessage());
				}else{
					 Utils.showToast(SaveBankCardActivity.this,"系统繁忙!");
				}
			}
		}
	};
	
	View.OnClickListener mentionBtn =new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			int pId=v.getId();
			switch (pId) {
			case R.id.save_btn:
				// The card number is checked before the alias, so only the first blank field is
				// reported; because of trim(), whitespace-only input counts as blank.
				if(edit_card_num.getText().toString().trim().equals("")){
					Utils.showToast(SaveBankCardActivity.this, "卡号不能为空不能为空!");
				}else if(edit_alias.getText().toString().trim().equals("")){
					Utils.showToast(SaveBankCardActivity.this, "开户行信息不能为空！");
				}else{
				    BelvaTiaWaitingDialog.getDlg(SaveBankCardActivity.this, saveBankCardlistener).Show(R.layout.fullscreen_loading_indicator,R.style.help_dialog,false,0,0,0);
				}         
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Written by doInBackground and read by OnComplete, so the save response outlives the request
	 * call.
	 */
	List<Map<String,Object>> save_list = new ArrayList<Map<String,Object>>();
	
	BelvaTiaOnProcessListener saveBankCardlistener=new BelvaTiaOnProcessListener(){
		@Override
		public int doInBackground() {
			Map<String,String> map=new HashMap<String,String>();
			map.put("userId", prodouceConstant.getUserId());
			map.put("merchantId", prodouceConstant.getMerchantId());
			map.put("appflag", "app");
			map.put("bankDesc",edit_alias.getText().toString());
			// The card field shows a space every four digits, so the spaces are stripped and the
			// server receives digits only; the alias is sent untrimmed.
			map.put("accountId", edit_card_num.getText().toString().trim().replaceAll(" ", ""));
			map.put("cardType",sp_card_type.getSelectedCode("card_id"));
			map.put("provSeq", sp_prov.getSelectedCode("province_id"));
			map.put("citySeq",sp_city.getSelectedCode("cityId"));
			map.put("bankName",sp_bankName.getSelectedCode("bankName"));
			map.put("bankInfoId", sp_bankName.getSelectedCode("bankId"));
			save_list = FastPayParser.getSavebank(map);
			int mCode;
			// Success needs a non-null list whose first entry has resultCode "0000"; any other
			// code yields 1.
			if(save_list != null && !TextUtils.isEmpty(save_list.get(0).get("resultCode").toString()) && save_list.get(0).get("resultCode").toString().equals("0000")){
				mCode = 0;
			}else{
				mCode = 1;
			}
			return mCode;
		}
		@Override
		public void OnComplete(int callCode) {
			if(callCode == 0){
				// The response goes back through the static Consts.responseMap rather than the
				// result intent, so the caller reads it from there after RESULT_OK.
				Consts.responseMap = save_list;
				setResult(RESULT_OK);
				finish();
			}else if(callCode == 1){
				if(save_list != null){
					 Utils.showToast(SaveBankCardActivity.this, save_list.get(0).get("resultMessage").toString());
				}else{
					 Utils.showToast(SaveBankCardActivity.this,"系统繁忙!");
				}
			}
		}
	};
	

	
	public void initView() {
		prodouceConstant = ProdouceConstant.getInstance();
		sp_prov=(Input_SpinnerWithText)findViewById(R.id.sp_prov);
		sp_city=(Input_SpinnerWithText)findViewById(R.id.sp_city);
		sp_bankName=(Input_SpinnerWithText)findViewById(R.id.sp_bank);
		sp_card_type = (Input_SpinnerWithText)findViewById(R.id.sp_type);
		sp_card_type.bindDataToSpinner(sp_card_type, Ipsum.getSpinerCardType(), "card_type");
		edit_card_num=(EditText)findViewById(R.id.edit_card_num);
		edit_card_num.addTextChangedListener(watcher_cardnum);
		edit_card_num.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 23 characters hold 19 digits plus the four spaces the watcher inserts (19 + 4 = 23).
		InputFilter[] filters3={new InputFilter.LengthFilter(23)};
		edit_card_num.setFilters(filters3);
		edit_alias=(EditText)findViewById(R.id.edit_alias);
		save_btn=(Button)findViewById(R.id.save_btn);
		save_btn.setOnClickListener(mentionBtn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on; any other result is ignored and this screen stays open.
		switch (resultCode) {
		case RESULT_OK:
			// REQUEST_CODE is the request code SplashActivity also uses, so a successful result is
			// passed straight up the chain.
			if(requestCode == Consts.REQUEST_CODE ){
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	};
	
	
	/**
	 * 每四个数字加一个空格---银行卡号条形码
	 */
	public TextWatcher watcher_cardnum = new TextWatcher() {
          // Text length and cursor position captured in beforeTextChanged; afterTextChanged
          // compares against them to tell typing from deleting.
          int length = 0;
          int location = 0;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
           
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			 length = s.length();
			 location = edit_card_num.getSelectionStart();
		}
		@Override
		public void afterTextChanged(Editable s) {
			 // Three cases follow: the text grew and is not yet formatted, the text shrank and is
			 // not formatted, or the text shrank and is already formatted.
			 String formated = StringUtil.formatCardNum(s.toString());
       	  /*
       	   *   只有输入左移(增加空格)、右移(减少空格)和删除(删除空格)的时候才更新 
       	   */
       	  if( s.length() > length && !s.toString().equals(formated)){
       		  /*
       		   *     输入，判断是否到了节点
       		   */
       		  edit_card_num.setText(formated);
       		  // setText re-enters this watcher, but the nested pass sees text that already equals
       		  // its formatted form and makes no further change.
       		  Editable etable = edit_card_num.getText();
       		  // With a space after every four digits, positions 5, 10, 15 and 20 lie just after a
       		  // space. There, or when the old cursor equals the new raw length, the cursor moves
       		  // one further so it lands past the inserted space.
       		  if(s.length() == location | location== 5 | location== 10 | location == 15 | location == 20 ) {
       			  Selection.setSelection(etable, location+1);
       		  }else {
       			  Selection.setSelection(etable, location);
       		  }
       	  }
		  if( s.length() < length && !s.toString().equals(formated.trim())){
			  /*
			   *     删除，判断是否到了节点
			   */
			  edit_card_num.setText(formated.trim());
			  Editable etable = edit_card_num.getText();
       		  // After a deletion the cursor keeps its old position, unless that lies at or past
       		  // the end or on one of positions 5, 10, 15 or 20 just after a space, in which case
       		  // it steps back one.
       		  if( etable.length() > location && location != 5 && location != 10 && location != 15 && location != 20 ){
       			  Selection.setSelection(etable, location);
       		  }else {
       			  Selection.setSelection(etable, location-1);  
       		  }
		  }
		  if( s.length() < length && s.toString().equals(formated.trim()) ){
			  /*
			   *      退格，判断是否到了节点
			   */
			  if(s.length()>= location) {		
				  Editable etable = edit_card_num.getText();
	       		  // Here the cursor was at 6, 11, 16 or 21. It moves two back instead of the usual
	       		  // one, so it ends before the space rather than after it; for example, 6 goes to
	       		  // 4.
	       		  if( location == 6 | location == 11 | location == 16 | location == 21 ){
	       			  Selection.setSelection(etable, location-2);
	       		  }
			  }
		  }
		}
	};

}
