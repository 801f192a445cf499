/*
 * Shows one child screen at a time inside this fragment's container and swaps it by a numeric
 * index passed to switchFragment: car details, a loan calculator with its pickers, and a loan
 * application flow. onNewInit inflates the container and at once queues index 0.0, and later steps
 * are reached by calling switchFragment again. Calculator results and loan status are pushed in
 * beforehand through obtainDatas and obtainLoanStatus, then handed to the child that needs them.
 * Share data arrives as an event tagged "Share_url" and is kept in three fields that the share
 * buttons read when tapped.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.content.Context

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
import com.ixdarel.userdvehicleguest.share.ShareActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

import org.simple.eventbus.Subscriber

/**  车辆详情页，按 index 切换各子页面   */
class UserdCarDetailFragment : SubcriberFragment() {
    companion object {
        /**
         * Static, and overwritten with the fg argument on every switchFragment call; nothing in
         * this class clears it, so it keeps the last fragment even after that fragment is gone.
         */
        var mNCInstance: UserdCarDetailFragment? = null
        /**
         * Passed to BasicInfoStepFirstFragment in step 2.0.
         */
        var TAG = "com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment"
        /**
         * A null argument yields an empty Bundle with no "text" key, while the default stores 0
         * under it.
         */
        fun newInstance(text: Int? = 0): UserdCarDetailFragment {
            var args = Bundle()
            if (text != null) {
                args.putInt("text", text)
            }
            val fragment = UserdCarDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var backCount: Int? = null

    /**
     * Set by obtainDatas and handed to CalculatorResult in step 1.3, so it must be set before
     * switching to 1.3 or that screen receives null.
     */
    private var mCarFeeResult: CalculatorVehicleFirstE? = null
    //贷款申请状态
    private var mLoanApplyStatus: LoanApplyStatus? = null
    /**
     * Root view returned from onNewInit; children are placed into its fl_newcar_fastloan container
     * through the child fragment manager.
     */
    private var mView: View? = null
    /**
     * Cleared on every switch and refilled with exactly one fragment, so index 0 always holds the
     * child just created.
     */
    private var mAl = ArrayList<Fragment>()

    /**
     * Returns the inflated root after queueing the first child, the car-details screen.
     */
    override fun onNewInit(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mView = layoutInflater.inflate(R.layout.fragment_newcar_fastloan, container, false)
        // Fragment transactions commit asynchronously, so this first child is placed after mView
        // has been returned and attached.
        switchFragment(0.00, this)
        return mView
    }

    public fun <T> obtainDatas(objects: T) {
        // Any argument that is not a CalculatorVehicleFirstE fails this cast with a
        // ClassCastException.
        mCarFeeResult = objects as CalculatorVehicleFirstE
    }

    public fun <T> obtainLoanStatus(objects: T) {
        // A null argument leaves the previously stored status in place rather than clearing it;
        // the stored value feeds steps 1.1, 2.1 and 2.2.
        if (objects != null) {
            mLoanApplyStatus = objects as LoanApplyStatus?
        }
    }

    /**
     * Matching is exact Double equality, so index must be one of the thirteen literals below; a
     * computed value such as 1.0 + 0.1, which is 1.1000000000000001, matches no branch, leaves mAl
     * empty, and mAl.get(0) after the when then throws. carid must parse as an Int for steps 1.2
     * and 1.4.
     */
    public fun switchFragment(
        index: Double,
        fg: UserdCarDetailFragment,
        carid: String = "",
        carName: String = "",
        carBrandName: String = ""
    ) {
        // Recorded before the isAdded check, so it changes even when the switch itself is skipped.
        mNCInstance = fg
        // When this fragment is not attached, no transaction is built and the screen stays as it
        // was.
        if (isAdded) {
            // Uses the child fragment manager of fg rather than of this; from onNewInit fg is
            // this.
            var mTransaction = mNCInstance?.childFragmentManager?.beginTransaction()!!
            if (!mAl.isEmpty()) {
                // Clearing drops only this list's references; fragments already committed stay in
                // the fragment manager and its back stack.
                mAl.clear()
            }
            // Each branch puts one new child in mAl, registers it under a tag equal to its class
            // name, pushes a back-stack entry with the same name, sets the title bar and wires the
            // back button through CommonExit.
            when (index) {

                0.00 -> {
                    mAl.add(UserdCarDetailFragmentChild.newInstance())
                    //隐藏底部框控件存在
                    activity.findViewById<View>(R.id.foot_apply_).setVisibility(View.GONE)
                    // Only this step uses add instead of replace, so the details child goes on top
                    // of whatever the container already holds instead of removing it.
                    mTransaction.add(
                        R.id.fl_newcar_fastloan, mAl.get(0),
                        "UserdCarDetailFragmentChild"
                    )
                        .addToBackStack("UserdCarDetailFragmentChild")
                    setUpTitle(4, mNCInstance!!, "车辆详情", "", R.mipmap.ic_share, activity)

                    // The callback reads mUrl, mText and mImgT when tapped, not when registered,
                    // so it shares whatever obtainUrlShared stored last.
                    share(object : SubcriberFragment.InterfaceShare {
                        override fun onClick(view: View?, context: Context?) {
                            showShare(mUrl, mText, mImgT)
                        }
                    })

                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!
                        , 2,
                        2, mNCInstance, mAl.get(0), "车辆详情", "", R.mipmap.ic_share,
                        ShareActivity.newInstance(
                            UserdVehicleGuestApplication.application!!.applicationContext
                        ), "UserdCarDetailFragmentChild", false, HomeSecActivity.tag,
                        activity, "CLOSEWEB"
                    )
                }
                1.00 -> {
                    mAl.add(NewCarFastLoanCalculatorChild.newInstance())
                    mTransaction.replace(
                        R.id.fl_newcar_fastloan, mAl.get(0),
                        "NewCarFastLoanCalculatorChild"
                    ).addToBackStack("NewCarFastLoanCalculatorChild")
                    setUpTitle(1, mNCInstance!!, "计算器")
                    //点击注册 activity 的返回键
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!
                        , 1,
                        2, mNCInstance, mAl.get(0), "车辆详情", "", R.mipmap.ic_share,
                        ShareActivity.newInstance(
                            UserdVehicleGuestApplication.application!!.applicationContext
                        ), "NewCarFastLoanCalculatorChild", false, HomeSecActivity.tag,
                        activity
                    )
                }

                1.1 -> {
                    mAl.add(CalculatorBrandList.newInstance())
                    mTransaction.replace(
                        R.id.fl_newcar_fastloan, mAl.get(0), "CalculatorBrandList"
                    )
                        .addToBackStack("CalculatorBrandList")
                    setUpTitle(1, mNCInstance!!, "品牌")
                    //点击注册 activity 的返回键
                    if (mLoanApplyStatus?.skipF?.toString().equals("basicInfoCarType")) {
                        // Reached when skipF's string form equals "basicInfoCarType"; a null
                        // status or null skipF makes the nullable equals return false and takes
                        // the else branch with the calculator title.
                        val exit = CommonExit.newInstance(activity)

                        exit.differentsView(
                            mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                            mAl.get(0), "基本信息", "下一步", R.mipmap.ic_share, activity,
                            "CalculatorBrandList", false, HomeSecActivity.tag, activity
                        )
                    } else {
                        val exit = CommonExit.newInstance(activity)

                        exit.differentsView(
                            mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                            mAl.get(0), "计算器", "", R.mipmap.ic_share, activity,
                            "CalculatorBrandList", false, HomeSecActivity.tag, activity
                        )
                    }
                }
                1.2 -> {
                    // carid.toInt() throws NumberFormatException for the default empty carid, so a
                    // caller switching to 1.2 must pass a numeric id together with carName and
                    // carBrandName.
                    mAl.add(CalculatorCarTypeList.newInstance(0, carid.toInt(), carName, carBrandName))
                    mTransaction.replace(R.id.fl_newcar_fastloan, mAl.get(0), "CalculatorCarTypeList")
                        .addToBackStack("CalculatorCarTypeList")
                    setUpTitle(1, mNCInstance!!, "车型")
                    //点击注册 activity 的返回键
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                        mAl.get(0), "车系", "", R.mipmap.ic_share, activity,
                        "CalculatorCarTypeList", false, HomeSecActivity.tag, activity
                    )
                }
                1.3 -> {
                    // Passes whatever obtainDatas stored last, or null if it was never called.
                    mAl.add(CalculatorResult.newInstance(0, mCarFeeResult))
                    mTransaction.replace(R.id.fl_newcar_fastloan, mAl.get(0), "CalculatorResult")
                        .addToBackStack("CalculatorResult")
                    setUpTitle(1, mNCInstance!!, "计算器")
                    //点击注册 activity 的返回键
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                        mAl.get(0), "计算器", "", R.mipmap.ic_share, activity,
                        "CalculatorResult", false, HomeSecActivity.tag, activity
                    )
                }
                1.4 -> {
                    // Same numeric carid requirement as 1.2; carBrandName is not passed on in this
                    // step.
                    mAl.add(CalculatorCarSerisList.newInstance(0, carid.toInt(), carName))
                    mTransaction.replace(R.id.fl_newcar_fastloan, mAl.get(0), "CalculatorCarSerisList")
                        .addToBackStack("CalculatorCarSerisList")
                    setUpTitle(1, mNCInstance!!, "车系")
                    //点击注册 activity 的返回键
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                        mAl.get(0), "品牌", "", R.mipmap.ic_share, activity,
                        "CalculatorCarSerisList", false, HomeSecActivity.tag, activity
                    )
                }
                1.5 -> {
                    mAl.add(CalculatorFirstPay.newInstance(0))
                    mTransaction.replace(R.id.fl_newcar_fastloan, mAl.get(0), "CalculatorFirstPay")
                        .addToBackStack("CalculatorFirstPay")
                    setUpTitle(1, mNCInstance!!, "首付/总价（%）")
                    //点击注册 activity 的返回键
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!,
                        0, 3,
                        mNCInstance,
                        mAl.get(0),
                        "计算器",
                        "",
                        R.mipmap.ic_share,
                        activity,
                        "CalculatorFirstPay", false, HomeSecActivity.tag, activity
                    )
                }
                1.6 -> {
                    mAl.add(CalculatorPayBackTime.newInstance(0))
                    mTransaction.replace(R.id.fl_newcar_fastloan, mAl.get(0), "CalculatorPayBackTime")
                        .addToBackStack("CalculatorPayBackTime")
                    setUpTitle(1, mNCInstance!!, "还款期限（年）")
                    //点击注册 activity 的返回键
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                        mAl.get(0), "计算器", "", R.mipmap.ic_share, activity,
                        "CalculatorPayBackTime", false, HomeSecActivity.tag, activity
                    )
                }
                1.7 -> {
                    //贷款必要花费
                    mAl.add(CalculatorLoanMustCost.newInstance(0))
                    mTransaction.replace(
                        R.id.fl_newcar_fastloan, mAl.get(0), "CalculatorLoanMustCost"
                    )
                        .addToBackStack("CalculatorLoanMustCost")
                    setUpTitle(1, mNCInstance!!, "贷款必要花费")
                    //点击注册 activity 的返回键
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                        mAl.get(0), "计算器", "", R.mipmap.ic_share, activity,
                        "CalculatorLoanMustCost", false, HomeSecActivity.tag, activity
                    )
                }
                2.00 -> {
                    mAl.add(BasicInfoStepFirstFragment.newInstance(2, TAG))
                    //隐藏底部框控件存在
                    activity.findViewById<View>(R.id.foot_apply_).setVisibility(View.GONE)
                    mTransaction.replace(
                        R.id.fl_newcar_fastloan, mAl.get(0),
                        "BasicInfoStepFirstFragment"
                    )
                        .addToBackStack("BasicInfoStepFirstFragment")
                    setUpTitle(3, mNCInstance!!, "基本信息", "下一步")
                    // setOnClickListener replaces any earlier listener, so the title bar's next
                    // text keeps this step's handler until step 2.2 installs its own; no other
                    // step resets it.
                    mNCInstance?.activity?.findViewById<TextView>(R.id.titlebar_next_text)
                        ?.setOnClickListener(UserdCarDetailFragmentSendInfoClick)
                    val exit = CommonExit.newInstance(activity)
                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!
                        , 1,
                        2, mNCInstance, mAl.get(0), "车辆详情", "", R.mipmap.ic_share,
                        ShareActivity.newInstance(
                            UserdVehicleGuestApplication.application!!.applicationContext
                        ), "BasicInfoStepFirstFragment", false, HomeSecActivity.tag, activity
                    )
                }
                2.1 -> {
                    // Hands the current status, possibly null, to the status screen.
                    mAl.add(ApplyStatusFragment.newInstance(0, mLoanApplyStatus))
                    // Only steps 0.0, 2.0 and 2.1 hide foot_apply_, and no step here makes it
                    // visible again.
                    activity.findViewById<View>(R.id.foot_apply_).setVisibility(View.GONE)
                    mTransaction.replace(R.id.fl_newcar_fastloan, mAl.get(0), "ApplyStatusFragment")
                        .addToBackStack("ApplyStatusFragment")
                    setUpTitle(1, mNCInstance!!, "申请状态")
                    val exit = CommonExit.newInstance(activity)
                    //没有申请状态时 返回键回到基本信息
                    if (mLoanApplyStatus != null || (mLoanApplyStatus?.status != null
                                && mLoanApplyStatus?.status!! > 0)
                    ) {
                        // The condition above is true whenever mLoanApplyStatus is non-null,
                        // whatever its status value; the right operand runs only when the object
                        // is null, where status is null too, so only a null status object reaches
                        // the basic-info branch below.
                        exit.differentsView(
                            mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1, 2, mNCInstance,
                            mAl.get(0), "车辆详情", "", R.mipmap.ic_share, activity,
                            "ApplyStatusFragment", false, HomeSecActivity.tag,
                            activity
                        )
                    } else {
                        //基本信息
                        exit.differentsView(
                            mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                            mAl.get(0), "基本信息", "下一步", R.mipmap.ic_share, activity,
                            "ApplyStatusFragment", false, HomeSecActivity.tag,
                            activity
                        )
                    }
                }
                2.2 -> {
                    //上传资料
                    mAl.add(UploadDataFragment.newInstance(0, mLoanApplyStatus))
                    mTransaction.replace(R.id.fl_newcar_fastloan, mAl.get(0), "UploadDataFragment")
                        .addToBackStack("UploadDataFragment")
                    setUpTitle(3, mNCInstance!!, "上传资料", "提交")
                    // As in step 2.0, the next text on the title bar now runs the upload handler
                    // until another step replaces the listener.
                    mNCInstance?.activity?.findViewById<TextView>(R.id.titlebar_next_text)
                        ?.setOnClickListener(UserdCarDetailFragmentUploadClick)
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 1, mNCInstance,
                        mAl.get(0), "申请状态", "", R.mipmap.ic_share, activity,
                        "UploadDataFragment", false, HomeSecActivity.tag, activity
                    )
                }
                2.3 -> {
                    mAl.add(CommitApplyFinishFragment.newInstance())
                    mTransaction.replace(
                        R.id.fl_newcar_fastloan, mAl.get(0), "CommitApplyFinishFragment"
                    ).addToBackStack("CommitApplyFinishFragment")
                    setUpTitle(1, mNCInstance!!, "申请状态")
                    val exit = CommonExit.newInstance(activity)

                    exit.differentsView(
                        mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance,
                        mAl.get(0), "上传资料", "提交", R.mipmap.ic_share, activity,
                        "CommitApplyFinishFragment", false, HomeSecActivity.tag, activity
                    )
                }
            }
            //隐藏已经添加的 fragment
            hideFragments(mTransaction, mAl)
            //显示对应的
            mTransaction.show(mAl.get(0))
            // show(mAl.get(0)) leaves the new child visible after hideFragments has run over the
            // list; commitAllowingStateLoss lets the commit go through even after the activity has
            // saved its state, at the cost of this change being lost if that state is restored.
            mTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * These three fields hold the values from the most recent "Share_url" event; both share click
     * handlers read them at tap time.
     */
    private var mUrl = ""
    private var mText = ""
    private var mImgT = ""

    //  订阅方法
    @Subscriber(tag = "Share_url")
    private fun obtainUrlShared(shareinfo: ShareInfo) {
        // Invoked by the event bus for events tagged "Share_url"; each event overwrites all three
        // fields together.
        mUrl = shareinfo.url
        mText = shareinfo.text
        mImgT = shareinfo.imgT
        // Each event installs a fresh listener on ib_add that replaces the previous one; like the
        // title-bar share callback, it passes the fields as they stand when tapped.
        activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showShare(mUrl, mText, mImgT)
                }
            }
        )
    }
}
