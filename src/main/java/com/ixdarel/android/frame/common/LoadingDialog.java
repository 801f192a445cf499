/*
 * Shows a modal loading dialog with an animation, a prompt and a seconds countdown that hides the
 * dialog when it runs out. setTip stores the prompt text and countdown length and show reads both,
 * so setTip must be called before show to take effect. onCreate inflates the layout, and
 * setAnimation looks up the views that show then fills. Neither the back key nor a touch outside
 * closes it, so the countdown's hide or the caller must close it.
 */
package com.ixdarel.android.frame.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.android.frame.R;

public class LoadingDialog extends Dialog {
	ImageView image;
	Animation animation;
	TextView prompt,progress;
	Context context;
	/**
	 * Countdown length in seconds read by show; 0 disables the countdown and blanks the progress
	 * text.
	 */
	int counter = 5;
	/**
	 * Prompt text for show; null or empty clears the prompt.
	 */
	String tip = null;
	
	public LoadingDialog(Context context){
		super(context, R.style.dialog_trans);
		this.context = context;
	}
	/** (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle) */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before content is installed, which is why both calls
		// precede super.onCreate and setContentView.
		requestWindowFeature(Window.PROGRESS_VISIBILITY_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_toast);
		// Must follow setContentView, because setAnimation finds its views in the inflated layout.
		setAnimation();
		this.setCanceledOnTouchOutside(false);//触摸时对话框不消失
		this.setCancelable(false);
	}
	/**
	 * 初始化动画及方法
	 */
	protected void setAnimation() {
		animation = AnimationUtils.loadAnimation(this.getContext(),R.anim.loading);
		animation.setInterpolator(new LinearInterpolator());
		image = findViewById(R.id.dialog_loading_animation);
		progress = findViewById(R.id.dialog_loading_progress);
		prompt = findViewById(R.id.dialog_loading_prompt);
	}
	/** (non-Javadoc)
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent) */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true; //不消失
		}
		// Other keys are reported as unhandled without passing them to Dialog's own onKeyDown.
		return false;
	}
	@Override
	public void show() {
		super.show();
		if(null!=tip && !tip.isEmpty()){
			prompt.setText(tip);
		}else{
			prompt.setText("");
		}
		if(0!=counter){
			progress.setText(""+counter);
			// With counter 5 this runs 5000 ms in 1000 ms ticks, after which onFinish hides the
			// dialog; a new timer is created on each call to show.
			TimeCounter mTimeCount = new TimeCounter(counter*1000,1000);
			mTimeCount.start();
		}else{
			progress.setText("");
		}
		image.startAnimation(animation);
	}
	/***
	 * 
	 * <p>Title: setTip</p>
	 * <p>Description:设置提示信息</p> 
	 * @param tip
	 * @param counter
	 */
	public void setTip(String tip,int counter){
		this.tip=tip;
		this.counter=counter;
	}
	
	class TimeCounter extends CountDownTimer {

		public TimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// hide keeps the dialog object, so a later show displays it again and starts a fresh
			// countdown.
			LoadingDialog.this.hide();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated: 2500 ms gives 2, and 800 ms gives 0, at which point
			// the prompt switches to the timeout message while progress shows 0.
			long s = millisUntilFinished / 1000;
			if (0 == s) {
				prompt.setText("加载数据超时");
			}
			progress.setText("" + (millisUntilFinished / 1000));
		}
	}
}
