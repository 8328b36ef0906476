/*
 * Shows a seven-day sign-in reward screen. On creation it opens the local user database and starts
 * BeanLoadInfoTask, which syncs the user profile and fetches the sign-in list in the background,
 * then switches the ViewFlipper from its loading child to the content or failure child.
 * updateCanvas draws each day's cell from that list and stores today's cell id, list index and
 * bean count in fields. A tap on the sign button runs DoAwardInfoTask, which uses those fields
 * from the last updateCanvas to redraw today's cell, then saves the new bean total and sign day to
 * the stored user.
 */
package com.ralrazo.storm.activity.award;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.main.MainActivity;
import com.ralrazo.storm.bean.xrz2_0.AppUserVo;
import com.ralrazo.storm.bean.xrz2_0.award.SignInfoListVo;
import com.ralrazo.storm.bean.xrz2_0.award.SignInfoVo;
import com.ralrazo.storm.bean.xrz2_0.award.SignVo;
import com.ralrazo.storm.db.dao.AppUserVoDao;
import com.ralrazo.storm.db.dao.DaoMaster;
import com.ralrazo.storm.db.dao.DaoMaster.DevOpenHelper;
import com.ralrazo.storm.db.dao.DaoSession;
import com.ralrazo.storm.http.xrz2_0.HttpBeanLoadInfo;
import com.ralrazo.storm.http.xrz2_0.HttpSign;
import com.ralrazo.storm.http.xrz2_0.HttpSynUserInfo;
import com.ralrazo.storm.manager.ConfigManager;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.ResourceMappingUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class AwardActivity extends Activity implements OnClickListener {
    /**
     * Prefix for the seven day-cell view ids, bean_rule_1 to bean_rule_7. The background prefixes
     * below use the same numbering for each cell.
     */
    private static final String SOURCE_ID_STRING = "bean_rule_";// bean_rule_1
    private static final String BLUE_BG_STRING = "bean_rule_b_bg_";
    private static final String YELLOW_BG_STRING = "bean_rule_y_bg_";
    private static final String GRAY_BG_STRING = "bean_gray_b_bg_";
    private static final String NUMBER_RED_STRING = "number_red_";// number_red_1
    private static final String NUMBER_BLUE_STRING = "number_blue_";// number_blue_1
    private ConfigManager config;
    private AppUserVo user;
    private ViewFlipper vfContent;
    /**
     * Today's position in the sign-in list, clamped to 0..6. Cell index+1 is today's cell.
     */
    private int index;
    /**
     * Bean count shown in today's cell. It is redrawn in blue after a successful sign.
     */
    private Integer number;
    /**
     * View id of today's cell. It falls back to the first cell when the sign day is outside 0..6.
     */
    private int nowAwardId;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private AppUserVoDao userDao;

    /**
     * Appends one image per character of convertString without removing existing children, so
     * calling it twice on one layout doubles the digits.
     */
    private void addNumberToView(LinearLayout ll, Integer num, boolean blue ) {
        String nString = convertString(num);
        for (int i = 0; i < nString.length(); i++) {
            ll.addView(getNumberImage(blue, nString.charAt(i)));
        }
    }

    /**
     * Prefixes an a, so the first image drawn uses the a-suffixed number drawable: 15 gives a15,
     * drawn as a, 1, 5. Null or negative counts are drawn as a0.
     */
    private String convertString(Integer num) {
        if(num==null||num<0)
            return "a0";
        return "a"+num;
    }

    /**
     * Appends the index to the prefix, using 0 for any index above 7. For example, (bean_rule_, 3)
     * gives bean_rule_3 and 8 gives bean_rule_0. Negative indexes pass through unchanged.
     */
    private String generateResourceName(String resourceSourceString, int index) {
        int resIndex = index > 7 ? 0 : index;
        return new StringBuilder(String.valueOf(resourceSourceString)).append(resIndex).toString();
    }

    /**
     * Looks up number_blue_<c> or number_red_<c> among the drawables by name, so every character
     * convertString can produce (a and the digits) needs a drawable in both colours.
     */
    private ImageView getNumberImage(boolean blue,char c) {
        ResourceMappingUtil util = ResourceMappingUtil.instance();
        ImageView number = new ImageView(this);
        LayoutParams layoutParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        number.setLayoutParams(layoutParam);
        number.setImageResource(blue?util.getResource(R.drawable.class,
                NUMBER_BLUE_STRING+c):util.getResource(R.drawable.class,
                NUMBER_RED_STRING+c));
        return number;
    }

    @Override
    public void onClick(View v) {
        // Leaving through home returns result code 200 to the caller.
        if (v.getId() == R.id.home) {
            setResult(200, null);
            finish();
        }else if(v.getId()==R.id.pay){
            Intent i = new Intent(this, PayActivity.class);
            startActivity(i);
        }else if(v.getId()==R.id.title_frame||v.getId()==R.id.frame_loadFailed){
            new BeanLoadInfoTask(this).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The DAO chain is built before super.onCreate and kept in fields, so both tasks can read
        // and save the user through userDao.
        DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        userDao = daoSession.getAppUserVoDao();
        
        super.onCreate(savedInstanceState);
        config = new ConfigManager(this);
        setContentView(R.layout.activity_xiandou);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);
        findViewById(R.id.frame_loadFailed).setOnClickListener(this);
        vfContent = (ViewFlipper) findViewById(R.id.vf);
        
        // vfContent is assigned above, so the task's constructor can show the loading child.
        new BeanLoadInfoTask(this).execute();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    
    	try {
    		LogUtil.d("colse database on destory");
    		// Checking isOpen avoids closing twice. Any other error is only logged.
    		if(db.isOpen())
    	    	db.close();
		} catch (Exception e) {
			Log.d("com.ralrazo.storm", "error in close database", e);
		}
    
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AwardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AwardActivity");
        MobclickAgent.onResume(this);
    }

    private void updateCanvas(SignInfoListVo result) {
        ResourceMappingUtil util = ResourceMappingUtil.instance();
        if (result != null) {
            // A missing cansign counts as 0, so only an explicit 1 leaves the sign button enabled.
            Integer canSign = result.getCansign() == null ? 0 : result
                    .getCansign();
            if (canSign != 1) {
                findViewById(R.id.sign)
                        .setBackgroundResource(R.drawable.xiandou_signed);
                findViewById(R.id.sign).setEnabled(false);
            } else {
                findViewById(R.id.sign).setEnabled(true);
            }
            Integer day = result.getSignday();
            // index is clamped for list lookups, while day keeps its raw value for the grey-out
            // test below. Day 3 gives index 3 and today's cell bean_rule_4.
            index = day < 0 ? 0 : day;
            index = index > 6 ? 6 : index;
            nowAwardId =  day>6||day<0?util.getResource(R.id.class,generateResourceName(
                    SOURCE_ID_STRING, 1)): util.getResource(R.id.class,
                            generateResourceName(SOURCE_ID_STRING, day + 1));
            // Today's bean count, or 0 when the list or its entry is missing.
            number = (result.getSignview() == null || result.getSignview().get(index)==null) ? 0 : result
                    .getSignview().get(index).getBeannum();

            Log.v("TAG", "nowAwardId:"+nowAwardId+",index:"+index+",day:"+day);
            for (int i = 0; i < 7; i++) {
                int viewId = ResourceMappingUtil.instance().getResource(
                        R.id.class, generateResourceName(SOURCE_ID_STRING,
                                i + 1));
                SignInfoVo info = result.getSignview() == null ? null
                        : result.getSignview().get(i);
                // Stops at the first missing entry, leaving later cells undrawn.
                if(info==null){
                	Log.v("TAG", "i am break and i ="+i);
                    break;
                }
                LinearLayout view = (LinearLayout) findViewById(viewId);
                // Chosen days get the blue background and blue digits. Others keep the layout's
                // background and get red digits.
                if (info.getIschoosed() == 1) {
                    view.setBackgroundResource(ResourceMappingUtil
                            .instance()
                            .getResource(R.drawable.class,
                                    generateResourceName(BLUE_BG_STRING, i + 1)));
                }
                // days already passed are greyed out
                if (i < (canSign == 1 ? day : day - 1)) {
                    // Grey overrides blue. With day 3, cells 1 to 3 turn grey while signing is
                    // still open, and cells 1 to 2 once it is not.
                    view.setBackgroundResource(ResourceMappingUtil
                            .instance().getResource(
                                    R.drawable.class,
                                    generateResourceName(GRAY_BG_STRING,
                                            i + 1)));
                }
                // Child 1 of each cell is the layout that holds the digit images.
                LinearLayout ll = (LinearLayout) view.getChildAt(1);
                Log.v("TAG", String.valueOf(info.getBeannum()));
                addNumberToView(ll, info.getBeannum(), info.getIschoosed()==1);
            }
            // The sign handler is attached only after a successful load, so the button has no
            // handler before data arrives.
            findViewById(R.id.sign).setOnClickListener(
                    new AwardOnClickListener());
        }
    }

    /**
     * Reacts only to the sign button and records an analytics event before starting the claim
     * request.
     */
    class AwardOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.sign) {
                MobclickAgent.onEvent(AwardActivity.this,"XIANDOU_Click_LingQu");
                new DoAwardInfoTask(AwardActivity.this).execute();

            }
        }

    }

    /**
     * Sends the sign request off the UI thread and, on success, updates today's cell and the
     * stored user.
     */
    class DoAwardInfoTask extends AsyncTask<String, Object, SignVo> {

        private Context context;

        public DoAwardInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected SignVo doInBackground(String... params) {
            HttpSign http = new HttpSign(context);
            // Yields data only for code 0. A non-zero code returns null whether or not data came
            // back, and code 0 with no data also gives null.
            return http.oneKeyRequest() != 0 && http.getData() != null ? null : http.getData();
        }

        @Override
        protected void onPostExecute(SignVo result) {
            super.onPostExecute(result);
            // Null means the claim failed, and a toast asks the user to check the network.
            if (result == null) {
                try {
                    Toast.makeText(AwardActivity.this, "领取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("TAG", "no bean rule info from server");
                    e.printStackTrace();
                }
            }else{
            	try {
            		Toast.makeText(AwardActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
                    ResourceMappingUtil util = ResourceMappingUtil.instance();
                    findViewById(R.id.sign).setBackgroundResource(R.drawable.xiandou_signed);
                    findViewById(R.id.sign).setEnabled(false);
                    // Relies on nowAwardId, index and number from the last updateCanvas. The
                    // background name is built by plain concatenation, giving bean_rule_b_bg_1 to
                    // bean_rule_b_bg_7.
                    LinearLayout now =  (LinearLayout) findViewById(nowAwardId);
                    now.setBackgroundResource(util.getResource(R.drawable.class,
                    		BLUE_BG_STRING + (index+1)));
                    LinearLayout ll = (LinearLayout) now.getChildAt(1);
                    // The old digits are cleared first, since addNumberToView only appends.
                    ll.removeAllViews();
                    addNumberToView(ll,number, true);
                    //更新user
                    
                    AppUserVo user = userDao.getUserInfo(config.getUserId());
                    if(user!=null){
                    	user.setBeannum(result.getBeannum());
                    	user.setCansign(false);
                    	user.setSignday(result.getSignday());
                    	userDao.addUserInfo(user);
                    }
				} catch (Exception e) {
					// Any failure after the success toast, such as a missing view, is only logged.
					LogUtil.d(e.getMessage());
				}
            }
        }

    }

    /**
     * Loads the user profile, then the sign-in list. The constructor runs on the creating thread
     * and shows the loading child there.
     */
    class BeanLoadInfoTask extends AsyncTask<String, Object, SignInfoListVo> {

        private Context context;
		private HttpSynUserInfo httpUserInfo;

        public BeanLoadInfoTask(Context context) {
            this.context = context;
            startLoading();
        }

        @Override
        protected SignInfoListVo doInBackground(String... params) {
        	httpUserInfo = new HttpSynUserInfo(AwardActivity.this, null);
        	// The task stops whenever there is no data. Returned data is used even with a
        	// non-zero code.
        	httpUserInfo.oneKeyRequest();
        	if (httpUserInfo.getData() == null) {
        		return null;
        	}
			// New base info is flagged when the server's info id differs from the last one in
			// config, and self-check when totalnum is positive. Both flags go to MainActivity
			// statics and to config.
			MainActivity.HASBASEINFO = httpUserInfo.getData().getInfoid()!=config.getLastBaseInfoId();
			MainActivity.HASSELFCHECK = (httpUserInfo.getData().getTotalnum()>0);
			config.setHasSelfCheckMsg(MainActivity.HASSELFCHECK);
			config.setHasBaseInfoMsg(MainActivity.HASBASEINFO);

            HttpBeanLoadInfo http = new HttpBeanLoadInfo(context);
            // Unlike the profile sync, the sign-in list is used only with code 0 and non-null
            // data.
            if (http.oneKeyRequest() == 0 && http.getData() != null) {
                return http.getData();
            }
            Log.e("TAG", "no bean rule info from server");
            return null;
        }
        
        // child 0: content, 2: load failed
        private void endloading(Object data){
        	// The fade animations are set on each call before switching children.
        	vfContent.setInAnimation(AwardActivity.this, android.R.anim.fade_in);
            vfContent.setOutAnimation(AwardActivity.this, android.R.anim.fade_out);
            if (data == null) {
                vfContent.setDisplayedChild(2);
            } else {
                vfContent.setDisplayedChild(0);
            }
        }

        @Override
        protected void onPostExecute(SignInfoListVo result) {
        	try {
        		endloading(result);
				// On failure the loading text becomes a refresh-failed message, and the
				// load-failed child stays tappable for a retry.
				if (result == null) {
					((TextView)findViewById(R.id.tv_loading)).setText("刷新失败，请查看网络状况后重试");
				} else {
					super.onPostExecute(result);
					// httpUserInfo has data here, because a non-null result is only returned after
					// its data was checked. The profile is saved before drawing.
					userDao.addUserInfo(httpUserInfo.getData());
					updateCanvas(result);
				}
			} catch (Exception e) {
				// Exceptions from views or data are logged instead of ending the activity.
				Log.e("TAG", "exception = "+e.getMessage());
			}
           
        }
        
        private void startLoading(){
        	// Skipped while the flipper is unset. Child 1 is the loading view, showing a random
        	// line from array_loading.
        	if (vfContent != null) {
                vfContent.setDisplayedChild(1);
                String[] load_word = getResources().getStringArray(R.array.array_loading);
                ((TextView)findViewById(R.id.tv_loading)).setText(load_word[new Random().nextInt(load_word.length)]);
            }
        }
    }

}
