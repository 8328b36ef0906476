/*
 * Shows a paged list of items held in TabActivity's static zxList for the current motif, and keeps
 * it in step with the server through HttpInfoZxList. Scrolling to the bottom while idle fetches
 * further items keyed by the last item's baseInfoId, and pull-to-refresh fetches with the first
 * item's baseInfoId until the server reports loading done. Both requests run in AsyncTasks,
 * replace zxList only when a non-null result comes back, and then hand the list to ZxAdapter on
 * the UI thread. While TabActivity is still loading, a loading animation is shown until
 * updateCanvas switches the flipper back to the list.
 */
package com.ralrazo.storm.tab;

import static com.ralrazo.storm.tab.TabActivity.astock;
import static com.ralrazo.storm.tab.TabActivity.firstZx;
import static com.ralrazo.storm.tab.TabActivity.instance;
import static com.ralrazo.storm.tab.TabActivity.isAdvert;
import static com.ralrazo.storm.tab.TabActivity.isLoading;
import static com.ralrazo.storm.tab.TabActivity.motifId;
import static com.ralrazo.storm.tab.TabActivity.needDownLoad;
import static com.ralrazo.storm.tab.TabActivity.zxList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.CalendarDemoActivity;
import com.ralrazo.storm.R;
import com.ralrazo.storm.WebViewClient;
import com.ralrazo.storm.http.HttpInfoZxList;
import com.ralrazo.storm.myinterface.MyListViewCallBack;
import com.ralrazo.storm.myinterface.TabEventCallback;

import java.util.ArrayList;

import view.MyListView;
import view.list.ZxAdapter;

