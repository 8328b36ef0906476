/*
 * Stand-in for the ShareSDK sign-in and share service: the Sina Weibo platform (see Platform).
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}

	public SinaWeibo(Context context) {
		super(context, NAME);
	}

	@Override
	public ShareParams createShareParams() {
		return new ShareParams();
	}
}
