/*
 * Shows a list of down-payment percentages from 30% to 60%, and returns the one the user picks to
 * whichever screen listens for it. onNewInit inflates the layout and then calls initBasicPersonal,
 * which fills the label list, builds the adapter and layout manager, and passes them to
 * BasicInfoStepPersonalAdapterMethod.initBasic. It then registers create and bind callbacks. A tap
 * on a content row pops this fragment off the loan screens' child back stacks, removes its tag
 * from CommonExit, and posts the chosen label on EventBus under "CalculatorResult_first_pay". The
 * companion keeps the most recently created instance in a static field.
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

import java.util.ArrayList

import org.jetbrains.anko.AnkoLogger
import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * A SubcriberFragment whose view comes from onNewInit rather than onCreateView.
 */
class CalculatorFirstPay : SubcriberFragment(), AnkoLogger {

    private var jsonObject: JSONObject? = null
    private var mView: View? = null
    private var mItemsTFir: TextView? = null
    private var mItemsImgTopBasicInfo: TextView? = null
    private var mItemsContentBasicInfo: TextView? = null
    private var mItemsImgBottomBasicInfo: EditText? = null
    private var mItemsBtnNumBasicInfo: CheckBox? = null
    /**
     * Row labels in display order; the bind callback reads them by adapter position, so the order
     * here is the order of the rows.
     */
    private var mUploadBasicInfoNameT= ArrayList<String>()
    private var modelApplyBasicInfoListsAdapter: BasicInfoStepPersonalListsAdapter<ArrayList<*>, ArrayList<*>>? = null

    private var mUploadBasicInfoDatasLM: FullyGridLayoutManager? = null
    /**
     * Default model that onNewInit passes to initBasicPersonal.
     */
    private var modelUpload = BrandList(0, "", "")
    private var brandDatas = arrayListOf<BrandList>()
    var http: ArrayList<BrandList>? = arrayListOf<BrandList>()
    private var isFirstQuest: Int = 0

    companion object {

        val TAG_CAR: String = CalculatorFirstPay::class.java.simpleName
        /**
         * Holds the last instance built by newInstance; each call replaces it with a fresh
         * fragment.
         */
        var mCalculatorFirstPay: CalculatorFirstPay? = null

        /**
         * A null argument leaves the "text" key out of the bundle; calling with no argument stores
         * 0.
         */
        fun newInstance(text: Int? = 0): CalculatorFirstPay {
            var bundle = Bundle()

            if (mCalculatorFirstPay != null) {
                mCalculatorFirstPay = null
            }

            if (text != null) {
                bundle.putInt("text", text)
            }
            mCalculatorFirstPay = CalculatorFirstPay()
            mCalculatorFirstPay!!.arguments = bundle
            return mCalculatorFirstPay!!
        }
    }

