/*
 * GridLayoutManager subclass that changes only the height it reports during measurement. The
 * spanCount constructor forwards straight to the parent, and all other layout behavior is
 * inherited.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 按全部内容测量高度的网格布局(可嵌套在ScrollView中)
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /** 不限高测量时按0高度处理,使全部条目都被布局 */
    @Override
    public int getHeight() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
