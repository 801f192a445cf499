/*
 * Builds and runs the first step of a fast loan application form. The step has three
 * RecyclerViews: a three-stage progress strip, a personal-info list and a loan-info list. The rows
 * in the two form lists are chosen by the "fromPattern" argument, which names the loan page that
 * opened the form. Typed text, picker choices and scanned ID data are stored in mEditMap, keyed by
 * row title. saveEdtStatus copies that map, in row order, into mEditStatusFirstAndSecond, which is
 * also kept in the fragment arguments as a draft that onNewInit restores. sendNextFBasicInfo
 * checks that list by index for the live loan page, sends it through mProvider.basicInfosInput,
 * and the EventBus reply tagged "basic info input" pops this step off the host pages' back stacks.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.adapter.basicloaninfo.BasicInfoStepLoanAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.basicloaninfo.BasicInfoStepLoanListsAdapter
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalAdapterMethodForP
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalListsAdapterForP
import com.ixdarel.userdvehicleguest.homepage.adapter.common.CommonAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.common.HomePageListsAdapter
import com.ixdarel.userdvehicleguest.homepage.citywheel.ShowRegionDataWheel
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.interfaces.RecyclerItemClickListener
import com.ixdarel.userdvehicleguest.homepage.model.BrandList
import com.ixdarel.userdvehicleguest.homepage.model.CalculatorVehicleFilter
import com.ixdarel.userdvehicleguest.homepage.model.ModelUpload
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.IDCardValidate
import com.ixdarel.userdvehicleguest.utils.MyLog
import com.ixdarel.userdvehicleguest.widget.CustomRecyclerView
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager
import com.ixdarel.userdvehicleguest.widget.spinner.OutputMethod
import com.ixdarel.userdvehicleguest.widget.spinner.SpinnerPopWindowMessage
import com.fenvatia.cc.idcard.vo.IdCardInfo

import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.toast
import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The view factories InitBasicPersonalCreateView, InitBasicPersonalBindView and
 * InitBasicLoanInfoBindView are given this instance, so the non-private fields below are the state
 * they can reach.
 */
class BasicInfoStepFirstFragment : SubcriberFragment() {
    private var mView: View? = null
    private var mSpinnerPopWindowMessage: SpinnerPopWindowMessage? = null
    /**
     * Checkbox of the most recently created loan-info content row. Each new row view overwrites
     * it.
     */
    internal var mCk_item_content: CheckBox? = null
    internal var modelApplyBasicLoanInfoListsAdapter: BasicInfoStepLoanListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    private var modelApplyFirstListsAdapter: HomePageListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    internal var modelApplyBasicInfoListsAdapter: BasicInfoStepPersonalListsAdapterForP<ArrayList<*>, ArrayList<*>>? = null
    internal var isCheck: Int = 0

    var carTypeBlank: Boolean = false
    private var mUploadDatasLM: FullyGridLayoutManager? = null

    internal var mItemView: View? = null
    private var mItemsBtnNumFir: Button? = null
    private var mItemsImgTopFir: ImageView? = null
    internal var mItemsImgBottomFir: ImageView? = null
    private var mItemsContentFir: TextView? = null
    /**
     * Titles of the three progress stages. They are passed to CommonAdapterMethod.initBasic and
     * read by position when a stage row is bound.
     */
    private var mUploadNameT = ArrayList<String>()
    private var mUploadDatasList: ArrayList<BrandList> = ArrayList()
    /**
     * One BrandList shared by all three initBasic calls.
     */
    private var modelUpload: BrandList = BrandList(0, "", "")

    private var mUploadBasicLoanInfoDatasLM: FullyGridLayoutManager? = null
    /**
     * Row titles of the loan-info list. They double as keys in mEditMap, so renaming a title
     * changes the key its value is stored under.
     */
    internal var mUploadBasicLoanInfoNameT = ArrayList<String>()
    private var mUploadBasicLoanInfoDatasList: ArrayList<BrandList> = ArrayList()
    private var modelBasicLoanInfoUpload: ModelUpload = ModelUpload()

    internal var mUploadBasicInfoDatasLM: FullyGridLayoutManager? = null
    /**
     * Personal-info row titles in display order: 0 name, 1 ID number, 2 mobile, 3 province, 4
     * city, then rows specific to the page. The titles are mEditMap keys, and their order fixes
     * the position of each value in mEditStatusFirstAndSecond.
     */
    internal var mUploadBasicInfoNameT = ArrayList<String>()
    private var mUploadBasicInfoDatasList: ArrayList<BrandList> = ArrayList()
    /**
     * Extra hint strings, filled only when the form is opened from the used-car loan page.
     */
    var mUploadBasicInfoC = ArrayList<String>()
    private var modelBasicInfoUpload = ModelUpload()
    /**
     * Current value of each row, keyed by the row title. The find-car switch is stored as the text
     * "true" or "false" under 需要提供找车服务, and the accident description under 事故描述.
     */
    var mEditMap = HashMap<String, String>()
    /**
     * Flat list of values: personal rows first, then loan rows, then an optional accident
     * description. sendNextFBasicInfo reads it by index. Example on the new-car page: 6 personal
     * rows and 2 loan rows give indexes 0–7, with the intended model at 5, the amount at 6 and the
     * periods at 7.
     */
    var mEditStatusFirstAndSecond = ArrayList<String>()
    var mOutputMethodArrayList = ArrayList<OutputMethod>()
    /**
     * Position of the last tapped row. Personal rows use the adapter position as is; loan rows use
     * position minus one because of the header. The pickers use it to choose which title key to
     * write.
     */
    var mLocal = 0 // item 位置记录
    var cityName: String? = null//城市名称
    var mShowRegionDataWheel: ShowRegionDataWheel = ShowRegionDataWheel()
    var xingMing: String? = null
    var shengFenHao: String? = null
    var provinceName: String? = null
    /**
     * Becomes true once a province is picked from the spinner.
     */
    var provinceNameRef: Boolean? = false//地区值返回

    var loanDate: String? = null// 日期记录值
    var loanNum: String? = null// 期数记录值
    var mCarType: String? = null// 车型
    var mCarTypeN: String? = null//车型
    var mCarTypeIntent: String? = null// 意向车型

