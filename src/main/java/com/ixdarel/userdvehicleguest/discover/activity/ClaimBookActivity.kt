/*
 * Collects an insurance claim application on one screen, checks it, and submits it through the
 * provider. Replies come back as EventBus events with named tags. initView registers the activity
 * on EventBus, asks for the insurance company list and wires up the click and text listeners. The
 * company reply fills companyList and builds the dropdown popup, and the "get compangy" event
 * writes the chosen name into the form. The submit button runs checkMessage, then
 * InsuranceApplyClaim builds the request from the fields plus isRemark, isLift and reprotTime.
 * onDestroy undoes the registration made in initView.
 */
package com.ixdarel.userdvehicleguest.discover.activity

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionInflater
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.timeselect.TimeSelector
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.discover.adapter.SecureAdapter
import com.ixdarel.userdvehicleguest.discover.bean.InSuranceCompanyBean
import com.ixdarel.userdvehicleguest.discover.bean.NumberUtils
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.ixdarel.userdvehicleguest.utils.IDCardValidate
import com.ixdarel.userdvehicleguest.utils.MyDateUtils

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The activity is its own TextWatcher for the six input fields, so a single afterTextChanged
 * refreshes every clear icon and filters the amount.
 */
class ClaimBookActivity : SubcriberActivity(),TextWatcher {
    //为 1 时提交QQ或微信号，为 0 时提交邮寄地址
    var isRemark = 0
    //保险理赔自提状态
    var isLift = 0
    /**
     * Holds the date part of the picked value with dashes turned into slashes; a pick of "Y-M-D
     * hh:mm" stores "Y/M/D". It stays null until a date is picked, and only the same picker
     * callback that fills tv_time sets it, so checkMessage's tv_time check comes before the submit
     * path's !! read.
     */
    var reprotTime:String?=null
    var handler:Handler?=null
    var viewWidth = 0
    /**
     * Starts as rb_original, so checkMessage asks for an address until the radio group reports
     * another choice.
     */
    var radioButtonCheck :Int = R.id.rb_original


    /**
     * Filled by the company reply and handed to SecureAdapter, so the popup list shows these same
     * objects; each successful reply appends to it.
     */
    var companyList = mutableListOf<InSuranceCompanyBean>()
    /**
     * Null until a company reply with data builds it; until then the company field click either
     * returns early or finds nothing to show.
     */
    var popWindow:PopupWindow? = null

