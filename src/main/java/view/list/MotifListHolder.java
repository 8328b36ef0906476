/*
 * Binds one motif entry of a list to its row views and handles taps on that row. updateCanvas
 * first styles the header through updateFrameTitle, then fills up to five child slots from
 * baseMotifs, showing a slot and the divider above it only while items remain. setOnCLickListener
 * registers the object as the click handler and stores the Context that click routing and the
 * highlight animation depend on, so it must run before a special item is rendered or any click
 * arrives. onClick sends header taps to one of two activities and child taps to a web page screen,
 * logging each to MobclickAgent.
 */
package view.list;

import android.app.Activity;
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

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.R;
import com.ralrazo.storm.WebViewClient;
import com.ralrazo.storm.ZXBroaderMarketActivity;
import com.ralrazo.storm.bean.BaseMotif;
import com.ralrazo.storm.bean.Motif;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.tab.TabActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Motif, so title, id, tIndex, isRec, baseMotifs, price, index and dateDescription come
 * from the parent. The view fields below are not assigned in this class; they must be bound to the
 * row's views before updateFrameTitle, updateCanvas or onClick runs.
 */
public class MotifListHolder extends Motif implements View.OnClickListener {

	public MotifListHolder(String title, List<BaseMotif> baseMotifs) {
		super(title, baseMotifs);
	}

	public MotifListHolder() {
		super();
	}

	public MotifListHolder(String motifTitle, int id_in, int change_in,
			String index, String date, List<BaseMotif> baseMotifsin) {
		super(motifTitle, id_in, change_in, index, date, baseMotifsin);
	}

	public ImageView iv_arrow;
	/**
	 * Visible only while isRec is set; it is made INVISIBLE rather than GONE otherwise, so the
	 * title keeps its position.
	 */
	public ImageView iv_recommand;

	/**
	 * tv carries the motif title and subtv the formatted tIndex; subTitlePresent always takes
	 * subtv's colour and visibility.
	 */
	TextView tv;
	TextView subtv;

	TextView subTitlePresent;
	TextView tv_loadtitle;

	View contentframe1;
	View content2frame;
	ImageView titleIcon1, titleIcon2, titleIcon3, titleIcon4, titleIcon5;

	/**
	 * The header view; onClick compares the tapped view against it by identity to choose the
	 * header route over the slot route.
	 */
	View motifFrame1;
	/**
	 * Each layoutN shows child item N-1, and lineN is the divider above layoutN+1; updateCanvas
	 * shows or hides a divider together with the row below it, so a hidden row never leaves a
	 * stray divider.
	 */
	View layout1;

	View layout2;
	View line1;

	View layout3;
	View line2;

	View layout4;
	View line3;

	View layout5;
	View line4;

	/**
	 * baseTitleN shows an item's title and read state; baseTabN shows its optional two-line tag.
	 */
	TextView baseTitle1;
	TextView baseTitle2;
	TextView baseTitle3;
	TextView baseTitle4;
	TextView baseTitle5;
	TextView baseTab1;
	TextView baseTab2;
	TextView baseTab3;
	TextView baseTab4;
	TextView baseTab5;

