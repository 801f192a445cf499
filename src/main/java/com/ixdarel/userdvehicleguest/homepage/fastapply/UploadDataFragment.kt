/*
 * Collects photos of the applicant's and the spouse's ID cards in a four-slot grid, uploads them,
 * and submits the image URLs with the scanned card fields as one fast-apply form. A scan broadcast
 * or an image-picker result fills the slot chosen by mPosition: the bitmap goes into mImgPicMap,
 * and any text fields go into mPicCustomerInfos or mPicCustomerHouseInfos. uploadImgs posts the
 * bitmap map on the "upload id cards" tag. The bitmaps are then uploaded one at a time, each
 * returned URL is written into mImgPicList by slot, and sendNextFBasicInfo runs once every slot
 * has answered. The server's answer to that form arrives on the "upload infos" tag, which closes
 * the page on success. A separate three-column row shows the application's progress steps.
 */
package com.ixdarel.userdvehicleguest.homepage.fastapply

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.utils.UploadImageProvider
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import com.ixdarel.userdvehicleguest.homepage.NewCarFastLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarDetailFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarEnjoyLoanFragment
import com.ixdarel.userdvehicleguest.homepage.UserdCarLoanFragment
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepUploadImgAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.basicpersonalinfo.BasicInfoStepUploadImgListsAdapter
import com.ixdarel.userdvehicleguest.homepage.adapter.common.CommonAdapterMethod
import com.ixdarel.userdvehicleguest.homepage.adapter.common.HomePageListsAdapter
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonEntry
import com.ixdarel.userdvehicleguest.homepage.commonentry.CommonExit
import com.ixdarel.userdvehicleguest.homepage.interfaces.IFocusListenable
import com.ixdarel.userdvehicleguest.homepage.model.LoanApplyStatus
import com.ixdarel.userdvehicleguest.homepage.model.ModelUpload
import com.ixdarel.userdvehicleguest.subcriber.SubcriberFragment
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.widget.FullyGridLayoutManager
import com.lzy.imagepicker.bean.ImageItem

import java.lang.ref.WeakReference

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.toast
import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 快速申请上传资料
 */
class UploadDataFragment : SubcriberFragment(), IFocusListenable {
    /**
     * Root view inflated in onNewInit; both recycler set-ups look up their RecyclerView through
     * it.
     */
    private var mView: View? = null

    /**
     * Adapter for the four ID-card slots; the scan receiver and onActivityResult call
     * notifyItemChanged on it for mPosition after storing a new bitmap.
     */
    internal var modelUploadHomePageListsAdapter: HomePageListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    private var mUploadDatasLM: FullyGridLayoutManager? = null

    /**
     * Labels for slots 0 to 3, in the same order as the keys of mImgPicMap and the indexes of
     * mImgPicList.
     */
    internal var mUploadNameT = ArrayList<String>()
    private var mUploadDatasList = ArrayList<ModelUpload>()
    private var modelUpload = ModelUpload()

    private var mItemsPicture: ImageButton? = null
    private var images: ArrayList<ImageItem>? = null
    /**
     * onActivityResult accepts a picker result only when its request code equals this value.
     */
    private val IMAGE_PICKER = 2
    internal var mBitmapImg: Bitmap? = null
    /**
     * Measured size of the slot image button, recorded in onGlobalLayout; every scanned or picked
     * image is scaled to exactly this width and height, so both values must be set before an image
     * arrives.
     */
    private var mItemsPictureWidth: Int? = null
    private var mItemsPictureHeight: Int? = null
    /**
     * Registered in initIdIndentify from onNewInit and unregistered in onDestroyView, once per
     * view lifetime.
     */
    private var receiver: BroadcastReceiver? = null
    private var filter: IntentFilter? = null

    /**
     * 加载上传资料申请条件相关
     */
    private var modelApplyFirstListsAdapter: BasicInfoStepUploadImgListsAdapter<ArrayList<*>, ArrayList<*>>? = null
    private var mUploadDatasFirstLM: FullyGridLayoutManager? = null

