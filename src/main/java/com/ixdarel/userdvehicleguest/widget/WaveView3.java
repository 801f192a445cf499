/*
 * Animates three overlapping white wave bands across the view. Each onDraw lowers a shared phase
 * and rebuilds three closed paths by sampling a cosine or sine curve every 20 px across the width.
 * It fills the paths with one opaque and two translucent white paints, then schedules the next
 * frame 100 ms later. An optional listener receives the y value of one band at each sample point.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView3 extends View {
    private Paint mAboveWavePaint;
    private Paint mBelowWavePaint;
    private Paint mMiddlePaint;

    private DrawFilter mDrawFilter;

    private Path mAbovePath = new Path();
    private Path mBelowWavePath = new Path();
    private Path mMiddlePath = new Path();

    /**
     * Phase in radians added to every sample angle. It keeps its value across frames and drops by
     * 0.1 each frame, so the curves drift sideways.
     */
    private float wavePhase;

    private OnWaveAnimationListener mWaveAnimationListener;

    public WaveView3(Context context, AttributeSet attr) {
        super(context, attr);

        mAboveWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAboveWavePaint.setAntiAlias(true);
        mAboveWavePaint.setStyle(Paint.Style.FILL);
        mAboveWavePaint.setColor(Color.WHITE);

        mBelowWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBelowWavePaint.setAntiAlias(true);
        mBelowWavePaint.setStyle(Paint.Style.FILL);
        mBelowWavePaint.setColor(Color.WHITE);
        mBelowWavePaint.setAlpha(80);

        mMiddlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddlePaint.setAntiAlias(true);
        mMiddlePaint.setStyle(Paint.Style.FILL);
        mMiddlePaint.setColor(Color.WHITE);
        mMiddlePaint.setAlpha(60);

        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas cas) {
        // 抗锯齿
        cas.setDrawFilter(mDrawFilter);

        // The paths are reused fields, so they must be emptied each frame or the previous frame's
        // points would stay in them.
        mAbovePath.reset();
        mBelowWavePath.reset();
        mMiddlePath.reset();

        wavePhase -= 0.1f;

        //计算正弦波的角速度
        final double wave = 2 * Math.PI / getWidth();

        float wa = 12;//wave 的振幅
        // With amplitude 12, y1 runs from -4 to 20, y from 4 to 28 and y2 from -12 to 12 pixels.
        // The angular step above makes one full period span the width.
        float base = 8;

        //设置path的起始点
        mAbovePath.moveTo(getLeft(), getBottom());
        mBelowWavePath.moveTo(getRight(), getBottom());
        mMiddlePath.moveTo(getLeft(), getBottom());

        // Samples run from 0 to the width inclusive in steps of 20. For example, on the first
        // frame the phase is -0.1, so at x = 0, y1 = 12·cos(-0.1) + 8 ≈ 19.94.
        for (float x = 0; x <= getWidth(); x += 20) {
            // 按照公式计算wave的y的位置
            float y = (float) (wa * Math.cos(x * wave + wavePhase)
                    + base * 2);
            float y1 = (float) (wa * Math.cos(x * wave + wavePhase)
                    + base);
            float y2 = (float) (wa * Math.sin(x * wave + wavePhase));

            // 画波浪
            mAbovePath.lineTo(x, y1);
            mBelowWavePath.lineTo(x, y2);
            mMiddlePath.lineTo(x, y);

            // The listener is called once per sample, about width/20 + 1 times per frame, each
            // time with the upper band's y1.
            if(mWaveAnimationListener != null){
                mWaveAnimationListener.OnWaveAnimation(y1);
            }
        }

        mAbovePath.lineTo(getRight(), getBottom());
        mBelowWavePath.lineTo(getLeft(), getBottom());
        mMiddlePath.lineTo(getRight(), getBottom());

        // 画三条波浪
        cas.drawPath(mAbovePath, mAboveWavePaint);
        cas.drawPath(mBelowWavePath, mBelowWavePaint);
        cas.drawPath(mMiddlePath, mMiddlePaint);

        // Schedules the next frame, which keeps the animation running for as long as the view
        // keeps being drawn.
        postInvalidateDelayed(100);
    }

    public void setOnWaveAnimationListener(OnWaveAnimationListener listener) {
        mWaveAnimationListener = listener;
    }

    public interface OnWaveAnimationListener {
        void OnWaveAnimation(float y);
    }


}
