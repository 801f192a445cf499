/*
 * Counts down on a resend-code button. Each tick disables the button, shows the seconds left on a
 * gray background and colours the start of the text red. Finishing restores the text, clickability
 * and white background. The caller passes the total time and tick interval in milliseconds and
 * starts the timer.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.ixdarel.userdvehicleguest.R;

public class TimeCountUtil extends CountDownTimer {

    private Button btn;
    private Activity mActivity;

    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;

    }
    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division floors, so 59,999 ms left shows 59.
        btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_gray_background));
        Spannable span = new SpannableString(btn.getText().toString());  //获取按钮的文字
        // Colours characters 0 and 1 red, for example "59" when 59 seconds are left. It runs on
        // the text just set, so the plain text is replaced by the styled copy.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(span);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btn.setText("重新获取验证码");
        btn.setClickable(true);
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_white_background));
    }
}
