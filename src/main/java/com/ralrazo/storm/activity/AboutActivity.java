package com.ralrazo.storm.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.back).setOnClickListener(this);
		String version = "";
		try {
			version = " V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.app_name) + version);
	}
}
