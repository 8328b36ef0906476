/*
 * Lets the user choose which of seven topic categories to show, with a select-all box kept in step
 * with the seven item boxes. The item boxes sit in cbs, whose index order must match the order the
 * rows are added. The back button and the back key both copy the box states into ConfigManager's
 * static flags and close only when at least one box is checked. isAutoCheck links the row-click
 * handler and cb_all's listener, so that an automatic change of cb_all does not cascade to all the
 * items.
 */
package com.ralrazo.storm;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrazo.storm.manager.ConfigManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import view.list.FilterAdapter;
import view.list.FilterHolder;

/**
 * 仙人掌开启时的过滤设置Activity
 *
 */
public class MainFilterActivity extends Activity{
	/**
	 * Select-all box; a user change to it sets or clears all seven item boxes.
	 */
	CheckBox cb_all;
	ConfigManager config;
	// 如果所有的日历选项都被勾选，
	// "全选"列所对应的cb_all CheckBox勾选。
	// 若有任何一项日历选项不被勾选
	// 则"全选"的cb_all CheckBox不勾选。
	// 若不加区分，代码修改cb_all时也会被当作用户点击，
	// 从而把所有子项一并勾选或取消勾选。
	// 因此引入了boolean，用于判定cb_all checked的原因是否是用户点击的或是自动的。
	// 默认为false，即用户点击cb_all。
	// 如果是由于cbs全部checked而引发cb_all修改为checked
	// 或是由于cbs其一unchecked而引发的cb_all修改为unchecked的时候
	// 设置该boolean为true。
	// 详见onCreate中setOnItemClickListener的实现。
	boolean isAutoCheck;

	// List对应的背景ListView
	ListView lv;
	
	// 所有可以订阅的日历仙人掌
	CheckBox cbs[] = new CheckBox[7];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获知配置，设置全选checked与否
		setContentView(R.layout.main_filter);
		// The initial state is set before the listener is attached further down, so this
		// setChecked does not cascade to the item boxes.
		cb_all = (CheckBox)findViewById(R.id.iv_allSeleceted);
		config = new ConfigManager(this);
		if(ConfigManager.isShowM 
				&& ConfigManager.isShowD
				&& ConfigManager.isShowP
				&& ConfigManager.isShowE
				&& ConfigManager.isShowT
				&& ConfigManager.isShowS
				&& ConfigManager.isShowF)
			cb_all.setChecked(true);
		else
			cb_all.setChecked(false);

