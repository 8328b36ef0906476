package com.ralrazo.storm.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrazo.storm.R;

/**
 * 研报换购提示框：显示提示内容和用户当前仙豆数，按钮（R.id.btn）点击后交给 delegate 并关闭
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	private String content;
	private String btnText;
	private String bean;
	private View.OnClickListener delegate;

	public CustomDialog(Context context, String content, String btnText,
			String bean, View.OnClickListener delegate) {
		super(context, R.style.CustomDialog);
		this.content = content;
		this.btnText = btnText;
		this.bean = bean;
		this.delegate = delegate;
	}

	public void setDelegate(View.OnClickListener delegate) {
		this.delegate = delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buyresearch);
		((TextView) findViewById(R.id.dialog_tv_content)).setText(content);
		((TextView) findViewById(R.id.dialog_tv_userbean)).setText(bean);
		Button btn = (Button) findViewById(R.id.btn);
		btn.setText(btnText);
		btn.setOnClickListener(this);
		findViewById(R.id.dialog_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn && delegate != null) {
			delegate.onClick(v);
		}
	}

}
