/*
 * Shows a selectable list of car series for the car id passed in the arguments. onNewInit inflates
 * the layout and sends the request. The JSON reply comes back later through the event-bus
 * subscriber tagged TAG_CAR. obtainSeris parses it into BrandList entries and hands them to
 * initBasicPersonal, which either shows a no-data popup or builds the list through
 * BasicInfoStepPersonalAdapterMethod's create and bind callbacks, with a header holding the car
 * name. Tapping a row shows a loading indicator and passes the chosen series to CommonEntry.
 * onDestroyView dismisses the no-data popup.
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
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalListsAdapter
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.model.BrandList
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager

import org.jetbrains.anko.AnkoLogger
import org.json.JSONArray
import org.json.JSONObject
import org.simple.eventbus.Subscriber

/**
 * 车系选择列表
 */
class CalculatorCarSerisList : SubcriberFragment(), AnkoLogger {
    /**
     * Parsed series from the latest response; obtainSeris clears and refills it each time, so only
     * the newest reply is shown.
     */
    var http: ArrayList<BrandList>? = ArrayList()
    private var jsonObject: JSONObject? = null
    private var isFirstQuest: Int = 0
    private var mView: View? = null
    private var mItemsTFir: TextView? = null
    private var mItemsImgTopBasicInfo: TextView? = null
    private var mItemsContentBasicInfo: TextView? = null
    private var mItemsBtnNumBasicInfo: CheckBox? = null
    private var mItemsImgBottomBasicInfo: EditText? = null
    private var modelApplyBasicInfoListsAdapter: BasicInfoStepPersonalListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    private var mUploadBasicInfoDatasLM: FullyGridLayoutManager? = null
    /**
     * Names handed to the adapter; cleared and rebuilt on every initBasicPersonal call.
     */
    private var mUploadBasicInfoNameT = ArrayList<String>()
    /**
     * Empty placeholder model passed through to initBasic; nothing here changes it.
     */
    private var modelUpload = BrandList(0, "", "")
    private var brandDatas = ArrayList<BrandList>()


