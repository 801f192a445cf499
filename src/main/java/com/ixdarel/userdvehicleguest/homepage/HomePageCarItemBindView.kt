/*
 * Binds one row of the home page vehicle list from parallel lists held by the given
 * HomePageMainFragmentChild, and wires the row's purchase button. The fragment owns all the state:
 * its adapter decides whether a position is the header or a content row, its lists supply text and
 * image URLs, and the shared mTotalDatas supplies the ids that travel to HomeSecActivity. The
 * adapter must be set before binding, because it is dereferenced with !!.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.adapter.common.HomePageListsAdapter
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

/**
 * 首页车辆列表项的数据绑定
 */
class HomePageCarItemBindView(private val fragment: HomePageMainFragmentChild) : HomePageListsAdapter.InterfaceOnBindView {

    override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
        // A header row only gets its title text set.
        if (position != null && fragment.modelDetailHomePageListsAdapter!!.isHeadView(position)) {
            fragment.mItemsTitle?.text = "车辆资料。。。"
        } else if (position != null && fragment.modelDetailHomePageListsAdapter!!.isContentView(position)) {
            // Both lists must be non-empty before mBasicDetailT and mItemsBrandD are read at this
            // position.
            if (fragment.mBasicDetailT.size > 0 && fragment.mItemsPrice.size > 0) {
                fragment.mItemsType?.text = fragment.mBasicDetailT[position] //信息，比如车辆信息，公司信息
                fragment.mItemsTypeCategory?.text = fragment.mItemsBrandD[position]//分类：如公积金，银行

                // The price is shown only when mItemsPrice reaches this position. For example,
                // with size 3, position 2 passes (2 >= 2), but position 3 leaves the previous
                // price text untouched.
                if (fragment.mItemsPrice.size - 1 >= position) {
                    fragment.mItemsTvPrices?.text = fragment.indentifyEmptyText("￥${fragment.mItemsPrice[position]}", "万")
                }
            }

            // Images are loaded only once mObtainImgItems is set and URLs exist.
            if (fragment.mObtainImgItems && fragment.mItemsCarImg.size > 0) {
                if(fragment.mItemsCarImg[position] != null &&
                        !fragment.mItemsCarImg[position].equals("") && !fragment.mItemsCarImg[position].equals("")){
                    if (Log.isLoggable(fragment.loggerTag, Log.INFO)) {
                        Log.i(fragment.loggerTag, fragment.mItemsCarImg[position])
                    }
                    // Picasso resizes to 260x240 and decodes as RGB_565. NO_CACHE and NO_STORE
                    // skip both reading and writing the memory cache, so each bind fetches again,
                    // showing ic_default while loading or on error. The target is the ImageView
                    // inside the adapter's VIEW_CONTENT.
                    Picasso.with(fragment.activity)
                            .load(fragment.mItemsCarImg[position])
                            .resize(260, 240)
                            .placeholder(R.mipmap.ic_default)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)
                            .error(R.mipmap.ic_default)
                            .into(fragment.modelDetailHomePageListsAdapter!!.VIEW_CONTENT!!.findViewById<ImageView>(R.id.img_home_page_icon))
                }
            }
            fragment.mItemsBtnPurchase?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // toBundle() may yield null, so an empty Bundle is used instead. The same
                    // bundle then serves as both the intent extras and the activity options.
                    val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.activity)?.toBundle()
                            ?: Bundle()
                    // Navigation happens only when indentifyErrorInternet does not report "error"
                    // for the shared data.
                    if (!fragment.indentifyErrorInternet(HomePageMainFragmentChild.mTotalDatas).equals("error")) {
                        // The row's car id, the first loan entry's loan_type and the fixed value 4
                        // under TAG_ENTER_SEC_HOME tell HomeSecActivity what to show.
                        bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID,
                                HomePageMainFragmentChild.mTotalDatas?.carList!![position].id)
                        bundle.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE,
                                HomePageMainFragmentChild.mTotalDatas?.loanList!![0].loan_type)
                        bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, 4)
                        bundle.putString(HomePageFragment.TAG_ENTER_SEC_HOME_LINK, "http://carloan.example/" +
                                HomePageMainFragmentChild.mTotalDatas?.carList!![position].carLink)
                        val intent = Intent(fragment.activity, HomeSecActivity::class.java)
                        intent.putExtras(bundle)
                        fragment.activity.startActivity(intent, bundle)
                    }
                }
            })
        }
    }
}
