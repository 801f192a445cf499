/*
 * Shows a list of vehicle brands sorted by initial letter, with an alphabet side bar, in a
 * ListView. onNewInit inflates the layout, starts a request tagged TAG_CAR, and calls init, which
 * registers with EventBus and wires the side bar and row clicks. The brand reply arrives in
 * obtainBrands, which turns the JSON "data" array into BrandList items. initBasicPersonal then
 * converts them to SortModel rows, sorts them and sets a new adapter. Tapping a row hands the
 * brand id and name to CommonEntry.
 */
package com.ixdarel.userdvehicleguest.homepage.calculator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.model.BrandList
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.widget.sortlistview.CharacterParser
import com.ixdarel.userdvehicleguest.widget.sortlistview.PinyinComparator
import com.ixdarel.userdvehicleguest.widget.sortlistview.SideBar
import com.ixdarel.userdvehicleguest.widget.sortlistview.SortAdapter
import com.ixdarel.userdvehicleguest.widget.sortlistview.SortModel

import java.util.Collections

import org.jetbrains.anko.AnkoLogger
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class CalculatorBrandList : SubcriberFragment(), AnkoLogger {

    /**
     * Cleared before each fill in obtainBrands, so a repeated reply replaces the brands instead of
     * appending to them.
     */
    var http: ArrayList<BrandList> = ArrayList()
    private var mBrandString: List<JSONObject>? = null
    val TAG: String = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.ReceiveVehicleBrandList"
    val TAG_VEHICLE: String = "VEHICLE INFO"
    private var mSort: SortModel? = null
    private var brands: JSONArray? = null
    private var pinyinComparator: PinyinComparator? = null
    private var adapter: SortAdapter? = null
    private var sideBar: SideBar? = null
    private var dialog: TextView? = null
    /**
     * Sorted rows backing the adapter; row click positions index straight into this list.
     */
    private var SourceDateList: List<SortModel>? = null
    private var characterParser: CharacterParser? = null
    private var mView: View? = null
    /**
     * Read only in the row click handler; the post there happens only while this is false.
     */
    private var mFlag: Boolean = true
    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_calculator_b_, viewGroup, false)
        // Tagged TAG_CAR, which is the tag obtainBrands subscribes to.
        getAsynHttp("http://203.0.113.10:55063/dataplatform-web/service/car/queryCar300Brand.do",
                null, TAG_CAR)
        // init looks up the side bar, dialog and list inside mView, so the view must be inflated
        // first.
        init()
        return mView
    }

    companion object {
        var mCalculatorBrandList: CalculatorBrandList? = null
        const val TAG_CAR: String = "CalculatorBrandList"
        /**
         * The "text" argument is stored only when non-null, and a call with no argument stores 0.
         * Each call replaces the instance kept in mCalculatorBrandList.
         */
        fun newInstance(text: Int? = 0): CalculatorBrandList {
            val bundle = Bundle()
            if (text != null) {
                bundle.putInt("text", text)
            }
            mCalculatorBrandList = CalculatorBrandList()
            mCalculatorBrandList!!.arguments = bundle
            return mCalculatorBrandList!!
        }
    }

    private fun init() {
        // Registration lets obtainBrands receive posts tagged TAG_CAR.
        org.simple.eventbus.EventBus.getDefault().register(this)
        mBrandString = ArrayList()
        characterParser = CharacterParser.getInstance()
        pinyinComparator = PinyinComparator()
        sideBar = mView?.findViewById(R.id.sidrbar)
        dialog = mView?.findViewById(R.id.dialog)
        sideBar?.setTextView(dialog)
        sideBar?.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String?) {
                val position: Int
                if (adapter != null) {
                    // The first character of the touched letter selects the first row in that
                    // section. For example, touching "B" scrolls to the first brand filed under B.
                    // A result of -1 means no row has that letter, so the list is left where it
                    // is.
                    position = adapter!!.getPositionForSection(s!![0])
                    if (position != -1) {
                        mView!!.findViewById<ListView>(R.id.rc_calculator_b)
                                .setSelection(position)
                    }
                }
            }
        })
        mView!!.findViewById<ListView>(R.id.rc_calculator_b)
                .onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Rows follow SourceDateList order because the adapter is built from that same
                // sorted list.
                mSort = SourceDateList?.get(position)
                val commonEntry: CommonEntry = CommonEntry.newInstance()
                commonEntry.differentsCalculatorEntry(1.4, mSort!!.brandId, mSort!!.name)
                if (!mFlag) {
                    // Sends the root view under the tag "SpinnerPopWindowView".
                    org.simple.eventbus.EventBus.getDefault().post(mView, "SpinnerPopWindowView")
                }
            }
        }
    }

    /**
     * 接收品牌列表
     */
    @Subscriber(tag = TAG_CAR)
    private fun obtainBrands(result: String) {
        // A reply without a "data" array leaves brands null, and the next line then falls back to
        // an empty list.
        brands = JSON.parseObject(result).getJSONArray("data")
        mBrandString = brands?.toJavaList(JSONObject::class.java) ?: ArrayList()
        http.clear()
        // Each entry keeps only "tid" and "name", and the third field is left empty.
        mBrandString!!.forEach { http.add(BrandList(it.getIntValue("tid"), it.getString("name"), "")) }
        initBasicPersonal(BrandList(0, "", ""), http)
    }

    @SuppressLint("DefaultLocale")
    private fun filledData(date: List<BrandList>): List<SortModel> {
        val mSortList: ArrayList<SortModel> = java.util.ArrayList()
        // An empty input skips the loop and returns an empty list.
        for (i in 0..date.size - 1) {
            val sortModel: SortModel = SortModel()
            sortModel.name = date[i].name
            sortModel.brandId = date[i].tid.toString()
            val pinyin = characterParser?.getSelling(date[i].name)
            // The upper-cased first letter of the pinyin spelling becomes the section. For
            // example, a spelling "baoma" gives "B", while a spelling starting with a digit fails
            // the A-Z test and is filed under "#".
            val sortString = pinyin?.substring(0, 1)!!.toUpperCase()
            if (sortString.matches("[A-Z]".toRegex())) {
                sortModel.sortLetters = sortString.toUpperCase()
            } else {
                sortModel.sortLetters = "#"
            }
            mSortList.add(sortModel)
        }
        return mSortList
    }

    fun initBasicPersonal(modelUpload: BrandList, mUploadBasicInfoDatasList: ArrayList<BrandList>, refreshLocal: Int = 0,
                          view: View = mView!!) {
        // Each call rebuilds, re-sorts and installs a fresh adapter, so the list always shows the
        // latest brands.
        SourceDateList = filledData(mUploadBasicInfoDatasList)
        Collections.sort(SourceDateList, pinyinComparator)
        adapter = SortAdapter(activity, SourceDateList)
        view.findViewById<ListView>(R.id.rc_calculator_b)
                .adapter = adapter
    }

    /**
     * Only the enter flag is used: entering slides in with right_to_current and leaving slides out
     * with current_to_left.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        val animation: Animation
        if (enter) {
            animation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
        } else {
            animation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
        }
        return animation
    }
}
