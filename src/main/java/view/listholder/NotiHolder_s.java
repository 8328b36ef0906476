/*
 * Fills a notification bar of up to ten fixed slots with today's reminder entries, and passes taps
 * on a slot to the main activity. setupNotiCanvas must run first to bind each slot's tab, title,
 * type icon, publish badge, content layout and divider into a MotifListHolder_s. drawAlarm then
 * walks CalendarDemoActivity.today.noti, filling slots in order through setupHolder and labelling
 * their tabs through setNotiText, and setGone finally hides the unused tail. setupHolder records
 * each slot's entry in zxArray, which onClick later reads by the clicked layout's id, so the array
 * and the views are kept in step by the same draw.
 */
package view.listholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.Zx;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.TimeManager;

import java.util.List;

import view.list.CellListHolder;

/**
 * 
 * notibar 模板
 */
public class NotiHolder_s implements View.OnClickListener{
	public Context context;
	/**
	 * Entry shown in each of the ten slots, indexed from zero in slot order; written by
	 * setupHolder and read by onClick. A slot not filled by the current draw keeps whatever an
	 * earlier draw stored there.
	 */
	public Zx[] zxArray = new Zx[10];
	
	public NotiHolder_s(Context context) {
		this.context = context;
	}
	
	/**设定界面，分别获取对应的view*/
	public void setupNotiCanvas(MotifListHolder_s holder,View convertView) {
		// Each slot N uses ids ending in N. The holder fields set here are read by drawAlarm and
		// setGone, so this must run on a view before drawAlarm is called with the same holder.
		holder.noti_frame = convertView.findViewById(R.id.motifcontent_notiframe);
		holder.noti_baseTab1 = (TextView) convertView.findViewById(R.id.noti_tv_titletab1);
		holder.noti_publish1 = convertView.findViewById(R.id.noti_iv_publish1);
		holder.noti_titleIcon1 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon1);
		holder.noti_layout1 = convertView.findViewById(R.id.noti_content1);
		holder.noti_line1 = convertView.findViewById(R.id.noti_line1);
		holder.noti_baseTitle1 = (TextView) convertView.findViewById(R.id.noti_tv_title1);
		