	/**
	 * Styles the header from isRec, tIndex and id. A recommended motif gets a 17sp black fake-bold
	 * title, a bold subtitle and the visible badge; any other gets 16sp regular text in the dark
	 * rgb(43, 53, 62) with the badge hidden.
	 */
	public void updateFrameTitle() {

		Log.v("TAG",
				"~~~~~~~~~~~~~~~~~~~~~~~~~~content~~~~~~~~~~~~~~~~~~~~~~~~~~~");

		if (this.isRec) {
			tv.setTextSize(17.0f);
		} else {
			tv.setTextSize(16.0f);

		}

		// Both branches set fake bold explicitly because the paint keeps its last setting when the
		// same views are rebound for a different motif.
		if (this.isRec) {
			tv.setTextColor(0xFF000000);
			iv_recommand.setVisibility(View.VISIBLE);

			TextPaint tp = tv.getPaint();
			tp.setFakeBoldText(true);

			TextPaint subTp = subtv.getPaint();
			subTp.setFakeBoldText(true);
		} else {
			tv.setTextColor(Color.rgb(43, 53, 62));

			TextPaint tp = tv.getPaint();
			tp.setFakeBoldText(false);

			TextPaint subTp = subtv.getPaint();
			subTp.setFakeBoldText(false);
			iv_recommand.setVisibility(View.INVISIBLE);
		}

		tv.setText(title);

		StringBuffer sb = new StringBuffer();
		// Only a negative tIndex is green; zero is grouped with positive values and shown red. For
		// example -0.35 gives green and 0.0 gives red.
		if (this.tIndex < 0.0) {
			subtv.setTextColor(Color.rgb(50, 185, 0));
			subTitlePresent.setTextColor(Color.rgb(50, 185, 0));

		} else {
			subtv.setTextColor(0xffff0000);
			subTitlePresent.setTextColor(0xffff0000);

		}
		sb.append(UtilManager.reNum(tIndex));
		String content = sb.toString();
		subtv.setText(content);

		// id 1 hides both subtitle views with GONE, removing their space; the same id 1 also
		// selects ZXBroaderMarketActivity in onClick.
		if (this.id == 1) {
			subtv.setVisibility(View.GONE);
			subTitlePresent.setVisibility(View.GONE);
		} else {
			subtv.setVisibility(View.VISIBLE);
			subTitlePresent.setVisibility(View.VISIBLE);
		}

		Log.v("TAG", "content = " + content);
	}

