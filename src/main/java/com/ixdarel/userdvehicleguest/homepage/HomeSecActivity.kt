/*
 * Hosts one of five content fragments in a single container and sends back presses through the
 * child back stacks of the four loan-flow fragments. onNewInit reads the entry extras, shows the
 * chosen fragment through switchFragment, registers with EventBus and wires the click handlers. A
 * status request from fastApplyStatus comes back through the "apply status back" subscriber, which
 * passes the parsed status to selDifferentStatus to open the status flow in the active loan
 * fragment. The ISupportActivity methods forward to one SupportActivityDelegate, and companion
 * fields carry entry data that onDestroy resets.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.appcompat.content.res.AppCompatResources
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.fastapply.ApplyStatusFragment
import com.ixdarel.userdvehicleguest.homepage.fastapply.BasicInfoStepFirstFragment
import com.ixdarel.userdvehicleguest.homepage.interfaces.IFocusListenable
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.MyLog

import java.util.HashMap

import me.yokeyword.fragmentation.ExtraTransaction
import me.yokeyword.fragmentation.ISupportActivity
import me.yokeyword.fragmentation.SupportActivityDelegate
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.jetbrains.anko.toast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Extends SubcriberActivity, which supplies mProvider, initTitle, addClickListener, toast helpers
 * and backOperation used below.
 */
class HomeSecActivity : SubcriberActivity(), ISupportActivity {

    /**
     * Slots 0..4 match the entry status values; switchFragment fills a slot on first use and never
     * replaces it, so each index holds one fragment per activity.
     */
    private var mFragments = arrayOfNulls<Fragment>(5)
    /**
     * Reassigned to supportFragmentManager on every switchFragment call.
     */
    private var mManager: FragmentManager? = null
    private var slide_left: Transition? = null
    /**
     * Holds the latest result of backStacks() while onKeyDown walks the four loan flows.
     */
    private var backStacks = true
    /**
     * Chooses both the visible fragment and which loan fragment the calculator and status paths
     * target: 1 new car, 2 used-car loan, 3 used-car enjoy loan, 4 car detail.
     */
    private var mEnterSecPagesStatus: Int? = null
    /**
     * Passed to the newInstance factories for slots 1 to 3; Bundle.getInt gives 0 when the key is
     * missing.
     */
    private var mEnterSecPagesBusinessId: Int? = null

    /**
     * Last status parsed from a successful response; read by selDifferentStatus.
     */
    private var mApplyLoanStatus: LoanApplyStatus? = null


    companion object {
        /**
         * Set only while null, so a later instance does not replace the first one stored.
         */
        var mNewInstance: HomeSecActivity? = null
        var tag: String = "";

        /**
         * Sent as "loanType" by fastApplyStatus, which force-unwraps it, so it must come from the
         * intent before any status request.
         */
        var mEnterSecPagesLoanType: String? = null
        var mEnterSecPagesCarLink: String? = null
        var isShow: Boolean = false
        /**
         * The value "messageActivity" triggers an immediate status request on create and makes
         * back finish the activity directly.
         */
        var fromParent: String? = null
    }


