/*
 * Builds one checkbox row per FilterHolder and records each row's checkbox in a caller-supplied
 * array, so the caller can read the choices later. Each checkbox starts from a ConfigManager flag
 * picked by the row position.
 */
package view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

	public List<FilterHolder> data;
	public Context context;
	public CheckBox[] cbs;

	public FilterAdapter(Context context, List<FilterHolder> data,
			CheckBox[] cbs) {
		this.data = data;
		this.context = context;
		this.cbs = cbs;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is never reused, so each holder
		// always gets views of its own and cbs always holds the latest checkbox for each row.
		FilterHolder holder = data.get(position);
		convertView = LayoutInflater.from(context).inflate(
				R.layout.list_filterholder, null);
		holder.cb = (CheckBox) convertView.findViewById(R.id.cb_arrow);
		// cbs must have at least getCount() slots, or this store throws
		// ArrayIndexOutOfBoundsException.
		cbs[position] = holder.cb;
		// Rows 0 to 6 map in order to isShowM, isShowP, isShowD, isShowS, isShowE, isShowT and
		// isShowF; row 2, for example, starts checked only when isShowD is true, and rows past 6
		// keep the layout's default state.
		switch (position) {
		case 0:
			cbs[position].setChecked(ConfigManager.isShowM);
			break;
		case 1:
			cbs[position].setChecked(ConfigManager.isShowP);
			break;
		case 2:
			cbs[position].setChecked(ConfigManager.isShowD);
			break;
		case 3:
			cbs[position].setChecked(ConfigManager.isShowS);
			break;
		case 4:
			cbs[position].setChecked(ConfigManager.isShowE);
			break;
		case 5:
			cbs[position].setChecked(ConfigManager.isShowT);
			break;
		case 6:
			cbs[position].setChecked(ConfigManager.isShowF);
			break;
		}
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.imageView = (ImageView) convertView.findViewById(R.id.type);
		holder.updateCanvas();
		return convertView;
	}

}
