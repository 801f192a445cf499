/*
 * Gives WaveView the (Context, AttributeSet) constructor that layout inflation calls, passing
 * fixed 0xFFFFFF and 1f.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 白色水波纹
 */
public class WaveViewAllWhite extends WaveView {

    public WaveViewAllWhite(Context context, AttributeSet attrs) {
        super(context, attrs, 0xFFFFFF, 1f);
    }
}