		// 全选那项，当点击整个全选列表项时候，模拟点击CheckBox，引发状态修改事件。
		View frame1 = (View)findViewById(R.id.frame1);
		// Tapping the whole select-all row flips cb_all. isAutoCheck is false then, so the change
		// reaches every item box through the listener.
		frame1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 反转当下按钮状态
				cb_all.setChecked(!cb_all.isChecked());
			}
		});
		
		cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// isShowAll follows every change of cb_all, whether it comes from the user or from
				// the row-click handler.
				ConfigManager.isShowAll = isChecked;
				// 若isAutoCheck为false
				// 这意味着目前是用户手动修改了它
				if (isAutoCheck == false) {
					if (isChecked) {
						// 若用户手动勾选了"全选"CheckBox
						// 则根据用户的意愿修改所有的子项
						for (CheckBox cb : cbs) {
							cb.setChecked(true);
						}
					} else {

						for (CheckBox cb : cbs) { // 同上
							cb.setChecked(false);

						}
					}
				} else {
					// 如果cb_all的checked由自动引发（如当其他全被勾选或不全被勾选时）
					// 此时将isAutoCheck置为false
					// 以便下次用户点击时能正常修改全部子项目
					isAutoCheck = false;
				}
			}
		});
		
		// 初始化过滤项列表
		ArrayList<FilterHolder> data = new ArrayList<FilterHolder>();
		// Row order fixes each box's index in cbs: 0 M, 1 P, 2 D, 3 S, 4 E, 5 T, 6 F. The save
		// code and the row-click code use these indexes, so reordering rows needs the same change
		// there.
		data.add(new FilterHolder("主题会议",R.drawable.motif_m));
		data.add(new FilterHolder("部委政策",R.drawable.motif_p));
		data.add(new FilterHolder("经济数据",R.drawable.motif_d));
		data.add(new FilterHolder("美股快讯",R.drawable.motif_s));
		data.add(new FilterHolder("投资经验",R.drawable.motif_e));
		data.add(new FilterHolder("科技前沿",R.drawable.motif_t));
		data.add(new FilterHolder("产业聚焦",R.drawable.motif_f));
		
		// 后退按钮，点击则关闭本Activity
		Button btn = (Button)findViewById(R.id.back);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// 修改配置
				ConfigManager.isShowM = cbs[0].isChecked();//MotifMeeting					
				ConfigManager.isShowP = cbs[1].isChecked();//PolicyPlans					
				ConfigManager.isShowD = cbs[2].isChecked();//Data									
				ConfigManager.isShowS = cbs[3].isChecked();//Shares								
				ConfigManager.isShowE = cbs[4].isChecked();//Experience					
				ConfigManager.isShowT = cbs[5].isChecked();//Tech					
				ConfigManager.isShowF = cbs[6].isChecked();//Focus
				
				// The flags were written just above, so even when the toast keeps the screen open,
				// the static configuration already holds the all-unchecked state.
				if (ConfigManager.isShowM == false 
							&& ConfigManager.isShowD == false
							&& ConfigManager.isShowP == false
							&& ConfigManager.isShowE == false
							&& ConfigManager.isShowT == false
							&& ConfigManager.isShowS == false
							&& ConfigManager.isShowF == false) {

					Toast.makeText(MainFilterActivity.this, "请至少选择一个主题", Toast.LENGTH_LONG).show();
					
				} else {

					// 设置筛选标签
					HashMap<String, String> map;
					map =new HashMap<String, String>();
					// The analytics label lists all seven flags. For example, with only M checked
					// it reads M:true followed by false for each of the other six.
					map.put("filter","M:"+ConfigManager.isShowM
									+"\t\tP:"+ConfigManager.isShowP
									+",\t\tD:"+ConfigManager.isShowD
									+"\t\tS:"+ConfigManager.isShowS
									+"\t\tE:"+ConfigManager.isShowE
									+"\t\tT:"+ConfigManager.isShowT
									+"\t\tF:"+ConfigManager.isShowF);
					MobclickAgent.onEvent(MainFilterActivity.this,"mainFilter", map);
					
					// 关闭本Activity
					finish();
				}
			}
		});

		lv  = (ListView)findViewById(R.id.list);
		// cbs is handed to the adapter, and the handlers here index all seven slots directly. They
		// therefore rely on each slot holding a box by the time a row or the back button is
		// tapped.
		FilterAdapter fa = new FilterAdapter(this,data,cbs);
		lv.setAdapter(fa);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 当点击整个条目时候，直接相当于修改cb的checked值，让其模拟触发onCheckedChanged
				cbs[arg2].setChecked(!cbs[arg2].isChecked());
				
				boolean ismajor = cbs[0].isChecked();//MotifMeeting					
				boolean isParty = cbs[1].isChecked();//PolicyPlans					
				boolean isData = cbs[2].isChecked();//Data									
				boolean isLargeUS = cbs[3].isChecked();//Shares								
				boolean isExperience = cbs[4].isChecked();//Experience					
				boolean isTech = cbs[5].isChecked();//Tech
				boolean isFocus = cbs[6].isChecked();//Focus
				
				
				// The flag is set only when cb_all will actually change, because a CompoundButton
				// calls its listener only on a real state change; a flag set without a change
				// would stay true and swallow the user's next select-all tap. Example: all seven
				// are checked and the user unchecks one. cb_all was checked, so the flag is set,
				// and setChecked(false) fires the listener, which clears the flag and leaves the
				// other six boxes alone.
				if (ismajor && isData && isParty && isExperience && isTech && isLargeUS && isFocus) {
					// 如果全都勾选，代表本应该是全选被勾选
					if(cb_all.isChecked()==false)
						isAutoCheck = true;
					cb_all.setChecked(true);
				} else {
					// 如果有任何一项取消，则同理，本不该全勾
					if(cb_all.isChecked()==true)
						isAutoCheck = true;
					cb_all.setChecked(false);
				}
		
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Keys other than back get the default handling, but its result is dropped because this
		// method returns true for every key.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			super.onKeyDown(keyCode, event);
		// Back and home follow the back button's rule: the flags are copied first, and the screen
		// finishes only when at least one topic is checked. Otherwise the toast shows and the key
		// is consumed, so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			// 按返回和HOME键也保存
			// 查看是否有至少选择一个选项，如果没有，则不关闭
			// 修改配置
			ConfigManager.isShowM = cbs[0].isChecked();//MotifMeeting					
			ConfigManager.isShowP = cbs[1].isChecked();//PolicyPlans					
			ConfigManager.isShowD = cbs[2].isChecked();//Data									
			ConfigManager.isShowS = cbs[3].isChecked();//Shares								
			ConfigManager.isShowE = cbs[4].isChecked();//Experience					
			ConfigManager.isShowT = cbs[5].isChecked();//Tech					
			ConfigManager.isShowF = cbs[6].isChecked();//Focus
			
			if (ConfigManager.isShowM == false 
					&& ConfigManager.isShowD == false
					&& ConfigManager.isShowP == false
					&& ConfigManager.isShowE == false
					&& ConfigManager.isShowT == false
					&& ConfigManager.isShowS == false
					&& ConfigManager.isShowF == false) {

				Toast.makeText(MainFilterActivity.this, "请至少选择一个主题", Toast.LENGTH_LONG).show();

			} else {
				// 设置筛选标签
				HashMap<String, String> map;
				map =new HashMap<String, String>();
				map.put("filter","M:"+ConfigManager.isShowM
								+"\t\tP:"+ConfigManager.isShowP
								+",\t\tD:"+ConfigManager.isShowD
								+"\t\tS:"+ConfigManager.isShowS
								+"\t\tE:"+ConfigManager.isShowE
								+"\t\tT:"+ConfigManager.isShowT
								+"\t\tF:"+ConfigManager.isShowF);
				MobclickAgent.onEvent(MainFilterActivity.this, "mainFilter",
						map);
				this.finish();
			}
		}

		return true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainFilterActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFilterActivity");
		MobclickAgent.onPause(this);
	}
}
