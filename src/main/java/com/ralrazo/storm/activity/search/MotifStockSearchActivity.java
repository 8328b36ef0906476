/*
 * Runs a search screen for themes and stocks that uses its own on-screen keyboard in place of the
 * system one. onCreate copies and opens a local SQLite database through the DAOs, binds the views,
 * loads the search history and starts a background update. Each text change posts query(), which
 * fills the shared SearchListAdapter with matches, or with saved history when the box is empty.
 * Picking a row saves it to history and opens a theme or stock screen chosen by the row's type.
 * UpdateThread fetches newer rows once over HTTP and writes them while holding the activity's
 * lock, which onDestroy also takes before it closes the database.
 */
package com.ralrazo.storm.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralrazo.storm.R;
import com.ralrazo.storm.activity.motifinfo.MarketStockActivity;
import com.ralrazo.storm.activity.motifinfo.detail.TabActivity;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.bean.xrz2_0.search.MotifStockBean;
import com.ralrazo.storm.bean.xrz2_0.search.StockUpdateResultVo;
import com.ralrazo.storm.db.dao.AssetDatabaseOpenHelper;
import com.ralrazo.storm.db.dao.MotifStockBeanDao;
import com.ralrazo.storm.db.dao.MotifStockHistoryBeanDao;
import com.ralrazo.storm.db.dao.StockDaoMaster;
import com.ralrazo.storm.db.dao.StockDaoSession;
import com.ralrazo.storm.http.xrz2_0.HttpUpdateStock;
import com.ralrazo.storm.utils.LogUtil;
import com.ralrazo.storm.utils.ResourceMappingUtil;
import com.ralrazo.storm.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MotifStockSearchActivity extends Activity implements SearchListAdapter.SearchListAdapterDelegate {
    
    /**
     * Keyboard selectors for showKeyboard(int). They also serve as key classes in keys, where 0
     * has the same value as KEY_ENG and 1 the same value as KEY_NUM.
     */
    public static final int KEYBOARD_NUM = 0;
    public static final int KEYBOARD_ENG = 1; 
    
    private EditText searchText;
    private LinearLayout keyboardLayer;
    private LinearLayout keyboardEng;
    private LinearLayout keyboardNum;
    private Button searchStatus;
    private TextView alertText;
    private TextView histroyTips;
    private ListView listView;
    
    private RelativeLayout shiftButton;
    private ImageView closeButton;
    private ImageButton backButton;
    
    private StockDaoMaster daoMaster;
    private StockDaoSession daoSession; 
    
    private MotifStockBeanDao motifStockBeanDao;
    private MotifStockHistoryBeanDao motifStockHistoryBeanDao;
    
    private ViewFlipper vf;
    
    private UpdateDataTask updateDataTask;
    
	private SearchListAdapter listAdapter;
    private SQLiteDatabase db;
    
    public static final int KEYBOARD_DEFAULT = KEYBOARD_ENG;
    
    private UpdateThread thread;
    
    /**
     * True while the letter keys show upper case; shift() toggles it.
     */
    private boolean isShift = false;
    
    /**
     * Remembers which keyboard was shown last, so a tap on the search box reopens the same one.
     */
    private boolean isNumber = false;
    
    /**
     * Maps each key view id to its key class. The static block builds it once, and bindEvent,
     * changeCaseKeyboard and the click listener read it.
     */
    private static Map<Integer,Integer> keys = new HashMap<Integer,Integer>();
    
    //key class
    private static final int KEY_ENG = 0;
    private static final int KEY_NUM = 1;
    private static final int KEY_SPACE = 2;
    private static final int KEY_DEL = 3;
    private static final int KEY_SEARCH = 4;
    private static final int KEY_SYMBOL = 5;
    private static final int KEY_CHAR = 6;
    private static final int KEY_SHIFT = 7;
    private static final int KEY_HIDE = 8;
    private static final int KEY_CLEAR = 9;
    
    //initial keys
    static{
    	// Codes 65 to 90 are A to Z, so this resolves the ids eng_key_A through eng_key_Z by name.
    	// Their class 0 has the same value as KEY_ENG.
    	for(int i = 65; i <= 90; i ++){
    		char c = (char) i ;
    		LogUtil.d(c);
    		keys.put(ResourceMappingUtil.instance().getResource(R.id.class,"eng_key_"+c),KEYBOARD_NUM);
    	}
    	
    	// Digit keys num_key_0 to num_key_9 get class 1, the same value as KEY_NUM, so a click
    	// appends the button label.
    	for(int i = 0; i <= 9; i ++){
    		keys.put(ResourceMappingUtil.instance().getResource(R.id.class,"num_key_"+i),KEYBOARD_ENG);
    	}
    	
    	// These multi-digit keys share the digit class, so one tap appends the key's whole label
    	// text.
    	keys.put(R.id.num_key_600, KEYBOARD_ENG);
    	keys.put(R.id.num_key_000, KEYBOARD_ENG);
    	keys.put(R.id.num_key_002, KEYBOARD_ENG);
    	keys.put(R.id.num_key_300, KEYBOARD_ENG);
    	keys.put(R.id.num_key_601, KEYBOARD_ENG);
    	
    	keys.put(R.id.eng_key_Space, KEY_SPACE);
    	keys.put(R.id.eng_key_Del, KEY_DEL);
    	keys.put(R.id.num_key_del, KEY_DEL);
    	keys.put(R.id.eng_key_Search, KEY_SEARCH);
    	keys.put(R.id.num_key_search, KEY_SEARCH);
    	keys.put(R.id.eng_key_123, KEY_SYMBOL);
    	keys.put(R.id.num_key_abc, KEY_CHAR);
    	keys.put(R.id.eng_key_Shift, KEY_SHIFT);
    	keys.put(R.id.num_key_hide, KEY_HIDE);
    	keys.put(R.id.num_key_clear, KEY_CLEAR);
    	
    }
    
    /**
     * Only class-0 entries are letter keys. true upper-cases each label and false lower-cases it,
     * and typed letters follow the label's case.
     */
    private void changeCaseKeyboard(boolean status){
		for(Map.Entry<Integer, Integer> entry : keys.entrySet()){
			if(entry.getValue() == KEYBOARD_NUM){
				Button b = (Button) findViewById(entry.getKey());
				b.setText(status ? b.getText().toString().toUpperCase() : b.getText().toString().toLowerCase());
			}
		}
    }
    
    /**
     * Appends without moving the selection; only the space key uses it.
     */
    private void addText(char c){
    	searchText.getText().append(c);
    }
    
    /**
     * Appends the key's label and moves the cursor to the end, so the next delete removes the last
     * typed character.
     */
    private void addText(View view){
        if(view instanceof Button){
            searchText.getText().append(((Button)view).getText());
            searchText.setSelection(searchText.getText().length());
        }
    }
    
    private void bindEvent(){
        searchText.setOnFocusChangeListener(new SearchOnFocusChangeListener());
        searchText.setOnClickListener(new SearchOnClickListener());
        searchText.setOnTouchListener(new SearchOnTouchListener());
        searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				LogUtil.d("afterTextChanged");
				// The Handler is created on the UI thread, so it posts to that looper. Posting
				// defers query() until the current edit has finished, and the list refreshes on
				// every change, clearing included.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						query();
					}
				});
			}
		});
        
        // Consumes touches on the keyboard panels, so taps between keys never reach the list or
        // other views beneath.
        keyboardEng.setOnTouchListener(new EmptyOnTouchListener());
        keyboardNum.setOnTouchListener(new EmptyOnTouchListener());

        backButton.setOnClickListener(new BackOnClikcListener());
        
        closeButton.setOnClickListener(new CloseOnClickListener());
        
		// Every key gets the click handler. Only letter and digit keys also get the press preview,
		// and class 3 (KEY_DEL) keys get the long-click listener.
		for (Map.Entry<Integer, Integer> entry : keys.entrySet()) {
			findViewById(entry.getKey()).setOnClickListener(new KeyboardOnClikcListener());
			if(entry.getValue() == KEYBOARD_NUM || entry.getValue() == KEYBOARD_ENG ){
				findViewById(entry.getKey()).setOnTouchListener(new KeyboardOnTouchListener());
			}
			if(entry.getValue() == 3){
				findViewById(entry.getKey()).setOnLongClickListener(new DelOnLongClickListener());
			}
		}
        
        listView.setOnItemClickListener(new RowOnItemClickListener());
    }
    
    private void bindView(){
        searchText = (EditText) findViewById(R.id.smartbox_search_inputbox);
        backButton = (ImageButton) findViewById(R.id.back);
        keyboardLayer = (LinearLayout) findViewById(R.id.keyboard_mask_layer);
        keyboardEng = (LinearLayout) findViewById(R.id.searchbox_eng_keyboard);
        keyboardNum = (LinearLayout) findViewById(R.id.searchbox_num_keyboard);
        closeButton = (ImageView) findViewById(R.id.smartbox_searchbar_closebutton);
        alertText = (TextView) findViewById(R.id.snapshot_container);
        shiftButton = (RelativeLayout) findViewById(R.id.eng_key_Shift);
        listView = (ListView) findViewById(R.id.searchbox_stock_list_view);
        vf = (ViewFlipper) findViewById(R.id.vf);
        histroyTips = (TextView) findViewById(R.id.searchbox_tips_textview);
    }
    
    private void clearText(){
    	searchText.getText().clear();
    }
    
    /**
     * The search key opens the first result, but only while the tip line is hidden. query() hides
     * it only for a non-empty result list, so nothing happens in history mode or when there are no
     * matches.
     */
    private void confirm(){
    	if(histroyTips.getVisibility() == View.GONE){
        	if(listAdapter.getCount() > 0){
        		MotifStockBean bean = (MotifStockBean) listAdapter.getItem(0);
        		redirect(bean);
        	}
        }
    }
    
    /**
     * Deletes the one character before the selection start. With the cursor at position 0 or an
     * empty box it does nothing.
     */
    private void delText(){
        int cur = searchText.getSelectionStart();
        int end = searchText.getText().length();
        if(end > 0 && cur > 0){
        	searchText.getText().delete(cur-1, cur);
        }
    }
    
    
    private void hideKeyboard(){
        keyboardLayer.setVisibility(View.GONE);
    }
    
    /**
     * Copies the bundled database first and then opens it writable. A copy failure is only logged,
     * and opening goes on with whatever file exists. Every query and the update thread use the db
     * and DAO fields set here.
     */
    private void initDao() {

		try {
			new AssetDatabaseOpenHelper(this).copyDatabase();
		} catch (IOException e) {
			Log.e("com.ralrazo.storm", "copy database error", e);
		}
		StockDaoMaster.StockDbOpenHelper helper = 
			new StockDaoMaster.StockDbOpenHelper(this, null);
		db = helper.getWritableDatabase();
		daoMaster = new StockDaoMaster(db);
		daoSession = daoMaster.newSession();
		motifStockBeanDao = daoSession.getMotifStockBeanDao();
		motifStockHistoryBeanDao = daoSession.getMotifStockHistoryBeanDao();
    }
    
    /**
     * The history load and setAdapter are posted, so they run after onCreate returns and after
     * listAdapter has been created.
     */
    private void initView(){
    	keyboardLayer.setVisibility(View.GONE);
        vf.setDisplayedChild(0);
        searchText.setLongClickable(false);
        listAdapter = new SearchListAdapter(this,this);
        Handler handler = new Handler();
		handler.post(new Runnable() {
					
			@Override
			public void run() {
				showHistory();
				listView.setAdapter(listAdapter);
			}
		});

    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The DAOs must exist before initView posts showHistory, the views
        // must be bound before events are wired, and updateData starts the network thread last.
        setContentView(R.layout.motif_stock_search);
        super.onCreate(savedInstanceState);
        initDao();
        bindView();
        initView();
        bindEvent();
        updateData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the update thread stop before its next write.
        if(thread != null){
        	thread.setFlag(false);
        }
        try{
        	LogUtil.d("colse database on destory");
        	// The close happens under the activity lock. The update thread checks db.isOpen()
        	// under the same lock before each write, so it never writes to a database closed here.
        	synchronized(this){
        		if(db.isOpen()){
        			db.close();
        		}
        	}
        }catch(Exception e){
        	Log.d("com.ralrazo.storm", "error in close database", e);
        }
    }
 
    @Override
    protected void onResume() {
    	super.onResume();
    	// Refreshes the history on return, for example after a row click added an entry, and
    	// leaves typed results alone.
    	final String word = searchText.getText().toString();
    	if(StringUtil.isEmpty(word)){
    		Handler handler = new Handler();
    		handler.post(new Runnable() {
    					
    			@Override
    			public void run() {
    				showHistory();
    			}
    		});
    	}
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Hides the caret when the custom keyboard is already hidden.
        if(keyboardLayer.getVisibility() == View.GONE){
            searchText.setCursorVisible(false);
        }
    }

    @Override
    public void onTouchHandle() {
        hideKeyboard();
    }
    
    private void query(){
		// The tip is hidden first, so it shows only when history or the no-results message makes
		// it visible again; confirm() relies on this.
		histroyTips.setVisibility(View.GONE);
		final String word = searchText.getText().toString();
		if(StringUtil.isEmpty(word)){
			Handler handler = new Handler();
			handler.post(new Runnable() {
						
				@Override
				public void run() {
					showHistory();
				}
			});
			closeButton.setVisibility(View.GONE);
		}else{
			closeButton.setVisibility(View.VISIBLE);
			List<MotifStockBean> result = motifStockBeanDao.search(word);
			// An empty result still replaces the list, so old rows disappear along with the tip
			// text shown here.
			if(result.size() <= 0){
				histroyTips.setText("没有找到相关主题及股票");
				histroyTips.setVisibility(View.VISIBLE);
			}
			listAdapter.setData(result);
		}
    }
    
    
    private void redirect(MotifStockBean bean){
		// Type 0 opens TabActivity with a MotifInfoBean that carries pid as iid. Type 1 opens
		// MarketStockActivity with name, code and pid as strings. Any other type is ignored. Both
		// paths first send an analytics event with the name.
		if(bean.getType() == 0){
			HashMap<String,String> param = new HashMap<String,String>();
			param.put("name",bean.getName());
			
			MobclickAgent.onEvent(this, "Search_Select_ZhuTi",param);
			
			MotifInfoBean motif = new MotifInfoBean();
			motif.setIid(bean.getPid());
			motif.setName(bean.getName());
        	Intent i = new Intent(this,TabActivity.class);
        	i.putExtra("fromSearch", true);
        	i.putExtra("data", motif);
			startActivity(i);
		}else if(bean.getType() == 1){
			HashMap<String,String> param = new HashMap<String,String>();
			param.put("name",bean.getName());
			MobclickAgent.onEvent(this, "Search_Select_GeGu",param);
			
			Intent i = new Intent(this,MarketStockActivity.class);
        	i.putExtra("stockName", bean.getName()+"");
        	i.putExtra("stockCode", bean.getCode()+"");
        	i.putExtra("stockId",bean.getPid()+"");
        	i.putExtra("fromSearch", true);
        	startActivity(i);
		}
    }
    
    /**
     * Flips the label case first, then swaps the shift key's normal and pressed backgrounds so the
     * selected look stays on while shift is active. For example, from isShift false the labels
     * become upper case and isShift becomes true.
     */
    private void shift(){
        changeCaseKeyboard(!isShift);
        if(isShift){
            StateListDrawable background = new StateListDrawable();
            try{
            	background.addState(new int[] { android.R.attr.state_pressed },
              			getResources().getDrawable(R.drawable.charactor_key_selected_bg));            
            	background.addState(new int[] {},getResources().getDrawable(R.drawable.charactor_key_bg));
           
            }catch(Exception e){
            	e.printStackTrace();
            }
            shiftButton.setBackgroundDrawable(background);
            isShift = false;
        }else{  
            StateListDrawable background = new StateListDrawable();
            try{
            	background.addState(new int[] { android.R.attr.state_pressed },
                  		getResources().getDrawable(R.drawable.charactor_key_bg));            
                	background.addState(new int[] {},getResources().getDrawable(R.drawable.charactor_key_selected_bg));
            }catch(Exception e){
            	e.printStackTrace();
            }
            shiftButton.setBackgroundDrawable(background);
            isShift = true;
        }
    }
    
    /**
     * Ids from the history table are resolved to full rows. The tip line then reads as a history
     * header or an empty-history message and is always made visible.
     */
    private void showHistory(){
    	List<MotifStockBean> data = motifStockBeanDao.queryByRef(motifStockHistoryBeanDao.queryAllHistory());
    	LogUtil.d("data size:" + data.size());
    	listAdapter.setData(data);
    	
    	if(data.size() > 0){
			histroyTips.setText("以下为历史查询记录");
    	}else{
			histroyTips.setText("暂无历史搜索记录");
    	}
    	histroyTips.setVisibility(View.VISIBLE);
    }
    
    private void showKeyboard(){
        if(isNumber){
            showKeyboard(KEYBOARD_NUM);
        }else{
            showKeyboard(KEYBOARD_ENG);
        }
    }
    
    /**
     * Child 2 of the mask layer is the letter keyboard and child 1 is the number keyboard. The
     * chosen one is shown, the other is hidden, and isNumber is updated.
     */
    private void showKeyboard(int keyboardType){
        if(keyboardType == KEYBOARD_ENG){
            keyboardLayer.setVisibility(View.VISIBLE);
            keyboardLayer.getChildAt(2).setVisibility(View.VISIBLE);
            keyboardLayer.getChildAt(1).setVisibility(View.GONE);
            isNumber = false;
        }else if(keyboardType == KEYBOARD_NUM){
            keyboardLayer.setVisibility(View.VISIBLE);
            keyboardLayer.getChildAt(1).setVisibility(View.VISIBLE);
            keyboardLayer.getChildAt(2).setVisibility(View.GONE);
            isNumber = true;
        }else if(keyboardType == KEYBOARD_ENG){
            keyboardLayer.setVisibility(View.VISIBLE);
            keyboardLayer.getChildAt(2).setVisibility(View.VISIBLE);
            keyboardLayer.getChildAt(1).setVisibility(View.GONE);
            isNumber = false;
        }        
    }
    
    
    private void updateData(){
    	
		// The stored rows returned here for type 0 themes and type 1 stocks supply the ids sent to
		// the update request. If either type has no row, no update runs.
		MotifStockBean lastIdMotif = motifStockBeanDao.findLastData(0);
    	MotifStockBean lastIdStock = motifStockBeanDao.findLastData(1);
    	
    	if(lastIdMotif != null && lastIdStock != null){
        	thread = new UpdateThread(String.valueOf(lastIdMotif.getId()),String.valueOf(lastIdStock.getId()));
        	thread.start();
    	}
    }
    
    private class SearchOnFocusChangeListener implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.d("hasFocus:"+hasFocus);
            if(hasFocus){
                // Focus always opens the letter keyboard, while a click uses the one shown last.
                showKeyboard(KEYBOARD_ENG);
            }else{
                hideKeyboard();
            }
        }
    }
    
    private class SearchOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            LogUtil.d("onclick");
            showKeyboard();
        }
    }
    
    private class SearchOnTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText edittext=(EditText)v;
            // suppress the system keyboard while the touch is handled
            edittext.setInputType(InputType.TYPE_NULL);
            // The EditText still handles the event itself while its input type is null. Afterwards
            // it gets a text type with suggestions off again, so the appended keys are accepted.
            edittext.onTouchEvent(event);
            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            edittext.setCursorVisible(true);
            edittext.requestFocus();
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    Layout layout = ((EditText) v).getLayout();  
                    float x = event.getX() + searchText.getScrollX();  
                    int offset = layout.getOffsetForHorizontal(0, x);  
                    if (offset > 0){  
                        if (x > layout.getLineMax(0)){  
                        	searchText.setSelection(offset);   
                        }else{
                        	searchText.setSelection(offset - 1);  
                        }
                    }
                    break;
            }
            // Returning true stops the default dispatch. The manual onTouchEvent call above still
            // lets the view run its own click handling.
            return true;
        }
    }
    
    private class CloseOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
        	clearText();
        }
    }
    
    private class EmptyOnTouchListener implements View.OnTouchListener{
    	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
    }
    
    private class BackOnClikcListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			LogUtil.d("back on click");
			finish();
		}
    }
    
    private class KeyboardOnTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LogUtil.d("event.getAction():" + event.getAction());
			// Action 0 is ACTION_DOWN, which shows the key label as a preview. Actions 1 (UP) and
			// 3 (CANCEL) hide it.
			if(event.getAction() == 0){
				if(v instanceof Button){
					alertText.setText(((Button) v).getText());
					alertText.setVisibility(View.VISIBLE);
				}
			}else if(event.getAction() == 1 || event.getAction() == 3){
				alertText.setVisibility(View.GONE);
			}
			
			// Forwarding the event keeps the button's pressed state and click handling working
			// even though the touch is consumed.
			v.onTouchEvent(event);
			return true;
		}
    }
    
    private class KeyboardOnClikcListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// Every view with this listener was registered from keys, so the lookup finds an
			// entry. Letters arrive as KEY_ENG and digits as KEY_NUM because their stored classes
			// share those values.
			int type = keys.get(v.getId());
			
			switch(type){
				case KEY_CHAR:
					showKeyboard(KEYBOARD_ENG);
					break;
				case KEY_DEL:
					delText();
					break;
				case KEY_HIDE:
					hideKeyboard();
					break;
				case KEY_CLEAR:
					clearText();
					break;
				case KEY_SPACE:
					addText(' ');
					break;
				case KEY_SEARCH:
					confirm();
					break;
				case KEY_SYMBOL:
					showKeyboard(KEYBOARD_NUM);
					break;
				case KEY_ENG:
					addText(v);
					break;
				case KEY_NUM:
					addText(v);
					break;
				case KEY_SHIFT:
					shift();
					break;
			}
		}
    }
    
    private class RowOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> listView, View v,
				int pos, long id) {
			LogUtil.d("onItemClick");
			MotifStockBean bean = ((MotifStockBean)listView.getAdapter().getItem(pos));
			// The pick is saved to history before the screen is left, so showHistory lists it on
			// return.
			motifStockHistoryBeanDao.addHistory(bean.getId(),bean.getType());
			redirect(bean);
		}
    }
    
    private class DelOnLongClickListener implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			LogUtil.d("long clicked");
			// Returning false leaves the long press unconsumed, so the delete key's click still
			// fires on release.
			return false;
		}
    }
    
    private class UpdateThread extends Thread{
    	/**
    	 * Cleared by onDestroy or after one pass, and read under the activity lock before each
    	 * write.
    	 */
    	private boolean flag = true;
    	
    	private String param1 , param2 = "";
    	
    	public UpdateThread(String param1 , String param2) {
    		this.param1 = param1;
    		this.param2 = param2;
    	}
    	
		@Override
		public void run() {

			// The loop body runs once. A successful request (result 0) that returns data stores
			// the motifs as type 0 and the stocks as type 1, and then the flag is cleared.
			while(flag){
				HttpUpdateStock us = new HttpUpdateStock(MotifStockSearchActivity.this,param1,param2);
				if(us.oneKeyRequest() == 0){
					StockUpdateResultVo data = us.getData();
					if(data != null){
						
						List<MotifStockBean> motifs = data.getMotifs();
						for(MotifStockBean bean : motifs){
							synchronized(MotifStockSearchActivity.this){
								// The break ends only the current list; the next list checks the
								// same condition and also stops at its first item.
								if(db == null || !db.isOpen() || !flag){
									break;
								}
								bean.setType(0);
								motifStockBeanDao.addStock(bean);
							}
						}
						
						List<MotifStockBean> stocks = data.getStocks();
						for(MotifStockBean bean : stocks){
							synchronized(MotifStockSearchActivity.this){
								if(db == null || !db.isOpen() || !flag){
									break;
								}
								bean.setType(1);
								motifStockBeanDao.addStock(bean);
							}
						}
					}
				}
				
				flag = false;
			}
		}
		public void setFlag(boolean flag) {
			this.flag = flag;
		}

    }
    
    private class UpdateDataTask extends AsyncTask<String,String,StockUpdateResultVo>{
    
		@Override
		protected StockUpdateResultVo doInBackground(String... params) {
			
			HttpUpdateStock us = new HttpUpdateStock(MotifStockSearchActivity.this,params[0],params[1]);
			if(us.oneKeyRequest() == 0){
				StockUpdateResultVo data = us.getData();
				if(data != null){
					
					List<MotifStockBean> motifs = data.getMotifs();
					for(MotifStockBean bean : motifs){
						if(db == null || !db.isOpen()){
							break;
						}
						bean.setType(0);
						motifStockBeanDao.addStock(bean);
					}
					
					List<MotifStockBean> stocks = data.getStocks();
					for(MotifStockBean bean : stocks){
						if(db == null || !db.isOpen()){
							break;
						}
						bean.setType(1);
						motifStockBeanDao.addStock(bean);
					}
				}
			}
			return null;
		}
    }
	
	
}
