/*
 * Reacts to a click on a car-type row by closing the car selection screens and broadcasting the
 * chosen vehicle. First it pops the child back stack of each host fragment whose static instance
 * is set. Then it drops the matching CommonExit entry. Last, it posts a CalculatorVehicleFilter
 * under the calculator_result tag, built from the list fragment's arguments and the row at
 * contentPos.
 */
package com.ixdarel.userdvehicleguest.homepage.calculator

import android.view.View
import androidx.fragment.app.FragmentManager

import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.model.CalculatorVehicleFilter

import org.simple.eventbus.EventBus

internal class CalculatorCarTypeListCheckClick(private val rowBinder: CalculatorCarTypeListRowBinder, private val contentPos: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each of the four hosts is checked on its own, so every host whose mNCInstance is set
        // gets popped, not just the first. POP_BACK_STACK_INCLUSIVE removes the
        // CalculatorBrandList entry and everything above it, and the Immediate variant finishes
        // the pop before the next line runs.
        if (NewCarFastLoanFragment.mNCInstance != null) {
            if (NewCarFastLoanFragment.mNCInstance!!.childFragmentManager != null) {
                NewCarFastLoanFragment.mNCInstance!!.childFragmentManager.popBackStackImmediate("CalculatorBrandList", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        if (UserdCarLoanFragment.mNCInstance != null) {
            if (UserdCarLoanFragment.mNCInstance!!.childFragmentManager != null) {
                UserdCarLoanFragment.mNCInstance!!.childFragmentManager.popBackStackImmediate("CalculatorBrandList", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        if (UserdCarEnjoyLoanFragment.mNCInstance != null) {
            if (UserdCarEnjoyLoanFragment.mNCInstance!!.childFragmentManager != null) {
                UserdCarEnjoyLoanFragment.mNCInstance!!.childFragmentManager.popBackStackImmediate("CalculatorBrandList", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        if (UserdCarDetailFragment.mNCInstance != null) {
            if (UserdCarDetailFragment.mNCInstance!!.childFragmentManager != null) {
                UserdCarDetailFragment.mNCInstance!!.childFragmentManager.popBackStackImmediate("CalculatorBrandList", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        // Clears the same tag from CommonExit's records when that object exists.
        CommonExit.mCommonExit?.removebackTagDatas("CalculatorBrandList")
        //EventBus 发送数据
        val vehicle = CalculatorVehicleFilter(
                rowBinder.carTypeList.arguments.getString("carBrandName"),
                rowBinder.carTypeList.arguments.getString("carName"),
                rowBinder.mUploadBasicInfoDatasList!![contentPos].name,
                rowBinder.mUploadBasicInfoDatasList!![contentPos].price)
        // Brand and car names come from the arguments set in newInstance and are null if they were
        // left out there. Type name and price come from the row at contentPos, which must be a
        // valid index into the binder's list.
        EventBus.getDefault().post(vehicle,"calculator_result")
    }
}
