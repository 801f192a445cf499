/*
 * Keeps a process-wide stack of title-bar states for nested fragment screens and unwinds it when
 * back is pressed. The companion holds one shared instance plus six parallel lists, indexed alike:
 * tag, title mode, two title strings, right icon resource and back tag. newInstance must run
 * first, because most methods dereference those lists with !!. differentsView pushes an entry and
 * wires the back view. commandPop pops the top entry, either popping the matching child back stack
 * or leaving the flow through clearTagFragments, then repaints the title through setUpTitle.
 */
package com.ixdarel.userdvehicleguest.homepage.commonentry

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.fastapply.BasicInfoStepFirstFragment
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.utils.MyLog

import org.simple.eventbus.EventBus

class CommonExit {
    /**
     * Last view given to differentsView; clearTagFragments passes it on to backOperation.
     */
    private var mView: View? = null
    /**
     * Base for the event that clearTagFragments posts; it is replaced on every full differentsView
     * call and defaults to empty.
     */
    private var dealMethod = ""
    /**
     * Together with mFragment, used by removebackTagDatas to repaint the title bar;
     * clearTagFragments also updates mFragment.
     */
    private var mActivity: Activity? = null
    private var mFragment: Fragment? = null
    /**
     * Activity whose foot_apply_ view commandPop shows or hides; when null, that step is skipped.
     */
    private var actvityBasic: Activity? = null
    /**
     * commandPop sets this true after popping a child back-stack entry and false when it finds the
     * stack empty; differentsView's parameter of the same name shadows it.
     */
    private var isCommandBack = false
    /**
     * Tags of each flow's main entry screen; when the top entry carries one of these, back leaves
     * the whole flow instead of popping one child.
     */
    private val mainTags = arrayOf("NewCarFastLoanMainFragmentChild", "UserdCarEnjoyLoanFragmentChild",
            "UserdCarLoanFragmentChild", "UserdCarDetailFragmentChild")
    /**
     * Last main tag matched by differentsView; a non-main tag leaves it unchanged, so it keeps the
     * main tag of the flow that was entered.
     */
    private var tags = ""

    /**
     * Only records the view; it neither pushes an entry nor sets a listener.
     */
    fun differentsView(view: View): View? {
        mView = view
        return mView
    }

    /**
     * @param index   标题栏类型，见 setUpTitle
     * @param tag     设置MainFragment 的TAG
     * @param isCommandBack 是否直接进行后退操作
     * @param dealMethod 返回时发送的事件类型
     * */
    fun differentsView(view: View, backCount: Int, index: Int, fragment: Fragment?, fragmentCurrent: Fragment?,
                       title1: String, title2: String, nextRes: Int, activity: Activity?, tag: String,
                       isCommandBack: Boolean = false, tagBack: String = "", actvityBasic: Activity? = null,
                       dealMethod: String = ""): Boolean {
        mView = view
        this.actvityBasic = actvityBasic
        this.dealMethod = dealMethod
        mActivity = activity
        mFragment = fragment
        // An existing entry with the same tag is removed so that pushing it again moves it to the
        // top, e.g. [A, B] plus A gives [B, A]. The range is fixed before removals, so the size
        // check stops indexing past the shrunk list.
        for (tagIndex in 0..(listTags!!.size - 1)) {
            if (tagIndex < listTags!!.size && listTags!![tagIndex] == tag) {
                listTags!!.removeAt(tagIndex)
                listIndex!!.removeAt(tagIndex)
                listTitle1!!.removeAt(tagIndex)
                listTitle2!!.removeAt(tagIndex)
                listNextRes!!.removeAt(tagIndex)
                listTagBack!!.removeAt(tagIndex)
            }
        }
        // All six lists are appended in the same order, so one index addresses one entry across
        // them.
        listTags?.add(tag)
        listIndex!!.add(index)
        listTitle1!!.add(title1)
        listTitle2!!.add(title2)
        listNextRes!!.add(nextRes)
        listTagBack!!.add(tagBack)
        for (i in mainTags.indices) {
            if (mainTags[i] == tag) {
                tags = mainTags[i]
            }
        }
        // Without command-back, the pop waits for a click on the view; with it, the pop runs now.
        // The returned value echoes the parameter.
        if (!isCommandBack) {
            mView?.setOnClickListener {
                MyLog.i("test3", "返回键!")
                // Coming from the message screen, back clears the whole flow instead of popping
                // one level.
                if ("messageActivity" == HomeSecActivity.fromParent) {
                    clearTagFragments(fragment!!)
                } else {
                    if (isCommandBack == false) {
                        commandPop(fragment!!, activity!!, tags)
                    }
                }

            }
        } else {
            commandPop(fragment!!, activity!!, tags)
        }
        return isCommandBack
    }

