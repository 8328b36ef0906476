/*
 * Shows one motif's constituent stocks in an expandable list with two groups, all A-shares and
 * motif A-shares, plus counts of rising, falling and flat stocks and the motif index. The first
 * load runs HttpInit, which tries the cache and then the network, fills the shared astock and
 * mstock lists and motifIndex on a background thread, and on success marks the fragment
 * initialised and redraws through updateCanvas. Later refreshes come from pull-to-refresh, the top
 * button or the AutoRefreshManager timer; they run HttpCodeInfoTask against the same lists and
 * then call updateCanvas again.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.calendar.CalendarDemoActivity;
import com.ralrazo.storm.activity.motifinfo.adapter.GGHolder;
import com.ralrazo.storm.activity.motifinfo.adapter.GGListAdapter;
import com.ralrazo.storm.bean.xrz1_2.GG;
import com.ralrazo.storm.customview.MyExpandListView;
import com.ralrazo.storm.http.xrz1_2.HttpCodeInfo;
import com.ralrazo.storm.http.xrz2_0.HttpInfoMotifStock;
import com.ralrazo.storm.manager.AutoRefreshManager;
import com.ralrazo.storm.manager.TimeManager;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Acts as the adapter's item-click callback and as the click handler for the retry frame.
 */
public class GgFragment extends FragmentWithTopMenu implements
        GGListAdapter.OnGgItemClickListener, View.OnClickListener {
    private final static String TAG = "GGActivity";
    private ViewFlipper vf_body;
    private ViewFlipper vf_title;
    private MyExpandListView listView;
    private GGListAdapter adapter;

    private TextView tv_up;
    private TextView tv_down;
    private TextView tv_piece;
    private TextView tv_loading;
    private ImageButton ib_loading;
    private ImageView iv_change;
    private TextView tv_motifIndex;

    /**
     * Rise, fall and flat tallies over astock, rebuilt from zero on every updateCanvas call.
     */
    private int up;
    private int down;
    private int piece;

    /**
     * Date passed to HttpInfoMotifStock; it is set only on the first onCreateView, before the
     * cache load starts.
     */
    private String todayDate;
    /**
     * Written by both background tasks and read by updateCanvas, where a leading sign picks the
     * colour and arrow.
     */
    protected String motifIndex;
    private String motifId;
    /**
     * Created in onCreateView; onResume starts its timer and onStop closes it, so the view must
     * exist before onResume.
     */
    private AutoRefreshManager refreshManager;

    //用于保存所有A股
    protected ArrayList<GGHolder> astock = new ArrayList<GGHolder>();
    // 用于保存主题A股
    protected ArrayList<GGHolder> mstock = new ArrayList<GGHolder>();
    /**
     * Becomes true after the first successful HttpInit, so a recreated view reuses the loaded
     * lists instead of loading again.
     */
    private boolean isInit = false;

    /**
     * Copied into adapter.isMStockTime on every updateCanvas call.
     */
    protected boolean isTopM;

    /**
     * Timer callback handed to refreshManager in onResume.
     */
    Runnable autoUpdateDelegate = new Runnable() {
        @Override
        public void run() {
            autoUpdateStock();
        }
    };

    /**
     * Same as updateStock but marked REQUEST_AUTO, so the task resets the timer and skips the
     * pull-to-refresh completion and the success toast.
     */
    public void autoUpdateStock() {
        vf_title.setVisibility(View.VISIBLE);
        vf_title.setDisplayedChild(1);
        tv_loading.setText("正在加载数据");
        new HttpCodeInfoTask(HttpCodeInfoTask.REQUEST_AUTO).execute("");
    }
    
    /**
     * Binds the views of a freshly inflated layout; onCreateView must call it before any task
     * touches vf_title, vf_body or tv_loading.
     */
    private void initCanvas(View convertView) {
        listView = (MyExpandListView) convertView.findViewById(R.id.list);
        listView.setonRefreshListener(new MyExpandListView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                // Sends an analytics event tagged as a scroll refresh before reloading quotes.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("from", "ZTHQ_CFG");
                params.put("action", "Scroll");
                MobclickAgent.onEvent(getActivity(), "Refresh", params);
                updateStock();
            }
        });
        tv_up = (TextView) convertView.findViewById(R.id.tv_up);
        tv_down = (TextView) convertView.findViewById(R.id.tv_down);
        tv_piece = (TextView) convertView.findViewById(R.id.tv_piece);
        tv_loading = (TextView) convertView.findViewById(R.id.tv_loading);
        tv_loading.setText("正在加载数据");
        tv_motifIndex = (TextView) convertView.findViewById(R.id.tv_motif);
        iv_change = (ImageView) convertView.findViewById(R.id.iv_change);

        // The adapter outlives the view and keeps references to the same astock and mstock lists,
        // so a recreated view shows data already loaded.
        if (adapter == null) {
            adapter = new GGListAdapter(getActivity());
            adapter.setOnGgItemClickListener(this);
            adapter.setData(astock, mstock);
        }

        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        // Returning true consumes group clicks, so taps cannot collapse the groups that
        // updateCanvas expands.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                return true;
            }
        });

        // Child 1 is the loading screen, shown until a task ends and moves to child 0 on success
        // or 2 on failure.
        vf_body = (ViewFlipper) convertView.findViewById(R.id.vf);
        vf_body.setDisplayedChild(1);

        vf_title = (ViewFlipper) convertView.findViewById(R.id.vf_top_refresh);
        vf_title.setDisplayedChild(1);
        ib_loading = (ImageButton) convertView.findViewById(R.id.ib_loading);
        ib_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stock loaded at all, a full web load runs; otherwise only quotes
                // refresh, through the default LOADWEB task type.
                if (astock.size() == 0 && mstock.size() == 0) {
                    // 第一次初始化
                    new HttpInit(HttpInit.REQUEST_LOADWEB).execute("");
                } else {
                    // 只刷新指数
                    new HttpCodeInfoTask().execute("");
                }
            }
        });
        
        // 重试按钮
        View loadFailed = convertView.findViewById(R.id.frame_loadFailed);
        // A tap on the failure frame goes to onClick, which retries the full web load.
        loadFailed.setOnClickListener(this);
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
    
    
    /**
     * The title frame and the failure frame both start HttpInit with REQUEST_LOADWEB, which skips
     * the cache.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_frame:
        case R.id.frame_loadFailed:
            HttpInit httpInit = new HttpInit(HttpInit.REQUEST_LOADWEB);
            httpInit.execute("");
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("TAG", "on create");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.frament_tabdetail_gg, null);
        // 画面初始化
        initCanvas(convertView);
        //贴上主题ID
        motifId = getMotifId();
        setMotifNameTitle(convertView);
        initCheckButton(convertView);
        addFavourChangeListener(convertView);
        addBackClickListener(convertView);
        addRefreshClickListener(convertView);

        // On first creation the date is the calendar's selected day if there is one, else today
        // formatted by TimeManager, and a cache-first load starts; on later creations the content
        // shows at once and quotes refresh.
        if (!isInit) {
            if (CalendarDemoActivity.today != null) {
                todayDate = CalendarDemoActivity.today.dayDescription;
            } else {
                Calendar cal = Calendar.getInstance();
                Date d = cal.getTime();
                todayDate = TimeManager.format(d);
            }

            HttpInit httpInit = new HttpInit(HttpInit.REQUEST_LOADCACHE);
            httpInit.execute("");

        } else {
            // 重新加载
            vf_body.setDisplayedChild(0);
            updateCanvas();
            updateStock();
        }
        // Built after the load starts; onResume relies on it being non-null.
        refreshManager = new AutoRefreshManager(getActivity());
        Log.v("TAG", "on onCreateView");
        return convertView;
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
    public void onGgItemClickListener(int groupPos, int childPos,
            GGHolder holder) {
        // Selects the child two positions before the clicked one, expanding its group if needed.
        listView.setSelectedChild(groupPos, childPos - 2, true);

    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("GgFragment");
    }

    @Override
    public void onResume() {

        LogUtil.d("onResume");
        super.onResume();
        // Auto refresh runs only while resumed; onStop closes it.
        refreshManager.startAutoUpdate(autoUpdateDelegate);
        MobclickAgent.onPageStart("GgFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("TAG", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        refreshManager.closeAutoUpdate();
        Log.v("TAG", "onStop");
    }

    @Override
    void refresh() {
    }

    /**
     * Redraws from the shared lists and motifIndex, so it must run on the UI thread after a task
     * has filled them.
     */
    public void updateCanvas() {
        // 刷新按钮
        vf_title.setVisibility(View.INVISIBLE);
        setMotifNameTitle(getView());
        adapter.isMStockTime = isTopM;
        // Both groups expand only when both lists have entries; otherwise only group 0 expands.
        if (astock.size() > 0 && mstock.size() > 0) {
            // 全股和主题股两组都展开
            listView.expandGroup(0);
            listView.expandGroup(1);
        } else {
            listView.expandGroup(0);
        }
        adapter.notifyDataSetChanged();

        // Example: "+1.2%" counts as up, "--" as flat, "-0.5%" as down and "0.00%" as flat; "--"
        // is tested before "-" so the placeholder is not counted as a fall.
        up = 0;
        down = 0;
        piece = 0;
        for (GG gg : astock) {
            if (gg.precent.indexOf("+") > -1) {
                up++;
            } else if (gg.precent.indexOf("--") > -1) {
                piece++;
            } else if (gg.precent.indexOf("-") > -1) {
                down++;
            } else {
                piece++;
            }
        }
        tv_up.setText(up + "");
        tv_down.setText(down + "");
        tv_piece.setText(piece + "");

        // A "+" in the index gives red with an up arrow, a "-" gives green with a down arrow, and
        // anything else gives grey with no arrow; null shows a no-data text.
        if (motifIndex != null) {
            if (motifIndex.indexOf("+") != -1) {
                tv_motifIndex.setTextColor(Color.rgb(255, 0, 0));
                iv_change.setBackgroundResource(R.drawable.changeup);
                iv_change.setVisibility(View.VISIBLE);
            } else if (motifIndex.indexOf("-") != -1) {
                tv_motifIndex.setTextColor(Color.rgb(50, 185, 0));
                iv_change.setBackgroundResource(R.drawable.changedown);
                iv_change.setVisibility(View.VISIBLE);
            } else {
                tv_motifIndex.setTextColor(Color.rgb(43, 53, 62));
                iv_change.setVisibility(View.GONE);
            }
            
            tv_motifIndex.setText(motifIndex);
        } else {
            tv_motifIndex.setTextColor(Color.rgb(43, 53, 62));
            tv_motifIndex.setText("暂无数据");
        }
    }

    /**
     * Uses the default LOADWEB type, so on completion it closes the pull-to-refresh header and
     * shows a result toast.
     */
    public void updateStock() {
        vf_title.setVisibility(View.VISIBLE);
        vf_title.setDisplayedChild(1);
        tv_loading.setText("正在加载数据");
        new HttpCodeInfoTask().execute("");
    }

    // 加载主题股数据（先读缓存或直接请求网络）
    class HttpInit extends AsyncTask<String, String, String> {
        /**
         * Type codes: LOADCACHE tries the cache first, and any other value goes straight to the
         * network.
         */
        public static final int REQUEST_LOADCACHE = 100;
        public static final int REQUEST_LOADWEB = 101;
        public static final int REQUEST_AUTO = 102;
        public int requestType;

        // 创建时即显示加载画面
        public HttpInit(int requestType) {
            // The constructor switches the screen to loading, so the task must be built on the UI
            // thread, as every caller here does.
            this.requestType = requestType;
            startLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            // A zero return from a request means success; the motif index and name are then read
            // back from the request object.
            HttpInfoMotifStock http = new HttpInfoMotifStock(astock, mstock,
                    todayDate, motifId, getActivity());
            // If the cache read fails, control falls through to the network request below.
            if (requestType == REQUEST_LOADCACHE) {
                if (http.cacheRequest() == 0) {
                    motifIndex = http.getMotifIndex();
                    setMotifName(http.getMotifName());
                    return "sucess";
                }
            }
            if (http.oneKeyRequest() == 0) {
                motifIndex = http.getMotifIndex();
                setMotifName(http.getMotifName());
                return "sucess";
            }
            return null;
        }

        /**
         * Fades in the content (child 0) on success or the failure screen (child 2) when the
         * result is null.
         */
        private void endloading(String result) {
            if (vf_title != null) {
                vf_title.setDisplayedChild(0);
            }
            vf_body.setInAnimation(getActivity(), android.R.anim.fade_in);
            vf_body.setOutAnimation(getActivity(), android.R.anim.fade_out);
            if (result == null) {
                vf_body.setDisplayedChild(2);
            } else {
                vf_body.setDisplayedChild(0);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An exception from the view switch is only printed, so the success branch below still
            // runs.
            try {
                endloading(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only success marks the fragment initialised and redraws; on failure the retry frame
            // stays visible.
            if (result != null) {
                isInit = true;
                updateCanvas();
            }
        }

        /**
         * Null checks let the loading screen be skipped if the views are not bound yet.
         */
        private void startLoading() {
            if (vf_title != null) {
                vf_title.setDisplayedChild(1);
            }

            // 初始化
            if (vf_body != null) {
                vf_body.setDisplayedChild(1);
                String[] resArray = getActivity().getResources()
                        .getStringArray(R.array.array_loading);
                // Picks a random loading message, index from 0 to length minus one.
                tv_loading
                        .setText(resArray[new Random().nextInt(resArray.length)]);
            }

        }
    }

    // 获取主题指数和A股行情的http请求
    class HttpCodeInfoTask extends AsyncTask<String, String, String> {
        /**
         * Only REQUEST_AUTO changes behaviour in this task; every other value is treated as a
         * manual refresh.
         */
        public static final int REQUEST_LOADCACHE = 100;
        public static final int REQUEST_LOADWEB = 101;
        public static final int REQUEST_AUTO = 102;
        public int requestType = REQUEST_LOADWEB;

        private HttpCodeInfoTask() {

        }

        private HttpCodeInfoTask(int requestType) {
            this.requestType = requestType;

        }

        @Override
        protected String doInBackground(String... params) {
            // Refreshes quotes into the same lists; only the motif index is read back on success.
            HttpCodeInfo http = new HttpCodeInfo(getActivity(), astock,
                    mstock, motifId);
            if (http.oneKeyRequest() == 0) {
                motifIndex = http.getMotifIndex();
                return "sucess";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The timer is reset whatever the result, and before the try block, so a failed view
            // update cannot stop auto refresh.
            if (requestType == REQUEST_AUTO) {
                refreshManager.resetAutoUpdate();
            }
            try {
                vf_title.setDisplayedChild(0);
                if (result == null) {
                    // The failure toast shows for every request type, but only manual refreshes
                    // close the pull-to-refresh header.
                    if (requestType != HttpCodeInfoTask.REQUEST_AUTO) {
                        listView.onRefreshComplete();
                    }
                    Toast.makeText(getActivity(), "成分股指数刷新失败，请点击顶部刷新按钮重试！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (requestType != HttpCodeInfoTask.REQUEST_AUTO) {
                        Toast.makeText(getActivity(), "成分股指数已更新",
                                Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }
                    updateCanvas();
                }
            } catch (Exception e) {
                // View errors are logged, so a late result after the view is gone does not crash.
                LogUtil.d(e.getMessage());
            }

        }
    }
}