    var mIndexFrom: String? = null
    private var filter: IntentFilter? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * Builder reused for the "brand/series/type/" text. It is emptied at the start of each
     * calculator result.
     */
    private var carType: StringBuilder? = null
    private var saomiaoCount: Int = 0
    companion object {
        /**
         * Set to the newest instance in onNewInit, which gives other classes a static handle to
         * the live fragment.
         */
        var mBIFInstance: BasicInfoStepFirstFragment? = null
        /**
         * Bundle shared across all newInstance calls. Each fragment gets a copy of it, so a later
         * call only affects fragments created after that call.
         */
        var mBundle: Bundle? = null
        /**
         * Read by obtainVehicleType on the enjoy-loan page. A value of 6 sends a result to the
         * intended-model row, and 7 sends it to the owned-car-model row.
         */
        var clickPos: Int = -1
        /**
         * Records this class as HomeSecActivity.tag. Stores the salesman id under "text" and the
         * calling page tag under "fromPattern" in the shared bundle, creating the bundle on first
         * use.
         */
        fun newInstance(text: Int? = 0, fromPattern: String = ""): BasicInfoStepFirstFragment {
            HomeSecActivity.tag = BasicInfoStepFirstFragment::class.java.name
            if (text != null && mBundle != null) {
                mBundle?.putInt("text", text)
                mBundle?.putString("fromPattern", fromPattern)
            } else {
                // 分配空间
                mBundle = Bundle()
                mBundle?.putInt("text", text!!)
                mBundle?.putString("fromPattern", fromPattern)
            }
            val fragment = BasicInfoStepFirstFragment()
            // Bundle(mBundle) gives the fragment its own copy of the mappings. The "internal"
            // draft saved later therefore lives in this fragment's arguments, not in mBundle.
            fragment.arguments = Bundle(mBundle)
            return fragment
        }
    }

    /**
     * Gate for saveState. Only after statDatas sets it to true does saveState write the current
     * values. restoreStateFromArguments resets it to false, so reading a draft does not rewrite
     * it.
     */
    private var isSavedStatus: Boolean? = false

    /**
     * EventBus handler for the submit reply. It ends the loading state, then branches on the
     * "code" string from the response data.
     */
    @Subscriber(tag = "basic info input")
    private fun obtainBasicInfoInput(method: HttpMethod) {
        loadFinish()

        val code = method.data().getString("code")
        val msg = method.data().getString("msg")
        when {
            // On success, this step is popped (inclusive) from the child back stack of each host
            // page whose static instance is set. A null instance skips its call. The back-tag
            // entry is then removed and, if the user is logged in, the apply status is fetched
            // again.
            code == UserProvider.POSTED_SUCCESS_ERRCODE -> {
                // 判断是否是新车快贷栈页面 ,
                NewCarFastLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("BasicInfoStepFirstFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                UserdCarLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("BasicInfoStepFirstFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                UserdCarEnjoyLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("BasicInfoStepFirstFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                UserdCarDetailFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("BasicInfoStepFirstFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                CommonExit.mCommonExit?.removebackTagDatas("BasicInfoStepFirstFragment")
                if (indentifyIsLogin()) {
                    // 获取审核状态
                    HomeSecActivity.mNewInstance?.fastApplyStatus("obtainStatus")
                }
            }
            // Expired-login code: shows the message, then hands the activity to inTOKEN_INVALID.
            code == UserProvider.POSTED_FAIL_ERRCODE -> {
                toastMsgMethod("登录已过期，请重新登录")
                inTOKEN_INVALID(activity!!)
            }
            code == UserProvider.CODE_FAIL -> {
                activity.toast(msg)
            }
            else -> {
                // Any other code shows msg through indentifyEmptyText, with a fallback text.
                activity.toast(indentifyEmptyText(msg, "其他异常"))
            }
        }

    }

    /**
     * Asks every host page whose static instance is set to switch to step 2.1. Each !! follows a
     * ?. check on the same field.
     */
    open fun skipNextStep() {
        NewCarFastLoanFragment.mNCInstance?.switchFragment(2.1, NewCarFastLoanFragment.mNCInstance!!)
        UserdCarLoanFragment.mNCInstance?.switchFragment(2.1, UserdCarLoanFragment.mNCInstance!!)
        UserdCarEnjoyLoanFragment.mNCInstance?.switchFragment(2.1, UserdCarEnjoyLoanFragment.mNCInstance!!)
        UserdCarDetailFragment.mNCInstance?.switchFragment(2.1, UserdCarDetailFragment.mNCInstance!!)
    }

    /**
     * fromPattern must be read before initBasicPersonal and initBasicLoanInfo, because both choose
     * their rows from mIndexFrom. The draft is restored before the lists are built.
     */
    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_fast_apply_first, viewGroup, false)
        analysis(javaClass.name, "")
        //回到顶部
        CommonEntry.newInstance().moveScrollTop(mView?.findViewById(R.id.v_dividers) as View)
        mBIFInstance = this
        carType = StringBuilder()
        // 初始化城市
        mShowRegionDataWheel.initData(activity)
        // 初始化传输信息
        restoreStateFromArguments()
        mIndexFrom = arguments!!.getString("fromPattern")
        if (mIndexFrom == UserdCarLoanFragment.TAG) {
            // 二手车置灰
        }
        // Creates the ID-scan receiver and registers it. onDestroyView unregisters it, so there is
        // one registration per view.
        obtainSendIdCard()
        initBasicFirst(modelUpload, mView)
        initBasicPersonal(modelUpload, mView)
        initBasicLoanInfo(modelUpload, mView)
        initViewMove()
        return mView
    }