    private var mUploadNameFirstT = ArrayList<String>()
    private var mUploadDatasFirstList = ArrayList<ModelUpload>()
    private var modelUploadFirst = ModelUpload()

    private var mItemsImgTopFir: ImageView? = null

    private var mItemsImgBottomFir: ImageView? = null

    private var mItemsBtnNumFir: Button? = null

    private var mItemsContentFir: TextView? = null

    /**
     * Slot now being filled (0 and 1 the applicant's front and back, 2 and 3 the spouse's); new
     * bitmaps and scanned fields are stored under it. Starts at 0.
     */
    internal var mPosition: Int? = 0
    /**
     * Chosen bitmaps keyed by slot; uploadImgs requires keys 0 and 1, while 2 and 3 are optional.
     */
    private var mImgPicMap  = HashMap<Int, Bitmap>()
    /**
     * Uploaded image URL per slot, four blank entries created in initBasic; sendNextFBasicInfo
     * adds the spouse fields only for the spouse slots whose entry is no longer blank.
     */
    private var mImgPicList  = ArrayList<String>()
    /**
     * Applicant fields: 0 to 2 come from a front-side scan, 3 to 5 from a back-side scan, sent as
     * custName, certNo, HouseAdd, certTs, certTe and issuingAut.
     */
    private var mPicCustomerInfos  = ArrayList<String>()
    /**
     * Spouse fields, laid out like mPicCustomerInfos and sent under the same keys with a trailing
     * 1.
     */
    private var mPicCustomerHouseInfos  = ArrayList<String>()

    /**
     * Upload responses received in the current batch; it also indexes mUploadSlots to find the
     * slot just answered.
     */
    private var upLoadCount = 0
    /**
     * Bitmaps in the current batch; the form is sent when upLoadCount reaches this number.
     */
    private var upLoadBitmapTotalCount:Int = 0
    /**
     * Sorted slot keys of the batch. For bitmaps in slots 0, 1 and 3 it is [0, 1, 3], so the third
     * response is written to mImgPicList[3].
     */
    private var mUploadSlots = listOf<Int>()
    private var isFirst = true

    companion object {
        /**
         * Kept in the companion, so a later newInstance call without a status reuses the previous
         * one; its id is sent as serviceId.
         */
        private var loanStatus: LoanApplyStatus? = null
        var mUploadDataFragment: UploadDataFragment? = null
        /**
         * Sets HomeSecActivity.tag to this class name, puts "text" into the arguments only when it
         * is non-null, and records the instance in mUploadDataFragment.
         */
        fun newInstance(text:Int?=0, loanStatus: LoanApplyStatus?=null): UploadDataFragment{
            HomeSecActivity.tag = UploadDataFragment::class.java.name
            val args = Bundle()
            if (text != null) {
                args.putInt("text", text)
            }
            if (loanStatus != null) {
                UploadDataFragment.loanStatus = loanStatus
            }
            mUploadDataFragment = UploadDataFragment()
            mUploadDataFragment?.arguments = args
            return mUploadDataFragment!!
        }
    }

