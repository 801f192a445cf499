/*
 * Keeps the signed-in user's profile in a key-value store and sends the app's HTTP requests for
 * login, loans, insurance, messages and customer records. A companion object holds one storage
 * publisher and one HTTP publisher. initalize must set both before any instance method is used,
 * and every instance reads these same two objects. Profile data goes in through saveUserInfo and
 * savebaseInfo, is read back from storage on every call by getUser and the getters, and is blanked
 * by logout. Each request method wraps a URL and its parameter map in an HttpMethod and passes it
 * to sendRequest with a label string.
 */
package com.ixdarel.userdvehicleguest.user

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.publisher.SharedPublisher
import com.ixdarel.userdvehicleguest.common.HttpUri
import com.ixdarel.userdvehicleguest.utils.MyLog

class UserProvider {
    /**
     * The JvmName annotations rename the generated accessors, because getUser and setUser are
     * declared as ordinary methods below and would otherwise clash on the JVM. Reads always go
     * through getUser, which parses the stored JSON again each time.
     */
    var user: UserInfo? = null
        @JvmName("readUser") get() = getUser()
        @JvmName("writeUser") set
    /**
     * Both properties read storage on each access through the non-null-asserting getters, so they
     * throw if initalize has not run.
     */
    val headPic: String @JvmName("readHeadPic") get() = getHeadPic()
    val userName: String @JvmName("readUserName") get() = getUserName()

    private var isLogin: Boolean? = null

    companion object {
        private var mSharedPublisher: SharedPublisher? = null
        private var mHttpPublisher: HttpPublisher? = null
        /**
         * Keys and values with a private setter can be changed only inside the companion, so to
         * other code they are read-only strings.
         */
        var USER_INFO: String = "Customer info"
            private set
        var USER_INFO_PREVIEW: String = "Customer info preview"
            private set

        /**
         * Result codes and messages are all held as strings, including the ones that look numeric,
         * so callers must compare them as text.
         */
        var POSTED_SUCCESS: String = "0"
            private set
        var POSTED_CHECK: String = "4369"
            private set
        var POSTED_FAIL: String = "0X1101"
            private set
        var POSTED_FAIL_STRING: String = "请检查网络连接是否正常"
            private set
        var POSTED_FAIL_BACKGROUND_STRING: String = "后台异常，请联系后台"
            private set
        /**
         * Unlike its neighbours, this is a val fixed at null with no setter.
         */
        val POSTED_FAIL_BACKGROUND: String? = null
        var POSTED_UNKNOW: String = "-a1"
            private set
        var POSTED_NOT_OPEN: String = "-3"
            private set
        var POSTED_UNKNOW_STRING: String = "未知错误"
            private set
        var POSTED_SUCCESS_EMPTY: String = "无可用资料"
            private set
        var SALE_TREND_TIME: String = "sale trend time"
            private set
        var POSTED_SUCCESS_MSG = "ok"
            private set
        var POSTED_SUCCESS_ERRCODE = "SUCCESS"
            private set
        var POSTED_FAIL_ERRCODE = "TOKEN_INVALID"
            private set
        var POSTED_ERROR_BACK = "a1"                            //后台出错代号
            private set
        var GUEST_MSG = "guest message"
            private set
        var NO_CAR="车系不存在"
            private set

        var CODE_SUCCESS = "SUCCESS"
            private set
        var CODE_FAIL = "FAIL"
            private set
        /**
         * Storage keys for the three base-profile fields that savebaseInfo writes and logout
         * clears.
         */
        var USER_PIC = "user pic"
            private set
        var USER_NAME = "user name"
            private set
        var USER_IDCARD = "user idcard"
            private set

        /**
         * Stores the publishers in the companion, so they are shared by every instance. If this
         * has not been called, methods that use ?. quietly do nothing and methods that use !!
         * throw NullPointerException. Calling it again replaces both publishers for all instances.
         */
        fun initalize(sharedPublisher: SharedPublisher, httpPublisher: HttpPublisher) {
            mSharedPublisher = sharedPublisher
            mHttpPublisher = httpPublisher
        }

        private var instance: UserProvider? = null

        fun setInstance(instance: UserProvider?) {
            UserProvider.instance = instance;
        }

        private var mProvider: UserProvider? = null

        /**
         * Creates the provider on the first call and returns that same object afterwards. Its
         * profile and network state live in the companion publishers.
         */
        fun getInstance(): UserProvider? {
            if (mProvider == null) {
                mProvider = UserProvider()
            }
            return mProvider
        }
    }

