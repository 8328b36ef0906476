/*
 * Tab fragment that lists viewpoints (GdBean) for one motif. Pulling down refreshes with newer
 * items, and reaching the bottom pages in older ones. Every load goes through the inner HttpInit
 * task: its constructor puts the UI into a loading state, doInBackground runs HttpGdList against
 * the cache or the network and replaces gdList, and onPostExecute switches the ViewFlipper pages
 * and pushes the list into the adapter. The task sets isLoadDone and needDownLoad, which then
 * decide whether another refresh or page load is requested. gdList, adapter and isInit outlive the
 * view, so a recreated view shows the loaded data again instead of reloading.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.motifinfo.adapter.GdAdapter;
import com.ralrazo.storm.bean.xrz2_0.GdBean;
import com.ralrazo.storm.customview.MyListView;
import com.ralrazo.storm.http.xrz2_0.HttpGdList;
import com.ralrazo.storm.interfaces.MyListViewCallBack;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.Random;

public class GdFragment extends FragmentWithTopMenu implements MyListView.OnRefreshListener, MyListViewCallBack,
        View.OnClickListener {

    private GdAdapter adapter;
    private boolean isLoadDone; // 该时间线下的观点是否加载完成
    private boolean needDownLoad = false; // 是否需要向下翻页
    private MyListView lv;
    // 主题id
    private String motifId;
    private ViewFlipper vf_body;
    private ViewFlipper vf_title;
    private ImageButton ib_loading;
    private TextView tv_loading;
    private int firstZx = -1;

    /**
     * Replaced wholesale by doInBackground on the task's background thread and read on the UI
     * thread by the adapter and the scroll check.
     */
    private ArrayList<GdBean> gdList = new ArrayList<GdBean>();
    /**
     * Set after the first onCreateView. Later view creations reuse gdList instead of starting a
     * cache load.
     */
    private boolean isInit = false;

    /**
     * The adapter is created only once, so it survives view recreation. The body flipper starts on
     * child 1, the loading page, and the title flipper on the spinning refresh icon.
     */
    private void initCanvas(View v) {

        if (adapter == null) {
            adapter = new GdAdapter(getActivity(), gdList);
        }
        lv = (MyListView) v.findViewById(R.id.list);
        lv.setAdapter(adapter);
        lv.setonRefreshListener(this);
        lv.setMyListViewCallBack(this);

        tv_loading = (TextView) v.findViewById(R.id.tv_loading);
        tv_loading.setText("正在加载数据");

        // 动画容器切换效果
        vf_body = (ViewFlipper) v.findViewById(R.id.vf);
        vf_body.setDisplayedChild(1);
        // 刷新图标切换控制器
        vf_title = (ViewFlipper) v.findViewById(R.id.vf_top_refresh);
        vf_title.setDisplayedChild(1);
        // 图标
        ib_loading = (ImageButton) v.findViewById(R.id.ib_loading);
        // Tapping the loading icon starts a network load of type DOWNLOAD, the paging type.
        ib_loading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new HttpInit(HttpInit.REQUEST_LOADWEB).execute(HttpGdList.GDLISTTYPE_DOWNLOAD);

            }
        });

        // 错误窗口
        View v_error = v.findViewById(R.id.frame_loadFailed);
        // The failure page routes to onClick, which retries with an UPLOAD (refresh) network load.
        v_error.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("TAG", "on activity create");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v("TAG", "on attach");
    }

    @Override
    public void onClick(View v) {
        // Either id starts a refresh-type (UPLOAD) network load.
        if (v.getId() == R.id.title_frame || v.getId() == R.id.frame_loadFailed) {
            new HttpInit(HttpInit.REQUEST_LOADWEB).execute(HttpGdList.GDLISTTYPE_UPLOAD);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("TAG", "on create");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without a parent, so the container's layout params are not applied
        // to the root.
        View v = inflater.inflate(R.layout.frament_tabdetail_gd, null);
        initCanvas(v);
        // motifId is captured here and used by every later HttpInit request.
        motifId = getMotifId();
        // initCheckButton clears the checkbox listener while it sets the state, so
        // addFavourChangeListener has to come after it.
        initCheckButton(v);
        addFavourChangeListener(v);
        addBackClickListener(v);
        addRefreshClickListener(v);
        setMotifNameTitle(v); // 设置标题
        // On the first creation this loads from the cache with a DOWNLOAD request. HttpInit falls
        // through to the network when the cache request does not return 0.
        if (isInit) {
            vf_body.setDisplayedChild(0);
            updateCanvas();
        } else {
            new HttpInit(HttpInit.REQUEST_LOADCACHE).execute(HttpGdList.GDLISTTYPE_DOWNLOAD);
        }
        isInit = true;
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("TAG", "on destroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.v("TAG", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("TAG", "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ZxFragment");
    }

    @Override
    public void onRefresh() {
        LogUtil.d("isLoadDone:" + isLoadDone);
        // A refresh goes to the network only while isLoadDone is false. Once it is true, a short
        // notice is shown and the pull indicator is closed right here, because no task will be
        // started to close it.
        if (!isLoadDone) {
            new HttpInit(HttpInit.REQUEST_LOADWEB).execute(HttpGdList.GDLISTTYPE_UPLOAD);
        } else {
            try {
                LogUtil.d("暂无可更新的数据");
                Crouton.makeText(getActivity(), "该主题下暂无新观点", CroutonUtil.createCroutonStyle(),
                        R.id.alternate_view_group).setConfiguration(CroutonUtil.CONFIGURATION_SHOT).show();

            } catch (Exception e) {
                LogUtil.d(e.getMessage());
                e.printStackTrace();
            }
            lv.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        LogUtil.d("onResume");
        super.onResume();
        MobclickAgent.onPageStart("ZxFragment");

    }

    /** 滚动停止且已滑到列表底部时向下翻页 */
    @Override
    public void onScrollStateChange(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling is idle (state 0), the last visible position is
        // at least gdList.size() (for example 20 or more with 20 items), and the last paging load
        // reported that more exist.
        if (lv.getLastVisiblePosition() >= gdList.size() && scrollState == 0 && needDownLoad) {
            new HttpInit(HttpInit.REQUEST_LOADWEB).execute(HttpGdList.GDLISTTYPE_DOWNLOAD);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("TAG", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("TAG", "onStop");
    }

    /** 点击标题刷新时调用，此页面不做处理 */
    @Override
    void refresh() {
    }

    /**
     * Hides the title refresh icon and passes gdList to the adapter again, because the task may
     * have replaced it with a new list object.
     */
    public void updateCanvas() {
        vf_title.setVisibility(View.INVISIBLE);
        if (gdList != null) {
            adapter.setData(gdList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Runs one list load. The Integer parameter is HttpGdList.GDLISTTYPE_UPLOAD for a refresh or
     * GDLISTTYPE_DOWNLOAD for paging. The result is that type as a string, or null on failure.
     */
    class HttpInit extends AsyncTask<Integer, String, String> {
        public static final int REQUEST_LOADCACHE = 100;
        public static final int REQUEST_LOADWEB = 101;
        public int requestType;
        int loadCount;

        /**
         * 
         * @param requestType
         *            是从本地载入还是从后台获取的标识
         */
        public HttpInit(int requestType) {
            this.requestType = requestType;
            // startLoading runs in the constructor, on the thread that creates the task, before
            // execute is called.
            startLoading();
        }

        @Override
        protected String doInBackground(Integer... params) {
            HttpGdList http;
            // A refresh passes gdList itself with the first item's gdId as the anchor. Paging
            // passes a copy with the last item's gdId. With an empty list the anchor is "0".
            if (params[0] == HttpGdList.GDLISTTYPE_UPLOAD) {
                http = new HttpGdList(gdList, motifId, gdList.size() == 0 ? "0" : gdList.get(0).gdId
                        + "", getActivity(), params[0]);
            } else {
                http = new HttpGdList(new ArrayList<GdBean>(gdList), motifId, gdList.size() == 0 ? "0"
                        : gdList.get(gdList.size() - 1).gdId + "", getActivity(), params[0]);
            }

            // 先执行缓存获取和写入
            if (requestType == REQUEST_LOADCACHE && http.cacheRequest() == 0) {
                // 设置名字
                setMotifName(http.getMotifName());
                // On a cache hit, gdList is replaced by HttpGdList's data and the flags come from
                // the same response, with no network request made.
                gdList = (ArrayList<GdBean>) http.getData();
                // Only the flag that matches the request type changes. The other one keeps its
                // previous value.
                if (params[0] == HttpGdList.GDLISTTYPE_UPLOAD) {

                    isLoadDone = http.getIsLoadDone();

                } else {
                    needDownLoad = http.needDownLoad();
                }

                loadCount = http.getLoadCount();
                return params[0] + "";
            }
            // 非缓存部分的动作执行
            if (http.oneKeyRequest() == 0) {
                setMotifName(http.getMotifName());
                gdList = (ArrayList<GdBean>) http.getData();
                if (params[0] == HttpGdList.GDLISTTYPE_UPLOAD) { // 刷新行为
                    isLoadDone = http.getIsLoadDone();

                } else { // 向下翻页行为
                    needDownLoad = http.needDownLoad();
                }

                loadCount = http.getLoadCount();
                return params[0] + "";
            }
            // null marks a failure and makes endloading show the error page.
            return null;
        }

        /** 载入结束后切换页面显示 */
        private void endloading(final String result) {
            // 右侧刷新图标停止转动
            if (vf_title != null) {
                vf_title.setDisplayedChild(0);
            }
            // 如果正在显示加载页
            if (vf_body.getDisplayedChild() == 1) {
                vf_body.setInAnimation(getActivity(), android.R.anim.fade_in);
                vf_body.setOutAnimation(getActivity(), android.R.anim.fade_out);
                if (result == null) {
                    vf_body.setDisplayedChild(2);
                } else {
                    vf_body.setDisplayedChild(0);
                }

            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // endloading has its own try so that a failure there still lets the list update below
            // run.
            try {
                endloading(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // 如果结果为空
                if (result == null) {
                    // A failed load closes the pull indicator. A successful one refreshes the
                    // title with the name the task stored.
                    lv.onRefreshComplete();
                } else {
                    setMotifNameTitle(getView());
                }
                if (result.equals("1324")) {

                    lv.onRefreshComplete();
                }
                // 更新数据
                // The loading row changes on the main thread. On a refresh needDownLoad keeps its
                // value from the last paging load.
                adapter.setIsLoad(needDownLoad);
                updateCanvas();
                // The update count comes from the host activity's bean, not from this task. With
                // no count, a loadCount of 0 shows the no-data notice instead.
                if (getData().getGdNum() > 0) {

                    Crouton.makeText(getActivity(), "更新了" + getData().getGdNum() + "条观点",
                            CroutonUtil.createCroutonStyle(), R.id.alternate_view_group)
                            .setConfiguration(CroutonUtil.CONFIGURATION_SHOT).show();

                } else if (loadCount == 0) {
                    Crouton.makeText(getActivity(), "暂无可更新的数据", CroutonUtil.createCroutonStyle(),
                            R.id.alternate_view_group).setConfiguration(CroutonUtil.CONFIGURATION_SHOT)
                            .show();
                }
                ((TabActivity) getActivity()).updateNum(TabActivity.TABID_GD_NUM);
            } catch (Exception e) {
                LogUtil.d(e.getMessage());
            }

        }

        /**
         * Spins the title icon on every load. The body switches to the loading page only when the
         * adapter is empty, and then shows a random message from array_loading.
         */
        private void startLoading() {

            // 右侧刷新图标开始转动
            if (vf_title != null) {
                vf_title.setDisplayedChild(1);
            }

            if (vf_body != null && adapter != null) {
                if (adapter.getCount() == 0) {
                    // 动画显示
                    vf_body.setDisplayedChild(1);
                    String[] loadingList = getActivity().getResources().getStringArray(
                            R.array.array_loading);
                    tv_loading.setText(loadingList[new Random().nextInt(loadingList.length)]);
                }

            }
        }
    }

}