    /**
     * Picks the enter animation: a slide-in transition when the application version is at least
     * Lollipop, otherwise the pending-transition pair. A RuntimeException, including the
     * NullPointerException from version!! when no application is set, also falls back to the
     * pending-transition pair. The layout must be set before initView, which looks up its views.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onNewInit(savedInstanceState: Bundle?) {
        try {
            if(UserdVehicleGuestApplication.application?.version!! >= Build.VERSION_CODES.LOLLIPOP){
                val slide_right = TransitionInflater.from(UserdVehicleGuestApplication.application).inflateTransition(R.transition.trans_current_to_right)
                window.setEnterTransition(slide_right)
            }else{
                overridePendingTransition(R.anim.right_to_current,R.anim.current_stay_translate)
            }
        } catch (e: RuntimeException) {
            overridePendingTransition(R.anim.right_to_current,R.anim.current_stay_translate)

        }

        setContentView(R.layout.activity_claim_book)
        initView()

    }

    /**
     * Registers on EventBus before the company request is sent, because the reply is delivered as
     * an event and would otherwise be missed.
     */
    private fun initView() {
        EventBus.getDefault().register(this)
        analysis("ClaimBookActivity","保险理赔申请")
        initTitle("保险理赔申请",true,this)
        mTitleBar?.setAddVisibility(View.GONE)
        mTitleBar?.showSaveText(true)
        mTitleBar?.setSaveText("提交")
        mTitleBar?.setSaveListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                // isLift follows ck_tell and is recomputed on every submit, but
                // InsuranceApplyClaim only sends it with the mail-address option.
                if (checkMessage()) {
                    if (findViewById<CheckBox>(R.id.ck_tell).isChecked) {
                        this@ClaimBookActivity.isLift = 1
                    }else{
                        this@ClaimBookActivity.isLift = 0

                    }
                    // Arguments are positional and must keep the order of InsuranceApplyClaim's
                    // parameters; the company text is read back from the field that getCompany
                    // fills.
                    InsuranceApplyClaim(findViewById<EditText>(R.id.et_name).text.toString().trim(),
                            findViewById<EditText>(R.id.et_idcard).text.toString().trim(),
                            findViewById<TextView>(R.id.rl_secure_company).text.toString().trim(),
                            findViewById<EditText>(R.id.et_secure_num).text.toString().trim(),
                            reprotTime!!,
                            findViewById<EditText>(R.id.et_phone).text.toString().trim(),
                            isRemark,
                            findViewById<EditText>(R.id.et_qqorwechat).text.toString().trim(),
                            findViewById<EditText>(R.id.et_address).text.toString().trim(),
                            isLift
                    )
                }

            }

        })
        findViewById<TextView>(R.id.tv_400cust).setText(NumberUtils.CLAIMS_BOOK_PHONE)
        // Sends the company request; its reply arrives in the HttpMethod overload under the
        // "insurance compang" tag.
        InSuranceCompay()
        handler = Handler()

        // The listeners registered here are handled in this class's onClick override.
        addClickListener(findViewById(R.id.tv_time))
        findViewById<EditText>(R.id.et_name).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_address).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_idcard).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_secure_num).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_qqorwechat).addTextChangedListener(this)
        addClickListener(findViewById(R.id.iv_name))
        addClickListener(findViewById(R.id.iv_idcard))
        addClickListener(findViewById(R.id.iv_phone))
        addClickListener(findViewById(R.id.rl_secure_company))
        addClickListener(findViewById(R.id.iv_qqorwechat))
        addClickListener(findViewById(R.id.iv_address))
        addClickListener(findViewById(R.id.tv_400cust))
        // Prefills the name from the logged-in user and moves the cursor to its end; each setText
        // also fires afterTextChanged, which shows the clear icon.
        if(mProvider?.user?.fullname != null){
            findViewById<EditText>(R.id.et_name).setText("" + mProvider?.user?.fullname)
            findViewById<EditText>(R.id.et_name).setSelection(findViewById<EditText>(R.id.et_name).text.toString().length)
        }
        if(mProvider?.user?.mobile != null){
            findViewById<EditText>(R.id.et_phone).setText("" + mProvider?.user?.mobile)
        }
        findViewById<RadioGroup>(R.id.rg_proxy).setOnCheckedChangeListener(InitViewCheckedListener())

    }

    /**
     * Keeps radioButtonCheck and isRemark in step with the radio group. rb_scanning gives isRemark
     * 1, so the QQ/WeChat field is sent; any other id gives 0, so the address is sent. It also
     * swaps which input block is visible.
     */
    inner class InitViewCheckedListener : RadioGroup.OnCheckedChangeListener{
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            radioButtonCheck = checkedId
            isRemark = if (checkedId == R.id.rb_scanning) 1 else 0
            when(checkedId){
                R.id.rb_original->{
                    findViewById<LinearLayout>(R.id.ll_original).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_scanning).visibility = View.GONE
                }
                R.id.rb_scanning->{
                    findViewById<LinearLayout>(R.id.ll_original).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_scanning).visibility = View.VISIBLE
                }


            }
        }

    }

    /**
     * Shows the default_dialog layout as a centred custom toast and closes the screen straight
     * away; the toast stays visible after finish.
     */
    private fun dialogShow(){

        val view = LayoutInflater.from(this).inflate(R.layout.default_dialog,null)
        val toast = Toast(this)
        toast.setGravity(Gravity.CENTER,0,0)
        toast.setView(view)
        toast.setDuration(5000)
        toast.show()

        finish()
    }

    /**
     * Checks in a fixed order and stops at the first failure, toasting its message. First come the
     * always-required fields, then only the field for the chosen delivery option, then ID card
     * format, phone format and amount format. IDCardValidate returns an empty string for a valid
     * number; any other string is the message shown.
     */
    private fun checkMessage():Boolean{
        if(findViewById<EditText>(R.id.et_name).text.toString().trim().length == 0){
            toastMsg("请输入姓名")
            return false
        }else if(findViewById<EditText>(R.id.et_idcard).text.toString().trim().length == 0){
            toastMsg("请输入身份证号码")
            return false

        }else if(findViewById<TextView>(R.id.rl_secure_company).text.toString().trim().length == 0){
            toastMsg("请选择保险公司")
            return false

        } else if(findViewById<EditText>(R.id.et_secure_num).text.toString().trim().length == 0){

            toastMsg("请输入保险总金额")
            return false

        } else if(findViewById<TextView>(R.id.tv_time).text.toString().trim().length == 0){
            toastMsg("请选择报案时间")
            return false
        } else if(findViewById<EditText>(R.id.et_phone).text.toString().trim().length == 0){
            toastMsg("请输入联系电话")
            return false
        } else if(radioButtonCheck == R.id.rb_original && findViewById<EditText>(R.id.et_address).text.toString().trim().length == 0){
            toastMsg("请输入邮寄地址")
            return false
        } else if(radioButtonCheck == R.id.rb_scanning && findViewById<EditText>(R.id.et_qqorwechat).text.toString().trim().length == 0){
            toastMsg("请输入QQ或微信号")
            return false
        }else if(!"".equals(IDCardValidate.IDCardValidate(findViewById<EditText>(R.id.et_idcard).text.toString().trim()))){
            toastMsg(IDCardValidate.IDCardValidate(findViewById<EditText>(R.id.et_idcard).text.toString().trim()))
            return false
        }else if(!isMobileNO(findViewById<EditText>(R.id.et_phone).text.toString().trim())){

            toastMsg("手机号码格式不正确")
            return false
        } else if (!checkNum(findViewById<EditText>(R.id.et_secure_num).text.toString().trim())){

            toastMsg("金额需要精确到两位小数")
            return false
        }
        return true
    }

    /**
     * An amount with no dot passes unless it is exactly "0". With a dot, both sides must be
     * non-empty, the fraction must have exactly two digits, and a multi-digit integer part must
     * not start with 0. Examples: "12.50" and "0.50" pass, "12.5" and "05.00" fail. Kotlin's split
     * takes "." literally, not as a regex.
     */
    private fun checkNum(money: String):Boolean{
        if(money.contains(".")){
            val strArray = money.split(".")
            val beforeInt = strArray[0]
            val afterInt = strArray[1]
            if("".equals(afterInt) || "".equals(beforeInt)  || afterInt.length != 2 ||(beforeInt.length > 1 && "0".equals("" + beforeInt[0]))){
                return false
            }
        }else{
            if("0".equals(money)){
                return false
            }
        }
        return true
    }


    /**
     * Clear icons empty their own field, and tv_time opens the date picker.
     */
    override fun onClick(v: View?) {
       super.onClick(v)
        when(v?.id){
            R.id.tv_time->{

                createDatePop()
            }
            R.id.iv_name->{
                findViewById<EditText>(R.id.et_name).setText("")
            }
            R.id.iv_idcard->{

                findViewById<EditText>(R.id.et_idcard).setText("")
            }
            R.id.iv_phone->{
                findViewById<EditText>(R.id.et_phone).setText("")
            }
            R.id.iv_qqorwechat->{
                findViewById<EditText>(R.id.et_qqorwechat).setText("")
            }
            R.id.iv_address->{
                findViewById<EditText>(R.id.et_address).setText("")
            }
            R.id.rl_secure_company->{

                // Returns until the company list has loaded and the popup exists; otherwise the
                // popup drops down under the field.
                if(companyList == null || companyList.isEmpty()){
                    return
                }else{
                    popWindow?.showAsDropDown(findViewById(R.id.rl_secure_company))
                    // Dims the window; the popup's onDismiss sets it back to 1.
                    backgroundAlpha(0.7f)
                }
            }
            R.id.tv_400cust->{

                // Dials whatever the hotline view shows, which initView set from
                // NumberUtils.CLAIMS_BOOK_PHONE.
                CallPhone(findViewById<TextView>(R.id.tv_400cust).text.toString())

            }
        }
    }
    /**
     * Opens a day-only picker, bounded from a fixed start up to today. Its handler fills both the
     * visible text via setTime and reprotTime from the same string.
     */
    private fun createDatePop(){

        val nowDate = MyDateUtils.getCurrentYMD()
        val timeSelector = TimeSelector(this,object: TimeSelector.ResultHandler{
            override fun handle(time: String?) {

                // Runs before the split below, which takes the date part of the same value for
                // reprotTime.
                setTime(time!!)
                val date = time.split(" ")
                reprotTime = date[0].replace("-", "/")

            }

        },"1950-1-1 09:33",nowDate + " 21:54")
        timeSelector.setMode(TimeSelector.MODE.YMD)
        timeSelector.show()


    }

    /**
     * Called after each successful company reply, and each call replaces popWindow. The adapter
     * shares companyList rather than a copy.
     */
    private fun createSecurePop(){

        val view = LayoutInflater.from(this).inflate(R.layout.pop_secure,null)
        popWindow = PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false)
        // Gives the popup a background to go with isOutsideTouchable, so a touch outside it closes
        // it.
        popWindow?.setBackgroundDrawable(BitmapDrawable())
        popWindow?.isOutsideTouchable = true
        popWindow?.isFocusable = true
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                backgroundAlpha(1f)
            }

        })
        val recyclerSecure = view.findViewById<RecyclerView>(R.id.secure_list)
        val adapter = SecureAdapter(this,companyList)
        recyclerSecure.layoutManager = LinearLayoutManager(this)
        recyclerSecure.adapter = adapter

    }
    /**
     * Takes the company picked in the dropdown from the "get compangy" tag. Its name becomes the
     * field text that checkMessage and the submit read. Dismissing the popup also restores the
     * window alpha through onDismiss.
     */
    @Subscriber(tag = "get compangy")
    private fun getCompany(company: InSuranceCompanyBean){

        findViewById<TextView>(R.id.rl_secure_company).text = company.insuranceName

        popWindow?.dismiss()

    }
    /**
     * Rewrites the date part for display: the first dash becomes the year marker and the next one
     * the month marker, then the day marker is appended. "Y-M-D hh:mm" shows as "Y   年   M   月   D
     * 日   ", and the time part is dropped.
     */
    private fun setTime(time : String){
        val arrary = time.split(" ")
        var str = arrary[0].replaceFirst("-","   年   ")
        var Nowstr = str.replaceFirst("-","   月   ")
        findViewById<TextView>(R.id.tv_time).text = Nowstr + "   日   "
    }
    /**
     * Required by TextWatcher; nothing happens before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Required by TextWatcher; all the work is done in afterTextChanged.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs after a change in any of the six watched fields. It re-evaluates all five clear icons
     * whichever field changed, then filters the amount.
     */
    override fun afterTextChanged(s: Editable?) {
        if(findViewById<EditText>(R.id.et_name).text.toString().length != 0){
            findViewById<ImageView>(R.id.iv_name).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_name).visibility = View.GONE
        }
        if(findViewById<EditText>(R.id.et_idcard).text.toString().length != 0){
            findViewById<ImageView>(R.id.iv_idcard).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_idcard).visibility = View.GONE
        }
        if(findViewById<EditText>(R.id.et_phone).text.toString().length != 0){
            findViewById<ImageView>(R.id.iv_phone).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_phone).visibility = View.GONE
        }
        if(findViewById<EditText>(R.id.et_qqorwechat).text.toString().length != 0){
            findViewById<ImageView>(R.id.iv_qqorwechat).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_qqorwechat).visibility = View.GONE
        }
        if(findViewById<EditText>(R.id.et_address).text.toString().length != 0){
            findViewById<ImageView>(R.id.iv_address).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.iv_address).visibility = View.GONE
        }

        val money = findViewById<EditText>(R.id.et_secure_num).text.toString().trim()

        checkMoneyType(money)
    }

    /**
     * Rewrites the amount as it is typed: "." becomes "0.", and a two-character value starting
     * with 0 other than "0." becomes "0" ("05" becomes "0"). A fraction longer than two digits
     * loses its last character ("1.234" becomes "1.23"). Each setText fires afterTextChanged
     * again, which reruns this on the new text; none of the rewritten values match a case, so it
     * settles. Each setSelection puts the cursor at the end of the new text.
     */
    private fun checkMoneyType(money: String) {
        if(money.length == 1 && ".".equals(money)){
            findViewById<EditText>(R.id.et_secure_num).setText("0.")
            findViewById<EditText>(R.id.et_secure_num).setSelection(money.length+1)
        }
        if(money.length == 2 && "0".equals("" + money[0]) && !"0.".equals(money)){
            findViewById<EditText>(R.id.et_secure_num).setText("0")
            findViewById<EditText>(R.id.et_secure_num).setSelection(money.length-1)
        }
        if(money.contains(".")){
            val strArray = money.split(".")

            val afterInt = strArray[1]
            if(afterInt.length > 2){

                findViewById<EditText>(R.id.et_secure_num).setText(money.substring(0,money.length-1))
                findViewById<EditText>(R.id.et_secure_num).setSelection(money.length-1)

            }
        }
    }

    /**
     * The company field is only measured once the window has focus, so viewWidth is read here and
     * not in initView.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        viewWidth = findViewById<TextView>(R.id.rl_secure_company).measuredWidth
    }

//    ===========================网络请求代码==========================================
//==========================保险公司==================================================
    private fun InSuranceCompay(){
        val map = HashMap<String,String>()
        mProvider?.InsuranceCompany(map)
    }

    /**
     * Network and HTTP error codes are checked first. Only a success code with a non-empty data
     * array appends the companies and builds the popup. Empty data returns silently, leaving the
     * company click with nothing to show, and a failure code toasts the server message.
     */
    @Subscriber(tag = "insurance compang")
    private fun InSuranceCompay(method: HttpMethod){
        val errCode = method.data().getString("errCode")
        if(errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK){
            toastMsg("网络异常，请检查您的网络设置")
        }else if(errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        }else{

            val code = method.data().getString("code")
            val msg = method.data().getString("msg")
            if(UserProvider.CODE_SUCCESS.equals(code)){

                val data =method.data().getJSONArray("data")
                if(data == null || data.isEmpty()){
                    return
                }else{

                    for(index in 0 until data.size) {
                        var company = InSuranceCompanyBean()
                        var obj = data.getJSONObject(index)
                        // Each JSON entry gives one bean with id and name; the name is what the
                        // popup lists and what is submitted.
                        company.insuranceId = obj.getString("insuranceId")
                        company.insuranceName= obj.getString("insuranceName")
                        companyList?.add(company)


                    }
                    createSecurePop()
                }
            }else{
                toastMsg(msg)
            }

        }
    }