    /**
     * Keys are overwritten with empty strings, not removed. getUser treats an empty string as
     * "nothing stored", so after logout it returns a new blank UserInfo. The "jpushIsClose" flag
     * is reset to false in the same pass.
     */
    fun logout() {
        mSharedPublisher?.put(USER_INFO, "")
        mSharedPublisher?.put(USER_PIC, "")
        mSharedPublisher?.put(USER_NAME, "")
        mSharedPublisher?.put(USER_IDCARD, "")
        mSharedPublisher?.put("jpushIsClose",false)
    }

    fun setLogin(isLogin: Boolean?) {
        this.isLogin = isLogin
    }

    /**
     * This is true only when the stored user has both a non-null id and a non-null avatar. It
     * reads and parses storage twice, once for each check. The expression itself never yields
     * null, despite the nullable return type.
     */
    fun isLogin(): Boolean? {
        return getUser()?.id != null && getUser()?.avatar != null
    }

    fun setUser(user: UserInfo?) {
        this.user = user
    }

    /**
     * Holds the last result of getUser. Every call to getUser overwrites it, so clearing it in
     * backPreView lasts only until the next read.
     */
    private var mUser: UserInfo? = null


    /**
     * If the USER_INFO string is non-empty, fastjson maps it onto UserInfo. If it is null (for
     * example, storage is not initialised) or empty (for example, after logout), a fresh
     * UserInfo() is returned instead. Nothing is cached between calls.
     */
    fun getUser(): UserInfo? {
        var mUserStr = mSharedPublisher?.getString(USER_INFO)
        if (mUserStr != null && mUserStr.isNotEmpty()) {
            mUser = JSON.parseObject(mUserStr, UserInfo::class.java)

        } else {
            mUser = UserInfo()
        }
        return mUser
    }

    /**
     * The JSON stored here is exactly what getUser later parses, so its field names must match
     * UserInfo for the values to be mapped back.
     */
    fun saveUserInfo(userInfo: JSONObject) {
        mSharedPublisher?.put(USER_INFO, userInfo.toJSONString())
    }

    /**
     * These getters use !!, so they throw NullPointerException when initalize has not been called.
     */
    fun getHeadPic(): String {
        return mSharedPublisher!!.getString(USER_PIC)
    }
    fun getUserName(): String {
        return mSharedPublisher!!.getString(USER_NAME)
    }
    fun getIdCard(): String {
        return mSharedPublisher!!.getString(USER_IDCARD)
    }

    /**
     * Writes three separate keys. They are read back individually by getHeadPic, getUserName and
     * getIdCard.
     */
    fun savebaseInfo(pic: String,name:String,idCard:String) {
        mSharedPublisher?.put(USER_PIC, pic)
        mSharedPublisher?.put(USER_NAME, name)
        mSharedPublisher?.put(USER_IDCARD, idCard)
    }


    /**
     * Only drops the cached object. The stored profile is untouched, and the next getUser call
     * repopulates mUser.
     */
    fun backPreView() {
        mUser = null
    }

