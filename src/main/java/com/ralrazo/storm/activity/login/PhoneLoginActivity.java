/*
 * Runs phone-number registration across two pages of a ViewFlipper: the first takes the number and
 * the second takes the SMS code. Next or get-code starts an SMSTask, which requests the SMS off
 * the UI thread, Base64-decodes and DESede-decrypts the returned message into the shared code
 * field. Back on the UI thread, it flips to the code page and starts a 60-step countdown that
 * keeps the resend button disabled. Confirm compares the typed code with that field and, on a
 * match, finishes with result code 1 carrying the number, a starred nickname and the code.
 */
package com.ralrazo.storm.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.http.xrz2_0.HttpRegisterSms;
import com.ralrazo.storm.utils.DESede;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class PhoneLoginActivity extends FragmentActivity implements View.OnClickListener {

	private Handler handler = new Handler();
	/**
	 * Seconds left before a resend is allowed; zero lets the next run_getCode tick re-enable the
	 * button.
	 */
	int countdownTime = 0;
	private Button btn_next,btn_confirm,btn_getCode;
	private EditText et_phone,et_code;
	private TextView tv_description;
	private ViewFlipper vf_state;
	/**
	 * phoneNumber is captured when Next is pressed and reused by resend; code is written by
	 * SMSTask on its worker thread and read by the confirm click.
	 */
	private String phoneNumber,code;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back1:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.back2:
			// Zeroing the countdown does not remove the posted runnable; its next tick sees 0 and
			// restores the resend button.
			releaseHandler();
			vf_state.setInAnimation(this, R.anim.umeng_fb_slide_in_from_left);  
			vf_state.setOutAnimation(this, R.anim.umeng_fb_slide_out_from_right); 
			vf_state.showPrevious();
			break;
		case R.id.btn_confirm:
			// The comparison is exact, and a mismatch keeps the user on the code page behind a
			// non-cancelable dialog.
			if(!code.equals(et_code.getText().toString())){
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				setTheme(R.style.DialogStyleDark);
				SimpleDialogFragment.createBuilder(this,
						getSupportFragmentManager()).setTitle("提示")
						.setCancelable(false)
						.setRequestCode(42)
						.setTag("custom-tag")
						.setMessage("您输入的验证码错误，请重新输入")
						.setPositiveButtonText("确定").show();
				break;
			}
			releaseHandler();
			Intent resultIntent = new Intent();
			resultIntent.putExtra("phonenumber", phoneNumber);
			resultIntent.putExtra("nickname", StringUtil.replaceString(phoneNumber, '*', 3,7));
			resultIntent.putExtra("code", et_code.getText().toString());
			// Result code 1 signals success to the caller, while back1 returns RESULT_OK with no
			// data.
			setResult(1, resultIntent);
			finish();
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.btn_next:
			phoneNumber = et_phone.getText().toString();
			new SMSTask().execute(new String[]{phoneNumber});
			break;
		case R.id.btn_getcode:
			// Resend reuses the number captured by Next rather than reading the edit field again.
			new SMSTask().execute(new String[]{phoneNumber});
			break;
		default:
			break;
		}
	}
	
	public class SMSTask extends AsyncTask<String, String, Integer>{
		
		/**
		 * Shown as soon as the task is constructed in onClick on the UI thread, and dismissed in
		 * onPostExecute whatever the result.
		 */
		private ProgressDialog pd =ProgressDialog.show(PhoneLoginActivity.this, "提示",
				"操作处理中...");

		@Override
		protected Integer doInBackground(String... params) {
			HttpRegisterSms http = new HttpRegisterSms(PhoneLoginActivity.this, params[0]);
			int doresult = http.oneKeyRequest();
			
			// Only a zero result carries a message to decode; any other code is returned unchanged
			// for onPostExecute to map to a toast.
			if(doresult == 0)
			{
				// 验证码待解密
				code = http.getEncodeMsg();
				// base64解码
				byte[] encodeByte = Base64.decode(code,Base64.DEFAULT);
				LogUtil.d("encodeByte = "+encodeByte.length);
				// 3DES解密
				byte[] decodeByte = DESede.decryptMode(encodeByte);
				LogUtil.d("decodeByte = "+decodeByte.length);
				
				// Decoded with the platform default charset.
				code =new String(decodeByte);
				
			}
			return doresult;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result == 0) {
				// Flips forward only from the first page, so a resend from the code page just
				// restarts the countdown.
				if(vf_state.getDisplayedChild() == 0){
					vf_state.setInAnimation(PhoneLoginActivity.this, R.anim.umeng_fb_slide_in_from_right);  
					vf_state.setOutAnimation(PhoneLoginActivity.this, R.anim.umeng_fb_slide_out_from_left); 
					vf_state.showNext();
				}
				tv_description.setText("已向"+StringUtil.replaceString(phoneNumber, '*', 3,7)+"发送短信，请在输入框中填写验证码完成注册");
				btn_getCode.setEnabled(false);
				initHandler();
			} else if(result.intValue()==500001){
				Toast.makeText(PhoneLoginActivity.this, "手机号不符合规范", 0).show();
			} else if(result.intValue()==500000){
				Toast.makeText(PhoneLoginActivity.this, "验证码发送失败", 0).show();
			} else {
				Toast.makeText(PhoneLoginActivity.this, "网络异常，请检查您的网络状况后重试", 0).show();
			}
		}
		
	}
	
	private Runnable run_getCode = new Runnable() {

		@Override
		public void run() {
			// Example: initHandler sets 60, and each tick decrements and reposts one second later.
			// The label therefore reaches 0 after 60 seconds, and the following tick re-enables
			// the button, about 61 seconds in all.
			if (countdownTime > 0) {
				countdownTime--;
				btn_getCode.setText(countdownTime+"秒后可重新获取");
				btn_getCode.setEnabled(false);
				handler.postDelayed(run_getCode, 1000);
			} else {
				btn_getCode.setText("重新获取验证码");
				btn_getCode.setEnabled(true);
			}

		}
	};

	private void initHandler() {
		countdownTime = 60;
		btn_getCode.setText(countdownTime+"秒后可重新获取");
		handler.postDelayed(run_getCode, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("phone login1");
		setContentView(R.layout.activity_phonelogin);
		LogUtil.d("phone login2");
		setupCanvas();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking is paired, with onPageEnd here matching onPageStart in onResume.
		MobclickAgent.onPageEnd("PhoneLoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneLoginActivity");
		MobclickAgent.onResume(this);
	}

	private void releaseHandler() {
		countdownTime = 0;
	}

	private void setupCanvas() {

		View btn = findViewById(R.id.back1);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.back2);
		btn.setOnClickListener(this);
		// 按钮
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_getCode = (Button) findViewById(R.id.btn_getcode);
		btn_getCode.setOnClickListener(this);
		// 编辑框
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_description = (TextView) findViewById(R.id.tv_description);
		et_code = (EditText) findViewById(R.id.et_checkcode);
		et_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Confirm is usable only while the code field holds at least one character.
				if(s.length()>0){
					btn_confirm.setEnabled(true);
				} else {
					btn_confirm.setEnabled(false);
				}
			}
		});
		vf_state = (ViewFlipper) findViewById(R.id.vf_state);
		
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Next is enabled only at 11 or more characters, re-checked on every edit.
				if(s.length()>10){
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
