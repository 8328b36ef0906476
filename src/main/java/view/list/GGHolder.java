/*
 * Binds one GG record to its row views, colours the row by the sign in its percent text, and
 * toggles a detail panel when the main area is tapped. The adapter assigns the views, priceTag,
 * listener and positions before updateCanvas runs or a click arrives.
 */
package view.list;

import android.view.View;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.GG;

public class GGHolder extends GG implements View.OnClickListener {

	/**
	 * The expanded state lives on the data item, so it survives row recycling and updateCanvas
	 * restores it.
	 */
	public boolean isShowGgDetail = false;

	public View layout_ggMain , layout_ggDetail;
	TextView tv_title, tv_content, tv_code, tv_price, tv_precent , tv_ggDetail;
	View background;
	int groupPos , childPosition;
	public GGListAdapter.OnGgItemClickListener lsn;

	public GGHolder(String content, String title, String code, String price,
			String precent) {
		super(content, title, code, price, precent);
	}

	public void updateCanvas() {

		tv_title.setText(title);
		tv_content.setText(content);
		tv_code.setText(code);
		tv_price.setText(priceTag + price);
		tv_precent.setText(precent);
		tv_ggDetail.setText(content);

		// "--" is checked before "-" because it also contains "-": "+1.2%" gives red, "--" gives
		// gray, "-0.5%" gives green, and text with no sign, such as "0.00%", gives gray.
		if (precent.indexOf("+") != -1) {

			background.setBackgroundResource(R.drawable.rmd_red);
		} else if (precent.indexOf("--") != -1) {

			background.setBackgroundResource(R.drawable.rmd_gray);
		} else if (precent.indexOf("-") != -1) {

			background.setBackgroundResource(R.drawable.rmd_green);
		} else {

			background.setBackgroundResource(R.drawable.rmd_gray);
		}
		if(isShowGgDetail){
			layout_ggDetail.setVisibility(View.VISIBLE);
		}else{
			layout_ggDetail.setVisibility(View.GONE);
		}
	}

	/**
	 * groupPos and childPosition are stored here so that onClick can report where the row sits.
	 */
	public void setOnclickListener(View v,int groupPos,int childPosition) {
		v.setOnClickListener(this);
		this.groupPos = groupPos;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		if (v == layout_ggMain) {
			isShowGgDetail = !isShowGgDetail;
			// Only opening the panel notifies lsn; closing it reports nothing.
			if(isShowGgDetail){
				layout_ggDetail.setVisibility(View.VISIBLE);
				if (lsn != null) {

					lsn.onGgItemClickListener(groupPos,childPosition,this);
				}
			}else{
				layout_ggDetail.setVisibility(View.GONE);
			}
		}
	}
}