    companion object {
        // Holds the most recently created instance, set by newInstance.
        var mCalculatorCarSerisList: CalculatorCarSerisList? = null
        const val TAG_CAR: String = "CalculatorCarSerisList"

        // A null text or carid is not stored, so getInt later reads 0 for it; carName is stored
        // only when it is not "". Example: newInstance(carid = 12, carName = "A") stores text=0,
        // carid=12, carName="A".
        fun newInstance(text: Int?=0, carid: Int?= 0, carName:String?=""): CalculatorCarSerisList {
            val b = Bundle()
            text?.let {
                b.putInt("text", it) }
            carid?.let {
                b.putInt("carid",it) }
            if (carName!="")
            b.putString("carName",carName)
            return CalculatorCarSerisList().apply { arguments = b
            mCalculatorCarSerisList= this}
        }
    }

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_calculator_s_, viewGroup, false)
        // Reads carid as 0 if it was never put in the bundle; the result is not returned here but
        // delivered to obtainSeris under TAG_CAR.
        getAsynHttp("http://203.0.113.10:55063/dataplatform-web/service/car/queryCar300Carset.do", this.arguments.getInt("carid"), TAG_CAR)
        return mView
    }

    /**
     * 接收车系列表
     */
    @Subscriber(tag = TAG_CAR)
    private fun obtainSeris(result: String) {
        // The reply must be a JSON object or the constructor throws; a missing or non-array "data"
        // becomes an empty array, which leads to the no-data popup.
        jsonObject = JSONObject(result)
        val data = jsonObject!!.optJSONArray("data") ?: JSONArray()
        http!!.clear()
        for (i in 0 until data.length()) {
            // Each element needs an int "tid" and a string "name" or getInt/getString throws.
            // Example: {"data":[{"tid":5,"name":"A"}]} gives http = [BrandList(5, "A", "")].
            http!!.add(BrandList(data.getJSONObject(i).getInt("tid"), data.getJSONObject(i).getString("name"), ""))
        }
        initBasicPersonal(modelUpload, http!!)
    }

    /**
     * The default view is mView, so this must run after onNewInit has inflated it. refreshLocal
     * picks which entry's name fills the name list.
     */
    fun initBasicPersonal(modelUpload: BrandList, mUploadBasicInfoDatasList: ArrayList<BrandList>, refreshLocal: Int = 0, view: View = this.mView!!) {
        // An empty list shows an image popup anchored on v_divider and sized with the display
        // height; no adapter is built.
        if (mUploadBasicInfoDatasList.size == 0) noDataShowImage(mView?.findViewById<View>(R.id.v_divider)!!, mDisplay!!.height)?.showSpinnerPopWindowNoDataImage()
        else {
            if (!mUploadBasicInfoNameT.isEmpty()) {
                mUploadBasicInfoNameT.clear()
            }
            // Adds the name at index refreshLocal once per entry. With the default 0 and three
            // series, the list holds the first name three times.
            for (i in 0 until mUploadBasicInfoDatasList.size) {
                if (mUploadBasicInfoDatasList.size > 0 ) {
                    mUploadBasicInfoNameT.add(mUploadBasicInfoDatasList.get(refreshLocal).name!!)
                }
            }
            // A fresh adapter and one-column layout manager are made on each call, so a new
            // response replaces the whole list.
            modelApplyBasicInfoListsAdapter = BasicInfoStepPersonalListsAdapter<ArrayList<*>, ArrayList<*>>(activity)
            mUploadBasicInfoDatasLM = FullyGridLayoutManager(activity, 1)
            val adapterMethod = BasicInfoStepPersonalAdapterMethod()
            //绑定布局之前的相关赋值
            if (mUploadBasicInfoDatasList.size > 0) {
                // Wires the adapter to rc_calculator_b with head_vehicle_detail as the header
                // layout and list_item_content as the row layout.
                adapterMethod.initBasic(modelUpload, view, activity,
                        modelApplyBasicInfoListsAdapter, mUploadBasicInfoNameT, mUploadBasicInfoDatasList, mUploadBasicInfoDatasLM, getLayout(R.layout.head_vehicle_detail), R.layout.list_item_content, view.findViewById<RecyclerView>(R.id.rc_calculator_b))
            }
            //绑定
            adapterMethod.borthViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceCreateView {
                override fun createViewItem(itemView: View?, context: Context?) {
                    // Tells header from content by reference equality with the adapter's
                    // VIEW_HEADER and VIEW_CONTENT; the header hides its green bar.
                    if (itemView == modelApplyBasicInfoListsAdapter?.VIEW_HEADER) {
                        //静态调用header控件
                        mItemsTFir = itemView?.findViewById<TextView>(R.id.tv_head_vehicle_detail)
                        itemView?.findViewById<View>(R.id.v_green)!!.visibility = View.GONE
                    }
                    if (itemView == modelApplyBasicInfoListsAdapter?.VIEW_CONTENT) {
                        //根据标识调用动态控件
                        mItemsImgTopBasicInfo = itemView?.findViewById<TextView>(R.id.tv_item_t)
                        mItemsImgBottomBasicInfo = itemView?.findViewById<EditText>(R.id.edt_input_item)
                        mItemsBtnNumBasicInfo = itemView?.findViewById<CheckBox>(R.id.ck_item_content)
                        // Row creation hides the input field; binding hides it again for each
                        // bound row.
                        mItemsImgBottomBasicInfo?.visibility = View.GONE
                    }
                }
            })
            adapterMethod.bindViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceOnBindView {
                override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                    // The header row shows carName from the arguments and skips the row binding
                    // below.
                    if (position != null && modelApplyBasicInfoListsAdapter!!.isHeadView(position)) {
                        mItemsTFir?.setText(this@CalculatorCarSerisList.arguments.getString("carName"))
                        return
                    }
                    if (holder is BasicInfoStepPersonalListsAdapter.ListItemsViewHolder && position != null ) {
                        if (modelApplyBasicInfoListsAdapter!!.isContentView(position)) {
                            // The header takes position 0, so data index is position minus one.
                            // Example: position 3 binds mUploadBasicInfoDatasList[2].
                            val dataPos = position - 1
                            //title
                            holder.itemView?.findViewById<TextView>(R.id.tv_item_t)?.setText(mUploadBasicInfoDatasList[dataPos].name)
                            holder.itemView?.findViewById<TextView>(R.id.tv_item_t)?.background = activity.resources.getDrawable(R.drawable.selector_vehicle_manage_ready_brand_title)
                            // Title is stretched to full width with wrapped height, replacing its
                            // layout params from the XML.
                            holder.itemView?.findViewById<TextView>(R.id.tv_item_t)?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            //value
                            holder.itemView?.findViewById<EditText>(R.id.edt_input_item)?.visibility=View.GONE
                            //尾部icon
                            holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.GONE
                            //value
                            holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.text = "请选择"
                            //value字体颜色
                            holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(activity.resources.getColor(R.color.gray_666666))
                            // Both click handlers start the "加载中" loading indicator and send the
                            // series tid as a string to differentsCalculatorEntry with 1.2.
                            holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(
                                    object :View.OnClickListener{
                                        override fun onClick(v: View?) {
                                            loadStart("加载中", 1)
                                            val commonEntry = CommonEntry.newInstance()
                                           commonEntry.differentsCalculatorEntry(1.2,mUploadBasicInfoDatasList[dataPos].tid.toString())
                                        }
                                    }
                            )
                            // A tap on the whole row also passes the series name and the car name
                            // from the arguments.
                            holder.itemView?.findViewById<RelativeLayout>(R.id.rl_top_content)?.setOnClickListener(
                                    object :View.OnClickListener{
                                        override fun onClick(v: View?) {
                                            loadStart("加载中", 1)
                                            val commonEntry = CommonEntry.newInstance()
                                            commonEntry.differentsCalculatorEntry(1.2,mUploadBasicInfoDatasList[dataPos].tid.toString(),
                                                    mUploadBasicInfoDatasList[dataPos].name,
                                                    this@CalculatorCarSerisList.arguments.getString("carName"))
                                        }
                                    }
                            )
                        }
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the no-data popup only if it exists and is showing, so it does not outlive the
        // fragment's view.
        if (mSpinnerPopWindowNoDataImage != null && mSpinnerPopWindowNoDataImage!!.isShowing) {
            mSpinnerPopWindowNoDataImage!!.dismiss()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // Entering uses right_to_current and leaving uses current_to_left, both loaded with the
        // application context.
        return when(enter){
            true-> AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
            else -> AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
        }
    }


}
