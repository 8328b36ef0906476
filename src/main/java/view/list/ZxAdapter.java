/*
 * Adapts a list of ZxListHolder items, optionally followed by one loading row. While
 * setIsLoad(true) is in effect, getCount reports one extra position (10 items give 11), and
 * getView shows the loading frame there instead of content. Rows are recycled through a ZxHolder_s
 * tag, and before each content row is drawn, its item's view references are pointed at the
 * recycled row's views.
 */
package view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;

import java.util.List;

import view.listholder.ZxHolder_s;

public class ZxAdapter extends BaseAdapter {
	List data;

	Context context;
	boolean needLoad = false;

	public ZxAdapter(Context c, List d) {
		context = c;
		this.data = d;
	}

	/**
	 * Only replaces the list reference; no change notification is sent from here.
	 */
	public void setData(List data) {
		this.data = data;
	}

	public void setIsLoad(boolean loading) {
		this.needLoad = loading;
	}

	public int getCount() {

		return needLoad ? data.size() + 1 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ZxHolder_s holder;
		if (convertView == null) {
			holder = new ZxHolder_s();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_zxholder, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.frame1 = convertView.findViewById(R.id.frame_content);
			holder.frame2 = convertView.findViewById(R.id.frame_loading);

			convertView.setTag(holder);
		} else {
			holder = (ZxHolder_s) convertView.getTag();
		}

		if (needLoad && position >= data.size()) {
			holder.frame1.setVisibility(View.GONE);
			holder.frame2.setVisibility(View.VISIBLE);

		} else {
			ZxListHolder curHolder = (ZxListHolder) data.get(position);
			holder.frame1.setVisibility(View.VISIBLE);
			holder.frame2.setVisibility(View.GONE);

			// A recycled row may have shown another item before, so each item's view fields are
			// valid only while its row displays it.
			curHolder.iv_image = holder.iv_image;
			curHolder.tv_time = holder.tv_time;
			curHolder.tv_title = holder.tv_title;

			curHolder.updateCanvas();
		}

		return convertView;

	}
}
