/*
 * Holds the child views of one gallery page and writes a MotifInfoBean into them. setupCanvas is
 * called once per inflated page: it looks up views, applies the asset font and, when the frame
 * background is empty, builds a pressed/normal background from bitmaps in ImageCache. updateCanvas
 * then rebinds the data each time the page is reused. The favourite checkbox reports through
 * onCheckedChanged. For a user who is not logged in, checking it is undone and a login dialog is
 * shown; otherwise the change goes to the MainGalleryHolderDelegate.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.manager.UserInfoManager;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.utils.ImageCache;
import com.ralrazo.storm.utils.LogUtil;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class MainGalleryHolder implements CompoundButton.OnCheckedChangeListener {
	public interface MainGalleryHolderDelegate {
		public void onSelfCheckChange(MotifInfoBean data, boolean isChecked);
	}

	private Context context;
	public Gallery gallery = null;
	public ImageView frame_pic;
	private CheckBox cb_selfCheck;
	private TextView tv_commentary;
	private TextView tv_releaseTime;
	private TextView tv_weather;
	private TextView tv_attenionNum;
	private TextView tv_weekIndex;
	private ImageView iv_weather;
	private TextView tv_weekindex_precent;
	private TextView tv_weekindex_description;

	/**
	 * Bean shown by this page. The adapter sets it before each updateCanvas, and it is passed to
	 * the delegate on checkbox changes.
	 */
	public MotifInfoBean data;
	private MainGalleryHolderDelegate delegate;

	public MainGalleryHolder(Context context, MainGalleryAdapter adapter) {
		this.context = context;
	}

	/**
	 * Uses cached bitmaps under keys "1" (pressed) and "2" (normal) as a state-list background. If
	 * either is missing, it falls back to the gallery_bg resource.
	 */
	public void loadBitmap(View v) {
		Bitmap bitmap01 = ImageCache.getInstance().getBitmapFromMemCache("1");
		Bitmap bitmap02 = ImageCache.getInstance().getBitmapFromMemCache("2");
		if (bitmap01 != null && bitmap02 != null) {
			LogUtil.d("load image from cache");
			StateListDrawable sd = new StateListDrawable();
			try {
				// The empty state set is added last because StateListDrawable picks the first
				// matching entry, and an empty set matches every state.
				sd.addState(new int[] { android.R.attr.state_pressed },
						new BitmapDrawable(context.getResources(), bitmap01));
				sd.addState(new int[] {},
						new BitmapDrawable(context.getResources(), bitmap02));
			} catch (Exception e) {
				e.printStackTrace();
			}
			v.setBackgroundDrawable(sd);
		} else {
			v.setBackgroundResource(R.drawable.gallery_bg);
		}
	}

	/**
	 * Like loadBitmap, but uses the gallery bitmaps from ImageCache: bitmap01 for pressed,
	 * bitmap00 for normal. If either is null, the view's background is left untouched.
	 */
	public void loadDrawable(View v) {
		Bitmap bitmap00 = ImageCache.getInstance().getGalleryBitmap00();
		Bitmap bitmap01 = ImageCache.getInstance().getGalleryBitmap01();

		if (bitmap00 != null && bitmap01 != null) {
			LogUtil.d("load image from cache");
			StateListDrawable sd = new StateListDrawable();
			try {
				sd.addState(new int[] { android.R.attr.state_pressed },
						new BitmapDrawable(context.getResources(), bitmap01));
				sd.addState(new int[] {},
						new BitmapDrawable(context.getResources(), bitmap00));
			} catch (Exception e) {
				e.printStackTrace();
			}
			v.setBackgroundDrawable(sd);
		}
	}

	/**
	 * Returns -1 and changes nothing when no data is set; otherwise it fills every view and
	 * returns 0.
	 */
	public int updateCanvas() {
		if (data == null) {
			return -1;
		}
		tv_attenionNum.setText(data.getCollectNum() + "");
		tv_commentary.setText(data.getMotifComment());
		// Comparing through Integer.equals cannot throw on a null advance value. Null, or any
		// value other than 1 to 4, falls into the final branch with the advance5 icon.
		if (Integer.valueOf(1).equals(data.getMotifAdvance())) {
			tv_weather.setText("晴");
			tv_weather.setTextColor(Color.RED);
			iv_weather.setBackgroundResource(R.drawable.advance1);
		} else if (Integer.valueOf(2).equals(data.getMotifAdvance())) {
			tv_weather.setText("多云");
			tv_weather.setTextColor(Color.rgb(0xB9, 0x30, 0x30));
			iv_weather.setBackgroundResource(R.drawable.advance2);
		} else if (Integer.valueOf(3).equals(data.getMotifAdvance())) {
			tv_weather.setText("阴");
			tv_weather.setTextColor(Color.rgb(0xa5, 0xa5, 0xa5));
			iv_weather.setBackgroundResource(R.drawable.advance3);
		} else if (Integer.valueOf(4).equals(data.getMotifAdvance())) {
			tv_weather.setText("小雨");
			tv_weather.setTextColor(Color.rgb(0x00, 0xB0, 0x50));
			iv_weather.setBackgroundResource(R.drawable.advance4);
		} else {
			tv_weather.setText("雷雨");
			tv_weather.setTextColor(Color.GREEN);
			iv_weather.setBackgroundResource(R.drawable.advance5);
		}
		tv_releaseTime.setText(data.getTimeDesc());
		// A negative weekly index is coloured green; zero or positive is red.
		if (data.getWeekIndex() < 0) {
			tv_weekIndex.setTextColor(Color.rgb(0x00, 0xb0, 0x50));
		} else {
			tv_weekIndex.setTextColor(Color.rgb(0xee, 0x11, 0x11));
		}
		// In either branch the value is scaled by 100 before UtilManager.reNum formats it, so
		// 0.0123 is passed as 1.23.
		if (data.getWeekIndex() > 0) {
			tv_weekIndex.setText(UtilManager.reNum(data.getWeekIndex() * 100));
		} else {
			tv_weekIndex.setText(UtilManager.reNum(data.getWeekIndex() * 100));
		}
		// The listener is detached while the saved favourite state is applied, so rebinding does
		// not fire onCheckedChanged and send a change to the delegate. It is reattached right
		// after.
		cb_selfCheck.setOnCheckedChangeListener(null);
		cb_selfCheck.setChecked(data.getIsFavour());
		cb_selfCheck.setOnCheckedChangeListener(this);
		return 0;
	}

	/**
	 * Must run once per inflated view before updateCanvas, since every view field that
	 * updateCanvas writes is looked up here.
	 */
	public void setupCanvas(View view) {
		frame_pic = (ImageView) view.findViewById(R.id.frame_pic);

		cb_selfCheck = (CheckBox) view.findViewById(R.id.cb_selfCheck);
		tv_commentary = (TextView) view.findViewById(R.id.tv_commentary);
		// End ellipsizing of the commentary is applied only above API level 10.
		if (Build.VERSION.SDK_INT > 10)
			tv_commentary.setEllipsize(TextUtils.TruncateAt.END);
		tv_releaseTime = (TextView) view.findViewById(R.id.tv_releaseTime);
		tv_weather = (TextView) view.findViewById(R.id.tv_weather);
		tv_attenionNum = (TextView) view.findViewById(R.id.tv_selfcheck);
		tv_weekIndex = (TextView) view.findViewById(R.id.tv_weekIndex);
		iv_weather = (ImageView) view.findViewById(R.id.iv_weather);
		tv_weekindex_precent = (TextView) view
				.findViewById(R.id.tv_weekindex_precent);
		tv_weekindex_description = (TextView) view
				.findViewById(R.id.tv_weekindex_description);
		// Loads the bundled font from assets each time a page is set up, and applies it to the
		// attention count and weekly index.
		Typeface fontFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/TT0959M.TTF");
		tv_attenionNum.setTypeface(fontFace);
		tv_weekIndex.setTypeface(fontFace);

		View frameBg = view.findViewById(R.id.iv_framebg);
		// The background is built only when the layout supplies none, so a layout-defined
		// background is kept.
		if (frameBg.getBackground() == null) {
			loadDrawable(frameBg);

		}
	}

	/**
	 * Checking while logged out is undone at once and a login dialog is shown instead; the
	 * delegate is not told in that case.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.v("TAG", "isChecked = " + isChecked);
		if (isChecked && !UserInfoManager.isLogin(context)) {
			buttonView.setChecked(false);
			// The dark dialog theme is set on the context before the dialog is built. The cast
			// requires the context to be a FragmentActivity, otherwise a ClassCastException is
			// thrown.
			context.setTheme(R.style.DialogStyleDark);
			SimpleDialogFragment
					.createBuilder(context,
							((FragmentActivity) context)
									.getSupportFragmentManager())
					.setTitle("提示")
					.setMessage("您需要登录之后才能使用自选功能，登录后您可以领取500仙豆")
					.setCancelable(false).setPositiveButtonText("去登录")
					.setNegativeButtonText("先看看").setRequestCode(42)
					.setTag("custom-tag").show();
		} else {
			// A false event puts the box back to checked. The delegate, if set, is still told the
			// isChecked value this call received.
			if (!isChecked)
				buttonView.setChecked(true);
			if (delegate != null)
				delegate.onSelfCheckChange(data, isChecked);
		}
	}

	/**
	 * 设置监听事件
	 */
	protected void setMainGalleryEventListener(MainGalleryHolderDelegate delegate) {
		// Affects only later checkbox changes; with a null delegate, changes are not forwarded.
		this.delegate = delegate;
	}

}