    /**
     * mView must be assigned before initBasicPersonal runs, because that method's default view
     * parameter dereferences this.mView with !!.
     */
    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_calculator_s_, viewGroup, false)
        initBasicPersonal(modelUpload)
        return mView
    }



    /**
     *加载默认状态
     */
    fun initBasicPersonal(modelUpload: BrandList, view: View = this.mView!!) {

        // Clearing first keeps repeated calls from appending duplicates; without it, a second call
        // would leave eight labels.
        if (!mUploadBasicInfoNameT.isEmpty()) {
            mUploadBasicInfoNameT.clear()
        }

        mUploadBasicInfoNameT.add("30%")
        mUploadBasicInfoNameT.add("40%")
        mUploadBasicInfoNameT.add("50%")
        mUploadBasicInfoNameT.add("60%")
        // activity is dereferenced with !!, so this throws if the fragment is not attached to an
        // activity.
        modelApplyBasicInfoListsAdapter = BasicInfoStepPersonalListsAdapter(activity!!)
        mUploadBasicInfoDatasLM = FullyGridLayoutManager(activity!!,1)
        val adapterMethod = BasicInfoStepPersonalAdapterMethod()
        // Wires the adapter, labels, layout manager and item layout to the RecyclerView
        // rc_calculator_b; the callbacks below are registered after this call.
        adapterMethod.initBasic(modelUpload, view, activity!!, modelApplyBasicInfoListsAdapter!!, mUploadBasicInfoNameT,
                brandDatas, mUploadBasicInfoDatasLM!!, null, R.layout.list_item_content_types, view.findViewById(R.id.rc_calculator_b))

        adapterMethod.borthViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceCreateView{
            override fun createViewItem(itemView: View?, context: Context?) {
                // Views are matched against the adapter's VIEW_HEADER and VIEW_CONTENT by
                // equality. The header keeps its title view and hides its green line.
                if (itemView == modelApplyBasicInfoListsAdapter?.VIEW_HEADER) {
                    mItemsTFir = itemView?.findViewById<TextView>(R.id.tv_head_vehicle_detail)
                    val vline_green: View = itemView?.findViewById(R.id.v_green)!!
                    vline_green.visibility = View.GONE
                }

                if (itemView == modelApplyBasicInfoListsAdapter?.VIEW_CONTENT) {
                    mItemsImgTopBasicInfo = itemView?.findViewById<TextView>(R.id.tv_item_t)
                    mItemsBtnNumBasicInfo = itemView?.findViewById<CheckBox>(R.id.ck_item_content)
                }
            }
        })

        adapterMethod.bindViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceOnBindView {
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {

            // Only list item holders with a known position are bound; other holder types are left
            // as they are.
            if (holder is BasicInfoStepPersonalListsAdapter.ListItemsViewHolder && position != null){

                // Header positions are skipped, so only percentage rows get a label, an icon and
                // click handlers.
                if ( modelApplyBasicInfoListsAdapter!!. isContentView(position)) {

                    holder.itemView?.findViewById<TextView>(R.id.tv_item_t)?.
                            apply { text = mUploadBasicInfoNameT[position]}
                    holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.apply {  visibility = View.INVISIBLE}
                    holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.apply {  setTextColor(activity!!.getResources().getColor(R.color.gray_666666)) }
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to its minimum size before it is placed on the right.
                    val drawable = AppCompatResources.getDrawable(context!!, R.mipmap.a48)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    holder.itemView?.findViewById<CheckBox?>(R.id.ck_item_content)?.setCompoundDrawables(null, null, drawable, null)
                    // 20 is divided by the screen density and rounded: at density 2.0, 20 / 2.0 +
                    // 0.5 = 10.5, which truncates to 10 px.
                    holder.itemView?.findViewById<CheckBox?>(R.id.ck_item_content)?.compoundDrawablePadding = (20 / resources.displayMetrics.density + 0.5f).toInt()
                    holder.itemView?.findViewById<CheckBox>(R.id.ck_item_content)?.apply {  setOnClickListener {

                            // Each host fragment is reached through its static instance, and the
                            // back stack is popped through the entry named "CalculatorFirstPay"
                            // inclusively. Hosts that are null are skipped by the safe calls.
                            NewCarFastLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorFirstPay", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            UserdCarLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorFirstPay", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            UserdCarEnjoyLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorFirstPay", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            CommonExit.mCommonExit?.removebackTagDatas("CalculatorFirstPay")
                            // Posts the label, for example "40%" when the row's label index is 1,
                            // after the screen has been removed from the stack.
                            EventBus.getDefault().post(mUploadBasicInfoNameT[position],"CalculatorResult_first_pay")

                    } }
                    // A tap on the whole row does the same as the checkbox handler: it pops the
                    // screen, clears the tag and posts the label.
                    holder.itemView?.findViewById<LinearLayout>(R.id.rl_top_content)?.apply {  setOnClickListener {


                        NewCarFastLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorFirstPay", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        UserdCarLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorFirstPay", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        UserdCarEnjoyLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("CalculatorFirstPay", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        CommonExit.mCommonExit?.removebackTagDatas("CalculatorFirstPay")
                        EventBus.getDefault().post(mUploadBasicInfoNameT[position],"CalculatorResult_first_pay")
                    } }

                }
            }


            }
        })

    }

    /**
     * transit and nextAnim are ignored. Entering always slides in with right_to_current, and
     * leaving uses current_to_left, both loaded through the application context.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        val animation: Animation
        if (enter) {
            animation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.getApplication(),
                    R.anim.right_to_current)
        } else {
            animation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.getApplication(),
                    R.anim.current_to_left)
        }
        return animation
    }

}
