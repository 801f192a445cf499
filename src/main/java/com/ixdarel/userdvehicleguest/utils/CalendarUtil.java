/*
 * Drives a date bar with back and next buttons and a tappable title, keeping the shown day as a
 * yyyy-MM-dd string. One constructor finds the bar's views in an Activity and the other in a given
 * View; both register with the EventBus and wire the same click and attach listeners. Button taps
 * step the date one day through MyDateUtils, and a tap on the bar opens CalendarActivity with this
 * class's TAG, whose picked date comes back to choiceDate. Each change is shown in the title and
 * posted to subscribers under GET_DATE.
 */
package com.ixdarel.userdvehicleguest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.userdvehicleguest.R;
import com.ixdarel.userdvehicleguest.widget.CalendarActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CalendarUtil implements View.OnClickListener, View.OnAttachStateChangeListener {

    private ImageButton mPreBtn;
    private ImageButton mAfteBtn;
    private LinearLayout mBar;
    private TextView mTitleDate;
    private Activity mActivity;
    /**
     * Current day as yyyy-MM-dd; it is fed to getPreYMD and getAfteYMD, so it must stay in that
     * form.
     */
    private String mCurrentDate;
    private View mView;
    private Context mContext;
    /**
     * Picks whether onClick starts the calendar from mContext or from mActivity.
     */
    private boolean mIsFragment = false;
    private String mFlag;
    /**
     * Event tag on which every date change is posted.
     */
    public static final String GET_DATE = "get date";
    /**
     * Sent to CalendarActivity as "current tag"; choiceDate listens on this tag.
     */
    public static final String TAG = "CalendarUtil";

    /**
     * The date and flag are set before initView so a passed date shows at once; a null currDate
     * falls back to today. The bar's views must already be in the Activity's layout, since the
     * title is written straight away.
     */
    public CalendarUtil(Activity activity, String flag, String currDate) {
        this.mCurrentDate = currDate;
        this.mFlag = flag;
        EventBus.getDefault().register(this);
        mActivity = activity;
        initView();
    }

    /**
     * No date is passed here, so mCurrentDate is still null in initViewFragment and the bar starts
     * on today.
     */
    public CalendarUtil(View view, Context context, String flag) {
        mIsFragment = true;
        EventBus.getDefault().register(this);
        this.mFlag = flag;
        mView = view;
        mContext = context;
        initViewFragment();
    }

    private void initViewFragment() {
        mPreBtn = (ImageButton) mView.findViewById(R.id.bar_back_button);
        mAfteBtn = (ImageButton) mView.findViewById(R.id.bar_next_imgbtn);
        mBar = (LinearLayout) mView.findViewById(R.id.bar);
        mTitleDate = (TextView) mView.findViewById(R.id.bar_title_name);
        if (mCurrentDate == null) {
            mTitleDate.setText(MyDateUtils.getCurrentYMD());
            mCurrentDate = MyDateUtils.getCurrentYMD();
        } else {
            mTitleDate.setText(mCurrentDate);
        }
        mPreBtn.setOnClickListener(this);
        mAfteBtn.setOnClickListener(this);
        mBar.setOnClickListener(this);
        // Makes EventBus registration follow the bar's window attachment through the two callbacks
        // below.
        mBar.addOnAttachStateChangeListener(this);
    }

    private void initView() {
        mPreBtn = (ImageButton) mActivity.findViewById(R.id.bar_back_button);
        mAfteBtn = (ImageButton) mActivity.findViewById(R.id.bar_next_imgbtn);
        mBar = (LinearLayout) mActivity.findViewById(R.id.bar);
        mTitleDate = (TextView) mActivity.findViewById(R.id.bar_title_name);
        if (mCurrentDate == null) {
            mTitleDate.setText(MyDateUtils.getCurrentYMD());
            mCurrentDate = MyDateUtils.getCurrentYMD();
        } else {
            mTitleDate.setText(mCurrentDate);
        }
        mPreBtn.setOnClickListener(this);
        mAfteBtn.setOnClickListener(this);
        mBar.setOnClickListener(this);
        mBar.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both branches build the same Intent; only the Context that starts it differs, chosen
            // by mIsFragment.
            case R.id.bar:
                if (!mIsFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putString("current tag", TAG);
                    Intent intent = new Intent(mActivity, CalendarActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("current tag", TAG);
                    Intent intent = new Intent(mContext, CalendarActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.bar_back_button:
                // Calendar arithmetic rolls over months, e.g. 2016-03-01 becomes 2016-02-29.
                mCurrentDate = MyDateUtils.getPreYMD(mCurrentDate);
                // Only the back step sets the next button's background; the next step leaves it as
                // it is.
                mAfteBtn.setBackgroundResource(R.mipmap.ic_next_data);
                mTitleDate.setText(mCurrentDate);
                EventBus.getDefault().post(mCurrentDate, GET_DATE);
                break;
            case R.id.bar_next_imgbtn:
                // Rolls over years too, e.g. 2016-12-31 becomes 2017-01-01.
                mCurrentDate = MyDateUtils.getAfteYMD(mCurrentDate);
                mTitleDate.setText(mCurrentDate);
                EventBus.getDefault().post(mCurrentDate, GET_DATE);
                break;
            default:
                break;
        }
    }

    /**
     * Day last stepped, picked or defaulted, in yyyy-MM-dd.
     */
    public String getTheDate() {
        return mCurrentDate;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Registers again when the bar is re-attached, so a page shown again still gets picked
        // dates.
        EventBus.getDefault().register(this);
    }

    /**
     * 日期栏随页面离开时不再接收选中的日期
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the date posted under TAG, shows it and re-posts it under GET_DATE, so listeners get
     * picked and stepped dates on one tag.
     */
    @Subscriber(tag = TAG)
    private void choiceDate(String date) {
        mCurrentDate = date;
        mTitleDate.setText(mCurrentDate);
        EventBus.getDefault().post(mCurrentDate, GET_DATE);
    }

    /**
     * 将String类型的时间转换成long类型
     */
    public static long getdaytime(String nowTime) {
        // Parses in the default time zone, so the result is that day's local midnight in epoch
        // milliseconds; 1970-01-02 gives 86400000 only when the zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt2 = null;
        try {
            dt2 = sdf.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 继续转换得到毫秒数的long型
        long time = dt2.getTime();
        return time;
    }
}
