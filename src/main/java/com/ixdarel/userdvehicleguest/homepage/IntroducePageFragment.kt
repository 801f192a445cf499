/*
 * Supplies a fragment whose view is just the inflated fragment_introduce_page layout, built
 * through the same base-class onNewInit hook as the home page. newInstance stores an optional
 * integer argument under "text".
 */
package com.ixdarel.userdvehicleguest.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

class IntroducePageFragment : SubcriberFragment() {
    private var mView: View? = null

    companion object {
        /**
         * A null argument leaves the bundle empty; the default stores 0.
         */
        fun newInstance(text: Int? = 0): IntroducePageFragment {
            val args = Bundle()
            text?.also { args.putInt("text", it) }
            val fragment = IntroducePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // The layout is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        mView = layoutInflater.inflate(R.layout.fragment_introduce_page, viewGroup, false)
        return mView
    }
}// Required empty public constructor
