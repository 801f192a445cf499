/*
 * Hosts the home page tab: it puts one child fragment into R.id.fl_home_page_sel through the child
 * fragment manager and rewrites the activity's title bar to match. Index 0 shows
 * HomePageMainFragmentChild with the message-center button. Index 1 shows
 * HomePageAboutFragmentChild on the back stack with a back button that switches back to index 0.
 * The main child is rebuilt on view creation, when the tab becomes visible after lazyLoad reports
 * "加载", and when the event bus posts with the MainActivity tag. The companion's keys name the
 * extras that other code puts into bundles for HomeSecActivity.
 */
package com.ixdarel.userdvehicleguest.homepage

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.activity.MessageCenterActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.utils.MyLog
import org.simple.eventbus.Subscriber

/**
 * A simple [Fragment] subclass.
 */
class HomePageFragment : SubcriberFragment() {
    private var manager: FragmentManager? = null
    private var beginTransaction: FragmentTransaction? = null
    /**
     * Holds only the child created by the latest switchFragment call, because the list is cleared
     * each time.
     */
    private val mAl = ArrayList<Fragment>()
    private var mView: View? = null
    private var viewGroup: ViewGroup? = null
    /**
     * The fragment whose child manager was last used, kept so the back button can switch again.
     */
    private var mHPInstance: Fragment? = null

    companion object {
        val TAG_ENTER_SEC_HOME = "com.ixdarel.userdvehicleguest.homepage.HomePageFragment"
        val TAG_ENTER_SEC_HOME_BUSINESSID =
            "com.ixdarel.userdvehicleguest.homepage.HomePageFragment.businessid"
        val TAG_ENTER_SEC_HOME_BUSINESSID_LOAN_TYPE =
            "com.ixdarel.userdvehicleguest.homepage.HomePageFragment.businessid.loantype"
        val TAG_ENTER_SEC_HOME_LINK =
            "com.ixdarel.userdvehicleguest.homepage.HomePageFragment.cardetail_linked"

        /**
         * The value is stored under "text" only when it is non-null, so passing null leaves the
         * arguments empty.
         */
        fun newInstance(text: Int? = 0): HomePageFragment {
            val args = Bundle()
            text?.also { args.putInt("text", it) }
            val fragment = HomePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * switchFragment runs before the view is returned, so the main child is committed on every
     * view creation.
     */
    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_home_page, viewGroup, false)
        this.viewGroup = viewGroup
        Log.d("TAG_ENTER_SEC_HOME", "背包参数" + arguments.toString())
        switchFragment(0, this)
        return mView
    }

    /**
     * Each call starts a new transaction and builds a fresh child instance, so a previous child's
     * state is not reused. Only indexes 0 and 1 are handled.
     */
    fun switchFragment(index: Int, fg: Fragment) {
        mHPInstance = fg
        manager = fg.childFragmentManager
        beginTransaction = manager?.beginTransaction()
        mAl.clear()
        MyLog.i("test1", "switchFragment=" + index)
        when(index) {
            0 -> {
                mAl.add(HomePageMainFragmentChild.newInstance())
                beginTransaction
                        ?.replace(R.id.fl_home_page_sel, mAl[0])

                setUpTitle(index,fg.activity)
            }
            1 -> {
                mAl.add(HomePageAboutFragmentChild.newInstance())
                // The about page is added to the back stack under its tag, so a system back press
                // can pop it.
                beginTransaction
                        ?.replace(R.id.fl_home_page_sel, mAl[0],
                                "HomePageAboutFragmentChild")
                        ?.addToBackStack("HomePageAboutFragmentChild")

                setUpTitle(index,fg.activity)
            }
        }
        // Hiding and then showing the same fragment in one transaction leaves it shown.
        hideFragments(beginTransaction!!)
        beginTransaction?.show(mAl[0])
        // The commit is allowed even after state is saved, so this change can be lost if the
        // activity is recreated.
        beginTransaction?.commitAllowingStateLoss()
    }

