/*
 * Stand-in for the ShareSDK sign-in and share service: the QQ (QZone) platform (see Platform).
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public static class ShareParams extends Platform.ShareParams {
	}

	public QZone(Context context) {
		super(context, NAME);
	}

	@Override
	public ShareParams createShareParams() {
		return new ShareParams();
	}
}
