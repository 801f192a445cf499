/*
 * Hosts a fragment that shows a one-column RecyclerView with a header row and content rows filled
 * from a fixed list of six brand names. onNewInit inflates the layout and then calls
 * initBasicPersonal, which fills the name list and builds the adapter and layout manager. It hands
 * these to BasicInfoStepPersonalAdapterMethod together with two callbacks, one run as row views
 * are created and one run as rows are bound. Binding reads the name list by position, so the names
 * must be added before any row binds. Entering and leaving use fixed slide animations.
 */
package com.ixdarel.userdvehicleguest.homepage.calculator

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepPersonalListsAdapter
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.model.BrandList
import com.ixdarel.userdvehicleguest.homepage.model.ModelUpload
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager

class CalculatorCarTypeList_declare : SubcriberFragment() {
    companion object{
        /**
         * A null text or carid leaves that key out of the Bundle, while the default of 0 stores 0.
         */
        fun newInstance(text: Int? = 0,carid:Int?=0):CalculatorCarTypeList_declare{
            val args = Bundle()
            text?.let { args.putInt("text", it) }
            carid?.let { args.putInt("carid", it) }
            val fragment = CalculatorCarTypeList_declare()
            fragment.arguments = args
            return fragment
        }
    }

    private var mView: View? = null
    private var mUploadBasicInfoDatasLM: FullyGridLayoutManager? = null
    /**
     * These are the brand names shown in the content rows, where row position p shows entry p - 1.
     */
    internal var mUploadBasicInfoNameT = ArrayList<String>()
    internal var modelApplyBasicInfoListsAdapter: BasicInfoStepPersonalListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    private var mUploadBasicInfoDatasList = ArrayList<BrandList>()
    private var modelBasicInfoUpload = ModelUpload()
    private var modelUpload = BrandList(0,"","")
    private var mItemsCk: CheckBox? = null
    private var mItemsTvT: EditText? = null
    private var mItemsTvC: EditText? = null
    internal var mItemsImgT: ImageView? = null
    private var mItemsTFir: TextView? = null
    private var mItemsContentBasicInfo : TextView? = null

    override fun onNewInit(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        mView = layoutInflater.inflate(R.layout.fragment_calculator_s_,viewGroup,false)
        // v_divider is looked up with !!, so a layout without that view throws here.
        CommonEntry.newInstance().moveScrollTop(mView?.findViewById<View>(R.id.v_divider)!!)
        initBasicPersonal(modelUpload,mView)
        return mView
    }

    private fun initBasicPersonal(modelUpload:BrandList, mView: View?) {
        // Clearing first keeps the list at exactly six names when the view is created again for
        // the same fragment instance, instead of appending duplicates.
        if (!mUploadBasicInfoNameT.isEmpty()) {
            mUploadBasicInfoNameT.clear()
        }
        mUploadBasicInfoNameT.add("奥迪")
        mUploadBasicInfoNameT.add("宝马")
        mUploadBasicInfoNameT.add("奔驰")
        mUploadBasicInfoNameT.add("本田")
        mUploadBasicInfoNameT.add("比亚迪")
        mUploadBasicInfoNameT.add("别克")

        // The adapter is stored in the field before the callbacks are registered, because both
        // callbacks read it through that field to tell header from content.
        modelApplyBasicInfoListsAdapter = BasicInfoStepPersonalListsAdapter(activity)
        mUploadBasicInfoDatasLM = FullyGridLayoutManager(activity, 1)
        val adapterMethod = BasicInfoStepPersonalAdapterMethod()
        adapterMethod.initBasic(modelUpload, mView, activity, modelApplyBasicInfoListsAdapter, mUploadBasicInfoNameT,
                mUploadBasicInfoDatasList, mUploadBasicInfoDatasLM, getLayout(R.layout.head_vehicle_detail), R.layout.list_item_content, mView!!.findViewById(R.id.rc_calculator_b))
        // When the created view is the adapter's header or content view, its child views are
        // stored in the fragment's fields. Those fields then refer to the most recently created
        // view of that kind.
        adapterMethod.borthViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceCreateView{
            override fun createViewItem(itemView: View?, context: Context?) {
                if (itemView==modelApplyBasicInfoListsAdapter?.VIEW_HEADER) {
                    mItemsTFir = itemView?.findViewById<TextView>(R.id.tv_head_vehicle_detail)
                    itemView?.findViewById<View>(R.id.v_green)?.visibility = View.GONE
                }
                if (itemView==modelApplyBasicInfoListsAdapter?.VIEW_CONTENT) {
                    mItemsImgT = itemView?.findViewById<ImageView>(R.id.img_item_t)
                    mItemsTvT = itemView?.findViewById<EditText>(R.id.edt_input_item)
                    mItemsTvC = itemView?.findViewById<EditText>(R.id.edt_input_item_)
                    mItemsCk = itemView?.findViewById<CheckBox>(R.id.ck_item_content)
                }
            }
        })
        adapterMethod.bindViewItem(object : BasicInfoStepPersonalAdapterMethod.InterfaceOnBindView{
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                // The header gets a fixed brand name, and the early return keeps the content
                // branch from running for it.
                if (position!=null&&modelApplyBasicInfoListsAdapter!!.isHeadView(position)) {
                    mItemsTFir?.text = "宝马"
                    return
                }
                if (position!=null&&modelApplyBasicInfoListsAdapter!!.isContentView(position)) {
                    // Position 3 gives dataPos 2, so the first EditText shows the third name and
                    // the second EditText shows "2". Only positions 1 to 6 have a name to show.
                    val dataPos = position - 1
                    //当前绑定行的控件
                    val mItemsTvT = holder?.itemView?.findViewById<EditText>(R.id.edt_input_item)
                    val mItemsTvC = holder?.itemView?.findViewById<EditText>(R.id.edt_input_item_)
                    val mItemsCk = holder?.itemView?.findViewById<CheckBox>(R.id.ck_item_content)
                        //内容部分接口方法处理
                        if (mItemsTvT!=null) mItemsTvT?.setText(mUploadBasicInfoNameT[dataPos])
                        if (mItemsTvC!=null) mItemsTvC?.setText(dataPos.toString())
                        if (mItemsCk!=null) mItemsCk?.text = ""
                        if (mItemsCk!=null) mItemsCk?.setTextColor(activity.getResources().getColor(R.color.gray_666666))
                        val drawable: Drawable? = AppCompatResources.getDrawable(context, R.mipmap.a48)
                        // Bounds are needed because setCompoundDrawables draws with the drawable's
                        // current bounds. Without them the right-hand icon would have no size.
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        if (mItemsCk!=null) mItemsCk?.setCompoundDrawables(null,null,drawable,null)
                        // Every row's checkbox triggers the same calculator entry with index 1.3,
                        // whatever its dataPos.
                        if (mItemsCk!=null) mItemsCk?.setOnClickListener{ CommonEntry.newInstance().differentsCalculatorEntry(index = 1.3) }
                }
            }
        })
    }

    /**
     * The animation is chosen only from enter, and transit and nextAnim are ignored. Both
     * animations are loaded through the application object rather than the fragment's context.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        var typeAnimationInstance: Animation
        if (enter) {
            typeAnimationInstance = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
        } else {
            typeAnimationInstance = AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
        }
        return typeAnimationInstance
    }
}
