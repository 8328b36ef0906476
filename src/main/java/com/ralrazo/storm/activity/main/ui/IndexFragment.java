/*
 * Hosts the index screen: a radio group that switches between the recommended gallery and two
 * IndexListCanvas lists, an action bar with home and search buttons, a first-run overlay and an
 * update badge. changeFragment finds a child by tag and either adds it with the shared progress
 * bar or reattaches it. It then detaches the previously current child, so hidden children keep
 * their state. createView is set before the view is built and chooses both the checked radio
 * button and the first child shown. The static isFirstRun is also read by GalleryCanvas.
 */
package com.ralrazo.storm.activity.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.activity.search.MotifStockSearchActivity;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The annotation silences lint's check on the extra constructor that takes a MenuFragment.
 */
@SuppressLint("ValidFragment")
public class IndexFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SlidingMenu.OnClosedListener {
    public static final String FRAGMENTID_ALL = "listFragmentALL";
    public static final String FRAGMENTID_GALLERY = "galleryFragment";
    public static final String FRAGMENTID_LIST = "listFragment";
    /**
     * Static and shared with GalleryCanvas in the same package. It is recomputed in setupFirstLoad
     * each time the view is built.
     */
    protected static boolean isFirstRun = false;
    private RadioButton all;
    private RelativeLayout btn_home;
    private MenuFragment.ChangeFragmentInterface cfDelegate;
    private ConfigManager config;
    private String createView;
    public String currentFragmentId;
    private View firstClickView;
    private GalleryCanvas galleryCanvas;
    private IndexListCanvas indexListALLCanvas;
    private IndexListCanvas indexListCanvas;
    private ProgressBar pb;
    private RadioButton rec;
    private ImageView searchButton;
    private RadioButton user;
    /**
     * Passed to cfDelegate.changeFragment together with 3 and null when any view other than the
     * search button is clicked.
     */
    private int id = 1;
    private Runnable skipChange = new Runnable() {
        public void run() {
            LogUtil.d("change to user motifs...");
        }
    };

    private Handler handler = new Handler();
    private MenuFragment menu;

    public IndexFragment() {
        super();
    }

    public IndexFragment(MenuFragment menuFrag) {
        super();
        this.menu = menuFrag;
    }

    public void changeCanvasToUserMotif() {
        user.setChecked(true);
    }

    /**
     * subviewMode is used only when a child is first created; a reattached child keeps the mode it
     * was built with. For example, switching from the gallery to "listFragment" finds no fragment
     * with that tag. It adds new IndexListCanvas(R.id.radio_hot), detaches the gallery, records
     * "listFragment" as current and returns true.
     */
    public boolean changeFragment(String fragmentId, int subviewMode) {
        boolean isNew = false;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment mFragment = getChildFragmentManager().findFragmentByTag(
                fragmentId);
        if (mFragment == null) {
            if (fragmentId.equals(FRAGMENTID_GALLERY)) {
                LogUtil.d("add gallery Fragment");
                ft.add(R.id.viewController,
                        galleryCanvas = new GalleryCanvas(),
                        FRAGMENTID_GALLERY);
                galleryCanvas.setProgressBar(pb);
            } else if (fragmentId.equals(FRAGMENTID_ALL)) {
                ft.add(R.id.viewController,
                        indexListCanvas = new IndexListCanvas(subviewMode),
                        FRAGMENTID_ALL);
                indexListCanvas.setProgressBar(pb);
            } else {
                ft.add(R.id.viewController,
                        indexListALLCanvas = new IndexListCanvas(subviewMode),
                        FRAGMENTID_LIST);
                indexListALLCanvas.setProgressBar(pb);
            }
            isNew = true;
        } else {
            LogUtil.d("show fragment");
            ft.attach(mFragment);
        }

        Fragment currentFragment = getChildFragmentManager()
                .findFragmentByTag(currentFragmentId);
        // When the requested id is already current, the fragment attached above is not detached
        // again.
        if (currentFragment != null && !fragmentId.equals(currentFragmentId)) {
            ft.detach(currentFragment);
        }
        currentFragmentId = fragmentId;
        ft.commit();

        return isNew;
    }

    /**
     * The app counts as on its first run until setLastRunningVersionCode has stored a positive
     * code.
     */
    private boolean isFirstRuning() {
        if (config.getLastRunningVersionCode() > 0) {
            return false;
        } else {
            return true;
        }
    }

    public void onAttach(Activity activity) {
        LogUtil.d("attach");
        super.onAttach(activity);
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtil.d("onCheckedChanged");
        LogUtil.d("" + (checkedId == R.id.radio_hot) + ","
                + (checkedId == R.id.radio_recommand) + ","
                + (checkedId == R.id.radio_all));
        // getView() is still null while onCreateView checks the initial radio button, so that
        // callback does nothing there; onCreateView calls changeFragment itself. The isChecked
        // test limits handling to the button that just became checked.
        if (getView() != null) {
            if (((RadioButton) getView().findViewById(checkedId)).isChecked()) {
                switch (checkedId) {
                    case R.id.radio_recommand:
                        MobclickAgent.onEvent(getActivity(), "ZTYL_Click_TuiJian");
                        changeFragment(FRAGMENTID_GALLERY, -1);
                        break;
                    case R.id.radio_hot:
                        MobclickAgent.onEvent(getActivity(), "ZTYL_Click_ZiXuan");
                        changeFragment(FRAGMENTID_LIST, R.id.radio_hot);
                        break;
                    case R.id.radio_all:
                        MobclickAgent.onEvent(getActivity(), "ZTYL_Click_All");
                        changeFragment(FRAGMENTID_ALL, R.id.radio_all);
                        break;
                }

            }
        }

    }

