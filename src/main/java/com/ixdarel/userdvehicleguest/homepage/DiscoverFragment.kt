/*
 * Builds the discover screen: inflates its layout, registers six tiles for clicks through the base
 * fragment, and routes each tap to another screen. onNewInit stores the inflated view in mView
 * before calling initView, because initView passes mView to every addClickListener call. onClick
 * plays the same alpha click animation on the tapped tile. It then either starts
 * CA_NearServiceActivity with a "title" extra naming the service, or hands the target class to
 * ActivitySkipUtil.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.discover.activity.MuseumActivity
import com.ixdarel.userdvehicleguest.discover.activity.SecureActivity
import com.ixdarel.userdvehicleguest.discover.map.CA_NearServiceActivity
import com.ixdarel.userdvehicleguest.discover.roadhelp.Find_car_RoadAssistanceActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

class DiscoverFragment : SubcriberFragment() {
    companion object {
        /**
         * Puts text into the arguments under "text" only when it is non-null; passing null leaves
         * the bundle empty. Nothing in this class reads it back.
         */
        fun newInstance(text: Int? = 0) = DiscoverFragment().apply {
            arguments = Bundle().apply {
                text?.let { putInt("text", text) }
            }
        }
    }
    /**
     * Null until onNewInit runs; initView depends on it being set first.
     */
    private var mView: View? = null

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_discover, viewGroup, false)
        initView()
        return mView
    }

    fun initView(){
        analysis("DiscoverFragment", "发现主界面")
        addClickListener(mView,R.id.rl_museum)
        addClickListener(mView,R.id.rl_secure)
        addClickListener(mView,R.id.rl_gas_station)
        addClickListener(mView,R.id.rl_rescue)
        addClickListener(mView,R.id.rl_p)
        addClickListener(mView,R.id.rl_community)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null v or an id outside these six matches no branch, so nothing happens beyond
        // super.onClick.
        when (v?.id) {
            R.id.rl_gas_station -> {    //附近加油站
                // Looks the tile up again instead of using v; the ?. chain skips the animation if
                // the fragment has no view or the id is missing.
                view?.findViewById<RelativeLayout>(R.id.rl_gas_station)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img))
                // The gas station, parking and community tiles all open CA_NearServiceActivity,
                // and only this title extra tells them apart.
                var intent = Intent(context, CA_NearServiceActivity::class.java)
                intent.putExtra("title","附近加油站")
                startActivity(intent)
            }
            R.id.rl_rescue -> {  //道路救援
               view?.findViewById<RelativeLayout>(R.id.rl_rescue)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img))
               // Launched through ActivitySkipUtil with this fragment, not with a plain Intent as
               // in the near-service branches.
               ActivitySkipUtil.skipActivity(this,Find_car_RoadAssistanceActivity::class.java)
           }
            R.id.rl_p -> {  //附近停车场
                view?.findViewById<RelativeLayout>(R.id.rl_p)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img))
                var intent = Intent(context, CA_NearServiceActivity::class.java)
                intent.putExtra("title","附近停车场")
                startActivity(intent)
            }
            R.id.rl_community -> {   //周边社区服务
                // Looked up as a plain View rather than RelativeLayout; startAnimation works the
                // same on either.
                view?.findViewById<View>(R.id.rl_community)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img))
                var intent = Intent(context, CA_NearServiceActivity::class.java)
                intent.putExtra("title","周边社区服务")
                startActivity(intent)
            }
            R.id.rl_secure -> {   //安全保障
                view?.findViewById<RelativeLayout>(R.id.rl_secure)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img))
                ActivitySkipUtil.skipActivity(this,SecureActivity::class.java)
            }
            R.id.rl_museum ->{ //车博馆
                view?.findViewById<RelativeLayout>(R.id.rl_museum)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img))
                ActivitySkipUtil.skipActivity(this,MuseumActivity::class.java)
            }


        }
    }


}
