/*
 * Frame that wraps a full-size ViewPager. setData inflates one page per model up front and lets
 * the Adapter fill it. It also attaches a click handler and installs a PagerAdapter that serves
 * the prebuilt views. startAutoPlay advances one page per interval, wrapping at the end, until
 * stopAutoPlay. setAdapter must come before setData for pages to be filled.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图:每个model一页,自动轮播
 */
public class BGABanner extends FrameLayout {
    private static final int AUTO_PLAY_INTERVAL = 3000;
    private final ViewPager mViewPager;
    /**
     * The PagerAdapter reads this list directly, so the list changes only through setData, which
     * installs a fresh adapter.
     */
    private final List<View> mViews = new ArrayList<>();
    private Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListeners mOnItemClickListeners;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With 3 pages at index 2, (2 + 1) % 3 = 0 wraps to the first; with one page or none
            // it only reschedules.
            if (mViews.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 每个model用layoutResId生成一页,offscreenPageLimit为预加载的页数
     */
    public void setData(int layoutResId, List<?> models, List<String> tips, int offscreenPageLimit) {
        // Cleared first, so calling setData again replaces the pages instead of appending to them.
        mViews.clear();
        for (int i = 0; i < models.size(); i++) {
            // Final copies captured by the click handler, so each page reports its own model and
            // index.
            final Object model = models.get(i);
            final int position = i;
            // Inflated with the pager as parent but not attached, so the layout's root parameters
            // apply while instantiateItem adds the view later.
            View view = LayoutInflater.from(getContext()).inflate(layoutResId, mViewPager, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listener kinds, if set, run on each click: the full one first, then the
                    // position-only one.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onBannerItemClick(BGABanner.this, v, model, position);
                    }
                    if (mOnItemClickListeners != null) {
                        mOnItemClickListeners.onBannerItemClickPosLocal(position);
                    }
                }
            });
            // Only an adapter that is already set fills the page; one set after setData is not
            // applied to existing pages.
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, view, model, i);
            }
            mViews.add(view);
        }
        mViewPager.setOffscreenPageLimit(offscreenPageLimit);
        // Each page view is its own key, so isViewFromObject compares identity, and destroyItem
        // detaches the view so it can be added again later.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListeners listener) {
        mOnItemClickListeners = listener;
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
    }

    public void startAutoPlay() {
        // Removing any pending task first keeps repeated starts from queuing several tasks that
        // would advance pages faster.
        stopAutoPlay();
        postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    public interface Adapter {
        void fillBannerItem(BGABanner banner, View view, Object model, int position);
    }

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View view, Object model, int position);
    }

    public interface OnItemClickListeners {
        void onBannerItemClickPosLocal(int position);
    }
}