    public void onClick(View v) {
        LogUtil.d("on click:" + (v == searchButton));
        // The search button opens the search activity. Every other registered view, which here is
        // only the home button, goes to the menu delegate.
        if (v == searchButton) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("from", "ZTYL");
            MobclickAgent.onEvent(getActivity(), "Click_Search", params);
            Intent i = new Intent(getActivity(), MotifStockSearchActivity.class);
            startActivity(i);
        }
        else
            cfDelegate.changeFragment(id, 3, null);

    }

    @Override
    public void onClosed() {
        // On close, the update badge is refreshed and menu.setBackground(1) is called. menu is set
        // only through the one-argument constructor.
        updateFlag(null);
        menu.setBackground(1);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d("onCreateView");
        View firstInitView = inflater.inflate(R.layout.fragment_index, null);
        config = new ConfigManager(getActivity());
        setupCanvas(firstInitView, inflater);
        LogUtil.d("indexfragment onCreateView");
        // An empty createView opens the gallery with mode -1. "listFragment" opens with
        // R.id.radio_hot, "listFragmentALL" with R.id.radio_all, and any other tag with -1.
        changeFragment(StringUtil.isEmpty(createView) ? FRAGMENTID_GALLERY
                : createView, FRAGMENTID_LIST.equals(createView) ? R.id.radio_hot
                : FRAGMENTID_ALL.equals(createView) ? R.id.radio_all : -1);
        return firstInitView;
    }

    public void onDestroy() {
        LogUtil.d("onDestroy");
        super.onDestroy();
    }

    public void onDestroyView() {
        LogUtil.d("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtil.d("detach");
        super.onDetach();
    }

    public void onResume() {
        LogUtil.d("onResume");
        super.onResume();
        // Touch mode is set to 0 while this screen is resumed and back to 1 in onStop.
        MainActivity.sm.setTouchModeAbove(0);
        updateFlag(null);
    }

    public void onStop() {
        super.onStop();
        MainActivity.sm.setTouchModeAbove(1);
    }

    public void setChangeFragmentInterface(
            MenuFragment.ChangeFragmentInterface changeFragmentInterface) {
        cfDelegate = changeFragmentInterface;
    }

    public void setCreateView(String createView) {
        this.createView = createView;
    }

    private void setupActionBar(View view) {
        btn_home = (RelativeLayout) view.findViewById(R.id.home);
        btn_home.setOnClickListener(this);
        searchButton = (ImageView) view.findViewById(R.id.search_but);
        searchButton.setOnClickListener(this);
        pb = (ProgressBar) view.findViewById(R.id.pd_loading);
    }

    private void setupCanvas(View view, LayoutInflater inflater) {
        setupRadioButton(view, inflater);
        // setupActionBar assigns pb here, before onCreateView calls changeFragment, so the first
        // child created receives the progress bar.
        setupActionBar(view);
        setupFirstLoad(view);
    }

    /**
     * On the first run the overlay is shown. A tap hides it, stores the version code so later
     * launches skip the overlay, and calls changeFragment again with mode -1. If that tag is
     * already current, it is simply reattached.
     */
    private void setupFirstLoad(View view) {
        isFirstRun = isFirstRuning();
        View firstClickView = view.findViewById(R.id.frame_firstPic);
        if (isFirstRun == true) {
            firstClickView.setVisibility(View.VISIBLE);
            firstClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstClickView.setVisibility(View.GONE);
                    config.setLastRunningVersionCode();
                    changeFragment(
                            StringUtil.isEmpty(createView) ? FRAGMENTID_GALLERY
                                    : createView, -1);
                }
            });
        } else {
            firstClickView.setVisibility(View.GONE);
        }
    }

    private void setupFragment(View firstInitView) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment mFragment = getChildFragmentManager().findFragmentByTag(FRAGMENTID_GALLERY);
        if (mFragment == null) {
            ft.add(R.id.viewController, new IndexListCanvas(), FRAGMENTID_GALLERY);
        } else {
            ft.attach(mFragment);
        }
        ft.commit();
    }

    private void setupRadioButton(View view, LayoutInflater inflater) {
        RadioGroup radioGroup = (RadioGroup) view
                .findViewById(R.id.radiogroup_index_rg);
        radioGroup.setOnCheckedChangeListener(this);
        user = (RadioButton) view.findViewById(R.id.radio_hot);
        all = (RadioButton) view.findViewById(R.id.radio_all);
        rec = (RadioButton) view.findViewById(R.id.radio_recommand);

        if (FRAGMENTID_LIST.equals(createView)) {
            user.setChecked(true);
        } else if (FRAGMENTID_ALL.equals(createView)) {
            all.setChecked(true);
        } else {
            rec.setChecked(true);
        }
    }

    /**
     * The badge is visible when any of the four MainActivity flags is true. A null view falls back
     * to getView(), and if that is also null only a log line is written.
     */
    public void updateFlag(View view) {
        if (view == null)
            view = getView();
        if (view == null) {
            LogUtil.d("update flag = null");
        } else {
            View updateFlag = view.findViewById(R.id.all_update_flag);
            if (MainActivity.HASBASEINFO == true
                    || MainActivity.HASSELFCHECK == true
                    || MainActivity.HASRESEARCH_COMMON == true
                    || MainActivity.HASRESEARCH_FREE == true) {
                updateFlag.setVisibility(View.VISIBLE);
            } else {
                updateFlag.setVisibility(View.GONE);
            }
        }

    }

}
