/*
 * Wraps one title bar layout and exposes its child views through setters and getters. Each
 * constructor finds the bar's root in a container and passes it to initView, which looks up every
 * child once. The View-based constructor uses R.id.default_titlebar, the Activity-based one
 * R.id.titlebar_default, and the third takes any id. If the root isn't found, all child fields
 * stay null. Only setTitle, setNextTitle, showBackButton, showBottomLin and getHeight check for
 * null; the other setters assume the views exist.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.android.frame.widget.CircleImageView;
import com.ixdarel.userdvehicleguest.R;

/**
 * 通用的titleBar
 */
public class TitleBar {
 View titleBar;
 
 View mTitleName;
 View mBackButton;
 View mNextTv;
 View mLine;
 View mLinearBack,mUserHeardLayout;
 TextView mUserName, mSave,title;
 ImageButton mAdd,mShare,mWhiteAdd;
 CircleImageView mUserHeard;
 View mDotHint, mTitleBar;

 
 /**
  * Leaves mContainer null, so the back listener installed by showBackButton does nothing for bars
  * built this way.
  */
 public TitleBar(View contianer) {
  if(contianer != null)  {
   
   titleBar =  contianer.findViewById(R.id.default_titlebar);
   initView(titleBar);
  }
 }
  /**
   * Any id missing from the layout leaves its field null, and the setters for that view then fail.
   * mTitleName and title both refer to the titlebar_title view.
   */
  void initView(View titleBar) {
  if(titleBar != null) {

   // Set only when the root exists; getHeight relies on this to return 0 otherwise.
   mTitleBar = titleBar;

   mTitleName = titleBar.findViewById(R.id.titlebar_title);
   title = (TextView)titleBar.findViewById(R.id.titlebar_title);
   mBackButton = titleBar.findViewById(R.id.titlebar_back_button);
   mNextTv = titleBar.findViewById(R.id.titlebar_next_button);
   mLine = titleBar.findViewById(R.id.titlebar_divider_line);
   vehicleImg    = (ImageView)titleBar.findViewById(R.id.vehicle_img);
   mLinearBack = titleBar.findViewById(R.id.ll_title_back);
   mUserName = (TextView) titleBar.findViewById(R.id.tv_user_name);
   mUserHeard = (CircleImageView) titleBar.findViewById(R.id.civ_title_head);
   mDotHint = titleBar.findViewById(R.id.iv_dot_hint);
   mUserHeardLayout = titleBar.findViewById(R.id.fl_user_head);
   mShare = (ImageButton)titleBar.findViewById(R.id.ib_share);
   mAdd = (ImageButton) titleBar.findViewById(R.id.ib_add);
   mSave = (TextView) titleBar.findViewById(R.id.save_text);
   mWhiteAdd = (ImageButton)titleBar.findViewById(R.id.ib_add_white);
  }
 }
public void setUserNameVisible(int visible){
	mUserName.setVisibility(visible);
}


 public void setTitleNameVisible(int visible) {
	 mTitleName.setVisibility(visible);
 }
 
 public void setAddListener(View.OnClickListener l) {
	 mAdd.setOnClickListener(l);
 }

 public void setWhiteAddListener(View.OnClickListener l) {
  mWhiteAdd.setOnClickListener(l);
 }
 
 public void setAddImageResource(int id) {
	 mAdd.setImageResource(id);
 }
 
 public void setSaveListener(View.OnClickListener l) {
  mSave.setOnClickListener(l);
 }
 
 public void setNextTvListener(View.OnClickListener l) {
	 mNextTv.setOnClickListener(l);
 }
 
 
 public void setShareListener(View.OnClickListener l) {
	 mShare.setOnClickListener(l);
 }
 
 public void setBackButtonListener(View.OnClickListener l) {
	 mBackButton.setOnClickListener(l);
 }
 
 public void setHeardLayoutClickListener(View.OnClickListener l) {
	mUserHeardLayout.setOnClickListener(l);
 }
 

 public void setShareVisibility(int visibility) {
	 mShare.setVisibility(visibility);
 }
 
 public void setAddVisibility(int visibility) {
	 mAdd.setVisibility(visibility);
 }
 
 public void setNextTvVisibility(int visibility) {
	 mNextTv.setVisibility(visibility);
 }
 
 /**
  * Controls the whole user-head container, not only the head image.
  */
 public void setHeadLayout(int visiable) {
	 mUserHeardLayout.setVisibility(visiable);
 }
 
 public void setmDotHintVisibale(int visibale) {
	 mDotHint.setVisibility(visibale);
 }
 
 public void setUserHeardVisibale(int visibale) {
	 mUserHeard.setVisibility(visibale);
 }

 
 public void setUserHeard(Bitmap bp) {
	 mUserHeard.setImageBitmap(bp);
 }
 
 public void setUserNameVisiable(int visiable) {
	 mUserName.setVisibility(visiable);
 }
 
