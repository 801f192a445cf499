/*
 * Popup window that sits directly below an anchor view, spans the display width and has a
 * caller-given height. Its content is a fixed layout with a refresh button, an add image and a
 * background frame. The constructor inflates the content and wires two click handlers that forward
 * to listeners set through the two setters. showMask, showAdd and showRefresh switch parts of the
 * content on or off, and showSpinnerPopWindowNoDataImage sizes the popup and displays it.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixdarel.userdvehicleguest.R;

public class SpinnerPopWindowNoDataImage extends PopupWindow {

    private FrameLayout mFl_background;
    private Context mContext;
    private View mView;
    private int height;
    private Display mDisplay;


    private Button mBtnrefresh;
    private RefreshClickListener mRefreshClickListener;


    private ImageView mImgInStoreAdd;
    private AddClickListener mAddClickListener;

    public static SpinnerPopWindowNoDataImage sSpinnerPopWindowNoDataImage;

    public void setOnRefreshClickListener(RefreshClickListener clickListener) {
        this.mRefreshClickListener = clickListener;
    }

    public void setOnAddClickListener(AddClickListener addClickListener) {
        this.mAddClickListener = addClickListener;
    }


    /**
     * view is the anchor the popup is placed under, and height becomes the popup height at show
     * time. On API 24 and up, context is cast to Activity when showing.
     */
    public SpinnerPopWindowNoDataImage(Context context, View view, int height) {
        super(context);
        mContext = context;
        mView = view;
        this.height = height;
        init();
        // Kept so the width can be read from the display when showing.
        WindowManager manage = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = manage.getDefaultDisplay();

    }


    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_nodata_image, null);
        setContentView(view);
        mBtnrefresh = view.findViewById(R.id.btn_refresh);
        mFl_background = view.findViewById(R.id.fl_background);
        mImgInStoreAdd = view.findViewById(R.id.in_store_add);
        mBtnrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnRefreshClickListener has to
                // run before the button can be tapped.
                mRefreshClickListener.onRefreshClick(v);
            }
        });
        mImgInStoreAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as refresh: setOnAddClickListener has to run before this image can be
                // tapped.
                mAddClickListener.onAddClick(v);
            }
        });
    }

    /**
     * 设置阴影模式
     *
     * @param visibility
     */
    public void showMask(int visibility, float alpha) {
        // Changes only the background frame, with alpha 0 fully clear and 1 fully opaque, and
        // leaves the buttons as they are.
        mFl_background.setVisibility(visibility);
        mFl_background.setAlpha(alpha);
    }


    public void showAdd(int visibility) {
        mImgInStoreAdd.setVisibility(visibility);
    }

    /**
     * 显示popupWindow
     */
    public void showSpinnerPopWindowNoDataImage() {
        // Size is applied on every show, so the width follows the display width at that moment.
        this.setWidth(mDisplay.getWidth());
        this.setHeight(height);
        this.setBackgroundDrawable(null);
        this.setFocusable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            int[] location = new int[2];
            mView.getLocationInWindow(location);

            // Places the popup in window coordinates under the anchor. Example: an anchor at y 200
            // with height 48 puts the popup top at 248, full width from x 0.
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + mView.getHeight());
        } else {
            // Below API 24 the popup is anchored to the view directly, with no offset.
            showAsDropDown(mView, 0, 0);
        }
    }


    /**
     * 显示刷新按钮
     *
     * @param visibility
     */
    public void showRefresh(int visibility) {
        mBtnrefresh.setVisibility(visibility);
    }

    public interface RefreshClickListener {

        void onRefreshClick(View view);
    }

    public interface AddClickListener {


        void onAddClick(View view);
    }
}
