/*
 * Implements the banner's item click callback, which receives the banner, the tapped view, its
 * bound model and its position.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.view.View
import com.ixdarel.userdvehicleguest.widget.BGABanner

/**
 * 实现轮播图的点击回调监听
 */
class HomePageBannerItemClick: BGABanner.OnItemClickListener {


   override fun onBannerItemClick(banner: BGABanner?, view: View?, model: Any?, position: Int) {
   }
}
