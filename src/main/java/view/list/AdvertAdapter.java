/*
 * Feeds a list of AdvertHolder items to an Android list, one row per item, and reuses recycled row
 * views through an AdvertHolder_s kept in each row's tag. For every row it hands that row's view
 * references to the matching AdvertHolder. It then registers the item as the click handler and
 * asks it to redraw itself.
 */
package view.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;

import java.util.List;

import view.listholder.AdvertHolder_s;

public class AdvertAdapter extends BaseAdapter{

	public List<AdvertHolder> data;
	public Context context;
	Typeface typeFace;
	
	public AdvertAdapter(Context context,List<AdvertHolder> data){
		this.data = data;
		this.context = context;
		typeFace=Typeface.createFromAsset(context.getAssets(),"fonts/TT0959M.TTF");
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdvertHolder_s viewHolder;
		
		// A new row gets a fresh AdvertHolder_s stored as its tag, and a recycled row reads that
		// same object back, so the tag cast only holds for views created here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_advert1,null);
			viewHolder = new AdvertHolder_s();
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (AdvertHolder_s) convertView.getTag();
		}
		
		// Because rows are recycled, several items can end up pointing at the same row views; only
		// the item bound last drives what the row shows and what a tap opens.
		AdvertHolder holder = data.get(position);
		holder.view_advertContent = viewHolder.view_advertContent;
		holder.setOnClickListener(holder.view_advertContent, context);
		holder.tv_attenion = viewHolder.tv_attenion;
		holder.tv_incomePresent = viewHolder.tv_incomePresent;
		holder.tv_increasePresent = viewHolder.tv_increasePresent;
		holder.tv_income = viewHolder.tv_income;
		holder.tv_increase = viewHolder.tv_increase;
		holder.tv_recNum = viewHolder.tv_recNum;
		holder.tv_title = viewHolder.tv_title;
		holder.iv_recommand = viewHolder.iv_recommand;
		holder.updateCanvas();
		
		return convertView;
	}
}
