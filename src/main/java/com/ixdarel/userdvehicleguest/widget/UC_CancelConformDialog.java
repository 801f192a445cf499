/*
 * Dialog whose layout is built entirely in code: a vertical column holds the title, the content
 * and a row of two equal-width buttons. Setters change text, size, color, visibility and click
 * handlers after construction. A button click does not dismiss the dialog unless the caller's
 * listener does.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认框:标题、内容、取消和确定按钮
 */
public class UC_CancelConformDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mCancel;
    private final Button mConfirm;

    public UC_CancelConformDialog(Context context, boolean cancelable) {
        super(context);
        // The no-title feature must be requested before setContentView, which the constructor
        // calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        // 16 dp in pixels: at density 2 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        // setTextSize(float) takes sp, so the title is 17 sp; setContentSize likewise takes sp.
        mTitle.setTextSize(17);
        mTitle.setGravity(Gravity.CENTER);
        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(0, padding, 0, padding);
        LinearLayout buttons = new LinearLayout(context);
        mCancel = new Button(context);
        mConfirm = new Button(context);
        // Width 0 with weight 1 splits the row evenly. If cancel is made GONE, confirm takes the
        // full width; INVISIBLE leaves cancel's half empty.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Routes the text to the custom title view, since the window title is turned off.
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setContentSize(int size) {
        mContent.setTextSize(size);
    }

    public void setConfirmButtonClickListener(String text, View.OnClickListener listener) {
        mConfirm.setText(text);
        mConfirm.setOnClickListener(listener);
    }

    public void setCancleButtonClickListener(String text, View.OnClickListener listener) {
        mCancel.setText(text);
        mCancel.setOnClickListener(listener);
    }

    public void setConfirmTextColor(int color) {
        mConfirm.setTextColor(color);
    }

    public void setCancleVisible(int visibility) {
        mCancel.setVisibility(visibility);
    }
}
