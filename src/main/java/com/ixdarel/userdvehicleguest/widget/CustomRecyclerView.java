/*
 * RecyclerView subclass that forwards only the two-argument constructor used when inflating from
 * XML and adds no behavior of its own.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 填写表单用的RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
