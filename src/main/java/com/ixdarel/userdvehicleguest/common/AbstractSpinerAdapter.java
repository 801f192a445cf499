/*
 * Abstract BaseAdapter base that also declares a callback reporting a selected position.
 */
package com.ixdarel.userdvehicleguest.common;

import android.widget.BaseAdapter;

/**
 * 下拉选择框的适配器
 */
public abstract class AbstractSpinerAdapter extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