    private fun initViewMove() {
    }
    /**
     * Registers receiver for the "sendShenFenZhen" action. On API 33 and above it passes
     * RECEIVER_NOT_EXPORTED; below that it passes a permission string scoped to the package.
     * receiver must already be assigned, which is why obtainSendIdCard calls this after creating
     * it.
     */
    fun initIdIndentify(){
        filter = IntentFilter("sendShenFenZhen")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity!!.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED) else activity!!.registerReceiver(receiver, filter, activity!!.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
    }
    /**
     * On a matching broadcast, stores the scanned name and ID number and refreshes personal rows 0
     * and 1. sendNextFBasicInfo later copies these values over list entries 0 and 1.
     */
    private fun obtainSendIdCard() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == "sendShenFenZhen") {
                    xingMing = intent?.getStringExtra("xingMing")
                    toastMsgMethod("扫描完成")
                    shengFenHao = intent?.getStringExtra("shengFenHao") ?: null
                    modelApplyBasicInfoListsAdapter?.notifyItemChanged(0)
                    modelApplyBasicInfoListsAdapter?.notifyItemChanged(1)
                }
            }
        }
        initIdIndentify()
    }

    /**
     * statDatas first rebuilds mEditStatusFirstAndSecond from mEditMap, so the indexes below
     * follow the current row titles. Scanned values then replace name and ID.
     */
    fun sendNextFBasicInfo() {
        statDatas()
        // 请求参数封装
        if (xingMing != null) {
            mEditStatusFirstAndSecond.set(0, xingMing!!)
        }
        if (shengFenHao != null) {
            mEditStatusFirstAndSecond.set(1, shengFenHao!!)
        }
        var mMap = HashMap<String, Any>()
        mMap.put("token", mProvider!!.user!!.token)
        mMap.put("memberId", mProvider!!.user!!.id.toString() ?: "")
        mMap.put("salesmanId", arguments!!.getInt("text").toString() ?: "")
        mMap.put("loanType", HomeSecActivity.mEnterSecPagesLoanType!!)
        if (NewCarFastLoanFragment.mNCInstance != null || UserdCarDetailFragment.mNCInstance != null) {
            // New-car and car-detail pages: every value except indexes 3–5 (province, city,
            // intended model) must be non-empty. The first empty index picks its hint from
            // mToastPM; for example, an empty index 6 shows the loan-amount hint.
            for (i in 0..(mEditStatusFirstAndSecond.size - 1)) {
                if (i >= 3 && i <= 5) {
                    continue
                }
                if (mEditStatusFirstAndSecond[i] == "") {
                    toastMsgMethod(mToastPM[i])
                    return
                }
            }
        }
        // 二手车正常统计
        if (UserdCarLoanFragment.mNCInstance != null) {
            // Used-car page: indexes 3–6 (province, city, work address, find-car flag) are
            // skipped. When the flag is "false", mToastPYB is used; its entries 7–10 cover the car
            // rows that come before the loan rows at 11 and 12. Otherwise mToastPY is used.
            for (i in 0..(mEditStatusFirstAndSecond.size - 1)) {
                if (i >= 3 && i <= 6) {
                    continue
                }
                if (mEditStatusFirstAndSecond[i] == "") {
                    if (mEditMap.get("需要提供找车服务") == "false") {
                        toastMsgMethod(mToastPYB[i])
                    } else {
                        toastMsgMethod(mToastPY[i])
                    }
                    return
                }
            }
        }
        if (UserdCarEnjoyLoanFragment.mNCInstance != null) {
            for (i in 0..(mEditStatusFirstAndSecond.size - 1)) {
                // Enjoy-loan page: indexes 3–6 and everything from 7 on are skipped, so only name,
                // ID number and mobile (0–2) are required at this point.
                if (i >= 3 && i <= 6 || i >= 7) {
                    continue
                }
                if (mEditStatusFirstAndSecond[i] == "") {
                    toastMsgMethod(mToastPE[i])
                    return
                }
            }
        }
        // 验证用户身份证号码
        if (IDCardValidate.IDCardValidate(mEditStatusFirstAndSecond[1].trim().toString()) != "") {
            toastMsgMethod("身份证号码格式不正确")
            return
        }
        // 验证用户手机号码
        if (!(activity as SubcriberActivity).isMobileNO(mEditMap.get("手机号码").toString() ?: "")) {
            toastMsgMethod("手机号码格式不正确")
            return
        }
        // Indexes 0–4 hold name, ID, mobile, province and city on every page.
        mMap.put("fulllName", mEditStatusFirstAndSecond[0])
        mMap.put("idCard", mEditStatusFirstAndSecond[1])
        mMap.put("mobile", mEditStatusFirstAndSecond[2])
        mMap.put("region", mEditStatusFirstAndSecond[3])
        mMap.put("city", mEditStatusFirstAndSecond[4])
        // A model picked in the calculator, when present, replaces the typed intended-model value
        // at index 5 before sending.
        if (NewCarFastLoanFragment.mNCInstance != null || UserdCarDetailFragment.mNCInstance != null) {
            if (mCarTypeIntent != null) {
                mEditStatusFirstAndSecond.set(5, mCarTypeIntent!!)
            }
            mMap.put("intentionalVehicle", mEditStatusFirstAndSecond[5])
            mMap.put("applyAmount", mEditStatusFirstAndSecond[6])
            mMap.put("applyPeriods", mEditStatusFirstAndSecond[7])
        } else if (UserdCarLoanFragment.mNCInstance != null) {
            mMap.put("workplace", mEditStatusFirstAndSecond[5])
            // Index 6 holds the find-car flag as text. "true" and "false" become booleans;
            // anything else is sent as an empty string.
            if (mEditStatusFirstAndSecond[6] == "true") {
                mMap.put("carService", true)
            } else if (mEditStatusFirstAndSecond[6] == "false") {
                mMap.put("carService", false)
            } else {
                mMap.put("carService", "")
            }
            // With find-car off, four car rows come before the loan rows. For example, thirteen
            // values give model 7, dealer price 8, mileage 9, plate date 10, assessment 11 and
            // periods 12. If the map flag is not "false", only workplace and carService are added.
            if (mMap["carService"] == false) {
                // 不需要找车服务时， 第七项车型给上车型
                if (mEditMap.get("需要提供找车服务") == "false") {
                    if (mCarTypeN != null) {
                        mEditStatusFirstAndSecond.set(7, mCarTypeN!!)
                    }
                    mMap.put("intentionalVehicle", mEditStatusFirstAndSecond[7] ?: "")
                    mMap.put("dealerPrice", mEditStatusFirstAndSecond[8] ?: "")
                    mMap.put("axiomOfTravel", mEditStatusFirstAndSecond[9] ?: "")
                    mMap.put("cardDate", mEditStatusFirstAndSecond[10] ?: "")
                    mMap.put("preAssessmentAmount", mEditStatusFirstAndSecond[11] ?: "")
                    mMap.put("applyPeriods", mEditStatusFirstAndSecond[12] ?: "")
                }
            } else if (mMap["carService"] == true) {
                mMap.put("preAssessmentAmount", mEditStatusFirstAndSecond[7])
                mMap.put("applyPeriods", mEditStatusFirstAndSecond[8])
            } else if (mMap["carService"] == "") {
                mMap.put("preAssessmentAmount", mEditStatusFirstAndSecond[7])
                mMap.put("applyPeriods", mEditStatusFirstAndSecond[8])
            }

        } else if (UserdCarEnjoyLoanFragment.mNCInstance != null) {
            // Enjoy-loan layout: 5 work unit, 6 intended model, 7 owned model, 8 plate date, 9
            // kilometers, 10 accident flag, and 11 the description when present. Picked models
            // replace 6 and 7 before sending.
            mMap.put("workUnit", mEditStatusFirstAndSecond[5])
            if (mCarTypeIntent != null) {
                mEditStatusFirstAndSecond.set(6, mCarTypeIntent!!)
            }
            mMap.put("intentionalVehicle", mEditStatusFirstAndSecond[6])
            if (mCarType != null) {
                mEditStatusFirstAndSecond.set(7, mCarType!!)
            }
            mMap.put("owerCarType", mEditStatusFirstAndSecond[7])
            // cardDate is left out of the request when no date was chosen.
            if (mEditStatusFirstAndSecond[8] != "") {
                mMap.put("cardDate", mEditStatusFirstAndSecond[8] ?: "")
            }
            mMap.put("kilometers", mEditStatusFirstAndSecond[9])
            // Any value other than "true", including an empty one, is sent as no accident.
            if (mEditStatusFirstAndSecond[10] == "true") {
                mMap.put("isaccident", true)
            } else {
                mMap.put("isaccident", false)
            }
            // An accident needs a non-empty description at index 11. That index exists only when
            // saveEdtStatus found 事故描述 in mEditMap; otherwise the same hint is shown and nothing
            // is sent.
            if (mEditStatusFirstAndSecond[10] != "" && mEditStatusFirstAndSecond[10] == "true") {
                if (mEditStatusFirstAndSecond.size > 11) {
                    if (mEditStatusFirstAndSecond[11] == "") {
                        toastMsgMethod("请填写事故描述")
                        return
                    }
                    mMap.put("accidentDescription", mEditStatusFirstAndSecond[11])
                } else {
                    toastMsgMethod("请填写事故描述")
                    return
                }
            }

        }
        // Checks passed: the loading state starts here, and the reply comes back through
        // obtainBasicInfoInput.
        loadStart()
        mProvider!!.basicInfosInput(mMap)
    }

    // 快贷页面操作逻辑
    private fun initBasicFirst(
        modelUpload: BrandList,
        view: View?
    ) {
        // Fills the three stage titles and hands them, a new adapter and a three-column grid to
        // CommonAdapterMethod. Rows are then created and bound through the two callbacks below.
        if (!mUploadNameT.isEmpty()) {
            mUploadNameT.clear()
        }
        mUploadNameT.add("填写资料")
        mUploadNameT.add("审核通过")
        mUploadNameT.add("等待放款")
        if (!mUploadDatasList.isEmpty()) {
            mUploadDatasList.clear()
        }
        modelApplyFirstListsAdapter = HomePageListsAdapter(activity!!)
        mUploadDatasLM = FullyGridLayoutManager(activity!!, 3)
        // 初始公共方法，根据需求引用方法名
        val adapterMethod = CommonAdapterMethod<ArrayList<*>>()
        adapterMethod.initBasic(
                modelUpload,
                view,
                activity!!,
                modelApplyFirstListsAdapter,
                mUploadNameT,
                mUploadDatasList,
                mUploadDatasLM,
                null,
                R.layout.list_item_fast_apply_,
                view!!.findViewById(R.id.rc_fast_apply_num) as RecyclerView
        )
        adapterMethod.borthViewItem(object :
            CommonAdapterMethod.InterfaceCreateView {
            override fun createViewItem(
                itemView: View?,
                context: Context?
            ) {
                // Only the content view type captures the row widgets. The fields keep the views
                // of the most recently created row.
                if (itemView == modelApplyFirstListsAdapter?.VIEW_CONTENT) {
                    mItemsImgTopFir = itemView?.rootView?.findViewById(R.id.img_top_line_apply_condition) as ImageView?
                    mItemsImgBottomFir = itemView?.rootView?.findViewById(R.id.img_bottom_line_apply_condition) as ImageView?
                    mItemsBtnNumFir = itemView?.rootView?.findViewById(R.id.btn_num_apply_condition) as Button?
                    mItemsContentFir = itemView?.rootView?.findViewById(R.id.tv_content_apply_condition) as TextView?
                }

            }
        })

        adapterMethod.bindViewItem(object :
            CommonAdapterMethod.InterfaceOnBindView {
            override fun onBindViewItem(
                holder: RecyclerView.ViewHolder?,
                position: Int?
            ) {
                if (position != null) {
                    // The stage number shown is position + 1. Only stage 0 gets highlight colors
                    // and a bounce scale from 0.5 to 1.3 around its center, lasting 3000 ms and
                    // played twice (repeatCount 1). The scale is not kept after it ends.
                    if (modelApplyFirstListsAdapter!!.isContentView(position)) {
                        val contentPos = position
                        mItemsImgTopFir = holder?.itemView?.findViewById(R.id.img_top_line_apply_condition) as ImageView?
                        mItemsImgBottomFir = holder?.itemView?.findViewById(R.id.img_bottom_line_apply_condition) as ImageView?
                        mItemsBtnNumFir = holder?.itemView?.findViewById(R.id.btn_num_apply_condition) as Button?
                        mItemsContentFir = holder?.itemView?.findViewById(R.id.tv_content_apply_condition) as TextView?
                        mItemsContentFir?.setOnClickListener(modelApplyFirstListsAdapter)// 设置事件
                        mItemsContentFir?.setText(mUploadNameT[contentPos])
                        mItemsBtnNumFir?.setText((contentPos + 1).toString())//给按钮编号
                        if (contentPos == 0) {
                            mItemsImgTopFir?.setBackgroundColor(activity!!.resources.getColor(R.color.red))
                            mItemsBtnNumFir?.setBackgroundDrawable(activity!!.resources.getDrawable(R.drawable.shape_circle_yello))
                            mItemsBtnNumFir?.setTextColor(activity!!.resources.getColor(R.color.gray_FBFBFB))
                            mItemsContentFir?.setTextColor(activity!!.resources.getColor(R.color.gray_666666))
                            val mScaleAnimation = ScaleAnimation(
                                0.5f, 1.3f, 0.5f, 1.3f,
                                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f
                            )
                            mScaleAnimation.duration = 3000
                            mScaleAnimation.repeatCount = 1
                            mScaleAnimation.setInterpolator(activity, android.R.anim.bounce_interpolator)
                            mScaleAnimation.fillAfter = false
                            mItemsBtnNumFir?.startAnimation(mScaleAnimation)
                        }
                    }
                }
            }
        })

        // Every stage click shows the same fixed toast.
        modelApplyFirstListsAdapter?.onClikWidgets(object : HomePageListsAdapter.InterfaceOnClick {
            override fun onClick(
                v: View?,
                position: Int?
            ) {
                activity.toast("普遍的")

            }
        })
    }

    var contentW: Int? = 123

    var i: Int = 4

    // 快贷页面之个人信息操作逻辑

    private fun initBasicPersonal(
        modelUpload: BrandList,
        view: View?
    ) {
        // Titles are rebuilt from an empty list: five shared rows, then rows chosen by mIndexFrom.
        // Used-car gives 7 rows, enjoy-loan 7, new-car or car-detail 6, and any other page only
        // the 5 shared rows.
        if (!mUploadBasicInfoNameT.isEmpty()) {
            mUploadBasicInfoNameT.clear()
        }
        if (!mUploadBasicInfoDatasList.isEmpty()) {
            mUploadBasicInfoDatasList.clear()
        }
        // 共有的资料
        mUploadBasicInfoNameT.add("姓名")
        mUploadBasicInfoNameT.add("身份证号码")
        mUploadBasicInfoNameT.add("手机号码")
        mUploadBasicInfoNameT.add("所在省份")
        mUploadBasicInfoNameT.add("所在城市")
        // 根据不同贷款类型添加榜单
        if (mIndexFrom == UserdCarLoanFragment.TAG) {
            // 二手车需要添加工作地址和需要提供找车服务
            mUploadBasicInfoNameT.add("工作地址")
            mUploadBasicInfoNameT.add("需要提供找车服务")
            mUploadBasicInfoC.add("请输入车型")
            mUploadBasicInfoC.add("请输入车商售价")
            mUploadBasicInfoC.add("请输入行驶公里数")
            mUploadBasicInfoC.add("请输入上牌时间")
        } else if (mIndexFrom == UserdCarEnjoyLoanFragment.TAG) {
            // 还车好贷需要添加工作单位和意向车型
            mUploadBasicInfoNameT.add("工作单位")
            mUploadBasicInfoNameT.add("意向车型")
        } else if (mIndexFrom == NewCarFastLoanFragment.TAG || mIndexFrom == UserdCarDetailFragment.TAG) {
            // 新车快贷需要添加意向车型
            mUploadBasicInfoNameT.add("意向车型")
        }
        // Shows the section header, sets its title and hides its green bar.
        mView?.findViewById<View>(R.id.in_t)?.setVisibility(View.VISIBLE)
        mView?.findViewById<TextView>(R.id.tv_head_vehicle_detail)!!.setText("个人信息")
        mView?.findViewById<View>(R.id.v_green)?.setVisibility(View.GONE)
        modelApplyBasicInfoListsAdapter = BasicInfoStepPersonalListsAdapterForP(activity!!)
        mUploadBasicInfoDatasLM = FullyGridLayoutManager(activity!!, 1)
        // 初始公共方法，根据需求引用方法名
        val adapterMethod = BasicInfoStepPersonalAdapterMethodForP<ArrayList<*>>()
        adapterMethod.initBasic(
                modelUpload,
                view,
                activity!!,
                modelApplyBasicInfoListsAdapter,
                mUploadBasicInfoNameT,
                mUploadBasicInfoDatasList,
                mUploadBasicInfoDatasLM,
                null,
                R.layout.list_item_content,
                view!!.findViewById(R.id.rc_fast_apply_personal_info) as CustomRecyclerView
        )
        // Keeps up to 100 off-screen row views in the cache, so scrolling can reuse them without
        // binding them again.
        view.findViewById<CustomRecyclerView>(R.id.rc_fast_apply_personal_info).setItemViewCacheSize(100)
        // A tap only records the row position in mLocal. This list has no header, so the position
        // is used as is.
        view.findViewById<CustomRecyclerView>(R.id.rc_fast_apply_personal_info).addOnItemTouchListener(RecyclerItemClickListener(context!!, object : RecyclerItemClickListener.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                mLocal = position

            }

            override fun onLongClick(view: View, posotion: Int) {
            }
        }))
        // Row creation and binding are delegated to classes that receive this fragment.
        adapterMethod.borthViewItem(InitBasicPersonalCreateView(this@BasicInfoStepFirstFragment))

        adapterMethod.bindViewItem(InitBasicPersonalBindView(this@BasicInfoStepFirstFragment))
    }

    // edt检测长度
    internal fun verifyLengthEdt(
        s: Editable?,
        contentPos: Int,
        title: String,
        tlength: Int
    ) {
        if (s!!.length > tlength) {
            toastMsgMethod(title + "输入字数在" + tlength + "字以内");
            if (mEditMap.get(mUploadBasicInfoNameT[contentPos]) != null) {
                mEditMap.remove(mUploadBasicInfoNameT[contentPos])
            }
        } else {
            if (mEditMap.get(mUploadBasicInfoNameT[contentPos]) != null) {
                mEditMap.remove(mUploadBasicInfoNameT[contentPos])
            }
            mEditMap.put(mUploadBasicInfoNameT[contentPos], s!!.toString())
        }
    }
    /**
     * Same rule for loan-info rows, keyed by mUploadBasicLoanInfoNameT. contentPos must be a valid
     * index into those titles.
     */
    internal fun verifyLengthEdtT(
            s: Editable?,
            contentPos: Int,
            title: String,
            tlength: Int
    ) {
        if (s!!.length > tlength) {
            toastMsgMethod(title + "输入字数在" + tlength + "字以内");
            if (mEditMap.get(mUploadBasicLoanInfoNameT[contentPos]) != null) {
                mEditMap.remove(mUploadBasicLoanInfoNameT[contentPos])
            }
        } else {
            if (mEditMap.get(mUploadBasicLoanInfoNameT[contentPos]) != null) {
                mEditMap.remove(mUploadBasicLoanInfoNameT[contentPos])
            }
            mEditMap.put(mUploadBasicLoanInfoNameT[contentPos], s!!.toString())
        }
    }

    /**
     * Trims the personal titles back to the first seven. Eleven titles lose indexes 10, 9, 8 and 7
     * in that order; with seven or fewer, the loop does not run.
     */
    internal fun removebackTagDatas(){
        // 从末尾删到第 7 项
        for (i in (mUploadBasicInfoNameT.size - 1) downTo 7) {
            mUploadBasicInfoNameT.removeAt(i)
        }
    }
    // 快贷页面之贷款信息操作逻辑
    private fun initBasicLoanInfo(
        modelUpload: BrandList,
        view: View?
    ) {
        if (!mUploadBasicLoanInfoNameT.isEmpty()) {
            mUploadBasicLoanInfoNameT.clear()
        }
        if (mIndexFrom == UserdCarLoanFragment.TAG) {
            mUploadBasicLoanInfoNameT.add("车辆评估金额（万）")
            mUploadBasicLoanInfoNameT.add("贷款期数")
        } else if (mIndexFrom == NewCarFastLoanFragment.TAG || mIndexFrom == UserdCarDetailFragment.TAG) {
            mUploadBasicLoanInfoNameT.add("贷款金额（万）")
            mUploadBasicLoanInfoNameT.add("贷款期数")
        } else if (mIndexFrom == UserdCarEnjoyLoanFragment.TAG) {
            mUploadBasicLoanInfoNameT.add("车型")
            mUploadBasicLoanInfoNameT.add("上牌年月")
            mUploadBasicLoanInfoNameT.add("公里数（万公里）")
            mUploadBasicLoanInfoNameT.add("是否有事故")
        }
        if (!mUploadBasicLoanInfoDatasList.isEmpty()) {
            mUploadBasicLoanInfoDatasList.clear()
        }
        modelApplyBasicLoanInfoListsAdapter = BasicInfoStepLoanListsAdapter<ArrayList<*>, ArrayList<*>>(activity!!)
        mUploadBasicLoanInfoDatasLM = FullyGridLayoutManager(activity!!, 1)
        // 初始公共方法，根据需求引用方法名
        val adapterMethod = BasicInfoStepLoanAdapterMethod<ArrayList<*>>()
        adapterMethod.initBasic(
                modelUpload,
                view,
                activity!!,
                modelApplyBasicLoanInfoListsAdapter,
                mUploadBasicLoanInfoNameT,
                mUploadBasicLoanInfoDatasList,
                mUploadBasicLoanInfoDatasLM,
                getLayout(R.layout.head_vehicle_detail), // 车辆详情 头布局
                R.layout.list_item_content,
                view!!.findViewById(R.id.rc_fast_apply_loan_info) as RecyclerView
        )
        view.findViewById<RecyclerView>(R.id.rc_fast_apply_loan_info).addOnItemTouchListener(RecyclerItemClickListener(context!!, object : RecyclerItemClickListener.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // Because of the header, tapping the first loan row gives mLocal 0, and tapping
                // the header gives -1.
                mLocal = position - 1

            }

            override fun onLongClick(view: View, posotion: Int) {
            }
        }))
        adapterMethod.borthViewItem(object :
                BasicInfoStepLoanAdapterMethod.InterfaceCreateView {
            override fun createViewItem(
                    itemView: View?,
                    context: Context?
            ) {

                // Header views hide their green bar; content views store their checkbox in
                // mCk_item_content.
                if (itemView == modelApplyBasicLoanInfoListsAdapter?.VIEW_HEADER) {
                    if (itemView != null) {
                        itemView.findViewById<View>(R.id.v_green)?.setVisibility(View.GONE)
                    }
                }
                if (itemView == modelApplyBasicLoanInfoListsAdapter?.VIEW_CONTENT) {
                    mCk_item_content = itemView?.findViewById(R.id.ck_item_content) as CheckBox?
                }

            }
        })

        adapterMethod.bindViewItem(InitBasicLoanInfoBindView(
            this@BasicInfoStepFirstFragment))
    }

    /**
     * Unregisters the scan receiver and removes the region wheel from EventBus. It then saves a
     * draft into the arguments so the next onNewInit can restore it.
     */
    override fun onDestroyView() {
        activity!!.unregisterReceiver(receiver)
        EventBus.getDefault().unregister(mShowRegionDataWheel)
        statDatas()
        super.onDestroyView()
    }

    /**
     * Enables saving and writes the draft. sendNextFBasicInfo also calls it first, to refresh the
     * value list.
     */
    private fun statDatas() {
        // 存储当前页面草稿
        isSavedStatus = true
        saveStateToArguments()
    }

    // 保存当前页面草稿
    private fun saveStateToArguments() {
        // saveState always returns a bundle here, so the "internal" key is written on every call.
        val savedState = saveState()
        if (savedState != null) arguments!!.putBundle("internal", savedState)
    }

    // 保存当前页面草稿
    private fun saveState(): Bundle? {
        // Starts from the existing draft bundle or a new one. It puts "texts" only while
        // isSavedStatus is true; otherwise it returns the old draft unchanged.
        var state: Bundle? = arguments!!.getBundle("internal") ?: Bundle()
        //添加键值到 bundle
        if (isSavedStatus!! && state != null) {
            state?.putStringArrayList("texts", (saveEdtStatus()))
        }
        return state
    }

    // 获取草稿状态
    private fun restoreStateFromArguments(): Boolean {
        // A draft exists only after a previous view of this fragment was destroyed or a submit was
        // tried. On first open there is none, and the value list stays as constructed.
        val b = arguments!!.getBundle("internal")
        isSavedStatus = false
        if (b != null) {
            restoreState()
            return true
        }
        return false
    }

    // 解析草稿状态
    private fun restoreState() {
        // isSavedStatus is false at this point, so saveState returns the stored draft unchanged,
        // and its "texts" list becomes the current values.
        if (saveState() != null) {
            val bundle = saveState()
            mEditStatusFirstAndSecond = bundle!!.getStringArrayList("texts");
        }
    }

    /**
     * Rebuilds the value list in place. It adds one entry per personal title, then one per loan
     * title, using "" for missing keys, then 事故描述 only if present. Enjoy-loan with 7 personal and
     * 4 loan titles gives 11 entries, or 12 with a description. The returned list is
     * mEditStatusFirstAndSecond itself.
     */
    private fun saveEdtStatus(): java.util.ArrayList<String> {
        if (!mEditStatusFirstAndSecond.isEmpty()) {
            mEditStatusFirstAndSecond.clear()
        }
        for (i in 0..(mUploadBasicInfoNameT.size - 1)) {
            if (mEditMap.get(mUploadBasicInfoNameT[i]) == null) {
                mEditStatusFirstAndSecond.add("")
            } else if (mEditMap[mUploadBasicInfoNameT[i]] != null) {
                mEditStatusFirstAndSecond.add(mEditMap[mUploadBasicInfoNameT[i]]!!)
            }
        }

        for (i in 0..(mUploadBasicLoanInfoNameT.size - 1)) {
            if (mEditMap.get(mUploadBasicLoanInfoNameT[i]) == null) {
                mEditStatusFirstAndSecond.add("")
            } else if (mEditMap[mUploadBasicLoanInfoNameT[i]] != null) {
                mEditStatusFirstAndSecond.add(mEditMap[mUploadBasicLoanInfoNameT[i]]!!)
            }
        }

        if (mEditMap["事故描述"] != null) {
            mEditStatusFirstAndSecond.add(mEditMap["事故描述"].toString())
        }
        return mEditStatusFirstAndSecond
    }


    /**
     * A date picked elsewhere is stored only for the enjoy-loan plate-month row or the used-car
     * plate-date row. The plate-month row is loan index 1, which is adapter position 2 because of
     * the header. The plate-date row is personal index 10. Any other mLocal only updates loanDate.
     */
    @Subscriber(tag = "timePicker")
    private fun obtainTimePicker(time: String?) {
        loanDate = time
        if (mLocal == 1 && UserdCarEnjoyLoanFragment.mNCInstance != null) {
            modelApplyBasicLoanInfoListsAdapter!!.notifyItemChanged(mLocal+1)
            if (mEditMap.get(mUploadBasicLoanInfoNameT[mLocal]) != null) {
                mEditMap.remove(mUploadBasicLoanInfoNameT[mLocal])
            }
            mEditMap.put(mUploadBasicLoanInfoNameT[mLocal], loanDate!!)
        } else if (mLocal == 10 && UserdCarLoanFragment.mNCInstance != null) {
            modelApplyBasicInfoListsAdapter!!.notifyItemChanged(mLocal)
            if (mEditMap.get(mUploadBasicInfoNameT[mLocal]) != null) {
                mEditMap.remove(mUploadBasicInfoNameT[mLocal])
            }
            mEditMap.put(mUploadBasicInfoNameT[mLocal], loanDate!!)
        }
    }

    private var mPrice: String? = null
    /**
     * Calculator result. Intended-model rows get "brand/series/type/" (brand A, series B, type C
     * gives "A/B/C/"); owned-model rows get "type/" only. The matching row is then refreshed.
     */
    @Subscriber(tag = "calculator_result")
    private fun obtainVehicleType(result: CalculatorVehicleFilter) {
        if (carType!!.length > 0) {
            carType?.setLength(0)
        }
        mPrice = result.price
        if (NewCarFastLoanFragment.mNCInstance != null || UserdCarDetailFragment.mNCInstance != null) {
            modelApplyBasicInfoListsAdapter?.notifyItemChanged(5)
            mCarTypeIntent = carType?.append(result.brand + "/")?.append(result.seris + "/")?.append(result.type + "/").toString()
        } else if (UserdCarEnjoyLoanFragment.mNCInstance != null) {
            // On the enjoy-loan page, clickPos 6 fills the intended model (personal row 6).
            // clickPos 7 fills the owned model, shown in the first loan row at adapter position 1.
            if (clickPos == 6) {
                mCarTypeIntent = carType?.append(result.brand + "/")?.append(result.seris + "/")?.append(result.type + "/").toString()
                modelApplyBasicInfoListsAdapter?.notifyItemChanged(clickPos)
            }
            if (clickPos == 7) {
                mCarType = result.type + "/"
                modelApplyBasicLoanInfoListsAdapter?.notifyItemChanged(1)
            }

        } else if (UserdCarLoanFragment.mNCInstance != null) {
            // On the used-car page, personal rows 6 and 7 are refreshed, and the type text goes to
            // mCarTypeN, which sendNextFBasicInfo copies to index 7.
            modelApplyBasicInfoListsAdapter?.notifyItemChanged(6)
            modelApplyBasicInfoListsAdapter?.notifyItemChanged(7)
            mCarTypeN = result.type + "/"
        }
    }

    // 出现动画
    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation {

        var mAnimation: Animation
        if (enter) {
            mAnimation = AnimationUtils.loadAnimation(
                UserdVehicleGuestApplication.application,
                R.anim.right_to_current
            )
        } else {
            mAnimation = AnimationUtils.loadAnimation(
                UserdVehicleGuestApplication.application,
                R.anim.current_to_left
            )
        }
        return mAnimation
    }

    /**
     * Dims the window to 0.7, builds a new spinner popup for the given options and shows it. Each
     * call replaces mSpinnerPopWindowMessage.
     */
    internal fun initDataVehicleOutputQueue(
        outputMethod: ArrayList<OutputMethod>,
        itemsContent: View?,
        position: Int
    ) {
        backgroundAlpha(0.7f)
        mSpinnerPopWindowMessage = SpinnerPopWindowMessage(activity, outputMethod)
        mSpinnerPopWindowMessage?.setAnimationStyle(R.style.TopFade)
        showSpinWindowReceiveVehicleType(outputMethod, itemsContent, position)
    }

    /**
     * The popup is as wide as the display and half that tall, shown at the bottom of
     * itemsContent's window and focusable, so it takes touch input while open.
     */
    private fun showSpinWindowReceiveVehicleType (
        outputMethod: ArrayList<OutputMethod>,
        itemsContent: View?,
        position: Int
    ) {
        mSpinnerPopWindowMessage?.setWidth(mDisplay!!.width)
        mSpinnerPopWindowMessage?.setHeight(mDisplay!!.width / 2)
        mSpinnerPopWindowMessage?.setBackgroundDrawable(BitmapDrawable())
        mSpinnerPopWindowMessage?.setFocusable(true)
        mSpinnerPopWindowMessage?.setOnListClickListener(object : SpinnerPopWindowMessage.listClickListener {
            override fun onListClick(i: Int) {
                // The list type is identified by its first option. "北京" marks the province list,
                // "12期" the loan-period list, and anything else the city list.
                if (outputMethod[0].outputMethodTitle == "北京") {
                    // Province: posted on the EventBus tag "provinceName", stored, and this row
                    // and the next one are refreshed so the second level updates.
                    EventBus.getDefault().post(outputMethod[i].outputMethodTitle,"provinceName" )
                    provinceName = outputMethod[i].outputMethodTitle
                    provinceNameRef = true
                    modelApplyBasicInfoListsAdapter!!.notifyItemChanged(position)// 一级点击，二级显示
                    modelApplyBasicInfoListsAdapter!!.notifyItemChanged(position + 1)
                    if (mEditMap.get(mUploadBasicInfoNameT[mLocal]) != null) {
                        mEditMap.remove(mUploadBasicInfoNameT[mLocal])
                    }
                    mEditMap.put(mUploadBasicInfoNameT[mLocal], provinceName!!)
                } else if (outputMethod[0].outputMethodTitle == "12期") {
                    // The loan list has a header, so the row to refresh is at mLocal + 1.
                    modelApplyBasicLoanInfoListsAdapter!!.notifyItemChanged(mLocal + 1)
                    // Only the first two characters are kept, so "36期" is stored as "36".
                    loanNum = outputMethod[i].outputMethodTitle.substring(0, 2)
                    if (mEditMap.get(mUploadBasicLoanInfoNameT[mLocal]) != null) {
                        mEditMap.remove(mUploadBasicLoanInfoNameT[mLocal])
                    }
                    mEditMap.put(mUploadBasicLoanInfoNameT[mLocal], loanNum!!)
                } else {
                    // City: stored under the title of the tapped personal row.
                    cityName = outputMethod[i].outputMethodTitle
                    modelApplyBasicInfoListsAdapter!!.notifyItemChanged(position)
                    if (mEditMap.get(mUploadBasicInfoNameT[mLocal]) != null) {
                        mEditMap.remove(mUploadBasicInfoNameT[mLocal])
                    }
                    mEditMap.put(mUploadBasicInfoNameT[mLocal], cityName!!)
                }

                mSpinnerPopWindowMessage?.dismiss()
            }
        })
        // On dismiss, full opacity is restored and the no-data mask is hidden if its popup is
        // showing. This undoes the mask raised before showing.
        mSpinnerPopWindowMessage?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                backgroundAlpha(1f)
                // 还原蒙版统一关闭，消除多余蒙版状态
                if (mSpinnerPopWindowNoDataImage?.isShowing() == true) {
                    mSpinnerPopWindowNoDataImage?.showMask(View.GONE, 1.0f)
                }
            }
        })
        mSpinnerPopWindowMessage?.setTouchInterceptor(ShowSpinWindowTouchInterceptor)
        // While the no-data popup is showing, its mask is set to 0.55 for as long as this popup is
        // open.
        if (mSpinnerPopWindowNoDataImage?.isShowing() == true) {
            mSpinnerPopWindowNoDataImage?.showMask(View.VISIBLE, 0.55f)
        }
        mSpinnerPopWindowMessage!!.showAtLocation(itemsContent, Gravity.BOTTOM, 0, 0)
    }

    // 保存展示提示信息
    internal var mToastPM =
            arrayListOf("请输入姓名", "请输入身份证号码", "请输入手机号码", "", "", "", "请输入贷款金额", "请输入贷款期数")
    /**
     * Hint lists indexed like mEditStatusFirstAndSecond, with blank entries at indexes the checks
     * skip. mToastPM has 8 entries (new-car); mToastPY has 9 (used car unless find-car is
     * "false"); mToastPYB has 13 (used car with find-car "false"); mToastPE has 11 (enjoy-loan).
     */
    internal var mToastPY = arrayListOf(
            "请输入姓名", "请输入身份证号码", "请输入手机号码", "", "", "", "", "请输入车辆评估金额", "请输入贷款期数")
    internal var mToastPYB = arrayListOf(
            "请输入姓名", "请输入身份证号码", "请输入手机号码", "", "", "", "", "请填写车型", "请填写车商售价", "请填写行驶公里数", "请填写上牌时间","请输入车辆评估金额", "请输入贷款期数")
    internal var mToastPE = arrayListOf("请输入姓名", "请输入身份证号码", "请输入手机号码", "", "", "", "", "请输入车型", "请输入上牌年月", "", "")

    /**
     * Short toast centered on screen, used for every validation and scan message here.
     */
    internal fun toastMsgMethod(msg: String) {
        val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
    /**
     * Result code 200 carries an IdCardInfo. Its Name and Num values become the name and ID
     * number, and personal rows 0 and 1 are refreshed. Any other code, or missing data, shows the
     * scan-failed message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MyLog.i("test2", "requestCode="+requestCode+"resultCode="+resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == 200) {
            var idCardInfo: IdCardInfo? = null
            if (data != null) {
                idCardInfo = data.getSerializableExtra("idcardinfo") as IdCardInfo
                if (idCardInfo != null) {
                    // charInfo is decoded as GBK into JSON text. The JSON must contain "Name" and
                    // "Num" objects, each with a string "value"; otherwise the JSONObject calls
                    // throw.
                    val infoStr = String(idCardInfo.charInfo, Charset.forName("gbk"))
                    val jobject = JSONObject(infoStr)
                    xingMing =  jobject.getJSONObject("Name").get("value") as String
                    shengFenHao = jobject.getJSONObject("Num").get("value") as String
                    if(modelApplyBasicInfoListsAdapter != null) {
                        modelApplyBasicInfoListsAdapter?.notifyItemChanged(0)
                        modelApplyBasicInfoListsAdapter?.notifyItemChanged(1)
                    }
                    toastMsgMethod("扫描完成")
                } else {
                    toastMsgMethod("扫描失败！")
                }
            } else {
                toastMsgMethod("扫描失败！")
            }
        } else {
            toastMsgMethod("扫描失败！")
        }

    }

}
