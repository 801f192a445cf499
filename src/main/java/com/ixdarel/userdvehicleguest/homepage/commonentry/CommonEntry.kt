/*
 * Keeps track of which one of four loan or car-detail fragments is active, and drives it when the
 * page switches. A fragment is registered first, and only the most recent one is kept. A later
 * call pushes either the saved loan status or arbitrary data into that fragment and then asks it
 * to switch by a numeric index. One shared instance, from the companion object, carries this state
 * between callers.
 */
package com.ixdarel.userdvehicleguest.homepage.commonentry

import android.view.View

import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment

class CommonEntry() {
    // 参与Common切换Fragment的类
    private var mUserdCarDetailFragment: UserdCarDetailFragment? = null
    private var mNewCarFastLoanFragment: NewCarFastLoanFragment? = null
    private var mUserdCarEnjoyLoanFragment: UserdCarEnjoyLoanFragment? = null
    private var mUserdCarLoanFragment: UserdCarLoanFragment? = null

    // 贷款申请状态
    private var mStatus: LoanApplyStatus? = null

    // 切换入口
    fun differentsCalculatorEntry(fragment: SubcriberFragment) {
        // Each branch leaves exactly one field non-null, so later switch calls reach only the last
        // registered fragment. A SubcriberFragment of any other type matches no branch and leaves
        // the fields unchanged.
        when (fragment) {
            is NewCarFastLoanFragment -> {
                mNewCarFastLoanFragment = fragment
                mUserdCarLoanFragment = null
                mUserdCarEnjoyLoanFragment = null
                mUserdCarDetailFragment = null
            }
            is UserdCarLoanFragment -> {
                mUserdCarLoanFragment = fragment
                mNewCarFastLoanFragment = null
                mUserdCarEnjoyLoanFragment = null
                mUserdCarDetailFragment = null
            }
            is UserdCarEnjoyLoanFragment -> {
                mUserdCarEnjoyLoanFragment = fragment
                mUserdCarLoanFragment = null
                mNewCarFastLoanFragment = null
                mUserdCarDetailFragment = null
            }
            is UserdCarDetailFragment -> {
                mUserdCarDetailFragment = fragment
                mUserdCarLoanFragment = null
                mNewCarFastLoanFragment = null
                mUserdCarEnjoyLoanFragment = null
            }
        }
    }

    /**
     * The saved status is pushed before switchFragment so the fragment switches with the current
     * status, which is null if none was ever stored. The car fields default to "", so the
     * index-only calls below pass empty strings.
     */
    fun differentsCalculatorEntry(index: Double, carId: String = "", carSerisName: String = "", carBrandName: String = "") {
        // 传入所有Fragment的status值
        mNewCarFastLoanFragment?.obtainLoanStatus(mStatus)
        mUserdCarLoanFragment?.obtainLoanStatus(mStatus)
        mUserdCarEnjoyLoanFragment?.obtainLoanStatus(mStatus)
        mUserdCarDetailFragment?.obtainLoanStatus(mStatus)

        // 开始切换数据
        mNewCarFastLoanFragment?.switchFragment(index, mNewCarFastLoanFragment!!, carId, carSerisName, carBrandName)
        mUserdCarLoanFragment?.switchFragment(index, mUserdCarLoanFragment!!, carId, carSerisName, carBrandName)
        mUserdCarEnjoyLoanFragment?.switchFragment(index, mUserdCarEnjoyLoanFragment!!, carId, carSerisName, carBrandName)
        mUserdCarDetailFragment?.switchFragment(index, mUserdCarDetailFragment!!, carId, carSerisName, carBrandName)
    }

    /**
     * Forwards objects unchanged and does not touch mStatus. A SubcriberFragment argument resolves
     * to the non-generic overload below rather than this one.
     */
    fun <T> differentsCalculatorEntry(index: Double, objects: T) {
        // 传入所有Fragment的数据
        mNewCarFastLoanFragment?.obtainDatas(objects)
        mUserdCarLoanFragment?.obtainDatas(objects)
        mUserdCarEnjoyLoanFragment?.obtainDatas(objects)
        mUserdCarDetailFragment?.obtainDatas(objects)

        // 开始切换数据
        mNewCarFastLoanFragment?.switchFragment(index, mNewCarFastLoanFragment!!)
        mUserdCarLoanFragment?.switchFragment(index, mUserdCarLoanFragment!!)
        mUserdCarEnjoyLoanFragment?.switchFragment(index, mUserdCarEnjoyLoanFragment!!)
        mUserdCarDetailFragment?.switchFragment(index, mUserdCarDetailFragment!!)
    }

    /**
     * Registers the fragment, then switches it using whatever status was stored earlier.
     */
    fun differentsCalculatorEntry(index: Double, fragment: SubcriberFragment) {
        differentsCalculatorEntry(fragment)
        differentsCalculatorEntry(index)
    }

    fun <T> differentsCalculatorEntry(index: Double, fragment: SubcriberFragment, objects: T?) {
        // A null argument keeps the earlier status: after a call with status S, a later call with
        // null still sends S. A non-null argument must be a LoanApplyStatus, or the cast throws.
        if (objects != null) {
            this.mStatus = objects as LoanApplyStatus
        }
        differentsCalculatorEntry(fragment)
        differentsCalculatorEntry(index)
    }

    // 滚动到顶
    fun moveScrollTop(view: View) {
        // In touch mode, requestFocus returns false for a view that is not focusable in touch
        // mode, so both flags are set first.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    // 实例化入口
    companion object {
        var mCommonEntry: CommonEntry? = null

        /**
         * Created on first call, then the same instance is returned every time, so the registered
         * fragment and status are shared by all callers.
         */
        fun newInstance(): CommonEntry {
            if (mCommonEntry == null) {
                mCommonEntry = CommonEntry()
            }
            return mCommonEntry!!
        }
    }
}
