/*
 * Layout-inflatable WaveView passing fixed 0xCCCCCC and 1f to the WaveView constructor.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 灰色水波纹
 */
public class WaveViewGray extends WaveView {

    public WaveViewGray(Context context, AttributeSet attrs) {
        super(context, attrs, 0xCCCCCC, 1f);
    }
}
