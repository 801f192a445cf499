/*
 * Layout-inflatable WaveView passing 0xFF5A5F and 0.6f, the same second value as WaveViewDarkRed.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 浅红色水波纹
 */
public class WaveViewlightRed extends WaveView {

    public WaveViewlightRed(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFF5A5F, 0.6f);
    }
}
