/*
 * Loads an image URL into an ImageView through Glide, showing the emptyImg resource while loading
 * and the errorImg resource on failure. The six-argument overload handles only tag 0 itself,
 * decoding a center-cropped bitmap and showing it as a circle; any other tag goes to the plain
 * load.
 */
package com.ixdarel.userdvehicleguest.widget.glideload;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide加载网络图片
 */
public class GlideImgManager {

    public static void glideLoader(Context context, String url, int errorImg, int emptyImg, ImageView iv) {
        Glide.with(context).load(url).placeholder(emptyImg).error(errorImg).into(iv);
    }

    /**
     * @param tag 0 圆形图片
     */
    public static void glideLoader(Context context, String url, int errorImg, int emptyImg, ImageView iv, int tag) {
        if (tag != 0) {
            glideLoader(context, url, errorImg, emptyImg, iv);
            return;
        }
        Glide.with(context).load(url).asBitmap().placeholder(emptyImg).error(errorImg).centerCrop()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the plain bitmap with a circular
                        // RoundedBitmapDrawable before it reaches the view, which is the ImageView
                        // given to the target.
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        circle.setCircular(true);
                        view.setImageDrawable(circle);
                    }
                });
    }
}
