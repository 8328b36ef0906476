/*
 * Shows a motif's market detail screen: InitAsyncTask fetches price figures and up to two related
 * motifs in the background, and updateCanvas paints them, while loadMarketGraph loads a chart page
 * into a freshly built WebView for the checked radio button. The shared field requestType tells
 * the WebView client and the task which kind of request is running. A successful first-init task
 * switches it to REQUEST_LOADWEB and calls refresh, which fetches the data again and reloads the
 * chart. onResume starts AutoRefreshManager with the autoRefresh runnable and onPause closes it,
 * and onStop cancels the last task.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.transaction.TransactionActivity;
import com.ralrazo.storm.bean.xrz2_0.FinInfoListVo;
import com.ralrazo.storm.bean.xrz2_0.FinMoreInfoVo;
import com.ralrazo.storm.bean.xrz2_0.MotifPriceVo;
import com.ralrazo.storm.http.xrz2_0.HttpFinanceInfo;
import com.ralrazo.storm.manager.AutoRefreshManager;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.NumberUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MarketFragment extends FragmentWithTopMenu {

	/**
	 * Codes kept in requestType: REQUEST_AUTO makes the WebView client reset the auto-refresh
	 * timer once the page finishes or fails, and REQUEST_FIRSTINIT makes a successful first fetch
	 * call refresh.
	 */
	public static final int REQUEST_LOADCACHE = 100;
	public static final int REQUEST_LOADWEB = 101;
	public static final int REQUEST_AUTO = 102;
	public static final int REQUEST_FIRSTINIT = 103;

	/**
	 * Set by whichever InitAsyncTask was constructed last, and read both in onPostExecute and in
	 * the WebView client's onPageStarted, so the newest task decides how the next page load is
	 * treated.
	 */
	public int requestType;

	public static final String MARKET_URL = com.ralrazo.storm.http.BaseHttp.kIndexUrl;

	/**
	 * Latest task started; onStop cancels it, and each refresh replaces it.
	 */
	InitAsyncTask http;

	OnCallback callback;

	/**
	 * Run through the autoRefresh runnable by AutoRefreshManager; it does the same as refresh but
	 * tags the task REQUEST_AUTO so the page callbacks reset the timer after the chart loads.
	 */
	private void autoRefresh() {
		ViewFlipper motifListFlipper = (ViewFlipper) getView().findViewById(
				R.id.market_motif_list_flipper);
		motifListFlipper.setDisplayedChild(0);
		http = new InitAsyncTask(REQUEST_AUTO);
		http.execute("");
		RadioGroup group = (RadioGroup) getView().findViewById(
				R.id.market_nav_radio_group);
		loadMarketGraph(group.getCheckedRadioButtonId());

	}

	/**
	 * 创建走势图片的web view
	 */
	private WebView createWebView(){
		// Each call builds a new WebView; loadMarketGraph and onCreateView insert it at index 0 of
		// the webview container, which is where the error handler and later loads look for it.
		final WebView marketWebView = new WebView(getActivity());
		marketWebView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		marketWebView.setBackgroundColor(getResources().getColor(
				R.color.market_background));
		marketWebView.setScrollbarFadingEnabled(false);
		marketWebView.setHorizontalScrollBarEnabled(false);
		marketWebView.setVerticalScrollBarEnabled(false);
		marketWebView.getSettings().setJavaScriptEnabled(true);
		marketWebView.setWebViewClient(new WebViewClient() {

			// Per-WebView flag, set in onPageStarted only for auto requests and cleared after the
			// reset, so the timer is reset once per load.
			boolean autoRefresh = false;

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.v("TAG", "page finish");
				super.onPageFinished(view, url);
				// The reset runs before the getView check, so the timer restarts even if the
				// fragment's view is already gone.
				if (autoRefresh) {
					refreshManager.resetAutoUpdate();
					autoRefresh = false;
				}

				// The page can finish after the fragment's view is destroyed; getView is then null
				// and no UI is touched.
				if (getView() == null
						|| getView().findViewById(R.id.market_webview_flipper) == null)
					return;
				stopRefresh();
				RelativeLayout webviewLayout = (RelativeLayout) getView().findViewById(R.id.market_webview_flipper);
				Log.v("test:", String.valueOf(webviewLayout.getChildCount()) + "," + (webviewLayout.getChildAt(1) == marketWebView));
				// The loading text is hidden 300 ms later, and getView is checked again because
				// the view may be destroyed within that delay.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (getView() != null) {
							getView()
									.findViewById(R.id.market_loading)
									.setVisibility(View.GONE);
						}
					}
				}, 300);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.v("TAG", "page load start");
				if (getView() == null
						|| getView().findViewById(R.id.market_webview_flipper) == null)
					return;
				startRefresh();

				// requestType is read when the page starts, so only a page started while an auto
				// task is current gets flagged.
				if(requestType == REQUEST_AUTO){
					autoRefresh = true;
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				Log.v("TAG", "page receive error");
				if (autoRefresh) {
					refreshManager.resetAutoUpdate();
					autoRefresh = false;
				}

				if (getView() == null
						|| getView().findViewById(R.id.market_webview_flipper) == null)
					return;
				stopRefresh();
				RelativeLayout webviewLayout = (RelativeLayout) getView().findViewById(R.id.market_webview_flipper);
				TextView text = (TextView) getView().findViewById(
						R.id.market_loading);
				text.setText(getResources().getString(
						R.string.market_load_error_text));
				// The failed WebView at index 0 is removed and destroyed so that the error text
				// becomes visible in its place; the next loadMarketGraph builds a new one.
				if (webviewLayout.getChildAt(0) != null
						&& webviewLayout.getChildAt(0) instanceof WebView) {
					WebView errorView = (WebView) webviewLayout.getChildAt(0);
					webviewLayout.removeViewAt(0);
					errorView.destroy();
				}
				text.setVisibility(View.VISIBLE);

				super.onReceivedError(view, errorCode, description, failingUrl);

			}
		});

		return marketWebView;
	}

	/**
	 * Shows the loading text at once, then after 300 ms swaps the WebView at index 0 for a new one
	 * and loads the chart. The query has sc = motif id, g=1, t=d, w or m for rk, zk or yk (no t
	 * for fs) and tm = current millis, so each URL differs. Example: motif 12 with zk checked
	 * loads MARKET_URL?sc=12&g=1&t=w&tm=<millis>.
	 */
	public void loadMarketGraph(final int radioId) {

		final RelativeLayout webviewLayout = (RelativeLayout) getView().findViewById(
				R.id.market_webview_flipper);
		
		TextView loadingTextView = ((TextView) getView().findViewById(
				R.id.market_loading));
		loadingTextView.setText(getResources().getString(
				R.string.market_loading_text));
		loadingTextView.setVisibility(View.VISIBLE);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// The fragment may be detached during the delay; then nothing is created.
				if (getActivity() == null) {
					return;
				}

				WebView markWebView = null;

				if (webviewLayout.getChildAt(0) != null
						&& webviewLayout.getChildAt(0) instanceof WebView) {
					markWebView = (WebView) webviewLayout.getChildAt(0);
				}

				if (markWebView != null) {
					webviewLayout.removeViewAt(0);
					markWebView.destroy();
				}

				// 创建一个新的webview，每次View改变的时候都销毁前一个webview
				markWebView = createWebView();

				webviewLayout.addView(markWebView, 0);
				Log.v("count",
						String.valueOf(webviewLayout.getChildCount()));

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("from", "ZTHQ");
				// An id outside the four buttons, such as -1 when nothing is checked, loads no
				// URL, but the blank new WebView stays and the event is still sent.
				switch (radioId) {
				case R.id.fs:
					Log.v("TAG", MARKET_URL + "?sc=" + getMotifId() + "&g=1"
							+ "&tm=" + System.currentTimeMillis());
					params.put("who", "f");
					markWebView.loadUrl(MARKET_URL + "?sc=" + getMotifId()
							+ "&g=1" + "&tm=" + System.currentTimeMillis());
					break;
				case R.id.rk:
					Log.v("TAG", MARKET_URL + "?sc=" + getMotifId()
							+ "&g=1&t=d" + "&tm=" + System.currentTimeMillis());
					params.put("who", "d");
					markWebView.loadUrl(MARKET_URL + "?sc=" + getMotifId()
							+ "&g=1&t=d" + "&tm=" + System.currentTimeMillis());
					break;
				case R.id.zk:
					Log.v("TAG", MARKET_URL + "?sc=" + getMotifId()
							+ "&g=1&t=w" + "&tm=" + System.currentTimeMillis());
					params.put("who", "w");
					markWebView.loadUrl(MARKET_URL + "?sc=" + getMotifId()
							+ "&g=1&t=w" + "&tm=" + System.currentTimeMillis());
					break;
				case R.id.yk:
					Log.v("TAG", MARKET_URL + "?sc=" + getMotifId()
							+ "&g=1&t=m" + "&tm=" + System.currentTimeMillis());
					params.put("who", "m");
					markWebView.loadUrl(MARKET_URL + "?sc=" + getMotifId()
							+ "&g=1&t=m" + "&tm=" + System.currentTimeMillis());
					break;
				}
				// Analytics event; "who" records which chart kind was requested.
				MobclickAgent.onEvent(getActivity(), "CLICK_HangQing", params);

			}
		}, 300);

	}

	@Override
	public void onAttach(Activity activity) {

		LogUtil.d("onAttach");

		super.onAttach(activity);
	}

	/**
	 * Handed to refreshManager in onResume; each tick calls the private autoRefresh method.
	 */
	Runnable autoRefresh = new Runnable() {

		@Override
		public void run() {
			autoRefresh();
		}

	};
	/**
	 * Created in onCreateView; onPause and onResume rely on it already existing.
	 */
	AutoRefreshManager refreshManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.v("createView", "createView");
		View layout = null;

		if (Build.MODEL.equals("M040") || Build.MODEL.indexOf("Nexus") >= 0) {
			layout = inflater.inflate(R.layout.activity_market_motif_mz, null);
		} else {
			layout = inflater.inflate(R.layout.activity_market_motif, null);
		}
		try {
			refreshManager = new AutoRefreshManager(getActivity());

			// The first task is tagged REQUEST_FIRSTINIT; when it succeeds, its onPostExecute
			// calls refresh, which fetches the data and the chart a second time.
			http = new InitAsyncTask(REQUEST_FIRSTINIT);
			http.execute("");

			setMotifNameTitle(layout);

			initCheckButton(layout);
			setText(layout.findViewById(R.id.top_market_text1),
					getResources().getString(R.string.top_market_text11));
			setText(layout.findViewById(R.id.top_market_text2),
					getResources().getString(R.string.top_market_text21));

			ViewFlipper motifListFlipper = (ViewFlipper) layout
					.findViewById(R.id.market_motif_list_flipper);
			motifListFlipper.setDisplayedChild(0);

			MarketRadioButtonClickListener listener = new MarketRadioButtonClickListener();
			((RadioButton) layout.findViewById(R.id.fs))
					.setOnCheckedChangeListener(listener);
			((RadioButton) layout.findViewById(R.id.rk))
					.setOnCheckedChangeListener(listener);
			((RadioButton) layout.findViewById(R.id.zk))
					.setOnCheckedChangeListener(listener);
			((RadioButton) layout.findViewById(R.id.yk))
					.setOnCheckedChangeListener(listener);
			addBackClickListener(layout);
			addRefreshClickListener(layout);
			addFavourChangeListener(layout);

			WebView markWebView = null;

			RelativeLayout webviewLayout = (RelativeLayout) layout.findViewById(
					R.id.market_webview_flipper);
			
			// When the container has more than one child, child 0 is treated as an earlier WebView
			// and destroyed before the new one is inserted at index 0.
			if(webviewLayout.getChildCount() > 1){
				markWebView = (WebView) webviewLayout.getChildAt(0);
				webviewLayout.removeViewAt(0);
				markWebView.destroy();
			}
			
			markWebView =  createWebView();
			webviewLayout.addView(markWebView, 0);
			// The first chart always uses the fs-style URL without t, whatever button is checked.
			markWebView.loadUrl(MARKET_URL + "?sc=" + getMotifId() + "&g=1"
					+ "&tm=" + System.currentTimeMillis());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return layout;
	}

	@Override
	public void onDestroyView() {
		LogUtil.d("onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer stops on pause; onResume restarts it with the same runnable.
		refreshManager.closeAutoUpdate();
		MobclickAgent.onPageEnd("MarketFragment");
	}

	@Override
	public void onResume() {

		LogUtil.d("onResume");

		super.onResume();

		refreshManager.startAutoUpdate(autoRefresh);

		MobclickAgent.onPageStart("MarketFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
		if (http != null) {
			// cancel(false) lets doInBackground finish, but AsyncTask then skips onPostExecute, so
			// a stopped fragment is not updated.
			http.cancel(false);
		}
	}

	/**
	 * Adds a plus sign only when diffIsPlus; otherwise the formatted number is returned as is.
	 * Example: true with 1.5 gives "+" followed by formatPrice(1.5).
	 */
	private String parsePriceText(boolean diffIsPlus, Double number) {

		if (!diffIsPlus) {
			return NumberUtil.formatPrice(number);
		} else {
			return "+" + NumberUtil.formatPrice(number);
		}

	}

	@Override
	void refresh() {

		ViewFlipper motifListFlipper = (ViewFlipper) getView().findViewById(
				R.id.market_motif_list_flipper);
		motifListFlipper.setDisplayedChild(0);
		http = new InitAsyncTask();
		http.execute("");
		RadioGroup group = (RadioGroup) getView().findViewById(
				R.id.market_nav_radio_group);
		loadMarketGraph(group.getCheckedRadioButtonId());
	}


	class InitAsyncTask extends AsyncTask<Object, Object, FinInfoListVo> {

		/**
		 * Both constructors write the fragment's requestType at creation, before execute is
		 * called.
		 */
		public InitAsyncTask() {
			requestType = REQUEST_LOADWEB;
		}

		public InitAsyncTask(int type) {
			requestType = type;
		}

		@Override
		protected FinInfoListVo doInBackground(Object... params) {

			FinInfoListVo result = null;
			try {
				HttpFinanceInfo finInfo = new HttpFinanceInfo(getActivity(), HttpFinanceInfo.REQUEST_TYPE_MOTIF,
						getMotifId(), null, isFromSearch());

				// Only a return code of 0 counts as success; any other code or an exception leaves
				// the result null.
				if (finInfo.oneKeyRequest() == 0) {
					result = finInfo.getData();
				}
			} catch (Exception e) {
				LogUtil.d(e.getMessage());
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(FinInfoListVo result) {
			super.onPostExecute(result);

			if (getActivity() != null) {

				// After a failed fetch, requestType drops to REQUEST_LOADWEB, so a failed first
				// init never triggers refresh and later page starts are not treated as auto.
				if (result == null) {

					try {
						Toast.makeText(
								getActivity(),
								"\u5237\u65b0\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u72b6\u51b5\u540e\u91cd\u8bd5",
								Toast.LENGTH_SHORT).show();
						requestType = REQUEST_LOADWEB;

					} catch (Exception e) {
						e.printStackTrace();
						requestType = REQUEST_LOADWEB;
					}

				} else {
					setMotifName(result.getInfo().getName());
					if (getView() != null)
						updateCanvas(result);

					// The type is switched before refresh, and refresh's own task is LOADWEB, so
					// the first-init reload happens only once.
					if (requestType == REQUEST_FIRSTINIT) {
						requestType = REQUEST_LOADWEB;
						refresh();
					}

				}
			}

		}
	}

	/**
	 * The top refresh flipper shows child 1 while a page loads, and stopRefresh returns it to
	 * child 0.
	 */
	private void startRefresh() {

		((ViewFlipper) getView().findViewById(R.id.vf_top_refresh))
				.setDisplayedChild(1);
	}

	private void stopRefresh() {

		((ViewFlipper) getView().findViewById(R.id.vf_top_refresh))
				.setDisplayedChild(0);

	}

	/**
	 * Only the button being checked loads a chart; the uncheck event of the previous button is
	 * ignored, so each switch loads once.
	 */
	class MarketRadioButtonClickListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {

			Log.v("ischecked", String.valueOf(isChecked));
			if (isChecked) {
				loadMarketGraph(v.getId());
			}
		}
	}

	private void updateCanvas(FinInfoListVo result) {

		Log.v("findata:", (result == null || result.getInfo() == null) ? "null"
				: result.getInfo().getName());

		if (result != null) {
			if (result != null && result.getInfo() != null) {
				int resColor = 0;
				// Colour by the sign of the change index: above 0 up, below 0 down, exactly 0
				// normal; the same rule is used for related motifs.
				if (result.getInfo().getIndex() > 0) {
					resColor = R.color.market_up;
				} else if (result.getInfo().getIndex() < 0) {
					resColor = R.color.market_down;
				} else {
					resColor = R.color.market_normal;
				}

				boolean diffIsPlus = result.getInfo().getIndex() > 0;

				FinMoreInfoVo vo = result.getInfo();

				setMotifNameTitle(getView());
				// 更新中间
				setText(R.id.market_price,
						NumberUtil.formatPrice(vo.getPrice()), resColor);

				setText(R.id.market_priceDiff,
						parsePriceText(diffIsPlus, vo.getAddprice()), resColor);

				// The index is shown as a percent: 0.0123 becomes "+" + formatPrice(1.23) + "%".
				setText(R.id.market_priceDiffScale,
						parsePriceText(diffIsPlus, vo.getIndex() * 100) + "%",
						resColor);

				// 更新右边
				setText(R.id.market_open,
						NumberUtil.formatPrice(vo.getOpenprice()));

				setText(R.id.market_preCloseText,
						NumberUtil.formatPrice(vo.getPrecloseprice()));

				setText(R.id.market_up_days, vo.getDaynum() + "天");

				setText(R.id.market_up_num, vo.getIncdaydesc());
			}

			ViewFlipper motifListFlipper = (ViewFlipper) getView().findViewById(
					R.id.market_motif_list_flipper);

			// 更新相关主题的板块(如果有的话)
			if (result != null && result.getRelateinfo() != null
					&& result.getRelateinfo().size() > 0) {
				LinearLayout marketList = (LinearLayout) getView()
						.findViewById(R.id.market_motif_list);

				// Related motifs fill rows 1 and 2 of market_motif_list, so at most two are shown;
				// rows from i onward are then hidden. Example: one related motif fills row 1, i
				// ends at 2, and rows 2 and later are hidden.
				int i = 1;
				for (MotifPriceVo motif : result.getRelateinfo()) {
					if (i > 2) {
						break;
					}
					Log.v("num", String.valueOf(marketList.getChildCount()));
					LinearLayout mLayout = (LinearLayout) marketList
							.getChildAt(i);
					int color = 0;
					if (motif.getIndex() > 0) {
						color = R.color.market_up;
					} else if (motif.getIndex() < 0) {
						color = R.color.market_down;
					} else {
						color = R.color.market_normal;
					}

					setText(mLayout.getChildAt(0), motif.getName());
					setText(mLayout.getChildAt(1),
							NumberUtil.formatPrice(motif.getPrice()), color);
					setText(mLayout.getChildAt(2),
							parsePriceText(motif.getIndex() > 0,
									motif.getIndex() * 100) + "%", color);
					setText(mLayout.getChildAt(3), getResources().getString(
							R.string.market_up_days, motif.getDaynum()));

					((LinearLayout) marketList.getChildAt(i))
							.setVisibility(View.VISIBLE);

					// Tapping a row opens that motif with isFinish true, which closes the current
					// activity.
					mLayout.setOnClickListener(new MotifOnClickListener(motif
							.getId(), motif.getName(), getActivity(), true)
					);

					i++;
				}
				for (int j = i; j < marketList.getChildCount(); j++) {
					marketList.getChildAt(j).setVisibility(View.INVISIBLE);
				}
			} else {
				// With no related motifs, the list flipper switches to child 1 instead of the
				// rows.
				motifListFlipper.setDisplayedChild(1);
			}

			setText(R.id.tradeText, result.getCurstatus());
			setText(R.id.tradeTime, result.getCurdate());
			// The trade button's listener is set again on every update and opens
			// TransactionActivity after an analytics event.
			getView().findViewById(
					R.id.tradeButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("from", "ZTHQ");
                    MobclickAgent.onEvent(getActivity(), "Click_WTJY", params);
					Intent intent = new Intent(getActivity(),
							TransactionActivity.class);
					startActivity(intent);

				}
			});
		}
	}


	public interface OnCallback {
		public void onArticleSelected(Uri uri);
	}

}
