/*
 * Starts another Activity from an Activity or a Fragment, optionally copying a Bundle into the
 * Intent's extras. The Fragment variants build the Intent from getActivity() but start it through
 * the Fragment, so results from skipActivityForResult come back to that Fragment.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 页面跳转，Bundle作为extras传入
 */
public class ActivitySkipUtil {

    public static void skipActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void skipActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(new Intent(activity, cls).putExtras(bundle));
    }

    public static void skipActivity(Fragment fragment, Class<?> cls) {
        fragment.startActivity(new Intent(fragment.getActivity(), cls));
    }

    public static void skipActivity(Fragment fragment, Class<?> cls, Bundle bundle) {
        fragment.startActivity(new Intent(fragment.getActivity(), cls).putExtras(bundle));
    }

    public static void skipActivityForResult(Fragment fragment, Class<?> cls, int requestCode, Bundle bundle) {
        // requestCode identifies this launch when its result is delivered.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls).putExtras(bundle), requestCode);
    }
}
