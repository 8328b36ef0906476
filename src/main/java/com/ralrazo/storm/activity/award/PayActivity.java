/*
 * Lists the bean goods fetched from the server and runs a three-step payment for the one the user
 * picks. HttpInit loads the list into PayAdapter and switches the view flippers between the
 * loading, content and failure panels. onItemClick and onPayClickEvent both start PayLoadAsyncTask
 * in the sign state. When a step succeeds, its onPostExecute starts a new task for the next step
 * and passes on the step's result: first the sign, then the AliPay payment, then the server check.
 * The last step writes the new bean count into the local user record through the DAO opened in
 * onCreate, and shows the count in the title bar.
 */
package com.ralrazo.storm.activity.award;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alipay.android.app.sdk.AliPay;
import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.award.BeanGoodsVo;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.http.xrz2_0.HttpBeanGoods;
import com.ralrazo.storm.http.xrz2_0.HttpPayDone;
import com.ralrazo.storm.http.xrz2_0.HttpPaySign;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.Random;

public class PayActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PayHolder.PayEvent {
	ListView lv_content;
	private PayAdapter adapter;
	/** 顶部刷新控件 */
	private ViewFlipper vf, vfcontent;
	/** 顶部刷新控件 */
	private TextView tv_loading;
	// 正式使用的数据库的文件、数据模型和数据读写管理类
	private SQLiteDatabase db;
	/**
	 * The session and DAO are built in onCreate and stay open for the activity's lifetime, so the
	 * final payment step can update the same user record; db is closed in onDestroy.
	 */
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private AppUserVoDao userDao;
	// 当前登录的User
	private AppUserVo user;
	/**
	 * Supplies the signed-in user id for both user lookups, in onCreate and after a confirmed
	 * payment.
	 */
	private ConfigManager config;
	/** 顶部标题栏 */
	private TextView tv_userName, tv_userBean;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.frame_loadFailed) {
			// The failure panel doubles as a retry button: tapping it re-runs the goods request
			// and shows the loading panel again.
			new HttpInit().execute();
		} else if (v.getId() == R.id.btn_test1 || v.getId() == R.id.btn_test2) {
			// Both test buttons only show a "not yet open" notice with request code 101 and a
			// single dismiss button.
			setTheme(R.style.DialogStyleDark);
			SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment
					.createBuilder(PayActivity.this, getSupportFragmentManager())
					.setTitle("提示").setMessage("暂未开放，敬请期待!")
					.setCancelable(false).setRequestCode(101)
					.setNegativeButtonText("确 定").setTag("custom-tag");
			builder.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Must run before the user lookup below, because it binds tv_userName and tv_userBean,
		// which are filled right after.
		setupCanvas();
		// data初始化
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, null);
		// The writable database feeds DaoMaster, then a session, then the user DAO, in that order.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		userDao = daoSession.getAppUserVoDao();
		config = new ConfigManager(this);
		// 获取当前登录用户
		AppUserVo user = userDao.getUserInfo(config.getUserId());
		tv_userName.setText(user.getNickname());
		tv_userBean.setText(user.getBeannum() + "");
		new HttpInit().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭数据库
		try {
			LogUtil.d("colse database on destory");
			// The open check avoids closing twice; any exception is only logged, so destruction
			// continues.
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's goods id, turned into a string, becomes the parameter of the first
		// payment step.
		new PayLoadAsyncTask(PayLoadAsyncTask.PAYSTATE_GETSIGN).execute(adapter.getData()
				.get(position).getId() + "");
	}

	@Override
	public void onPayClickEvent(BeanGoodsVo data) {
		// Same entry point as a row tap, reached through the PayEvent delegate that the adapter
		// hands to each holder.
		new PayLoadAsyncTask(PayLoadAsyncTask.PAYSTATE_GETSIGN).execute(data.getId() + "");
	}

	private void setupActionBar() {
		View btn_back = findViewById(R.id.back);
		btn_back.setOnClickListener(this);
	}

	private void setupCanvas() {
		setupActionBar();
		setupContent();
		setupLoading();
	}

	private void setupContent() {
		lv_content = (ListView) findViewById(R.id.listview);
		// 配置adapter
		if (adapter == null) {
			adapter = new PayAdapter(this);
			adapter.setPayEvent(this);
		}
		lv_content.setAdapter(adapter);
		// 监听事件
		lv_content.setOnItemClickListener(this);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_userBean = (TextView) findViewById(R.id.tv_xiandou);
		findViewById(R.id.btn_test1).setOnClickListener(this);
		findViewById(R.id.btn_test2).setOnClickListener(this);
	}

	private void setupLoading() {
		vf = (ViewFlipper) findViewById(R.id.vf_top_refresh);
		vfcontent = (ViewFlipper) findViewById(R.id.vf);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		View loadFailed = findViewById(R.id.frame_loadFailed);
		loadFailed.setOnClickListener(this);
	}

	/**
	 * Fetches the goods list. The constructor switches to the loading panel on the creating thread
	 * before execute. doInBackground maps a zero request result to a non-null marker, and
	 * onPostExecute switches panels and fills the adapter.
	 */
	class HttpInit extends AsyncTask<Integer, String, String> {
		HttpBeanGoods http;

		public HttpInit() {
			startLoading();
		}

		@Override
		protected String doInBackground(Integer... params) {
			http = new HttpBeanGoods(PayActivity.this);
			int doresult = http.oneKeyRequest();
			// Any non-zero code becomes null, which endloading and onPostExecute treat as failure.
			return doresult == 0 ? "sucess" : null;
		}

		private void endloading(String result) {
			if (vf != null) {
				vf.setDisplayedChild(0);
			}

			// 配置loading后的动画和显示布局
			vfcontent.setInAnimation(PayActivity.this, android.R.anim.fade_in);
			vfcontent.setOutAnimation(PayActivity.this, android.R.anim.fade_out);
			if (result == null) {
				vfcontent.setDisplayedChild(2);
			} else {
				vfcontent.setDisplayedChild(0);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Errors while switching panels are caught and printed, so the adapter is still
			// refreshed when the request succeeded.
			try {
				endloading(result);
			} catch (Exception e) {

				e.printStackTrace();
			}
			// adapter 重新加载内容
			if (result != null) {
				// Reads the http object set in doInBackground; its data is used only when the
				// result was non-null.
				adapter.setData(http.getData().getInfo());
				adapter.notifyDataSetChanged();
			}
		}

		private void startLoading() {
			if (vf != null) {
				// Child 1 is shown for both flippers while loading; endloading switches both back.
				vf.setDisplayedChild(1);
			}
			if (vfcontent != null) {
				vfcontent.setDisplayedChild(1);
				String[] resArray = getResources().getStringArray(
						R.array.array_loading);
				// Shows one random entry of array_loading: nextInt(length) yields 0 to length-1,
				// so with 5 entries any index from 0 to 4 can appear.
				tv_loading.setText(resArray[new Random().nextInt(resArray.length)]);
			}
		}
	}

	/**
	 * Runs one payment step, chosen by requestType. Each instance handles a single step; on
	 * success, onPostExecute creates a fresh task for the next step.
	 */
	class PayLoadAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * The three step states. Any other value makes doInBackground return null with errorCode
		 * 0, which matches no case in onPostExecute.
		 */
		public static final int PAYSTATE_GETSIGN = 0x1234;
		public static final int PAYSTATE_PAYLOAD = 0x1235;
		public static final int PAYSTATE_CHECKRESULT = 0x1236;
		private static final int RQF_PAY = 1;

		private static final int RQF_LOGIN = 2;
		private ProgressDialog pd;
		private int errorCode = 0;
		int requestType;

		private String errorMsg = "";

		public PayLoadAsyncTask(int rt) {
			requestType = rt;
			// The payment step shows no progress dialog, so pd stays null for it; the sign and
			// check steps show one until onPostExecute closes it.
			if (requestType != PAYSTATE_PAYLOAD) {

				pd = ProgressDialog.show(PayActivity.this, null, "加载中...");
			}

		}

		@Override
		protected String doInBackground(String... params) {
			if (requestType == PAYSTATE_GETSIGN) {
				HttpPaySign http = new HttpPaySign(PayActivity.this, params[0]);
				int doresult = http.oneKeyRequest();
				if (doresult == 0) {
					// The returned content is the order string that the next step passes unchanged
					// to AliPay.
					return http.getData().getContent();
				} else {
					// Only 400004 keeps its own code and is handled by refreshing the list; any
					// other failure, for example 500, becomes PAYERROR_NOTSIGN_NONETWORK and
					// produces only a toast.
					if (doresult == 400004) {
						errorCode = doresult;
					} else {
						errorCode = PAYERROR_NOTSIGN_NONETWORK;
					}

				}
			} else if (requestType == PAYSTATE_PAYLOAD) {
				// pay returns its result string synchronously on this background thread; that
				// string becomes the input of the result check, and the handler only receives
				// status messages.
				AliPay alipay = new AliPay(PayActivity.this, mHandler);

				String result = alipay.pay(params[0]);
				LogUtil.d("result = " + result);
				return result;
			} else if (requestType == PAYSTATE_CHECKRESULT) {
				HttpPayDone http = new HttpPayDone(PayActivity.this, params[0]);
				// A null result lets the step post the payment to the server; any other string is
				// kept as errorMsg and later shown in the PAYERROR_SIGN_PAYERROR dialog.
				errorMsg = http.checkPayState();
				if (errorMsg == null) {
					int doresult = http.oneKeyPost();
					if (doresult == 0) {
						// newBeannum keeps -1 unless this post succeeds; the returned "0" only
						// serves as a non-null success marker.
						newBeannum = http.getBeanNum();
						return "" + doresult;
					} else {
						errorCode = PAYERROR_SIGN_NONETWORK;
					}
				} else {
					errorCode = PAYERROR_SIGN_PAYERROR;
				}
			}
			return null;
		}

		// 支付宝api
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == RQF_PAY || msg.what == RQF_LOGIN) {
					Toast.makeText(PayActivity.this, (String) msg.obj,
							Toast.LENGTH_LONG).show();
				}

			};
		};
		private int newBeannum = -1;
		public static final int PAYERROR_NOTSIGN_NONETWORK = 8193;
		public static final int PAYERROR_SIGN_NONETWORK = 8209;
		public static final int PAYERROR_SIGN_PAYERROR = 8210;
		public static final int PAYERROR_SIGN_OFFSHELF = 400004;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the sign and check steps have a dialog to close.
			if (pd != null) {
				pd.cancel();
				pd.dismiss();
			}
			if (result != null) {
				// A non-null result moves the chain forward: the sign result goes to payment, and
				// the payment result goes to the check.
				if (requestType == PAYSTATE_GETSIGN) {
					LogUtil.d("requset content = " + result);
					new PayLoadAsyncTask(PAYSTATE_PAYLOAD).execute(result);
				} else if (requestType == PAYSTATE_PAYLOAD) {
					new PayLoadAsyncTask(PAYSTATE_CHECKRESULT).execute(result);
				} else if (requestType == PAYSTATE_CHECKRESULT) {
					// 更新数据库
					AppUserVo user = userDao.getUserInfo(config.getUserId());
					if (user != null) {
						user.setBeannum(newBeannum);
						userDao.addUserInfo(user);
					}
					tv_userBean.setText(newBeannum + "");
					setTheme(R.style.DialogStyleDark);
					SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment
							.createBuilder(PayActivity.this, getSupportFragmentManager())
							.setTitle("提示").setCancelable(false)
							.setRequestCode(103)
							.setTag("custom-tag");
					builder.setMessage("充值成功！当前仙豆数为："+newBeannum+"仙豆")
							.setPositiveButtonText("确 定").show();
				}
			} else {

				// errorCode picks the message. 8193 shows a network toast; 8209 warns the user to
				// check the balance later; 8210 shows errorMsg; 400004 shows a toast and reloads
				// the list. An unmatched code such as 0 shows nothing.
				switch (errorCode) {
				case PAYERROR_NOTSIGN_NONETWORK:
					setTheme(R.style.DialogStyleDark);
					Toast.makeText(PayActivity.this, "充值失败，请检查网络状况后重试", Toast.LENGTH_SHORT).show();
					break;
				case PAYERROR_SIGN_NONETWORK:
					setTheme(R.style.DialogStyleDark);
					SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment
							.createBuilder(PayActivity.this, getSupportFragmentManager())
							.setTitle("警告").setCancelable(false)
							.setRequestCode(102)
							.setTag("custom-tag");
					builder.setMessage("当前网络不可用，请您检查网络后在首页左边菜单查看充值结果，如果仙豆数未增加则充值失败")
							.setNegativeButtonText("确 定").show();
					break;
				case PAYERROR_SIGN_PAYERROR:
					setTheme(R.style.DialogStyleDark);
					SimpleDialogFragment
							.createBuilder(PayActivity.this, getSupportFragmentManager())
							.setTitle("提示").setCancelable(false)
							.setRequestCode(103)
							.setTag("custom-tag")
							.setMessage(errorMsg)
							.setNegativeButtonText("确 定").show();
					break;
				case PAYERROR_SIGN_OFFSHELF:
					Toast.makeText(PayActivity.this, "抱歉，该产品已经下架", 1).show();
					//更新界面
					new HttpInit().execute();
					break;
				}
			}
		}
	}
}
