/*
 * Gives WaveView the (Context, AttributeSet) constructor that layout inflation calls, passing
 * 0xE64440 and 0.6f; WaveViewlightRed differs only in the first value.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 深红色水波纹
 */
public class WaveViewDarkRed extends WaveView {

    public WaveViewDarkRed(Context context, AttributeSet attrs) {
        super(context, attrs, 0xE64440, 0.6f);
    }
}
