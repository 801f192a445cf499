/*
 * assistActivity attaches a global layout listener to the first child of the activity's content
 * view. That listener holds the helper, so no outside reference is needed. Whenever the visible
 * height changes, the child's height is reset from the visible frame and laid out again.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏模式下软键盘弹出时布局不调整(Android bug 5497):按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // usableHeightPrevious starts at 0, so the first layout pass always resizes; later passes
        // act only when the visible height changes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // Example: the root is 1920 px tall and 1100 px are visible, so the difference of 820
            // exceeds 480 and the child gets 1100 px; a difference of 100 restores 1920.
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            //键盘占了四分之一以上高度时认为键盘已弹出
            mChildOfContent.getLayoutParams().height = heightDifference > usableHeightSansKeyboard / 4
                    ? usableHeightSansKeyboard - heightDifference : usableHeightSansKeyboard;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