public class ZXActivity extends Activity implements TabEventCallback {
    final private int id = 2;
    private ImageView iv_load;
    ZxAdapter adapter;
    TextView tv;
    ListView lv;
    /**
     * Set from the pull-to-refresh response; once true, further refreshes send no request and only
     * close the refresh header.
     */
    boolean isLoadDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_zx);
        // The adapter starts on the shared static list, so any later reassignment of zxList must
        // be passed back in through setData.
        adapter = new ZxAdapter(this, zxList);
        final MyListView lv = (MyListView) findViewById(R.id.list);
        lv.setAdapter(adapter);
        lv.setMyListViewCallBack(new MyListViewCallBack() {
            public void onScrollStateChange(AbsListView view, int scrollState) {
                // List positions run one ahead of zxList indices, as the click handler's pos - 1
                // shows. With 20 items, a last visible position of 20 or more means the bottom row
                // is showing. The request only starts once scrolling has come to rest.
                if (lv.getLastVisiblePosition() >= zxList.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // needDownLoad is shared with TabActivity and is refreshed from each response,
                    // so loading stops once the server says there is nothing more.
                    if (needDownLoad) {
                        AsyncTask asyn = new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object... params) {
                                Log.v("TAG", "start load");
                                // Paging is keyed by the baseInfoId of the last item, so zxList
                                // must hold at least one item here.
                                HttpInfoZxList httpZxList = new HttpInfoZxList(zxList, motifId, zxList.get(zxList.size() - 1).baseInfoId + "", ZXActivity.this, HttpInfoZxList.ZXLISTTYPE_DOWNLOAD);
                                httpZxList.oneKeyRequest();
                                ArrayList data = (ArrayList) httpZxList.getData();
                                // A null result keeps the current list, so the adapter just
                                // redraws the old data.
                                if (data != null) zxList = data;
                                needDownLoad = httpZxList.needDownLoad();
                                adapter.setIsLoad(needDownLoad);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                if (zxList != null) {
                                    adapter.setData(zxList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Duration 1 equals Toast.LENGTH_LONG.
                                Toast.makeText(ZXActivity.this, "数据已更新", 1).show();
                            }
                        };

                        asyn.execute();
                    }
                }
            }

            ;
        });
        lv.setonRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {
                // Refresh is only attempted while the server has not reported completion and there
                // is a first item whose id can anchor the request.
                if (!ZXActivity.this.isLoadDone && !zxList.isEmpty()) {
                    new AsyncTask<Void, Void, Void>() {
                        /**
                         * 这里的Void如果没有需要传入的泛型参数可以设为Void
                         * Void 可以 void 不可以
                         */
                        @Override
                        protected Void doInBackground(Void... params) {
                            HttpInfoZxList httpZxList = new HttpInfoZxList(zxList, motifId, zxList.get(0).baseInfoId + "", ZXActivity.this, HttpInfoZxList.ZXLISTTYPE_UPLOAD);
                            httpZxList.oneKeyRequest();
                            ArrayList data = (ArrayList) httpZxList.getData();
                            if (data != null) zxList = data;
                            isLoadDone = httpZxList.getIsLoadDone();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            adapter.setData(zxList);
                            adapter.notifyDataSetChanged();
                            // The refresh header is closed on both paths, so the list never stays
                            // stuck in its refreshing state.
                            lv.onRefreshComplete();

                            Toast.makeText(ZXActivity.this, "历史数据已更新", 1).show();
                        }

                    }.execute();

                } else {
                    lv.onRefreshComplete();
                    Toast.makeText(ZXActivity.this, "暂无可更新的历史数据", 1).show();
                }

            }

        });
        tv = (TextView) findViewById(R.id.tv_tabtitle);
        tv.setText(TabActivity.motifTitle);
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // When the screen was opened from an advert, the back button returns to
                // CalendarDemoActivity with a fade. Otherwise it simply closes this screen.
                if (!isAdvert) {
                    ZXActivity.this.finish();
                } else {

                    Intent intent = new Intent(ZXActivity.this, CalendarDemoActivity.class);
                    ZXActivity.this.startActivity(intent);

                    finish();
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);

                }
            }
        });
        vf = (ViewFlipper) findViewById(R.id.vf);
        // While TabActivity is still fetching, this screen registers itself under index 2 for its
        // callbacks and shows the loading child of the flipper.
        if (isLoading) {
            instance.setCallbackListener(this, 2);
            vf.setDisplayedChild(1);
            iv_load = (ImageView) findViewById(R.id.iv_load);

            // The 50 ms delay starts the frame animation after the view is set up, because an
            // AnimationDrawable started during onCreate may not run.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    iv_load.setBackgroundResource(R.anim.loading);
                    // 通过Imageview 的Background 拿到AnimationDrawable
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_load.getBackground();
                    animationDrawable.start();
                    Log.v("TAG", "start animation");
                }
            }, 50);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long rowId) {
                Intent intent = new Intent(
                        ZXActivity.this,
                        WebViewClient.class);
                Log.v("TAG", "pos = " + pos);

                // The tapped item is passed to WebViewClient through a static field, so it must be
                // set before startActivity. Position 1 maps to zxList index 0.
                CalendarDemoActivity.zx = zxList.get(pos - 1);

                startActivity(intent);
                // Marking the item read and notifying the adapter redraws its row in the read
                // style.
                zxList.get(pos - 1).isRead = true;
                adapter.notifyDataSetChanged();
            }

        });
        // firstZx of -1 means there is no position to scroll to.
        if (firstZx != -1 && lv != null) {
            lv.setSelection(firstZx);
        }
    }


    private ViewFlipper vf;

    /**
     * Undoes the loading state set in onCreate: it shows the list child, stops the animation
     * started there, and refreshes the footer flag, the scroll position and the title from
     * TabActivity's current values.
     */
    public void updateCanvas() {
        Log.v("TAG", "update Canvas = " + astock.size());
        vf.setDisplayedChild(0);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_load.getBackground();
        animationDrawable.stop();
        adapter.setIsLoad(needDownLoad);
        adapter.notifyDataSetChanged();
        if (firstZx != -1 && lv != null) {
            lv.setSelection(firstZx);
        }
        tv.setText(TabActivity.motifTitle);
    }

    public void onDestroyEvent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        // Both Back and Home are consumed here and return true. Each one opens
        // CalendarDemoActivity with a fade instead of going to the previous screen, and every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {

            Intent intent = new Intent(
                    ZXActivity.this,
                    CalendarDemoActivity.class);
            startActivity(intent);

            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);

            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }
}
