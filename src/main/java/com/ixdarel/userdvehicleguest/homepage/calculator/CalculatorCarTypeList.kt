/*
 * Loads the car types and prices for one car from a server and shows them as a one-column list
 * that the user picks a row from. newInstance packs the ids and names into the fragment arguments.
 * onNewInit inflates the layout and starts the request under TAG_CAR. obtainTypes subscribes to
 * that same tag, parses the reply into http and passes it to initBasicPersonal. initBasicPersonal
 * either shows a no-data image or builds the adapter and hands the rows to a row binder for click
 * handling.
 */
package com.ixdarel.userdvehicleguest.homepage.calculator

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalListsAdapter
import com.ixdarel.userdvehicleguest.homepage.model.BrandList
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager

import org.jetbrains.anko.AnkoLogger
import org.json.JSONArray
import org.json.JSONObject
import org.simple.eventbus.Subscriber

class CalculatorCarTypeList:SubcriberFragment(), AnkoLogger {
    var mItemsTFir: TextView? = null
    private var jsonObject: JSONObject?= null
    private var  mView: View ?=null
    private var mItemsImgTopBasicInfo: TextView?=null
    private var mItemsBtnNumBasicInfo: CheckBox?=null
    private var mItemsContentBasicInfo: TextView?=null
    private var mItemsImgBottomBasicInfo: EditText?= null
    var modelApplyBasicInfoListsAdapter: BasicInfoStepPersonalListsAdapter<ArrayList<*>, ArrayList<*>> ?= null
    private var mUploadBasicInfoNameT = ArrayList<String>()
    private var mUploadBasicInfoDatasLM: FullyGridLayoutManager ?= null
    private var modelUpload = BrandList(0,"","")
    private var brandDatas = ArrayList<BrandList>()
    /**
     * Holds the rows parsed from the latest reply; obtainTypes clears and refills this same list
     * object instead of replacing it.
     */
    var http:ArrayList<BrandList>?=ArrayList()

