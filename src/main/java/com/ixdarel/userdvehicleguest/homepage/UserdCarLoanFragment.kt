/*
 * Hosts the used-car loan screens in one container view and swaps a single child fragment in and
 * out according to a numeric step index passed to switchFragment. Index 0.0 shows the entry page,
 * the 1.x values select the calculator child fragments, and the 2.x values select the
 * application-flow fragments. Data that later steps need arrives beforehand through obtainDatas,
 * obtainLoanStatus and the Share_url_Loan event subscriber. These fill the private fields that are
 * read when those steps are built. Each switch also retitles the activity toolbar and rewires its
 * back and next buttons through setUpTitle and CommonExit.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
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
 * Keeps one child at a time: mAl is cleared before each switch, so mAl[0] is the fragment created
 * by that switch.
 */
class UserdCarLoanFragment : SubcriberFragment() {

  companion object {
    /**
     * Passed to BasicInfoStepFirstFragment at step 2.0, and only this class can reassign it.
     */
    var TAG = "com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment"
      private set
    /**
     * Static handle to the fragment last passed to switchFragment. Every step uses its child
     * fragment manager, activity and title bar. Being static, it outlives the view until the next
     * switch replaces it.
     */
    var mNCInstance: UserdCarLoanFragment? = null
    /**
     * A null text leaves the bundle without the "text" key, so later getInt("text") calls read
     * Bundle's default of 0, the same as the default argument.
     */
    fun newInstance (text: Int? = 0): UserdCarLoanFragment = UserdCarLoanFragment().apply {
      val bundle = Bundle()
      if (text != null) {
        bundle.putInt("text", text)
      }
      arguments = bundle
    }
  }

  private var backCount: Int? = null

  private var mView: View? = null

  /**
   * Holds the child shown by the current switch and is reset on every call to switchFragment.
   */
  private var mAl = ArrayList<Fragment>()

  /**
   * Set by obtainDatas and handed to CalculatorResult at step 1.3. It stays null if obtainDatas
   * was never called.
   */
  private var mCarFeeResult: CalculatorVehicleFirstE? = null

  /**
   * Set by obtainLoanStatus. Step 1.1 reads it to pick the title bar setup, and steps 2.1 and 2.2
   * use it to build their pages.
   */
  private var mLoanApplyStatus: LoanApplyStatus? = null


  /**
   * Share link, text and image, filled by the Share_url_Loan event. They start empty, and the
   * share actions read them at click time, so they use whatever the latest event delivered.
   */
  private var mUrl = ""
  private var mText = ""
  private var mImgT= ""

  override fun onNewInit(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Shows the entry page (step 0.0) as soon as the view is inflated. The transaction is
    // committed asynchronously, so the child attaches after this view is returned.
    mView = layoutInflater.inflate(R.layout.fragment_newcar_fastloan, container, false)
    switchFragment(0.0,this@UserdCarLoanFragment)
    return  mView
  }

  fun <T> obtainDatas(objects: T) {
    // The cast is checked at runtime: an object of another type, or null, throws here instead of
    // being stored.
    mCarFeeResult = objects as CalculatorVehicleFirstE
  }

  fun  <T> obtainLoanStatus(objects: T?) {
    // A null argument is ignored, so the previous status is kept rather than cleared.
    if (objects != null) {
      mLoanApplyStatus = objects as LoanApplyStatus
    }
  }


