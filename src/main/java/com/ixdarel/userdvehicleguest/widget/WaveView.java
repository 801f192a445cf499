/*
 * Draws a filled sine wave whose mean line sits at waterLevel of the height, measured from the
 * bottom. After animateWave, each draw shifts the phase and schedules the next draw 30 ms later.
 * Setters only store values, so a change shows at the next draw.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹:水位以下填充颜色,animateWave后波浪按速度移动
 */
public class WaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int waterColor;
    private float waterAlpha;
    private float waterLevel = 0.5f;
    private float waveSpeed = 0.01f;
    private float phase;
    private boolean animating;

    public WaveView(Context context, AttributeSet attrs, int waterColor, float waterAlpha) {
        super(context, attrs);
        this.waterColor = waterColor;
        this.waterAlpha = waterAlpha;
    }

    public void animateWave() {
        animating = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // waterLevel 0.5 on a 200 px view puts the mean line at 100 px, and the wave swings 10 px,
        // 5% of the height, around it.
        float top = h * (1 - waterLevel);
        mPath.reset();
        mPath.moveTo(0, h);
        // Samples every 10 px over one full sine period across the width. The path starts and ends
        // at the bottom corners, so closing it fills the area below the wave.
        for (int x = 0; x <= w; x += 10) {
            mPath.lineTo(x, top + h * 0.05f * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        mPath.lineTo(w, h);
        mPath.close();
        mPaint.setColor(waterColor);
        // setAlpha must follow setColor because setColor also sets the paint's alpha; waterAlpha
        // 0.5 gives 127.
        mPaint.setAlpha((int) (waterAlpha * 255));
        canvas.drawPath(mPath, mPaint);
        if (animating) {
            // At waveSpeed 0.01 the wave moves one full period every 100 frames, about 3 s at the
            // 30 ms delay.
            phase += 2 * Math.PI * waveSpeed;
            postInvalidateDelayed(30);
        }
    }

    public void setWaterColor(int waterColor) {
        this.waterColor = waterColor;
    }

    public float getWaterAlpha() {
        return waterAlpha;
    }

    public void setWaterAlpha(float waterAlpha) {
        this.waterAlpha = waterAlpha;
    }

    public float getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(float waterLevel) {
        this.waterLevel = waterLevel;
    }

    public float getWaveSpeed() {
        return waveSpeed;
    }

    public void setWaveSpeed(float waveSpeed) {
        this.waveSpeed = waveSpeed;
    }
}