    /**
     * Order matters: the window transition is set before setContentView, the delegate is created
     * before fragments are added, and the extras are read before switchFragment uses them.
     */
    override fun onNewInit(savedInstanceState: Bundle?) {

        //使用try catch 当出现异常时，强制启动动画
        try {
            // On LOLLIPOP and later the window enter transition slides in from the right; on older
            // versions a pending activity animation is used.
            if (UserdVehicleGuestApplication.getApplication()?.getVersion()!! >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    TODO("VERSION.SDK_INT < KITKAT")
                }
                // Inflated with the application context.
                val slide_right = TransitionInflater.from(UserdVehicleGuestApplication.getApplication()).inflateTransition(R.transition.trans_current_to_right)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.enterTransition = slide_right
                }
            } else {
                overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
            }
        }catch (e:RuntimeException){
            // Any RuntimeException in the block, such as a null version hitting !!, falls back to
            // the same pending animation as the older-version branch.
            overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
        }

        // SupportActivityDelegate must see onCreate before fragments are added or transactions
        // run.
        mDelegate.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduce_page)
        findViewById<ImageButton>(R.id.ib_add).contentDescription = getString(R.string.share)
        val className=this.javaClass.name
        analysis(className,"")

        if (HomeSecActivity.mNewInstance == null) {
            HomeSecActivity.mNewInstance = this
        }
        // Bundle.getInt returns 0 for a missing key, so this is null only when the intent has no
        // extras; in that case the else branch below shows slot 0.
        mEnterSecPagesStatus = this.intent?.extras?.getInt(HomePageFragment.TAG_ENTER_SEC_HOME)
        mEnterSecPagesBusinessId = this.intent?.extras?.getInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID)
        mEnterSecPagesLoanType = this.intent?.extras?.getString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE)
        mEnterSecPagesCarLink = this.intent?.extras?.getString(HomePageFragment.TAG_ENTER_SEC_HOME_LINK)

        fromParent = this.intent?.extras?.getString("parent")

        // For example, an extra of 2 shows UserdCarLoanFragment built with the business id.
        if (mEnterSecPagesStatus != null) {
            switchFragment(mEnterSecPagesStatus)
        } else {
            switchFragment(0)
        }

        // Balanced by the unregister call in onDestroy; both subscribers below depend on it.
        EventBus.getDefault().register(this)

        addClickListener(R.id.img_calculator)

        addClickListener(R.id.tv_fast_apply)

        //返回首页
        addClickListener(R.id.ib_home_page_introduce)
        addClickListener(R.id.ib_home_page_new_car)
        addClickListener(R.id.ib_home_page_userd_car_loan)
        addClickListener(R.id.ib_home_page_userd_car_enjoy_loan)
        addClickListener(R.id.ib_back)
        addClickListener(R.id.img_btn_dial)

        // Needs a logged-in provider and the loan type extra, because fastApplyStatus unwraps
        // both.
        if("messageActivity".equals(fromParent)){
            fastApplyStatus()
        }

    }

    /**
     * 选择跳转哪个 状态详情
     *
     */
    private fun selDifferentStatus(applyLoanStatus: LoanApplyStatus?) {

        // 2.0 is the selector when there is no status; a parsed status raises it to 2.1 in each
        // branch below.
        var selProcessF: Double = 2.0

        // Each branch runs only if the loan fragment for the current entry status still has a live
        // static instance; otherwise nothing opens. For example, status 3 with a non-null
        // applyLoanStatus calls differentsCalculatorEntry(2.1, UserdCarEnjoyLoanFragment instance,
        // applyLoanStatus).
        if (mEnterSecPagesStatus == 1 && NewCarFastLoanFragment.mNCInstance != null) {

            if (applyLoanStatus != null) {
                applyLoanStatus.status.toString()
                if("0".equals("0")){
                    selProcessF = 2.1
                }
            } else {
                selProcessF = 2.0
            }
            CommonEntry.newInstance().differentsCalculatorEntry(selProcessF, NewCarFastLoanFragment.mNCInstance!!, applyLoanStatus)

        } else if (mEnterSecPagesStatus == 2 && UserdCarLoanFragment.mNCInstance != null) {
            if (applyLoanStatus != null) {
                applyLoanStatus.status.toString()
                if("0".equals("0")){

                    selProcessF = 2.1
                }
            } else {
                selProcessF = 2.0
            }

            CommonEntry.newInstance().differentsCalculatorEntry(selProcessF, UserdCarLoanFragment.mNCInstance!!, applyLoanStatus)
        } else if (mEnterSecPagesStatus == 3 && UserdCarEnjoyLoanFragment.mNCInstance != null) {

            if (applyLoanStatus != null) {
                applyLoanStatus.status.toString()
                if("0".equals("0")){
                    selProcessF = 2.1
                }
            } else {
                selProcessF = 2.0
            }

            CommonEntry.newInstance().differentsCalculatorEntry(selProcessF, UserdCarEnjoyLoanFragment.mNCInstance!!, applyLoanStatus)
        } else if (mEnterSecPagesStatus == 4 && UserdCarDetailFragment.mNCInstance != null) {

            if (applyLoanStatus != null) {
                applyLoanStatus.status.toString()
                if("0".equals("0")){
                    selProcessF = 2.1
                }
            } else {
                selProcessF = 2.0
            }

            CommonEntry.newInstance().differentsCalculatorEntry(selProcessF, UserdCarDetailFragment.mNCInstance!!, applyLoanStatus)
        }
    }

    /**
     * Sends userId, loanType, token and onlyStatus through mProvider; the reply arrives later on
     * the "apply status back" tag. onlyStatus defaults to "" and is read back from the request
     * parameters to decide how an empty result is handled.
     */
    fun fastApplyStatus(onlyStatus:String ="") {
        val applyStatusParams = HashMap<String, String>()
        // If getUser() returns null, the safe call plus toString() puts the text "null" into the
        // parameter.
        applyStatusParams.put("userId", mProvider!!.getUser()?.getId().toString())//userId  loanType token

        applyStatusParams.put("loanType", mEnterSecPagesLoanType!!)
        applyStatusParams.put("token", mProvider!!.getUser()?.getToken().toString())

        applyStatusParams.put("onlyStatus",onlyStatus)

        // Asynchronous; the result is handled only by obtainApplyStatus.
        mProvider?.applyStatusBack(applyStatusParams)
    }

    /**
     * Private subscriber called by EventBus for every reply posted with this tag.
     */
    @Subscriber(tag = "apply status back")
    private fun obtainApplyStatus(method: HttpMethod) {
        // Called before any branching, so the loading state ends on both the success and error
        // paths.
        loadFinish()
        MyLog.i("test3", "在显示=>${mEnterSecPagesLoanType}")

        val code = method.data().getString("code")
        val msg = method.data().getString("msg")

        // The cast needs "onlyStatus" in the request parameters, which fastApplyStatus always
        // adds.
        val onlyStatus=method.param["onlyStatus"] as String

        // Compared with the provider's success code; any other code shows the message instead.
        if (code.equals(UserProvider.POSTED_SUCCESS_ERRCODE)) {
            val data = method.data().getJSONArray("data")
            if (data != null) {
                // Each item overwrites the field, so with two entries only the second one is kept.
                for (item in data) {
                    mApplyLoanStatus = JSON.toJavaObject(item as JSONObject, LoanApplyStatus::class.java)

                }
            }
            // A full request ("" for onlyStatus) with a missing or empty array clears the old
            // status, so selDifferentStatus receives null and uses selector 2.0; a non-empty
            // onlyStatus keeps whatever status was stored before.
            if(onlyStatus.equals("")){
                if (data == null || data.size==0){
                    mApplyLoanStatus=null
                }
                selDifferentStatus(mApplyLoanStatus)
            }else{
                selDifferentStatus(mApplyLoanStatus)
            }
        } else {
            // Shows msg, with a default text passed to indentifyEmptyText for the empty case.
            toast(indentifyEmptyText(msg, "其他异常"))
        }

    }

    /**
     * Any post on this tag repeats the full status request, which then reopens the status flow
     * through obtainApplyStatus.
     */
    @Subscriber(tag = "apply status update")
    fun updateStatus(str:String){
        MyLog.i("test0","接收到更新")
        fastApplyStatus()
    }


    override fun onClick(view: View?) {
        // The superclass handles its own shared clicks first; the when below adds this screen's
        // actions.
        super.onClick(view)

        when (view?.id) {

            R.id.ib_back -> {
                toast("分享")
            }
            R.id.img_btn_dial -> {
                CallPhone("4001234567")
            }
            // Selector 1.0 opens the calculator with no status argument, targeting the same loan
            // fragment that selDifferentStatus would use for this entry status.
            R.id.img_calculator -> {
                if (mEnterSecPagesStatus == 1 && NewCarFastLoanFragment.mNCInstance != null) {
                    CommonEntry.newInstance().differentsCalculatorEntry(1.0, NewCarFastLoanFragment.mNCInstance!!)
                } else if (mEnterSecPagesStatus == 2 && UserdCarLoanFragment.mNCInstance != null) {
                    CommonEntry.newInstance().differentsCalculatorEntry(1.0, UserdCarLoanFragment.mNCInstance!!)
                } else if (mEnterSecPagesStatus == 3 && UserdCarEnjoyLoanFragment.mNCInstance != null) {
                    CommonEntry.newInstance().differentsCalculatorEntry(1.0, UserdCarEnjoyLoanFragment.mNCInstance!!)
                } else if (mEnterSecPagesStatus == 4 && UserdCarDetailFragment.mNCInstance != null) {
                    CommonEntry.newInstance().differentsCalculatorEntry(1.0, UserdCarDetailFragment.mNCInstance!!)
                }

            }

        /**
         * 首页快速进入申请（介绍页面）
         */
            R.id.tv_fast_apply -> {
                // The status request runs only after the login check passes.
                if (indentifyIsLogin()) {
                    fastApplyStatus()
                }
            }

        /**
         * 首页
         */
            R.id.ib_home_page_introduce -> {
                // The string position is stored by returnsToHomePage before it navigates back.
                returnsToHomePage("0")
            }

        /**
         * 首页-新车车秒贷
         */
            R.id.ib_home_page_new_car -> {
                returnsToHomePage("1")
            }

        /**
         * 首页-二手车车易贷
         */
            R.id.ib_home_page_userd_car_loan -> {
                returnsToHomePage("2")
            }

        /**
         * 首页-二手车车享贷
         */
            R.id.ib_home_page_userd_car_enjoy_loan -> {
                returnsToHomePage("3")
            }
        }
    }

    /**
     * 生成Fragments
     */
    fun switchFragment(index: Int?) {

        // Builds one transaction: create the fragment on first visit, hide every existing slot,
        // then show the requested one. For example, the first switchFragment(2) sets the title,
        // turns ib_add into a share button, adds UserdCarLoanFragment, hides all slots including
        // the new one, then shows it again. A null index or one outside 0..4 throws when the slot
        // is read.
        mManager = supportFragmentManager
        var transaction = mManager!!.beginTransaction()

        if (index == 0) {
            if (mFragments[0] == null) {
                initTitle("介绍页面", true,this)
                mFragments[0] = IntroducePageFragment.newInstance()
                transaction.add(R.id.fl_contain_home_sec, mFragments[0]!!)
            }
        } else if (index == 1) {
            if (mFragments[1] == null) {
                initTitle("新车车秒贷", true,this)

                // Slots 1 to 4 show the share button in the title bar; slot 0 leaves it unchanged.
                findViewById<ImageButton>(R.id.ib_add).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_add).setImageDrawable(AppCompatResources.getDrawable(UserdVehicleGuestApplication.getApplication()!!.applicationContext, R.drawable.ic_share))
                findViewById<ImageButton>(R.id.ib_add).setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: View?) {
                        toast("分享")
                    }
                })

                mFragments[1] = NewCarFastLoanFragment.newInstance(mEnterSecPagesBusinessId)
                transaction.add(R.id.fl_contain_home_sec, mFragments[1]!!)
            }
        } else if (index == 2) {

            if (mFragments[2] == null) {
                initTitle("二手车车易贷", true,this)

                findViewById<ImageButton>(R.id.ib_add).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_add).setImageDrawable(AppCompatResources.getDrawable(UserdVehicleGuestApplication.getApplication()!!.applicationContext, R.drawable.ic_share))
                findViewById<ImageButton>(R.id.ib_add).setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: View?) {
                        toast("分享")
                    }
                })

                mFragments[2] = UserdCarLoanFragment.newInstance(mEnterSecPagesBusinessId)
                transaction.add(R.id.fl_contain_home_sec, mFragments[2]!!)
            }
        } else if (index == 3) {

            if (mFragments[3] == null) {

                initTitle("二手车车享贷", true,this)

                findViewById<ImageButton>(R.id.ib_add).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_add).setImageDrawable(AppCompatResources.getDrawable(UserdVehicleGuestApplication.getApplication()!!.applicationContext, R.drawable.ic_share))
                findViewById<ImageButton>(R.id.ib_add).setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: View?) {
                        toast("分享")
                    }
                })

                mFragments[3] = UserdCarEnjoyLoanFragment.newInstance(mEnterSecPagesBusinessId)
                transaction.add(R.id.fl_contain_home_sec, mFragments[3]!!)
            }
        } else if (index == 4) {

            if (mFragments[4] == null) {

                initTitle("车辆详情", true,this)

                findViewById<ImageButton>(R.id.ib_add).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.ib_add).setImageDrawable(AppCompatResources.getDrawable(UserdVehicleGuestApplication.getApplication()!!.applicationContext, R.drawable.ic_share))
                findViewById<ImageButton>(R.id.ib_add).setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: View?) {
                        toast("分享")
                    }
                })

                // The detail fragment takes no business id, unlike slots 1 to 3.
                mFragments[4] = UserdCarDetailFragment.newInstance()
                transaction.add(R.id.fl_contain_home_sec, mFragments[4]!!)
            }
        }
        hideFragments(transaction)
        transaction.show(mFragments[index!!]!!)
        // Allows the commit even after the activity state has been saved.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 交易隐藏
     */
    fun hideFragments(transaction: FragmentTransaction) {
        // Hides every created slot; switchFragment then shows the chosen one in the same
        // transaction.
        for (index in 0..mFragments.size - 1) {
            if (mFragments[index] != null) {
                transaction.hide(mFragments[index]!!)
            }
        }
    }

    /**
     * 不保存Fragment状态
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        // Stores null under the support library's fragment key and does not call super, so no
        // fragment or view state is saved for recreation.
        if (outState != null) {
            outState.putParcelable("android:support:fragments", null)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Only the down event of the back key goes through the custom handling; other keys go
        // straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {

            // Opened from the message screen, back closes the activity and skips the loan-flow
            // stacks.
            if("messageActivity".equals(fromParent)){
                this.finish()
                return true
            }

            //新车车秒贷
            backStacks = backStacks(NewCarFastLoanFragment.mNCInstance, "新车车秒贷",
                    NewCarFastLoanMainFragmentChild::class.java.name, "NewCarFastLoanMainFragmentChild")
            // A false result means a loan flow handled the key; onKeyDown returns false without
            // reaching super.onKeyDown, so the default back handling is not started and the later
            // flows are not checked.
            if (!backStacks) {
                return backStacks
            }

            //二手车车易贷
            backStacks = backStacks(UserdCarLoanFragment.mNCInstance, "二手车车易贷",
                    UserdCarLoanFragmentChild::class.java.name, "UserdCarLoanFragmentChild")
            if (!backStacks) {
                return backStacks

            }

            //二手车车享贷
            backStacks = backStacks(UserdCarEnjoyLoanFragment.mNCInstance, "二手车车享贷",
                    UserdCarEnjoyLoanFragmentChild::class.java.name, "UserdCarEnjoyLoanFragmentChild")
            if (!backStacks) {
                return backStacks
            }

            //车辆详情
            backStacks = backStacks(UserdCarDetailFragment.mNCInstance, "车辆详情",
                    UserdCarDetailFragmentChild::class.java.name, "UserdCarDetailFragmentChild")
            if (!backStacks) {
                return backStacks
            }
        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * 返回首页操作
     *pos
     * 0 进入底部导航首页
     * 1 进入新车车秒贷
     * 2 进入二手车车易贷
     * 3 进入二手车车享贷
     */

    fun returnsToHomePage(pos: String, fragmentTag: Boolean = true) {
        // pos is stored in TAG_BACK, which backOperation can then read: 0 home, 1 new car, 2
        // used-car loan, 3 used-car enjoy loan.
        TAG_BACK = pos
        BasicInfoStepFirstFragment.mBundle = null

        // Clearing the static instances makes the calculator and status branches do nothing until
        // the fragments set them again.
        NewCarFastLoanFragment.mNCInstance = null
        UserdCarLoanFragment.mNCInstance = null
        UserdCarEnjoyLoanFragment.mNCInstance = null
        UserdCarDetailFragment.mNCInstance = null

        CommonExit.mCommonExit?.clearTagDatas()

        // With fragmentTag false, only the shared state is reset and no navigation happens.
        if (fragmentTag) {
            backOperation(this, findViewById<TextView>(R.id.titlebar_next_text))
        }
    }

    /**
     * 栈式判断Fragment子Fragment栈
     */
    private fun backStacks(fragment: Fragment?, basicFragmentT: String, basicClassName: String,
                   basicLeftFTag: String): Boolean {

        // Returns true only when the fragment is null or of none of the four loan types. For any
        // matching fragment it tries to pop and returns false, even when nothing popped.
        var backStacks = false
        if (fragment != null && fragment is NewCarFastLoanFragment) {
            // backStackCountNum returns false after it pops a known sub-screen; only when it found
            // none is the flow's main child popped with isRemove false, which clears all flow data
            // and navigates back.
            if (!backStackCountNum(fragment).toString().equals("false")) {
                if (!backFast(fragment, "NewCarFastLoanMainFragmentChild", false)) {
                    MyLog.i("test2", "主页面111111111")
                }
            }
        } else if (fragment != null && fragment is UserdCarLoanFragment) {
            if (!backStackCountNum(fragment).toString().equals("false")) {
                if (backFast(fragment, "UserdCarLoanFragmentChild", false)) {
                } else {

                }
            }
        } else if (fragment != null && fragment is UserdCarEnjoyLoanFragment) {
            if (!backStackCountNum(fragment).toString().equals("false")) {
                if (backFast(fragment, "UserdCarEnjoyLoanFragmentChild", false)) {
                } else {
                }
            }
        } else if (fragment != null && fragment is UserdCarDetailFragment) {

            if (!backStackCountNum(fragment).toString().equals("false")) {

                if (backFast(fragment, "UserdCarDetailFragmentChild", false)) {
                } else {

                }
            }
        } else {
            MyLog.i("test2", "主页面")
            backStacks = true
        }
        return backStacks
    }

    /**
     * 快捷操作
     */
    private fun backFast(fragment: Fragment, tag: String, isRemove: Boolean = true): Boolean {
        // A fragment that is not added has no child stack to pop, so nothing happens.
        if (!fragment.isAdded) {
            return false
        }
        // The named entry and every entry above it are popped at once; the result is false when no
        // entry has that name.
        if (fragment.childFragmentManager!!.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            //删除数据
            if (isRemove) {
                // isRemove true drops only this tag's saved data and keeps the flow open.
                CommonExit.mCommonExit?.removebackTagDatas(tag)

                //是否 为第一页
                if (fragment.childFragmentManager!!.backStackEntryCount == 1) {

                    findViewById<View>(R.id.foot_apply_).visibility = View.VISIBLE

                    if (fragment is UserdCarDetailFragment) {
                        findViewById<View>(R.id.foot_apply_).visibility = View.GONE
                    }

                    BasicInfoStepFirstFragment.mBundle = null
                }

            } else {
                // isRemove false ends the whole flow: all tag data and child fragments are cleared
                // before backOperation leaves the screen.
                CommonExit.mCommonExit?.clearTagDatas()
                CommonExit.mCommonExit?.clearTagFragments(fragment)
                backOperation(this, findViewById<ImageButton>(R.id.ib_add))
            }
            return true
        } else {
            return false
        }
    }


    /**
     * Tries the tags in this fixed order and stops at the first one popped. For example, with both
     * CalculatorBrandList and CalculatorResult on the stack, CalculatorBrandList matches first (it
     * is checked earlier) and is popped with everything above it. Returns false after a pop and
     * true when no tag matched; null is never returned.
     */
    private fun backStackCountNum(fragment: Fragment): Boolean? {

        if (backFast(fragment, "CalculatorLoanMustCost")) return false

        if (backFast(fragment, "CalculatorPayBackTime")) return false

        if (backFast(fragment, "CalculatorFirstPay")) return false

        if (backFast(fragment, "CalculatorCarTypeList")) return false

        if (backFast(fragment, "CalculatorCarSerisList")) return false

        if (backFast(fragment, "CalculatorBrandList")) return false

        if (backFast(fragment, "CalculatorResult")) return false

        if (backFast(fragment, "NewCarFastLoanCalculatorChild")) return false

        if (backFast(fragment, "CommitApplyFinishFragment")) return false

        if (backFast(fragment, "UploadDataFragment")) return false

        if (backFast(fragment, "ApplyStatusFragment")) return false

        if (backFast(fragment, "BasicInfoStepFirstFragment")) return false

        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Forwards focus changes only to an UploadDataFragment inside slot 1's child manager, and
        // only when it implements IFocusListenable.
        if (mFragments[1]?.childFragmentManager?.findFragmentByTag("UploadDataFragment") is IFocusListenable) {
            (mFragments[1]?.childFragmentManager?.findFragmentByTag("UploadDataFragment") as IFocusListenable).onWindowFocusChanged(hasFocus)
        }
    }

    override fun onDestroy() {
        // Unregisters first so no reply reaches a destroyed activity; the static fields are reset
        // so the next instance starts without the old loan type and link.
        EventBus.getDefault().unregister(this)

        tag = ""
        mEnterSecPagesLoanType = null
        mEnterSecPagesCarLink = null

        //状态的静态值
        ApplyStatusFragment.stepLocalFinishStatus=null
        // The delegate is torn down before super.onDestroy, mirroring its creation order in
        // onNewInit.
        mDelegate.onDestroy()
        super.onDestroy()
    }

    /**
     * Initialized when the activity is constructed, so it exists before onNewInit and every
     * forwarding method below uses it.
     */
    val mDelegate = SupportActivityDelegate(this)


    override fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) {
        // The animator is kept on the delegate, so getFragmentAnimator returns the value set here.
        mDelegate.fragmentAnimator = fragmentAnimator
    }

    override fun getFragmentAnimator(): FragmentAnimator {
        return mDelegate.fragmentAnimator
    }

    override fun onBackPressedSupport() {
        // The delegate handles the support-fragment back stack for this call; onKeyDown above
        // handles the key event itself.
        mDelegate.onBackPressedSupport()
    }

    /**
     * 额外的Fragment事务操作
     */
    override fun extraTransaction(): ExtraTransaction {
        return mDelegate.extraTransaction()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    override fun getSupportDelegate(): SupportActivityDelegate {
        return mDelegate
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDelegate.onPostCreate(savedInstanceState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The delegate sees each touch first; when it returns true the short-circuit skips the
        // normal dispatch.
        return mDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }
}