    /**
     * This method and the other insurance requests below use ?., so they are silently skipped when
     * no HTTP publisher has been set.
     */
    fun InsuranceCompany(map: MutableMap<String, String>){
        val method = HttpMethod("http://service.example/api/insurancecompany/listInsuranceCompany", map)
        mHttpPublisher?.sendRequest(method, "insurance compang")
    }
    fun SubmitInSurance(map: MutableMap<String, String>){
        val method = HttpMethod("http://service.example/api/insuranceapply/submitInsurance", map)
        mHttpPublisher?.sendRequest(method, "submit insurance")
    }
    /**
     * Sent under the same label string as SubmitInSurance, although it hits a different endpoint.
     */
    fun InsuranceApplyClaim(map: MutableMap<String, String>){
        Log.d("PRETTYLOGGER","http://service.example/api/insuranceclaimapply/insuranceApplyClaim")
        val method = HttpMethod("http://service.example/api/insuranceclaimapply/insuranceApplyClaim", map)
        mHttpPublisher?.sendRequest(method, "submit insurance")
    }
    fun QueryInsuranceState(map: MutableMap<String, String>){
        val method = HttpMethod("http://service.example/api/insuranceapply/queryInsuranceState", map)
        mHttpPublisher?.sendRequest(method, "query Insurance State")
    }
    fun InsuranceApplyClaimState(map: MutableMap<String, String>){
        val method = HttpMethod("http://service.example/api/insuranceclaimapply/insuranceApplyClaimState", map)
        mHttpPublisher?.sendRequest(method, "insurance Apply ClaimState ")
    }

    /**
     * Hits the same endpoint as commonProblemList, but passes a different label string.
     */
    fun CommnProblemlist(map: MutableMap<String, String>){
        Log.d("PRETTYLOGGER","http://service.example/api/base/commnProblemlist")
        val method = HttpMethod("http://service.example/api/base/commnProblemlist", map)
        mHttpPublisher?.sendRequest(method, "commnProblemlist")
    }

    /**
     * Unlike most request methods here, the feedback, message, profile-modification, loan and
     * customer requests use !!. They throw when the HTTP publisher is missing instead of doing
     * nothing.
     */
    fun messageCount(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/messagereceiver/countMsgByUser", map)
        mHttpPublisher!!.sendRequest(method,"messageNumber")
    }

    fun feedbackSuggest(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/base/addFeedbackSuggestion", map)
        mHttpPublisher!!.sendRequest(method,"addFeedbackSuggestion")
    }

    /**
     * Logs the full parameter map, values included, before sending.
     */
    fun messageList(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/messagereceiver/listMessageByType", map)
        MyLog.i("test1","url=http://service.example/api/messagereceiver/listMessageByType")
        MyLog.i("test1","参数="+map.toString())
        mHttpPublisher!!.sendRequest(method,"message list")
    }

    fun infomationModify(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/serviceaudit/updateBaseInfo", map)
        MyLog.i("test1","url=http://service.example/api/serviceaudit/updateBaseInfo")
        MyLog.i("test1","参数="+map.toString())
        mHttpPublisher!!.sendRequest(method,"my infomation modify")
    }

    fun myLoan(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/loan/myLoanInfo", map)
        mHttpPublisher!!.sendRequest(method,"my loan")
    }

    fun myCustomerList(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/serviceaudit/myGestList", map)
        mHttpPublisher!!.sendRequest(method,"my customer list")
    }

    fun customerDetailsInfo(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/serviceaudit/GestdetailList", map)
        mHttpPublisher!!.sendRequest(method,"customer details info")
    }
    /**
     * Same endpoint as the overload above, but lets the caller supply the label instead of the
     * fixed one.
     */
    fun customerDetailsInfo(map: MutableMap<String, String>,tag:String) {
        val method = HttpMethod("http://service.example/api/serviceaudit/GestdetailList", map)
        mHttpPublisher!!.sendRequest(method,tag)
    }

    fun login(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/member/login", map)
        MyLog.i("test1","url=http://service.example/api/serviceaudit/updateBaseInfo")
        // only the parameter names are logged, the values carry credentials
        MyLog.i("test1","参数="+map.keys.toString())
        mHttpPublisher?.sendRequest(method,"login entry")
    }

