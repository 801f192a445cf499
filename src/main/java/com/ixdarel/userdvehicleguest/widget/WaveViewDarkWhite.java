/*
 * Layout-inflatable WaveView passing 0xFFFFFF like WaveViewAllWhite, but 0.3f where that class
 * passes 1f.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 半透明白色水波纹
 */
public class WaveViewDarkWhite extends WaveView {

    public WaveViewDarkWhite(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFFFFFF, 0.3f);
    }
}
