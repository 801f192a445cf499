/*
 * Lets the user pick a gallery image or take a photo, through a fragment without a view, and posts
 * the resulting Bitmap on the event bus. startPhotoUtils attaches a fragment carrying the tag and
 * crop size, and its onCreate opens the chooser at once. onActivityResult removes the fragment,
 * decodes the image, optionally crops it and posts it under the tag.
 */
package com.ixdarel.userdvehicleguest.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;

import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册选图,选好的Bitmap用EventBus按eventTag发出
 */
public class PhotoHeadUtils extends Fragment {
    private String mEventTag;
    private boolean mCrop;
    private int mWidth;
    private int mHeight;

    /**
     * @param crop 是否裁剪成width x height
     */
    public static void startPhotoUtils(Activity activity, String eventTag, boolean crop, int width, int height) {
        PhotoHeadUtils fragment = new PhotoHeadUtils();
        fragment.mEventTag = eventTag;
        fragment.mCrop = crop;
        fragment.mWidth = width;
        fragment.mHeight = height;
        // The fragment has no view; it is added under eventTag only to launch the chooser and
        // receive its result.
        activity.getFragmentManager().beginTransaction().add(fragment, eventTag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //旋转屏幕时保留本实例:不重开选图,保留eventTag等参数
        setRetainInstance(true);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(pick, "选择图片")
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        startActivityForResult(chooser, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removed first, so the fragment also goes away on cancel and on errors; a cancel posts
        // nothing.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        //相册返回图片地址,相机返回缩略图
        try (InputStream in = data.getData() != null ? getActivity().getContentResolver().openInputStream(data.getData()) : null) {
            Bitmap bitmap = data.getData() != null ? BitmapFactory.decodeStream(in) : (Bitmap) data.getExtras().get("data");
            if (mCrop && mWidth > 0 && mHeight > 0) {
                // extractThumbnail scales and center-crops to exactly width x height; for example,
                // a 640 x 480 photo becomes 200 x 200.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, mWidth, mHeight);
            }
            EventBus.getDefault().post(bitmap, mEventTag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
