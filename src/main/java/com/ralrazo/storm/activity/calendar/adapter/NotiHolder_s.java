/*
 * Fills a fixed column of ten notice rows in a MotifListHolder_s with the items of
 * CalendarDemoActivity.today.noti and turns taps on those rows into a jump request to the
 * activity. setupNotiCanvas binds the row views into the holder first, and drawAlarm relies on
 * those fields. drawAlarm then walks today's items, giving each one row, or two consecutive rows
 * when both its start and end notices fall on this day, and finally hides the unused rows through
 * setGone. Each filled row stores its item in zxArray and registers this object as its click
 * listener, which is how onClick maps a row back to its item.
 */
package com.ralrazo.storm.activity.calendar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.bean.xrz1_2.Zx;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.utils.LogUtil;

import java.util.List;

public class NotiHolder_s implements View.OnClickListener {
	//自定义一个集合来装本天的邀约信息
	public Zx[] zxArray = new Zx[10];
	public Context context;

	public NotiHolder_s(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * 为邀约信息画条目~~~~！~！
	 */
	public void drawAlarm(MotifListHolder_s holder) {
		CellListHolder today = CalendarDemoActivity.today;
		List<Zx> srcData = CalendarDemoActivity.today.noti;
		// i is the next free row slot (0 to 9) and also the count of slots used so far, which is
		// why it is what gets passed to setGone at the end.
		int i = 0;
		for (Zx zx : srcData) {
			LogUtil.d("draw alarm = " + i);
			// Each branch i == k fills row k+1 and shows divider line k in front of it; row 1 has
			// no divider, hence the null. An item that matches neither its start nor its end
			// notice still takes a row, but its tab text is not set.
			if (i == 0) {
				setupHolder(0, zx, holder.noti_layout1, null,
						holder.noti_baseTitle1, holder.noti_titleIcon1,
						holder.noti_publish1);
				// A row gets a start label when TimeManager.compareTime for today against the
				// item's start time equals the item's start-notice value; the end check works the
				// same way with the end values.
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab1, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab2, zx.getEndNotiTime(),
								1);
						setupHolder(1, zx, holder.noti_layout2,
								holder.noti_line1, holder.noti_baseTitle2,
								holder.noti_titleIcon2, holder.noti_publish2);
						// When start and end both match, the same item also fills the next row
						// with the end label. This extra increment plus the ++i below moves i on
						// by two. Example: items A (both match) and B give A in rows 1 and 2, B in
						// row 3, and i ends at 3.
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab1, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 1) {
				setupHolder(1, zx, holder.noti_layout2, holder.noti_line1,
						holder.noti_baseTitle2, holder.noti_titleIcon2,
						holder.noti_publish2);
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab2, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab3, zx.getEndNotiTime(),
								1);
						setupHolder(2, zx, holder.noti_layout3,
								holder.noti_line2, holder.noti_baseTitle3,
								holder.noti_titleIcon3, holder.noti_publish3);
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab2, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 2) {
				setupHolder(2, zx, holder.noti_layout3, holder.noti_line2,
						holder.noti_baseTitle3, holder.noti_titleIcon3,
						holder.noti_publish3);
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab3, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab4, zx.getEndNotiTime(),
								1);
						setupHolder(3, zx, holder.noti_layout4,
								holder.noti_line3, holder.noti_baseTitle4,
								holder.noti_titleIcon4, holder.noti_publish4);
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab3, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 3) {
				setupHolder(3, zx, holder.noti_layout4, holder.noti_line3,
						holder.noti_baseTitle4, holder.noti_titleIcon4,
						holder.noti_publish4);
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab4, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab5, zx.getEndNotiTime(),
								1);
						setupHolder(4, zx, holder.noti_layout5,
								holder.noti_line4, holder.noti_baseTitle5,
								holder.noti_titleIcon5, holder.noti_publish5);
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab4, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 4) {
				setupHolder(4, zx, holder.noti_layout5, holder.noti_line4,
						holder.noti_baseTitle5, holder.noti_titleIcon5,
						holder.noti_publish5);
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab5, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab6, zx.getEndNotiTime(),
								1);
						setupHolder(5, zx, holder.noti_layout6,
								holder.noti_line5, holder.noti_baseTitle6,
								holder.noti_titleIcon6, holder.noti_publish6);
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab5, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 5) {
				setupHolder(5, zx, holder.noti_layout6, holder.noti_line5,
						holder.noti_baseTitle6, holder.noti_titleIcon6,
						holder.noti_publish6);
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab6, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab7, zx.getEndNotiTime(),
								1);
						setupHolder(6, zx, holder.noti_layout7,
								holder.noti_line6, holder.noti_baseTitle7,
								holder.noti_titleIcon7, holder.noti_publish7);
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab6, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 6) {
				setupHolder(6, zx, holder.noti_layout7, holder.noti_line6,
						holder.noti_baseTitle7, holder.noti_titleIcon7,
						holder.noti_publish7);
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab7, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab8, zx.getEndNotiTime(),
								1);
						setupHolder(7, zx, holder.noti_layout8,
								holder.noti_line7, holder.noti_baseTitle8,
								holder.noti_titleIcon8, holder.noti_publish8);
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab7, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 7) {
				setupHolder(7, zx, holder.noti_layout8, holder.noti_line7,
						holder.noti_baseTitle8, holder.noti_titleIcon8,
						holder.noti_publish8);
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab8, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab9, zx.getEndNotiTime(),
								1);
						setupHolder(8, zx, holder.noti_layout9,
								holder.noti_line8, holder.noti_baseTitle9,
								holder.noti_titleIcon9, holder.noti_publish9);
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab8, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 8) {
				setupHolder(8, zx, holder.noti_layout9, holder.noti_line8,
						holder.noti_baseTitle9, holder.noti_titleIcon9,
						holder.noti_publish9);
				if (TimeManager.compareTime(today.dayDescription,
						zx.getStartTime()) == zx.getStartNotiTime()) {
					setNotiText(holder.noti_baseTab9, zx.getStartNotiTime(),
							0);
					if (TimeManager.compareTime(today.dayDescription,
							zx.getEndTime()) == zx.getEndNotiTime()) {
						setNotiText(holder.noti_baseTab10, zx.getEndNotiTime(),
								1);
						setupHolder(9, zx, holder.noti_layout10,
								holder.noti_line9, holder.noti_baseTitle10,
								holder.noti_titleIcon10, holder.noti_publish10);
						i++;
					}
				} else if (TimeManager.compareTime(today.dayDescription,
						zx.getEndTime()) == zx.getEndNotiTime()) {
					setNotiText(holder.noti_baseTab9, zx.getEndNotiTime(),
							1);
				}
			} else if (i == 9) {
				setupHolder(9, zx, holder.noti_layout10, holder.noti_line9,
						holder.noti_baseTitle10, holder.noti_titleIcon10,
						holder.noti_publish10);
				// Row 10 is the last slot, so here start takes priority and no second row is added
				// even when the end also matches.
				if(TimeManager.compareTime(today.dayDescription, zx.getStartTime()) == zx.getStartNotiTime()){
					setNotiText(holder.noti_baseTab10, zx.getStartNotiTime(),
							0);
				}else if(TimeManager.compareTime(today.dayDescription, zx.getEndTime()) == zx.getEndNotiTime()){
					setNotiText(holder.noti_baseTab10, zx.getEndNotiTime(),
							1);
				}
			}
			// Once i reaches 10 (or jumps past it from a two-row item at slot 8), no branch
			// matches, so any remaining items are skipped while i keeps counting.
			++i;
		}
		// Hides every row after the first i; when i is 10 or more, nothing is hidden.
		setGone(holder, i);
	}

	//点击跳转到对应日期的邀约
	@Override
	public void onClick(View v) {
		// The listener is only registered by setupHolder on noti_layout1 to noti_layout10, whose
		// ids are noti_content1 to noti_content10, so one of these cases is expected to match and
		// set zx.
		Zx zx = null;
		switch (v.getId()) {
		case R.id.noti_content1:
			zx = zxArray[0];
			break;
		case R.id.noti_content2:
			zx = zxArray[1];
			break;
		case R.id.noti_content3:
			zx = zxArray[2];
			break;
		case R.id.noti_content4:
			zx = zxArray[3];
			break;
		case R.id.noti_content5:
			zx = zxArray[4];
			break;
		case R.id.noti_content6:
			zx = zxArray[5];
			break;
		case R.id.noti_content7:
			zx = zxArray[6];
			break;
		case R.id.noti_content8:
			zx = zxArray[7];
			break;
		case R.id.noti_content9:
			zx = zxArray[8];
			break;
		case R.id.noti_content10:
			zx = zxArray[9];
			break;
		}

		Log.v("TAG", "motifId = " + zx.getMotifId());
		// The arguments are the item's day first and today second, the reverse of the order
		// drawAlarm uses. The result is handed to the activity as the day offset to jump by,
		// together with the item's two ids.
		int diffTime = TimeManager.compareTime(zx.getDayDescription(),
				CalendarDemoActivity.today.dayDescription);
		CalendarDemoActivity.mainActivity.onDrawToSkip(diffTime,
				zx.getMotifId(), zx.getBaseInfoId());

	}

	/**
	 * 动态隐藏：从第number条之后的条目起依次向下隐藏
	 */
	private void setGone(MotifListHolder_s holder, int number) {
		// Counts of 10 or more mean every row is in use, so nothing is hidden.
		if (number < 10) {
			// Cases 1 to 8 deliberately fall through. Case n hides divider n and row n+1, then
			// every later pair. Example: 7 hides line7/row8 and line8/row9, then the shared tail
			// hides line9/row10, leaving rows 1 to 7 visible.
			switch (number) {
			case 1:
				holder.noti_line1.setVisibility(View.GONE);
				holder.noti_layout2.setVisibility(View.GONE);
			case 2:
				holder.noti_line2.setVisibility(View.GONE);
				holder.noti_layout3.setVisibility(View.GONE);
			case 3:
				holder.noti_line3.setVisibility(View.GONE);
				holder.noti_layout4.setVisibility(View.GONE);
			case 4:
				holder.noti_line4.setVisibility(View.GONE);
				holder.noti_layout5.setVisibility(View.GONE);
			case 5:
				holder.noti_line5.setVisibility(View.GONE);
				holder.noti_layout6.setVisibility(View.GONE);
			case 6:
				holder.noti_line6.setVisibility(View.GONE);
				holder.noti_layout7.setVisibility(View.GONE);
			case 7:
				holder.noti_line7.setVisibility(View.GONE);
				holder.noti_layout8.setVisibility(View.GONE);
			case 8:
				holder.noti_line8.setVisibility(View.GONE);
				holder.noti_layout9.setVisibility(View.GONE);
				break;
			// With 9 rows used, only the shared tail below applies.
			case 9:
				break;
			// Zero (an empty list) and negative counts return here without hiding anything; row 1
			// is never hidden by this method.
			default:
				return;
			}
			// Shared tail, reached from cases 1 to 9.
			holder.noti_line9.setVisibility(View.GONE);
			holder.noti_layout10.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置邀约的内容
	 * 
	 * @param tv
	 *            文本框
	 * @param type
	 *            开始或结束标记
	 * @param notiTime
	 *            距离开始或结束的天数
	 */
	private void setNotiText(TextView tv, int notiTime, int type) {
		// type 0 selects the start wording and any other value selects the end wording. A notiTime
		// of 0 gives the 'today' label instead of a count.
		if (type == 0) {
			if (notiTime == 0) {
				tv.setText("今天" + "开始");
			} else {
				// Math.abs makes -3 and 3 render as the same three-day count, so the sign of the
				// notice value never shows.
				tv.setText("距离开始\n还剩" + Math.abs(notiTime) + "天");
			}
		} else {
			if (notiTime == 0) {
				tv.setText("今天" + "结束");
			} else {
				tv.setText("距离结束\n还剩" + Math.abs(notiTime) + "天");
			}
		}
	}

	/**
	 * 设置约的类型图标
	 * 
	 * @param iv
	 *            类型图标
	 * @param type
	 *            约的类型
	 * @return
	 */
	private boolean setTypeIcon(ImageView iv, int type) {
		// Types 0 to 6 each choose their own drawable. The result is false when the matching
		// ConfigManager.isShow flag is true and true otherwise. The icon is set in every case,
		// before the flag is checked.
		switch (type) {
		case 0:
			iv.setBackgroundResource(R.drawable.motif_m);
			if (true == ConfigManager.isShowM)
				return false;
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.motif_p);
			if (true == ConfigManager.isShowP)
				return false;
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.motif_d);
			if (true == ConfigManager.isShowD)
				return false;
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.motif_s);
			if (true == ConfigManager.isShowS)
				return false;
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.motif_e);
			if (true == ConfigManager.isShowE)
				return false;
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.motif_t);
			if (true == ConfigManager.isShowT)
				return false;
			break;
		case 6:
			iv.setBackgroundResource(R.drawable.motif_f);
			if (true == ConfigManager.isShowF)
				return false;
			break;
		// Unknown types reuse the type-1 drawable and always return true.
		default:
			iv.setBackgroundResource(R.drawable.motif_p);
			break;
		}
		return true;
	}

	/**
	 * 初始化条目的各种UI
	 * 
	 * @param index
	 *            0-9
	 * @param zx
	 *            邀约
	 * @param layout
	 *            外面的的暴露区
	 * @param line
	 *            分割线
	 * @param baseTitle
	 *            标题框
	 * @param typeIcon
	 *            类型图标
	 * @param publish
	 *            已经发布图标
	 */
	private void setupHolder(int index, Zx zx, View layout, View line,
			TextView baseTitle, ImageView typeIcon, View publish) {
		// Recording the item here is what lets onClick find it later; index must be 0 to 9 or the
		// array store throws.
		zxArray[index] = zx;
		// The boolean result is not used here; only the drawable it sets matters to the row.
		setTypeIcon(typeIcon, zx.getMotifType());
		layout.setVisibility(View.VISIBLE);
		// This object is the listener for every row, and onClick tells the rows apart by view id.
		layout.setOnClickListener(this);
		baseTitle.setText(zx.getMotifTitle());
		// The first row passes a null divider because no line sits above it.
		if (null != line)
			line.setVisibility(View.VISIBLE);
		LogUtil.d("title = " + zx.getMotifTitle() + "\t\t publish = "
				+ zx.getIsPublish());
		// A publish state of 1 or 2 swaps the type icon for a green or red publish marker. Any
		// other value shows the type icon and hides the marker, so a reused row never keeps a
		// stale marker.
		if (zx.getIsPublish() == 1) {
			typeIcon.setVisibility(View.GONE);
			publish.setVisibility(View.VISIBLE);
			publish.setBackgroundResource(R.drawable.iv_publish_green);
		} else if (zx.getIsPublish() == 2) {
			typeIcon.setVisibility(View.GONE);
			publish.setVisibility(View.VISIBLE);
			publish.setBackgroundResource(R.drawable.iv_publish_red);
		} else {
			typeIcon.setVisibility(View.VISIBLE);
			publish.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化邀约约见内容视图
	 * 
	 * @param holder
	 *            满载的视图子内容
	 * @param convertView
	 *            父内容
	 */
	public void setupNotiCanvas(MotifListHolder_s holder, View convertView) {
		// Must run before drawAlarm, since drawAlarm and setGone read every field assigned here.
		// Every row uses the same five id families, numbered 1 to 10.
		holder.noti_frame = convertView
				.findViewById(R.id.motifcontent_notiframe);
		// 区域1
		holder.noti_baseTab1 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab1);
		holder.noti_publish1 = convertView.findViewById(R.id.noti_iv_publish1);
		holder.noti_titleIcon1 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon1);
		// The row container ids noti_content1 to noti_content10 are the ids onClick switches on,
		// so renaming them in the layout breaks the tap mapping.
		holder.noti_layout1 = convertView.findViewById(R.id.noti_content1);
		holder.noti_line1 = convertView.findViewById(R.id.noti_line1);
		holder.noti_baseTitle1 = (TextView) convertView
				.findViewById(R.id.noti_tv_title1);

		// 区域2
		holder.noti_baseTab2 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab2);
		holder.noti_publish2 = convertView.findViewById(R.id.noti_iv_publish2);
		holder.noti_titleIcon2 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon2);
		holder.noti_layout2 = convertView.findViewById(R.id.noti_content2);
		holder.noti_line2 = convertView.findViewById(R.id.noti_line2);
		holder.noti_baseTitle2 = (TextView) convertView
				.findViewById(R.id.noti_tv_title2);

		holder.noti_baseTab3 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab3);
		holder.noti_publish3 = convertView.findViewById(R.id.noti_iv_publish3);
		holder.noti_titleIcon3 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon3);
		holder.noti_layout3 = convertView.findViewById(R.id.noti_content3);
		holder.noti_line3 = convertView.findViewById(R.id.noti_line3);
		holder.noti_baseTitle3 = (TextView) convertView
				.findViewById(R.id.noti_tv_title3);
		// 区域3
		holder.noti_baseTab4 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab4);
		holder.noti_publish4 = convertView.findViewById(R.id.noti_iv_publish4);
		holder.noti_titleIcon4 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon4);
		holder.noti_layout4 = convertView.findViewById(R.id.noti_content4);
		holder.noti_line4 = convertView.findViewById(R.id.noti_line4);
		holder.noti_baseTitle4 = (TextView) convertView
				.findViewById(R.id.noti_tv_title4);

		holder.noti_baseTab5 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab5);
		holder.noti_publish5 = convertView.findViewById(R.id.noti_iv_publish5);
		holder.noti_titleIcon5 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon5);
		holder.noti_layout5 = convertView.findViewById(R.id.noti_content5);
		holder.noti_line5 = convertView.findViewById(R.id.noti_line5);
		holder.noti_baseTitle5 = (TextView) convertView
				.findViewById(R.id.noti_tv_title5);
		// 区域4
		holder.noti_baseTab6 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab6);
		holder.noti_publish6 = convertView.findViewById(R.id.noti_iv_publish6);
		holder.noti_titleIcon6 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon6);
		holder.noti_layout6 = convertView.findViewById(R.id.noti_content6);
		holder.noti_line6 = convertView.findViewById(R.id.noti_line6);
		holder.noti_baseTitle6 = (TextView) convertView
				.findViewById(R.id.noti_tv_title6);

		holder.noti_baseTab7 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab7);
		holder.noti_publish7 = convertView.findViewById(R.id.noti_iv_publish7);
		holder.noti_titleIcon7 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon7);
		holder.noti_layout7 = convertView.findViewById(R.id.noti_content7);
		holder.noti_line7 = convertView.findViewById(R.id.noti_line7);
		holder.noti_baseTitle7 = (TextView) convertView
				.findViewById(R.id.noti_tv_title7);
		// 区域5
		holder.noti_baseTab8 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab8);
		holder.noti_publish8 = convertView.findViewById(R.id.noti_iv_publish8);
		holder.noti_titleIcon8 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon8);
		holder.noti_layout8 = convertView.findViewById(R.id.noti_content8);
		holder.noti_line8 = convertView.findViewById(R.id.noti_line8);
		holder.noti_baseTitle8 = (TextView) convertView
				.findViewById(R.id.noti_tv_title8);

		holder.noti_baseTab9 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab9);
		holder.noti_publish9 = convertView.findViewById(R.id.noti_iv_publish9);
		holder.noti_titleIcon9 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon9);
		holder.noti_layout9 = convertView.findViewById(R.id.noti_content9);
		holder.noti_line9 = convertView.findViewById(R.id.noti_line9);
		holder.noti_baseTitle9 = (TextView) convertView
				.findViewById(R.id.noti_tv_title9);

		// 区域6
		holder.noti_baseTab10 = (TextView) convertView
				.findViewById(R.id.noti_tv_titletab10);
		holder.noti_publish10 = convertView
				.findViewById(R.id.noti_iv_publish10);
		holder.noti_titleIcon10 = (ImageView) convertView
				.findViewById(R.id.noti_iv_titleicon10);
		// Row 10 gets no divider lookup because divider N sits in front of row N+1, so ten rows
		// need only nine dividers, and setGone uses at most line9.
		holder.noti_layout10 = convertView.findViewById(R.id.noti_content10);
		holder.noti_baseTitle10 = (TextView) convertView
				.findViewById(R.id.noti_tv_title10);
	}
}
