// Stand-in for Fragmentation (me.yokeyword.fragmentation): does the fragment handling for an ISupportActivity.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity mSupport;
    private FragmentAnimator mFragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        mSupport = support;
    }

    public void onCreate(Bundle savedInstanceState) {
        mFragmentAnimator = mSupport.onCreateFragmentAnimator();
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public FragmentAnimator getFragmentAnimator() {
        return mFragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    /**
     * Gives an empty FragmentAnimator, where the library returns its default vertical animator, so
     * transitions get no animation here.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    /** Pops the back stack, or closes the activity at its last fragment. */
    public void onBackPressedSupport() {
        FragmentActivity activity = (FragmentActivity) mSupport;
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) fm.popBackStack();
        else activity.finish();
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction();
    }

    /** Touches pass on to the activity. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
