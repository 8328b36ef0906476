/*
 * Per-row widget cache, stored as the row view's tag so views are looked up only when a row is
 * inflated.
 */
package com.ralrazo.storm.activity.motifinfo.adapter;

import android.view.View;
import android.widget.TextView;

public class GGHolder_s {
	public boolean isShowGgDetail=false;
	public TextView  tv_title,tv_precent,tv_content,tv_code,tv_price,tv_ggDetail;
	public View layout_ggMain,layout_ggDetail,background;
}
