package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 按全部内容测量高度的网格布局(可嵌套在ScrollView中)
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
