/*
 * Shows recommended motif records in a gallery with an "N of M" position label, a loading or
 * failed placeholder, and favourite toggling stored through a DAO session. onCreateView opens the
 * database and wires the views, and 400 ms later it attaches the adapter and starts an
 * UpdateDataAsnycTask. refreshView and a tap on the failure frame also start a load. Each task
 * shows the loading state in its constructor and fetches in the background. Its onPostExecute then
 * replaces recData, merges the stored favour flags into the list and refreshes the adapter.
 * onDestroyView cancels the task held in http and closes the database.
 */
package com.ralrazo.storm.activity.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.main.adapter.MainGalleryAdapter;
import com.ralrazo.storm.activity.main.adapter.MainGalleryHolder;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.animation.RotateLoadingView;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.customview.GuideGallery;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.http.xrz2_0.HttpMotifInfo;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.task.MotifFavorTask;
import com.ralrazo.storm.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GalleryCanvas extends Fragment implements AdapterView.OnItemClickListener,
        MainGalleryHolder.MainGalleryHolderDelegate, View.OnTouchListener {
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    GuideGallery gallery;
    UpdateDataAsnycTask http;

    private MotifInfoBeanDao motifDao;
    private MainGalleryAdapter mainGalleryAdapter;
    private ProgressBar pb;
    private List<MotifInfoBean> recData;
    private RotateLoadingView loadingView;
    TextView tv;
    private ViewFlipper vfcontent;
    private TextView tv_loading;

    /**
     * Set while a task's doInBackground is fetching. A task that finds it already set cancels
     * itself and returns null without sending a request.
     */
    private boolean isRunningTask = false;

    private Handler handler = new Handler();
    public boolean isRunning = false;
    /**
     * Refreshes the position label from the gallery's zero-based selection. For example, position
     * 2 with 10 items shows "3 of 10". It is posted after a touch is lifted and after a successful
     * load.
     */
    private Runnable run = new Runnable() {
        public void run() {
            if (isRunning == false) {
                isRunning = true;
                tv.setText(gallery.getSelectedItemPosition() + 1 + " of "
                        + mainGalleryAdapter.getDataSize());
                isRunning = false;
            }
        }
    };
    /**
     * Attaches the adapter and starts the first fetch once the delay posted in onCreateView has
     * passed.
     */
    private Runnable runAdapter = new Runnable() {
        public void run() {

            gallery.setAdapter(mainGalleryAdapter);
            new UpdateDataAsnycTask().execute("");
        }
    };

    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.v("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Sets touch mode 0 on MainActivity's static sm. IndexFragment sets the same call to 1 in
        // its onStop.
        MainActivity.sm.setTouchModeAbove(0);
    }

    public void onAttach(Activity activity) {
        LogUtil.d("onAttach");
        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, so that setupGallery hands the adapter a non-null
        // empty list. It also lets updateUserDatas in onResume iterate it before any load has
        // finished.
        recData = new ArrayList<MotifInfoBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                getActivity() == null ? getActivity()
                        .getApplicationContext() : getActivity(), null);
        // motifDao and daoSession depend on this connection. Each onCreateView opens one, and
        // onDestroyView closes it.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        motifDao = daoSession.getMotifInfoBeanDao();
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_index_gallery, null);
        setupCanvas(view, inflater);
        // The adapter is attached and the first fetch starts 400 ms after the view is returned.
        handler.postDelayed(runAdapter, 400);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyView() {
        super.onDestroyView();
        try {
            // AsyncTask skips onPostExecute for a cancelled task. cancel(false) lets the
            // background fetch finish, but the result is not applied to the views or the DAO torn
            // down here.
            if (http != null)
                http.cancel(false);
            LogUtil.d("colse database on destory");
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            Log.d("com.ralrazo.storm", "error in close database", e);
        }
    }

    @Override
    public void onDetach() {
        LogUtil.d("onDetach");
        super.onDetach();
    }

    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // index is the gallery adapter position. It indexes recData directly because recData is
        // the list passed to the adapter by setData.
        MotifInfoBean bean = recData.get(index);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", "TuiJian");
        params.put("name", bean.getName());
        MobclickAgent.onEvent(getActivity(), "ZTYL_Select_ZhuTi", params);

        Intent i = new Intent(getActivity(), TabActivity.class);
        i.putExtra("data", bean);
        getActivity().startActivity(i);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GalleryCanvas");
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserDatas();
        MobclickAgent.onPageStart("GalleryCanvas");
    }

    public void onSelfCheckChange(MotifInfoBean data, boolean isChecked) {

        // On a check, the favour flag is set locally, stored through the DAO and sent to the
        // server by MotifFavorTask with type 1. An uncheck does not clear the favour; it opens
        // TabActivity for the motif instead.
        if (isChecked) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", data.getName());
            params.put("action", "delete");
            params.put("from", "ZTYL");
            MobclickAgent.onEvent(getActivity(), "Manage_Zixuan", params);

            // The flag is set on the bean itself so the adapter's next bind reflects it without a
            // reload.
            data.setIsFavour(true);
            motifDao.addFavour(data, true);
            // If starting the server call fails, the error is only logged and the local favour
            // already written stays in place.
            try {
                new MotifFavorTask(getActivity(), 1, String.valueOf(data.getIid()))
                        .execute();
            } catch (Exception e) {
                LogUtil.d(e.getMessage());
            }
            Log.v("TAG", "add motif:" + data.getIid() + " to favor");
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", data.getName());
            params.put("action", "add");
            params.put("from", "ZTYL");
            MobclickAgent.onEvent(getActivity(), "Manage_Zixuan", params);

            Intent i = new Intent(getActivity(), TabActivity.class);
            Log.v("TAG", String.valueOf(data.getIid()));
            Log.v("TAG", data.getName());
            i.putExtra("data", data);
            getActivity().startActivity(i);
        }

    }

    public void onStart() {
        LogUtil.v("onStart");
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * The label refresh runs 300 ms after the finger lifts. Returning false leaves the event
     * unconsumed, so the gallery still scrolls and reports item clicks.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.postDelayed(run, 300);
        }
        return false;
    }

    /**
     * The task is kept in http so onDestroyView can cancel it.
     */
    public void refreshView() {
        http = new UpdateDataAsnycTask();
        http.execute("");
    }

    /**
     * IndexFragment calls this right after construction, before onCreateView. pb can still be
     * null, so every use checks it first.
     */
    public void setProgressBar(ProgressBar pb) {
        this.pb = pb;
    }

    private void setupCanvas(View view, LayoutInflater inflater) {
        setupGallery(view, inflater);
        setupLoadingView(view);
    }

    private void setupGallery(View view, LayoutInflater inflater) {
        gallery = (GuideGallery) view.findViewById(R.id.gallery);
        tv = (TextView) view.findViewById(R.id.tv_currentShow);

        if (mainGalleryAdapter == null) {
            mainGalleryAdapter = new MainGalleryAdapter(recData, inflater,
                    getActivity());
            mainGalleryAdapter.setMainGalleryHolderDelegate(this);
        }

        LogUtil.d("set gallery adapter");
        gallery.setOnItemClickListener(this);
        gallery.setOnTouchListener(this);
    }

    private void setupLoadingView(View parentView) {
        vfcontent = (ViewFlipper) parentView.findViewById(R.id.vf);
        View loadFailed = parentView.findViewById(R.id.frame_loadFailed);
        // A tap on the failure frame logs an analytics event and starts a fresh load.
        loadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("from", "ZTYL_TuiJian");
                MobclickAgent
                        .onEvent(getActivity(), "Click_ERROR", params);
                http = new UpdateDataAsnycTask();
                http.execute("");
            }
        });

        // Converts 30 dp to pixels and passes it as both the x and y centre of the rotating
        // loading image.
        int centerLocation = DeviceManager.dip2px(getActivity(), 30.0F);
        loadingView = new RotateLoadingView(
                (ImageView) parentView.findViewById(R.id.iv_loading),
                centerLocation, centerLocation);
        tv_loading = (TextView) parentView.findViewById(R.id.tv_loading);
    }

    public void updateFavour() {
        LogUtil.d("update favour");
        if (recData != null) {
            LogUtil.d("update gallery favour");
            motifDao.setFavourToMotifList(recData);
            for (int i = 0; i < recData.size(); i++) {
            }
        }
        mainGalleryAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on every resume. It clears the DAO session, copies the stored favour flags back onto
     * the current recData and rebinds the adapter, so favour changes made elsewhere appear.
     */
    public void updateUserDatas() {
        daoSession.clear();
        motifDao.setFavourToMotifList(recData);
        for (int i = 0; i < recData.size(); i++) {
            LogUtil.d("name:" + recData.get(i).getName() + ",isFavour:"
                    + recData.get(i).getIsFavour());
        }
        mainGalleryAdapter.setData(recData);
        mainGalleryAdapter.notifyDataSetChanged();

    }

    /**
     * The fetch runs in doInBackground. The UI changes happen in the constructor and in
     * onPostExecute on the thread that created the task.
     */
    private class UpdateDataAsnycTask extends AsyncTask<String, String, String> {

        private List<MotifInfoBean> loadedData;

        public UpdateDataAsnycTask() {
            // The loading state is shown when the task is constructed, which happens before
            // execute is called.
            startLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            // This check guards against overlapping fetches from the retry tap, refreshView and
            // the delayed first load.
            if (isRunningTask == true) {
                this.cancel(true);
                return null;
            }
            isRunningTask = true;

            HttpMotifInfo motifInfo = new HttpMotifInfo(getActivity(), HttpMotifInfo.REQUESTTYPE_RECCOMAND, null);
            // oneKeyRequest returning 0 means success. Only then is the fetched list kept and a
            // non-null result returned; null signals failure.
            if (motifInfo.oneKeyRequest() == 0) {
                loadedData = motifInfo.getData();
                result = "sucess";
            }
            // The flag is also cleared in onPostExecute, so it is reset on both sides of the
            // fetch.
            isRunningTask = false;

            return result;
        }

        /**
         * The placeholder changes only while the adapter is still empty. The size is read before
         * onPostExecute installs new data, so on a first load it is 0. A null result then shows
         * child 2, the failure frame, and a success shows child 0. Child 1 is the loading view
         * shown by startLoading.
         */
        private void endloading(String result) {
            if (pb != null)
                pb.setVisibility(View.INVISIBLE);

            if (mainGalleryAdapter.getDataSize() <= 0) {
                vfcontent.setInAnimation(getActivity(), android.R.anim.fade_in);
                vfcontent.setOutAnimation(getActivity(),
                        android.R.anim.fade_out);

                if (result == null)
                    vfcontent.setDisplayedChild(2);
                else
                    vfcontent.setDisplayedChild(0);

                loadingView.endAnimation();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            isRunningTask = false;

            // endloading runs before the activity check so the progress bar is hidden even when
            // the fragment has been detached. Any exception it throws is caught and printed.
            try {
                endloading(result);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (getActivity() == null || isCancelled() == true) {
                return;
            }

            try {
                if (result != null) {
                    // recData is replaced by the fetched list rather than filled in place. The
                    // favour flags are then merged in before the adapter receives the list.
                    recData = loadedData;
                    motifDao.setFavourToMotifList(recData);
                    for (int i = 0; i < recData.size(); i++) {
                        LogUtil.d("name:" + recData.get(i).getName()
                                + ",isFavour:" + recData.get(i).getIsFavour());
                    }
                    mainGalleryAdapter.setData(recData);
                    mainGalleryAdapter.notifyDataSetChanged();
                    // IndexFragment.isFirstRun suppresses both toasts while the first-run overlay
                    // flow is active.
                    if (IndexFragment.isFirstRun == false) {
                        Toast toast = Toast.makeText(getActivity(), "内容已刷新",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    handler.postDelayed(run, 100);
                } else {
                    if (IndexFragment.isFirstRun == false) {
                        Toast toast = Toast.makeText(getActivity(),
                                "刷新失败，请查看网络状况后重试", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            } catch (Exception e) {
                LogUtil.d("error on poseececute:" + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Does nothing until pb has been set and the fragment is attached. The loading child, its
         * animation and a random tip are shown only when the view exists and the adapter is empty.
         * With five strings in array_loading, nextInt(5) picks index 0 to 4.
         */
        private void startLoading() {
            if (pb != null && getActivity() != null) {
                pb.setVisibility(View.VISIBLE);
                LogUtil.d("startLoading adapterSize = "
                        + mainGalleryAdapter.getDataSize());
                if (vfcontent != null && mainGalleryAdapter.getDataSize() == 0) {
                    LogUtil.d("startLoading1");
                    vfcontent.setDisplayedChild(1);
                    loadingView.startAnimation();

                    String[] resArray = getActivity().getResources()
                            .getStringArray(R.array.array_loading);
                    tv_loading.setText(resArray[new Random()
                            .nextInt(resArray.length)]);
                }
            }
        }
    }
}