    private var isFirstQuest = 0
    companion object {
        /**
         * Each newInstance call overwrites this, so it refers to the most recently created
         * instance, which need not be the one on screen.
         */
        var mCalculatorCarTypeList: CalculatorCarTypeList? = null
        const val TAG_CAR: String = "CalculatorCarTypeList"
        fun newInstance (text:Int? = 0,carid:Int? = 0,carName:String?="",carBrandName:String?=""): CalculatorCarTypeList {
            val bundle = Bundle()
            // A null id is left out of the bundle, and arguments.getInt then reads it back as 0.
            if (text != null) {
                bundle.putInt("text",text)
            }
            if (carid != null) {
                bundle.putInt("carid",carid)
            }
            // Only the empty string is skipped here: a null name passes the check and is stored as
            // null. A skipped key later reads back as null through getString.
            if (carName != "") {
                bundle.putString("carName",carName)
            }
            if (carBrandName != "") {
                bundle.putString("carBrandName",carBrandName)
            }
            mCalculatorCarTypeList = CalculatorCarTypeList()
            mCalculatorCarTypeList!!.arguments = bundle
            return mCalculatorCarTypeList!!
        }
    }
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // Entering slides in with right_to_current, and leaving uses current_to_left.
        return if (enter) AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
        else AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
    }

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_calculator_s_,viewGroup,false)
        // The request carries TAG_CAR, the tag obtainTypes subscribes to, and the carid set in
        // newInstance (0 if it was passed as null).
        getAsynHttp("http://203.0.113.10:55063/dataplatform-web/service/car/queryCar300Car.do",arguments.getInt("carid"), TAG_CAR)
        return mView
    }

    /**
     * 接收车型列表及价格
     */
    @Subscriber(tag = TAG_CAR)
    private fun obtainTypes(result: String) {
        jsonObject = JSONObject(result)
        // A missing or non-array data field becomes an empty array, which leads initBasicPersonal
        // to show the no-data image rather than a list.
        val data = jsonObject!!.optJSONArray("data") ?: JSONArray()
        // Cleared first so that a repeated reply replaces the old rows instead of appending to
        // them.
        http!!.clear()
        for (i in 0 until data.length()) {
            val car = data.getJSONObject(i)
            // Every item needs tid, name and price, or getInt/getString throw; e.g.
            // {"tid":5,"name":"X","price":"12.3"} becomes BrandList(5, "X", "", price = "12.3").
            http!!.add(BrandList(car.getInt("tid"), car.getString("name"), "", price = car.getString("price")))
        }
        initBasicPersonal(modelUpload, http!!)
    }

    /**
     * refreshLocal defaults to 0 and view defaults to mView, so calling this before onNewInit has
     * set mView throws. Each call builds a new adapter, layout manager and adapter method, so the
     * list is rebuilt rather than updated.
     */
    fun initBasicPersonal(modelUpload: BrandList, mUploadBasicInfoDatasList: ArrayList<BrandList>, refreshLocal: Int = 0, view: View = mView!!) {

        if (mUploadBasicInfoDatasList.size == 0) {
            // The no-data popup is anchored to v_divider and sized from the display height.
            // onDestroyView dismisses it.
            noDataShowImage(mView?.findViewById<View>(R.id.v_divider)!!, mDisplay!!.height)?.showSpinnerPopWindowNoDataImage()
        } else {
            // After this loop the name list holds one entry per row in mUploadBasicInfoDatasList.
            if (!mUploadBasicInfoNameT.isEmpty()) mUploadBasicInfoNameT.clear()
            (0..mUploadBasicInfoDatasList.size-1).forEach {
                if (mUploadBasicInfoDatasList.size > 0) mUploadBasicInfoNameT.add(mUploadBasicInfoDatasList[refreshLocal].name!!)
            }
            modelApplyBasicInfoListsAdapter = BasicInfoStepPersonalListsAdapter(activity)
            // A span count of 1 gives a single-column list.
            mUploadBasicInfoDatasLM = FullyGridLayoutManager(activity, 1)
            val adapterMethod = BasicInfoStepPersonalAdapterMethod()
            if (mUploadBasicInfoDatasList.size > 0) {
                adapterMethod.initBasic(
                        modelUpload,
                        view,
                        activity,
                        modelApplyBasicInfoListsAdapter,
                        mUploadBasicInfoNameT,
                        mUploadBasicInfoDatasList,
                        mUploadBasicInfoDatasLM,
                        getLayout(R.layout.head_vehicle_detail),
                        R.layout.list_item_content_types,
                        view.findViewById<RecyclerView>(R.id.rc_calculator_b)
                )
            }

            //------------------------------------------------------------------适配器中的视图事件监听
            adapterMethod.borthViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceCreateView {
                // Runs for each created item view and tells header from content by comparing it
                // with the adapter's VIEW_HEADER and VIEW_CONTENT references. The content fields
                // are overwritten on every content row, so they end up holding the views of the
                // last row created.
                override fun createViewItem(itemView: View?, context: Context?) {
                    if (itemView == modelApplyBasicInfoListsAdapter?.VIEW_HEADER) {
                        mItemsTFir = itemView?.findViewById<TextView>(R.id.tv_head_vehicle_detail)
                        // The header's green marker is hidden on this screen.
                        itemView?.findViewById<View>(R.id.v_green)!!.visibility = View.GONE
                    }
                    if (itemView == modelApplyBasicInfoListsAdapter?.VIEW_CONTENT) {
                        mItemsImgTopBasicInfo = itemView?.findViewById<TextView>(R.id.tv_item_t)
                        mItemsBtnNumBasicInfo = itemView?.findViewById<CheckBox>(R.id.ck_item_content)
                    }
                }
            })

            //----------------------------------------------------------适配器中的视图事件监听绑定事件
            adapterMethod.bindViewItem(CalculatorCarTypeListRowBinder(this,mUploadBasicInfoDatasList))
        }
    }




    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the no-data popup from staying on screen after the fragment's view
        // is gone.
        if (mSpinnerPopWindowNoDataImage != null && mSpinnerPopWindowNoDataImage!!.isShowing) {
            //清空底部没有数据的提示图片
            mSpinnerPopWindowNoDataImage!!.dismiss()
        }
    }

}
