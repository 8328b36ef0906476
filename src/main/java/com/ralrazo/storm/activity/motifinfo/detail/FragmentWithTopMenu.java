/*
 * Base fragment for the motif detail tabs that wires up the shared top bar: back,
 * tap-title-to-refresh and the favourite checkbox. The accessors read motif data and DAOs from the
 * hosting activity by casting getActivity() to TabActivity, so subclasses must be hosted there. A
 * subclass inflates its view, calls initCheckButton and the add*Listener helpers, and implements
 * refresh() for the title tap. Toggling the favourite writes to the local DAO, logs an analytics
 * event and starts a MotifFavorTask. A user who is not logged in gets a login dialog instead,
 * except for one motif name that is exempt.
 */
package com.ralrazo.storm.activity.motifinfo.detail;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.db.dao.MotifInfoBeanDao;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.manager.DeviceManager;
import com.ralrazo.storm.task.MotifFavorTask;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.HashMap;

/** 带自选信息的Fragment */
public abstract class FragmentWithTopMenu extends Fragment {

  /**
   * Called by OnRefreshClickListener, and only when DeviceManager reports a network connection.
   */
  abstract void refresh();

  protected void addBackClickListener(View v) {
    addOnClickListener(v, R.id.market_back_but, new OnBackClickListener());
  }

  /**
   * Unlike addOnClickListener, this has no null check, so the layout must contain the checkbox.
   */
  protected void addFavourChangeListener(View v) {
    ((CheckBox) v.findViewById(R.id.market_motif_add_but))
        .setOnCheckedChangeListener(new OnFavourChangeListener());
  }

  /**
   * Silently skips a null view or a layout without that id, so the add* helpers can be used on
   * layouts that lack a control.
   */
  protected void addOnClickListener(View v, int id, View.OnClickListener listener) {
    if (v == null || v.findViewById(id) == null) {
      return;
    }
    v.findViewById(id).setOnClickListener(listener);
  }

  protected void addRefreshClickListener(View v) {
    addOnClickListener(v, R.id.market_title, new OnRefreshClickListener());
  }

  /**
   * While detached (getActivity() is null) this returns a placeholder bean with iid 0 and an empty
   * name, so getMotifId() gives "0" instead of failing.
   */
  public MotifInfoBean getData() {
    MotifInfoBean bean;
    if (getActivity() == null) {
      bean = new MotifInfoBean();
      bean.setIid(0);
      bean.setName("");
    } else {
      bean = ((TabActivity) getActivity()).getData();
    }
    return bean;
  }

  public String getMotifId() {
    return String.valueOf(getData().getIid());
  }

  /**
   * String.valueOf turns a null name into the text "null".
   */
  public String getMotifName() {
    return String.valueOf(getData().getName());
  }

  public String getMotifNameFromInterface() {
    return getActivity() == null ? "" : ((TabActivity) getActivity()).getMotifName();
  }

  /**
   * Reads the stored favour flag from the DAO by the current iid. A missing record or a null flag
   * both count as not favoured.
   */
  protected void initCheckButton(View v) {
    final MotifInfoBeanDao motifDao = ((TabActivity) getActivity()).getMotifDao();
    final MotifInfoBean data = motifDao.queryMotifById(getData().getIid());

    ((CheckBox) v.findViewById(R.id.market_motif_add_but)).setOnCheckedChangeListener(null);
    // The listener was cleared just above, so this setChecked does not fire OnFavourChangeListener
    // and write back to the database. Callers attach the listener afterwards through
    // addFavourChangeListener.
    if (data != null && data.getIsFavour() != null && data.getIsFavour()) {
      ((CheckBox) v.findViewById(R.id.market_motif_add_but)).setChecked(true);
    } else {
      ((CheckBox) v.findViewById(R.id.market_motif_add_but)).setChecked(false);
    }
  }

  public boolean isFromSearch() {
    return getActivity() == null ? false : ((TabActivity) getActivity()).isFromSearch();
  }

  /** 修改motif_name字段，这个字段只负责与主动查询主题相关 */
  protected void setMotifName(String name) {
    if (getActivity() != null) {
      ((TabActivity) getActivity()).setMotifName(name);
    }
  }

  /**
   * A search entry shows the name stored through setMotifName and leaves the title unchanged while
   * that name is empty. Any other entry shows the bean's name.
   */
  protected void setMotifNameTitle(View v) {
    if (v != null) {
      Log.v("TAG", "setText:" + getData().getName());
      if (isFromSearch()) {
        if (StringUtil.isNotEmpty(getMotifNameFromInterface())) {
          setText(v.findViewById(R.id.market_title_text), getMotifNameFromInterface());
        }
      } else {
        setText(v.findViewById(R.id.market_title_text), getData().getName());
      }

    }
  }

