/*
 * Builds the home page's about child fragment. onNewInit inflates its layout and records an
 * analysis call with the runtime class name and an empty label. It then hands the logo image to a
 * new CommonEntry's moveScrollTop and hides the hosting activity's tv_idd_count text view.
 * TAG_ENTER_SEC_HOME holds this class's fully qualified name as a mutable string.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

class HomePageAboutFragmentChild : SubcriberFragment() {
    private var mView: View? = null
    private var viewGroup: ViewGroup? = null
    companion object {
        var TAG_ENTER_SEC_HOME: String ="com.ixdarel.userdvehicleguest.homepage.HomePageAboutFragmentChild"
        fun newInstance(text: Int? = 0) = HomePageAboutFragmentChild().apply {
            arguments = Bundle().apply {
                text?.let { putInt("text", text) }
            }
        }
    }

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fc_home_page_about, viewGroup, false)
        // Keeps the container passed in, which may be null.
        this.viewGroup = viewGroup
        // javaClass.name is the runtime class, so a subclass would report its own name.
        var className: String = this.javaClass.name
        analysis(className, "")
        var commonEntry = CommonEntry.newInstance()
        // The !! throws if the layout lacks img_logo, so the layout must keep that id.
        commonEntry.moveScrollTop(mView?.findViewById<ImageView>(R.id.img_logo)!!)
        // Searches the activity's views, not mView; does nothing if the fragment is detached or
        // the id is absent.
        activity?.findViewById<TextView>(R.id.tv_idd_count)?.visibility = View.GONE
        return mView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

}
