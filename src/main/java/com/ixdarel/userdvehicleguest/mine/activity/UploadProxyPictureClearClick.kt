/*
 * Click handler that clears the proxy picture at one position. It puts back the dashed background
 * and the mark, hides the delete icon, loads the default image into the view and writes an empty
 * string into activity.mProxyPics at that position.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.view.View

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.widget.TimeDifference

class UploadProxyPictureClearClick(val  activity: UploadProxyActivity,private val  viewHolder: UploadProxyActivity.ViewHolder,val  position: Int): View.OnClickListener {
    override fun onClick(v: View) {
        viewHolder.rlProxy!!.background=activity.resources.getDrawable(R.mipmap.ic_dashed)
        viewHolder.proxyMark!!.visibility=View.VISIBLE
        viewHolder.ivdelete!!.visibility=View.GONE
        TimeDifference.loadIntoUseFitWidth(activity.applicationContext,
                "", R.mipmap.default_image, viewHolder.ivProxy)
        activity.mProxyPics[position]=""
    }
}
