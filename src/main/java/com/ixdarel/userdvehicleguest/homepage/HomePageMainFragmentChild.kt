/*
 * Shows the home page: an advert banner, a two-column list of cars and four buttons that lead on
 * to loan or about screens. onNewInit first draws the screen with placeholder data and then asks
 * mProvider for the home page data. The reply comes back through the event bus to
 * obtainHomePagesInfo. That method parses the reply into the shared companion field mTotalDatas,
 * refills the item lists and calls initBasic again to rebuild the list and banner. onClick later
 * reads mTotalDatas to pick the loan entry that is passed to HomeSecActivity, so a loan button
 * only moves on once a reply has stored a matching entry.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.transformer.ZoomFadePageTransformer

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.userdvehicleguest.MainActivity
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.adapter.common.HomePageListsAdapter
import com.ixdarel.userdvehicleguest.homepage.model.HomePagesInfo
import com.ixdarel.userdvehicleguest.homepage.model.ModelDetail
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.MyLog
import com.ixdarel.userdvehicleguest.widget.BGABanner
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager
import com.ixdarel.userdvehicleguest.widget.SpacesItemDecoration

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.toast
import org.simple.eventbus.Subscriber

//首页
class HomePageMainFragmentChild : SubcriberFragment(), AnkoLogger {

    /**
     * Root view inflated in onNewInit; initBasic and the click handlers look up their child views
     * through it.
     */
    private var mView: View? = null
    private var viewGroup: ViewGroup? = null
    private var mBasicDetailLM: FullyGridLayoutManager? = null
    /**
     * Rebuilt on every initBasic call, so whatever this holds is always the adapter currently
     * attached to the RecyclerView.
     */
    internal var modelDetailHomePageListsAdapter: HomePageListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    /**
     * Text rows handed to the adapter: either one "bands series" string per car, or four "- -"
     * placeholders when no cars are known.
     */
    internal var mBasicDetailT: ArrayList<String> = ArrayList()
    private var mBasicDatasList: ArrayList<ModelDetail> = ArrayList()
    private var modelDetail: ModelDetail = ModelDetail()
    private var mItemsBrand: ArrayList<String> = ArrayList()
    /**
     * These lists are internal, so other classes in the module can read them; obtainHomePagesInfo
     * refills them from each successful reply.
     */
    internal var mItemsBrandD: ArrayList<String> = ArrayList()
    internal var mItemsPrice: ArrayList<String> = ArrayList()
    internal var mItemsCarImg: ArrayList<String> = ArrayList()
    /**
     * Filled by the createViewItem callback in initBasic once the adapter hands over its content
     * view.
     */
    var mItemsType: TextView? = null
    var mItemsTypeCategory: TextView? = null
    var mItemsBtnPurchase: LinearLayout? = null
    var mItemsTvPrices: TextView? = null
    internal var mItemsImg: ImageView? = null

    // 轮播广告图片
    private var mObtainAdsImgItems: ArrayList<String> = ArrayList()
    /**
     * Copy of MainActivity.mTotalCountInfo that decides whether the tv_idd_count badge is shown.
     */
    private var mTotalCountInfo: Int? = null
    internal var mItemsTitle: TextView? = null
    /**
     * Set to true once any car in a reply carried a picture; nothing in this file sets it back to
     * false.
     */
    internal var mObtainImgItems = false
    /**
     * Position of the last banner item tapped, recorded by the OnItemClickListeners callback.
     */
    internal var mScrollBanner: Int = 0

    companion object {
        const val TAG_ENTER_SEC_HOME = "com.ixdarel.userdvehicleguest.homepage.HomePageMainFragmentChild"

        /**
         * Last parsed home page reply, shared by every instance; it stays null until a reply
         * succeeds, and onClick swaps a null for an empty HomePagesInfo.
         */
        var mTotalDatas: HomePagesInfo? = null

        /**
         * The argument is stored under "text" only when it is non-null; with the default, the
         * bundle holds 0.
         */
        fun newInstance(text: Int? = 0): HomePageMainFragmentChild {
            val bundle = Bundle()
            text?.let { bundle.putInt("text", text) }
            val fragment = HomePageMainFragmentChild()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fc_home_page, viewGroup, false)
        analysis(javaClass.name, "")
        this.viewGroup = viewGroup
        // 初始化基本信息
        initBasic(modelDetail, mView)
        // Registers the four ids that onClick handles.
        addClickListener(mView, R.id.img_loan_project)
        addClickListener(mView, R.id.btn_newcar_fast_loan)
        addClickListener(mView, R.id.btn_userdcarloan)
        addClickListener(mView, R.id.btn_about_honggao)
        mTotalCountInfo = MainActivity.mTotalCountInfo
        // Badge rule: 0 and -1 hide tv_idd_count, any other value shows it, e.g. 3 shows "3".
        if (mTotalCountInfo == 0) {
            activity!!.findViewById<TextView>(R.id.tv_idd_count).visibility = View.GONE
            activity!!.findViewById<TextView>(R.id.tv_idd_count).text = mProvider!!.user?.count.toString()
        }
        if (mTotalCountInfo != 0) {
            activity!!.findViewById<TextView>(R.id.tv_idd_count).visibility = View.VISIBLE
            activity!!.findViewById<TextView>(R.id.tv_idd_count).text = mTotalCountInfo.toString()
            if (mTotalCountInfo == -1) {
                activity!!.findViewById<TextView>(R.id.tv_idd_count).visibility = View.GONE
                activity!!.findViewById<TextView>(R.id.tv_idd_count).text = mTotalCountInfo.toString()
            }
        }

        // Sends the request last, after the views the reply handler touches have been set up.
        obtainFirstPageInfo()
        mView?.findViewById<View>(R.id.layout_ads)!!.setOnClickListener({ showShare() })
        return mView
    }

    private fun obtainFirstPageInfo() {
        var mMap = HashMap<String, String>()
        MyLog.i("test1", "获取首页信息")
        // The request goes out with an empty parameter map; the result is not returned here but
        // posted to the "first pager info" subscriber below.
        mProvider!!.homePagesInfos(mMap)
    }

    /**
     * Runs when the event bus posts a reply with this tag; method.data() is read as a JSON object
     * with "code", "msg" and "data".
     */
    @Subscriber(tag = "first pager info")
    private fun obtainHomePagesInfo(method: HttpMethod) {
        MyLog.i("test1", "HttpMethod=" + method.data())
        MyLog.i("test1", "HttpMethod1=" + method.data().toString())
        val errCode = method.data().getString("code")
        val errMsg = method.data().getString("msg")
        // Clears the old results so that a second reply does not append to the first; this also
        // drops the "2sc" entry initBasic adds when no adverts are known.
        if (!mItemsBrand.isEmpty()) {
            mItemsBrand.clear()
            mItemsBrandD.clear()
            mItemsPrice.clear()
            mItemsCarImg.clear()
        }
        if (!mObtainAdsImgItems.isEmpty()) {
            mObtainAdsImgItems.clear()
        }
        // A missing code is treated as no reply at all, so the banner is hidden, its autoplay
        // stops and the no-internet image is shown instead.
        if (errCode == null) {
            mView?.findViewById<BGABanner>(R.id.banner_pic)!!.visibility = View.GONE
            mView?.findViewById<ImageView>(R.id.img_no_internet)!!.visibility = View.VISIBLE
            mView?.findViewById<BGABanner>(R.id.banner_pic)!!.stopAutoPlay()
        } else {
            mView?.findViewById<BGABanner>(R.id.banner_pic)!!.visibility = View.VISIBLE
            mView?.findViewById<ImageView>(R.id.img_no_internet)!!.visibility = View.GONE
            mView?.findViewById<BGABanner>(R.id.banner_pic)!!.isEnabled = true
            mView?.findViewById<BGABanner>(R.id.banner_pic)!!.isFocusable = true
            mView?.findViewById<BGABanner>(R.id.banner_pic)!!.startAutoPlay()
        }
        if (UserProvider.POSTED_SUCCESS_ERRCODE == errCode) {
            val data = method.data().getJSONObject("data")
            // Stored in the companion field so that onClick and later instances can use it; the
            // local val below then shadows it to avoid repeating !!.
            mTotalDatas = JSONObject.toJavaObject(data, HomePagesInfo::class.java)
            MyLog.i("test1", "首面返回data=" + data)
            val mTotalDatas = mTotalDatas!!
            MyLog.i("test1", "mTotalDatas")
            // For an empty list the range is 0..-1, so the loop does not run; a null slideList
            // throws.
            for (i in 0..mTotalDatas.slideList!!.size - 1) {
                mObtainAdsImgItems.add(mTotalDatas.slideList!![i].addr_picture!!)
            }
            // The price is added for every car, but brand, model and picture are skipped when
            // missing, so those lists can be shorter than mItemsPrice; e.g. bands "X" with series
            // "Y" gives "X Y".
            for (j in 0..mTotalDatas.carList!!.size - 1) {
                if (mTotalDatas.carList!![j].bands != null)
                    mItemsBrand.add(mTotalDatas.carList!![j].bands!! + " " + mTotalDatas.carList!![j].series!!)
                if (mTotalDatas.carList!![j].models != null)
                    mItemsBrandD.add(mTotalDatas.carList!![j].models!!)
                mTotalDatas.carList!![j].carCost
                mItemsPrice.add(mTotalDatas.carList!![j].carCost.toString())
                if (mTotalDatas.carList!![j].carPicture != null) {
                    mItemsCarImg.add(mTotalDatas.carList!![j].carPicture!!.toString())
                    mObtainImgItems = true
                }
            }
            modelDetailHomePageListsAdapter?.notifyDataSetChanged()
            // initBasic builds a new adapter from the refilled lists, so this is what actually
            // shows the new data on screen.
            initBasic(modelDetail, mView)
        } else {
            // Failed replies show the server message, or the fallback text when indentifyEmptyText
            // finds it empty.
            activity!!.toast(indentifyEmptyText(errMsg, "其他异常"))
        }
    }

    // 填充基本信息的静态数据
    private fun initBasic(modelDetail: ModelDetail?, v: View?) {
        if (!mBasicDetailT.isEmpty()) {
            mBasicDetailT.clear()
        }
        if (mItemsBrand.size > 0) {
            for (items in mItemsBrand) {
                mBasicDetailT.add(items)
            }
        } else {
            // Four placeholder rows keep the grid's shape (two rows of two) before any car data
            // exists.
            mBasicDetailT.add("- -")
            mBasicDetailT.add("- -")
            mBasicDetailT.add("- -")
            mBasicDetailT.add("- -")
        }
        if (!mBasicDatasList.isEmpty()) mBasicDatasList.clear()
        // The basic-details entry is always filled with these fixed values, whatever the reply
        // contained.
        modelDetail!!.f_brand = "沃尔沃sc90"
        modelDetail.f_identify_number = "ABCDEFG-888"
        modelDetail.f_productiondate = "2016年9月"
        mBasicDatasList.add(modelDetail)

        // Replaces any earlier adapter; the previous one is no longer attached once the adapter is
        // set below.
        modelDetailHomePageListsAdapter = HomePageListsAdapter<ArrayList<*>, ArrayList<*>>(activity!!)
        mBasicDetailLM = FullyGridLayoutManager(activity!!, 2)
        mBasicDetailLM?.orientation = LinearLayoutManager.VERTICAL
        mBasicDetailLM?.isSmoothScrollbarEnabled = true
        // 设置缓存数
        v!!.findViewById<RecyclerView>(R.id.rc_home_page_lists).setItemViewCacheSize(0)
        v.findViewById<RecyclerView>(R.id.rc_home_page_lists).setHasFixedSize(true)
        v.findViewById<RecyclerView>(R.id.rc_home_page_lists).layoutManager = mBasicDetailLM
        v.findViewById<RecyclerView>(R.id.rc_home_page_lists).adapter = modelDetailHomePageListsAdapter
        v.findViewById<RecyclerView>(R.id.rc_home_page_lists).addItemDecoration(SpacesItemDecoration(5, false))
        v.findViewById<RecyclerView>(R.id.rc_home_page_lists).isFocusable = false
        // 添加头部view
        modelDetailHomePageListsAdapter?.addHeaderView()
        modelDetailHomePageListsAdapter?.addCotentView(R.layout.list_item_fc_home_page)
        // 刷新数据
        modelDetailHomePageListsAdapter?.refresh(mBasicDetailT, mBasicDatasList, "基本参数")
        // 头布局数据录入
        modelDetailHomePageListsAdapter?.borthViewItem(object : HomePageListsAdapter.InterfaceCreateView {
            override fun createViewItem(itemView: View?, context: Context?) {
                // The callback fires for the adapter's views; only the content view has its child
                // views cached into the fragment fields and reset to "- -".
                if (itemView == modelDetailHomePageListsAdapter?.VIEW_CONTENT) {
                    mItemsType = itemView?.findViewById<TextView>(R.id.tv_home_page_cartype)
                    mItemsTypeCategory = itemView?.findViewById<TextView>(R.id.tv_home_page_carcategory)

                    mItemsBtnPurchase = itemView?.findViewById<LinearLayout>(R.id.btn_home_page_purchase)
                    mItemsTvPrices = itemView?.findViewById<TextView>(R.id.tv_home_page_price)
                    mItemsImg = itemView?.findViewById<ImageView>(R.id.img_home_page_icon)
                    mItemsType?.setText("- -")
                    mItemsTypeCategory?.setText("- -")
                }
            }
        })
        // 内容数据录入
        modelDetailHomePageListsAdapter?.bindViewItem(HomePageCarItemBindView(this))
        mView?.findViewById<BGABanner>(R.id.banner_pic)!!.setAdapter(object : BGABanner.Adapter {
            override fun fillBannerItem(banner: BGABanner?, view: View?, model: Any?, position: Int) {
                // Each banner page is an ImageView; model is one entry of mObtainAdsImgItems, and
                // ic_default is shown while loading and when loading fails.
                Glide.with(activity).load(model).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).dontAnimate().thumbnail(0.1f).into(view as ImageView)
            }
        })
        mView?.findViewById<BGABanner>(R.id.banner_pic)?.setOnItemClickListener(HomePageBannerItemClick())
        mView?.findViewById<BGABanner>(R.id.banner_pic)?.setOnItemClickListener(object : BGABanner.OnItemClickListeners {
            // This listener type stores the tapped banner position in mScrollBanner.
            override fun onBannerItemClickPosLocal(position: Int) {
                mScrollBanner = position
            }
        })

        if (mObtainAdsImgItems.size > 0) {
            mView!!.findViewById<BGABanner>(R.id.banner_pic).setData(R.layout.view_image, mObtainAdsImgItems, null, 1)
        } else {
            // With no adverts, a single entry is added so that the banner still has one page;
            // Glide then shows ic_default if it cannot load it.
            mObtainAdsImgItems.add("2sc")
            mView!!.findViewById<BGABanner>(R.id.banner_pic).setData(R.layout.view_image, mObtainAdsImgItems, null, 1)
        }
        mView?.findViewById<BGABanner>(R.id.banner_pic)?.refreshDrawableState()
        mView?.findViewById<BGABanner>(R.id.banner_pic)?.setPageTransformer(ZoomFadePageTransformer())

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Guards taps that come before any successful reply; the empty object then fails the loan
        // checks below.
        if (mTotalDatas == null) {
            mTotalDatas = HomePagesInfo()
        }
        val mTotalDatas = mTotalDatas!!
        when (v?.id) {
            R.id.img_loan_project -> {
                // Plays a short fade on the tapped button.
                mView?.findViewById<ImageButton>(R.id.img_loan_project)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img))
                val mMakeAct = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!)
                // toBundle can return null, so an empty Bundle is used in its place; the same
                // bundle then serves as both the intent extras and the start options.
                val bundleDetail = mMakeAct?.toBundle() ?: Bundle()
                // TAG_ENTER_SEC_HOME tells HomeSecActivity which button opened it: 1, 2 or 3.
                bundleDetail.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, 1)
                // The first loan button uses loan entry 0; the check toasts and stops here when
                // that entry is missing.
                if ("error" != indentifyErrorInternet(HomePageMainFragmentChild.mTotalDatas)) {
                    bundleDetail.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, mTotalDatas.loanList?.get(0)?.id!!)
                    bundleDetail.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, mTotalDatas.loanList?.get(0)?.loan_type!!)
                    val intentA = Intent(activity, HomeSecActivity::class.java)
                    intentA.putExtras(bundleDetail)
                    activity!!.startActivity(intentA, bundleDetail)
                }
            }
            R.id.btn_newcar_fast_loan -> {
                val mMakeAct = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!)
                val bundleDetail = mMakeAct?.toBundle() ?: Bundle()
                bundleDetail.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, 2)
                // This button is tied to loanList[2], while btn_userdcarloan below uses
                // loanList[1].
                if ("error" != indentifyErrorInternet(HomePageMainFragmentChild.mTotalDatas, 2)) {
                    bundleDetail.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, mTotalDatas.loanList?.get(2)?.id!!)
                    bundleDetail.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, mTotalDatas.loanList?.get(2)?.loan_type!!)
                    val intentA = Intent(activity, HomeSecActivity::class.java)
                    intentA.putExtras(bundleDetail)
                    activity!!.startActivity(intentA, bundleDetail)
                }
            }
            R.id.btn_userdcarloan -> {
                val mMakeAct = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!)
                val bundleDetail = mMakeAct?.toBundle() ?: Bundle()
                bundleDetail.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, 3)
                if ("error" != indentifyErrorInternet(HomePageMainFragmentChild.mTotalDatas, 1)) {
                    bundleDetail.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, mTotalDatas.loanList?.get(1)?.id!!)
                    bundleDetail.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, mTotalDatas.loanList?.get(1)?.loan_type!!)
                    val intentA = Intent(activity, HomeSecActivity::class.java)
                    intentA.putExtras(bundleDetail)
                    activity!!.startActivity(intentA, bundleDetail)
                }
            }
            R.id.btn_about_honggao -> {
                mView?.findViewById<ImageButton>(R.id.btn_about_honggao)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img))
                // Makes a new HomePageFragment only to call switchFragment with 1 on the parent
                // fragment.
                val fragment = HomePageFragment.newInstance()
                fragment.switchFragment(1, parentFragment!!)
            }
        }
    }

    /**
     * Returns "error" and shows POSTED_FAIL_STRING when there is no loan at loanIndex, whether
     * because the data or loanList is null, the index is out of range or the entry is null;
     * otherwise it returns "correct". For example, a loanList of size 2 with index 2 gives
     * "error".
     */
    fun indentifyErrorInternet(mTotalDatas: HomePagesInfo?, loanIndex: Int = 0): String {
        var pageResult: String? = "correct"
        if (mTotalDatas?.loanList?.getOrNull(loanIndex) == null) {
            activity!!.toast(UserProvider.POSTED_FAIL_STRING)
            pageResult = "error"
        }
        return pageResult!!
    }
}
