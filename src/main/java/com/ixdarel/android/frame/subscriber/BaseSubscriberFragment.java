/*
 * Base Fragment that stays registered with the default EventBus from onCreateView to
 * onDestroyView, so its subscriber methods receive events only while a view exists. Subclasses
 * build their view in onInit. One lazily created LoadingDialog, bound to the host Activity, is
 * reused by loadStart and dismissed with the view. Views registered through addClickListener all
 * route to onClick.
 */
package com.ixdarel.android.frame.subscriber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixdarel.android.frame.common.LoadingDialog;

import org.simple.eventbus.EventBus;

/**
 * Fragment基类：注册事件、初始化、加载框、提示、点击事件
 */
public abstract class BaseSubscriberFragment extends Fragment {
    private final View.OnClickListener clickListener = this::onClick;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering before onInit lets events posted during view creation reach the subclass;
        // each registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return onInit(inflater, container, savedInstanceState);
    }

    protected abstract View onInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    /** 显示加载框，seconds秒后超时 */
    public void loadStart(String tip, int seconds) {
        if (loadingDialog == null) {
            // Uses getActivity, so this must be called only while the fragment is attached.
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setTip(tip, seconds);
        loadingDialog.show();
    }

    protected void loadStart() {
        loadStart("加载中...", 3);
    }

    protected void loadFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void toastMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Searches inside the given view, so it works on the freshly inflated root before onCreateView
     * returns; a missing id throws.
     */
    public void addClickListener(View view, int id) {
        view.findViewById(id).setOnClickListener(clickListener);
    }

    /** addClickListener注册的控件点击 */
    protected void onClick(View v) {
    }
}
