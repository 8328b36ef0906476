/*
 * Pairs a Filter's title and image resource with the row views FilterAdapter assigns, and
 * updateCanvas copies both into those views.
 */
package view.list;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.bean.Filter;

public class FilterHolder extends Filter{

	CheckBox cb;
	TextView tv_title;
	ImageView imageView;

	public FilterHolder(String title, int res) {
		super(title, res);
	}
	
	public void updateCanvas() {
		tv_title.setText(title);
		imageView.setImageResource(res);
	}
}