    fun verify(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/member/updatecode", map)
        MyLog.i("test1","获取验证码url=http://service.example/api/serviceaudit/updateBaseInfo")
        MyLog.i("test1","参数="+map.toString())
        mHttpPublisher?.sendRequest(method,"verify code")
    }

    fun homePagesInfos(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/MainInfo/mainInfo", map)
        mHttpPublisher?.sendRequest(method,"first pager info")
    }

    fun thingsDetailInfos(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/loan/businessdetail", map)
        mHttpPublisher?.sendRequest(method,"things detail info")
    }

    /**
     * This is the only request method taking Map<String, Any>, so parameter values need not be
     * strings.
     */
    fun basicInfosInput(map: Map<String, Any>) {
        val method = HttpMethod("http://service.example/api/serviceaudit/insertBaseInfo", map)
        mHttpPublisher?.sendRequest(method,"basic info input")
    }

    fun pay(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/subscriptioninfo/paymentinfo", map)
        mHttpPublisher?.sendRequest(method,"pay")
    }

    fun uploadInfos(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/uploaddata/uploadSource", map)
        MyLog.i("test1","url=http://service.example/api/uploaddata /uploadSource")
        MyLog.i("test1","参数="+map.toString())
        mHttpPublisher?.sendRequest(method,"upload infos")
    }

    fun applyStatusBack(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/serviceaudit/applyStatus", map)
        mHttpPublisher?.sendRequest(method,"apply status back")
    }

    fun costDetails(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/subscriptioninfo/feeDetail", map)
        mHttpPublisher?.sendRequest(method,"cast details")
    }

    fun salesmanList(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/serviceaudit/mySalesmanList", map)
        mHttpPublisher?.sendRequest(method,"my salesman list")
    }

    fun commonProblemList(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/base/commnProblemlist", map)
        mHttpPublisher?.sendRequest(method,"common problem")
    }

    fun repaymentInfoSearchList(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/loan/getRepaymentInfoById", map)
        mHttpPublisher?.sendRequest(method,"repayment info search")
    }

    fun prepaymentInfo(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/subscriptioninfo/prepaymentinfo", map)
        mHttpPublisher?.sendRequest(method,"prepayment info")
    }

    fun currentLoanSearch(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/loan/currentRepaymentInfo", map)
        mHttpPublisher?.sendRequest(method,"current loan search")
    }
    /**
     * The URL already carries type=1 in its query string, and the map parameters are sent in
     * addition. This request goes to a different host from the service.example endpoints.
     */
    fun bankname(map: MutableMap<String, String>) {
        val method = HttpMethod("http://203.0.113.10:8132/hg/HgZX?type=1", map)
        mHttpPublisher?.sendRequest(method,"bank name")
    }

    fun myBillList(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/loan/paymentInfoGroupByMonth", map)
        mHttpPublisher?.sendRequest(method,"my bill")
    }
    fun messageReaded(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/messagereceiver/readMessagesByType", map)
        mHttpPublisher?.sendRequest(method,"message readed")
    }
    fun obtainCustomerInfos(map: MutableMap<String, String>) {
        val method = HttpMethod("http://service.example/api/uploaddata/getUploadSource", map)
        mHttpPublisher?.sendRequest(method,"obtain customer infos")
    }


    fun ibelieveLogin(map: MutableMap<String, String>) {
        val method = HttpMethod("http://203.0.113.10:8132/hg/TelToLogin", map)
        mHttpPublisher?.sendRequest(method,"ibelieve login")
    }
    fun placeAround(map: MutableMap<String, String>) {
        // The URL comes from HttpUri rather than being written inline like the others.
        val method = HttpMethod(HttpUri.URL_PLACE_AROUND, map)
        mHttpPublisher?.sendRequest(method, "place around")
    }

    fun uploadPDFSaved(map: MutableMap<String, String>) {
        // Uses the same path as bankname but without the type=1 query parameter, and passes its
        // own label.
        val method = HttpMethod("http://203.0.113.10:8132/hg/HgZX", map)
        mHttpPublisher?.sendRequest(method,"upload saved infos")
    }

}