		holder.noti_baseTab2 = (TextView) convertView.findViewById(R.id.noti_tv_titletab2);
		holder.noti_publish2 = convertView.findViewById(R.id.noti_iv_publish2);
		holder.noti_titleIcon2 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon2);
		holder.noti_layout2 = convertView.findViewById(R.id.noti_content2);
		holder.noti_line2 = convertView.findViewById(R.id.noti_line2);
		holder.noti_baseTitle2 = (TextView) convertView.findViewById(R.id.noti_tv_title2);
		
		holder.noti_baseTab3 = (TextView) convertView.findViewById(R.id.noti_tv_titletab3);
		holder.noti_publish3 = convertView.findViewById(R.id.noti_iv_publish3);
		holder.noti_titleIcon3 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon3);
		holder.noti_layout3 = convertView.findViewById(R.id.noti_content3);
		holder.noti_line3 = convertView.findViewById(R.id.noti_line3);
		holder.noti_baseTitle3 = (TextView) convertView.findViewById(R.id.noti_tv_title3);
		
		holder.noti_baseTab4 = (TextView) convertView.findViewById(R.id.noti_tv_titletab4);
		holder.noti_publish4 = convertView.findViewById(R.id.noti_iv_publish4);
		holder.noti_titleIcon4 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon4);
		holder.noti_layout4 = convertView.findViewById(R.id.noti_content4);
		holder.noti_line4 = convertView.findViewById(R.id.noti_line4);
		holder.noti_baseTitle4 = (TextView) convertView.findViewById(R.id.noti_tv_title4);
		
		holder.noti_baseTab5 = (TextView) convertView.findViewById(R.id.noti_tv_titletab5);
		holder.noti_publish5 = convertView.findViewById(R.id.noti_iv_publish5);
		holder.noti_titleIcon5 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon5);
		holder.noti_layout5 = convertView.findViewById(R.id.noti_content5);
		holder.noti_line5 = convertView.findViewById(R.id.noti_line5);
		holder.noti_baseTitle5 = (TextView) convertView.findViewById(R.id.noti_tv_title5);
		
		holder.noti_baseTab6 = (TextView) convertView.findViewById(R.id.noti_tv_titletab6);
		holder.noti_publish6 = convertView.findViewById(R.id.noti_iv_publish6);
		holder.noti_titleIcon6 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon6);
		holder.noti_layout6 = convertView.findViewById(R.id.noti_content6);
		holder.noti_line6 = convertView.findViewById(R.id.noti_line6);
		holder.noti_baseTitle6 = (TextView) convertView.findViewById(R.id.noti_tv_title6);
		
		holder.noti_baseTab7 = (TextView) convertView.findViewById(R.id.noti_tv_titletab7);
		holder.noti_publish7 = convertView.findViewById(R.id.noti_iv_publish7);
		holder.noti_titleIcon7 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon7);
		holder.noti_layout7 = convertView.findViewById(R.id.noti_content7);
		holder.noti_line7 = convertView.findViewById(R.id.noti_line7);
		holder.noti_baseTitle7 = (TextView) convertView.findViewById(R.id.noti_tv_title7);
		
		holder.noti_baseTab8 = (TextView) convertView.findViewById(R.id.noti_tv_titletab8);
		holder.noti_publish8 = convertView.findViewById(R.id.noti_iv_publish8);
		holder.noti_titleIcon8 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon8);
		holder.noti_layout8 = convertView.findViewById(R.id.noti_content8);
		holder.noti_line8 = convertView.findViewById(R.id.noti_line8);
		holder.noti_baseTitle8 = (TextView) convertView.findViewById(R.id.noti_tv_title8);
		
		holder.noti_baseTab9 = (TextView) convertView.findViewById(R.id.noti_tv_titletab9);
		holder.noti_publish9 = convertView.findViewById(R.id.noti_iv_publish9);
		holder.noti_titleIcon9 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon9);
		holder.noti_layout9 = convertView.findViewById(R.id.noti_content9);
		holder.noti_line9 = convertView.findViewById(R.id.noti_line9);
		holder.noti_baseTitle9 = (TextView) convertView.findViewById(R.id.noti_tv_title9);
		
		// Slot ten looks up no divider: divider noti_lineN is shown and hidden together with slot
		// N+1, so only noti_line1 to noti_line9 are ever used.
		holder.noti_baseTab10 = (TextView) convertView.findViewById(R.id.noti_tv_titletab10);
		holder.noti_publish10 = convertView.findViewById(R.id.noti_iv_publish10);
		holder.noti_titleIcon10 = (ImageView) convertView.findViewById(R.id.noti_iv_titleicon10);
		holder.noti_layout10 = convertView.findViewById(R.id.noti_content10);
		holder.noti_baseTitle10 = (TextView) convertView.findViewById(R.id.noti_tv_title10);
	}
	
	/**绘制常驻日程*/
	public void drawAlarm(MotifListHolder_s holder) {
		// Zero-based index of the next free slot. It advances once per entry at the end of each
		// pass, plus once more when an entry also takes the following slot for its end label; once
		// it passes 9, no branch matches and later entries are not drawn.
		int notiNumber = 0;
		// Today's cell comes from a static field of CalendarDemoActivity, so that field and its
		// noti list must be set before drawing.
		CellListHolder today = CalendarDemoActivity.today;
		List<Zx> srcData = CalendarDemoActivity.today.noti;
		for (Zx zx : srcData) {
			// Every branch below is the same step for slot notiNumber+1: fill the slot with the
			// entry, then pick its tab label. If today's distance to the start time equals
			// startNotiTime, the tab shows the start countdown; if the end distance also matches,
			// the entry is placed again in the next slot with an end label. Otherwise a matching
			// end distance labels this slot as the end, and if neither matches, the tab text is
			// not set here.
			if(notiNumber == 0){
				setupHolder(0, zx, holder.noti_layout1, null, holder.noti_baseTitle1, holder.noti_titleIcon1, holder.noti_publish1);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab1,zx.startNotiTime,0);
					//在startTime周期内，检测是否在endTime周期
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab2,zx.endNotiTime,1);
						setupHolder(1, zx, holder.noti_layout2, holder.noti_line1, holder.noti_baseTitle2, holder.noti_titleIcon2, holder.noti_publish2);
						// Extra step for the end slot just used; with the increment at the loop's
						// end, the next entry lands two slots further on. Example: entries A
						// (start and end both match) and B give A in slots 1 and 2, B in slot 3,
						// and a final count of 3.
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab1,zx.endNotiTime,1);
				}
			}else if(notiNumber == 1){
				setupHolder(1, zx, holder.noti_layout2, holder.noti_line1, holder.noti_baseTitle2, holder.noti_titleIcon2, holder.noti_publish2);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab2,zx.startNotiTime,0);
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab3,zx.endNotiTime,1);
						setupHolder(2, zx, holder.noti_layout3, holder.noti_line2, holder.noti_baseTitle3, holder.noti_titleIcon3, holder.noti_publish3);
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab2,zx.endNotiTime,1);
				}
			}else if(notiNumber == 2){
				setupHolder(2, zx, holder.noti_layout3, holder.noti_line2, holder.noti_baseTitle3, holder.noti_titleIcon3, holder.noti_publish3);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab3,zx.startNotiTime,0);
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab4,zx.endNotiTime,1);
						setupHolder(3, zx, holder.noti_layout4, holder.noti_line3, holder.noti_baseTitle4, holder.noti_titleIcon4, holder.noti_publish4);
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab3,zx.endNotiTime,1);
				}
			}else if(notiNumber == 3){
				setupHolder(3, zx, holder.noti_layout4, holder.noti_line3, holder.noti_baseTitle4, holder.noti_titleIcon4, holder.noti_publish4);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab4,zx.startNotiTime,0);
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab5,zx.endNotiTime,1);
						setupHolder(4, zx, holder.noti_layout5, holder.noti_line4, holder.noti_baseTitle5, holder.noti_titleIcon5, holder.noti_publish5);
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab4,zx.endNotiTime,1);
				}
			}else if(notiNumber == 4){
				setupHolder(4, zx, holder.noti_layout5, holder.noti_line4, holder.noti_baseTitle5, holder.noti_titleIcon5, holder.noti_publish5);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab5,zx.startNotiTime,0);
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab6,zx.endNotiTime,1);
						setupHolder(5, zx, holder.noti_layout6, holder.noti_line5, holder.noti_baseTitle6, holder.noti_titleIcon6, holder.noti_publish6);
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab5,zx.endNotiTime,1);
				}
			}else if(notiNumber == 5){
				setupHolder(5, zx, holder.noti_layout6, holder.noti_line5, holder.noti_baseTitle6, holder.noti_titleIcon6, holder.noti_publish6);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab6,zx.startNotiTime,0);
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab7,zx.endNotiTime,1);
						setupHolder(6, zx, holder.noti_layout7, holder.noti_line6, holder.noti_baseTitle7, holder.noti_titleIcon7, holder.noti_publish7);
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab6,zx.endNotiTime,1);
				}
			}else if(notiNumber == 6){
				setupHolder(6, zx, holder.noti_layout7, holder.noti_line6, holder.noti_baseTitle7, holder.noti_titleIcon7, holder.noti_publish7);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab7,zx.startNotiTime,0);
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab8,zx.endNotiTime,1);
						setupHolder(7, zx, holder.noti_layout8, holder.noti_line7, holder.noti_baseTitle8, holder.noti_titleIcon8, holder.noti_publish8);
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab7,zx.endNotiTime,1);
				}
			}else if(notiNumber == 7){
				setupHolder(7, zx, holder.noti_layout8, holder.noti_line7, holder.noti_baseTitle8, holder.noti_titleIcon8, holder.noti_publish8);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab8,zx.startNotiTime,0);
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab9,zx.endNotiTime,1);
						setupHolder(8, zx, holder.noti_layout9, holder.noti_line8, holder.noti_baseTitle9, holder.noti_titleIcon9, holder.noti_publish9);
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab8,zx.endNotiTime,1);
				}
			}else if(notiNumber == 8){
				setupHolder(8, zx, holder.noti_layout9, holder.noti_line8, holder.noti_baseTitle9, holder.noti_titleIcon9, holder.noti_publish9);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab9,zx.startNotiTime,0);
					if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
						setNotiText(holder.noti_baseTab10,zx.endNotiTime,1);
						setupHolder(9, zx, holder.noti_layout10, holder.noti_line9, holder.noti_baseTitle10, holder.noti_titleIcon10, holder.noti_publish10);
						notiNumber +=1;
					}
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab9,zx.endNotiTime,1);
				}
			}else if(notiNumber == 9){
				setupHolder(9, zx, holder.noti_layout10, holder.noti_line9, holder.noti_baseTitle10, holder.noti_titleIcon10, holder.noti_publish10);
				if(TimeManager.compareTime(today.dayDescription, zx.startTime) == zx.startNotiTime){
					setNotiText(holder.noti_baseTab10,zx.startNotiTime,0);
				}else if(TimeManager.compareTime(today.dayDescription, zx.endTime) == zx.endNotiTime){
					setNotiText(holder.noti_baseTab10,zx.endNotiTime,1);
				}
			}
			// Runs for every entry, including those past the tenth slot, so the count can grow
			// beyond 10.
			notiNumber++;
		}
		// The count equals the number of slots used when it is at most ten. Example: 3 hides
		// dividers 3 to 9 and slots 4 to 10.
		setGone(holder,notiNumber);
	}
	
	
	
	/**
	 * Shows one slot for zx. It records the entry at index for onClick, sets the type icon
	 * background, and makes the content layout visible and clickable with this object as listener.
	 * It also sets the title and shows the divider passed in, which drawAlarm gives as null only
	 * for the first slot.
	 */
	private void setupHolder(int index,Zx zx,View layout,View line,TextView baseTitle,ImageView typeIcon,View publish){
		zxArray[index] = zx;
		setTypeIcon(typeIcon,zx.motifType);
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(this);
		baseTitle.setText(zx.motifTitle);
		if (line != null) {
			line.setVisibility(View.VISIBLE);
		}
		// The publish value chooses between type icon and badge: 1 shows a green badge, 2 a red
		// one, and any other value shows the type icon and hides the badge.
		if (zx.isPublish == 1) {
			typeIcon.setVisibility(View.GONE);
			publish.setVisibility(View.VISIBLE);
			publish.setBackgroundResource(R.drawable.iv_publish_green);
		} else if (zx.isPublish == 2) {
			typeIcon.setVisibility(View.GONE);
			publish.setVisibility(View.VISIBLE);
			publish.setBackgroundResource(R.drawable.iv_publish_red);
		} else {
			typeIcon.setVisibility(View.VISIBLE);
			publish.setVisibility(View.GONE);
		}
	}

	/**修改一级标题文字*/
	private void setNotiText(TextView tv,int notiTime,int type) {
		// Type 0 builds a start label and any other type an end label. A notiTime of 0 says today;
		// any other value shows its absolute value as a count of days, so -3 and 3 both read as
		// three days remaining.
		if(type == 0){
			if(notiTime==0){
				tv.setText("今天开始");
			}else{
				tv.setText("距离开始\n还剩"+Math.abs(notiTime)+"天");
			}
		}else{
			if(notiTime==0){
				tv.setText("今天结束");
			}else{
				tv.setText("距离结束\n还剩"+Math.abs(notiTime)+"天");
			}
		}
	}
	
	/**设定不满足需要显示的notibar模板的时候反向隐藏多余的view*/
	private void setGone(MotifListHolder_s holder,int number){
		// Only counts from 1 to 9 hide anything. Any other count leaves visibility as the earlier
		// calls left it.
		if(number < 10){
			switch (number) {
			// The cases fall through with no break, so entering at case n hides divider n and
			// every later divider up to 9, plus slots n+1 to 10. Example: 4 hides dividers 4 to 9
			// and slots 5 to 10.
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
			case 9:
				holder.noti_line9.setVisibility(View.GONE);
				holder.noti_layout10.setVisibility(View.GONE);
			default:
				break;
			}
		}
	}
	
	/**设置标题前面的类型*/
	private boolean setTypeIcon(ImageView typeIcon,int motifType){
		
		// Types 0 to 6 each set their own drawable, and any other type falls back to the same
		// drawable as type 1. The drawable is set in every case; the result is false when the
		// ConfigManager show flag for that type is set and true otherwise, including the fallback.
		switch (motifType) {
		case 0:
			typeIcon.setBackgroundResource(R.drawable.motif_m);
			if(ConfigManager.isShowM)return false;
			break;	
		case 1:
			typeIcon.setBackgroundResource(R.drawable.motif_p);
			if(ConfigManager.isShowP)return false;
			break;
		case 2:
			typeIcon.setBackgroundResource(R.drawable.motif_d);
			if(ConfigManager.isShowD)return false;
			break;
		case 3:
			typeIcon.setBackgroundResource(R.drawable.motif_s);
			if(ConfigManager.isShowS)return false;
			break;
		case 4:
			typeIcon.setBackgroundResource(R.drawable.motif_e);
			if(ConfigManager.isShowE)return false;
			break;
		case 5:
			typeIcon.setBackgroundResource(R.drawable.motif_t);
			if(ConfigManager.isShowT)return false;
			break;
		case 6:
			typeIcon.setBackgroundResource(R.drawable.motif_f);
			if(ConfigManager.isShowF)return false;
			break;
		default:
			typeIcon.setBackgroundResource(R.drawable.motif_p);
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		Zx zx = null;
		// setupHolder gives this listener only to the ten content layouts, so each case maps a
		// layout id to the zxArray index of its slot.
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
		default:
			break;
		}
		Log.v("TAG","motifId = "+zx.motifId);
		// The offset is computed with the entry's own day first and today second, then sent with
		// the entry's motifId and baseInfoId to the main activity's onDrawToSkip.
		int diffTime = TimeManager.compareTime(zx.dayDescription, CalendarDemoActivity.today.dayDescription);
		CalendarDemoActivity.mainActivity.onDrawToSkip(diffTime, zx.motifId, zx.baseInfoId);
	}
}