	/**
	 * Rebinds the header, then the five fixed slots in order. When index i first reaches
	 * baseMotifs.size(), slot i, its divider and every later slot and divider are set GONE and the
	 * method returns. For example, with three items slots one to three and line1 and line2 show,
	 * and at i=3 line3, layout4, line4 and layout5 are hidden. Items past the fifth are never
	 * shown, and a null baseMotifs leaves all slots as they were.
	 */
	public void updateCanvas() {

		updateFrameTitle();

		if (null != this.baseMotifs) {
			for (int i = 0; i < 5; i++) {
				BaseMotif motif;
				if (i == 0) {

					// An empty list hides every slot and all four dividers.
					if (i >= this.baseMotifs.size()) {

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
					motif = this.baseMotifs.get(i);
					setTypeIcon(titleIcon1, motif.motifType);

					// Read items use the lighter 0xffc4c4c4 and unread ones the darker 0xff646464;
					// onClick applies the read colour directly when a slot is tapped.
					if (motif.isRead) {
						baseTitle1.setTextColor(0xffc4c4c4);
					} else {
						baseTitle1.setTextColor(0xff646464);
					}

					// A special item flashes once: the listener saves the title's current colours
					// at start, turns it red while the scale animation runs, and restores the
					// saved colours at the end. Clearing isSpecial afterwards stops later rebinds
					// from replaying it. Loading the animation needs the context set by
					// setOnCLickListener.
					if (motif.isSpecial) {
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.scale);
						animation
								.setAnimationListener(new Animation.AnimationListener() {
									// Held per listener, so each slot's animation restores that
									// slot's own colours.
									ColorStateList tempColor;

									@Override
									public void onAnimationStart(
											Animation animation) {
										tempColor = baseTitle1.getTextColors();
										baseTitle1
												.setTextColor(Color.rgb(255, 0,
														0));
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										baseTitle1.setTextColor(tempColor);
									}
								});
						baseTitle1.startAnimation(animation);

						motif.isSpecial = false;
					}
					baseTitle1.setText(motif.motifTitle);

					// The tag appears only when both rmdTitle and rmdCode are non-null, as
					// rmdTitle above baseinfoIndex. baseInfoChange 1 picks the red background, -1
					// green, and any other value gray. Otherwise the tag is INVISIBLE, so the row
					// keeps its layout width.
					if ((null != motif.rmdTitle) && (null != motif.rmdCode)) {
						baseTab1.setText(motif.rmdTitle + "\n"
								+ motif.baseinfoIndex);

						if (motif.baseInfoChange == 1) {
							baseTab1.setBackgroundResource(R.drawable.rmd_red);
						} else if (motif.baseInfoChange == -1) {
							baseTab1.setBackgroundResource(R.drawable.rmd_green);
						} else {
							baseTab1.setBackgroundResource(R.drawable.rmd_gray);
						}

						baseTab1.setVisibility(View.VISIBLE);
					} else {
						baseTab1.setVisibility(View.INVISIBLE);
					}

					layout1.setVisibility(View.VISIBLE);

				} else if (i == 1) {
					// Same binding as slot one; a one-item list stops here, hiding line1 and
					// everything after it.
					if (i >= this.baseMotifs.size()) {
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
					motif = this.baseMotifs.get(i);

					setTypeIcon(titleIcon2, motif.motifType);

					baseTitle2.setText(motif.motifTitle);

					if (motif.isRead) {
						baseTitle2.setTextColor(0xffc4c4c4);
					} else {
						baseTitle2.setTextColor(0xff646464);
					}

					if (motif.isSpecial) {
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.scale);
						animation
								.setAnimationListener(new Animation.AnimationListener() {
									ColorStateList tempColor;

									@Override
									public void onAnimationStart(
											Animation animation) {
										tempColor = baseTitle2.getTextColors();
										baseTitle2
												.setTextColor(Color.rgb(255, 0,
														0));
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										baseTitle2.setTextColor(tempColor);
									}
								});
						baseTitle2.startAnimation(animation);

						motif.isSpecial = false;
					}

					if ((null != motif.rmdTitle) && (null != motif.rmdCode)) {
						baseTab2.setVisibility(View.VISIBLE);
						baseTab2.setText(motif.rmdTitle + "\n"
								+ motif.baseinfoIndex);

						if (motif.baseInfoChange == 1) {
							baseTab2.setBackgroundResource(R.drawable.rmd_red);
						} else if (motif.baseInfoChange == -1) {
							baseTab2.setBackgroundResource(R.drawable.rmd_green);
						} else {
							baseTab2.setBackgroundResource(R.drawable.rmd_gray);
						}

					} else {
						baseTab2.setVisibility(View.INVISIBLE);
					}

					// The divider above this slot is shown only together with the slot itself.
					line1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.VISIBLE);

				} else if (i == 2) {
					if (i >= this.baseMotifs.size()) {
						line2.setVisibility(View.GONE);
						layout3.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
						layout4.setVisibility(View.GONE);
						line4.setVisibility(View.GONE);
						layout5.setVisibility(View.GONE);
						return;
					}

					motif = this.baseMotifs.get(i);

					setTypeIcon(titleIcon3, motif.motifType);
					if (motif.isRead) {
						baseTitle3.setTextColor(0xffc4c4c4);
					} else {
						baseTitle3.setTextColor(0xff646464);
					}
					baseTitle3.setText(motif.motifTitle);

					if (motif.isSpecial) {
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.scale);
						animation
								.setAnimationListener(new Animation.AnimationListener() {
									ColorStateList tempColor;

									@Override
									public void onAnimationStart(
											Animation animation) {
										tempColor = baseTitle3.getTextColors();
										baseTitle3
												.setTextColor(Color.rgb(255, 0,
														0));
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										baseTitle3.setTextColor(tempColor);
									}
								});
						baseTitle3.startAnimation(animation);

						motif.isSpecial = false;
					}

					if (null != motif.rmdTitle && (null != motif.rmdCode)) {
						baseTab3.setVisibility(View.VISIBLE);
						baseTab3.setText(motif.rmdTitle + "\n"
								+ motif.baseinfoIndex);

						if (motif.baseInfoChange == 1) {
							baseTab3.setBackgroundResource(R.drawable.rmd_red);
						} else if (motif.baseInfoChange == -1) {
							baseTab3.setBackgroundResource(R.drawable.rmd_green);
						} else {
							baseTab3.setBackgroundResource(R.drawable.rmd_gray);
						}

					} else {
						baseTab3.setVisibility(View.INVISIBLE);
					}

					line2.setVisibility(View.VISIBLE);
					layout3.setVisibility(View.VISIBLE);

				} else if (i == 3) {
					if (i >= this.baseMotifs.size()) {
						line3.setVisibility(View.GONE);
						layout4.setVisibility(View.GONE);
						line4.setVisibility(View.GONE);
						layout5.setVisibility(View.GONE);
						return;
					}

					motif = this.baseMotifs.get(i);

					setTypeIcon(titleIcon4, motif.motifType);

					if (motif.isRead) {
						baseTitle4.setTextColor(0xffc4c4c4);
					} else {
						baseTitle4.setTextColor(0xff646464);
					}

					baseTitle4.setText(motif.motifTitle);

					if (motif.isSpecial) {
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.scale);
						animation
								.setAnimationListener(new Animation.AnimationListener() {
									ColorStateList tempColor;

									@Override
									public void onAnimationStart(
											Animation animation) {
										tempColor = baseTitle4.getTextColors();
										baseTitle4
												.setTextColor(Color.rgb(255, 0,
														0));
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										baseTitle4.setTextColor(tempColor);
									}
								});
						baseTitle4.startAnimation(animation);

						motif.isSpecial = false;
					}
					if (null != motif.rmdTitle && (null != motif.rmdCode)) {
						baseTab4.setVisibility(View.VISIBLE);
						baseTab4.setText(motif.rmdTitle + "\n"
								+ motif.baseinfoIndex);

						if (motif.baseInfoChange == 1) {
							baseTab4.setBackgroundResource(R.drawable.rmd_red);
						} else if (motif.baseInfoChange == -1) {
							baseTab4.setBackgroundResource(R.drawable.rmd_green);
						} else {
							baseTab4.setBackgroundResource(R.drawable.rmd_gray);
						}

					} else {
						baseTab4.setVisibility(View.INVISIBLE);
					}

					line3.setVisibility(View.VISIBLE);
					layout4.setVisibility(View.VISIBLE);

				} else if (i == 4) {
					// Last slot; only line4 and layout5 remain to hide for a four-item list.
					if (i >= this.baseMotifs.size()) {
						line4.setVisibility(View.GONE);
						layout5.setVisibility(View.GONE);
						return;
					}

					motif = this.baseMotifs.get(i);

					setTypeIcon(titleIcon5, motif.motifType);

					if (motif.isRead) {
						baseTitle5.setTextColor(0xffc4c4c4);
					} else {
						baseTitle5.setTextColor(0xff646464);
					}

					baseTitle5.setText(motif.motifTitle);

					if (motif.isSpecial) {
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.scale);
						animation
								.setAnimationListener(new Animation.AnimationListener() {
									ColorStateList tempColor;

									@Override
									public void onAnimationStart(
											Animation animation) {
										tempColor = baseTitle5.getTextColors();
										baseTitle5
												.setTextColor(Color.rgb(255, 0,
														0));
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										baseTitle5.setTextColor(tempColor);
									}
								});
						baseTitle5.startAnimation(animation);

						motif.isSpecial = false;
					}
					if (null != motif.rmdTitle && (null != motif.rmdCode)) {
						baseTab5.setVisibility(View.VISIBLE);
						baseTab5.setText(motif.rmdTitle + "\n"
								+ motif.baseinfoIndex);

						if (motif.baseInfoChange == 1) {
							baseTab5.setBackgroundResource(R.drawable.rmd_red);
						} else if (motif.baseInfoChange == -1) {
							baseTab5.setBackgroundResource(R.drawable.rmd_green);
						} else {
							baseTab5.setBackgroundResource(R.drawable.rmd_gray);
						}

					} else {
						baseTab5.setVisibility(View.INVISIBLE);
					}

