/*
 * Binds one advert record to its list row. updateCanvas writes the record's title, recommendation
 * count, income, index and follower count into views that the adapter assigns beforehand. onClick
 * opens TabActivity with the record's details and closes the current screen. The adapter must set
 * every view field and call setOnClickListener before either method runs, since both read those
 * fields without checks.
 */
package view.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.AdvertBean;
import com.ralrazo.storm.manager.UtilManager;
import com.ralrazo.storm.tab.TabActivity;

public class AdvertHolder  extends AdvertBean implements View.OnClickListener{

	public TextView tv_title, tv_income, tv_increase, tv_incomePresent,
			tv_increasePresent, tv_recNum, tv_attenion;
	public ImageView iv_recommand;
	public View view_advertContent;
	private int id;
	Context context;
	
	public void updateCanvas(){
		tv_title.setText(title);
		// A count of exactly 1 gets its own fixed label, colour and drawable; any other count,
		// including 0, is shown as the number followed by a suffix.
		if(recNum == 1){
			tv_recNum.setText("首次推荐");
			tv_recNum.setTextColor(Color.rgb(21, 83, 141));
			iv_recommand.setBackgroundResource(R.drawable.advert_rec01);
		}else{
			tv_recNum.setText(recNum+ "次推荐");
			tv_recNum.setTextColor(Color.rgb(149, 32, 1));
			iv_recommand.setBackgroundResource(R.drawable.advert_rec02);
		}
		// Colours follow the sign of each value: below zero uses green and zero or above uses red,
		// so a value of 0 shows in red.
		if(income < 0){
			tv_income.setTextColor(Color.rgb(50, 185, 0));
			tv_incomePresent.setTextColor(Color.rgb(50, 185, 0));
		}else{
			tv_income.setTextColor(Color.rgb(255, 0, 0));
			tv_incomePresent.setTextColor(Color.rgb(255, 0, 0));
		}
		tv_income.setText(income+"");
		if (index < 0) {
			tv_increase.setText(UtilManager.reNum(index));
			tv_increase.setTextColor(Color.rgb(50, 185, 0));
			tv_increasePresent.setTextColor(Color.rgb(50, 185, 0));	
		} else {
			tv_increase.setText(UtilManager.reNum(index));
			tv_increase.setTextColor(Color.rgb(255, 95, 95));
			tv_increasePresent.setTextColor(Color.rgb(255, 95, 95));	
		}
		tv_attenion.setText(attenionNum+"");
	}
	
	/**
	 * Keeps the context for onClick; it must be an Activity, because onClick casts it to Activity
	 * to finish the screen after starting the new one.
	 */
	public void setOnClickListener(View v,Context context){
		
		this.context = context;
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		Log.v("TAG", "on click");
		Log.v("TAG", "on click2");
		Intent intent = new Intent(context, TabActivity.class);
		intent.putExtra("motifTitle", title);
		intent.putExtra("motifId", motifId);
		// The extra joins price, a space, a plus sign only when index is above zero, the index and
		// a percent sign: index 3 gives "<price> +3%", 0 gives "<price> 0%" and -2 gives "<price>
		// -2%".
		intent.putExtra("motifIndex", price + " " + (index>0?"+":"")+index+"%");
		intent.putExtra("motifDate", dateDescription);
		intent.putExtra("isAdvert", true);
		context.startActivity(intent);
		((Activity) context).finish();
	}
}