 public void setUserName(String name) {
	 mUserName.setText(name);
 }
 public void setTitleBarAlpha(float alpha) {
	 mTitleBar.setAlpha(alpha);
 }
 
 public void setLineBackVisibale(int visibale) {
	 mLinearBack.setVisibility(visibale);
 }

 /**
  * Activity that the default back listener finishes; it is null when the View constructor was
  * used.
  */
 Activity mContainer;

 ImageView vehicleImg;
 
 public TitleBar(Activity contianer) {
  this.mContainer = contianer;
  if(contianer != null)  {
   
   titleBar =  contianer.findViewById(R.id.titlebar_default);
   initView(titleBar);
  }
 }
 
 public View getShareView(){
	 return  mShare;
 }
 public TitleBar(Activity contianer, int viewId) {
  this.mContainer = contianer;
  if(contianer != null)  {
   
   titleBar =  contianer.findViewById(viewId);
   initView(titleBar);
  }
 }
 /**
  * 设置标题内容
  * @param title
  */
 public void setTitle(String title) {
  if(mTitleName != null) {
   ((TextView)mTitleName).setText(title);
  }
 }
 
 
 /** 右边功能展示界面 **/
 public void setNextTitle(String title) {
	  if(mNextTv != null) {
	   ((TextView)mNextTv).setText(title);
	  }
	 }


 public TextView getmNextTv() {
	 return (TextView)mNextTv;
 }
	 /**
  * 显示标题左边的返回按钮
  * @param enable 是否显示
  */
 public void showBackButton(boolean enable) {
  if(mBackButton != null) {
   if(enable) {
    mBackButton.setVisibility(View.VISIBLE);
    // Replaces any listener set earlier through setBackButtonListener, so a custom listener has to
    // be set after this call to take effect.
    mBackButton.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
      if(mContainer != null) {
       mContainer.finish();
      }
     }
    });
   } else {
    mBackButton.setVisibility(View.GONE);
   }
  }
 }
 
 public void showVeichleImg() {
	 vehicleImg.setVisibility(View.VISIBLE);
 }
 public void setVehicleListener(View.OnClickListener listener) {
	 vehicleImg.setOnClickListener(listener);
 }
 
 
 
 /**
  * 显示底部的分隔线
  * @param enable 是否显示
  */
 public void showBottomLin(boolean enable) {
  if(mLine != null) {
   if(enable) {
    mLine.setVisibility(View.VISIBLE);
   } else {
    mLine.setVisibility(View.GONE);
   }
  }
 }
 
 
 /**
  * 显示右边的添加按钮
  * @param bool 是否显示
  */
 public void showNextButton(boolean bool){
  // Toggles mAdd, the image button, and does not touch mNextTv.
  if(bool){
   mAdd.setVisibility(View.VISIBLE);
  }else{
   mAdd.setVisibility(View.GONE);
  }
 }

 public void showSaveText(boolean bool){
  if(bool){
   mSave.setVisibility(View.VISIBLE);
  }else{
   mSave.setVisibility(View.GONE);
  }
 }
 
 public void setSaveText(String text) {
  mSave.setText(text);
 }

 public void setNextImage(int id) {
	 mAdd.setImageResource(id);
 }
 
 
 public int getHeight() {
  if(mTitleBar != null) {
   // Returns 0 before the bar has been laid out, as any View does.
   return mTitleBar.getHeight();
  }
  return 0;
 }
 
 public void showTitbleBar(boolean bool){
  if(bool){
   // Uses titleBar directly, so it fails if the root was not found.
   titleBar.setVisibility(View.VISIBLE);
  }else{
   titleBar.setVisibility(View.GONE);
  }
 }
 
 /**
  * Pads only the add button; the rest of the bar keeps its padding.
  */
 public void setPadding(int left, int top, int right, int bottom) {
  mAdd.setPadding(left, top, right, bottom);
 }
 public void showAddView(boolean b) {
  // Keeps exactly one of the two add buttons visible: true shows the white one, false shows the
  // normal one.
  if(b){
   mWhiteAdd.setVisibility(View.VISIBLE);
   mAdd.setVisibility(View.GONE);
  }else{
   mWhiteAdd.setVisibility(View.GONE);
   mAdd.setVisibility(View.VISIBLE);
  }
 }


 public ImageButton getmAdd() {
	 return mAdd;
 }
 
 public void setTitleColor(int color) {
  title.setTextColor(color);
 }
 public View getTitleName(){
  return mTitleName;
 }
 
 public View getBackButton(){
  return mBackButton;
 }
 
 public void backgroundColor(Drawable drawable){
  titleBar.setBackground(drawable);
 }
 public void backgroundColor(int id){
  // The argument is passed as a colour value, the same as in setLayoutBackground.
  titleBar.setBackgroundColor(id);
 }
 public void setLayoutBackground(int color){
  titleBar.setBackgroundColor(color);
 }
}
