/*
 * Shows the theme description tab: a title and a text block. If the host's first load is still
 * running at creation, the page registers in slot 1, shows a loading animation and fills in the
 * description and title once updateCanvas is called. Otherwise it shows the loaded description at
 * once, and the fixed text set first stays only while loading.
 */
package com.ralrazo.storm.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.R;
import com.ralrazo.storm.myinterface.TabEventCallback;

public class MSActivity extends Activity implements TabEventCallback {
	private final int id;

	public MSActivity() {
		super();
		// Slot 1 in TabActivity's callback array, matching TABSTATE_MS.
		id = 1;
	}

	ViewFlipper vf;
	TextView tvTitle;
	TextView tv;
	private ImageView iv_load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_ms);
		tvTitle = (TextView) findViewById(R.id.tv_tabtitle);
		tvTitle.setText(TabActivity.motifTitle);
		tv = (TextView) findViewById(R.id.tv_content);
		String content = "　　“怪客们必将成为地球的继承者，除非他们太忙于玩游戏了。”"
				+ "现在，多人在线角色扮演游戏（MMORPG）正在蓬勃发展。"
				+ "玩家可以在其中扮演不同的角色并在互联网上作战。"
				+ "这类游戏的特点是社交性，价格低廉，而且全球化。"
				+ "多人在线角色扮演游戏可以通过订购和销售虚拟商品的方式产生利润。"
				+ "在2012年，电脑游戏（PC GAME）在全球范围内的收入达到了200亿美元，同比增长8%，并且预计在2016年达到257亿美元。"
				+ "与此同时，美国游戏机的销售量在去年却减少了21%。多人在线角色扮演游戏是一个极具吸引力的商业命题，相对电视游戏来说他们的开发成本和时间要少的多，"
				+ "而网络游戏则可以更快速的发展。";
		tv.setText(content);
		View v = findViewById(R.id.back);

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TabActivity.isAdvert) {
					MSActivity.this.finish();
				} else {
					Intent intent = new Intent(MSActivity.this,
							CalendarDemoActivity.class);
					startActivity(intent);
					MSActivity.this.finish();
					MSActivity.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}

			}
		});

		// Registration, vf and iv_load are set up only in this branch, so updateCanvas, which
		// needs all three, is called back only for a page created while loading.
		if (TabActivity.isLoading) {
			vf = (ViewFlipper) findViewById(R.id.vf);
			TabActivity.instance.setCallbackListener(this, id);

			/** 首次初始化也要显示正在加载动画 **/
			vf.setDisplayedChild(1);
			iv_load = (ImageView) findViewById(R.id.iv_load);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					iv_load.setBackgroundResource(R.anim.loading);
					AnimationDrawable animationDrawable = (AnimationDrawable) iv_load
							.getBackground();
					animationDrawable.start();
					Log.v("TAG", "start animation");
				}
			}, 50);

		}else {
			// The load has already finished, so the description is read directly and no callback
			// is registered.
			tv.setText(TabActivity.motifDescription);
		}

	}

	@Override
	public void updateCanvas() {
		 // Flips to the content child, stops the loading animation and replaces the fixed text and
		 // the title with the loaded values.
		 vf.setDisplayedChild(0);
		 AnimationDrawable animationDrawable = (AnimationDrawable) iv_load
		 .getBackground();
		 animationDrawable.stop();
		 tv.setText(TabActivity.motifDescription);
		 tvTitle.setText(TabActivity.motifTitle);
	}

	@Override
	public void onDestroyEvent() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			Intent intent = new Intent(this, CalendarDemoActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
