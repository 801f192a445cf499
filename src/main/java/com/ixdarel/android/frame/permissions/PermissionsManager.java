/*
 * Asks the system only for permissions that are not yet granted and reports the outcome to a
 * PermissionsResultAction. requestPermissionsIfNecessaryForResult records each missing permission
 * in a shared map pointing at its callback, and notifyPermissionsChange removes entries as results
 * arrive. A callback's onGranted runs only when none of its permissions are still pending. The
 * first denial drops all of that callback's remaining entries and reports the denied permission.
 * One instance from getInstance holds the map for every request.
 */
package com.ixdarel.android.frame.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请未获得的权限，结果回调PermissionsResultAction
 */
public class PermissionsManager {
    private static PermissionsManager instance;
    private final Map<String, PermissionsResultAction> pending = new HashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // A later request for the same permission replaces the earlier callback for that
                // key.
                pending.put(permission, action);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            // Request code 1 is fixed, and results must be passed back through
            // notifyPermissionsChange.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

    /** 由BaseSubscriberActivity转交申请结果 */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            PermissionsResultAction action = pending.remove(permissions[i]);
            if (action == null) {
                continue;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // Example: camera and storage are pending for one callback; camera granted leaves
                // storage in the map, so onGranted waits for storage.
                if (!pending.containsValue(action)) {
                    action.onGranted();
                }
            } else {
                pending.values().removeAll(Collections.singleton(action));
                action.onDenied(permissions[i]);
            }
        }
    }
}
