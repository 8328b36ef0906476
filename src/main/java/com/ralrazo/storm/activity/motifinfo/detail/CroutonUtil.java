/*
 * Holds the shared Crouton settings: two display durations and a factory that builds the message
 * style used for short notices.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.graphics.Color;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;

/** Crouton使用的外观类, 用于管理Crouton的显示时长、颜色、字号等等 */
public class CroutonUtil {

  /**
   * Short display of 500 ms, used for brief update notices. The long variant below lasts 2000 ms.
   */
  public static final Configuration CONFIGURATION_SHOT = new Configuration.Builder()
      .setDuration(500).build();

  public static final Configuration CONFIGURATION_SHOT_LONG = new Configuration.Builder()
      .setDuration(2000).build();

  /**
   * Builds a new Style on each call. In argb(230, 47, 57, 63) the alpha is 230 of 255, so the dark
   * background is slightly translucent.
   */
  public static Style createCroutonStyle() {
    Style croutonStyle = new Style.Builder().setBackgroundColorValue(Color.argb(230, 47, 57, 63))
        .setTextSize(15).setPaddingInPixels(15).build();
    return croutonStyle;
  }
}
