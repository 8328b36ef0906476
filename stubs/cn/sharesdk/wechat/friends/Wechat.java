/*
 * Stand-in for the ShareSDK sign-in and share service: the WeChat friends platform (see Platform).
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public static class ShareParams extends Platform.ShareParams {
	}

	public Wechat(Context context) {
		super(context, NAME);
	}

	@Override
	public ShareParams createShareParams() {
		return new ShareParams();
	}
}
