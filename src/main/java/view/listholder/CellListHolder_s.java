/*
 * Holds the three text views of one cell row for reuse.
 */
package view.listholder;

import android.widget.TextView;

public class CellListHolder_s {
	/** 体验(T) */
	public TextView tv_describe;
	/** 历史和资讯：小标题 */
	public TextView title;
	/** 历史和资讯：内容 */
	public TextView subTitle;

}
