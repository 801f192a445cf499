/*
 * Main screen with four tabs, each backed by a fragment in mFragments that is shown or hidden
 * rather than replaced. Fragments are added with their tab index as the tag, so the instances
 * restored after recreation are found and reused. onResume requests the unread message count. The
 * messageNumber subscriber then sums the returned counts into the static mTotalCountInfo and the
 * title badge. The backtask subscriber lets other screens switch back to the home tab or open a
 * loan product page.
 */
package com.ixdarel.userdvehicleguest

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.homepage.DiscoverFragment
import com.ixdarel.userdvehicleguest.homepage.HomePageFragment
import com.ixdarel.userdvehicleguest.homepage.HomePageMainFragmentChild
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.MineFragment
import com.ixdarel.userdvehicleguest.loan_daikuan.LoanFragment
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 主界面:首页、贷款、发现、我的
 */
class MainActivity : SubcriberActivity() {

    /**
     * Static, so the value outlives this instance; in this file it is written only by
     * responseMessageCount, with -1 marking a failed request.
     */
    companion object {
        //未读消息数,0或-1不显示
        var mTotalCountInfo: Int? = 0
    }

    /**
     * Aligned by position with mFragments: index i in both arrays is the same tab, and switchTab
     * relies on this alignment.
     */
    private val mTabIds = arrayOf(R.id.rb_home, R.id.rb_loan, R.id.rb_discover, R.id.rb_mine)
    /**
     * Created eagerly; after recreation onNewInit swaps in any restored instances.
     */
    private val mFragments = arrayOf<Fragment>(HomePageFragment.newInstance(), LoanFragment.newInstance(),
            DiscoverFragment.newInstance(), MineFragment.newInstance())
    /**
     * -1 means no tab is shown yet, so the first switchTab hides nothing.
     */
    private var mIndex = -1

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
        analysis("MainActivity", "主界面")
        val tabs = findViewById<RadioGroup>(R.id.main_tabs)
        //重建时沿用已恢复的页面
        for (i in mFragments.indices) {
            // Without this step, adding fresh instances would stack duplicates on top of the
            // restored fragments.
            supportFragmentManager.findFragmentByTag(i.toString())?.let { mFragments[i] = it }
        }
        //登录后返回指定页(1-4)
        val index = intent.getIntExtra("IndexPattern", 1) - 1
        // The tab is checked before the listener is attached, so switchTab is called once,
        // directly, instead of from the listener.
        tabs.check(mTabIds[index])
        switchTab(index)
        tabs.setOnCheckedChangeListener { _, checkedId -> switchTab(mTabIds.indexOf(checkedId)) }
    }

    override fun onResume() {
        super.onResume()
        val map = HashMap<String, String>()
        // Requires a logged-in user; the !! operators throw otherwise.
        map["userId"] = mProvider!!.user!!.id.toString()
        mProvider!!.messageCount(map)
    }

    private fun switchTab(index: Int) {
        // Reselecting the current tab does nothing.
        if (index == mIndex) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        if (mIndex >= 0) {
            ft.hide(mFragments[mIndex])
        }
        val added = mFragments[index].isAdded
        if (added) {
            ft.show(mFragments[index])
        } else {
            ft.add(R.id.main_container, mFragments[index], index.toString())
        }
        // commitAllowingStateLoss lets a tab switch happen after state has been saved without
        // throwing.
        ft.commitAllowingStateLoss()
        mIndex = index
        // The home tab is sent a refresh event only when an existing fragment is shown again; the
        // other tabs put their radio button text in the title bar and hide the back button.
        if (index == 0) {
            //回到首页
            if (added) {
                // The payload is empty; only the tag matters to the receiver.
                EventBus.getDefault().post("", "com.ixdarel.userdvehicleguest.MainActivity")
            }
        } else {
            findViewById<TextView>(R.id.titlebar_title_name).text = findViewById<RadioButton>(mTabIds[index]).text
            findViewById<View>(R.id.titlebar_back_button).visibility = View.GONE
        }
    }

    /**
     * 返回首页
     * 0 首页
     * 1 新车车秒贷
     * 2 二手车车易贷
     * 3 二手车车享贷
     */
    @Subscriber(tag = "backtask")
    private fun backTask(pos: String?) {
        // A null value or any other value does nothing.
        when (pos) {
            "0" -> findViewById<RadioGroup>(R.id.main_tabs).check(R.id.rb_home)
            "1", "2", "3" -> {
                val product = pos.toInt()
                // Maps the product number to a position in loanList: 1 to 0, 2 to 2, and 3 to 1,
                // so product 2 reads loanList[2].
                val loan = HomePageMainFragmentChild.mTotalDatas?.loanList?.get(arrayOf(0, 2, 1)[product - 1])
                // Home data that has not loaded yet produces a toast, and the screen stays where
                // it is.
                if (loan == null) {
                    toastMsg(UserProvider.POSTED_FAIL_STRING)
                    return
                }
                val bundle = Bundle()
                bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME, product)
                bundle.putInt(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID, loan.id)
                bundle.putString(HomePageFragment.TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE, loan.loan_type)
                ActivitySkipUtil.skipActivity(this, HomeSecActivity::class.java, bundle)
            }
        }
    }

    //未读消息数
    @Subscriber(tag = "messageNumber")
    private fun responseMessageCount(method: HttpMethod) {
        // errCode is present only on the failure replies built by HttpPublisher.
        val errCode = method.data().getString("errCode")
        if (errCode != null && (errCode.toInt() == HttpPublisher.ERR_NO_NETWORK || errCode.toInt() == HttpPublisher.ERR_HTTP)) {
            mTotalCountInfo = -1
        } else if (UserProvider.CODE_SUCCESS == method.data().getString("code")) {
            val data = method.data().getJSONObject("data")
            // Sums every value in the data object regardless of key; for example, {"a":2,"b":3}
            // gives 5.
            mTotalCountInfo = data.keys.sumOf { data.getIntValue(it) }
        } else {
            mTotalCountInfo = -1
        }
        val badge = findViewById<TextView>(R.id.tv_idd_count)
        badge.text = mTotalCountInfo.toString()
        // Hidden for 0 and also for -1, so a failed request clears the badge.
        badge.visibility = if (mTotalCountInfo == 0 || mTotalCountInfo == -1) View.GONE else View.VISIBLE
    }
}