    /**
     * 资料提交结果：根据状态码关闭上传页面或提示错误
     */
    @Subscriber(tag = "upload infos")
    private fun obtainUploadInfos(method: HttpMethod) {
        // Ends the loading state for every answer, including an unknown code; a null code shows
        // nothing further.
        loadFinish()
        val code = method.data().getString("code")
        val msg = method.data().getString("msg")
        if (null != code) when (code) {
            UserProvider.POSTED_SUCCESS_ERRCODE -> {
                // Pops the "UploadDataFragment" entry and all entries above it from each host
                // fragment that has a live instance; hosts whose instance is null are skipped.
                NewCarFastLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("UploadDataFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                UserdCarLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("UploadDataFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                UserdCarEnjoyLoanFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("UploadDataFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                UserdCarDetailFragment.mNCInstance?.childFragmentManager?.popBackStackImmediate("UploadDataFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)

                // Drops the same tag from CommonExit's record so that back navigation no longer
                // targets this page.
                CommonExit.mCommonExit?.removebackTagDatas("UploadDataFragment")
                activity.toast("图片上传完成")
                loadFinish()
                // Asks the host activity to refresh the fast-apply status only when
                // indentifyIsLogin reports a logged-in user.
                if (indentifyIsLogin()){
                    HomeSecActivity.mNewInstance?.fastApplyStatus("obtainStatus")
                }
            }
            // This code is treated as an expired login and is passed on to inTOKEN_INVALID with
            // the current activity.
            UserProvider.POSTED_FAIL_ERRCODE -> {
                activity.toast("登录已过期，请重新登录")
                inTOKEN_INVALID(activity!!)
            }
            else -> activity.toast(indentifyEmptyText(msg, "其他异常"))
        }
    }


    /**
     * Order matters: initBasic creates the fixed-size URL and field lists and the slot adapter
     * before obtainSendIdCard registers the receiver that writes into them.
     */
    override fun onNewInit(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_fast_apply_second_uploaddata, container, false)
        analysis(javaClass.name, "")

        CommonEntry.newInstance().moveScrollTop(mView!!.findViewById(R.id.v_divider)!!)
        initBasic(modelUpload, mView)
        initBasicupLoad(modelUploadFirst, mView)
        obtainSendIdCard()

        return mView
    }

    /**
     * 上传图片
     */
    fun uploadImgs(): Boolean {
        // Only the applicant's two sides are required. Posting on "upload id cards" starts the
        // batch in startUserIdPicFinish; the caller gets false after a toast when either side is
        // missing.
        if (mImgPicMap[0] != null && mImgPicMap[1] != null) {
            EventBus.getDefault().post(mImgPicMap, "upload id cards")
            return true
        } else {
            activity.toast("请选择本人身份证正反面照片后再提交")
            return false
        }
    }

    /**
     * Shares its tag with uploadUserIdfinish; EventBus tells them apart by parameter type, so this
     * one takes the bitmap map and the other takes the upload response.
     */
    @Subscriber(tag = "upload id cards")
    private fun startUserIdPicFinish(bMap: HashMap<Int, Bitmap>) {
        loadStart()

        activity.toast("图片上传中")
        // For example, the applicant's two sides plus the spouse's front give a total of 3.
        upLoadBitmapTotalCount = bMap.size
        UploadImageProvider.getInstance().setHttpUrl(
                "http://upload.example/util/upload/uploadImg.do?ticket=" + "YOUR_UPLOAD_TICKET" +
                        "&sysid=" + "2sc" + "&dir=" + "2sc" + "&cid=0")
        // Only the lowest slot is uploaded here; each later upload is started from
        // uploadUserIdfinish after the previous one succeeds, so uploads never overlap.
        mUploadSlots = bMap.keys.sorted()
        UploadImageProvider.getInstance().uploadImage(bMap[mUploadSlots[0]], "upload id cards", "100")
    }