  /**
   * index must equal one of the literal step values below, compared with exact Double equality.
   * For example, 1.10 matches 1.1, but a computed 1.1000001 matches nothing. carid must parse as
   * an Int for steps 1.2 and 1.4, otherwise toInt throws NumberFormatException.
   */
  fun switchFragment(index: Double, fg: UserdCarLoanFragment, carid : String = "", carName : String = "", carBrandName : String = "") {
    // Recorded before the isAdded check, so the handle changes even when nothing else happens.
    UserdCarLoanFragment.mNCInstance = fg
    // Until the fragment is attached there is no child fragment manager or activity to use, so the
    // rest is skipped.
    if (isAdded) {
      val tran: FragmentTransaction =  UserdCarLoanFragment.mNCInstance!!.childFragmentManager.beginTransaction()
      // Clearing makes the new step's fragment the only entry, which the tail of this method hides
      // and shows.
      if (mAl.isNotEmpty()) {
        mAl.clear()
      }
      if (index == 0.0) {
        mAl.add(UserdCarLoanFragmentChild.newInstance(arguments?.getInt("text")))
        // foot_apply_ is made visible only on the entry page; steps 1.0, 2.0 and 2.1 hide it.
        activity?.findViewById<View>(R.id.foot_apply_)?.visibility = View.VISIBLE
        // The entry step uses add, while every other step uses replace on the same container, each
        // pushed onto the back stack under its class name.
        tran.add(R.id.fl_newcar_fastloan, mAl[0], "UserdCarLoanFragmentChild").addToBackStack("UserdCarLoanFragmentChild")
        setUpTitle(4, mNCInstance!!, "二手车车易贷", "", R.mipmap.ic_share, activity)
        // The callback reads mUrl, mText and mImgT when clicked, not now, so a Share_url_Loan
        // event arriving later still takes effect.
        share(object : InterfaceShare{
          override fun onClick(view: View?, context: Context?) {
            showShare(mUrl, mText, mImgT)
          }
        })
        CommonExit.newInstance(activity)
            .differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 2,2, mNCInstance, mAl.get(0),"二手车车易贷", "", R.mipmap.ic_share, ShareActivity.newInstance(UserdVehicleGuestApplication.application!!.applicationContext),"UserdCarLoanFragmentChild",false,HomeSecActivity.tag,activity,"CLOSEWEB")

      } else if (index == 1.0) {
        mAl.add(NewCarFastLoanCalculatorChild.newInstance())
        activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "NewCarFastLoanCalculatorChild").addToBackStack("NewCarFastLoanCalculatorChild")
        setUpTitle(1, mNCInstance!!, "计算器")
        CommonExit.newInstance(activity)
            .differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1,2,mNCInstance, mAl.get(0), "二手车车易贷", "", R.mipmap.ic_share, ShareActivity.newInstance(UserdVehicleGuestApplication.application!!.applicationContext),"NewCarFastLoanCalculatorChild",false,HomeSecActivity.tag,activity)

      } else if (index == 1.1) {
        //设置名称
        mAl.add(CalculatorBrandList.newInstance())
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorBrandList").addToBackStack("CalculatorBrandList")
        setUpTitle(1, mNCInstance!!, "品牌")
        // skipF rendered as a string picks the setup: "basicInfoCarType" gives the basic-info
        // title with a next label. Anything else, including a null status or skipF, gives the
        // calculator title.
        if (mLoanApplyStatus?.skipF?.toString().equals("basicInfoCarType", false)) {
          CommonExit.newInstance(activity)
            .differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "基本信息", "下一步", R.mipmap.ic_share, activity,"CalculatorBrandList",false,HomeSecActivity.tag,activity)
        } else {
          CommonExit.newInstance(activity)
            .differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0),"计算器", "", R.mipmap.ic_share, activity,"CalculatorBrandList",false, HomeSecActivity.tag,activity)
        }
      } else if (index == 1.2) {
        //设置名称
        mAl.add(CalculatorCarTypeList.newInstance(0, carid.toInt(), carName, carBrandName))
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorCarTypeList").addToBackStack("CalculatorCarTypeList")
        setUpTitle(1, mNCInstance!!, "车型")
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "车系", "", R.mipmap.ic_share, activity,"CalculatorCarTypeList",false, HomeSecActivity.tag,activity)
      } else if (index == 1.3) {
        //设置名称
        mAl.add(CalculatorResult.newInstance(0, mCarFeeResult))
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorResult").addToBackStack("CalculatorResult")
        setUpTitle(1, mNCInstance!!, "计算器")
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "计算器", "", R.mipmap.ic_share, activity,"CalculatorResult",false, HomeSecActivity.tag,activity)
      } else if (index == 1.4) {
        //车系
        mAl.add(CalculatorCarSerisList.newInstance(0, carid.toInt(), carName))
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorCarSerisList").addToBackStack("CalculatorCarSerisList")
        setUpTitle(1, mNCInstance!!, "车系")
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "品牌", "", R.mipmap.ic_share, activity,"CalculatorCarSerisList",false,HomeSecActivity.tag,activity)
      } else if (index == 1.5) {
        //首付/总价（%）
        mAl.add(CalculatorFirstPay.newInstance(0))
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorFirstPay").addToBackStack("CalculatorFirstPay")
        setUpTitle(1, mNCInstance!!, "首付/总价（%）")
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "计算器", "", R.mipmap.ic_share, activity,"CalculatorFirstPay",false,HomeSecActivity.tag,activity)
      } else if (index == 1.6) {
        //还款期限
        mAl.add(CalculatorPayBackTime.newInstance(0))
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorPayBackTime").addToBackStack("CalculatorPayBackTime")
        setUpTitle(1, mNCInstance!!, "还款期限（年）")
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "计算器", "", R.mipmap.ic_share, activity,"CalculatorPayBackTime",false,HomeSecActivity.tag,activity)
      } else if (index == 1.7) {
        //贷款费用
        mAl.add(CalculatorLoanMustCost.newInstance(0))
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "CalculatorLoanMustCost").addToBackStack("CalculatorLoanMustCost")
        setUpTitle(1, mNCInstance!!, "贷款必要花费")
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "计算器", "", R.mipmap.ic_share, activity,"CalculatorLoanMustCost",false,HomeSecActivity.tag,activity)
      } else if (index == 2.0) {
        // Passes the "text" argument from newInstance and TAG through to the basic-info page.
        mAl.add(BasicInfoStepFirstFragment.newInstance(arguments.getInt("text"), TAG))
        activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "BasicInfoStepFirstFragment").addToBackStack("BasicInfoStepFirstFragment")
        setUpTitle(3, mNCInstance!!, "基本信息", "下一步")
        // For this step the title-bar next text is bound to UserdCarLoanFragmentSendInfoClick;
        // step 2.2 binds it to UserdCarLoanFragmentUploadClick instead.
        mNCInstance?.activity?.findViewById<TextView?>(R.id.titlebar_next_text)?.setOnClickListener(UserdCarLoanFragmentSendInfoClick)
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1,2, mNCInstance, mAl.get(0), "二手车车易贷", "", R.mipmap.ic_share, ShareActivity.newInstance(UserdVehicleGuestApplication.application!!.applicationContext),"BasicInfoStepFirstFragment",false, HomeSecActivity.tag,activity)
      } else if (index == 2.1) {
        mAl.add(ApplyStatusFragment.newInstance(0, mLoanApplyStatus))
        activity.findViewById<View>(R.id.foot_apply_).visibility = View.GONE
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "ApplyStatusFragment").addToBackStack("ApplyStatusFragment")
        setUpTitle(1, mNCInstance!!, "申请状态")
        // The first branch runs only when no status has been received, because the left operand
        // requires mLoanApplyStatus to be null. Any received status, whatever its value, takes the
        // second branch.
        if (mLoanApplyStatus == null && (mLoanApplyStatus?.status == null || mLoanApplyStatus?.status!! <= 0)) {
          CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "基本信息", "下一步", R.mipmap.ic_share, activity,"ApplyStatusFragment",false,HomeSecActivity.tag,activity)
        }else {
          CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 1,2,mNCInstance, mAl.get(0), "二手车车易贷", "", R.mipmap.ic_share, activity,"ApplyStatusFragment",false,HomeSecActivity.tag,activity)
        }
      } else if (index == 2.2) {
        mAl.add(UploadDataFragment.newInstance(0, mLoanApplyStatus))
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "UploadDataFragment").addToBackStack("UploadDataFragment")
        setUpTitle(3, mNCInstance!!, "上传资料", "提交")
        mNCInstance?.activity?.findViewById<TextView?>(R.id.titlebar_next_text)?.setOnClickListener(UserdCarLoanFragmentUploadClick)
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,1, mNCInstance, mAl.get(0), "申请状态", "", R.mipmap.ic_share, activity, "UploadDataFragment", false, HomeSecActivity.tag,activity)
      } else if (index == 2.3) {
        mAl.add(CommitApplyFinishFragment.newInstance())
        tran.replace(R.id.fl_newcar_fastloan, mAl[0], "CommitApplyFinishFragment").addToBackStack("CommitApplyFinishFragment")
        setUpTitle(1, mNCInstance!!, "申请状态")
        // Back on the finish page returns to the upload step (2.2) by calling switchFragment again
        // with the stored instance.
        mNCInstance?.activity?.findViewById<ImageButton?>(R.id.titlebar_back_button)?.setOnClickListener(object :View.OnClickListener{
          override fun onClick(v: View?) {
            switchFragment(2.2,mNCInstance!!)
          }
        })
        CommonExit.newInstance(activity).differentsView(mNCInstance?.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)!!, 0,3,mNCInstance, mAl.get(0), "上传资料", "提交", R.mipmap.ic_share, activity,"CommitApplyFinishFragment",false, HomeSecActivity.tag,activity)
      }
      // Each matched branch reaches here with mAl holding the one fragment just created. An index
      // matching no branch leaves mAl empty, and mAl[0] then throws IndexOutOfBoundsException.
      hideFragments(tran, mAl)
      tran.show(mAl[0])
      // commitAllowingStateLoss lets the switch go through even after the activity saved its
      // state, but this transaction can be lost if that state is later restored.
      tran.commitAllowingStateLoss()
    }
  }

  /**
   * org.simple.eventbus calls this when an event tagged Share_url_Loan is posted. It stores the
   * share fields and binds the ib_add button to share them.
   */
  @Subscriber(tag = "Share_url_Loan")
  private fun obtainUrlShared(shareinfo : ShareInfo) {
    mUrl = shareinfo.url
    mText = shareinfo.text
    mImgT = shareinfo.imgT
    // The listener reads the fields at click time, so each later event changes what it shares even
    // before it is rebound.
    activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        showShare(mUrl, mText, mImgT)
      }
    })
  }
}
