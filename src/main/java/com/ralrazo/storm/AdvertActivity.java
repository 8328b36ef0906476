/*
 * Shows up to three recommended-article cards from the static list data, binding each card's views
 * to the matching AdvertHolder and letting the holder draw itself. onCreate reads the list size to
 * show or hide each card and calls the matching setup method for every card that has an entry. It
 * then starts an endless fade on the confirm button. Tapping confirm replaces this screen with
 * CalendarDemoActivity. The list has to be assigned before the activity is created, since onCreate
 * reads it directly and loads nothing itself.
 */
package com.ralrazo.storm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import view.list.AdvertHolder;

/**
 * 打开客户端的引导页Activity，显示推荐文章。
 *
 */
public class AdvertActivity extends Activity{
	/** 存放屏幕上的广告列表 */
	public static List<AdvertHolder> data;	
	
	/**
	 * Button that pulses while the screen is shown; tapping it leaves for the calendar screen.
	 */
	Button confirm;
	/**
	 * animation1 is the fade-in and animation2 the fade-out; each one's end listener starts the
	 * other, so the two hand off to each other for as long as the button exists.
	 */
	Animation animation1;
	Animation animation2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.advert_weight);
		
		// 设置三篇推荐文章
		View frame1 = findViewById(R.id.advert_frame1);
		View frame2 = findViewById(R.id.advert_frame2);
		View frame3 = findViewById(R.id.advert_frame3);
		
		// 第一个Advert
		if(data.size() > 0){
			// Card N is filled only when the list holds at least N entries. For example, with two
			// entries cards 1 and 2 get entries 0 and 1, and card 3 is hidden.
			frame1.setVisibility(View.VISIBLE);
			setupCanvasHolder1();
		}else{
			// INVISIBLE rather than GONE keeps the card's space in the layout, so the other cards
			// keep their positions; the rec label and image are hidden along with the frame.
			findViewById(R.id.tv_rec1).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_rec1).setVisibility(View.INVISIBLE);
			frame1.setVisibility(View.INVISIBLE);
		}
		// 第二个Advert
		if(data.size() > 1){
			frame2.setVisibility(View.VISIBLE);
			setupCanvasHolder2();
		}else{
			findViewById(R.id.tv_rec2).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_rec2).setVisibility(View.INVISIBLE);
			frame2.setVisibility(View.INVISIBLE);
		}
		
		// 第三个Advert
		if(data.size() > 2){
			frame3.setVisibility(View.VISIBLE);
			setupCanvasHolder3();
		}else{
			findViewById(R.id.tv_rec3).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_rec3).setVisibility(View.INVISIBLE);
			frame3.setVisibility(View.INVISIBLE);
		}

		confirm = (Button)findViewById(R.id.btn_confirm);

		// Both are the platform fade animations; their duration is set to 2000 ms just before each
		// start rather than once here.
		animation1 = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animation2 = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		
		animation1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade-in has ended, so the button fades out again over 2 s.
				animation2.setDuration(2000);
				confirm.startAnimation(animation2);
			}
		});
		
		animation2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade-out has ended, so the button fades back in over 2 s, closing the loop.
				animation1.setDuration(2000);
				confirm.startAnimation(animation1);
			}
		});
		
		// The cycle begins with the fade-out: the button fades away over 2 s, returns over the
		// next 2 s, and repeats.
		animation2.setDuration(2000);
		confirm.startAnimation(animation2);
		
		
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing right after starting the next screen takes this page off the back
				// stack; the transition override follows both calls so the swap uses fades instead
				// of the default animation.
				Intent intent = new Intent(AdvertActivity.this, CalendarDemoActivity.class);
				AdvertActivity.this.startActivity(intent);
				AdvertActivity.this.finish();
				AdvertActivity.this.overridePendingTransition(
						android.R.anim.fade_in,
						android.R.anim.fade_out);
			};
		});
	}
	
	
	
	
	
	/**
	 * Binds the views with suffix 1 to entry 0 and routes the content area's clicks through the
	 * holder. It applies the asset font to the five figure fields and asks the holder to draw.
	 * updateCanvas comes last so every field it fills has already been assigned.
	 */
	public void setupCanvasHolder1(){
		// A new Typeface is created from the asset on each call, so one is loaded per shown card.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/TT0959M.TTF");
		AdvertHolder holder = data.get(0);

		holder.view_advertContent = findViewById(R.id.view_advertContent1);
		holder.setOnClickListener(holder.view_advertContent, this);
		holder.tv_income = (TextView)findViewById(R.id.tv_income1); 
		holder.tv_income.setTypeface(typeFace);
		
		
		holder.tv_increase = (TextView)findViewById(R.id.tv_increase1);
		holder.tv_increase.setTypeface(typeFace);
		
		
		holder.tv_attenion = (TextView)findViewById(R.id.tv_attenion1);
		holder.tv_attenion.setTypeface(typeFace);
		
		
		holder.tv_incomePresent = (TextView)findViewById(R.id.tv_incomePresent1);
		holder.tv_incomePresent.setTypeface(typeFace);
		
		
		holder.tv_increasePresent = (TextView)findViewById(R.id.tv_increasePresent1);
		holder.tv_increasePresent.setTypeface(typeFace);
		
		holder.tv_recNum = (TextView)findViewById(R.id.tv_rec1);
		holder.tv_title= (TextView)findViewById(R.id.tv_title1);
		holder.iv_recommand =(ImageView)findViewById(R.id.iv_rec1);
		holder.updateCanvas();
	}
	/**
	 * Same binding as the first card, using the views with suffix 2 and entry 1; onCreate calls it
	 * only when the list has at least two entries.
	 */
	public void setupCanvasHolder2(){
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/TT0959M.TTF");
		AdvertHolder holder = data.get(1);

		holder.view_advertContent = findViewById(R.id.view_advertContent2);
		holder.setOnClickListener(holder.view_advertContent, this);
		holder.tv_income = (TextView)findViewById(R.id.tv_income2); 
		holder.tv_income.setTypeface(typeFace);
		
		
		holder.tv_increase = (TextView)findViewById(R.id.tv_increase2);
		holder.tv_increase.setTypeface(typeFace);
		
		
		holder.tv_attenion = (TextView)findViewById(R.id.tv_attenion2);
		holder.tv_attenion.setTypeface(typeFace);
		
		
		holder.tv_incomePresent = (TextView)findViewById(R.id.tv_incomePresent2);
		holder.tv_incomePresent.setTypeface(typeFace);
		
		
		holder.tv_increasePresent = (TextView)findViewById(R.id.tv_increasePresent2);
		holder.tv_increasePresent.setTypeface(typeFace);
		
		holder.tv_recNum = (TextView)findViewById(R.id.tv_rec2);
		holder.tv_title= (TextView)findViewById(R.id.tv_title2);
		holder.iv_recommand =(ImageView)findViewById(R.id.iv_rec2);
		holder.updateCanvas();
	}

	/**
	 * Same binding for the third card, with suffix 3 and entry 2; it needs at least three entries.
	 */
	public void setupCanvasHolder3(){
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/TT0959M.TTF");
		AdvertHolder holder = data.get(2);

		holder.view_advertContent = findViewById(R.id.view_advertContent3);
		holder.setOnClickListener(holder.view_advertContent, this);
		holder.tv_income = (TextView)findViewById(R.id.tv_income3); 
		holder.tv_income.setTypeface(typeFace);
		
		
		holder.tv_increase = (TextView)findViewById(R.id.tv_increase3);
		holder.tv_increase.setTypeface(typeFace);
		
		
		holder.tv_attenion = (TextView)findViewById(R.id.tv_attenion3);
		holder.tv_attenion.setTypeface(typeFace);
		
		
		holder.tv_incomePresent = (TextView)findViewById(R.id.tv_incomePresent3);
		holder.tv_incomePresent.setTypeface(typeFace);
		
		holder.tv_increasePresent = (TextView)findViewById(R.id.tv_increasePresent3);
		holder.tv_increasePresent.setTypeface(typeFace);
		
		holder.tv_recNum = (TextView)findViewById(R.id.tv_rec3);
		holder.tv_title= (TextView)findViewById(R.id.tv_title3);
		holder.iv_recommand =(ImageView)findViewById(R.id.iv_rec3);
		holder.updateCanvas();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name given here must match the one in onPause so the analytics agent can pair
		// the start and end and time the visit.
		MobclickAgent.onPageStart("AdvertActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AdvertActivity");
		MobclickAgent.onPause(this);
	}
	
}
