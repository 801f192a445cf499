/*
 * Three independent static helpers. One labels the gap between two millisecond timestamps, and one
 * loads an image with Glide and resizes the ImageView to the image's aspect ratio. The third sets
 * a GridView's height so that every row shows without scrolling.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 时间差、图片加载和网格高度
 */
public class TimeDifference {

    /**
     * 两个时间戳（毫秒）相差多久：X天前、X小时前、X分钟前、刚刚；time1在time2之后为X天后、X小时后、X分钟后
     */
    public static String getDistanceTime(long time1, long time2) {
        // Whole minutes of the absolute gap, rounded down, choose the largest unit that fits: a
        // 90-minute gap gives "1小时前", and 3000 ms gives "刚刚".
        long min = Math.abs(time2 - time1) / (60 * 1000);
        // Direction comes from which timestamp is larger; under a minute it is dropped and "刚刚" is
        // returned either way.
        String side = time1 > time2 ? "后" : "前";
        if (min >= 24 * 60) {
            return min / (24 * 60) + "天" + side;
        }
        if (min >= 60) {
            return min / 60 + "小时" + side;
        }
        if (min > 0) {
            return min + "分钟" + side;
        }
        return "刚刚";
    }

    /**
     * 加载图片，按控件宽度等比设置高度；加载中和失败时显示imageId
     */
    public static void loadIntoUseFitWidth(Context context, String url, int imageId, final ImageView imageView) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide, which shows the error image.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Uses the view's current width, so the view must already be laid out when the
                // image arrives; horizontal padding is excluded.
                int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // A 400×300 image in an 800 px content width gives 600 px, plus the vertical
                // padding.
                params.height = Math.round(resource.getIntrinsicHeight() * (float) width / resource.getIntrinsicWidth())
                        + imageView.getPaddingTop() + imageView.getPaddingBottom();
                imageView.setLayoutParams(params);
                // Returning false lets Glide still set the image on the view after the resize.
                return false;
            }
        }).placeholder(imageId).error(imageId).into(imageView);
    }

    /**
     * 按条目高度设置GridView的高度，使其在滚动布局中完整显示
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // At least one column, so the loop always advances.
        int columns = Math.max(gridView.getNumColumns(), 1);
        int totalHeight = 0;
        // Only the first item of each row is measured: 7 items in 3 columns measure items 0, 3 and
        // 6, which gives three rows.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
