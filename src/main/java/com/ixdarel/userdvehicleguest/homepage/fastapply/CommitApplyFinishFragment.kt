/*
 * Shows the last step of the fast-apply flow: a progress list with three labels (preliminary
 * review passed, review accepted, awaiting disbursement) and a button that opens the loan screen.
 * onNewInit inflates the layout, scrolls it to the top, wires the button and hands a fresh
 * ModelUpload to initBasicthird. initBasicthird fills the label and model lists and passes them,
 * with a new adapter and grid layout manager, to CommonAdapterMethod.initBasic. Two callbacks
 * registered after that call capture and style each item's child views in the shared mItems…Fir
 * fields, and each bind overwrites them. Entering and leaving use fixed slide animations.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.adapter.common.CommonAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.common.HomePageListsAdapter
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.model.ModelUpload
import com.ixdarel.userdvehicleguest.mine.activity.MyLoanActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.toast

class CommitApplyFinishFragment : SubcriberFragment(){
    private var mView: View? = null
    /**
     * A new adapter is created on each initBasicthird call. The bind callback asks it which
     * positions are content rows, and it is also set as the click listener of each label.
     */
    private var modelApplyFirstListsAdapter: HomePageListsAdapter<ArrayList<out Any>, ArrayList<out Any>>? = null
    /**
     * Step labels indexed by adapter position. The bind callback reads mUploadNameT[position], so
     * any content position must be below its size of three.
     */
    private var mUploadNameT = ArrayList<String>()
    /**
     * After initBasicthird it holds exactly one entry: the model passed in from onNewInit.
     */
    private var mUploadDatasList = ArrayList<ModelUpload>()
    /**
     * Starts as a new instance and no code in this class reassigns it, so the non-null assertion
     * in onNewInit holds.
     */
    private var modelUpload: ModelUpload? = ModelUpload()
    private var mUploadDatasLM: FullyGridLayoutManager? = null

    /**
     * These four fields hold the views of the most recently created or bound item. Every bind
     * replaces them, so once the list is drawn they refer to whichever row was bound last.
     */
    private var mItemsImgTopFir: ImageView? = null
    private var mItemsImgBottomFir:ImageView ? = null
    private var mItemsBtnNumFir: Button? = null
    private var mItemsContentFir: TextView? = null
    companion object {
        /**
         * Records this class's name in HomeSecActivity.tag before building the instance. It then
         * stores text under the key "text" unless text is null, so a call with no argument stores
         * 0.
         */
        fun newInstance(text: Int? = 0): CommitApplyFinishFragment{
            //添加一个newInstance方法，用于生成fragment实例，有参和没有参数都可以。
            HomeSecActivity.tag = CommitApplyFinishFragment::class.java.name
            val args = Bundle()
            text?.let { args.putInt("text", text) } //如果你的fragment中需要来自外面的参数
            val fargment = CommitApplyFinishFragment() //生成fragment实例；
            fargment.arguments = args //传递参数；
            return fargment
        }
    }
    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_fast_apply_third, viewGroup, false)
        // Passes this class's name and an empty string to analysis.
        analysis(this::class.java.name, "")
        //使页面滚动到顶端
        CommonEntry.newInstance().moveScrollTop(mView?.findViewById<View>(R.id.v_divider)!!)

        // Routes taps on the progress button to onClick below.
        addClickListener(mView, R.id.btn_look_myloan_process)
        //初始化上传资料RecyclerView
        val mModelUpload = modelUpload //借用ModelUpload model，传递position数据
        initBasicthird(mModelUpload!!, mView)
        return mView
    }

    override fun onClick(arg0: View?) {
        super.onClick(arg0)
        when (arg0?.id) {
            R.id.btn_look_myloan_process -> {//点击查看进度
                // Opens MyLoanActivity from the hosting activity.
                ActivitySkipUtil.skipActivity(activity, MyLoanActivity::class.java)// 我的贷款
            }
        }
    }

    /*第3个步骤*/
    private fun initBasicthird(mModelUpload: ModelUpload?, view: View?) {
        //填充资料列表RecyclerView数据和模型数据
        if (mUploadNameT.isNotEmpty()) {
            // Clearing first keeps the list at exactly three labels if this method runs again.
            mUploadNameT.clear()
        }
        mUploadNameT.add("初审通过")
        mUploadNameT.add("审核受理")
        mUploadNameT.add("等待放款")
        if (mUploadDatasList.isNotEmpty()) {
            mUploadDatasList.clear()
        }
        // One model in the data list, the same instance that is also passed as the first argument
        // to initBasic.
        mUploadDatasList.add(mModelUpload!!)
        modelApplyFirstListsAdapter = HomePageListsAdapter(activity)
        mUploadDatasLM = FullyGridLayoutManager(activity, 3)
        val adapterMethod = CommonAdapterMethod<Any>()
        // initBasic receives the adapter, labels, model list, layout manager, the item layout
        // list_item_fast_apply_ and the RecyclerView rc_fast_apply_num_sec. The create and bind
        // callbacks are registered on this same adapterMethod afterwards.
        adapterMethod.initBasic(mModelUpload, view, activity,
                modelApplyFirstListsAdapter, mUploadNameT, mUploadDatasList,
                mUploadDatasLM, null, R.layout.list_item_fast_apply_,
                view!!.findViewById(R.id.rc_fast_apply_num_sec))

        adapterMethod
                .borthViewItem(object : CommonAdapterMethod.InterfaceCreateView {
                    override fun createViewItem(view: View?, context: Context?) {
                        // 这个是自己布局中的子View
                        if (view == modelApplyFirstListsAdapter?.VIEW_CONTENT) {
                            mItemsImgTopFir = view?.rootView?.findViewById(R.id.img_top_line_apply_condition)
                            mItemsImgBottomFir = view?.rootView?.findViewById(R.id.img_bottom_line_apply_condition)
                            mItemsBtnNumFir = view?.rootView?.findViewById(R.id.btn_num_apply_condition)
                            mItemsContentFir = view?.rootView?.findViewById(R.id.tv_content_apply_condition)
                        }
                    }
                })

        adapterMethod
                .bindViewItem(object : CommonAdapterMethod.InterfaceOnBindView {
                    override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                        position?.let {
                            // Positions that the adapter does not report as content rows get no
                            // label and no styling.
                            if (modelApplyFirstListsAdapter!!.isContentView(position)) {
                                //按步骤设置进度条目的样式，样式设置在本条目自己的控件上
                                mItemsImgTopFir = holder?.itemView?.findViewById(R.id.img_top_line_apply_condition)
                                mItemsImgBottomFir = holder?.itemView?.findViewById(R.id.img_bottom_line_apply_condition)
                                mItemsBtnNumFir = holder?.itemView?.findViewById(R.id.btn_num_apply_condition)
                                mItemsContentFir = holder?.itemView?.findViewById(R.id.tv_content_apply_condition)
                                // The adapter itself becomes the label's click listener.
                                // onClikWidgets below registers the callback it is given.
                                mItemsContentFir?.setOnClickListener(modelApplyFirstListsAdapter)
                                // mUploadNameT has three entries, so the content position must be
                                // 0, 1 or 2 here.
                                mItemsContentFir?.text = mUploadNameT[position]
                                // Position 0 is the finished step: lines and text in red and the
                                // a49 image on the button, with no number set. Position 1 is
                                // numbered 2 on a yellow circle, with only its top line red.
                                // Position 2 is numbered 3 in light gray. Any other position gets
                                // only its label text.
                                when (position) {
                                    0 -> {
                                        mItemsImgTopFir?.setBackgroundColor(activity.resources.getColor(R.color.red))
                                        mItemsImgBottomFir?.setBackgroundColor(activity.resources.getColor(R.color.red))
                                        mItemsBtnNumFir?.setBackgroundResource(R.mipmap.a49)
                                        mItemsContentFir?.setTextColor(activity.resources.getColor(R.color.red))
                                    }
                                    1 -> {
                                        mItemsBtnNumFir?.text = (position + 1).toString()
                                        mItemsImgTopFir?.setBackgroundColor(activity.resources.getColor(R.color.red))
                                        mItemsBtnNumFir?.backgroundDrawable = activity.resources.getDrawable(R.drawable.shape_circle_yello)
                                        mItemsBtnNumFir?.setTextColor(activity.resources.getColor(R.color.gray_FBFBFB))
                                        mItemsContentFir?.setTextColor(activity.resources.getColor(R.color.gray_666666))
                                    }
                                    2 -> {
                                        mItemsBtnNumFir?.text = (position + 1).toString()
                                        mItemsBtnNumFir?.setTextColor(activity.resources.getColor(R.color.gray_cccccc))
                                        mItemsContentFir?.setTextColor(activity.resources.getColor(R.color.gray_b2b2b2))
                                    }
                                }
                            }
                        }
                    }
                })

        modelApplyFirstListsAdapter?.onClikWidgets(object : HomePageListsAdapter.InterfaceOnClick{
            override fun onClick(view: View?, position: Int?) {
                // Shows the same fixed toast from the activity whatever the tapped position.
                activity.toast("普遍的")
            }
        })

    }

    /**
     * Ignores transit and nextAnim. Entering loads right_to_current and leaving loads
     * current_to_left, both from the application context.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        val baseAnimation: Animation
        if (enter) {
            baseAnimation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application,
                    R.anim.right_to_current)
        } else {
            baseAnimation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application,
                    R.anim.current_to_left)
        }
        return baseAnimation
    }
}
