/*
 * Stand-in for the ShareSDK sign-in and share service: the Tencent Weibo platform (see Platform).
 */
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}

	public TencentWeibo(Context context) {
		super(context, NAME);
	}

	@Override
	public ShareParams createShareParams() {
		return new ShareParams();
	}
}
