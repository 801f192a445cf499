/*
 * Shows a fixed list of six loan fees and sends the pick back to the screen that opened it.
 * onNewInit inflates the layout and calls initBasicPersonal. That method fills two parallel lists,
 * one of fee titles and one of amounts, then passes the titles and the recycler to
 * BasicInfoStepPersonalAdapterMethod. It also registers create and bind callbacks. Tapping a fee
 * first pops this fragment from the child back stack of each of three loan fragments under the tag
 * "CalculatorLoanMustCost" and clears that tag in CommonExit. It then posts a string on the
 * EventBus tag "CalculatorResult_loan_must_cost".
 */
package com.ixdarel.userdvehicleguest.homepage.calculator

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalListsAdapter
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.model.BrandList
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager

import org.jetbrains.anko.AnkoLogger
import org.json.JSONObject
import org.simple.eventbus.EventBus

class CalculatorLoanMustCost : SubcriberFragment(), AnkoLogger {

    /**
     * Runs initBasicPersonal only after mView is set, because the callbacks and the recycler
     * lookup need the inflated view.
     */
    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_calculator_s_, viewGroup, false)
        initBasicPersonal(modelUpload, mView!!)
        return mView
    }

    companion object {
        val TAG_CAR: String = CalculatorLoanMustCost::class.java.simpleName

        /**
         * Holds the instance most recently built by newInstance, so it points only to the latest
         * one.
         */
        var mCalculatorLoanMustCost: CalculatorLoanMustCost? = null

        /**
         * The default argument is 0, so "text" is always stored unless null is passed explicitly.
         * For example, newInstance() stores text=0, while newInstance(null) stores no key.
         */
        fun newInstance(text: Int? = 0): CalculatorLoanMustCost {
            val args = Bundle()

            if (mCalculatorLoanMustCost != null) {
                mCalculatorLoanMustCost = null
            }
            if (text != null) {
                args.putInt("text", text)
            }
            mCalculatorLoanMustCost = CalculatorLoanMustCost()
            mCalculatorLoanMustCost!!.arguments = args
            return mCalculatorLoanMustCost!!
        }
    }

    private var mUploadBasicInfoDatasLM: FullyGridLayoutManager? = null
    private var modelApplyBasicInfoListsAdapter: BasicInfoStepPersonalListsAdapter<ArrayList<*>, ArrayList<*>>? = null

    /**
     * Fee titles, parallel to mUploadBasicInfoNameC: index i in one matches index i in the other.
     */
    private var mUploadBasicInfoNameT = ArrayList<String>()
    /**
     * Fee amounts as strings; the bind callback reads one by adapter position and posts it
     * unchanged when its checkbox is tapped.
     */
    private var mUploadBasicInfoNameC = ArrayList<String>()

    private var mItemsImgBottomBasicInfo: EditText? = null
    private var mItemsImgTopBasicInfo: TextView? = null
    private var mItemsBtnNumBasicInfo: CheckBox? = null

    private var mItemsTFir: TextView? = null

    private var mView: View? = null

    private var jsonObject: JSONObject? = null
    /**
     * An empty placeholder passed through to initBasic; this class never reassigns it.
     */
    private var modelUpload: BrandList = BrandList(0, "", "", 0)
    private var brandDatas = ArrayList<BrandList>()
    var http: ArrayList<BrandList>? = ArrayList<BrandList>()
    private var isFirstQuest: Int = 0

    /**
     * The default view argument dereferences mView, so calling this before onNewInit has set mView
     * throws.
     */
    fun initBasicPersonal(modelUpload: BrandList, view: View = this.mView!!) {

        // Clearing first keeps repeated calls from appending duplicate rows, since both lists are
        // fields that outlive each call.
        if (!mUploadBasicInfoNameT.isEmpty()) mUploadBasicInfoNameT.clear()
        if (!mUploadBasicInfoNameC.isEmpty()) mUploadBasicInfoNameC.clear()
        mUploadBasicInfoNameT.add("上牌服务费（元）")
        mUploadBasicInfoNameT.add("融资手续费（元）")
        mUploadBasicInfoNameT.add("家访费（元）")
        mUploadBasicInfoNameT.add("公证抵押费（元）")
        mUploadBasicInfoNameT.add("保证金（元）")
        mUploadBasicInfoNameT.add("GPS费用（元）")

        mUploadBasicInfoNameC.add("200")
        mUploadBasicInfoNameC.add("3380")
        mUploadBasicInfoNameC.add("400")
        mUploadBasicInfoNameC.add("400")
        mUploadBasicInfoNameC.add("1514")
        mUploadBasicInfoNameC.add("1300")

        // A new adapter and layout manager are built on every call; the one-column grid gives a
        // single vertical list.
        modelApplyBasicInfoListsAdapter = BasicInfoStepPersonalListsAdapter(activity)
        mUploadBasicInfoDatasLM = FullyGridLayoutManager(activity, 1)
        val adapterMethod = BasicInfoStepPersonalAdapterMethod()
        // Only the title list is passed here; the amounts list is read directly by position in the
        // bind callback below.
        adapterMethod.initBasic(modelUpload, view,
                activity, modelApplyBasicInfoListsAdapter, mUploadBasicInfoNameT,
                brandDatas, mUploadBasicInfoDatasLM, null, R.layout.list_item_content_types,
                view.findViewById(R.id.rc_calculator_b))
        adapterMethod.borthViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceCreateView {
            override fun createViewItem(itemView: View?, context: Context?) {
                // Compares the created view with the adapter's header view by reference to tell
                // which kind of row it is, and hides the header's green marker.
                if (itemView == modelApplyBasicInfoListsAdapter?.VIEW_HEADER) {
                    mItemsTFir = itemView?.findViewById(R.id.tv_head_vehicle_detail)
                    itemView?.findViewById<View>(R.id.v_green)!!.visibility = View.GONE
                }
                // Keeps a reference to the title and checkbox of the last content view created;
                // the bind step looks views up again on the holder instead.
                if (itemView == modelApplyBasicInfoListsAdapter?.VIEW_CONTENT) {
                    mItemsImgTopBasicInfo = itemView?.findViewById(R.id.tv_item_t)
                    mItemsBtnNumBasicInfo = itemView?.findViewById(R.id.ck_item_content)
                }

            }

        })
        adapterMethod.bindViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceOnBindView {
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                if (holder is BasicInfoStepPersonalListsAdapter.ListItemsViewHolder) {
                    if (position != null) {
                        // Only content positions are filled; position indexes the title and amount
                        // lists directly.
                        if (modelApplyBasicInfoListsAdapter!!.isContentView(position)) {
                            holder.itemView.findViewById<TextView>(R.id.tv_item_t)?.text = mUploadBasicInfoNameT[position]
                            holder.itemView.findViewById<CheckBox>(R.id.ck_item_content)?.visibility = View.VISIBLE
                            holder.itemView.findViewById<CheckBox>(R.id.ck_item_content)?.text = mUploadBasicInfoNameC[position]
                            // The amount is shown as the checkbox's text, with no compound
                            // drawable.
                            holder.itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setTextColor(activity.resources.getColor(R.color.gray_666666))

                            val drawable = AppCompatResources.getDrawable(context, R.mipmap.a48)
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            }
                            holder.itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setCompoundDrawables(null, null, null, null)

                            holder.itemView.findViewById<CheckBox>(R.id.ck_item_content)?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Each of the three hosts is tried, because any of them may
                                    // hold this fragment. The null-safe calls skip hosts with no
                                    // live instance, and popping inclusively removes the tagged
                                    // entry itself.
                                    NewCarFastLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorLoanMustCost", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    UserdCarLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorLoanMustCost", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    UserdCarEnjoyLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorLoanMustCost", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    CommonExit.mCommonExit?.removebackTagDatas("CalculatorLoanMustCost")
                                    // Posts the tapped amount. For example, the second row posts
                                    // "3380" to subscribers of the
                                    // "CalculatorResult_loan_must_cost" tag.
                                    EventBus.getDefault().post(mUploadBasicInfoNameC[position], "CalculatorResult_loan_must_cost")
                                }

                            })
                            // Tapping the row posts the total of all listed fees
                            holder.itemView.findViewById<LinearLayout>(R.id.rl_top_content)?.setOnClickListener(object : View.OnClickListener {
                                // Does the same pops and tag removal as the checkbox, so the two
                                // paths differ only in the value posted.
                                override fun onClick(v: View?) {
                                    NewCarFastLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorLoanMustCost", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    UserdCarLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorLoanMustCost", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    UserdCarEnjoyLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorLoanMustCost", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    CommonExit.mCommonExit?.removebackTagDatas("CalculatorLoanMustCost")
                                    // The six amounts are 200+3380+400+400+1514+1300 = 7194,
                                    // written out as a fixed string with the yuan suffix rather
                                    // than computed from the list.
                                    EventBus.getDefault().post("7194元", "CalculatorResult_loan_must_cost")

                                }

                            })

                        }
                    }

                }

            }

        })
    }


    /**
     * Loads the slide animations from the application context. It ignores transit and nextAnim and
     * chooses only by whether the fragment is entering.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) {
            AnimationUtils.loadAnimation(UserdVehicleGuestApplication.getApplication(),
                    R.anim.right_to_current)
        } else {
            AnimationUtils.loadAnimation(UserdVehicleGuestApplication.getApplication(),
                    R.anim.current_to_left)
        }
    }
}
