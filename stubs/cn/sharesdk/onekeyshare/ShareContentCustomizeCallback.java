/*
 * Stand-in for ShareSDK's one-key share: lets the app change the share parameters for the
 * platform that is about to share.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
