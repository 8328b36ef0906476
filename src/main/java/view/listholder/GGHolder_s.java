/*
 * Holds the views of one announcement row, with a flag for whether its detail part is shown.
 */
package view.listholder;

import android.view.View;
import android.widget.TextView;

public class GGHolder_s {
	/** 公告 */
	public View layout_ggMain;
	public View layout_ggDetail;
	/**
	 * Starts false, so the detail is treated as hidden until a caller sets it.
	 */
	public boolean isShowGgDetail = false;
	public TextView tv_ggDetail;
	public TextView tv_price;
	public TextView tv_precent;
	public TextView tv_code;
	public TextView tv_title;
	public TextView tv_content;
	/** 公告背景 */
	public View background;
}
