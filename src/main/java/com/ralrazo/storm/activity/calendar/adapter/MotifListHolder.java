/*
 * Binds one calendar list entry to its views and handles taps on it; it extends Motif, so the data
 * it draws (title, id, price, index, tIndex, isRec and the list baseMotifs) lives in the same
 * object as the view references. setOnCLickListener must run before updateCanvas or any click,
 * because it stores the context and the read-state DAO that both paths use. updateCanvas first
 * refreshes the header through updateFrameTitle, then fills up to five base-info rows from
 * baseMotifs and hides the rows the list cannot fill. onClick sends a tap to the tab screen, to a
 * stock screen or to a base-info screen, and marks that base info as read. None of the view fields
 * is assigned in this class, so they must be set from outside before drawing.
 */
package com.ralrazo.storm.activity.calendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.baseinfo.BaseInfoActivity;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.bean.xrz1_2.BaseMotif;
import com.ralrazo.storm.bean.xrz1_2.Motif;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.db.dao.ZxReadedDao;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class MotifListHolder extends Motif implements View.OnClickListener {
	/**
	 * Null until setOnCLickListener runs; every click path and updateCanvas read resources or
	 * start activities through it.
	 */
	Context context;

	// The content head
	public ImageView iv_recommand;
	public ImageView iv_arrow;
	TextView tv;
	TextView subtv;
	TextView tv_loadtitle;
	TextView subTitlePresent;
	// /////////////////////////Base Info Area part
	private ZxReadedDao dao;

	View contentframe1;
	View layout1;
	View content2frame;
	View layout2;
	View layout3;
	View layout4;
	View layout5;
	/**
	 * onClick compares the tapped view with this field to open the tab screen for the whole entry.
	 */
	View motifFrame1;

	ImageView titleIcon1;
	TextView baseTitle1;
	TextView baseTab1;

	ImageView titleIcon2;
	TextView baseTitle2;
	TextView baseTab2;

	ImageView titleIcon3;
	TextView baseTitle3;
	TextView baseTab3;

	ImageView titleIcon4;
	TextView baseTitle4;
	TextView baseTab4;

	ImageView titleIcon5;
	TextView baseTitle5;
	TextView baseTab5;

	/**
	 * Separator lineN sits between row N and row N+1, and updateCanvas shows it only together with
	 * row N+1.
	 */
	View line1, line2, line3, line4;

	public MotifListHolder() {
		super();
	}

	public MotifListHolder(String title, int id, int trend, String price,
			String dateDescription, List<BaseMotif> baseMotifs) {
		super(title, id, trend, price, dateDescription, baseMotifs);

	}

	public MotifListHolder(String title, List<BaseMotif> baseMotifs) {
		super(title, baseMotifs);

	}

	/**
	 * 页面跳转---个股信息
	 *
	 * @param bf
	 */
	private void gotoStock(final BaseMotif bf) {
		// A null item does nothing; the "" + prefix turns a null name or code into the text "null"
		// rather than a null extra, and stockId is also sent as a string.
		if (bf != null) {
			final String stockName = bf.rmdTitle;
			final String stockCode = bf.rmdCode;
			Intent i = new Intent(context, MarketStockActivity.class);
			i.putExtra("stockName", "" + stockName);
			i.putExtra("stockCode", "" + stockCode);
			i.putExtra("stockId", "" + bf.stockId);
			context.startActivity(i);
		}
	}

	@Override
	public void onClick(View v) {
		// With no network no screen opens; an exception while showing the toast is only logged and
		// swallowed.
		if (!DeviceManager.hasNetwork(context)) {
			try {
				Toast.makeText(context, "哎哟，网络不给力哟", Toast.LENGTH_LONG).show();
			} catch (final Exception e) {
				LogUtil.d(e.getMessage());
				e.printStackTrace();
			}
			return;
		}

		// A tap on the header frame logs an analytics event and opens the tab screen with title,
		// id and date. motifIndex joins price and index with two spaces, so price "12.3" and index
		// 5 give "12.3  5".
		if (v == motifFrame1) {
			Intent i = new Intent(context, TabActivity.class);

			// Umeng event statistics
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("motifTitle", title);
			map.put("motifId", "" + id);
			map.put("motifDate", dateDescription);
			MobclickAgent.onEvent(context, "clickmotif", map);

			Log.v("TAG", "MotifListHolder id_goto tab = " + id);

			i.putExtra("motifTitle", title);
			i.putExtra("motifId", id);
			i.putExtra("motifIndex", new StringBuilder(String.valueOf(price))
					.append("  ").append(index).toString());
			i.putExtra("motifDate", dateDescription);
			MotifInfoBean data = new MotifInfoBean();
			data.setName(title);
			data.setIid(id);
			i.putExtra("data", data);
			context.startActivity(i);
		} else {
			// The stock badges are tested before the rows. Badge N and row N both read item N-1 of
			// baseMotifs, so that list must hold at least N items, or get throws
			// IndexOutOfBoundsException.
			BaseMotif baseInfo = null;
			if (v == baseTab1) {
				gotoStock(baseMotifs.get(0));
				return;
			} else if (v == baseTab2) {
				gotoStock(baseMotifs.get(1));
				return;

			} else if (v == baseTab3) {
				gotoStock(baseMotifs.get(2));
				return;

			} else if (v == baseTab4) {
				gotoStock(baseMotifs.get(3));
				return;

			} else if (v == baseTab5) {
				gotoStock(baseMotifs.get(4));
				return;

			}

			// //////////////////////////////////
			else {
				// The item is marked read in memory and in the DAO. The title is recolored at
				// once, so the row looks read without a redraw, and the next updateCanvas keeps
				// that color through getIsRead.
				if (v == layout1) {
					baseInfo = baseMotifs.get(0);
					baseInfo.setIsRead(true);
					dao.setReaded(baseInfo.getBaseInfoId());
					baseTitle1.setTextColor(context.getResources().getColor(
							R.color.readed));

				} else if (v == layout2) {
					baseInfo = baseMotifs.get(1);
					baseInfo.setIsRead(true);
					dao.setReaded(baseInfo.getBaseInfoId());
					baseTitle2.setTextColor(context.getResources().getColor(
							R.color.readed));
				} else if (v == layout3) {
					baseInfo = baseMotifs.get(2);
					baseInfo.setIsRead(true);
					dao.setReaded(baseInfo.getBaseInfoId());
					baseTitle3.setTextColor(context.getResources().getColor(
							R.color.readed));
				} else if (v == layout4) {
					baseInfo = baseMotifs.get(3);
					baseInfo.setIsRead(true);
					dao.setReaded(baseInfo.getBaseInfoId());
					baseTitle4.setTextColor(context.getResources().getColor(
							R.color.readed));
				} else if (v == layout5) {
					baseInfo = baseMotifs.get(4);
					baseInfo.setIsRead(true);
					dao.setReaded(baseInfo.getBaseInfoId());
					baseTitle5.setTextColor(context.getResources().getColor(
							R.color.readed));
				}

				// Umeng event statistics
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("from", "TZRL");
				MobclickAgent.onEvent(context, "Click_ZiXun", map);

				// goto the Base Info Activity
				Intent i = new Intent(context, BaseInfoActivity.class);
				i.putExtra("zxId", baseInfo.getBaseInfoId());
				context.startActivity(i);
			}

		}

	}

	/**
	 * Registers this object as the listener of v and captures context. The context must be a
	 * CalendarDemoActivity, or the cast throws ClassCastException. Each call overwrites context
	 * and dao.
	 */
	public void setOnCLickListener(View v, Context context) {
		v.setOnClickListener(this);
		this.context = context;
		dao = ((CalendarDemoActivity) context).zxReadedDao;
		Log.v("TAG", "MotifListHolder id_in = " + id);
	}

	/**
	 * Types 0 to 6 each pick their own icon, and any other value falls back to motif_p. The method
	 * returns false when the matching ConfigManager flag is set, and true otherwise, including the
	 * default case. Callers in this file ignore the result.
	 */
	private boolean setTypeIcon(ImageView icon, int type) {
		switch (type) {
		case 0:
			icon.setBackgroundResource(R.drawable.motif_m);
			if (ConfigManager.isShowM) {
				return false;
			}
			break;
		case 1:
			icon.setBackgroundResource(R.drawable.motif_p);
			if (ConfigManager.isShowP) {
				return false;
			}
			break;
		case 2:
			icon.setBackgroundResource(R.drawable.motif_d);
			if (ConfigManager.isShowD) {
				return false;
			}
			break;
		case 3:
			icon.setBackgroundResource(R.drawable.motif_s);
			if (ConfigManager.isShowS) {
				return false;
			}
			break;
		case 4:
			icon.setBackgroundResource(R.drawable.motif_e);
			if (ConfigManager.isShowE) {
				return false;
			}
			break;
		case 5:
			icon.setBackgroundResource(R.drawable.motif_t);
			if (ConfigManager.isShowT) {
				return false;
			}
			break;
		case 6:
			icon.setBackgroundResource(R.drawable.motif_f);
			if (ConfigManager.isShowF) {
				return false;
			}
			break;
		default:
			icon.setBackgroundResource(R.drawable.motif_p);
			break;
		}
		return true;
	}

	/**
	 * 更新内容包括基本信息
	 */
	public void updateCanvas() {
		// content update
		updateFrameTitle();

		// base infomation update
		if (baseMotifs == null) {
			// With a null list the header is still refreshed, but row visibility stays as the last
			// call left it.
			return;
		}

		// Each of the five slots checks the list size first. The first slot past the end hides its
		// own row, the separator before it and everything after, then returns. For size 2, slots 0
		// and 1 fill rows 1 and 2 and show line1, and slot 2 hides line2, line3, line4 and layouts
		// 3 to 5. Size 0 hides every row, and items past the fifth are never shown.
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				if (i >= baseMotifs.size()) {
					layout1.setVisibility(View.GONE);
					line1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					layout4.setVisibility(View.GONE);
					line4.setVisibility(View.GONE);
					layout5.setVisibility(View.GONE);
					return;
				}
				final BaseMotif baseMotif1 = baseMotifs.get(i);
				setTypeIcon(titleIcon1, baseMotif1.getMotifType());

				// Read items use the readed color, and unread ones are white.
				if (baseMotif1.getIsRead()) {
					baseTitle1.setTextColor(context.getResources().getColor(
							R.color.readed));
				} else {
					baseTitle1.setTextColor(Color.rgb(255, 255, 255));
				}

				// Because the read or unread color is already set, onAnimationStart saves it,
				// turns the title red while the scale animation plays, and restores it on end.
				// Clearing isSpecial limits the highlight to the first draw after the flag is set.
				if (baseMotif1.isSpecial) {
					Animation aniButton = AnimationUtils.loadAnimation(context,
							R.anim.scale);
					aniButton
							.setAnimationListener(new Animation.AnimationListener() {
								ColorStateList tempColor = null;

								@Override
								public void onAnimationStart(
										final Animation arg0) {
									tempColor = baseTitle1.getTextColors();
									baseTitle1.setTextColor(Color.rgb(255, 0,
											0));
								}

								@Override
								public void onAnimationRepeat(
										final Animation arg0) {

								}

								@Override
								public void onAnimationEnd(final Animation arg0) {
									baseTitle1.setTextColor(tempColor);
								}
							});
					baseTitle1.startAnimation(aniButton);
					baseMotif1.isSpecial = false;
				}

				baseTitle1.setText(baseMotif1.getMotifTitle());

				// The badge appears only when both the stock name and code are present. Its text
				// puts the name over baseinfoIndex, and its background is red for change 1, green
				// for -1 and gray for any other value. INVISIBLE keeps the badge's space, so the
				// row layout does not shift.
				if (baseMotif1.rmdTitle != null && baseMotif1.rmdCode != null) {
					baseTab1.setText(new StringBuilder(
							String.valueOf(baseMotif1.rmdTitle)).append("\n")
							.append(baseMotif1.baseinfoIndex).toString());
					if (baseMotif1.baseInfoChange == 1) {
						// 收盘红上
						baseTab1.setBackgroundResource(R.drawable.rmd_red);
					} else if (baseMotif1.baseInfoChange == -1) {
						// 收盘绿下
						baseTab1.setBackgroundResource(R.drawable.rmd_green);
					} else {
						// 平
						baseTab1.setBackgroundResource(R.drawable.rmd_gray);
					}
					baseTab1.setVisibility(View.VISIBLE);

				} else {
					baseTab1.setVisibility(View.INVISIBLE);
				}

				layout1.setVisibility(View.VISIBLE);

			} else if (i == 1) {

				// Slots 1 to 4 repeat slot 0 with their own views, and also show the separator
				// that comes before their row.
				if (i >= baseMotifs.size()) {
					line1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					layout4.setVisibility(View.GONE);
					line4.setVisibility(View.GONE);
					layout5.setVisibility(View.GONE);
					return;
				}

				final BaseMotif baseMotif2 = baseMotifs.get(i);
				setTypeIcon(titleIcon2, baseMotif2.getMotifType());
				baseTitle2.setText(baseMotif2.getMotifTitle());

				if (baseMotif2.getIsRead()) {
					baseTitle2.setTextColor(context.getResources().getColor(
							R.color.readed));
				} else {
					baseTitle2.setTextColor(Color.rgb(255, 255, 255));
				}

				if (baseMotif2.isSpecial) {
					Animation aniButton = AnimationUtils.loadAnimation(context,
							R.anim.scale);
					aniButton
							.setAnimationListener(new Animation.AnimationListener() {
								ColorStateList tempColor = null;

								@Override
								public void onAnimationStart(
										final Animation arg0) {
									tempColor = baseTitle2.getTextColors();
									baseTitle2.setTextColor(Color.rgb(255, 0,
											0));
								}

								@Override
								public void onAnimationRepeat(
										final Animation arg0) {

								}

								@Override
								public void onAnimationEnd(final Animation arg0) {
									baseTitle2.setTextColor(tempColor);
								}
							});
					baseTitle2.startAnimation(aniButton);
					baseMotif2.isSpecial = false;
				}

				if (baseMotif2.rmdTitle != null && baseMotif2.rmdCode != null) {
					baseTab2.setVisibility(View.VISIBLE);
					baseTab2.setText(new StringBuilder(
							String.valueOf(baseMotif2.rmdTitle)).append("\n")
							.append(baseMotif2.baseinfoIndex).toString());
					if (baseMotif2.baseInfoChange == 1) {
						// 收盘红上
						baseTab2.setBackgroundResource(R.drawable.rmd_red);
					} else if (baseMotif2.baseInfoChange == -1) {
						// 收盘绿下
						baseTab2.setBackgroundResource(R.drawable.rmd_green);
					} else {
						// 平
						baseTab2.setBackgroundResource(R.drawable.rmd_gray);
					}

				} else {
					baseTab2.setVisibility(View.INVISIBLE);
				}

				// The separator is shown only with the row beneath it, so a one-item list shows no
				// line.
				line1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
			} else if (i == 2) {
				if (i >= baseMotifs.size()) {
					line2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					layout4.setVisibility(View.GONE);
					line4.setVisibility(View.GONE);
					layout5.setVisibility(View.GONE);
					return;
				}

				final BaseMotif baseMotif3 = baseMotifs.get(i);
				setTypeIcon(titleIcon3, baseMotif3.getMotifType());

				if (baseMotif3.getIsRead()) {
					baseTitle3.setTextColor(context.getResources().getColor(
							R.color.readed));
				} else {
					baseTitle3.setTextColor(Color.rgb(255, 255, 255));
				}

				baseTitle3.setText(baseMotif3.getMotifTitle());

				if (baseMotif3.isSpecial) {
					Animation aniButton = AnimationUtils.loadAnimation(context,
							R.anim.scale);
					aniButton
							.setAnimationListener(new Animation.AnimationListener() {
								ColorStateList tempColor = null;

								@Override
								public void onAnimationStart(
										final Animation arg0) {
									tempColor = baseTitle3.getTextColors();
									baseTitle3.setTextColor(Color.rgb(255, 0,
											0));
								}

								@Override
								public void onAnimationRepeat(
										final Animation arg0) {

								}

								@Override
								public void onAnimationEnd(final Animation arg0) {
									baseTitle3.setTextColor(tempColor);
								}
							});
					baseTitle3.startAnimation(aniButton);
					baseMotif3.isSpecial = false;
				}

				if (baseMotif3.rmdTitle != null && baseMotif3.rmdCode != null) {
					baseTab3.setVisibility(View.VISIBLE);
					baseTab3.setText(new StringBuilder(
							String.valueOf(baseMotif3.rmdTitle)).append("\n")
							.append(baseMotif3.baseinfoIndex).toString());
					if (baseMotif3.baseInfoChange == 1) {
						// 收盘红上
						baseTab3.setBackgroundResource(R.drawable.rmd_red);
					} else if (baseMotif3.baseInfoChange == -1) {
						// 收盘绿下
						baseTab3.setBackgroundResource(R.drawable.rmd_green);
					} else {
						// 平
						baseTab3.setBackgroundResource(R.drawable.rmd_gray);
					}
				} else {
					baseTab3.setVisibility(View.INVISIBLE);
				}

				line2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);
			} else if (i == 3) {
				// For size 3, only line3, line4, layout4 and layout5 are hidden here.
				if (i >= baseMotifs.size()) {
					line3.setVisibility(View.GONE);
					layout4.setVisibility(View.GONE);
					line4.setVisibility(View.GONE);
					layout5.setVisibility(View.GONE);
					return;
				}

				final BaseMotif baseMotif4 = baseMotifs.get(i);
				setTypeIcon(titleIcon4, baseMotif4.getMotifType());

				if (baseMotif4.getIsRead()) {
					baseTitle4.setTextColor(context.getResources().getColor(
							R.color.readed));
				} else {
					baseTitle4.setTextColor(Color.rgb(255, 255, 255));
				}

				baseTitle4.setText(baseMotif4.getMotifTitle());

				if (baseMotif4.isSpecial) {
					Animation aniButton = AnimationUtils.loadAnimation(context,
							R.anim.scale);
					aniButton
							.setAnimationListener(new Animation.AnimationListener() {
								ColorStateList tempColor = null;

								@Override
								public void onAnimationStart(
										final Animation arg0) {
									tempColor = baseTitle4.getTextColors();
									baseTitle4.setTextColor(Color.rgb(255, 0,
											0));
								}

								@Override
								public void onAnimationRepeat(
										final Animation arg0) {

								}

								@Override
								public void onAnimationEnd(final Animation arg0) {
									baseTitle4.setTextColor(tempColor);
								}
							});
					baseTitle4.startAnimation(aniButton);
					baseMotif4.isSpecial = false;
				}

				if (baseMotif4.rmdTitle != null && baseMotif4.rmdCode != null) {
					baseTab4.setVisibility(View.VISIBLE);
					baseTab4.setText(new StringBuilder(
							String.valueOf(baseMotif4.rmdTitle)).append("\n")
							.append(baseMotif4.baseinfoIndex).toString());
					if (baseMotif4.baseInfoChange == 1) {
						// 收盘红上
						baseTab4.setBackgroundResource(R.drawable.rmd_red);
					} else if (baseMotif4.baseInfoChange == -1) {
						// 收盘绿下
						baseTab4.setBackgroundResource(R.drawable.rmd_green);
					} else {
						// 平
						baseTab4.setBackgroundResource(R.drawable.rmd_gray);
					}
				} else {
					baseTab4.setVisibility(View.INVISIBLE);
				}

				line3.setVisibility(View.VISIBLE);
				layout4.setVisibility(View.VISIBLE);
			} else if (i == 4) {
				// The fifth slot is the last; it hides only line4 and layout5.
				if (i >= baseMotifs.size()) {
					line4.setVisibility(View.GONE);
					layout5.setVisibility(View.GONE);
					return;
				}
				final BaseMotif baseMotif5 = baseMotifs.get(i);
				setTypeIcon(titleIcon5, baseMotif5.getMotifType());

				if (baseMotif5.getIsRead()) {
					baseTitle5.setTextColor(context.getResources().getColor(
							R.color.readed));
				} else {
					baseTitle5.setTextColor(Color.rgb(255, 255, 255));
				}

				baseTitle5.setText(baseMotif5.getMotifTitle());

				if (baseMotif5.isSpecial) {
					Animation aniButton = AnimationUtils.loadAnimation(context,
							R.anim.scale);
					aniButton
							.setAnimationListener(new Animation.AnimationListener() {
								ColorStateList tempColor = null;

								@Override
								public void onAnimationStart(
										final Animation arg0) {
									tempColor = baseTitle5.getTextColors();
									baseTitle5.setTextColor(Color.rgb(255, 0,
											0));
								}

								@Override
								public void onAnimationRepeat(
										final Animation arg0) {

								}

								@Override
								public void onAnimationEnd(final Animation arg0) {
									baseTitle5.setTextColor(tempColor);
								}
							});
					baseTitle5.startAnimation(aniButton);
					baseMotif5.isSpecial = false;
				}

				if (baseMotif5.rmdTitle != null && baseMotif5.rmdCode != null) {
					baseTab5.setVisibility(View.VISIBLE);
					baseTab5.setText(new StringBuilder(
							String.valueOf(baseMotif5.rmdTitle)).append("\n")
							.append(baseMotif5.baseinfoIndex).toString());
					if (baseMotif5.baseInfoChange == 1) {
						// 收盘红上
						baseTab5.setBackgroundResource(R.drawable.rmd_red);
					} else if (baseMotif5.baseInfoChange == -1) {
						// 收盘绿下
						baseTab5.setBackgroundResource(R.drawable.rmd_green);
					} else {
						// 平
						baseTab5.setBackgroundResource(R.drawable.rmd_gray);
					}
				} else {
					baseTab5.setVisibility(View.INVISIBLE);

				}
				// After this slot the loop ends, so items beyond index 4 are ignored.
				line4.setVisibility(View.VISIBLE);
				layout5.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 更新标题
	 */
	public void updateFrameTitle() {

		Log.v("TAG", "~~~~~~~~~~~~~~~~~~~~~~~~~~content~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		// A recommended entry gets 17sp text, a fake-bold title and subtitle and a visible
		// recommend icon. Otherwise the text is 16sp, not bold, and the icon is INVISIBLE, keeping
		// its space. The title color is the same blue in both cases.
		if (isRec) {
			tv.setTextSize(17);
		} else {
			tv.setTextSize(16);
		}
		if (isRec) {
			tv.setTextColor(Color.rgb(6, 153, 246));
			iv_recommand.setVisibility(View.VISIBLE);
			final TextPaint tp = tv.getPaint();
			tp.setFakeBoldText(true);
			subtv.getPaint().setFakeBoldText(true);
		} else {
			tv.setTextColor(Color.rgb(6, 153, 246));
			final TextPaint tp = tv.getPaint();
			tp.setFakeBoldText(false);
			subtv.getPaint().setFakeBoldText(false);
			iv_recommand.setVisibility(View.INVISIBLE);
		}
		tv.setText(title);
		final StringBuffer sb = new StringBuffer();
		// A negative tIndex colors the subtitle and its label green; zero or positive colors them
		// red.
		if (tIndex < 0) {
			subtv.setTextColor(Color.rgb(50, 185, 0));
			subTitlePresent.setTextColor(Color.rgb(50, 185, 0));
		} else {
			subtv.setTextColor(Color.rgb(225, 0, 0));
			subTitlePresent.setTextColor(Color.rgb(225, 0, 0));
		}

		sb.append(UtilManager.reNum(tIndex));
		final String content = sb.toString();
		subtv.setText(content);
		// An entry whose id is 1 hides the subtitle and its label entirely (GONE), whatever tIndex
		// holds.
		if (id == 1) {
			subtv.setVisibility(View.GONE);
			subTitlePresent.setVisibility(View.GONE);
		} else {
			subtv.setVisibility(View.VISIBLE);
			subTitlePresent.setVisibility(View.VISIBLE);
		}

		Log.v("TAG", "content = " + content);
	}

}
