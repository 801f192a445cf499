// Stand-in for SpringView (com.liaoinstan.springview): a layout around one scrolling view; pulling it down past
// the header calls onRefresh, pulling it up at the end calls onLoadmore.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    public enum Type {OVERLAP, FOLLOW}

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** Header or footer shown while pulling. */
    public interface DragHander {
    }

    private Type type = Type.OVERLAP;
    private OnFreshListener listener;
    private DragHander header;
    private DragHander footer;
    private float downY;
    private final int touchSlop;
    private final float headerHeight;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = 60 * getResources().getDisplayMetrics().density;
    }

    public Type getType() {
        return type;
    }

    /**
     * Nothing reads type in this stub, so OVERLAP and FOLLOW drag alike; in SpringView the type
     * decides whether the header moves with the content.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public DragHander getHeader() {
        return header;
    }

    /**
     * Only stored here, and DragHander has no methods, so no header or footer view is drawn;
     * SpringView adds the handler's view around the content.
     */
    public void setHeader(DragHander header) {
        this.header = header;
    }

    public DragHander getFooter() {
        return footer;
    }

    public void setFooter(DragHander footer) {
        this.footer = footer;
    }

    /** Shows the header and refreshes, as a pull down does. */
    public void callFresh() {
        getChildAt(0).setTranslationY(headerHeight);
        if (listener != null) listener.onRefresh();
    }

    /** Hides the header or footer once the refresh or load is done. */
    public void onFinishFreshAndLoad() {
        getChildAt(0).animate().translationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = ev.getY() - downY;
        View content = getChildAt(0);
        return dy > touchSlop && !content.canScrollVertically(-1) || dy < -touchSlop && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dy) < headerHeight || listener == null) {
                    onFinishFreshAndLoad();
                } else if (dy > 0) {
                    content.setTranslationY(headerHeight);
                    listener.onRefresh();
                } else {
                    content.setTranslationY(-headerHeight);
                    listener.onLoadmore();
                }
                break;
        }
        return true;
    }
}
