/*
 * Hosts a child container and swaps one child screen into it at a time, chosen by a numeric index:
 * the main page, the calculator and its pick lists, the application steps, and the loan page.
 * switchFragment does the work. It records the host in the static mNCInstance, builds the new
 * child into mAl and sets the title bar with setUpTitle. It then wires the back button through
 * CommonExit.differentsView and commits a child transaction. obtainDatas and obtainLoanStatus
 * store values that later branches hand to their children, so they must run before switching to
 * those screens. A Share_url event stores share details and binds the share button.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorBrandList
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorCarSerisList
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorCarTypeList
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorFirstPay
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorLoanMustCost
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorPayBackTime
import com.ixdarel.userdvehicleguest.homepage.calculator.CalculatorResult
import com.ixdarel.userdvehicleguest.homepage.calculator.NewCarFastLoanCalculatorChild
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.fastapply.ApplyStatusFragment
import com.ixdarel.userdvehicleguest.homepage.fastapply.BasicInfoStepFirstFragment
import com.ixdarel.userdvehicleguest.homepage.fastapply.CommitApplyFinishFragment
import com.ixdarel.userdvehicleguest.homepage.fastapply.UploadDataFragment
import com.ixdarel.userdvehicleguest.homepage.model.CalculatorVehicleFirstE
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus
import com.ixdarel.userdvehicleguest.homepage.model.ShareInfo
import com.ixdarel.userdvehicleguest.loan_daikuan.LoanFragment
import com.ixdarel.userdvehicleguest.share.ShareActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import org.simple.eventbus.Subscriber

/**
 * 新车秒贷
 */
class NewCarFastLoanFragment : SubcriberFragment(), AnkoLogger {

    // 用于存储Fragment
    private val mAl = ArrayList<Fragment>()
    /**
     * Calculator vehicle data stored by obtainDatas and handed to CalculatorResult at index 1.3;
     * it stays null until obtainDatas runs.
     */
    private var mCarFeeResult: CalculatorVehicleFirstE? = null
    /**
     * Loan status stored by obtainLoanStatus. It picks the back-button setup at 1.1 and 2.1, and
     * is handed to the apply status and upload screens.
     */
    private var mLoanApplyStatus: LoanApplyStatus? = null

    companion object {
        /**
         * The value is stored under "text" only when it is non-null. Later reads use
         * arguments.getInt("text"), which gives 0 when the key is absent, so a null argument and
         * the default both end up as 0.
         */
        fun newInstance(text: Int? = 0): NewCarFastLoanFragment {
            val args = Bundle()
            if (text!=null){
                args.putInt("text",text)
            }
            val fragment = NewCarFastLoanFragment()
            fragment.arguments = args
            return fragment
        }
        /**
         * Static handle to the fragment last passed to switchFragment; child screens and title bar
         * listeners use it to reach the current host.
         */
        var mNCInstance: NewCarFastLoanFragment? = null
        /**
         * Passed to BasicInfoStepFirstFragment at index 2.0 to identify this host.
         */
        val TAG= NewCarFastLoanFragment::class.java.name
    }

