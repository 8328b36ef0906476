/*
 * Creates a fresh user on the local StormServer and records it in the config and local database,
 * so screens built afterwards see a logged-in Sina user. newUser has to run before the screen
 * under test is built. serverBeans reads the bean count back from the server to check what a
 * screen changed.
 */
package com.ralrazo.storm.research;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.http.xrz2_0.HttpSynUserInfo;
import com.ralrazo.storm.http.xrz2_0.HttpUserLogin;
import com.ralrazo.storm.http.xrz2_0.LoginParam;
import com.ralrazo.storm.manager.ConfigManager;

import cn.sharesdk.sina.weibo.SinaWeibo;

/** Logs a new user in the way ShareLoginActivity stores a Sina login, against the server replacement. */
final class Login {

	private Login() {
	}

	static AppUserVo newUser(Context context) {
		appserver.StormServer.ensureStarted();
		// nanoTime makes each openId unique, so every call creates a new account with a new
		// balance.
		String openId = "research" + System.nanoTime();
		ConfigManager config = new ConfigManager(context);
		config.setLoginType(SinaWeibo.NAME);
		config.setOpenId(openId);
		HttpUserLogin login = new HttpUserLogin(context, new LoginParam(HttpUserLogin.SINA_LOGIN, openId, "{\"nickname\":\"研报读者\"}"));
		// The login post must return 0; its user supplies the userid kept in the config and the
		// row written to the database.
		assertEquals(0, login.oneKeyPost());
		AppUserVo user = login.getData();
		config.setUserId(user.getUserid());
		new DaoMaster(new DaoMaster.DevOpenHelper(context, null).getWritableDatabase()).newSession()
				.getAppUserVoDao().addUserInfo(user);
		return user;
	}

	/** The user's bean count as the server keeps it. */
	static int serverBeans(Context context) {
		HttpSynUserInfo http = new HttpSynUserInfo(context, null);
		// The request must return 0 before its data is read.
		assertEquals(0, http.oneKeyRequest());
		return http.getData().getBeannum();
	}
}
