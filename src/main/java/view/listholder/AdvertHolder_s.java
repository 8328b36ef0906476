/*
 * Holds the views of one advert row as public fields, so a caller can fill them once after
 * inflating the row and reuse them when binding.
 */
package view.listholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AdvertHolder_s {
	public ImageView iv_recommand;
	public TextView tv_title;
	public TextView tv_recNum;
	public TextView tv_income;
	public TextView tv_incomePresent;
	public TextView tv_increase;
	public TextView tv_increasePresent;
	public TextView tv_attenion;
	public View view_advertContent;
}