    @Subscriber(tag = "upload id cards")
    private fun uploadUserIdfinish(data: com.alibaba.fastjson.JSONObject) {
        // Counts every response before its errCode is checked; a failure code then sets the
        // counter back to 0.
        upLoadCount++
        println("uploadPicfinish:" + data)
        when {
            data.getIntValue("errCode") == 0 -> {
                // Uses the url of the first entry in the response's files array.
                val mHeadPicUrl = (data.getJSONArray("files")[0] as com.alibaba.fastjson.JSONObject).get("url").toString()
                // upLoadCount - 1 is the position of the slot just answered; with slots [0, 1, 3],
                // the second response fills mImgPicList[1].
                mImgPicList[mUploadSlots[upLoadCount - 1]] = mHeadPicUrl
                // Reads the next bitmap from mImgPicMap, which is the same map uploadImgs posted.
                if (upLoadCount < upLoadBitmapTotalCount) UploadImageProvider.getInstance().uploadImage(mImgPicMap[mUploadSlots[upLoadCount]], "upload id cards", "100")
            }
            // Codes -1 and -2 stop the chain and reset the counter, so the next submit starts
            // again from the lowest slot. An unknown errCode leaves the counter raised and starts
            // no further upload.
            data.getIntValue("errCode") == -1 -> {
                toastMsg("上传失败,重试!")
                loadFinish()
                upLoadCount = 0
            }
            data.getIntValue("errCode") == -2 -> {
                toastMsg("请重新拍照!")
                loadFinish()
                upLoadCount = 0
            }
        }
        // Reached only after every slot in the batch has answered without a reset; the counter is
        // cleared before the form is built.
        if (upLoadBitmapTotalCount == upLoadCount) {
            upLoadCount = 0
            sendNextFBasicInfo()
        }
    }

    /**
     * Builds a flat form: member id, service id, token, both applicant image URLs and the six
     * applicant fields, plus spouse fields for each spouse side that has an uploaded URL.
     */
    fun sendNextFBasicInfo() {
        val mMap = HashMap<String,String>()
        val mJsonMap = JSONObject()

        // A null user or service id becomes the text "null" through toString(); the token, by
        // contrast, must be present because of the !! on it.
        mMap["memberId"] = mProvider!!.user?.id.toString() + ""
        mMap["serviceId"] = loanStatus?.id.toString() + ""
        mMap["token"] =  mProvider!!.user?.token!!

        // Slots 0 and 1 hold URLs at this point because uploadImgs requires both bitmaps and the
        // batch completes only when every upload succeeds.
        mMap["frontIdcard"] = mImgPicList[0]
        mMap["idcardNegative"] = mImgPicList[1]

        mMap["custName"] = mPicCustomerInfos[0]
        mMap["certNo"] = mPicCustomerInfos[1]
        mMap["HouseAdd"] = mPicCustomerInfos[2]
        mMap["certTs"] = mPicCustomerInfos[3]
        mMap["certTe"] = mPicCustomerInfos[4]
        mMap["issuingAut"] = mPicCustomerInfos[5]

        // The spouse front URL comes with name, number and address, and the back URL with validity
        // dates and issuing authority, matching how the receiver fills each side.
        if (mImgPicList[2] != ""){
            mMap.put("spouseIdcardFront",mImgPicList[2])
            mMap.put("custName1",mPicCustomerHouseInfos[0])
            mMap.put("certNo1",mPicCustomerHouseInfos[1])
            mMap.put("HouseAdd1",mPicCustomerHouseInfos[2])
        }
        if (mImgPicList[3] != ""){
            mMap.put("spouseIdcardNegative",mImgPicList[3])
            mMap.put("certTs1",mPicCustomerHouseInfos[3])
            mMap.put("certTe1",mPicCustomerHouseInfos[4])
            mMap.put("issuingAut1",mPicCustomerHouseInfos[5])
        }


       // Stops the submit when both numbers match. When no spouse front was uploaded, certNo1 is
       // absent and the comparison is false, so the request goes ahead.
       if (mMap["certNo"].equals(mMap["certNo1"])){
           toastMsg("本人和配偶的身份证号相同")
       }else{

        loadStart()
        // obtainUploadInfos, subscribed on "upload infos", ends the loading state started here.
        mProvider!!.uploadInfos(mMap)
       }

    }


