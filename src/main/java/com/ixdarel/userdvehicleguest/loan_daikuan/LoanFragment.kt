/*
 * Shows the loan screen with three tappable entries and, on a tap, opens HomeSecActivity for the
 * matching loan product. The view is inflated in onNewInit and kept in mView so that onClick can
 * find each entry's image and play a fade on it. onClick reads the shared
 * HomePageMainFragmentChild.mTotalDatas. When that data or its loanList is absent,
 * indentifyErrorInternet shows a failure toast and nothing opens. Otherwise the bundle carries a
 * fixed mode number plus the id and loan_type of one loanList element.
 */
package com.ixdarel.userdvehicleguest.loan_daikuan

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.HomePageFragment
import com.ixdarel.userdvehicleguest.homepage.HomePageMainFragmentChild
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.model.HomePagesInfo
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.user.UserProvider

import org.jetbrains.anko.toast

class LoanFragment : SubcriberFragment() {

    companion object {
        /**
         * The default argument 0 is stored under the "text" key. Passing null leaves that key out,
         * but the fragment still gets a non-null, empty arguments bundle.
         */
        fun newInstance(text: Int? = 0): LoanFragment {
            val fragment = LoanFragment()
            val bundle = Bundle()
            if (text != null) {
                bundle.putInt("text", text)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Kept from onNewInit so onClick can look up the entry images. If it is still null, the safe
     * calls skip the click animation.
     */
    private var mView: View? = null

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_loan, viewGroup, false)
        analysis("LoanFragment", "贷款模块")
        // These three container ids are the ones onClick tells apart by view id.
        addClickListener(mView, R.id.lly_new_car_loan)
        addClickListener(mView, R.id.lly_userd_car_loan)
        addClickListener(mView, R.id.lly_userd_car_loan_enjoy)
        return mView
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (indentifyErrorInternet(HomePageMainFragmentChild.mTotalDatas) != "error") {
            // The check above passes only when mTotalDatas and its loanList are non-null, which
            // this non-null assertion relies on.
            val mInfo = HomePageMainFragmentChild.mTotalDatas!!
            if (v?.id == R.id.lly_new_car_loan) {
                val child = mView?.findViewById<ImageButton>(R.id.img_new_car_loan)
                val anim = AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img)
                child?.startAnimation(anim)
                val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
                // The same bundle carries the scene-transition options and, after the puts below,
                // the extras. If no options bundle is produced, an empty one is used so the extras
                // still reach HomeSecActivity.
                val bundle = compat?.toBundle() ?: Bundle()
                bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, 1)//新车贷款
                if (indentifyErrorInternet(HomePageMainFragmentChild.mTotalDatas) != "error") {
                    // The !! assertions throw if the chosen element or its field is null.
                    bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, mInfo.loanList?.get(0)?.id!!)
                    bundle.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, mInfo.loanList?.get(0)?.loan_type!!)
                    val intent = Intent(activity, HomeSecActivity::class.java)
                    intent.putExtras(bundle)
                    activity.startActivity(intent, bundle)
                }
            } else if (v?.id == R.id.lly_userd_car_loan) {
                val child = mView?.findViewById<ImageButton>(R.id.img_userd_car_loan)
                val anim = AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img)
                child?.startAnimation(anim)
                val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
                val bundle = compat?.toBundle() ?: Bundle()
                // The used-car entry sends mode 2 together with loanList index 2.
                bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, 2)
                if (indentifyErrorInternet(HomePageMainFragmentChild.mTotalDatas) != "error") {
                    bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, mInfo.loanList?.get(2)?.id!!)
                    bundle.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, mInfo.loanList?.get(2)?.loan_type!!)
                    val intent = Intent(activity, HomeSecActivity::class.java)
                    intent.putExtras(bundle)
                    activity.startActivity(intent, bundle)
                }
            } else if (v?.id == R.id.lly_userd_car_loan_enjoy) {
                val child = mView?.findViewById<ImageButton>(R.id.img_userd_car_loan_enjoy)
                val anim = AnimationUtils.loadAnimation(activity, R.anim.alpha_click_img)
                child?.startAnimation(anim)
                val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
                val bundle = compat?.toBundle() ?: Bundle()
                // Mode 3 pairs with loanList index 1, so modes 1, 2 and 3 map to indices 0, 2 and
                // 1.
                bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, 3)
                if (indentifyErrorInternet(HomePageMainFragmentChild.mTotalDatas) != "error") {
                    bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, mInfo.loanList?.get(1)?.id!!)
                    bundle.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, mInfo.loanList?.get(1)?.loan_type!!)
                    val intent = Intent(activity, HomeSecActivity::class.java)
                    intent.putExtras(bundle)
                    activity.startActivity(intent, bundle)
                }
            }
        }

    }

    /**
     * Shows UserProvider.POSTED_FAIL_STRING and returns "error" when the data or its loanList is
     * null; otherwise it returns "correct". Callers compare only against "error", and each failing
     * call shows its own toast.
     */
    private fun indentifyErrorInternet(mInfo: HomePagesInfo?): String {
        if (mInfo?.loanList == null) {
            activity.toast(UserProvider.POSTED_FAIL_STRING)
            return "error"
        }
        return "correct"
    }
}
