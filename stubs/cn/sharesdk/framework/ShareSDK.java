/*
 * Stand-in for the ShareSDK sign-in and share service: no platform is contacted.
 * getPlatform(context, name) returns one Platform per name (SinaWeibo, QZone, TencentWeibo,
 * Wechat, WechatMoments; null for any other name) and keeps it for the whole process, so a
 * test can put an account in its PlatformDb (see Platform) before the app signs in with it.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Does nothing in this stub, unlike ShareSDK, where initSDK sets up the SDK before any
	 * platform is used.
	 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (SinaWeibo.NAME.equals(name))
				p = new SinaWeibo(context);
			else if (QZone.NAME.equals(name))
				p = new QZone(context);
			else if (TencentWeibo.NAME.equals(name))
				p = new TencentWeibo(context);
			else if (Wechat.NAME.equals(name))
				p = new Wechat(context);
			else if (WechatMoments.NAME.equals(name))
				p = new WechatMoments(context);
			else
				return null;
			platforms.put(name, p);
		}
		return p;
	}
}
