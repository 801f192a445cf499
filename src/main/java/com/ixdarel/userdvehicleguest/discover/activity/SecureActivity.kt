/*
 * Presents an insurance-service menu of four rows, each opening its own screen. onNewInit chooses
 * the entry animation, inflates activity_secure and calls initView, which reports the screen, sets
 * the title and registers the four rows as click targets. onClick then routes each tap by view id.
 */
package com.ixdarel.userdvehicleguest.discover.activity

import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import android.view.animation.AnimationUtils
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import kotlinx.android.synthetic.main.activity_secure.*

/**
 * 保险服务
 */
class SecureActivity : SubcriberActivity() {
    override fun onNewInit(savedInstanceState: Bundle?) {
        // Same fallback as the other screens. A Lollipop-or-newer version sets a window enter
        // transition, while older versions or any RuntimeException, such as a null version hitting
        // !!, use the slide animation pair.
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
        setContentView(R.layout.activity_secure)
        initView()
    }

    private fun initView() {
        analysis("SecureActivity", "保险服务")
        initTitle("保险服务", true, this)

        // Each registered row must also appear in onClick's when, or its tap reaches only
        // super.onClick.
        addClickListener(rl_edit_secure)
        addClickListener(rl_claim_book)
        addClickListener(rl_secure_number)
        addClickListener(rl_secure_status)
    }

    // super.onClick runs first for every tap. A matching row then plays alpha_click_img on itself
    // and immediately starts its target activity, so the fade plays while the next screen opens.
    // Unmatched ids do nothing further.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_edit_secure -> {
                rl_edit_secure.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_click_img))
                ActivitySkipUtil.skipActivity(this, EditSecureActivity::class.java)
            }
            R.id.rl_claim_book -> {
                rl_claim_book.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_click_img))
                ActivitySkipUtil.skipActivity(this, ClaimBookActivity::class.java)
            }
            R.id.rl_secure_number -> {
                rl_secure_number.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_click_img))
                ActivitySkipUtil.skipActivity(this, SecureNumberActivity::class.java)
            }
            R.id.rl_secure_status -> {
                rl_secure_status.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_click_img))
                ActivitySkipUtil.skipActivity(this, SecureStatusActivity::class.java)
            }
        }
    }


}
