/*
 * Binds one list entry, whose data comes from Zx, to its row views: updateCanvas writes the day
 * description and title, picks a background icon for the motif type and greys the text once the
 * entry is read. The view fields are package-private and not assigned here, so whoever inflates
 * the row must set them before updateCanvas runs.
 */
package view.list;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.Zx;
import com.ralrazo.storm.manager.ConfigManager;

public class ZxListHolder extends Zx {
	ImageView iv_image;
	TextView tv_time;
	TextView tv_title;

	View frame1;
	View frame2;

	public ZxListHolder(int motifType, String motifTitle, String dayDescription,
                        int type) {
		super(motifType, motifTitle, dayDescription, type);
	}

	public void updateCanvas() {
		setTypeIcon(iv_image, motifType);
		Log.v("TAG", "motifType = " + motifType);
		tv_time.setText(dayDescription);
		tv_title.setText(motifTitle);
		// Read entries get the lighter grey (196) and unread ones the darker grey (100), so unread
		// rows stand out.
		if (isRead) {
			tv_time.setTextColor(Color.rgb(196, 196, 196));
			tv_title.setTextColor(Color.rgb(196, 196, 196));
		} else {
			tv_time.setTextColor(Color.rgb(100, 100, 100));
			tv_title.setTextColor(Color.rgb(100, 100, 100));
		}
	}

	/** 根据7类标识设置Icon */
	
	private boolean setTypeIcon(ImageView imageView, int type) {
		boolean isExist = true;
		// Types 0 to 6 each get their own drawable, and any other value falls back to motif_p and
		// returns true. The result is false only when that type's ConfigManager show flag is set;
		// for example, type 2 with isShowD set returns false.
		switch (type) {
		case 0: // M
			imageView.setBackgroundResource(R.drawable.motif_m);
			if (ConfigManager.isShowM) {
				isExist = false;
			}
			break;
		case 1: // P
			imageView.setBackgroundResource(R.drawable.motif_p);
			if (ConfigManager.isShowP) {
				isExist = false;
			}
			break;
		case 2: // D
			imageView.setBackgroundResource(R.drawable.motif_d);
			if (ConfigManager.isShowD) {
				isExist = false;
			}
			break;
		case 3: // S
			imageView.setBackgroundResource(R.drawable.motif_s);
			if (ConfigManager.isShowS) {
				isExist = false;
			}
			break;
		case 4: // E
			imageView.setBackgroundResource(R.drawable.motif_e);
			if (ConfigManager.isShowE) {
				isExist = false;
			}
			break;
		case 5: // T
			imageView.setBackgroundResource(R.drawable.motif_t);
			if (ConfigManager.isShowT) {
				isExist = false;
			}
			break;
		case 6: // F
			imageView.setBackgroundResource(R.drawable.motif_f);
			if (ConfigManager.isShowF) {
				isExist = false;
			}
			break;
		default:
			imageView.setBackgroundResource(R.drawable.motif_p);
			break;
		}
		return isExist;
	}
}
