/*
 * Lets the user edit avatar, name and ID number, then save them. The screen starts from the values
 * held by mProvider. Tapping the avatar opens PhotoHeadUtils, whose Bitmap arrives at
 * obtainHeadPic; that handler shows it and starts an upload, and the upload result, on the same
 * tag, updates mAvatar. Saving validates the two fields and sends them with mAvatar, and
 * responseInfomationModify stores them in mProvider and closes the screen on success.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.UploadImageProvider
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.IDCardValidate
import com.ixdarel.userdvehicleguest.widget.PhotoHeadUtils
import com.ixdarel.userdvehicleguest.widget.glideload.GlideImgManager

import org.simple.eventbus.Subscriber

/**
 * 完善资料:头像、姓名、身份证号码
 */
class PerfectDataActivity : SubcriberActivity() {
    /**
     * The avatar URL sent on save: the stored one until an upload reports errCode 0, then the
     * uploaded file's URL.
     */
    private var mAvatar: String = ""

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_perfect_data)
        analysis("PerfectDataActivity", "完善资料")
        initTitle("完善资料", true, this)
        mAvatar = mProvider!!.headPic
        GlideImgManager.glideLoader(this, mAvatar, R.mipmap.ic_head_pic, R.mipmap.ic_head_pic, findViewById<ImageView>(R.id.iv_perfect_head))
        findViewById<EditText>(R.id.et_perfect_name).setText(mProvider!!.userName)
        findViewById<EditText>(R.id.et_perfect_idcard).setText(mProvider!!.getIdCard())
        addClickListener(R.id.iv_perfect_head)
        addClickListener(R.id.btn_perfect_save)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Requests a 200 x 200 crop; the picked image is posted on the "perfect data head"
            // tag.
            R.id.iv_perfect_head -> PhotoHeadUtils.startPhotoUtils(this, "perfect data head", true, 200, 200)
            R.id.btn_perfect_save -> saveBaseInfo()
        }
    }

    /**
     * Both subscribers share this tag, and the event bus picks the one whose parameter type
     * matches the posted event. A Bitmap therefore lands here, and a JSONObject upload result goes
     * to uploadHeadPicFinish.
     */
    @Subscriber(tag = "perfect data head")
    private fun obtainHeadPic(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.iv_perfect_head).setImageBitmap(bitmap)
        loadStart("头像上传中", 0)
        UploadImageProvider.getInstance().setHttpUrl("http://upload.example/util/upload/uploadImg.do?ticket=YOUR_UPLOAD_TICKET&sysid=2sc&dir=2sc&cid=0")
        UploadImageProvider.getInstance().uploadImage(bitmap, "perfect data head", "100")
    }

    @Subscriber(tag = "perfect data head")
    private fun uploadHeadPicFinish(data: JSONObject) {
        loadFinish()
        when (data.getIntValue("errCode")) {
            // Takes the URL of the first uploaded file; errCode values other than 0, -1 and -2
            // leave mAvatar unchanged and show no message.
            0 -> mAvatar = (data.getJSONArray("files").get(0) as JSONObject).getString("url")
            -1 -> toastMsg("上传失败,重试!")
            -2 -> toastMsg("请重新拍照!")
        }
    }

    private fun saveBaseInfo() {
        val name = findViewById<EditText>(R.id.et_perfect_name).text.toString().trim()
        val idCard = findViewById<EditText>(R.id.et_perfect_idcard).text.toString().trim()
        if (name.isEmpty()) {
            toastMsg("请输入姓名")
            return
        }
        if (idCard.isEmpty()) {
            toastMsg("请输入身份证号码")
            return
        }
        // An empty result means the number passed; anything else is the message shown to the user,
        // and the save stops.
        val worry = IDCardValidate.IDCardValidate(idCard)
        if ("" != worry) {
            toastMsg(worry)
            return
        }
        val map = HashMap<String, String>()
        map["userId"] = mProvider!!.user!!.id.toString()
        // If no upload has finished yet, this is still the avatar loaded in onNewInit.
        map["avatar"] = mAvatar
        map["fullname"] = name
        map["idcard"] = idCard
        loadStart("提交中", 0)
        mProvider!!.infomationModify(map)
    }

    @Subscriber(tag = "my infomation modify")
    private fun responseInfomationModify(method: HttpMethod) {
        loadFinish()
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        } else if (UserProvider.CODE_SUCCESS == method.data().getString("code")) {
            // Re-reads name and ID from the fields at reply time rather than reusing the values
            // sent in saveBaseInfo.
            mProvider!!.savebaseInfo(mAvatar, findViewById<EditText>(R.id.et_perfect_name).text.toString().trim(),
                    findViewById<EditText>(R.id.et_perfect_idcard).text.toString().trim())
            toastMsg("保存成功")
            finish()
        } else {
            toastMsg(method.data().getString("msg"))
        }
    }
}