//    =========================保险理赔申请===============================================
    private fun InsuranceApplyClaim(name:String,idcard:String,company:String,num:String,time:String,phone:String,remark:Int,qq:String,address:String,lift:Int){
        val map = HashMap<String,String>()
        map["fullName"] = name
        // The member id comes from the logged-in user, not from the form.
        map["memberId"] = "" + mProvider?.user?.id
        map["idCard"] = idcard
        map["insuranceCompany"] = company
        map["amount"] = num
        map["reportTime"] = time
        map["mobile"] = phone
        map["remark"] = "" + remark
        if(remark == 1){

            map["qq"] = qq

        }else if(remark == 0){

            map["address"] = address
            map["selfLifting"] = "" + lift

        }
        mProvider?.InsuranceApplyClaim(map)
    }

    /**
     * Network and HTTP error codes are checked first. A success code whose msg is "申请失败" is still
     * treated as a failure and toasts data. Any other success message shows the success toast and
     * closes the screen, and a failure code toasts msg.
     */
    @Subscriber(tag = "submit insurance")
    private fun InsuranceApplyClaim(method: HttpMethod){

        val errCode = method.data().getString("errCode")
        if(errCode != null && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK){
            toastMsg("网络异常，请检查您的网络设置")
        }else if(errCode != null && errCode.toInt() == HttpPublisher.ERR_HTTP) {
            toastMsg("服务器异常")
        }else{
            val code = method.data().getString("code")
            val msg = method.data().getString("msg")
            val data = method.data().getString("data")

            if(UserProvider.CODE_SUCCESS.equals(code)){

                if("申请失败".equals(msg)){
                    toastMsg("" + data)
                }else{

                    dialogShow()
                }

            }else{
                toastMsg(msg)
            }

        }
    }
//    ==========================生命周期========================================
    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so the bus stops delivering the tagged events to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
