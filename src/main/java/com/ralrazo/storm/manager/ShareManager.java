/*
 * Builds and opens a OnekeyShare dialog for one of three kinds of content, chosen by the type
 * passed to share. The caller sets the public fields zx, url, brifcontent and noti beforehand. The
 * constructor writes a bundled logo to a JPEG file once and keeps its path in the static
 * LOGO_IMAGE, which WeChat shares use as their image. share() sets a default text, and
 * ShareContentCustomizeDemo then rewrites each platform's parameters at send time using the stored
 * type. The result callbacks post a message to handler h: 1 runs ShareAddBeanTask, 0 shows a
 * failure toast, and any other value shows a cancel toast.
 */
package com.ralrazo.storm.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralrazo.storm.R;
import com.ralrazo.storm.task.ShareAddBeanTask;
import com.ralrazo.storm.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareManager {
	Context context;
	public static final int TYPE_ZX = 10;
	public static final int TYPE_TELL = 11;
	public static final int TYPE_NOTI = 12;

	public static final String downlink = "http://203.0.113.10:8087/xrz.apk";
	public static final String SHARE_ZX_WEIBO = "#仙人掌#我发现了条很有价值的资讯【%s】推荐给大家！关注@仙人掌官微，并下载客户端：%s";
	public static final String SHARE_ZX_SM = "我正在使用仙人掌客户端，发现了条很有价值的资讯【%s】推荐给大家！下载链接：%s";
	public static final String SHARE_ZX_WEIXIN = "【%s】";
	public static final String SHARE_ZX_WEIXINMOMENT = "【%s】";

	
	public static final String SHARE_NOTI_WEIBO = "#仙人掌#我正在使用仙人掌客户端，发现【%s】资讯很有价值并设置了倒计时提醒，分享给您共同关注！%s\n关注@仙人掌官微，并下载客户端：%s";	
	public static final String SHARE_NOTI_SM = "我正在使用仙人掌客户端，发现【%s】资讯很有价值并设置了倒计时提醒，分享给您共同关注！%s\n客户端下载链接：%s";	
	public static final String SHARE_NOTI_WEIXIN = "【%s】";
	public static final String SHARE_NOTI_WEIXINMOMENT = "【%s】";
	
	public String noti = "";

	public String zx;
	public String url;
	public String brifcontent;
	/**
	 * Set by share() and read later by ShareContentCustomizeDemo.onShare, so a second share() call
	 * changes how an earlier, still-open dialog customizes its content.
	 */
	private int type;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds this object. The toasts and the task from the share callbacks therefore run on
	 * that thread, whatever thread the callbacks arrive on.
	 */
	Handler h = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					// Only a completed share (what == 1) starts ShareAddBeanTask.
					new ShareAddBeanTask(context).execute("");
				} else if (msg.what == 0) {
					Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				LogUtil.d(e.getMessage());
				e.printStackTrace();
			}
		}

	};

	public ShareManager(Context context) {
		this.context = context;
		// Runs after the field initializers, so fileName is already set when the path is built.
		initImagePath();
	}

	private void initImagePath() {
		try {
			// Casts context to Activity; any other Context throws ClassCastException, which the
			// outer catch turns into a null LOGO_IMAGE.
			String cachePath = ((Activity) context).getApplication()
					.getFilesDir().getAbsolutePath()
					+ fileName;
			File path = new File(cachePath);
			// An existing file is reused as is, so the drawable is decoded and written only on the
			// first construction.
			if (!path.exists()) {
				path.createNewFile();

				Bitmap pic = BitmapFactory.decodeResource(context.getResources(),
		                R.drawable.xrzlogo);
				FileOutputStream fos = new FileOutputStream(path);
				try {
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} catch (Throwable e) {
					// Removes the partly written file so a later construction tries again, then
					// rethrows so the outer catch clears LOGO_IMAGE.
					path.delete();
					throw e;
				} finally {
					fos.close();
				}
			}
			LOGO_IMAGE = cachePath;
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e("TAG", "e.getMessage = " + e.getMessage());
			LOGO_IMAGE = null;
		}
	}

	public void share(int type) {
		this.type = type;
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo, "分享成功");
		oks.setTitle("仙人掌");
		oks.setVenueName("仙人掌分享");
		oks.setTitleUrl("http://www.share-site.example");
		oks.setUrl("http://www.share-site.example");
		// Any type other than these three leaves the text unset here.
		if (type==TYPE_ZX) {
			oks.setText(String.format(SHARE_ZX_WEIBO, zx, downlink));
		}else if (type==TYPE_TELL) {
			oks.setText(context.getResources().getString(R.string.tell_freind_weibo));
		}else if (type==TYPE_NOTI) {
			// noti is given a leading newline. For example, zx "A" and noti "B" put "【A】" in the
			// first line and "B" on its own line before the download line.
			oks.setText(String.format(SHARE_NOTI_WEIBO,zx,"\n"+noti, downlink));
		}
		
		// The callback runs after the user picks a platform and may replace the text set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				LogUtil.d("cancel share");
				Message m = new Message();
				m.what = -1;
				h.sendMessage(m);

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				LogUtil.d("sucess share");
				Message m = new Message();
				m.what = 1;
				h.sendMessage(m);
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtil.d("error share = " + arg1);
				Message m = new Message();
				m.what = 0;
				h.sendMessage(m);

			}

		});

		// 启动分享GUI
		LogUtil.d("goto share");
		oks.show(context);
	}

	private String fileName = "xrzLogo102";
	/**
	 * Static, so every instance shares one path and each constructor overwrites it.
	 */
	private static  String LOGO_IMAGE ;

	// 在自动分享中使用该类实现定义分享内容
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {


			LogUtil.d("on share");
			
			if (type==TYPE_ZX) {
				
				// A news share to WeChat becomes a web-page card: title zx, text brifcontent or a
				// fixed prompt when it is null, the logo image, and url.
				if (Wechat.NAME.equals(platform.getName())) {
					Wechat.ShareParams sp = (Wechat.ShareParams) paramsToShare;
					sp.title = zx;
					LogUtil.d("sp title = " + sp.title);
					if (brifcontent != null) {
						sp.text = brifcontent;
					} else {
						sp.text = "\n点 击 查 看 资 讯 详 情";
					}
					LogUtil.d("brifcontent = " + sp.text);
					sp.imagePath = LOGO_IMAGE;
					sp.url = url;
					sp.shareType = Platform.SHARE_WEBPAGE;
				} else if (WechatMoments.NAME.equals(platform.getName())) {
					WechatMoments.ShareParams sp = (WechatMoments.ShareParams) paramsToShare;
					sp.title = zx;
					if (brifcontent != null) {
						sp.text = brifcontent;
					} else {
						sp.text = "\n点 击 查 看 资 讯 详 情";
					}

					LogUtil.d("brifcontent = " + sp.text);
					sp.imagePath = LOGO_IMAGE;
					sp.url = url;
					sp.shareType = Platform.SHARE_WEBPAGE;
				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					SinaWeibo.ShareParams sp = (SinaWeibo.ShareParams) paramsToShare;
					LogUtil.d("sp title = " + sp.text);
				} else if (TencentWeibo.NAME.equals(platform.getName())) {
					TencentWeibo.ShareParams sp = (TencentWeibo.ShareParams) paramsToShare;
					LogUtil.d("sp title = " + sp.text);
				}
				

				
			}else if (type==TYPE_TELL) {
				// Tell-a-friend shares use one string resource for the two WeChat targets and
				// another for the two Weibo targets.
				if (Wechat.NAME.equals(platform.getName())) {
					Wechat.ShareParams sp = (Wechat.ShareParams) paramsToShare;
					sp.text	= context.getResources().getString(R.string.tell_freind_weixin);
				} else if (WechatMoments.NAME.equals(platform.getName())) {
					WechatMoments.ShareParams sp = (WechatMoments.ShareParams) paramsToShare;
					sp.text	= context.getResources().getString(R.string.tell_freind_weixin);
				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					SinaWeibo.ShareParams sp = (SinaWeibo.ShareParams) paramsToShare;
					sp.text=context.getResources().getString(R.string.tell_freind_weibo);
				} else if (TencentWeibo.NAME.equals(platform.getName())) {
					TencentWeibo.ShareParams sp = (TencentWeibo.ShareParams) paramsToShare;
					sp.text=context.getResources().getString(R.string.tell_freind_weibo);
				}
			}else if (type==TYPE_NOTI) {
				if (Wechat.NAME.equals(platform.getName())) {
					Wechat.ShareParams sp = (Wechat.ShareParams) paramsToShare;
					// In the WeChat chat branch, title is not set from zx, unlike the Moments
					// branch below.
					sp.text = noti;
					sp.imagePath = LOGO_IMAGE;
					sp.url = url;
					sp.shareType = Platform.SHARE_WEBPAGE;
				} else if (WechatMoments.NAME.equals(platform.getName())) {
					WechatMoments.ShareParams sp = (WechatMoments.ShareParams) paramsToShare;
					Log.v("TAG","sp title = " + sp.title);
					sp.text= noti;
					sp.title = zx;
					sp.imagePath = LOGO_IMAGE;
					sp.url = url;
					sp.shareType = Platform.SHARE_WEBPAGE;
				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					SinaWeibo.ShareParams sp = (SinaWeibo.ShareParams) paramsToShare;
					// The newline before noti is preceded by a space here, unlike the text built
					// in share().
					sp.text= String.format(SHARE_NOTI_WEIBO, zx," \n"+noti,
							downlink);
				} else if (TencentWeibo.NAME.equals(platform.getName())) {
					TencentWeibo.ShareParams sp = (TencentWeibo.ShareParams) paramsToShare;
					sp.text = String.format(SHARE_NOTI_WEIBO, zx,  " \n"+noti,
							downlink);
				}
				
			}

		}
	}
}
