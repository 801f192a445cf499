/*
 * Shows a one-column list of three repayment-term labels ("1年", "2年", "3年") and reports the row
 * the user taps. onNewInit inflates the layout and calls initBasicPersonal, which hands the label
 * list, a new adapter and a layout manager to BasicInfoStepPersonalAdapterMethod, then registers
 * callbacks for creating and binding rows. A tap on a row pops this fragment's back-stack entry
 * from whichever host fragment instance exists. It then clears its CommonExit tag and posts the
 * chosen label on EventBus under "CalculatorResult_pay_back_time". The companion builds instances
 * and keeps the most recent one in a static field.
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

class CalculatorPayBackTime : SubcriberFragment(), AnkoLogger {
    private var mView: View? = null
    /**
     * Row texts and the EventBus payload both come from this list, and a content row's adapter
     * position indexes it directly.
     */
    private var mUploadBasicInfoNameT : ArrayList<String> = ArrayList()
    /**
     * Replaced on every initBasicPersonal call; span count 1 gives a single column.
     */
    private var mUploadBasicInfoDatasLM:  FullyGridLayoutManager?=null
    //创建基本信息适配器
    private var modelApplyBasicInfoListsAdapter: BasicInfoStepPersonalListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    /**
     * Handed unchanged to initBasicPersonal by onNewInit.
     */
    private var modelUpload : BrandList = BrandList(  0,  "",  "" )
    /**
     * Passed to initBasic as mUploadDatasList; any entries it holds come from that call.
     */
    private var brandDatas : ArrayList<BrandList> = ArrayList()
    var http : ArrayList<BrandList>?=ArrayList()
    private var mItemsContentBasicInfo : TextView?=null  //基本信息item内容
    private var mItemsBtnNumBasicInfo : CheckBox?=null
    private var mItemsImgBottomBasicInfo : EditText?=null
    private var mItemsImgTopBasicInfo : TextView?=null  //基本信息提示内容
    private var mItemsTFir : TextView?=null  //第一items提示
    private var jsonObject: JSONObject? = null
    private var isFirstQuest : Int = 0

    /**
     * mView is set on the line before the call, so the `!!` here cannot throw; the inflated root
     * is returned for the fragment to show.
     */
    override fun onNewInit(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = layoutInflater.inflate ( R.layout.fragment_calculator_s_, container, false )
        this.initBasicPersonal(modelUpload, mView !!)

        return this.mView
    }
    /**
     * The default argument reads mView!!, so calling without a view before onNewInit has run
     * throws a NullPointerException.
     */
    fun initBasicPersonal(modelUpload : BrandList, view : View = this.mView !!){
        // Clearing first keeps the list at exactly three labels, even when this method runs more
        // than once on the same instance.
        if ( !(mUploadBasicInfoNameT.isEmpty()) ) {
            mUploadBasicInfoNameT.clear ()
        }
        mUploadBasicInfoNameT.add ("1年")
        mUploadBasicInfoNameT.add ("2年")
        mUploadBasicInfoNameT.add ("3年")
        this.modelApplyBasicInfoListsAdapter =
                BasicInfoStepPersonalListsAdapter(this.activity)
        //绑定内容信息布局管理器
        this.mUploadBasicInfoDatasLM =
                FullyGridLayoutManager(this.activity, 1)
        val adapterMethod = BasicInfoStepPersonalAdapterMethod()
        // Attaches the adapter and layout manager to the rc_calculator_b RecyclerView, with
        // list_item_content_types as the row layout and no header view.
        adapterMethod.initBasic(modelUpload = modelUpload,
                view = view, activity = this.activity, modelApplyFirstListsAdapter = modelApplyBasicInfoListsAdapter,
                mUploadNameT = mUploadBasicInfoNameT, mUploadDatasList = this.brandDatas,
                mUploadDatasLM = mUploadBasicInfoDatasLM,
                HeaderView = null, ContentView = R.layout.list_item_content_types,
                rc = view.findViewById<RecyclerView>(R.id.rc_calculator_b))//初始化基本信息

        //基本信息修改Item布局////
        adapterMethod.borthViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceCreateView{
            // Uses equality to match the created view against the adapter's VIEW_HEADER and
            // VIEW_CONTENT, then caches views from the match in fields. A header without a v_green
            // child makes the `!!` throw.
            override fun createViewItem(itemView: View?,context: Context?){
                if(itemView == modelApplyBasicInfoListsAdapter?.VIEW_HEADER){
                    mItemsTFir = itemView?.findViewById<TextView>(R.id.tv_head_vehicle_detail)

                    val mBFiGreen : View? =   itemView?.findViewById<View>(R.id.v_green)
                    mBFiGreen !!.visibility = View.GONE
                }
                // Only the last content row created stays in these two fields, because each new
                // row overwrites them.
                if(itemView == modelApplyBasicInfoListsAdapter?.VIEW_CONTENT){
                    mItemsImgTopBasicInfo = itemView?.findViewById<TextView>(R.id.tv_item_t)
                    mItemsBtnNumBasicInfo = itemView?.findViewById<CheckBox>(R.id.ck_item_content)
                }
            }
        })

        //基本信息绑定Item布局////
        adapterMethod.bindViewItem(object :BasicInfoStepPersonalAdapterMethod.InterfaceOnBindView{
            // Only content rows are styled and wired: the holder must be a ListItemsViewHolder,
            // the position non-null, and isContentView true for it.
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                if(holder is BasicInfoStepPersonalListsAdapter.ListItemsViewHolder) {
                    position?.let {
                        if(position is Int) {
                            if(modelApplyBasicInfoListsAdapter !!.isContentView(position)) {
                                // The position is used unchanged as the label index, so position 1
                                // shows and later posts "2年"; a position of 3 or more would throw
                                // IndexOutOfBoundsException.
                                val contentPos = position
                                holder?.itemView?.findViewById<TextView>(R.id.tv_item_t)?.text =
                                        mUploadBasicInfoNameT[contentPos]
                                // INVISIBLE rather than GONE, so the checkbox still takes its
                                // space in the row layout.
                                holder?.itemView?.findViewById<CheckBox>(
                                        R.id.ck_item_content)?.visibility =
                                        View.INVISIBLE

                                holder?.itemView?.findViewById<CheckBox>(R.id.ck_item_content)
                                        ?.setTextColor(
                                                activity.resources.getColor(
                                                        R.color.gray_666666
                                                )
                                        )
                                //创建drawable
                                var drawableLL =
                                        AppCompatResources.getDrawable(
                                                context,
                                                R.mipmap.a48
                                        )
                                // setCompoundDrawables draws using the drawable's own bounds, so
                                // they are set to its minimum size first. If the mipmap fails to
                                // load, the `!!` throws.
                                drawableLL?.setBounds(
                                        0,
                                        0,
                                        drawableLL?.minimumWidth !!,
                                        drawableLL?.minimumHeight !!
                                )
                                holder?.itemView?.findViewById<CheckBox>(
                                        R.id.ck_item_content
                                )?.setCompoundDrawables(
                                        null,
                                        null,
                                        drawableLL,
                                        null
                                )
                                // 20 divided by the screen density, plus 0.5, then truncated:
                                // density 2.0 gives 10.5, so 10 px; density 3.0 gives 7.17, so 7
                                // px.
                                holder?.itemView?.findViewById<CheckBox>(
                                        R.id.ck_item_content
                                )?.compoundDrawablePadding =
                                        (20 / resources?.displayMetrics?.density !! + 0.5f).toInt()
                                // Each `?.` skips any host fragment with no live static instance.
                                // POP_BACK_STACK_INCLUSIVE removes the entry named
                                // "CalculatorPayBackTime" along with everything above it. The pops
                                // run synchronously before the label is posted.
                                holder?.itemView?.findViewById<CheckBox>(
                                        R.id.ck_item_content
                                )?.setOnClickListener {
                                    NewCarFastLoanFragment.mNCInstance
                                            ?.childFragmentManager
                                            ?.popBackStackImmediate("CalculatorPayBackTime" , FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    UserdCarLoanFragment.mNCInstance
                                            ?.childFragmentManager
                                            ?.popBackStackImmediate("CalculatorPayBackTime" , FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    UserdCarEnjoyLoanFragment.mNCInstance
                                            ?.childFragmentManager
                                            ?.popBackStackImmediate("CalculatorPayBackTime" , FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    // Drops this fragment's tag from CommonExit's records, so they
                                    // no longer list it after it has been popped.
                                    CommonExit.mCommonExit?.removebackTagDatas("CalculatorPayBackTime")
                                    // Subscribers registered for the
                                    // "CalculatorResult_pay_back_time" tag receive the label
                                    // string, for example "1年" for the first row.
                                    EventBus.getDefault().post(mUploadBasicInfoNameT[contentPos],
                                            "CalculatorResult_pay_back_time")
                                }

                                // The row container repeats the checkbox handler, so a tap on the
                                // row body gives the same pop-and-post result.
                                holder?.itemView?.findViewById<LinearLayout>(
                                        R.id.rl_top_content
                                )?.setOnClickListener {
                                    NewCarFastLoanFragment.mNCInstance
                                            ?.childFragmentManager
                                            ?.popBackStackImmediate("CalculatorPayBackTime" , FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    UserdCarLoanFragment.mNCInstance
                                            ?.childFragmentManager
                                            ?.popBackStackImmediate("CalculatorPayBackTime" , FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    UserdCarEnjoyLoanFragment.mNCInstance
                                            ?.childFragmentManager
                                            ?.popBackStackImmediate("CalculatorPayBackTime" , FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                    CommonExit.mCommonExit?.removebackTagDatas("CalculatorPayBackTime")
                                    EventBus.getDefault().post(mUploadBasicInfoNameT[contentPos],
                                            "CalculatorResult_pay_back_time")
                                }
                            }
                        }
                    }
                }
            }
        })
    }
    /**
     * Holds the instance most recently built by newInstance, for code that reaches this fragment
     * through the class.
     */
    companion object Companion {
        var mCalculatorPayBackTime : CalculatorPayBackTime? = null
        /**
         * Equals the class's simple name, "CalculatorPayBackTime".
         */
        val TAG_CAR : String = CalculatorPayBackTime::class.java.simpleName //调用标签

        /**
         * Each call replaces the static reference with a fresh fragment. A non-null text is stored
         * under "text", with 0 when no argument is given; null leaves the arguments Bundle empty.
         */
        fun newInstance(text : Int? = 0) : CalculatorPayBackTime {
            val _args = Bundle()
            mCalculatorPayBackTime ?.let {
                mCalculatorPayBackTime  = null
            }
            text?.let {
                _args.putInt("text", text)
            }
            mCalculatorPayBackTime  = CalculatorPayBackTime ()
            mCalculatorPayBackTime  !!.arguments  = _args
            return mCalculatorPayBackTime !!;
        }
    }

    /**
     * transit and nextAnim are ignored: entering always uses right_to_current and leaving always
     * uses current_to_left, loaded through the application context.
     */
    override fun onCreateAnimation(transit : Int, enter : Boolean, nextAnim : Int) : Animation {
        when(enter) {
            true ->  {
                return AnimationUtils.loadAnimation(
                        UserdVehicleGuestApplication.application,
                        R.anim.right_to_current)
            }
            else ->  {
                return AnimationUtils.loadAnimation(
                        UserdVehicleGuestApplication.application,
                        R.anim.current_to_left)
            }
        }
    }

}
