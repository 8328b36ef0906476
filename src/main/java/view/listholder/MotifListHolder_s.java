/*
 * Caches the views of one motif row so that binding code can reach them without looking them up
 * again. It has only public fields and no logic, and it covers the data display, the answer state,
 * the recommend icon, a bottom tab bar and a notification frame.
 */
package view.listholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MotifListHolder_s {
	// 数据展示
	/** 数据展示：7种类型 */
	public TextView subTitlePresent;
	/** 数据展示：描述内容 */
	public TextView subtv;
	/** 历史和资讯：时间 */
	public TextView tv;
	// 数据展示 end

	public View frame1;
	public View frame2;

	/** 问答完成状态:图标 */
	public ImageView iv_arrow;
	/** 问答完成状态:标注信息 */
	public TextView tv_loadtitle;

	/** 推荐:图标 */
	public ImageView iv_recommand;

	/** 底部基础标签栏 */
	public View motifFrame1;
	/**
	 * The bottom bar's layouts, tabs, titles and icons are numbered 1 to 5, but its lines only 1
	 * to 4.
	 */
	public View layout1, layout2, layout3, layout4, layout5;
	public View line1, line2, line3, line4;
	public TextView baseTab1, baseTab2, baseTab3, baseTab4, baseTab5;
	public TextView baseTitle1, baseTitle2, baseTitle3, baseTitle4, baseTitle5;
	public ImageView titleIcon1, titleIcon2, titleIcon3, titleIcon4, titleIcon5; // 7类标识：图标

	/** 通知查计流 */
	public View noti_frame;

	/** 通知查计流：Motif通知栏ICON：背景，文字 */
	public View noti_layout1, noti_layout2, noti_layout3, noti_layout4,
			noti_layout5, noti_layout6, noti_layout7, noti_layout8,
			noti_layout9, noti_layout10;
	/**
	 * The notification frame has ten numbered slots for each kind of view, where the bottom bar
	 * has five.
	 */
	public TextView noti_baseTab1, noti_baseTab2, noti_baseTab3, noti_baseTab4,
			noti_baseTab5, noti_baseTab6, noti_baseTab7, noti_baseTab8,
			noti_baseTab9, noti_baseTab10;
	public TextView noti_baseTitle1, noti_baseTitle2, noti_baseTitle3,
			noti_baseTitle4, noti_baseTitle5, noti_baseTitle6,
			noti_baseTitle7, noti_baseTitle8, noti_baseTitle9,
			noti_baseTitle10; // 7类标识：标题
	public ImageView noti_titleIcon1, noti_titleIcon2, noti_titleIcon3,
			noti_titleIcon4, noti_titleIcon5, noti_titleIcon6, noti_titleIcon7,
			noti_titleIcon8, noti_titleIcon9, noti_titleIcon10; // 7类标识：图标
	public View noti_publish1, noti_publish2, noti_publish3, noti_publish4,
			noti_publish5, noti_publish6, noti_publish7, noti_publish8, noti_publish9,
			noti_publish10; // 7类标识：圆点图标（滤色，与图标同一种颜色）
	public View noti_line1, noti_line2, noti_line3, noti_line4, noti_line5,
			noti_line6, noti_line7, noti_line8, noti_line9, noti_line10; // 7类标识：分割线

}
