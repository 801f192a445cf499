/*
 * Insurance application form. On init it pre-fills the name and phone from the logged-in user and
 * requests the insurance company list. When that list arrives, the companies are appended to
 * companyList and a dropdown popup is built whose adapter shares that list. Tapping the company
 * row opens the popup; a company posted on the "get compangy" tag sets the row text and closes the
 * popup. The title bar's submit action validates the fields in order and sends them, and the
 * "submit insurance" reply either shows an error toast or shows a centered custom toast and closes
 * the screen.
 */
package com.ixdarel.userdvehicleguest.discover.activity

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.discover.adapter.SecureAdapter
import com.ixdarel.userdvehicleguest.discover.bean.InSuranceCompanyBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.IDCardValidate

import org.simple.eventbus.Subscriber

/**
 * 投保申请
 */
class EditSecureActivity : SubcriberActivity() {
    /**
     * Items are only ever appended here, and the popup's adapter is built over this same list
     * object.
     */
    var companyList = mutableListOf<InSuranceCompanyBean>()
    /**
     * Stays null until a non-empty company list arrives; onClick only shows it when companyList is
     * non-empty.
     */
    var popWindow: PopupWindow? = null

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit_secure)
        analysis("EditSecureActivity", "投保申请")
        initTitle("投保申请", true, this)
        mTitleBar?.showSaveText(true)
        mTitleBar?.setSaveText("提交")
        // The form is submitted only after every check in checkMessage passes.
        mTitleBar?.setSaveListener(View.OnClickListener {
            if (checkMessage()) {
                submitInsurance()
            }
        })
        addClickListener(R.id.rl_secure_company)
        if (mProvider?.user?.fullname != null) {
            findViewById<EditText>(R.id.et_name).setText("" + mProvider?.user?.fullname)
        }
        if (mProvider?.user?.mobile != null) {
            findViewById<EditText>(R.id.et_phone).setText("" + mProvider?.user?.mobile)
        }
        // Sent with an empty parameter map; the reply arrives on the "insurance compang" tag.
        mProvider?.InsuranceCompany(HashMap())
    }

    /**
     * Reads any TextView, including EditText, and trims it, so whitespace-only input counts as
     * empty.
     */
    private fun text(id: Int) = findViewById<TextView>(id).text.toString().trim()

    private fun checkMessage(): Boolean {
        // The first failing check wins: all four emptiness checks come before the format checks,
        // so a blank phone is reported before an invalid ID number.
        val message = when {
            text(R.id.et_name).isEmpty() -> "请输入姓名"
            text(R.id.et_idcard).isEmpty() -> "请输入身份证号码"
            // This row is a TextView holding the chosen company name, and it stays empty until
            // getCompany fills it.
            text(R.id.rl_secure_company).isEmpty() -> "请选择保险公司"
            text(R.id.et_phone).isEmpty() -> "请输入联系电话"
            "" != IDCardValidate.IDCardValidate(text(R.id.et_idcard)) -> IDCardValidate.IDCardValidate(text(R.id.et_idcard))
            !isMobileNO(text(R.id.et_phone)) -> "手机号码格式不正确"
            else -> return true
        }
        toastMsg(message)
        return false
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The popup opens only after companies have loaded.
        if (v?.id == R.id.rl_secure_company && !companyList.isEmpty()) {
            popWindow?.showAsDropDown(findViewById(R.id.rl_secure_company))
            // The dimming is undone by the dismiss listener set in createSecurePop.
            backgroundAlpha(0.7f)
        }
    }

    private fun createSecurePop() {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_secure, null)
        popWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        // A non-null background is set so that touches outside the popup can dismiss it.
        popWindow?.setBackgroundDrawable(BitmapDrawable())
        popWindow?.isOutsideTouchable = true
        popWindow?.isFocusable = true
        // Restores full opacity on every dismissal, including the one in getCompany after a
        // selection.
        popWindow?.setOnDismissListener { backgroundAlpha(1f) }
        val recyclerSecure = view.findViewById<RecyclerView>(R.id.secure_list)
        recyclerSecure.layoutManager = LinearLayoutManager(this)
        // The adapter receives companyList itself, not a copy.
        recyclerSecure.adapter = SecureAdapter(this, companyList)
    }

    @Subscriber(tag = "get compangy")
    private fun getCompany(company: InSuranceCompanyBean) {
        // This text is what checkMessage checks and what submitInsurance sends as
        // insuranceCompany.
        findViewById<TextView>(R.id.rl_secure_company).text = company.insuranceName
        popWindow?.dismiss()
    }

    //==========================保险公司==================================================
    @Subscriber(tag = "insurance compang")
    private fun inSuranceCompany(method: HttpMethod) {
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        } else if (UserProvider.CODE_SUCCESS == method.data().getString("code")) {
            val data = method.data().getJSONArray("data")
            // A missing or empty array leaves popWindow null, so tapping the row does nothing.
            if (data != null && !data.isEmpty()) {
                for (index in 0 until data.size) {
                    val company = InSuranceCompanyBean()
                    company.insuranceId = data.getJSONObject(index).getString("insuranceId")
                    company.insuranceName = data.getJSONObject(index).getString("insuranceName")
                    companyList.add(company)
                }
                // Runs after each non-empty response and replaces any earlier popup.
                createSecurePop()
            }
        } else {
            toastMsg(method.data().getString("msg"))
        }
    }

    //==========================投保申请==================================================
    private fun submitInsurance() {
        val map = HashMap<String, String>()
        map["fullName"] = text(R.id.et_name)
        // With no user, string concatenation yields the text "null".
        map["memberId"] = "" + mProvider?.user?.id
        map["idCard"] = text(R.id.et_idcard)
        map["insuranceCompany"] = text(R.id.rl_secure_company)
        map["mobile"] = text(R.id.et_phone)
        mProvider?.SubmitInSurance(map)
    }

    /**
     * Handles the reply to the request sent by the parameterless submitInsurance above.
     */
    @Subscriber(tag = "submit insurance")
    private fun submitInsurance(method: HttpMethod) {
        val errCode = method.data().getString("errCode")
        if (errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {
            toastMsg("网络异常，请检查您的网络设置")
        } else if (errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        } else if (UserProvider.CODE_SUCCESS == method.data().getString("code")) {
            // A success code with this msg still means the application failed, and data carries
            // the reason text.
            if ("申请失败" == method.data().getString("msg")) {
                toastMsg("" + method.data().getString("data"))
            } else {
                // The toast uses a custom layout and stays visible after finish closes the screen.
                val toast = Toast(this)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = LayoutInflater.from(this).inflate(R.layout.default_dialog, null)
                toast.duration = Toast.LENGTH_LONG
                toast.show()
                finish()
            }
        } else {
            toastMsg(method.data().getString("msg"))
        }
    }
}