    private var mView: View? = null
    override fun onNewInit(layoutInflater: LayoutInflater,
                           container: ViewGroup?,
                           savedInstanceState: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_newcar_fastloan, container, false)
        // Switches to index 0.0 once the layout is inflated, so the main child appears on first
        // creation.
        switchFragment(0.0, this)
        return mView
    }

    fun <T> obtainDatas(any: T) {
        // The cast is unchecked at the call site: an argument of another type, or null, throws
        // here instead of being stored.
        mCarFeeResult = any as CalculatorVehicleFirstE
    }

    fun <T> obtainLoanStatus(any: T?) {
        // A null argument is ignored, so the previously stored status is kept.
        if (any != null)
            mLoanApplyStatus = any as LoanApplyStatus
    }

    private var backCount: Int? = null
    /**
     * 用于切换Fragment
     */
    fun switchFragment(
            index: Double, fg: NewCarFastLoanFragment,
            carid: String = "",
            carName: String = "",
            carBrandName: String = "") {
        // Set before the isAdded check, so the static handle changes even when the fragment is
        // detached and nothing else happens.
        mNCInstance = fg
        // Outside this check, activity and childFragmentManager are not usable, so a detached
        // fragment switches nothing.
        if (isAdded) {
            // 每次切换Fragment都重新开启一个事务
            var ft = mNCInstance?.childFragmentManager?.beginTransaction()!!
            // mAl is emptied so that mAl[0] is always the child built by this call. hideFragments
            // therefore receives a list holding only that child.
            if (!mAl.isEmpty()) {
                mAl.clear()
            }
            when {
                // The index is matched as an exact Double against literals such as 1.1, so callers
                // must pass the same literal. An index with no branch leaves mAl empty, and mAl[0]
                // below then throws IndexOutOfBoundsException.
                index == 0.0 -> {
                    mAl.add(NewCarFastLoanMainFragmentChild.newInstance(arguments.getInt("text")))
                    // Only the main page is added on top of the container; every other branch uses
                    // replace. Each branch pushes its transaction on the back stack under the
                    // child's tag name.
                    ft.add(R.id.fl_newcar_fastloan, mAl[0], "NewCarFastLoanMainFragmentChild").addToBackStack("NewCarFastLoanMainFragmentChild")
                    setUpTitle(4, mNCInstance!!, "新车车秒贷", "", R.mipmap.ic_share,activity)
                    val commonExit = CommonExit.newInstance(activity)
                    commonExit.differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 2, 2,
                            mNCInstance, mAl[0], "新车车秒贷", "", R.mipmap.ic_share, ShareActivity.newInstance(
                            UserdVehicleGuestApplication.application!!.applicationContext
                    ), "NewCarFastLoanMainFragmentChild",false, HomeSecActivity.tag,activity, "CLOSEWEB")
                }
                index == 1.0 -> {
                    mAl.add(NewCarFastLoanCalculatorChild.newInstance())
                    // The activity's foot_apply_ view is hidden on entering the calculator, and
                    // again at indexes 2.0 and 2.1.
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "NewCarFastLoanCalculatorChild").addToBackStack("NewCarFastLoanCalculatorChild")
                    setUpTitle(1, mNCInstance!!, "计算器")
                    val commonExit = CommonExit.newInstance(activity)
                    commonExit.differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1, 2,
                            mNCInstance, mAl[0], "新车车秒贷", "", R.mipmap.ic_share, ShareActivity.newInstance(
                            UserdVehicleGuestApplication.application!!.applicationContext
                    ), "NewCarFastLoanCalculatorChild",false, HomeSecActivity.tag,activity)

                }
                index == 1.1 -> {
                    mAl.add(CalculatorBrandList.newInstance())
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorBrandList").addToBackStack("CalculatorBrandList")
                    setUpTitle(1, mNCInstance!!, "品牌")
                    // When the status is null, skipF?.toString() yields null, and Kotlin's
                    // nullable equals then returns false, so the calculator variant runs. Only a
                    // skipF equal to "basicInfoCarType" gives the back button the basic info and
                    // "下一步" setup.
                    if (mLoanApplyStatus?.skipF?.toString().equals("basicInfoCarType")) {
                        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "基本信息"
                                , "下一步", R.mipmap.ic_share, activity, "CalculatorBrandList",false, HomeSecActivity.tag,activity)
                    } else {
                        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "",
                                R.mipmap.ic_share, activity, "CalculatorBrandList",false, HomeSecActivity.tag,activity)
                    }
                }
                index == 1.2 -> {
                    // carid defaults to an empty string, and toInt() throws NumberFormatException
                    // on it. Callers switching to 1.2 or 1.4 must pass a numeric id, for example
                    // "25" becomes 25.
                    mAl.add(CalculatorCarTypeList.newInstance(0, carid.toInt(), carName, carBrandName))
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorCarTypeList").addToBackStack("CalculatorCarTypeList")
                    setUpTitle(1, mNCInstance!!, "车型")
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "车系", "",
                            R.mipmap.ic_share, activity, "CalculatorCarTypeList",false, HomeSecActivity.tag,activity)
                }
                index == 1.3 -> {
                    // Hands over whatever obtainDatas last stored, which is null if it was never
                    // called.
                    mAl.add(CalculatorResult.newInstance(0, mCarFeeResult))
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorResult").addToBackStack("CalculatorResult")
                    setUpTitle(1, mNCInstance!!, "计算器")
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "",
                            R.mipmap.ic_share, activity, "CalculatorResult",false, HomeSecActivity.tag,activity)
                }
                index == 1.4 -> {
                    mAl.add(CalculatorCarSerisList.newInstance(0, carid.toInt(), carName))
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorCarSerisList").addToBackStack("CalculatorCarSerisList")
                    setUpTitle(1, mNCInstance!!, "车系")
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "品牌", "",
                            R.mipmap.ic_share, activity, "CalculatorCarSerisList",false, HomeSecActivity.tag,activity)
                }
                index == 1.5 -> {
                    mAl.add(CalculatorFirstPay.newInstance(0))
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorFirstPay").addToBackStack("CalculatorFirstPay")
                    setUpTitle(1, mNCInstance!!, "首付/总价（%）")
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "",
                            R.mipmap.ic_share, activity, "CalculatorFirstPay",false, HomeSecActivity.tag,activity)
                }
                index == 1.6 -> {
                    mAl.add(CalculatorPayBackTime.newInstance(0))
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorPayBackTime").addToBackStack("CalculatorPayBackTime")
                    setUpTitle(1, mNCInstance!!, "还款期限（年）")
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "",
                            R.mipmap.ic_share, activity, "CalculatorPayBackTime",false, HomeSecActivity.tag,activity)
                }
                index == 1.7 -> {
                    mAl.add(CalculatorLoanMustCost.newInstance(0))
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorLoanMustCost").addToBackStack("CalculatorLoanMustCost")
                    setUpTitle(1, mNCInstance!!, "贷款必要花费")
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "",
                            R.mipmap.ic_share, activity, "CalculatorLoanMustCost",false, HomeSecActivity.tag,activity)
                }
                index == 2.0 -> { // 基本信息界面 第一步 index 2.0
                    mAl.add(BasicInfoStepFirstFragment.newInstance(
                            arguments.getInt("text"),
                            TAG)
                    )
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "BasicInfoStepFirstFragment").addToBackStack("BasicInfoStepFirstFragment")
                    setUpTitle(3, mNCInstance!!, "基本信息", "下一步")
                    // setOnClickListener replaces any earlier listener on the shared
                    // titlebar_next_text view, so "下一步" only drives the basic info step while this
                    // screen is current.
                    mNCInstance?.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    info { "下一步" }
                                    // Reaches the child through its static instance; the !! throws
                                    // if BasicInfoStepFirstFragment has not set mBIFInstance by
                                    // the time of the click.
                                    BasicInfoStepFirstFragment.mBIFInstance!!.sendNextFBasicInfo()
                                }
                            }
                    )
                    val commonExit = CommonExit.newInstance(activity)
                    commonExit.differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1, 2,
                            mNCInstance, mAl[0], "新车车秒贷", "", R.mipmap.ic_share, ShareActivity.newInstance(
                            UserdVehicleGuestApplication.application!!.applicationContext
                    ), "BasicInfoStepFirstFragment",false, HomeSecActivity.tag,activity)
                }
                index == 2.1 -> { // 申请状态 ApplyStatusFragment
                    mAl.add(ApplyStatusFragment.newInstance(0, mLoanApplyStatus))
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "ApplyStatusFragment").addToBackStack("ApplyStatusFragment")
                    setUpTitle(1, mNCInstance!!,"申请状态" )
                    // The left test alone decides this: any non-null status takes the first
                    // branch. With a null status the right-hand test is also false, so the else
                    // branch runs with the basic info and "下一步" setup.
                    if (null != mLoanApplyStatus || (mLoanApplyStatus?.status != null && mLoanApplyStatus?.status!! > 0)) {
                        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1, 2,
                                mNCInstance, mAl[0], "新车车秒贷", "", R.mipmap.ic_share, activity, "ApplyStatusFragment",false, HomeSecActivity.tag,activity)
                    } else {
                        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0],
                                "基本信息", "下一步",
                                R.mipmap.ic_share, activity, "ApplyStatusFragment",false, HomeSecActivity.tag,activity)
                    }
                }
                index == 2.2 -> { // 上传资料 UploadDataFragment
                    mAl.add(UploadDataFragment.newInstance(0, mLoanApplyStatus))
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "UploadDataFragment").addToBackStack("UploadDataFragment")
                    setUpTitle(3, mNCInstance!!, "上传资料", "提交")
                    // Swaps the shared titlebar_next_text listener for the upload submit handler,
                    // replacing the one set at 2.0.
                    mNCInstance?.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.setOnClickListener(NewCarFastLoanFragmentUploadClick)
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 1, mNCInstance, mAl[0],
                            "申请状态", "", R.mipmap.ic_share, activity, "UploadDataFragment",false, HomeSecActivity.tag,activity)
                }
                index == 2.3 -> { // 提交成功 CommitApplyFinishFragment
                    mAl.add(CommitApplyFinishFragment.newInstance())
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "CommitApplyFinishFragment").addToBackStack("CommitApplyFinishFragment")
                    setUpTitle(1, mNCInstance!!, "申请状态" )
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "上传资料", "提交",
                            R.mipmap.ic_share, activity, "CommitApplyFinishFragment",false, HomeSecActivity.tag,activity)
                }
                index == 3.0 -> { //贷款 LoanFragment
                    mAl.add(LoanFragment.newInstance())
                    ft.replace(R.id.fl_newcar_fastloan, mAl[0], "LoanFragment").addToBackStack("LoanFragment")
                    setUpTitle(1, mNCInstance!!, "贷 款")
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 2, 2, mNCInstance, mAl[0], "计算器", "",
                            R.mipmap.ic_share, activity, "LoanFragment",false, HomeSecActivity.tag,activity)
                }

            }
            // Runs after the branch, so the new child is hidden together with the rest of mAl and
            // then shown on the next line. The hide and the show land in the same transaction.
            hideFragments(ft, mAl)
            ft.show(mAl[0])
            // commitAllowingStateLoss does not throw when the switch happens after the activity
            // saved its state. The change may then be lost if that state is restored.
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Latest share details, filled by obtainUrlShared and read when the share button is clicked.
     */
    private var mUrl = ""
    private var mText = ""
    private var mImgT = ""
    /**
     * Receives ShareInfo posted on the simple EventBus under the "Share_url" tag. Each event
     * overwrites the three fields and rebinds ib_add. The listener reads the fields at click time,
     * so a click uses the most recent values received.
     */
    @Subscriber(tag = "Share_url")
    private fun obtainUrlShared(shareinfo: ShareInfo) {
        mUrl = shareinfo.url
        mText = shareinfo.text
        mImgT = shareinfo.imgT
        activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showShare(mUrl, mText, mImgT)
            }
        })
    }

}
