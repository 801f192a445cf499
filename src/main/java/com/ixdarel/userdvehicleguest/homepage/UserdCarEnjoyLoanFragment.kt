/*
 * Runs a used-car loan flow inside one container, swapping child pages in R.id.fl_newcar_fastloan
 * according to the numeric step code given to switchFragment. onNewInit inflates the layout and
 * opens step 0. switchFragment is public, so it can be called again for a calculator or
 * application step. obtainDatas and obtainLoanStatus should run before that call, because the
 * result, status and upload pages read what they store. Each step also sets the title bar, shows
 * or hides the footer apply view, and wires the back button through CommonExit. Share data arrives
 * through an event-bus subscription tagged "Share_url_Enjoy" and fills the fields that the share
 * buttons read when clicked.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.content.Context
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
import com.ixdarel.userdvehicleguest.share.ShareActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

import org.simple.eventbus.Subscriber

/**
 * Builds every page, title and back-button setup in switchFragment, so changing the flow means
 * editing the matching when branch there.
 */
class UserdCarEnjoyLoanFragment : SubcriberFragment() {

    /**
     * Holds the root view inflated in onNewInit, which is also what onNewInit returns to its
     * caller.
     */
    private var mView: View? = null
    /**
     * Holds only the page created by the current switch, because it is cleared first each time.
     * mAl[0] is therefore always the new page, and hideFragments and show work on that single
     * entry.
     */
    private val mAl = ArrayList<Fragment>()
    /**
     * Stays null until obtainDatas runs, and is passed as is to CalculatorResult at step 1.3.
     */
    private var mCarFeeResult: CalculatorVehicleFirstE? = null
    /**
     * Is set by obtainLoanStatus and read at steps 1.1, 2.1 and 2.2 to pick the child arguments
     * and the back-button target.
     */
    private var mLoanApplyStatus: LoanApplyStatus? = null

