/*
 * Widget cache kept as a row view's tag, filled once when the row is inflated.
 */
package com.ralrazo.storm.activity.motifinfo.adapter;

import android.view.View;
import android.widget.TextView;

public class ZxHolder_s {
	public TextView tv_stock,tv_time, tv_title;
	public View frame1,frame2;
}
