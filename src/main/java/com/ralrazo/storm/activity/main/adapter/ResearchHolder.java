/*
 * Binds one report to a list row's views and routes that row's clicks. setupCanvas must run once
 * per inflated row before updateCanvas fills the text, badge, lock state, progress and prices.
 * updateCanvas then starts an asynchronous image load with this holder as its listener. The isLock
 * flag it sets decides which delegate callback onClick fires and whether onLoadingComplete shows
 * the lock picture.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.research.ReportByPageVo;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ResearchHolder implements View.OnClickListener, ImageLoadingListener {

	/**
	 * Set by the adapter before each updateCanvas; onClick passes it to the delegate.
	 */
	public ReportByPageVo data;

	private ProgressBar pb;
	private ImageView iv_bg;

	private ImageView iv_researchTag;
	private TextView tv_title;
	private TextView tv_pubtime;
	private TextView tv_from;
	public View frame2;
	private FrameLayout vf;
	private View frame_listPrice;
	private View frame_promotion;

	private TextView tv_readState;
	private TextView tv_listPrice_price;

	private TextView tv_promotion_newPrice;
	private TextView tv_promotion_oldPrice;

	private Animation inAnimation;
	private Animation outAnimation;

	public View researchHolder;

	private DisplayImageOptions options;

	/**
	 * Written by updateCanvas from the remaining lock time, read by onClick and onLoadingComplete.
	 */
	private boolean isLock;
	private View frame_lock;
	private View frame_lock_pic;

	private ResearchInterface delegate;

	/**
	 * startChangePriceAnimation is called here only once hasLoadDoneImage has been set by
	 * onLoadingComplete.
	 */
	public void setChangePriceAnimation(Animation inAnimation,
			Animation outAnimation) {
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;

		if (hasLoadDoneImage) {
			LogUtil.d("start change animation");
			startChangePriceAnimation();
		}
	}

	protected void setDelegate(ResearchInterface researchInterface) {
		this.delegate = researchInterface;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * Both the background image and the main frame send clicks to onClick, so a tap on either
	 * reaches the delegate.
	 */
	public void setupCanvas(View convertView) {

		vf = (FrameLayout) convertView.findViewById(R.id.vf);

		frame_listPrice = convertView.findViewById(R.id.frame_status_listprice);
		frame_promotion = convertView.findViewById(R.id.frame_status_promotion);

		iv_bg = (ImageView) convertView.findViewById(R.id.research_bg);
		iv_bg.setOnClickListener(this);

		researchHolder = convertView.findViewById(R.id.research_frame_main);
		researchHolder.setOnClickListener(this);

		frame2 = convertView.findViewById(R.id.frame_loading);
		frame_lock = convertView.findViewById(R.id.frame_lock);
		frame_lock_pic = convertView.findViewById(R.id.frame_lock_pic);

		setupListPrice(frame_listPrice);
		setupPromotion(frame_promotion);

		tv_title = (TextView) convertView.findViewById(R.id.research_tv_title);
		tv_pubtime = (TextView) convertView
				.findViewById(R.id.research_tv_pubTime);
		tv_from = (TextView) convertView.findViewById(R.id.research_tv_from);
		tv_readState = (TextView) convertView
				.findViewById(R.id.research_tv_readstate);
		pb = (ProgressBar) convertView.findViewById(R.id.progressbar);

		iv_researchTag = (ImageView) convertView.findViewById(R.id.research_tag);
	}

	public void setupListPrice(View listPrice) {
		tv_listPrice_price = (TextView) listPrice
				.findViewById(R.id.research_tv_price);
	}

	public void setupPromotion(View promotion) {
		tv_promotion_oldPrice = (TextView) promotion
				.findViewById(R.id.research_tv_oldPrice);
		// strike-through for the old price
		tv_promotion_oldPrice.getPaint().setFlags(16);
		tv_promotion_newPrice = (TextView) promotion
				.findViewById(R.id.research_tv_newPrice);
	}

	/**
	 * Returns -1 without touching any view when no report is bound, otherwise 0.
	 */
	public int updateCanvas() {
		LogUtil.d("research is updateCanvas");
		if (data == null)
			return -1;

		tv_title.setVisibility(View.VISIBLE);
		tv_pubtime.setVisibility(View.VISIBLE);
		tv_title.setText(data.getTitle());
		tv_pubtime.setText(data.getPubTime());
		tv_from.setText(data.getType());

		// updateTime == 0 代表新研报，否则代表被更新过的旧研报
		if (data.getUpdatetime() == null || data.getUpdatetime() == 0) {
			switch (data.getIsnew()) {
			case 0:
				iv_researchTag.setVisibility(View.GONE);
				break;
			case 1:
				iv_researchTag.setBackgroundResource(R.drawable.research_tag_new);
				iv_researchTag.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_researchTag
						.setBackgroundResource(R.drawable.research_tag_newunlock);
				iv_researchTag.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			iv_researchTag.setBackgroundResource(R.drawable.research_tag_update);
			iv_researchTag.setVisibility(View.VISIBLE);
		}

		// remainTime != 0 代表研报仍处于锁定状态
		if (data.getRemaintime() == 0) {
			isLock = false;
			frame_lock.setVisibility(View.GONE);
			frame_lock_pic.setVisibility(View.GONE);
		} else {
			isLock = true;
			frame_lock.setVisibility(View.VISIBLE);
		}

		if (isLock) {

			double time = data.getLocktime() - data.getRemaintime();
			// Progress is the elapsed share of the lock period: locktime 200 and remaintime 50
			// give 100 - 5000/200 = 75.
			double progress = 100 - (data.getRemaintime() * 100)
					/ data.getLocktime();
			LogUtil.d("time = " + data.getRemaintime());
			LogUtil.d("data.getLocktime() = " + data.getLocktime());
			LogUtil.d("progress = " + progress);

			pb.setProgress((int) progress);

			// Price and read-state text is rewritten only for locked reports.
			tv_listPrice_price.setText("" + data.getBeannum());
			tv_readState.setText(UtilManager.reNum(data.getReadrate() * 100));

			tv_promotion_newPrice.setText("" + data.getPrivilegebean());

			// The bold-italic span covers the whole old-price string, price plus unit.
			String tmp = data.getBeannum() + "仙豆";
			SpannableString sp = new SpannableString(tmp);
			sp.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, tmp.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_promotion_oldPrice.setText(sp);

			// A nonzero privilege price shows the promotion frame; otherwise the list-price frame
			// shows. The hidden frame becomes INVISIBLE so it keeps its space.
			if (data.getPrivilegebean() != 0) {
				frame_listPrice.setVisibility(View.INVISIBLE);
				frame_promotion.setVisibility(View.VISIBLE);
			} else {
				frame_listPrice.setVisibility(View.VISIBLE);
				frame_promotion.setVisibility(View.INVISIBLE);
			}
		}

		// The load is asynchronous, and its callbacks below act on whatever state this holder has
		// when they fire.
		ImageLoader.getInstance().displayImage(data.getImgurl(), iv_bg, options, this);

		return 0;
	}

	@Override
	public void onClick(View v) {
		if (isLock) {
			if (delegate != null)
				delegate.onLockClick(data);
		} else {
			if (delegate != null)
				delegate.onReportClick(data);
		}
	}

	public interface ResearchInterface {
		public void onReportClick(ReportByPageVo reportByPageVo);

		public void onLockClick(ReportByPageVo data);
	}

	private Handler handler = new Handler();
	Runnable run = new Runnable() {

		@Override
		public void run() {

		}
	};

	private void startChangePriceAnimation() {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		LogUtil.d("on researchImage loading cancelled");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		LogUtil.d("on researchImage loading compelete");
		hasLoadDoneImage = true;
		if (isLock)
			frame_lock_pic.setVisibility(View.VISIBLE);
		else
			frame_lock_pic.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		LogUtil.d("on researchImage loading failed");
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		LogUtil.d("on researchImage loading started");
	}

	/**
	 * Set only in onLoadingComplete and never cleared, so it stays true for every later binding of
	 * this holder.
	 */
	private boolean hasLoadDoneImage = false;
}
