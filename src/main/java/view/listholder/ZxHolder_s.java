/*
 * Holds view references for one list row: two frame views, an image and two text labels.
 */
package view.listholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ZxHolder_s {

    public View frame1;
    public View frame2;
    public ImageView iv_image;
    public TextView  tv_title;
    public TextView  tv_time;
}