    fun commandPop(fragment: Fragment, activity: Activity, tags: String) {
        if (listTags!!.size > 0) {
            // Posted before any pop, with "click_restore" as the event and "TOP_CLICK_R" as its
            // tag.
            EventBus.getDefault().post("click_restore", "TOP_CLICK_R")
            // A top tag other than the main tag is a child screen: its named back-stack entry and
            // everything above it are popped from the child fragment manager.
            if (listTags!![listTags!!.size - 1] != tags) {
                fragment.childFragmentManager?.popBackStackImmediate(listTags!![listTags!!.size - 1], FragmentManager.POP_BACK_STACK_INCLUSIVE)
                isCommandBack = true
            }
            // A top tag equal to the main tag means the user is leaving the flow, so state is
            // reset and backOperation runs.
            if (listTags!![listTags!!.size - 1] == tags) {
                clearTagFragments(fragment)

            }
            listTags!!.removeAt(listTags!!.size - 1)
            // The title applied is the one stored with the entry being popped, read before its
            // elements are removed.
            val titleIndex = listIndex!![listIndex!!.size - 1]
            val title1 = listTitle1!![listTitle1!!.size - 1]
            val title2 = listTitle2!![listTitle2!!.size - 1]
            setUpTitle(titleIndex, fragment, title1, title2, listNextRes!![listNextRes!!.size - 1], activity)
            listIndex!!.removeAt(listIndex!!.size - 1)
            listTitle1!!.removeAt(listTitle1!!.size - 1)
            listTitle2!!.removeAt(listTitle2!!.size - 1)
            listNextRes!!.removeAt(listNextRes!!.size - 1)
            // listTagBack keeps its last element once it holds only one, so it can stay one longer
            // than the other lists; with [P, Q], HomeSecActivity.tag becomes P and the list
            // shrinks to [P].
            if (listTagBack!!.size > 1) {
                HomeSecActivity.tag = listTagBack!![listTagBack!!.size - 2]
                listTagBack!!.removeAt(listTagBack!!.size - 1)
            } else {
                HomeSecActivity.tag = listTagBack!![listTagBack!!.size - 1]
            }
            if (listTags!!.size > 0) {

                // When the main entry is the new top, the footer is hidden while
                // UserdCarDetailFragment.mNCInstance is set and shown otherwise.
                if (listTags!![listTags!!.size - 1] == tags) {
                    if (UserdCarDetailFragment.mNCInstance != null) {
                        if (actvityBasic != null) {
                            actvityBasic?.findViewById<View>(R.id.foot_apply_)?.visibility = View.GONE
                        }
                    } else {
                        if (actvityBasic != null) {
                            actvityBasic?.findViewById<View>(R.id.foot_apply_)?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else isCommandBack = false
        //退出主入口时清空上次申请的数据。
        if (tags == "NewCarFastLoanMainFragmentChild" || tags == "UserdCarLoanFragmentChild" || tags == "UserdCarEnjoyLoanFragmentChild" || tags == "UserdCarDetailFragmentChild") {
            // This runs even when the stack was empty, because it depends only on the remembered
            // main tag.
            BasicInfoStepFirstFragment.mBundle = null
        }
    }

    /*
    * index为0：显示右侧按钮，隐藏返回键
    * index为1：显示返回键，隐藏右侧按钮和右侧文本
    * index为2：显示返回键和右侧按钮
    * index为3：显示返回键和右侧文本
    * index为4：显示返回键和右侧按钮，按钮点击交给SubcriberFragment的interfaceShare
    * */
    fun setUpTitle(index: Int, fragment: Fragment, title1: String? = "", title2: String? = "", resRight: Int? = R.mipmap.a5
                   , activity: Activity? = context as Activity) {
        // Views are found through the fragment's activity with safe calls, so missing views are
        // skipped, and modes other than 0 to 4 change nothing. Omitting activity casts the
        // companion context, which throws if it is not an Activity. Modes 0, 2 and 4 throw if
        // resRight is null.
        when (index) {
            1 -> {
                fragment.activity?.findViewById<TextView>(R.id.titlebar_title_name)?.text = title1
                fragment.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)?.visibility = View.VISIBLE
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.visibility = View.GONE
                fragment.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.visibility = View.GONE
            }
            0 -> {
                fragment.activity?.findViewById<TextView>(R.id.titlebar_title_name)?.text = title1
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.visibility = View.VISIBLE
                fragment.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)?.visibility = View.GONE
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.setImageResource(resRight!!)
                // Mode 0 hands the right button to SkipToActivityClick; mode 2 uses
                // SkipToActivityWithTransitionClick with the same arguments.
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.setOnClickListener(SkipToActivityClick(fragment, activity))
            }
            2 -> {
                fragment.activity?.findViewById<TextView>(R.id.titlebar_title_name)?.text = title1
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.visibility = View.VISIBLE
                fragment.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.visibility = View.GONE
                fragment.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)?.visibility = View.VISIBLE
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.setImageResource(resRight!!)
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.setOnClickListener(SkipToActivityWithTransitionClick(fragment, activity))
            }
            3 -> {
                fragment.activity?.findViewById<TextView>(R.id.titlebar_title_name)?.text = title1
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.visibility = View.GONE
                fragment.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.visibility = View.VISIBLE
                fragment.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)?.visibility = View.VISIBLE
                fragment.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.text = title2
            }
            4 -> {
                fragment.activity?.findViewById<TextView>(R.id.titlebar_title_name)?.text = title1
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.visibility = View.VISIBLE
                fragment.activity?.findViewById<TextView>(R.id.titlebar_next_text)?.visibility = View.GONE
                fragment.activity?.findViewById<ImageButton>(R.id.titlebar_back_button)?.visibility = View.VISIBLE
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.setImageResource(resRight!!)
                // Throws ClassCastException if the fragment is not a SubcriberFragment; a null
                // interfaceShare makes the click do nothing.
                fragment.activity?.findViewById<ImageButton>(R.id.ib_add)?.setOnClickListener { v -> (fragment as SubcriberFragment).interfaceShare?.onClick(v, activity) }
            }
        }
    }

    fun clearTagDatas() {
        // After this, the methods that use !! throw until newInstance recreates the lists empty.
        listTags = null
        listIndex = null
        listTitle1 = null
        listTitle2 = null
        listNextRes = null
        listTagBack = null
    }

    /**
     * 清空保存的数据
     */
    fun clearTagFragments(fragment: Fragment) {
        // Resets the saved form bundle and the static instances of the four flows, so the next
        // entry starts fresh.
        BasicInfoStepFirstFragment.mBundle = null
        mFragment = fragment
        NewCarFastLoanFragment.mNCInstance = null
        UserdCarLoanFragment.mNCInstance = null
        UserdCarEnjoyLoanFragment.mNCInstance = null
        UserdCarDetailFragment.mNCInstance = null
        // Event and tag both come from dealMethod, e.g. "apply" is posted with the tag
        // "applyBACK".
        EventBus.getDefault().post(dealMethod, dealMethod + "BACK")
        (fragment.activity as SubcriberActivity).backOperation(fragment.activity!!, mView)
    }

    fun removebackTagDatas(tag: String) {
        // Pops from the top down to and including the first entry whose tag matches, repainting
        // the title with each entry's values before removing it. For example, [A, B, C] with B
        // applies C's title, then B's, and leaves [A]. With no match, nothing changes. Relies on
        // mFragment being set by an earlier call.
        for (tagIndex in 0..(listTags!!.size - 1)) {
            if (listTags!![tagIndex] == tag) {
                for (j in (listTags!!.size - 1) downTo tagIndex) {
                    val titleIndex = listIndex!![listIndex!!.size - 1]
                    val title1 = listTitle1!![listTitle1!!.size - 1]
                    val title2 = listTitle2!![listTitle2!!.size - 1]
                    setUpTitle(titleIndex, mFragment!!, title1, title2, listNextRes!![listNextRes!!.size - 1], mActivity)
                    // j is always the last index here, because the loop starts at the top and
                    // removes one entry per step.
                    listTags!!.removeAt(j)
                    listIndex!!.removeAt(j)
                    listTitle1!!.removeAt(j)
                    listTitle2!!.removeAt(j)
                    listNextRes!!.removeAt(j)
                    listTagBack!!.removeAt(j)
                }
                return
            }
        }
    }

    companion object {
        /**
         * Shared instance handed out by newInstance.
         */
        var mCommonExit: CommonExit? = null
        /**
         * Parallel lists: element i of each belongs to the same pushed screen entry.
         */
        var listTags: ArrayList<String>? = null
        var listIndex: ArrayList<Int>? = null
        var listTitle1: ArrayList<String>? = null
        var listTitle2: ArrayList<String>? = null
        var listNextRes: ArrayList<Int>? = null
        var listTagBack: ArrayList<String>? = null
        /**
         * Replaced on every newInstance call; setUpTitle's default activity is this value cast to
         * Activity.
         */
        var context: Context? = null
        /**
         * Creates the instance and lists only when they are missing; later calls return the same
         * instance and keep any stacked entries.
         */
        fun newInstance(context: Context): CommonExit {
            Companion.context = context
            if (mCommonExit == null) {
                mCommonExit = CommonExit()
            }
            if (listTags == null) {
                listTags = ArrayList()
            }
            if (listIndex == null) {
                listIndex = ArrayList()
            }
            if (listTitle1 == null) {
                listTitle1 = ArrayList()
            }
            if (listTitle2 == null) {
                listTitle2 = ArrayList()
            }
            if (listNextRes == null) {
                listNextRes = ArrayList()
            }
            if (listTagBack == null) {
                listTagBack = ArrayList()
            }
            return mCommonExit!!
        }
    }
}