    companion object {
        /**
         * Is the class's full name, handed to BasicInfoStepFirstFragment at step 2.0.
         */
        val TAG = UserdCarEnjoyLoanFragment::class.java.name
        /**
         * Is static and is overwritten on every switchFragment call with the fg argument, so child
         * transactions and title lookups always go through the last fragment passed in.
         */
        var mNCInstance: UserdCarEnjoyLoanFragment? = null
        /**
         * Stores text in the arguments under "text" only when it is non-null. Step 0 later reads
         * it back with getInt, which gives 0 when the key is absent.
         */
        fun newInstance(text: Int? = 0): UserdCarEnjoyLoanFragment {
            val args = Bundle()
            text?.let { args.putInt("text", it) }
            val fragment = UserdCarEnjoyLoanFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Opens step 0 before returning the view, so the first page is the loan home child.
     */
    override fun onNewInit(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_newcar_fastloan, container, false)
        switchFragment(0.0, this)
        return mView
    }

    private var backCount: Int? = null

    /**
     * The cast is unchecked, so an argument that is not a CalculatorVehicleFirstE throws
     * ClassCastException here. Call it before switchFragment(1.3) so the result page receives the
     * data.
     */
    fun <T> obtainDatas(objects: T) {
        mCarFeeResult = objects as CalculatorVehicleFirstE
    }

    /**
     * A null argument leaves the stored status unchanged; a non-null one replaces it through the
     * cast.
     */
    fun <T> obtainLoanStatus(objects: T?) {
        objects?.let { mLoanApplyStatus = objects as LoanApplyStatus? }
    }

    /**
     * Shows the child page for the given step: 0 is the loan home page,
     * 1.x the calculator pages and 2.x the loan application pages.
     */
    fun switchFragment(index: Double, fg: UserdCarEnjoyLoanFragment, carid: String = "", carName: String = "", carBrandName: String = "") {
        // fg is stored before the isAdded check, so the static reference changes even when nothing
        // is committed.
        mNCInstance = fg
        if (isAdded) {
            // The transaction is opened on fg's child fragment manager, and the !! throws if that
            // chain yields null.
            val fragmentTransaction = mNCInstance?.getChildFragmentManager()?.beginTransaction()!!
            if (mAl.isNotEmpty()) {//全局初始化mAl后先删除，以免重复初始化错误
                mAl.clear()
            }
            // Matching is by exact Double equality. An unlisted code such as 1.8 adds no page,
            // which leaves mAl empty, and mAl[0] further down then throws
            // IndexOutOfBoundsException.
            when (index) {
                0.0 -> {
                    // Unlike the other steps, step 0 uses add rather than replace and shows the
                    // footer apply view. Every step names its back-stack entry the same as its
                    // tag.
                    mAl.add(UserdCarEnjoyLoanFragmentChild.newInstance(arguments.getInt("text")))
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.VISIBLE
                    fragmentTransaction.add(R.id.fl_newcar_fastloan, mAl[0], "UserdCarEnjoyLoanFragmentChild").addToBackStack("UserdCarEnjoyLoanFragmentChild")
                    setUpTitle(4, mNCInstance!!, "二手车车享贷", "", R.mipmap.ic_share, activity)
                    // The share click reads mUrl, mText and mImgT at click time, so it uses
                    // whatever the latest subscription event stored.
                    share(object : InterfaceShare {
                        override fun onClick(v: View?, context: Context?) {
                            showShare(mUrl, mText, mImgT)
                        }
                    })
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 2, 2, mNCInstance, mAl[0], "二手车车享贷", "", R.mipmap.ic_share, ShareActivity.newInstance(UserdVehicleGuestApplication.getApplication()!!.applicationContext), "UserdCarEnjoyLoanFragmentChild", false, HomeSecActivity.tag, activity, "CLOSEWEB")
                }
                1.0 -> {
                    mAl.add(NewCarFastLoanCalculatorChild.newInstance())
                    // Hides the footer apply view while the calculator is open.
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "NewCarFastLoanCalculatorChild").addToBackStack("NewCarFastLoanCalculatorChild")
                    setUpTitle(1, mNCInstance!!, "计算器")
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1, 2, mNCInstance, mAl[0], "二手车车享贷", "", R.mipmap.ic_share, ShareActivity.newInstance(UserdVehicleGuestApplication.getApplication()!!.applicationContext), "NewCarFastLoanCalculatorChild", false, HomeSecActivity.tag, activity)
                }
                1.1 -> {
                    mAl.add(CalculatorBrandList.newInstance())
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorBrandList").addToBackStack("CalculatorBrandList")
                    setUpTitle(1, mNCInstance!!, "品牌")
                    //添加退出层
                    if (mLoanApplyStatus?.skipF?.toString().equals("basicInfoCarType")) {
                        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "基本信息", "下一步", R.mipmap.ic_share, activity, "CalculatorBrandList", false, HomeSecActivity.tag, activity)
                    } else {
                        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "", R.mipmap.ic_share, activity, "CalculatorBrandList", false, HomeSecActivity.tag, activity)
                    }
                }
                1.2 -> {
                    // carid.toInt() throws NumberFormatException for the default empty string or
                    // any non-numeric text, so steps 1.2 and 1.4 need a numeric carid. For
                    // example, "1024" works.
                    mAl.add(CalculatorCarTypeList.newInstance(0, carid.toInt(), carName, carBrandName))
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorCarTypeList").addToBackStack("CalculatorCarTypeList")
                    setUpTitle(1, mNCInstance!!, "车型")
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "车系", "", R.mipmap.ic_share, activity, "CalculatorCarTypeList", false, HomeSecActivity.tag, activity)
                }
                1.3 -> {
                    // mCarFeeResult may still be null here if obtainDatas was never called.
                    mAl.add(CalculatorResult.newInstance(0, mCarFeeResult))
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorResult").addToBackStack("CalculatorResult")
                    setUpTitle(1, mNCInstance!!, "计算器")
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "", R.mipmap.ic_share, activity, "CalculatorResult", false, HomeSecActivity.tag, activity)
                }
                1.4 -> {
                    mAl.add(CalculatorCarSerisList.newInstance(0, carid.toInt(), carName))
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorCarSerisList").addToBackStack("CalculatorCarSerisList")
                    setUpTitle(1, mNCInstance!!, "车系")
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "品牌", "", R.mipmap.ic_share, activity, "CalculatorCarSerisList", false, HomeSecActivity.tag, activity)
                }
                1.5 -> {
                    mAl.add(CalculatorFirstPay.newInstance(0))
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorFirstPay").addToBackStack("CalculatorFirstPay")
                    setUpTitle(1, mNCInstance!!, "首付/总价（%）")
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "", R.mipmap.ic_share, activity, "CalculatorFirstPay", false, HomeSecActivity.tag, activity)
                }
                1.6 -> {
                    mAl.add(CalculatorPayBackTime.newInstance(0))
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorPayBackTime").addToBackStack("CalculatorPayBackTime")
                    setUpTitle(1, mNCInstance!!, "还款期限（年）")
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "", R.mipmap.ic_share, activity, "CalculatorPayBackTime", false, HomeSecActivity.tag, activity)
                }
                1.7 -> {
                    mAl.add(CalculatorLoanMustCost.newInstance(0))
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorLoanMustCost").addToBackStack("CalculatorLoanMustCost")
                    setUpTitle(1, mNCInstance!!, "贷款必要花费")
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "计算器", "", R.mipmap.ic_share, activity, "CalculatorLoanMustCost", false, HomeSecActivity.tag, activity)
                }
                2.0 -> {
                    mAl.add(BasicInfoStepFirstFragment.newInstance(2, UserdCarEnjoyLoanFragment.TAG))
                    // Like every 2.x step, this hides the footer apply view.
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "BasicInfoStepFirstFragment").addToBackStack("BasicInfoStepFirstFragment")
                    setUpTitle(3, mNCInstance!!, "基本信息", "下一步")
                    // Binds the title bar's next text to the send-info click for the basic-info
                    // page.
                    mNCInstance?.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.setOnClickListener(UserdCarEnjoyLoanFragmentSendInfoClick)
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1, 2, mNCInstance, mAl[0], "二手车车享贷", "", R.mipmap.ic_share, ShareActivity.newInstance(UserdVehicleGuestApplication.getApplication()!!.applicationContext), "BasicInfoStepFirstFragment", false, HomeSecActivity.tag, activity)
                }
                2.1 -> {
                    mAl.add(ApplyStatusFragment.newInstance(0, mLoanApplyStatus))
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "ApplyStatusFragment").addToBackStack("ApplyStatusFragment")
                    setUpTitle(1, mNCInstance!!, "申请状态")
                    // A missing status object, a null status, or a status of 0 or less sends back
                    // to "基本信息". For example, status 0 takes this branch, while status 2 takes the
                    // else branch back to the loan home title.
                    if (mLoanApplyStatus == null || mLoanApplyStatus?.status == null || mLoanApplyStatus?.status!! <= 0) {
                        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "基本信息", "下一步", R.mipmap.ic_share, activity, "ApplyStatusFragment", false, HomeSecActivity.tag, activity)
                    } else {
                        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1, 2, mNCInstance, mAl[0], "二手车车享贷", "", R.mipmap.ic_share, activity, "ApplyStatusFragment", false, HomeSecActivity.tag, activity)
                    }
                }
                2.2 -> {
                    mAl.add(UploadDataFragment.newInstance(0, mLoanApplyStatus))
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "UploadDataFragment").addToBackStack("UploadDataFragment")
                    setUpTitle(3, mNCInstance!!, "上传资料", "提交")
                    // On the upload page, the title bar's next text now triggers the upload click,
                    // labelled "提交".
                    mNCInstance?.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.setOnClickListener(UserdCarEnjoyLoanFragmentUploadClick)
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 1, mNCInstance, mAl[0], "申请状态", "", R.mipmap.ic_share, activity, "UploadDataFragment", false, HomeSecActivity.tag, activity)
                }
                2.3 -> {
                    mAl.add(CommitApplyFinishFragment.newInstance())
                    activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    fragmentTransaction.replace(R.id.fl_newcar_fastloan, mAl[0], "CommitApplyFinishFragment").addToBackStack("CommitApplyFinishFragment")
                    setUpTitle(1, mNCInstance!!, "申请状态")
                    //添加退出层
                    CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0, 3, mNCInstance, mAl[0], "上传资料", "提交", R.mipmap.ic_share, activity, "CommitApplyFinishFragment", false, HomeSecActivity.tag, activity)
                }
            }
            // Hides the pages in mAl and then shows mAl[0]. Since the list holds only the new
            // page, this pair is what makes it visible in the transaction.
            hideFragments(fragmentTransaction, mAl)
            fragmentTransaction.show(mAl[0])
            // commitAllowingStateLoss lets the switch happen even after the activity has saved its
            // state, at the cost of that transaction being lost if the state is restored.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * The three share fields stay empty strings until a "Share_url_Enjoy" event arrives, so a
     * share before then passes empty values.
     */
    private var mUrl = ""
    private var mText = ""
    private var mImgT = ""

    /**
     * Is called by the event bus for posts tagged "Share_url_Enjoy". It stores the share data and
     * rebinds the activity's ib_add button.
     */
    @Subscriber(tag = "Share_url_Enjoy")
    private fun obtainUrlShared(shareinfo: ShareInfo) {
        mUrl = shareinfo.url
        mText = shareinfo.text
        mImgT = shareinfo.imgT
        // A new listener is set on each event; it reads the fields at click time, so it shares the
        // latest values.
        activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showShare(mUrl, mText, mImgT)
            }
        })
    }
}
