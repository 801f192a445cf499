// Stand-in for PermissionGen (kr.co.namee.permissiongen): asks for the permissions not yet granted and calls the
// activity's @PermissionSuccess or @PermissionFail method for the request code with the answer.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Activity mActivity;
    private int mRequestCode;
    private String[] mPermissions;

    private PermissionGen(Activity activity) {
        mActivity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String p : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) {
            call(mActivity, PermissionSuccess.class, mRequestCode);
            return;
        }
        // The answer comes back to a fragment of the activity, which passes it on.
        RequestFragment fragment = new RequestFragment();
        fragment.target = mActivity;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        // The answer goes to RequestFragment here, so the activity need not forward it; the
        // library instead needs the activity's onRequestPermissionsResult to pass the answer to
        // PermissionGen.onRequestPermissionsResult.
        fragment.requestPermissions(denied.toArray(new String[0]), mRequestCode);
    }

    static void call(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Method m : target.getClass().getMethods()) {
            Annotation a = m.getAnnotation(type);
            if (a == null) continue;
            int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode() : ((PermissionFail) a).requestCode();
            if (code != requestCode) continue;
            try {
                m.invoke(target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            }
        }
    }

    public static class RequestFragment extends Fragment {
        Object target;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = true;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            if (target != null) call(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
        }
    }
}