    /**
     * 获得扫描完成的身份证信息。
     */
    private fun obtainSendIdCard() {
        // Slots 1 and 3 take back-side data (validity period and issuing authority), slots 0 and 2
        // take front-side data (name, number and address).
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action.equals("sendShenFenZhen")) {
                    // A back slot rejects a broadcast whose length is 6 and a front slot rejects
                    // one whose length is 2, returning before any field or bitmap is stored; the
                    // default of 5 passes both checks.
                    var mSendInfosLength = intent!!.getIntExtra("length", 5)
                    // 0：本人身份证正面，1：本人身份证反面，2：配偶身份证正面，3：配偶身份证反面
                    when (mPosition != 0 && mPosition != 2) {
                        true -> if (mSendInfosLength == 6) {
                            Toast.makeText(activity, "请扫描身份证反面", Toast.LENGTH_LONG).show()
                            return
                        } else {
                            // The validity text must contain a "-": "A-B" stores A as the start
                            // and B as the end.
                            val youxiaoqixiankaishishijian = indentifyEmptyText(intent.getStringExtra("youxiaoqixiankaishishijian")).split("-")
                            Log.w("证件有效期开始时间", youxiaoqixiankaishishijian[0])
                            val youxiaoqixianjieshushijian = youxiaoqixiankaishishijian[1]
                            Log.w("证件有效期结束时间", youxiaoqixianjieshushijian)
                            val qianfajiguan = indentifyEmptyText(intent.getStringExtra("qianfajiguan"))
                            Log.w("证件签发机关", qianfajiguan)

                            // Slot 1 fills the applicant's back-side fields; slot 3 fills the
                            // spouse's.
                            if (mPosition == 1){
                                mPicCustomerInfos[3] = youxiaoqixiankaishishijian[0]
                                mPicCustomerInfos[4] = youxiaoqixianjieshushijian
                                mPicCustomerInfos[5] = qianfajiguan
                            }else{
                                mPicCustomerHouseInfos[3] = youxiaoqixiankaishishijian[0]
                                mPicCustomerHouseInfos[4] = youxiaoqixianjieshushijian
                                mPicCustomerHouseInfos[5] = qianfajiguan
                            }
                        }
                        false -> if (mSendInfosLength == 2) {
                            Toast.makeText(activity, "请扫描身份证正面", Toast.LENGTH_LONG).show()
                            return
                        } else {
                            val xingMing = indentifyEmptyText(intent.getStringExtra("xingMing"))
                            Log.w("客户姓名", xingMing)
                            val shengFenHao = indentifyEmptyText(intent.getStringExtra("shengFenHao"))
                            Log.w("证件号码", shengFenHao)
                            val zhuZhi = indentifyEmptyText(intent.getStringExtra("zhuZhi"))
                            Log.w("户籍地址", zhuZhi)

                            // Slot 0 fills the applicant's front-side fields; slot 2 fills the
                            // spouse's.
                            if (mPosition == 0){
                                mPicCustomerInfos[0] = xingMing
                                mPicCustomerInfos[1] = shengFenHao
                                mPicCustomerInfos[2] = zhuZhi
                            }else{
                                mPicCustomerHouseInfos[0] = xingMing
                                mPicCustomerHouseInfos[1] = shengFenHao
                                mPicCustomerHouseInfos[2] = zhuZhi
                            }
                        }
                    }
                    // Fields are stored first; then the scanned image at path is scaled to the
                    // slot size and stored under the current slot, replacing any earlier bitmap.
                    val mPath = intent.getStringExtra("path")
                    Toast.makeText(activity, "扫描完成", Toast.LENGTH_LONG).show()
                    mBitmapImg = convertToBitmap(mPath!!, mItemsPictureWidth!!, mItemsPictureHeight!!)
                    Log.d("BitmapImg", mBitmapImg!!.toString())
                    mImgPicMap.put(mPosition!!,mBitmapImg!!)
                    modelUploadHomePageListsAdapter!!.notifyItemChanged(mPosition!!)
                }
            }
        }
        initIdIndentify()
    }
    /**
     * On API 33 and later the receiver is registered as not exported. Earlier versions instead
     * require senders to hold a permission named after the package.
     */
    fun initIdIndentify(){
        filter = IntentFilter("sendShenFenZhen")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity!!.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED) else activity!!.registerReceiver(receiver, filter, activity!!.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

    }

    /**
     * Resets every slot list to its fixed size (four labels, four URLs, six applicant and six
     * spouse fields) so that later index writes never go out of range, then builds the one-column
     * slot grid.
     */
    private fun initBasic(modelUpload: ModelUpload,view : View?) {
        if (!mUploadNameT.isEmpty()) mUploadNameT.clear()
        mUploadNameT.add("本人身份证正面")
        mUploadNameT.add("本人身份证反面")
        mUploadNameT.add("配偶身份证正面")
        mUploadNameT.add("配偶身份证反面")
        if (!mImgPicList.isEmpty()) mImgPicList.clear()
        mImgPicList.add("")
        mImgPicList.add("")
        mImgPicList.add("")
        mImgPicList.add("")
        if (!mPicCustomerInfos.isEmpty()) mPicCustomerInfos.clear()
        mPicCustomerInfos.add("")
        mPicCustomerInfos.add("")
        mPicCustomerInfos.add("")
        mPicCustomerInfos.add("")
        mPicCustomerInfos.add("")
        mPicCustomerInfos.add("")

        if (!mPicCustomerHouseInfos.isEmpty()) mPicCustomerHouseInfos.clear()
        mPicCustomerHouseInfos.add("")
        mPicCustomerHouseInfos.add("")
        mPicCustomerHouseInfos.add("")
        mPicCustomerHouseInfos.add("")
        mPicCustomerHouseInfos.add("")
        mPicCustomerHouseInfos.add("")

        if (!mUploadDatasList.isEmpty()) mUploadDatasList.clear()
        mUploadDatasList.add(modelUpload)
        modelUploadHomePageListsAdapter = HomePageListsAdapter(activity)
        mUploadDatasLM = FullyGridLayoutManager(activity, 1)
        val adapterMethod = CommonAdapterMethod<ArrayList<*>>()
        val recycler = view!!.findViewById(R.id.rl_upload_datas_for_fast_apply) as RecyclerView
        // Converted to an int as 10 / density + 0.5; at density 2.0 that is 5.5, which becomes 5.
        val itemGroupSpace = 10

        adapterMethod.initBasic(modelUpload, view,activity!!,modelUploadHomePageListsAdapter,mUploadNameT,
                mUploadDatasList, mUploadDatasLM, null,
                R.layout.list_item_fc_upload_data, recycler,1,1,
                (itemGroupSpace / resources.displayMetrics.density + 0.5f).toInt())
        // createViewItem attaches this object as a layout listener on the slot button;
        // onGlobalLayout removes itself on its first call and records the measured size used by
        // convertToBitmap.
        adapterMethod.borthViewItem(object : CommonAdapterMethod.InterfaceCreateView, ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val observer = mItemsPicture!!.viewTreeObserver
                observer.removeGlobalOnLayoutListener(this)
                mItemsPictureWidth = mItemsPicture!!.measuredWidth      //View绘制后，获得itemView的宽高
                mItemsPictureHeight = mItemsPicture!!.measuredHeight
            }

            override fun createViewItem(itemView: View?, context: Context?) {
                if (itemView == modelUploadHomePageListsAdapter?.VIEW_CONTENT){
                    mItemsPicture = itemView?.rootView?.findViewById(R.id.img_btn_upload_bitmap) as ImageButton?
                    val observer = mItemsPicture!!.viewTreeObserver
                    observer.addOnGlobalLayoutListener(this)
                }
            }
        })

        adapterMethod.bindViewItem(object : CommonAdapterMethod.InterfaceOnBindView {
            // Delegates row binding to UploadIdCardBindView, then shows the slot's stored bitmap,
            // if any, on its button.
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                position?.let {
                    UploadIdCardBindView(this@UploadDataFragment).onBindViewItem(holder, position)
                    // 显示已选择的身份证照片，点击时记录当前位置
                    val picture = holder?.itemView?.findViewById(R.id.img_btn_upload_bitmap) as ImageButton?
                    mImgPicMap[position]?.let { picture?.setImageBitmap(it) }
                }
            }
        })
    }

    /**
     * Builds a three-column row of progress steps: step 0 is drawn red, step 1 shows the number 2
     * on a yellow circle, and step 2 shows the number 3 in gray.
     */
    private fun initBasicupLoad(modelUpload: ModelUpload?,view : View?) {
        if (!mUploadNameFirstT.isEmpty()) mUploadNameFirstT.clear()
        mUploadNameFirstT.add("初审通过")
        mUploadNameFirstT.add("上传资料")
        mUploadNameFirstT.add("等待放款")

        if (!mUploadDatasFirstList.isEmpty()) mUploadDatasFirstList.clear()
        mUploadDatasFirstList.add(modelUploadFirst)
        modelApplyFirstListsAdapter = BasicInfoStepUploadImgListsAdapter(activity)
        mUploadDatasFirstLM = FullyGridLayoutManager(activity, 3)
        BasicInfoStepUploadImgAdapterMethod<ArrayList<*>>().modifyCountRange(0)

        val adapterMethodUpload = BasicInfoStepUploadImgAdapterMethod<ArrayList<*>>()
        val recyclerFirst = view!!.findViewById(R.id.rc_fast_apply_upload_information) as RecyclerView

        adapterMethodUpload.initBasic(modelUpload, view,activity!!,modelApplyFirstListsAdapter,
                mUploadNameFirstT, mUploadDatasFirstList, mUploadDatasFirstLM, null,
                R.layout.list_item_fast_apply_, recyclerFirst)

        adapterMethodUpload.borthViewItem(object : BasicInfoStepUploadImgAdapterMethod.InterfaceCreateView {
            override fun createViewItem(itemView: View?, context: Context?) {
                if(itemView == modelApplyFirstListsAdapter?.VIEW_CONTENT){
                    mItemsImgTopFir = itemView?.rootView?.findViewById(R.id.img_top_line_apply_condition) as ImageView?
                    mItemsImgBottomFir = itemView?.rootView?.findViewById(R.id.img_bottom_line_apply_condition) as ImageView?
                    mItemsBtnNumFir = itemView?.rootView?.findViewById(R.id.btn_num_apply_condition) as Button?
                    mItemsContentFir = itemView?.rootView?.findViewById(R.id.tv_content_apply_condition) as TextView?
                }
            }
        })
        adapterMethodUpload.bindViewItem(object : BasicInfoStepUploadImgAdapterMethod.InterfaceOnBindView {
            override fun onBindViewItem(holder: RecyclerView.ViewHolder?, position: Int?) {
                position?.let {
                    if(modelApplyFirstListsAdapter!!.isContentView(position)){
                        val contentPosition = position
                        // Each bind looks the views up again from its own holder, so these fields
                        // end up pointing at the last row bound.
                        mItemsImgTopFir = holder?.itemView?.findViewById(R.id.img_top_line_apply_condition) as ImageView?
                        mItemsImgBottomFir = holder?.itemView?.findViewById(R.id.img_bottom_line_apply_condition) as ImageView?
                        mItemsBtnNumFir = holder?.itemView?.findViewById(R.id.btn_num_apply_condition) as Button?
                        mItemsContentFir = holder?.itemView?.findViewById(R.id.tv_content_apply_condition) as TextView?
                        mItemsContentFir?.setOnClickListener(modelApplyFirstListsAdapter)
                        mItemsContentFir?.text  = mUploadNameFirstT[contentPosition]
                        when (contentPosition) {
                            0 -> {
                                mItemsImgTopFir?.setBackgroundColor(activity!!.resources.getColor(R.color.red))
                                mItemsImgBottomFir?.setBackgroundColor(activity!!.resources.getColor(R.color.red))
                                mItemsBtnNumFir?.setBackgroundResource(R.mipmap.a49)
                                mItemsContentFir?.setTextColor(activity!!.resources.getColor(R.color.red))
                            }
                            1 -> {
                                // Displays position + 1, so position 1 shows "2".
                                mItemsBtnNumFir?.text = (contentPosition + 1).toString()
                                mItemsImgTopFir?.setBackgroundColor(activity!!.resources.getColor(R.color.red))
                                mItemsBtnNumFir?.backgroundDrawable = activity!!.resources.getDrawable(R.drawable.shape_circle_yello)
                                mItemsBtnNumFir?.setTextColor(activity!!.resources.getColor(R.color.gray_FBFBFB))
                                mItemsContentFir?.setTextColor(activity!!.resources.getColor(R.color.gray_666666))
                            }
                            2 -> {
                                mItemsBtnNumFir?.text = (contentPosition + 1).toString()
                                mItemsBtnNumFir?.setTextColor(activity!!.resources.getColor(R.color.gray_cccccc))
                                mItemsContentFir?.setTextColor(activity!!.resources.getColor(R.color.gray_b2b2b2))
                            }
                        }
                    }
                }
            }
        })
        // Every tap on a step's text shows the same fixed toast, whatever the position.
        modelApplyFirstListsAdapter?.onClikWidgets(object : BasicInfoStepUploadImgListsAdapter.InterfaceOnClick{
            override fun onClick(v: View?, position: Int?) {
                activity.toast("普遍的")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1004 together with IMAGE_PICKER is handled; of the returned items only
        // the first image is used.
        when (resultCode) {
            1004 -> {
                //添加图片返回
                if (data != null && requestCode == IMAGE_PICKER) {
                    images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    val bitmapPath = images!![0].path
                    mBitmapImg = convertToBitmap(bitmapPath, mItemsPictureWidth!!, mItemsPictureHeight!!)
                    mImgPicMap.put(mPosition!!,mBitmapImg!!)
                    modelUploadHomePageListsAdapter!!.notifyItemChanged(mPosition!!)

                } else {
                    activity.toast("没有数据")
                    images = null
                }
            }
        }
    }
    /**
     * Reads the image size without decoding, derives a sample size, decodes, then stretches the
     * result to exactly w by h. For a 4000x3000 file and a 400x300 slot, both ratios are 10, and
     * the decoder rounds that down to a power of two, 8, giving 500x375, which is then scaled to
     * 400x300. An image within bounds keeps both ratios at 0, which the decoder treats as 1.
     */
    private fun convertToBitmap(path: String, w: Int, h: Int): Bitmap {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        // 设置好加载方式
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888
        BitmapFactory.decodeFile(path, opts)
        var scaleWidth = 0f
        var scaleHeight = 0f

        // 获取这个图片的宽和高，注意此处的bitmap为null
        var width = opts.outWidth
        var height = opts.outHeight
        if (width > w || height > h) {
            // 计算缩放比
            scaleWidth = (width / w).toFloat()
            scaleHeight = (height / h).toFloat()
        }
        opts.inJustDecodeBounds = false // 这里一定要将其设置回false，因为之前我们将其设置成了true
        // 注意这里，一定要设置为false，因为否则我们上面设置inJustDecodeBounds = true 就无效
        var scale = Math.max(scaleWidth, scaleHeight) // 设置采样率
        opts.inSampleSize = scale.toInt()

        val weak = WeakReference(BitmapFactory.decodeFile(path, opts))

        // Scales to the exact slot size without keeping the aspect ratio.
        return Bitmap.createScaledBitmap(weak.get(), w, h, true)
    }

    /**
     * Slides in with right_to_current when entering and out with current_to_left when leaving,
     * loaded through the application context.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) {
            AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.right_to_current)
        } else {
            AnimationUtils.loadAnimation(UserdVehicleGuestApplication.application, R.anim.current_to_left)
        }
    }

    override fun onDestroyView() {
        // Pairs with the registration made on every onNewInit.
        activity!!.unregisterReceiver(receiver)
        super.onDestroyView()
    }
}