  /**
   * These setText overloads cast to TextView. The id forms look the view up in getView(), so they
   * need the fragment's view to exist.
   */
  protected void setText(int id, String Str) {
    ((TextView) getView().findViewById(id)).setText(Str);
  }

  /**
   * color is a resource id, resolved through getResources().
   */
  protected void setText(int id, String Str, int color) {
    ((TextView) getView().findViewById(id)).setText(Str);
    ((TextView) getView().findViewById(id)).setTextColor(getResources().getColor(color));
  }

  protected void setText(View view, String Str) {
    ((TextView) view).setText(Str);
  }

  protected void setText(View view, String Str, int color) {
    ((TextView) view).setText(Str);
    ((TextView) view).setTextColor(getResources().getColor(color));

  }

  /** 监听后退事件的监听器 */
  class OnBackClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      getActivity().finish();
    }
  }

  /** 监听添加自选事件的监听器 点击立即生效 数据库操作立即生效 */
  class OnFavourChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      MotifInfoBeanDao motifDao = ((TabActivity) getActivity()).getMotifDao();
      MotifInfoBean data = ((TabActivity) getActivity()).getData();

      ConfigManager manager = ((TabActivity) getActivity()).getConfigManager();
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("name", data.getName());
      map.put("from", "ZTHQ");
      // An empty user id or an empty open id counts as not logged in.
      if (StringUtil.isEmpty(manager.getUserId()) || StringUtil.isEmpty(manager.getOpenId()))
      {
        String name = data.getName();
        boolean isMacro = false;
        // The motif with exactly this name is exempt, so it can be added or removed without
        // logging in.
        if ("宏观大势".equals(name))
        {
          isMacro = true;
        }
        if (!isMacro)
        {
          try
          {
            // The listener is detached around setChecked(false) so that reverting the box does not
            // re-enter this method and delete the favourite.
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(false);
            buttonView.setOnCheckedChangeListener(this);

            getActivity().setTheme(R.style.DialogStyleDark);
            SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setTitle("提示").setMessage("您需要登录之后才能使用自选功能，登录后您可以领取500仙豆")
                .setCancelable(false).setPositiveButtonText("去登录").setNegativeButtonText("先看看")
                .setRequestCode(42).setTag("custom-tag").show();
            // Returns before any DAO or analytics work. If building or showing the dialog throws,
            // the exception is printed and the code falls through to the add/delete branch below
            // with the original isChecked.
            return;
          } catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      // The DAO is updated outside the try block, so a failing toast or task still leaves the
      // local change in place.
      if (isChecked) {
        map.put("action", "add");
        MobclickAgent.onEvent(getActivity(), "Manage_Zixuan", map);
        data.setIsFavour(true);
        motifDao.addFavour(data, true);
        try {
          Toast.makeText(getActivity(), "加入自选成功", Toast.LENGTH_SHORT).show();
          // MotifFavorTask gets 1 for an add here and -1 for a delete below, each with the iid as
          // a string.
          new MotifFavorTask(getActivity(), 1, String.valueOf(data
              .getIid())).execute();
        } catch (Exception e) {
          LogUtil.d(e.getMessage());
          e.printStackTrace();
        }
        LogUtil.d("add favout");
      } else {
        map.put("action", "delete");
        MobclickAgent.onEvent(getActivity(), "Manage_Zixuan", map);
        LogUtil.d("delete favout");
        motifDao.deleteFavour(data);
        try {
          Toast.makeText(getActivity(), "删除自选成功", Toast.LENGTH_SHORT).show();
          new MotifFavorTask(getActivity(), -1, String.valueOf(data
              .getIid())).execute();
        } catch (Exception e) {
          LogUtil.d(e.getMessage());
          e.printStackTrace();
        }
      }
    }
  }

  class OnRefreshClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // The click is logged to analytics even when no network is available.
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("from", "ZTHQ");
      map.put("action", "Click");
      MobclickAgent.onEvent(getActivity(), "Refresh", map);
      if (DeviceManager.hasNetwork(getActivity())) {
        refresh();
      } else {
        try {
          Toast.makeText(getActivity(), "当前无可用网络，请检查您的网络状况后重试", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
          LogUtil.d(e.getMessage());
          e.printStackTrace();
        }
      }
    }
  }

}
