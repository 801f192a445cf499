/*
 * Shows a loan application's progress screen: it picks a status string, builds a three-step
 * progress row in a RecyclerView, and sets a status icon, two message lines and the upload
 * button's visibility to match. The status comes from the companion field loanStatus, which
 * newInstance fills; stepLocalFinishStatus replaces it when non-null, and "1" is the default when
 * neither is set. onNewInit inflates the layout, registers clicks, then calls initBasicSecond and
 * initStatusShow with the same status so the step row and the header agree. While rows bind, each
 * content row's widgets are cached in the m*Fir fields, and selStatusProcess colours whichever row
 * was cached last. onResume and onPause toggle HomeSecActivity.isShow and start or end page
 * tracking.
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
import android.view.animation.ScaleAnimation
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
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus
import com.ixdarel.userdvehicleguest.homepage.model.ModelUpload
import com.ixdarel.userdvehicleguest.mine.activity.MyLoanActivity
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.utils.MyLog
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager
import com.tendcloud.tenddata.TCAgent

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.toast

/**
 * The status value is never passed in arguments; it is read from the companion fields, so every
 * instance shows whatever those fields hold when onNewInit runs.
 */
class ApplyStatusFragment : SubcriberFragment() {

    /**
     * Root view inflated in onNewInit; initStatusShow and the click and bind code look up widgets
     * through it, so it must be set before either runs.
     */
    private var mView: View? = null
    /**
     * These four widget fields are overwritten each time a content row is created or bound, so
     * they always point at the most recently bound row, not at a fixed step.
     */
    private var mItemsImgTopFir: ImageView? = null
    private var mItemsImgBottomFir: ImageView? = null
    private var mItemsBtnNumFir: Button? = null
    private var mItemsContentFir: TextView? = null
    /**
     * Position of the row being bound; selStatusProcess reads it to number the step circle as
     * contentPos + 1.
     */
    private var contentPos: Int = 0
    private var mUploadDatasLM: FullyGridLayoutManager? = null
    private var modelApplyFirstListsAdapter: HomePageListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    /**
     * Step labels, exactly three for each known status, indexed by adapter position in the bind
     * callback.
     */
    private var mUploadNameT: ArrayList<String> = ArrayList<String>()
    /**
     * Holds only the single ModelUpload passed to initBasicSecond; it is cleared before each
     * refill.
     */
    private var mUploadDatasList: ArrayList<ModelUpload> = ArrayList<ModelUpload>()
    private var mShowStatus: String = ""
    private var modelUpload: ModelUpload = ModelUpload()

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_fast_apply_second, viewGroup, false)
        analysis(this::class.java.name, "")
        // The double-bang throws if the layout has no v_divider view.
        CommonEntry.newInstance().moveScrollTop(mView?.findViewById<View>(R.id.v_divider)!!)

        addClickListener(mView, R.id.activity_true_btn)
        addClickListener(mView, R.id.btn_uploaddatas)
        addClickListener(mView, R.id.btn_look_myloan_process)

        // When loanStatus is set, its status must be non-null, because the double-bang throws on a
        // null status.
        mShowStatus = if (loanStatus != null) {
            loanStatus?.status?.toString()!!
        } else {
            "1"
        }
        // The local step status wins over the stored loan status; for example, a stored status of
        // 3 with stepLocalFinishStatus "5" shows status "5".
        if (stepLocalFinishStatus != null) {
            mShowStatus = stepLocalFinishStatus!!
        }

        initBasicSecond(modelUpload, mView, mShowStatus)
        initStatusShow(mShowStatus)
        return mView
    }

    /**
     * Each branch sets the icon, both texts and the upload button together. Only "2" makes the
     * upload button visible, and only "0" uses the a60 icon. Any value outside "0" to "7" leaves
     * the layout's defaults untouched.
     */
    private fun initStatusShow(status: String) {
        if (status == "0") {
            mView?.findViewById<ImageView>(R.id.img_status_icon)?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.a60))
            mView?.findViewById<TextView>(R.id.tv_notification)?.setText("Sorry\uff0c\u60a8\u7684\u8d37\u6b3e\u7533\u8bf7\u5ba1\u6838\u4e0d\u901a\u8fc7")
            mView?.findViewById<TextView>(R.id.tv_process_deal)?.setText("")
            mView?.findViewById<Button>(R.id.btn_uploaddatas)?.setVisibility(View.GONE)
        } else if (status == "1") {
            mView?.findViewById<ImageView>(R.id.img_status_icon)?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.a50))
            mView?.findViewById<TextView>(R.id.tv_notification)?.setText("\u60a8\u7684\u8d37\u6b3e\u4fe1\u606f\u5df2\u63d0\u4ea4\uff0c\u6b63\u5728\u5ba1\u6838\u4e2d")
            mView?.findViewById<TextView>(R.id.tv_process_deal)?.setText("")
            mView?.findViewById<Button>(R.id.btn_uploaddatas)?.setVisibility(View.GONE)
        } else if (status == "2") {
            mView?.findViewById<ImageView>(R.id.img_status_icon)?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.a50))
            mView?.findViewById<TextView>(R.id.tv_notification)?.setText("\u8bf7\u60a8\u4e0a\u4f20\u76f8\u5173\u8d44\u6599")
            mView?.findViewById<TextView>(R.id.tv_process_deal)?.setText("\u4e0a\u4f20\u76f8\u5173\u8d44\u6599\u540e\uff0c\u5ba1\u6838\u624d\u80fd\u7ee7\u7eed\u8fdb\u884c")
            mView?.findViewById<Button>(R.id.btn_uploaddatas)?.setVisibility(View.VISIBLE)
        } else if (status == "3") {
            mView?.findViewById<ImageView>(R.id.img_status_icon)?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.a50))
            mView?.findViewById<TextView>(R.id.tv_notification)?.setText("\u60a8\u7684\u63d0\u4ea4\u8d44\u6599\u6211\u4eec\u5df2\u53d7\u7406")
            mView?.findViewById<TextView>(R.id.tv_process_deal)?.setText("\u6211\u4eec\u6b63\u5728\u5ba1\u6279\u60a8\u7684\u8d44\u6599\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5ba1\u6279\u7ed3\u679c")
            mView?.findViewById<Button>(R.id.btn_uploaddatas)?.setVisibility(View.GONE)
        } else if (status == "4") {
            mView?.findViewById<ImageView>(R.id.img_status_icon)?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.a50))
            mView?.findViewById<TextView>(R.id.tv_notification)?.setText("\u8d44\u4fe1\u5ba1\u6279\u4e2d")
            mView?.findViewById<TextView>(R.id.tv_process_deal)?.setText("\u6211\u4eec\u6b63\u5ba1\u6279\u60a8\u7684\u8d44\u4fe1\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5ba1\u6279\u7ed3\u679c")
            mView?.findViewById<Button>(R.id.btn_uploaddatas)?.setVisibility(View.GONE)
        } else if (status == "5") {
            mView?.findViewById<ImageView>(R.id.img_status_icon)?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.a50))
            mView?.findViewById<TextView>(R.id.tv_notification)?.setText("\u8d44\u4fe1\u5ba1\u6279\u901a\u8fc7\uff0c\u5f85\u7f34\u8d39")
            mView?.findViewById<TextView>(R.id.tv_process_deal)?.setText("\u6211\u4eec\u5df2\u901a\u8fc7\u6d88\u606f\u5c55\u793a\u8d37\u6b3e\u5fc5\u8981\u8d39\u7528\uff0c\u8bf7\u7f34\u7eb3")
            mView?.findViewById<Button>(R.id.btn_uploaddatas)?.setVisibility(View.GONE)
        } else if (status == "6") {
            mView?.findViewById<ImageView>(R.id.img_status_icon)?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.a50))
            mView?.findViewById<TextView>(R.id.tv_notification)?.setText("\u5df2\u7f34\u8d39\uff0c\u5f85\u653e\u6b3e")
            mView?.findViewById<TextView>(R.id.tv_process_deal)?.setText("\u60a8\u7684\u8d39\u7528\u5df2\u6536\u5230\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u653e\u6b3e")
            mView?.findViewById<Button>(R.id.btn_uploaddatas)?.setVisibility(View.GONE)
        } else if (status == "7") {
            mView?.findViewById<ImageView>(R.id.img_status_icon)?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.a50))
            mView?.findViewById<TextView>(R.id.tv_notification)?.setText("\u5df2\u653e\u6b3e")
            mView?.findViewById<TextView>(R.id.tv_process_deal)?.setText("\u6211\u4eec\u5df2\u653e\u6b3e\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536")
            mView?.findViewById<Button>(R.id.btn_uploaddatas)?.setVisibility(View.GONE)
        }
    }

    /**
     * super.onClick runs first. Both the confirm button and the upload button open the same
     * calculator entry with the argument 2.2, so their behaviour cannot differ here.
     */
    override fun onClick(arg0: View?) {
        super.onClick(arg0)
        when (arg0?.id) {
            R.id.activity_true_btn, R.id.btn_uploaddatas -> {
               CommonEntry.newInstance().differentsCalculatorEntry(2.2)
            }
            R.id.btn_look_myloan_process -> {
                ActivitySkipUtil.skipActivity(activity, MyLoanActivity::class.java)
            }
        }
    }

    /**
     * Rebuilds the step labels and the adapter for the given status. An unknown status leaves
     * mUploadNameT empty, because the list is cleared first and no branch adds labels.
     */
    private fun initBasicSecond(modelUpload: ModelUpload, mView: View?, mStatus: String) {
        if (!mUploadNameT.isEmpty()) mUploadNameT.clear()
        if (mStatus == "0") {
            mUploadNameT.add("\u586b\u5199\u8d44\u6599")
            mUploadNameT.add("\u5ba1\u6838\u901a\u8fc7")
            mUploadNameT.add("\u7b49\u5f85\u653e\u6b3e")
        } else if (mStatus == "1") {
            mUploadNameT.add("\u586b\u5199\u8d44\u6599")
            mUploadNameT.add("\u521d\u5ba1\u4e2d")
            mUploadNameT.add("\u7b49\u5f85\u653e\u6b3e")
        } else if (mStatus == "2") {
            mUploadNameT.add("\u521d\u5ba1\u901a\u8fc7")
            mUploadNameT.add("\u4e0a\u4f20\u8d44\u6599")
            mUploadNameT.add("\u7b49\u5f85\u653e\u6b3e")
        } else if (mStatus == "3") {
            mUploadNameT.add("\u521d\u5ba1\u901a\u8fc7")
            mUploadNameT.add("\u8d44\u6599\u5ba1\u6279")
            mUploadNameT.add("\u7b49\u5f85\u653e\u6b3e")
        } else if (mStatus == "4") {
            mUploadNameT.add("\u521d\u5ba1\u901a\u8fc7")
            mUploadNameT.add("\u8d44\u4fe1\u5ba1\u6279")
            mUploadNameT.add("\u7b49\u5f85\u653e\u6b3e")
        } else if (mStatus == "5") {
            mUploadNameT.add("\u521d\u5ba1\u901a\u8fc7")
            mUploadNameT.add("\u8d44\u4fe1\u901a\u8fc7")
            mUploadNameT.add("\u5f85\u7f34\u8d39")
        } else if (mStatus == "6") {
            mUploadNameT.add("\u521d\u5ba1\u901a\u8fc7")
            mUploadNameT.add("\u8d44\u4fe1\u901a\u8fc7")
            mUploadNameT.add("\u5f85\u653e\u6b3e")
        } else if (mStatus == "7") {
            mUploadNameT.add("\u521d\u5ba1\u901a\u8fc7")
            mUploadNameT.add("\u8d44\u4fe1\u901a\u8fc7")
            mUploadNameT.add("\u5df2\u653e\u6b3e")
        }
        // Clearing before adding keeps the data list at exactly one element, even when this method
        // runs again.
        if (!mUploadDatasList.isEmpty()) mUploadDatasList.clear()
        mUploadDatasList.add(modelUpload)
        // A new adapter and layout manager are created on every call, so older callbacks are not
        // reused.
        modelApplyFirstListsAdapter = HomePageListsAdapter(activity!!)
        // The layout manager gets 3 as its second argument, the same as the number of step labels.
        mUploadDatasLM = FullyGridLayoutManager(activity!!, 3)
        val adapterMethod = CommonAdapterMethod<ArrayList<String>>()
        adapterMethod.initBasic(modelUpload, mView,
                activity!!,
                modelApplyFirstListsAdapter,
                mUploadNameT,
                mUploadDatasList,
                mUploadDatasLM,
                null, R.layout.list_item_fast_apply_,
                mView!!.findViewById<RecyclerView>(R.id.rc_fast_apply_num_sec))
        // When the created view is the adapter's content view, its widgets are cached through
        // rootView, so the fields are filled even before the first bind.
        adapterMethod.borthViewItem(object : CommonAdapterMethod.InterfaceCreateView {
            override fun createViewItem(itemView: View?, context: Context?) {
                if (itemView == modelApplyFirstListsAdapter?.VIEW_CONTENT) {
                    mItemsImgTopFir = itemView?.rootView?.findViewById<ImageView>(R.id.img_top_line_apply_condition)
                    mItemsImgBottomFir = itemView?.rootView?.findViewById<ImageView>(R.id.img_bottom_line_apply_condition)
                    mItemsBtnNumFir = itemView?.rootView?.findViewById<Button>(R.id.btn_num_apply_condition)
                    mItemsContentFir = itemView?.rootView?.findViewById<TextView>(R.id.tv_content_apply_condition)
                }
            }
        })
        // Sets each content row's label and colour from the status. "0" gives yellow, gray, gray;
        // "1" to "4" give red, yellow, gray; "5" and "6" give red, red, yellow; "7" makes all
        // three red. For example, status "3" at position 1 gives the "yello" branch, with "2" in
        // the circle and the pulse animation.
        adapterMethod.bindViewItem(object : CommonAdapterMethod.InterfaceOnBindView {
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                if (position != null) {
                    if (modelApplyFirstListsAdapter!!.isContentView(position)) {
                        // contentPos must be set before selStatusProcess runs, because that method
                        // numbers the circle from it.
                        contentPos = position
                        mItemsImgTopFir = holder?.itemView?.findViewById<ImageView>(R.id.img_top_line_apply_condition)
                        mItemsImgBottomFir = holder?.itemView?.findViewById<ImageView>(R.id.img_bottom_line_apply_condition)
                        mItemsBtnNumFir = holder?.itemView?.findViewById<Button>(R.id.btn_num_apply_condition)
                        mItemsContentFir = holder?.itemView?.findViewById<TextView>(R.id.tv_content_apply_condition)
                        // Label clicks are routed to the adapter, which calls the onClikWidgets
                        // handler registered below.
                        mItemsContentFir?.setOnClickListener(modelApplyFirstListsAdapter)
                        mItemsContentFir?.setText(mUploadNameT.get(contentPos))
                        if (mStatus == "0") {
                            when (contentPos) {
                                0 -> selStatusProcess("yello")
                                1 -> selStatusProcess("gray")
                                2 -> selStatusProcess("gray")
                            }
                        } else if (mStatus == "1"
                                || mStatus == "2"
                                || mStatus == "3"
                                || mStatus == "4") {
                            when (contentPos) {
                                0 -> selStatusProcess("red")
                                1 -> selStatusProcess("yello")
                                2 -> selStatusProcess("gray")
                            }
                        } else if (mStatus == "5"
                                || mStatus == "6") {
                            when (contentPos) {
                                0 -> selStatusProcess("red")
                                1 -> selStatusProcess("red")
                                2 -> selStatusProcess("yello")
                            }
                        } else if (mStatus == "7") {
                            when (contentPos) {
                                0 -> selStatusProcess("red")
                                1 -> selStatusProcess("red")
                                2 -> selStatusProcess("red")
                            }
                        }
                    }
                }
            }
        })
        // Every label click, at any position, shows the same fixed toast; position and view are
        // ignored.
        modelApplyFirstListsAdapter?.onClikWidgets(object : HomePageListsAdapter.InterfaceOnClick {
            override fun onClick(v: View?, position: Int?) {
                activity!!.toast("\u666e\u904d\u7684")
            }

        })
    }

    /**
     * Ignores transit and nextAnim. It slides in with right_to_current on enter and out with
     * current_to_left on exit, using the application context so it does not depend on the
     * activity.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        var animation: Animation
        if (enter) {
            animation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.getApplication(), R.anim.right_to_current)
        } else {
            animation = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.getApplication(), R.anim.current_to_left)
        }
        return animation
    }

    /**
     * Styles the cached row widgets, so it must run right after they are cached for the row being
     * bound. An unrecognised colour string changes nothing. "red" replaces the circle with the a49
     * image and sets no number text, while "yello" and "gray" write contentPos + 1 into it.
     */
    private fun selStatusProcess(color: String) {
        if (color.equals("red")) {
            mItemsImgTopFir?.setBackgroundColor(activity!!.resources.getColor(R.color.red))
            mItemsImgBottomFir?.setBackgroundColor(activity!!.resources.getColor(R.color.red))
            mItemsBtnNumFir?.setBackgroundResource(R.mipmap.a49)
            mItemsContentFir?.setTextColor(activity!!.resources.getColor(R.color.red))
        } else if (color.equals("yello")) {
            mItemsBtnNumFir?.setText((contentPos + 1).toString())
            mItemsImgTopFir?.setBackgroundColor(activity!!.resources.getColor(R.color.red))
            /* set background drawable for button */
            mItemsBtnNumFir?.backgroundDrawable = activity!!.resources.getDrawable(R.drawable.shape_circle_yello)
            mItemsBtnNumFir?.setTextColor(activity!!.resources.getColor(R.color.gray_FBFBFB))
            mItemsContentFir?.setTextColor(activity!!.resources.getColor(R.color.gray_666666))
            /* animation */
            val animation = ScaleAnimation(0.5f, 1.3f, 0.5f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            // The animation lasts 3000 ms, and repeatCount 1 plays it twice, about 6 s in total.
            // With fillAfter false, the button goes back to its normal size afterwards.
            animation.duration = 3000
            animation.repeatCount = 1
            animation.setInterpolator(activity, android.R.anim.accelerate_decelerate_interpolator)
            animation.fillAfter = false
            mItemsBtnNumFir?.startAnimation(animation)
        } else if (color.equals("gray")) {
            mItemsBtnNumFir?.setText((contentPos + 1).toString())
            mItemsBtnNumFir?.setTextColor(activity!!.resources.getColor(R.color.gray_cccccc))
            mItemsContentFir?.setTextColor(activity!!.resources.getColor(R.color.gray_b2b2b2))
        }
    }

    /**
     * The tracking start here pairs with the page end in onPause, both using the same TAG_ANALISIS
     * name.
     */
    override fun onResume() {
        super.onResume()
        // Marks this screen as visible on the shared HomeSecActivity flag; onPause resets it to
        // false.
        HomeSecActivity.isShow = true
        MyLog.i("test5", "\u663e\u793a\u4e2d" + loanStatus?.loanType)
        TCAgent.onPageStart(activity, TAG_ANALISIS.toString())
    }

    override fun onPause() {
        super.onPause()
        HomeSecActivity.isShow = false
        MyLog.i("test5", "\u672a\u663e\u793a")
        TCAgent.onPageEnd(activity, TAG_ANALISIS.toString())
    }

    companion object {
        /**
         * Records this fragment's class name in HomeSecActivity.tag before building it. The text
         * value goes into the arguments under "text" unless it is null.
         */
        fun newInstance(text: Int? = 0, loanStatus: LoanApplyStatus? = null): ApplyStatusFragment {
            HomeSecActivity.tag = ApplyStatusFragment::class.java.name
            val bundle = Bundle()
            if (text != null)
                bundle.putInt("text", text)
            // A null loanStatus keeps whatever the companion already holds, so a status from an
            // earlier call carries over.
            if (loanStatus != null)
                this.loanStatus = loanStatus
            val fragment = ApplyStatusFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Shared by all instances; onNewInit reads it to choose the status string.
         */
        var loanStatus: LoanApplyStatus? = null
        /**
         * When non-null, this overrides loanStatus in onNewInit. It is only read here, never
         * reset.
         */
        var stepLocalFinishStatus: String? = null
    }
}
