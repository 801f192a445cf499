/*
 * Base Activity that registers each instance with ActivityStackManager from onCreate until
 * onDestroy, initializes SharedPublisher with the application context, and then hands setup to the
 * subclass through onInit. It keeps one lazily created LoadingDialog that loadStart reuses and
 * onDestroy dismisses. Every view registered through addClickListener routes to the single onClick
 * hook, and runtime permission results are forwarded to PermissionsManager.
 */
package com.ixdarel.android.frame.subscriber;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdarel.android.frame.common.LoadingDialog;
import com.ixdarel.android.frame.permissions.PermissionsManager;
import com.ixdarel.android.frame.publisher.SharedPublisher;
import com.ixdarel.android.frame.utils.ActivityStackManager;

/**
 * Activity基类：初始化、加载框、提示、点击事件
 */
public abstract class BaseSubscriberActivity extends AppCompatActivity {
    /**
     * One shared listener serves all registered views, so subclasses tell views apart by id inside
     * onClick.
     */
    private final View.OnClickListener clickListener = this::onClick;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every Activity creation and passes the application context rather than this
        // Activity.
        SharedPublisher.initialize(getApplicationContext());
        ActivityStackManager.create().addActivity(this);
        onInit(savedInstanceState);
    }

    protected abstract void onInit(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        ActivityStackManager.create().removeActivity(this);
        // Dismissed here so the dialog is not left showing after its Activity is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /** 显示加载框，seconds秒后超时 */
    public void loadStart(String tip, int seconds) {
        // Created on the first call; later calls only update the tip and timeout on the same
        // dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setTip(tip, seconds);
        loadingDialog.show();
    }

    public void loadStart() {
        loadStart("加载中...", 3);
    }

    public void loadFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The id must exist in the current content view; otherwise findViewById returns null and the
     * overload below throws.
     */
    public void addClickListener(int id) {
        addClickListener(findViewById(id));
    }

    public void addClickListener(View view) {
        view.setOnClickListener(clickListener);
    }

    /** addClickListener注册的控件点击 */
    protected void onClick(View v) {
    }

    /**
     * Returns null when the id is absent, and throws ClassCastException when the view is of
     * another type.
     */
    public <T extends View> T findViewById(int id, Class<T> clazz) {
        return clazz.cast(findViewById(id));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded for every requestCode, so any pending request in PermissionsManager sees the
        // result.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