					line4.setVisibility(View.VISIBLE);
					layout5.setVisibility(View.VISIBLE);

				}

			}
		}

	}

	/**
	 * 根据type 设定icon,该类型设为显示时返回false,否则返回true
	 */
	private boolean setTypeIcon(ImageView iv, int type) {
		// Types 0 to 6 pick the M, P, D, S, E, T and F drawables and check their matching
		// ConfigManager.isShow flags; the result starts true and becomes false only when that flag
		// is set. Any other type, for example 7 or -1, gets the P drawable and returns true
		// because no flag is checked.
		boolean b = true;
		switch (type) {
		case 0:
			iv.setBackgroundResource(R.drawable.motif_m);
			if (ConfigManager.isShowM) {
				b = false;
			}
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.motif_p);
			if (ConfigManager.isShowP) {
				b = false;
			}
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.motif_d);
			if (ConfigManager.isShowD) {
				b = false;
			}
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.motif_s);
			if (ConfigManager.isShowS) {
				b = false;
			}
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.motif_e);
			if (ConfigManager.isShowE) {
				b = false;
			}
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.motif_t);
			if (ConfigManager.isShowT) {
				b = false;
			}
			break;
		case 6:
			iv.setBackgroundResource(R.drawable.motif_f);
			if (ConfigManager.isShowF) {
				b = false;
			}
			break;

		default:
			iv.setBackgroundResource(R.drawable.motif_p);
			break;
		}

		return b;
	}

	/**
	 * Set by setOnCLickListener; used for toasts, analytics events, animations and starting
	 * activities.
	 */
	Context context;

	/**
	 * Each call registers v and replaces context, so one holder can serve the header and all five
	 * slots as long as the same context is passed each time.
	 */
	public void setOnCLickListener(View v, Context c) {
		v.setOnClickListener(this);
		this.context = c;

		Log.v("TAG", "MotifListHolder id_in = " + this.id);
	}

	@Override
	public void onClick(View v) {
		// Without a network the tap only shows a toast; neither branch runs, so the read state is
		// not changed either.
		if (!DeviceManager.hasNetwork(context)) {
			Toast.makeText(context, "哎哟，网络不给力哟", Toast.LENGTH_LONG).show();
			return;
		}

		// not a baseMotif
		if (v == motifFrame1) {
			Intent i;
			// id 1 opens ZXBroaderMarketActivity and any other id opens TabActivity; both receive
			// the same extras.
			if (this.id == 1) {
				i = new Intent(this.context, ZXBroaderMarketActivity.class);
			} else {
				i = new Intent(this.context, TabActivity.class);
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("motifTitle", this.title);
			map.put("motifId", "" + this.id);
			map.put("motifDate", this.dateDescription);

			MobclickAgent.onEvent(context, "clickmotif", map);

			Log.v("TAG", "MotifListHolder id_goto tab = " + this.id);

			// The activity is then started with request code 1 through a cast of context to
			// Activity, so the stored context must be an Activity for header taps to work.
			i.putExtra("motifTitle", this.title);
			i.putExtra("motifId", this.id);
			// Joins price and index with two spaces, e.g. values 12.5 and 3 give "12.5  3".
			i.putExtra("motifIndex", this.price + "  " + this.index);
			i.putExtra("motifDate", this.dateDescription);

			((Activity) this.context).startActivityForResult(i, 1);

		} else {
			BaseMotif motif = null;
			// The tapped slot is matched by identity against layout1 to layout5; the item is
			// marked read in the model and its title is recoloured at once, without a full rebind.
			if (v == this.layout1) {
				motif = this.baseMotifs.get(0);
				motif.isRead = true;
				this.baseTitle1.setTextColor(0xffc4c4c4);
			} else if (v == this.layout2) {
				motif = this.baseMotifs.get(1);
				motif.isRead = true;
				this.baseTitle2.setTextColor(0xffc4c4c4);
			} else if (v == this.layout3) {
				motif = this.baseMotifs.get(2);
				motif.isRead = true;
				this.baseTitle3.setTextColor(0xffc4c4c4);
			} else if (v == this.layout4) {
				motif = this.baseMotifs.get(3);
				motif.isRead = true;
				this.baseTitle4.setTextColor(0xffc4c4c4);
			} else if (v == this.layout5) {
				motif = this.baseMotifs.get(4);
				motif.isRead = true;
				this.baseTitle5.setTextColor(0xffc4c4c4);
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("baseMotifId", "" + motif.baseInfoId);
			map.put("baseMotifTitle", "" + motif.motifTitle);

			MobclickAgent.onEvent(context, "zxMotif", map);

			// The chosen item is handed over through the static CalendarDemoActivity.zx rather
			// than an intent extra, so it is assigned before startActivity, and each later tap
			// overwrites it.
			Intent i = new Intent(this.context, WebViewClient.class);
			CalendarDemoActivity.zx = motif;

			this.context.startActivity(i);

		}
	}
}
