/*
 * Lists insurance contact numbers and places a call when one is tapped. onNewInit chooses the
 * entry animation, inflates the layout and runs initView, which fills six name/number pairs from
 * NumberUtils and registers the six number views. onClick copies the tapped view's text into
 * checkNumber and hands it to CallPhone.
 */
package com.ixdarel.userdvehicleguest.discover.activity

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import android.transition.TransitionInflater
import android.view.View
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.discover.bean.NumberUtils
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import kotlinx.android.synthetic.main.activity_secure_number.*

/**
 * 保险联系电话
 */
class SecureNumberActivity : SubcriberActivity() {
    // RequiresApi marks the method as Lollipop-only for lint, while the body still branches on the
    // app-reported version. It falls back to the slide animation pair on older versions or on any
    // RuntimeException.
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onNewInit(savedInstanceState: Bundle?) {
        try {
            val version = UserdVehicleGuestApplication.getApplication()?.getVersion()!!
            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                val transition = TransitionInflater.from(UserdVehicleGuestApplication.getApplication()).inflateTransition(R.transition.trans_current_to_right)
                window.enterTransition = transition
            } else {
                overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
            }
        } catch (e: RuntimeException) {
            overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
        }
        setContentView(R.layout.activity_secure_number)
        initView()
    }

    // Holds the most recently chosen number. It starts empty and is only overwritten, never reset.
    var checkNumber = ""

    private fun initView() {
        analysis("SecureNumberActivity", "保险联系电话")
        initTitle("保险联系电话", true, this)
        // initNumber runs before the listeners are attached, so a tap reads text that NumberUtils
        // has already filled in.
        initNumber()
        addClickListener(tv_insure)
        addClickListener(tv_24claims)
        addClickListener(tv_400cust)
        addClickListener(tv_accident)
        addClickListener(tv_claimsbook)
        addClickListener(tv_msg_select)
    }

    private fun initNumber(){
        tv_insure_name.setText(NumberUtils.INSURE_NAME)
        tv_insure.setText(NumberUtils.INSURE_PHONE)
        tv_24claims_name.setText(NumberUtils.CLAIMS_NAME)
        tv_24claims.setText(NumberUtils.CLAIMS_PHONE)
        tv_400cust_name.setText(NumberUtils.CUST_NAME)
        tv_400cust.setText(NumberUtils.CUST_PHONE)
        tv_accident_name.setText(NumberUtils.ACCIDENT_NAME)
        tv_accident.setText(NumberUtils.ACCIDENT_PHONE)
        tv_claimsbook_name.setText(NumberUtils.CLAIMS_BOOK_NAME)
        tv_claimsbook.setText(NumberUtils.CLAIMS_BOOK_PHONE)
        tv_msg_select_name.setText(NumberUtils.MSG_SELECT_NAME)
        tv_msg_select.setText(NumberUtils.MSG_SELECT_PHONE)

    }


    // For example, tapping tv_400cust sets checkNumber to the CUST_PHONE text shown there.
    // CallPhone is reached on every click, so an id outside the when passes the previous number,
    // or the initial empty value if none has been chosen yet.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_insure -> checkNumber = tv_insure.text.toString()
            R.id.tv_24claims -> checkNumber = tv_24claims.text.toString()
            R.id.tv_400cust -> checkNumber = tv_400cust.text.toString()
            R.id.tv_accident -> checkNumber = tv_accident.text.toString()
            R.id.tv_claimsbook -> checkNumber = tv_claimsbook.text.toString()
            R.id.tv_msg_select -> checkNumber = tv_msg_select.text.toString()
        }

        CallPhone(checkNumber)
    }
}
