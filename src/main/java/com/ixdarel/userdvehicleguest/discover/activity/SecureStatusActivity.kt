/*
 * Shows two step lists, one for an insurance application's status and one for a claim's status, in
 * a single RecyclerView, fetching each from the server through mProvider. Replies come back to the
 * @Subscriber methods, which clear the shared list and fill it from listSecure or listCliam, or
 * from rebuilt placeholders when there is no data. Tapping a tab slides an underline view by
 * animWidth, which onWindowFocusChanged measures. The animation listener locks the other tab while
 * the slide runs, fades the phone row in or out, and swaps the shown rows when the slide ends.
 */
package com.ixdarel.userdvehicleguest.discover.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.transition.TransitionInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout

import com.alibaba.fastjson.JSONArray
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.UserdVehicleGuestApplication
import com.ixdarel.userdvehicleguest.discover.adapter.StepAdapter
import com.ixdarel.userdvehicleguest.discover.bean.NumberUtils
import com.ixdarel.userdvehicleguest.discover.bean.StepBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider

import org.simple.eventbus.Subscriber

class SecureStatusActivity:SubcriberActivity(),Animator.AnimatorListener{
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onNewInit(savedInstanceState: Bundle?) {
        try {
            val version = UserdVehicleGuestApplication.application?.version
            // A null version is turned into an exception so the catch below handles it the same
            // way as any other runtime failure, by falling back to the pending-transition
            // animation.
            if(version==null){
                throw NullPointerException()
            }
            if(version>=Build.VERSION_CODES.LOLLIPOP){
                val slide =  TransitionInflater.from(UserdVehicleGuestApplication.application)
                        .inflateTransition(R.transition.trans_current_to_right)
                window.enterTransition = slide
            }else{
                overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
            }
        }catch (e:RuntimeException){
            overridePendingTransition(R.anim.right_to_current, R.anim.current_stay_translate)
        }
        setContentView(R.layout.activity_secure_status)
        initView()
    }
    //保险状态
     var tag=1  //1是保险申请，2是理赔申请
     /**
      * Set to false from onAnimationStart until onAnimationEnd, so a tab switch cannot begin
      * during a slide. It does not block the query in onClick.
      */
     var isClick=true //是否能被点击
     /**
      * Placeholder rows created with a third argument of 0. Replies overwrite them by index with
      * rows whose third argument is 1, so this list must keep four entries for index writes 0..3
      * to stay in range.
      */
     var listSecure: MutableList<StepBean> = arrayListOf(
            StepBean("提交申请","2017.06.18 09:30:22",0),
            StepBean("资料审核","2017.06.18 09:30:22",0),
            StepBean("审核通过","2017.06.18 09:30:22",0),
            StepBean("签订保险合同","2017.06.18 09:30:22",0)
    )
    //理赔状态
     var listCliam: MutableList<StepBean> = arrayListOf(
             StepBean("提交申请","2017.06.18 09:30:22",0),
             StepBean("资料审核，处理中","2017.06.18 09:30:22",0),
             StepBean("银行盖章，处理中","2017.06.18 09:30:22",0),
             StepBean("办理完成，可拨打保险理赔授权书热线","2017.06.18 09:30:22",0)
    )
     /**
      * The only list given to StepAdapter; every method changes it in place and never reassigns
      * it, so the adapter keeps the same reference.
      */
     var list: MutableList<StepBean> = ArrayList<StepBean>()
    private fun initView(){
        initTitle("保险状态查询", true, this)
        analysis("SecureStatusActivity","保险状态查询")
        addClickListener(R.id.rb_secure_status)
        addClickListener(R.id.rb_claim_status)
        addClickListener(R.id.tv_th_phone)
        (findViewById(R.id.rl_phone) as RelativeLayout).setAlpha(0f)
        (findViewById(R.id.rl_phone) as RelativeLayout).setEnabled(false)
        (findViewById(R.id.recycler_view) as RecyclerView).layoutManager=LinearLayoutManager(this)
        (findViewById(R.id.recycler_view) as RecyclerView).isNestedScrollingEnabled = false
        // Built over the still-empty list before the first query, so the reply handler only needs
        // to fill the list and notify.
        adapter=StepAdapter(this,list)
        (findViewById(R.id.recycler_view) as RecyclerView).adapter=adapter
        QueryInsuranceState()
    }
    var adapter: StepAdapter?=null
    override fun onClick(v: View?) {
        super.onClick(v)
       when(v?.id){
           R.id.rb_secure_status->{
               if(isClick) {
                   if (tag != 1) {
                       tag = 1
                      startAnim(tag)
                   }
               }
               // The query runs on every tap of this tab, even when the tab is already selected or
               // a slide is in progress.
               QueryInsuranceState()
           }
           R.id.rb_claim_status->{
               if(isClick) {
                   if (tag != 2) {
                       tag = 2
                       startAnim(tag)
                   }
               }
               InsuranceApplyClaimState()
           }
           R.id.tv_th_phone->{
               CallPhone(NumberUtils.CLAIMS_PHONE)
           }
       }
    }
    /**
     * 查询保险状态
     */
    private fun QueryInsuranceState(){
        loadStart()
        val map = HashMap<String, String>()
        // When mProvider or user is null, Kotlin's toString on a null receiver makes the value the
        // text "null".
        map["userId"] = mProvider?.user?.id.toString()
        mProvider?.QueryInsuranceState(map)
    }
    /**
     * The tag must equal the string the provider posts under; the handler receives nothing
     * otherwise.
     */
    @Subscriber(tag = "query Insurance State")
    private fun QueryInsuranceState(httpMethod: HttpMethod){
        loadFinish()
        // The list is cleared first so each exit path below refills it, either from replies or
        // through noData.
        list.clear()
        val errCode = httpMethod.data().getString("errCode")
        if (null != errCode && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {//网络异常
            toastMsg("网络异常，请检查您的网络设置")
            noData(1)
            return
        }
        if (null != errCode && errCode.toInt() == HttpPublisher.ERR_HTTP) {//服务器异常
            toastMsg("服务器异常")
            noData(1)
            return
        }
        val code = httpMethod.data().getString("code")
        //返回的错误信息
        val msg = httpMethod.data().getString("msg")
        // Any code other than CODE_SUCCESS or CODE_FAIL leaves list empty and the adapter
        // un-notified.
        if (UserProvider.CODE_SUCCESS == code) {
            val json: JSONArray = httpMethod.data().getJSONArray("data")
            if(!json.isEmpty()){
               // Only the first four entries are used. With two entries, indices 0 and 1 are
               // replaced, and 2 and 3 keep whatever listSecure already held, which may be
               // placeholders or rows from an earlier reply.
               for(i in 0..json.size-1){
                   if(i<4) {
                       val data = json.getJSONObject(i)

                       val time=formatDate(data.getString("createTime").toLong())
                       // The label comes from the entry's state, not its position, so state 2 at
                       // index 0 puts the third label in row 0.
                       val mStep=StepBean(toStatus(data.getString("state").toInt()),time,1)
                       listSecure[i]=mStep
                   }
               }
                list.addAll(listSecure)
                adapter?.notifyDataSetChanged()
            }else{
                noData(1)
            }
        }else if(UserProvider.CODE_FAIL == code){
            toastMsg(msg)
            noData(1)
        }
    }
    /**
     * 理赔申请查询
     */
    private fun InsuranceApplyClaimState(){
        loadStart()
        val map = HashMap<String, String>()
        map["userId"] = mProvider?.user?.id.toString()
        mProvider?.InsuranceApplyClaimState(map)
    }
    /**
     * The trailing space in this tag is part of the string and must match the sender's tag
     * exactly.
     */
    @Subscriber(tag = "insurance Apply ClaimState ")
    private fun InsuranceApplyClaimState(httpMethod: HttpMethod){
        loadFinish()
        list.clear()
        val errCode = httpMethod.data().getString("errCode")
        if (null != errCode && errCode.toInt() == HttpPublisher.ERR_NO_NETWORK) {//网络异常
            toastMsg("网络异常，请检查您的网络设置")
            noData(2)
            return
        }
        if (null != errCode && errCode.toInt() == HttpPublisher.ERR_HTTP) {//服务器异常
            toastMsg("服务器异常")
            noData(2)
            return
        }
        val code = httpMethod.data().getString("code")
        //返回的错误信息
        val msg = httpMethod.data().getString("msg")
        if (UserProvider.CODE_SUCCESS == code) {
            val json: JSONArray = httpMethod.data().getJSONArray("data")
            if(!json.isEmpty()){
                // Same four-entry cap and index overwrite as the insurance handler, here writing
                // into listCliam.
                for(i in 0..json.size-1){
                    if(i<4) {
                        val data = json.getJSONObject(i)
                        val mStep=StepBean(toCliamStatus(data.getString("state").toInt()),formatDate(data.getString("createTime").toLong()),1)
                        listCliam[i]=mStep
                    }
                }
                list.addAll(listCliam)
                adapter?.notifyDataSetChanged()
            }else{
                noData(2)
            }
        }else{
            toastMsg(msg)
            noData(2)
        }
    }
    /**
     * Maps states 0 to 3 onto the four insurance step labels, and any other value onto the
     * unknown-state label.
     */
    private fun toStatus(status:Int):String{
           when(status){
               0->{return "提交申请"}
               1->{return "资料审核"}
               2->{return "审核通过"}
               3->{return "签订保险合同"}
               else->{return "未知状态"}
           }
    }
    /**
     * Same mapping as toStatus, but with the four claim step labels.
     */
    private fun toCliamStatus(status:Int):String{
        when(status){
            0->{return "提交申请"}
            1->{return "资料审核，处理中"}
            2->{return "银行盖章，处理中"}
            3->{return "办理完成，可拨打保险理赔授权书热线"}
            else->{return "未知状态"}
        }
    }
    /**
     * Swaps in a fresh placeholder list, dropping rows from earlier replies, then appends it to
     * list. A flag other than 1 or 2 only notifies the adapter.
     */
    private fun noData(flag:Int){
        if(flag==1){
            listSecure.clear()
            listSecure = arrayListOf(
                    StepBean("提交申请", "2017.06.18 09:30:22", 0),
                    StepBean("资料审核", "2017.06.18 09:30:22", 0),
                    StepBean("审核通过", "2017.06.18 09:30:22", 0),
                    StepBean("签订保险合同", "2017.06.18 09:30:22", 0)
            )
            list.addAll(listSecure)
        }else if(flag==2){
            listCliam.clear()
            listCliam= arrayListOf(
                    StepBean("提交申请","2017.06.18 09:30:22",0),
                    StepBean("资料审核，处理中","2017.06.18 09:30:22",0),
                    StepBean("银行盖章，处理中","2017.06.18 09:30:22",0),
                    StepBean("办理完成，可拨打保险理赔授权书热线","2017.06.18 09:30:22",0)
            )
            list.addAll(listCliam)
        }
        adapter?.notifyDataSetChanged()
    }
    /**
     * Moves the underline relative to its current translationX. With animWidth 540, tag 2 slides
     * it from 0 to 540 and tag 1 slides it back from 540 to 0.
     */
    private fun startAnim(tag:Int){
        var animator:ObjectAnimator?=null
        if(tag==2){
            val curTranX = (findViewById(R.id.first_bottom_view) as LinearLayout).getTranslationX()
            animator = ObjectAnimator.ofFloat(findViewById(R.id.first_bottom_view) as LinearLayout, "translationX", curTranX, curTranX + animWidth)
        }else if(tag==1){
            val curTranX = (findViewById(R.id.first_bottom_view) as LinearLayout).getTranslationX()
            animator = ObjectAnimator.ofFloat(findViewById(R.id.first_bottom_view) as LinearLayout, "translationX", curTranX, curTranX - animWidth)
        }
        animator?.setDuration(500)
        animator?.addListener(this)
        animator?.start()
    }
   var animWidth=0
    /**
     * Runs on every focus change, recomputing from measured widths once layout has happened.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val textWidth = (findViewById(R.id.rb_claim_status) as RadioButton).getMeasuredWidth()
        val layoutWidth = (findViewById(R.id.activity_status) as LinearLayout).getMeasuredWidth()
        // Example: a layout of 1080 and a text width of 240 give a margin of (1080 − 480) / 4 =
        // 150 and an animWidth of 150 × 2 + 240 = 540. The second label then starts at 540 + 150 =
        // 690, one animWidth right of the underline's start at 150.
        val margin = (layoutWidth - textWidth * 2) / 4
        animWidth = margin * 2 + textWidth

        // The underline is placed under the first label (left margin 150, width 240 in the
        // example) and only then made visible.
        val params = (findViewById(R.id.first_bottom_view) as LinearLayout).layoutParams as LinearLayout.LayoutParams
        params.setMargins(margin, 0, 0, 0)
        params.width=textWidth
        (findViewById(R.id.first_bottom_view) as LinearLayout).setLayoutParams(params)
        (findViewById(R.id.first_bottom_view) as LinearLayout).visibility =View.VISIBLE
    }
    override fun onAnimationRepeat(animation: Animator?) {
    }

    /**
     * Re-enables the tab that onAnimationStart disabled and refills list from the source matching
     * the new tab. This clears whatever a query reply put there if the reply arrived first.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if(tag==2){
            (findViewById(R.id.rb_secure_status) as RadioButton).isEnabled = true
            list.clear()
            list.addAll(listCliam)
            (findViewById(R.id.recycler_view) as RecyclerView).adapter.notifyDataSetChanged()
        }else if(tag==1){
            (findViewById(R.id.rb_claim_status) as RadioButton).isEnabled = true
            list.clear()
            list.addAll(listSecure)
            (findViewById(R.id.recycler_view) as RecyclerView).adapter.notifyDataSetChanged()
        }
        isClick=true
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    /**
     * Switching to claims fades the phone row in; switching back fades it out. The row is
     * therefore only usable on the claim tab.
     */
    override fun onAnimationStart(animation: Animator?) {
        if(tag==2){
            (findViewById(R.id.rb_secure_status) as RadioButton).isEnabled = false
            AnimAlpha(1)
        }else if(tag==1){
            (findViewById(R.id.rb_claim_status) as RadioButton).isEnabled = false
            AnimAlpha(2)
        }
        isClick=false
    }
    /**
     * The enabled state changes right away rather than when the 500 ms fade finishes, so the row
     * can be tapped while it is still fading in.
     */
    private fun AnimAlpha(tag:Int){
        if(tag==1){
            val animator=ObjectAnimator.ofFloat(  findViewById(R.id.rl_phone) as RelativeLayout,"alpha",0f,1f)
            animator.setDuration(500)
            animator.start()
            (findViewById(R.id.rl_phone) as RelativeLayout).setEnabled(true)
        }else if(tag==2){
            val animator=ObjectAnimator.ofFloat(  findViewById(R.id.rl_phone) as RelativeLayout,"alpha",1f,0f)
            animator.setDuration(500)
            animator.start()
            (findViewById(R.id.rl_phone) as RelativeLayout).setEnabled(false)
        }
    }
}
