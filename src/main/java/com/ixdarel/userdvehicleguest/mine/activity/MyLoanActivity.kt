/*
 * Shows the current user's loans in an expandable list, one group per loan and one child per audit
 * status entry. On each resume it asks mProvider for the loans and starts a loading indicator. The
 * reply arrives on the event bus under the tag "my loan", where the list is cleared, refilled from
 * the response and the adapter notified. The adapter holds the same mLoanInfos list, so changing
 * that list and then calling notifyDataSetChanged is how the screen updates. Tapping a group opens
 * the repayment screen only when the loan's status is "7".
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.adapter.MyExpandableListView
import com.ixdarel.userdvehicleguest.mine.bean.LoanBean
import com.ixdarel.userdvehicleguest.mine.bean.LoanStatusBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.google.gson.Gson

import org.simple.eventbus.Subscriber

class MyLoanActivity: SubcriberActivity(), ExpandableListView.OnGroupExpandListener,
    ExpandableListView.OnGroupClickListener,
    ExpandableListView.OnGroupCollapseListener {


    /**
     * Builds the list once and passes the adapter the mLoanInfos reference, so later clear and add
     * calls change what it shows without creating a new adapter.
     */
    override fun onNewInit(savedInstanceState: Bundle?) {
        this.setContentView(R.layout.activity_my_loan)
        this.analysis("MyLoanActivity","我的贷款")
        this.initTitle("我的贷款",true,this)
        expandListAdapter = MyExpandableListView(this.applicationContext,mLoanInfos)
        this.findViewById<ExpandableListView>(R.id.elv_my_loan).setAdapter(expandListAdapter)
        this.findViewById<ExpandableListView>(R.id.elv_my_loan).setGroupIndicator(null)
        // onGroupClick returns true, so the list view never expands or collapses groups on its
        // own. Expansion is driven only by the two adapter callbacks below.
        this.findViewById<ExpandableListView>(R.id.elv_my_loan).setOnGroupClickListener(this)
        expandListAdapter?.setmListener(object : MyExpandableListView.ItemOnclickListener {
            override fun onClick(view: View, groupPosition: Int) {
                this@MyLoanActivity.findViewById<ExpandableListView>(R.id.elv_my_loan).collapseGroup(groupPosition)
            }

        })
        // The status argument is ignored; any group-level click from the adapter expands that
        // group.
        expandListAdapter?.setmGroupListener(object : MyExpandableListView.ItemGroupOnclickListener {
            override fun onClick(view: View, groupPosition: Int, status: String) {
                this@MyLoanActivity.findViewById<ExpandableListView>(R.id.elv_my_loan).expandGroup(groupPosition)
            }
        })

    }
    /**
     * Requesting on every resume reloads the list after returning from the repayment screen.
     */
    override fun onResume(){
        super.onResume()
        this.requestMyLoan()
    }

    /**
     * Positions here match group positions in the adapter, and, after a reload, indexes in the
     * response's data array.
     */
    var mLoanInfos = ArrayList<LoanBean>()
    var expandListAdapter: MyExpandableListView? = null



    override fun onGroupExpand(groupPosition: Int) {

    }

    /**
     * Example: a loan with status "7" starts RePayMentActivity with its hgServiceId under the key
     * "my loan"; any other status only shows a toast.
     */
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
       if("7" == mLoanInfos[groupPosition].status){
           val bundle = Bundle()
           bundle.putString("my loan",mLoanInfos[groupPosition].hgServiceId)
           ActivitySkipUtil.skipActivity(this,RePayMentActivity::class.java,bundle)
       }else{
           toastMsg("当前状态无还款信息")
       }

        return true
    }

    override fun onGroupCollapse(groupPosition: Int) {
        TODO("not implemented")
    }
    /**
     * Both mProvider and its user must be non-null, or the !! calls throw. The loading indicator
     * started here is closed in responseMyLoan.
     */
    fun requestMyLoan(){
        val map = HashMap<String,String>()
        map.put("userId",mProvider!!.getUser()!!.id.toString())
        this.loadStart("数据加载中",0)
        mProvider!!.myLoan(map)
    }

    /**
     * Checks errCode in this order: "SYS_ERROR", then numeric network or HTTP errors, then the
     * response's own code. A null errCode skips straight to the code check.
     */
    @Subscriber(tag = "my loan")
    fun responseMyLoan(method: HttpMethod){
          this.loadFinish()
        // Clearing first removes stale entries on every reply, including error replies. It also
        // makes the index i below equal each new loan's position in the list.
        if(mLoanInfos.size>0){
            mLoanInfos.clear()
        }
        val errCode = method.data().getString("errCode")


        // In this case the raw errCode text itself is shown as the toast.
        if(errCode!=null&&errCode.equals("SYS_ERROR")){
            toastMsg(errCode)
        }else{
            // toInt throws on a non-numeric errCode, which moves handling to the catch block
            // below. Any other exception raised in this block goes there too.
            try {
                    if(errCode!=null&&errCode.toInt()==HttpPublisher.ERR_NO_NETWORK){
                        this.findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                        toastMsg("网络异常，请检查您的网络设置")
                    }else if(errCode!=null&&errCode.toInt()==HttpPublisher.ERR_HTTP){
                        this.findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                        toastMsg("服务器异常")
                    }else {
                        val code = method.data().getString("code")
                        val msg = method.data().getString("msg")
                        if (UserProvider.CODE_SUCCESS == code) {
                                val data = method.data().getJSONArray("data")
                                if(data.size==0){
                                    this.findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                                }
                                // With an empty array the range is 0..-1, so the loop body never
                                // runs.
                                for(i in 0..data.size-1){
                                    val loanobj = data[i] as JSONObject
                                    val dateandstatusarr = loanobj.getJSONObject("serviceAudit")
                                    // Each item's serviceAudit object becomes the group's
                                    // LoanBean, and its serviceAuditStatus entries become that
                                    // group's children.
                                    val loanBean = Gson().fromJson(dateandstatusarr.toJSONString(), LoanBean::class.java)
                                        mLoanInfos.add(loanBean)
                                    val listhistory = loanobj.getJSONArray("serviceAuditStatus")
                                    for(j in 0..listhistory.size-1){
                                        val obj = listhistory[j] as JSONObject
                                        val loanStatusBean = Gson().fromJson(obj.toJSONString(),LoanStatusBean::class.java)
                                        // mLoanInfos[i] is the bean added just above. Example: for
                                        // the second item, i = 1 and the list has just reached
                                        // size 2.
                                        mLoanInfos[i].loanStatusBeen.add(loanStatusBean)
                                    }
                                }
                            expandListAdapter?.notifyDataSetChanged()
                        }else if(UserProvider.CODE_FAIL == code){
                            findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                            Toast.makeText(this.getApplicationContext(),msg,Toast.LENGTH_SHORT).show()
                        }else{
                            findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                        }
                }
            }catch ( e:Exception){
                // errCode is not numeric: only the posted-success code carries data
                if(errCode!!.equals(UserProvider.POSTED_SUCCESS_ERRCODE)){
                    // Same handling of code and data as in the numeric-errCode branch above.
                    val code = method.data().getString("code")
                    val msg = method.data().getString("msg")
                    if (UserProvider.CODE_SUCCESS == code) {
                        val data = method.data().getJSONArray("data")
                        if(data.size==0){
                            this.findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                        }
                        for(i in 0..data.size-1){
                            val loanobj = data[i] as JSONObject
                            val dateandstatusarr = loanobj.getJSONObject("serviceAudit")
                            val loanBean = Gson().fromJson(dateandstatusarr.toJSONString(), LoanBean::class.java)
                            mLoanInfos.add(loanBean)
                            val listhistory = loanobj.getJSONArray("serviceAuditStatus")
                            for(j in 0..listhistory.size-1){
                                val obj = listhistory[j] as JSONObject
                                val loanStatusBean = Gson().fromJson(obj.toJSONString(),LoanStatusBean::class.java)
                                mLoanInfos[i].loanStatusBeen.add(loanStatusBean)
                            }
                        }
                        expandListAdapter?.notifyDataSetChanged()
                    }else if(UserProvider.CODE_FAIL == code){
                        findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                        Toast.makeText(this.getApplicationContext(),msg,Toast.LENGTH_SHORT).show()
                    }else{
                        findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                    }
                }else{
                    // Any other non-numeric errCode shows the empty view and a server error toast.
                    findViewById<RelativeLayout>(R.id.rl_no_data_my_loan).setVisibility(View.VISIBLE)
                    toastMsg("服务器异常")
                }
            }
        }
    }

}
