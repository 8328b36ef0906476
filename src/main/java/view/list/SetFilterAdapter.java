/*
 * Lists filter rows, each with a checkbox whose initial state comes from ConfigManager's per-type
 * show flags. Positions 0 to 6 map to the M, P, D, S, E, T and F flags, in the same order as the
 * type icons in MotifListHolder; rows past 6 keep the layout's default checkbox state. Every
 * created CheckBox is also stored in the caller's cbs array by position, giving the caller direct
 * access to them, and each FilterHolder has its views bound before its own updateCanvas draws it.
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

public class SetFilterAdapter extends BaseAdapter {
	public List<FilterHolder> data;

	public Context context;
	public CheckBox[] cbs;

	public ConfigManager config;

	public SetFilterAdapter(Context c, List<FilterHolder> d, CheckBox[] arrow) {
		data = d;
		context = c;
		cbs = arrow;

		config = new ConfigManager(c);

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FilterHolder filter = data.get(position);
		// Checkbox state is read from ConfigManager for each new row, which is inflated on every
		// call. cbs is filled by position, so it needs at least getCount() slots.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.list_filterholder, null);
		filter.cb = (CheckBox) convertView.findViewById(R.id.cb_arrow);

		cbs[position] = filter.cb;
		switch (position) {
		case 0:
			cbs[position].setChecked(config.getIsShowM());
			break;
		case 1:
			cbs[position].setChecked(config.getIsShowP());
			break;
		case 2:
			cbs[position].setChecked(config.getIsShowD());
			break;
		case 3:
			cbs[position].setChecked(config.getIsShowS());
			break;
		case 4:
			cbs[position].setChecked(config.getIsShowE());
			break;
		case 5:
			cbs[position].setChecked(config.getIsShowT());
			break;
		case 6:
			cbs[position].setChecked(config.getIsShowF());
			break;

		}

		filter.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		filter.imageView = (ImageView) convertView
				.findViewById(R.id.type);

		
		// Runs only after tv_title and imageView are bound, since it draws into them.
		filter.updateCanvas();
		return convertView;

	}
}
