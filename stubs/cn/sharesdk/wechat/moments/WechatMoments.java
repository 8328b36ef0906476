/*
 * Stand-in for the ShareSDK sign-in and share service: the WeChat Moments platform (see Platform).
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
	}

	public WechatMoments(Context context) {
		super(context, NAME);
	}

	@Override
	public ShareParams createShareParams() {
		return new ShareParams();
	}
}