    /**
     * The loop does nothing when the list is empty.
     */
    fun hideFragments(transaction: FragmentTransaction) {
        for (i in 0..mAl.size - 1) {
            if (mAl[i] != null) {
                transaction.hide(mAl[i])
            }
        }
    }

    /**
     * 设置标题
     * @param index
     */
    private fun setUpTitle(index:Int,activity: Activity) {
        // The views are looked up in the host activity, so its layout must contain these ids or
        // the !! calls throw.
        if (index == 1) {
            activity.findViewById<TextView>(R.id.titlebar_title_name).text = "关于我们"
            var backButton = activity.findViewById<ImageButton>(R.id.titlebar_back_button)
            backButton!!.visibility = View.VISIBLE
            var addButton = activity.findViewById<ImageButton>(R.id.ib_add)
            addButton!!.visibility = View.GONE
            activity.findViewById<ImageButton>(R.id.titlebar_back_button).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // This rebuilds the main child through the remembered fragment,
                            // replacing the about page rather than popping it.
                            switchFragment(0,mHPInstance!!)
                        }
                    })
        } else if (index == 0) {
            activity.findViewById<TextView>(R.id.titlebar_title_name).text = "示例金融"
            var addButton = activity.findViewById<ImageButton>(R.id.ib_add)
            addButton!!.visibility = View.VISIBLE
            var backButton = activity.findViewById<ImageButton>(R.id.titlebar_back_button)
            backButton!!.visibility = View.GONE
            // Index 0 turns ib_add into the message-center button; a click opens
            // MessageCenterActivity.
            activity.findViewById<ImageButton>(R.id.ib_add).setImageResource(R.mipmap.a5)
            activity.findViewById<ImageButton>(R.id.ib_add).contentDescription = "消息中心"
            activity.findViewById<ImageButton>(R.id.ib_add).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            ActivitySkipUtil.skipActivity(activity, MessageCenterActivity::class.java)
                        }
                    })
        }
    }

    override fun onStop() {
        super.onStop()
        // Together with onResume, this keeps the base-class visibility flag in step with the
        // lifecycle, which setUserVisibleHint checks.
        isVisible = false
    }

    override fun onResume() {
        super.onResume()
        isVisible = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The reload happens only when the hint turns visible and the flag was already set by
        // onResume. A hint arriving before the first resume does nothing.
        if (isVisibleToUser && isVisible!!) {
            isVisible = true
            onVisible()
            // The check runs only when isFirstLoad is false, and the main child is rebuilt only if
            // lazyLoad returns "加载".
            if (!(isFirstLoad!!)) {
                when (lazyLoad()) {
                    "加载" -> if (this@HomePageFragment != null) {
                        Log.d("TAG_ENTER_SEC_HOME","首页加载yes")
                        Log.d("TAG_ENTER_SEC_HOME","背包参数"+arguments.toString())
                        switchFragment(0, this@HomePageFragment)
                    }
                }
            }
        } else if (!isVisibleToUser && !(isVisible!!)) {
            // The hidden branch needs the flag already cleared by onStop. A "移除" result from
            // lazyDrop is only logged.
            isVisible = false
            onInvisible()
            if (!(isFirstLoad!!)) {
                when (lazyDrop()) {
                    "移除" -> if (this@HomePageFragment != null) {
                        Log.d("TAG_ENTER_SEC_HOME","首页移除yes")
                    }
                }
            }
        }
    }

    /**
     * 进入首页
     */
    @Subscriber(tag = "com.ixdarel.userdvehicleguest.MainActivity")
    private fun obtainEnterHomePage(obj:String) {
        // Any String posted with this tag returns the page to the main child and its title bar.
        switchFragment(0,this)
    }

    /**
     * 是否刷新父界面
     */
    @Subscriber(tag = "com.ixdarel.userdvehicleguest.homepage.HomePageMainFragmentChild")
    private fun refreshParent(obj: String) {}
}// Required empty public constructor
