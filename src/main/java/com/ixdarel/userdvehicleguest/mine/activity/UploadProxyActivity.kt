/*
 * Runs a screen where the user picks a product type and a bank from bottom popups, fills four grid
 * cells with photos, and submits. Each photo and its upload reply come back as EventBus events
 * under the tag "person pic head upload", and each returned URL is stored in mProxyPics at the
 * tapped cell. Submitting runs a fixed asynchronous chain: a type-3 request returns a record whose
 * pk gates the rest, then the applicant's PDF is built and uploaded, then the spouse's when
 * needed, and finally a type-6 commit. mPdfTag carries the stage between the "pdfFile" and "upload
 * saved infos" callbacks.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.core.app.ActivityCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.utils.UploadImageProvider
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.bean.CustomerInfos
import com.ixdarel.userdvehicleguest.mine.bean.IncreaseIbelieveData
import com.ixdarel.userdvehicleguest.mine.getrequest.OKClient
import com.ixdarel.userdvehicleguest.mine.getrequest.OKRequestCallback
import com.ixdarel.userdvehicleguest.mine.getrequest.RequestParam
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.widget.PhotoHeadUtils
import com.ixdarel.userdvehicleguest.widget.TimeDifference
import com.ixdarel.userdvehicleguest.widget.UC_CancelConformDialog
import com.ixdarel.userdvehicleguest.widget.spinner.OutputMethod
import com.ixdarel.userdvehicleguest.widget.spinner.SpinnerPopWindowMessage
import com.google.gson.Gson

import java.io.File

import okhttp3.OkHttpClient

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class UploadProxyActivity : SubcriberActivity() {
    /**
     * Most recent photo delivered by the picker event; the delete listener resets it to null.
     */
    private var bitmap: Bitmap? = null
    /**
     * Together with the next three fields, holds dates that requestIncrease formats as yyyy-MM-dd
     * from the customer's certificate start and end values; the M pair is the applicant's and the
     * W pair the spouse's.
     */
    private var bufferEndM: StringBuilder? = null
    private var bufferEndW: StringBuilder? = null
    private var bufferStartM: StringBuilder? = null
    private var bufferStartW: StringBuilder? = null
    /**
     * Customer record from the sticky "IncreaseIbelieve" event. While it is null, requestIncrease
     * sends only the name fallback, and createPdfOwner stops at the first ID-card check.
     */
    private var customerInfos: CustomerInfos? = null
    /**
     * Passed with height to PhotoHeadUtils on every cell tap; nothing in this class assigns
     * either, so both go out as 0.
     */
    var height: Int = 0
    /**
     * Chosen bank title; it stays null until a bank row is tapped, and requestIncrease refuses to
     * submit while it is null.
     */
    private var mBankTitle: String? = null
    /**
     * Product code set from the product popup's row index (0 to KD, 1 to SR, 2 to BR); a null
     * value blocks submission.
     */
    private var mKDTitle: String? = null
    /**
     * Generated applicant PDF, kept so ownerPdfUploadFive can read its size; the Base64 field
     * below holds its stripped encoding.
     */
    private var mPdfFileOwner: File? = null
    private var mPdfFileOwnerBase64: String? = null
    private var mPdfFileOwnerWife: File? = null
    private var mPdfFileOwnerWifeBase64: String? = null
    /**
     * Stage of the PDF chain: 0 before any PDF, 1 for the applicant's PDF and its upload, 2 for
     * the spouse's; obtainPdf and obtainUploadSavedInfos branch on it.
     */
    private var mPdfTag: Int = 0
    /**
     * Index (0 to 3) of the grid cell last tapped. The photo and upload handlers read it when they
     * run, so a result lands in whichever cell was tapped most recently.
     */
    var mPicPosition: Int = 0
    var mProxyAdapter: UploadProxyActivity.PictureAdapter? = null
    private var mSpinnerPopWindowMessage: SpinnerPopWindowMessage? = null
    private var mcommitInfo: UC_CancelConformDialog? = null
    private var outputPk: IncreaseIbelieveData? = null
    var width: Int = 0
    /**
     * Filled from the bank-name response. It is empty until that reply arrives, so the bank popup
     * shows no rows before then.
     */
    private val mBankNames = ArrayList<OutputMethod>()
    private val mProductTypes = ArrayList<OutputMethod>()
    /**
     * Each request type has its own client, so onDestroy cancels all three.
     */
    private val client: OKClient = OKClient(OkHttpClient())
    /**
     * Image URLs in PDF page order for the applicant; the next list holds the spouse's. Both are
     * cleared before each rebuild.
     */
    private var imageUrllistOwner = ArrayList<String>()
    private var imageUrllistOwnerWife = ArrayList<String>()
    var mProxyPic: String = ""
    /**
     * Uploaded URL per grid cell, where an empty string means not yet uploaded. Slots 0 and 1 are
     * the applicant's authorization pages and 2 and 3 the spouse's, matching the adapter labels
     * and the PDF builders.
     */
    var mProxyPics: Array<String> = arrayOf("", "", "", "")
    private val mIncreaseData: OKClient = OKClient(OkHttpClient())
    private val mCommitIbelieve: OKClient = OKClient(OkHttpClient())
    /**
     * Thumbnail per cell. onNewInit seeds it with four placeholder decodes, and set() on it needs
     * those four entries to exist.
     */
    private var bitmapList = ArrayList<Bitmap>()

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_upload_proxy)
        // Sticky registration means a CustomerInfos posted before this screen existed is still
        // delivered to obtainIncreaseIbelieve.
        EventBus.getDefault().registerSticky(this)
        analysis("UploadProxyActivity", "上传授权书")
        initTitle("上传授权书", true, this)
        verifyStoragePermissions(this)
        // The title bar's right-hand text becomes the submit button, handled in onClick.
        findViewById<TextView>(R.id.titlebar_next_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.titlebar_next_text).text = "提交"
        addClickListener(R.id.et_product_type)
        addClickListener(R.id.et_bank_select)
        addClickListener(R.id.titlebar_next_text)
        findViewById<GridView>(R.id.gv_proxy).setSelector(ColorDrawable(Color.TRANSPARENT))
        //listview滑套
        TimeDifference.setListViewHeightBasedOnChildren(findViewById<GridView>(R.id.gv_proxy))
        // The adapter reads mProxyPics and bitmapList only when getView runs, so later changes
        // show after notifyDataSetChanged.
        mProxyAdapter = PictureAdapter()
        mProxyAdapter!!.notifyDataSetChanged()
        findViewById<GridView>(R.id.gv_proxy).setAdapter(mProxyAdapter)

        //使用这儿的默认bitmap来设置每个循环过的item
        bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.a33))
        bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.a33))
        bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.a33))
        bitmapList.add(BitmapFactory.decodeResource(getResources(), R.drawable.a33))
        findViewById<GridView>(R.id.gv_proxy).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The index is saved before the picker opens, because the picker's result carries
                // no position of its own.
                mPicPosition = position
                PhotoHeadUtils.startPhotoUtils(this@UploadProxyActivity, "person pic head upload", true, width, height)
            }
        })
        // Bank names are fetched once at startup; requestBankName appends without clearing.
        requestBankName("http://203.0.113.10:8132/hg/HgZX")

    }

    /**
     * Configures and shows the popup that initDataVehicleOutputQueue has just built; the final
     * show uses !!, so it must run after that assignment. The width is the display width and the
     * height half of it, e.g. 1080 gives 1080×540. One row listener serves both fields and tells
     * them apart by the anchor view's id.
     */
    private fun showSpinWindowReceiveVehicleType(methods: ArrayList<OutputMethod>, view: View) {
        mSpinnerPopWindowMessage?.setWidth(mDisplay!!.getWidth())
        mSpinnerPopWindowMessage?.setHeight(mDisplay!!.getWidth() / 2)
        mSpinnerPopWindowMessage?.setBackgroundDrawable(BitmapDrawable())
        mSpinnerPopWindowMessage?.setFocusable(true)
        mSpinnerPopWindowMessage?.setOnListClickListener(object : SpinnerPopWindowMessage.listClickListener {
            override fun onListClick(i: Int) {
                if (view.id == R.id.et_bank_select) {
                    mBankTitle = methods.get(i).outputMethodTitle
                    findViewById<TextView>(R.id.et_bank_select).text = methods.get(i).outputMethodTitle
                }
                if (view.id == R.id.et_product_type) {
                    // Only indices 0 to 2 map to codes; any other index leaves mKDTitle unchanged
                    // while the label below still updates.
                    when (i) {
                        0 -> mKDTitle = "KD"
                        1 -> mKDTitle = "SR"
                        2 -> mKDTitle = "BR"

                        else -> {
                        }
                    }
                    findViewById<TextView>(R.id.et_product_type).text = methods.get(i).outputMethodTitle
                }
                mSpinnerPopWindowMessage?.dismiss()

            }
        })
        mSpinnerPopWindowMessage?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Restores the full window alpha that initDataVehicleOutputQueue dimmed to 0.7.
                backgroundAlpha(1f)
                if (mSpinnerPopWindowNoDataImage != null) {
                    if (mSpinnerPopWindowNoDataImage!!.isShowing()) {
                        mSpinnerPopWindowNoDataImage!!.showMask(View.GONE, 1f)
                    }
                }
            }
        })

        // Returning false lets every touch go on to the popup's normal handling.
        mSpinnerPopWindowMessage?.setTouchInterceptor(View.OnTouchListener { _, _ -> false })
        if (mSpinnerPopWindowNoDataImage != null) {
            if (mSpinnerPopWindowNoDataImage!!.isShowing()) {
                mSpinnerPopWindowNoDataImage!!.showMask(View.VISIBLE, 0.55f)
            }
        }
        mSpinnerPopWindowMessage!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Dims the window, builds a new popup over the given list and shows it at the bottom, anchored
     * to the tapped field. A fresh popup on each tap keeps its rows in step with the list passed
     * in.
     */
    private fun initDataVehicleOutputQueue(methods: ArrayList<OutputMethod>, view: View) {
        backgroundAlpha(0.7f)
        mSpinnerPopWindowMessage = SpinnerPopWindowMessage(this, methods)
        mSpinnerPopWindowMessage?.setAnimationStyle(R.style.TopFade)
        showSpinWindowReceiveVehicleType(methods, view)
    }
    /**
     * Receives the Bitmap posted under the picker tag, keeps it as the tapped cell's thumbnail,
     * then starts an upload whose reply returns under the same tag. The two handlers share that
     * tag and are told apart by event type: Bitmap here, JSONObject in uploadUserIdfinish.
     */
    @Subscriber(tag = "person pic head upload")
    private fun startUserIdPicFinish(bitmap: Bitmap) {
        this.bitmap = bitmap
        if (bitmapList.get(mPicPosition) != null) {
            bitmapList.set(mPicPosition, bitmap)
        }
        UploadImageProvider.getInstance().setHttpUrl("http://upload.example/util/upload/uploadImg.do?ticket=YOUR_UPLOAD_TICKET&sysid=2sc&dir=2sc&cid=0")
        UploadImageProvider.getInstance().uploadImage(bitmap, "person pic head upload", "100")
    }

    /**
     * Handles the image upload reply. errCode 0 takes the url of the first entry in files, stores
     * it in the tapped slot and refreshes the grid so getView shows the thumbnail. -1 and -2 only
     * toast, and other codes reach no branch.
     */
    @Subscriber(tag = "person pic head upload")
    private fun uploadUserIdfinish(data: JSONObject) {
        println("uploadPicfinish:" + data)
        val code = data.getIntValue("errCode")
        if (code == 0) {
            val o = data.getJSONArray("files").get(0)
            mProxyPic = (o as JSONObject).get("url").toString()
            mProxyPics[mPicPosition] = mProxyPic
            mProxyAdapter!!.notifyDataSetChanged()
            loadFinish()
        } else if (code == -1) {
            toastMsg("上传失败,重试!")
            loadFinish()
        } else if (code == -2) {
            toastMsg("请重新拍照!")
            loadFinish()
        }
    }

    protected override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.et_product_type -> {
                // The list is cleared before re-adding so repeated taps keep exactly three rows;
                // their order fixes the index-to-code mapping in the popup listener.
                if (!mProductTypes.isEmpty()) {
                   mProductTypes.clear()
                }
                var productType1 = OutputMethod()
                productType1.outputMethodTitle = "卡贷"
                var productType2 = OutputMethod()
                productType2.outputMethodTitle = "融资租赁-直租"
                var productType3 = OutputMethod()
                productType3.outputMethodTitle = "回租"
                mProductTypes.add(productType1)
                mProductTypes.add(productType2)
                mProductTypes.add(productType3)
                initDataVehicleOutputQueue(mProductTypes, findViewById<TextView>(R.id.et_product_type))
            }

            R.id.et_bank_select -> initDataVehicleOutputQueue(mBankNames, findViewById<TextView>(R.id.et_bank_select))

            // Submit starts the chain; requestIncrease checks product type and bank before sending
            // anything.
            R.id.titlebar_next_text -> requestIncrease("http://203.0.113.10:8132/hg/HgZX")
        }
    }

    /**
     * Fetches the type-1 list. The reply is a JSON object whose data field is a string holding a
     * JSON array, so it is parsed twice, and each element's text becomes one bank row. On failure
     * it toasts the HTTP code and a retry message.
     */
    fun requestBankName(url: String) {
        val param = RequestParam()
        param.add("type", "1")
        client.get(url, param, object : OKRequestCallback {
            override fun onSuccess(data: String) {

                val json = JSONArray.parse((JSONObject.parse(data) as JSONObject).getString("data"))
                var banknameArray = json as JSONArray
                // With an empty array the range 0..-1 is empty, and no rows are added.
                for (i in 0..banknameArray.size - 1) {
                    var bankName = OutputMethod()
                    bankName.setOutputMethodTitle(banknameArray.get(i).toString())
                    mBankNames.add(bankName)
                }
            }

            override fun onFailure(httpCode: Int) {
                Toast.makeText(applicationContext, httpCode.toString() + "", Toast.LENGTH_SHORT)
                        .show()
                Toast.makeText(applicationContext, "上传失败，请重新尝试提交上传操作", Toast.LENGTH_SHORT)
                        .show()

            }
        })

    }

    override fun onDestroy() {
        // Pending work on all three clients is cancelled before the base teardown runs.
        client.cancelAll()
        mIncreaseData.cancelAll()
        mCommitIbelieve.cancelAll()
        super.onDestroy()
    }

    /**
     * Takes the sticky customer record and removes it from the bus so a later registration does
     * not receive it again. It then fills the phone, name and status labels and keeps the record
     * for the submit chain.
     */
    @Subscriber(tag = "IncreaseIbelieve")
    private fun obtainIncreaseIbelieve(customerInfos: CustomerInfos) {
        EventBus.getDefault().removeStickyEvent(CustomerInfos::class.java, "IncreaseIbelieve")
        findViewById<TextView>(R.id.tv_phone_ibelieve).text = indentifyEmptyText(customerInfos.mobile)
        findViewById<TextView>(R.id.tv_name_ibelieve).text = indentifyEmptyText(customerInfos.custName)
        findViewById<TextView>(R.id.tv_status_commit_ibelieve).text = indentifyEmptyText(customerInfos.status)
        this.customerInfos = customerInfos
    }

    /**
     * Sends the type-3 request that creates the record. Without a product type or bank it toasts
     * and returns before any request. The body is one JSON string in the str parameter: the
     * applicant block is added when custName is non-null, and the spouse block when custName1 is
     * non-empty.
     */
    fun requestIncrease(url: String) {
        val param = RequestParam()
        param.add("type", "3")
        val json = JSONObject()
        json.put("name", indentifyEmptyText(this.customerInfos?.iName?.trim()))
        if (mKDTitle == null) {
            toastMsg("请选择产品类型")
            return
        }
        if (mBankTitle == null) {
            toastMsg("请选择征信银行查询")
            return
        }
        json.put("bank", mBankTitle)
        json.put("bizType", mKDTitle)
        if (this@UploadProxyActivity.customerInfos?.custName != null) {
            json.put("buyerType", "1")
            json.put("custName", indentifyEmptyText(this@UploadProxyActivity.customerInfos?.custName?.trim()))
            json.put("certNo", indentifyEmptyText(this@UploadProxyActivity.customerInfos?.certNo?.trim()))
            // Certificate dates come as at least eight digits in year, month, day order, e.g.
            // 20200115 becomes 2020-01-15. A shorter non-empty value makes substring throw.
            var dateStartM = this@UploadProxyActivity.customerInfos?.certTs?.trim()
            if (!(dateStartM == null || dateStartM == "")) {
                var mStartTime = dateStartM.substring(0, 4)
                var mMounthsss = dateStartM.substring(4, 6)
                var mDayssss = dateStartM.substring(6, 8)
                this@UploadProxyActivity.bufferStartM = java.lang.StringBuilder(mStartTime + "-" + mMounthsss + "-" + mDayssss)
                json.put("certTS", this@UploadProxyActivity.bufferStartM)
            }
            var dateStartM1 = this@UploadProxyActivity.customerInfos?.certTe?.trim()

            if (!(dateStartM1 == null || dateStartM1 == "")) {
                var mStartTime = dateStartM1.substring(0, 4)
                var mMounthsss = dateStartM1.substring(4, 6)
                var mDayssss = dateStartM1.substring(6, 8)
                this@UploadProxyActivity.bufferEndM = java.lang.StringBuilder(mStartTime + "-" + mMounthsss + "-" + mDayssss)
                json.put("certTE", this@UploadProxyActivity.bufferEndM)
            }
            json.put("issuingAut", indentifyEmptyText(this@UploadProxyActivity.customerInfos?.issuingAut?.trim()))
            json.put("houseAdd", indentifyEmptyText(this@UploadProxyActivity.customerInfos?.houseAdd?.trim()))
        }
        // The spouse block needs a non-empty custName1, while the applicant block above only
        // checks custName for null.
        if ((this@UploadProxyActivity.customerInfos?.custName1 != null) && (this@UploadProxyActivity.customerInfos?.custName1 != "")) {
            json.put("buyerType1", "4")
            json.put("custName1", indentifyEmptyText(this@UploadProxyActivity.customerInfos?.custName1?.trim()))
            json.put("certNo1", indentifyEmptyText(this@UploadProxyActivity.customerInfos?.certNo1?.trim()))
            var dateStartW = this@UploadProxyActivity.customerInfos?.certTs1?.trim()
            if (!(dateStartW == null || dateStartW == "")) {
                var mStartTime = dateStartW.substring(0, 4)
                var mMounthsss = dateStartW.substring(4, 6)
                var mDayssss = dateStartW.substring(6, 8)
                this@UploadProxyActivity.bufferStartW = java.lang.StringBuilder(mStartTime + "-" + mMounthsss + "-" + mDayssss)
                json.put("certTS1", this@UploadProxyActivity.bufferStartW)
            }
            var dateStartW1 = this@UploadProxyActivity.customerInfos?.certTe1?.trim()
            if (!(dateStartW1 == null || dateStartW1 == "")) {
                var mStartTime = dateStartW1.substring(0, 4)
                var mMounthsss = dateStartW1.substring(4, 6)
                var mDayssss = dateStartW1.substring(6, 8)
                this@UploadProxyActivity.bufferEndW = java.lang.StringBuilder(mStartTime + "-" + mMounthsss + "-" + mDayssss)
                json.put("certTE1", this@UploadProxyActivity.bufferEndW)
            }
            json.put("issuingAut1", indentifyEmptyText(this@UploadProxyActivity.customerInfos?.issuingAut1?.trim()))
            json.put("houseAdd1", indentifyEmptyText(this@UploadProxyActivity.customerInfos?.houseAdd1?.trim()))
        }
        json.put("visitUser1", "")
        json.put("visitUser2", "")
        param.add("str", json.toJSONString())
        // Shows loading and disables submit so the chain cannot start twice; the failure callbacks
        // and the stopping branches of later steps enable it again.
        loadStart("", 5)
        findViewById<TextView>(R.id.titlebar_next_text).isEnabled = false
        mIncreaseData.get(url, param, object : OKRequestCallback {
            override fun onSuccess(data: String) {
                // The reply uses the same nested form as the bank list: a data string that holds a
                // JSON array.
                val json = JSONArray.parse((JSONObject.parse(data) as JSONObject).getString("data"))
                var increaseArray = json as JSONArray

                outputPk = IncreaseIbelieveData()
                // The first element becomes the record whose pk, number and deptName feed both PDF
                // uploads and the commit.
                outputPk = Gson().fromJson(increaseArray.get(0).toString(), IncreaseIbelieveData::class.java)
                loadFinish()
                // The chain goes on only when the server returned a pk.
                if (outputPk?.pk != null) {
                    Toast.makeText(applicationContext, "新增征信数据上传中。。。", Toast.LENGTH_LONG)
                            .show()
                    requestUploadPdf("")
                }
            }

            override fun onFailure(httpCode: Int) {
                findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
                Toast.makeText(applicationContext, httpCode.toString() + "", Toast.LENGTH_SHORT)
                        .show()
                Toast.makeText(applicationContext, "上传失败，请重新尝试提交上传操作", Toast.LENGTH_SHORT)
                        .show()

            }

        })

    }

    fun requestUploadPdf(url: String) {
        // The PDF stage always starts with the applicant's document.
        createPdfOwner()

    }

    /**
     * Collects the four applicant images in order: front ID, back ID, authorization page 1 and
     * page 2. It stops at the first missing one with a toast and re-enables submit. With all four,
     * it sets mPdfTag to 1 before viewPdf so the following "pdfFile" event is handled as the
     * applicant's file.
     */
    private fun createPdfOwner() {
        val path = Environment.getExternalStorageDirectory().absolutePath
        // Clearing first keeps a retried submit from appending the same URLs again.
        if (!imageUrllistOwner.isEmpty()) {
            imageUrllistOwner.clear()
        }
        if (customerInfos?.frontIdcard != null && (customerInfos?.frontIdcard != "")) {
            imageUrllistOwner.add(customerInfos?.frontIdcard as String)
        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg("身份证正面未上传!")
            return
        }
        if (customerInfos?.idcardNegative != null && customerInfos?.idcardNegative != "") {
            imageUrllistOwner.add(customerInfos?.idcardNegative as String)
        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg("身份证反面未上传!")
            return
        }

        if (mProxyPics[0] != "") {
            imageUrllistOwner.add(mProxyPics[0])
        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg("授权书1未上传!")
            return
        }
        if (mProxyPics[1] != "") {
            imageUrllistOwner.add(mProxyPics[1])
        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg("授权书2未上传!")
            return
        }
        mPdfTag = 1
        loadStart("", 5)
        viewPdf(imageUrllistOwner)

    }

    /**
     * Builds the type-5 form for the applicant PDF from the record returned by requestIncrease and
     * the customer name, then hands it to mProvider; the reply arrives as the "upload saved infos"
     * event. mPdfFileOwner is read with !!, so obtainPdf must set it first.
     */
    private fun ownerPdfUploadFive() {
        val map = HashMap<String, String>()
        map.put("type", "5")
        map.put("str", indentifyEmptyText(mPdfFileOwnerBase64))
        map.put("number", indentifyEmptyText(outputPk?.number))
        // Names follow deptName_custName, and fileName adds the applicant label and the name
        // again.
        map.put("pictureName", indentifyEmptyText(outputPk?.deptName) + "_" + indentifyEmptyText(customerInfos?.custName))
        map.put("pk", indentifyEmptyText(outputPk?.pk))
        map.put("name", indentifyEmptyText(mProvider?.user?.fullname))
        map.put("fileName", indentifyEmptyText(outputPk?.deptName) + "_" + indentifyEmptyText(customerInfos?.custName) + "_" + "申请人" + "_" + indentifyEmptyText(customerInfos?.custName))
        map.put("fileType", "pdf")
        // fileSize is the byte count divided by 1024; sizeInByte carries the raw count.
        map.put("fileSize", (getFileSizes(mPdfFileOwner!!) / 1024).toString())
        map.put("sizeInByte", getFileSizes(mPdfFileOwner!!).toString())
        // One timestamp feeds both uploadAddress and onlyName so the two fields match; the address
        // has the form bizApp1/number/formatted time.
        val mtime = System.currentTimeMillis()
        map.put("uploadAddress", "bizApp1" + "/" + indentifyEmptyText(outputPk?.number) + "/" + indentifyEmptyText(formatDateForIbelieve(mtime)))
        map.put("onlyName", indentifyEmptyText(formatDateForIbelieve(mtime)))
        loadStart("", 5)
        mProvider?.uploadPDFSaved(map)
    }

    /**
     * Same form as ownerPdfUploadFive, but for the spouse PDF: the Base64 and size come from the
     * spouse file, and both names add the spouse label and custName1.
     */
    private fun ownerPdfUploadWifeFive() {
        val map = HashMap<String, String>()
        map.put("type", "5")
        map.put("str", indentifyEmptyText(mPdfFileOwnerWifeBase64))
        map.put("number", indentifyEmptyText(outputPk?.number))
        map.put("pictureName", indentifyEmptyText(outputPk?.deptName) + "_" + indentifyEmptyText(customerInfos?.custName) + "_" + indentifyEmptyText("配偶") + "_" + indentifyEmptyText(customerInfos?.custName1))
        map.put("pk", indentifyEmptyText(outputPk?.pk))
        map.put("name", indentifyEmptyText(mProvider?.user?.fullname))
        map.put("fileName", indentifyEmptyText(outputPk?.deptName) + "_" + indentifyEmptyText(customerInfos?.custName) + "_" + indentifyEmptyText("配偶") + "_" + indentifyEmptyText(customerInfos?.custName1))
        map.put("fileType", "pdf")
        map.put("fileSize", (getFileSizes(mPdfFileOwnerWife!!) / 1024).toString())
        map.put("sizeInByte", getFileSizes(mPdfFileOwnerWife!!).toString())
        val mtime = System.currentTimeMillis()
        map.put("uploadAddress", "bizApp1" + "/" + indentifyEmptyText(outputPk?.number) + "/" + indentifyEmptyText(formatDateForIbelieve(mtime)))
        map.put("onlyName", indentifyEmptyText(formatDateForIbelieve(mtime)))
        loadStart("", 5)
        mProvider?.uploadPDFSaved(map)
    }

    /**
     * Handles each PDF upload reply. On retCode "1" the stage decides the next step: after the
     * applicant PDF (1) the spouse step runs, and after the spouse PDF (2) the commit runs. Any
     * other code re-enables submit and shows the server's msg.
     */
    @Subscriber(tag = "upload saved infos")
    private fun obtainUploadSavedInfos(method: HttpMethod) {
        loadFinish()
        val code = method.data().getString("retCode")
        val msg = method.data().getString("msg")
        if (code.equals("1")) {
            Toast.makeText(applicationContext, "上传PDF中。。。", Toast.LENGTH_LONG)
                    .show()
            if (mPdfTag == 1) {
                createPdfOwnerWife()
            } else if (mPdfTag == 2) {
                commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            }

        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg(msg)
        }
    }

    /**
     * Decides whether a spouse PDF is built. A spouse field that is present but empty sends the
     * chain straight to commit, but a null field does not. Missing spouse ID images toast and
     * still commit; missing spouse authorization pages toast, re-enable submit and stop without
     * committing. With all four images it sets mPdfTag to 2 and builds the PDF.
     */
    private fun createPdfOwnerWife() {
        if (customerInfos != null && customerInfos?.custName1 != null && customerInfos?.custName1?.length == 0) {
            commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            return
        }
        if (customerInfos != null && customerInfos?.certNo1 != null && customerInfos?.certNo1?.length == 0) {
            commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            return
        }
        if (customerInfos != null && customerInfos?.certTe1 != null && customerInfos?.certTe1?.length == 0) {
            commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            return
        }
        if (customerInfos != null && customerInfos?.houseAdd1 != null && customerInfos?.houseAdd1?.length == 0) {
            commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            return
        }
        if (customerInfos != null && customerInfos?.certTs1 != null && customerInfos?.certTs1?.length == 0) {
            commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            return
        }
        if (customerInfos != null && customerInfos?.issuingAut1 != null && customerInfos?.issuingAut1?.length == 0) {
            commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            return
        }
        val path = Environment.getExternalStorageDirectory().absolutePath
        if (!imageUrllistOwnerWife.isEmpty()) {
            imageUrllistOwnerWife.clear()
        }
        if (customerInfos?.spouseIdcardFront != null && customerInfos?.spouseIdcardFront != "") {
            imageUrllistOwnerWife.add(customerInfos?.spouseIdcardFront as String)
        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg("配偶身份证正面未上传!")
            commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            return
        }
        if (customerInfos?.spouseIdcardNegative != null && customerInfos?.spouseIdcardNegative != "") {
            imageUrllistOwnerWife.add(customerInfos?.spouseIdcardNegative as String)
        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg("配偶身份证反面未上传!")
            commitIbelieve("http://203.0.113.10:8132/hg/HgZX")
            return
        }

        // Slots 2 and 3 of mProxyPics are the spouse's two authorization pages.
        if (mProxyPics[2] != "") {
            imageUrllistOwnerWife.add(mProxyPics[2])
        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg("配偶授权书第1页未上传!")
            return
        }
        if (mProxyPics[3] != "") {
            imageUrllistOwnerWife.add(mProxyPics[3])
        } else {
            findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            toastMsg("配偶授权书第2页未上传!")
            return
        }
        mPdfTag = 2
        viewPdf(imageUrllistOwnerWife)
    }

    /**
     * Receives the generated PDF and keeps the File for the size fields. It Base64-encodes the
     * file and strips CR, LF and spaces so the value is one unbroken string, then starts the
     * upload for the current stage. With mPdfTag at 0 the event is ignored.
     */
    @Subscriber(tag = "pdfFile")
    private fun obtainPdf(file: File) {
        if (mPdfTag == 1) {
            mPdfFileOwner = file
            val pdfFileBase64 = encodeBase64File(file.getAbsolutePath())
            mPdfFileOwnerBase64 = pdfFileBase64.trim().replace("\n", "").replace("\r", "").replace(" ", "")
            loadFinish()
            ownerPdfUploadFive()
        } else if (mPdfTag == 2) {
            mPdfFileOwnerWife = file
            val pdfFileBase64 = encodeBase64File(file.getAbsolutePath())
            mPdfFileOwnerWifeBase64 = pdfFileBase64.trim().replace("\n", "").replace("\r", "").replace(" ", "")
            loadFinish()
            ownerPdfUploadWifeFive()
        }
    }

    /**
     * Final type-6 request, which carries only pk. Success shows the confirmation dialog and
     * failure toasts; both re-enable submit.
     */
    fun commitIbelieve(url: String) {
        loadStart("", 5)
        val param = RequestParam()
        param.add("type", "6")
        param.add("pk", indentifyEmptyText(outputPk?.pk))
        mCommitIbelieve.get(url, param, object : OKRequestCallback {
            override fun onSuccess(data: String) {
                loadFinish()
                commitInfoSuccess()
                findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
            }

            override fun onFailure(httpCode: Int) {
                findViewById<TextView>(R.id.titlebar_next_text).isEnabled = true
                Toast.makeText(applicationContext, httpCode.toString() + "", Toast.LENGTH_SHORT)
                        .show()
                Toast.makeText(applicationContext, "上传失败，请重新尝试提交上传操作", Toast.LENGTH_SHORT)
                        .show()

            }
        })

    }

    /**
     * Shows a dialog with one button. Confirming closes the screen with a slide transition and
     * posts "success" under the tag "UploadProxyActivity" for other subscribers.
     */
    private fun commitInfoSuccess() {
        mcommitInfo = UC_CancelConformDialog(this, false)
        mcommitInfo = UC_CancelConformDialog(this, false)
        mcommitInfo?.setCancleVisible(View.GONE)
        mcommitInfo?.setTitle("提示")
        mcommitInfo?.setContent("上传授权书资料成功")
        mcommitInfo?.setContentSize(15)
        mcommitInfo?.setConfirmButtonClickListener("确定", object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
                overridePendingTransition(R.anim.current_stay_translate, R.anim.current_to_left)
                EventBus.getDefault().register(this)
                EventBus.getDefault().post("success", "UploadProxyActivity")
                if (mcommitInfo != null) {
                    mcommitInfo?.dismiss()
                }
            }
        })
        mcommitInfo?.show()
    }

    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    fun verifyStoragePermissions(activity: Activity) {
        ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Runtime requests exist only from API 23. On the first permission in PERMISSIONS_STORAGE
        // that is not yet granted, both are requested together under code 101 and the loop ends.
        if (Build.VERSION.SDK_INT >= 23) {
            val REQUEST_CODE_CONTACT = 101
            for (str in PERMISSIONS_STORAGE) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    this.requestPermissions(PERMISSIONS_STORAGE, REQUEST_CODE_CONTACT)
                    return
                }
            }
        }
    }

    val REQUEST_EXTERNAL_STORAGE = 1
    /**
     * This initializer runs during construction, so the array is ready when onNewInit calls
     * verifyStoragePermissions even though it is declared below that method.
     */
    private var PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Only delegates to the base class; nothing here reacts to a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Grid adapter with a fixed four cells, matching the four slots of mProxyPics and bitmapList.
     * Views are reused through a ViewHolder kept in each view's tag.
     */
    inner class PictureAdapter : BaseAdapter() {
        private val inflater: LayoutInflater

        init {
            inflater = LayoutInflater.from(this@UploadProxyActivity.applicationContext)
        }

        override fun getCount(): Int {
            return 4
        }

        override fun getItem(position: Int): Any {
            return mProxyPics[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val viewHolder: UploadProxyActivity.ViewHolder
            // A view is inflated and its holder built only when none is recycled; otherwise the
            // holder comes back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_upload_proxy, null)
                viewHolder = ViewHolder()
                viewHolder.rlProxy = convertView.findViewById<View>(R.id.rl_proxy_pic) as RelativeLayout
                viewHolder.ivProxy = convertView.findViewById<View>(R.id.iv_proxy_pic) as ImageView
                viewHolder.ivdelete = convertView.findViewById<View>(R.id.iv_delete_proxy_pic) as ImageView
                viewHolder.proxyNumber = convertView.findViewById<View>(R.id.tv_proxy_number) as TextView
                viewHolder.proxyMark = convertView.findViewById<View>(R.id.tv_mark_proxy) as TextView
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as UploadProxyActivity.ViewHolder
            }
            // The label follows the slot layout: positions 0 and 1 are the applicant's pages, 2
            // and 3 the spouse's.
            when (position) {
                0 -> viewHolder.proxyNumber!!.text = "授权书第1页"

                1 -> viewHolder.proxyNumber!!.text = "授权书第2页"
                2 -> viewHolder.proxyNumber!!.text = "配偶授权书第1页"
                3 -> viewHolder.proxyNumber!!.text = "配偶授权书第2页"
            }
            // Both layout listeners are added on every bind; GetViewGlobalLayoutListener removes
            // itself after its first pass.
            viewHolder.ivProxy!!.getViewTreeObserver().addOnGlobalLayoutListener(GetViewGlobalLayoutListener(this, viewHolder))
            viewHolder.ivProxy!!.getViewTreeObserver().addOnGlobalLayoutListener(UploadProxyPictureSizeListener(this@UploadProxyActivity, viewHolder))
            // An uploaded slot drops the placeholder background and mark, shows the delete icon
            // and displays the stored thumbnail.
            if ("" != mProxyPics[position]) {
                viewHolder.rlProxy!!.background = null
                viewHolder.proxyMark!!.visibility = View.GONE
                viewHolder.ivdelete!!.visibility = View.VISIBLE
                viewHolder.ivProxy!!.setImageBitmap(bitmapList.get(position))
            }
            // The delete listener captures this position so it clears the matching slot.
            viewHolder.ivdelete!!.setOnClickListener(GetViewDeleteClickListener(this, viewHolder, position))
            return convertView!!
        }

    }

    /**
     * After the first layout pass, sets the image width to 9/15 of its measured height, e.g. 300
     * px tall gives 180 px wide. It unregisters before changing the layout so the pass its own
     * change causes does not run it again.
     */
    internal inner class GetViewGlobalLayoutListener(private val pictureAdapter: UploadProxyActivity.PictureAdapter, private val viewHolder: UploadProxyActivity.ViewHolder) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            viewHolder.ivProxy!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val params = viewHolder.ivProxy!!.layoutParams
            params.width = viewHolder.ivProxy!!.measuredHeight * 9 / 15
            viewHolder.ivProxy!!.layoutParams = params
        }
    }

    /**
     * Returns a cell to its empty state: placeholder background and mark, no delete icon, a
     * placeholder bitmap in bitmapList and an empty URL. The PDF step then reports that page as
     * missing until it is uploaded again.
     */
    internal inner class GetViewDeleteClickListener(private val pictureAdapter: UploadProxyActivity.PictureAdapter, private val viewHolder: UploadProxyActivity.ViewHolder, private val position: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            viewHolder.rlProxy!!.setBackgroundResource(R.drawable.shape_image_mark_bg)
            viewHolder.proxyMark!!.visibility = View.VISIBLE
            viewHolder.ivdelete!!.visibility = View.GONE
            viewHolder.ivProxy!!.setImageBitmap(null)
            bitmapList.set(position, BitmapFactory.decodeResource(getResources(), R.drawable.a33))
            mProxyPics[position] = ""
            bitmap = null
        }
    }

    /**
     * Holds the five views of one cell; getView sets them once, when the cell is inflated.
     */
    inner class ViewHolder {
        var ivProxy: ImageView? = null
        var ivdelete: ImageView? = null
        var proxyMark: TextView? = null
        var proxyNumber: TextView? = null
        var rlProxy: RelativeLayout? = null
    }
}
