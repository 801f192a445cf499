/*
 * Shows a vertical list of common questions fetched from the server and opens a detail screen for
 * the one tapped. onNewInit lays out the screen, initView configures the RecyclerView, shows a
 * loading indicator and fires the request through mProvider, then getData binds an adapter over
 * mCommonProblemBeans. The reply comes back as an event-bus message tagged "common problem". Its
 * handler appends the parsed beans to that same list and refreshes the adapter.
 */
package com.ixdarel.userdvehicleguest.mine.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.android.frame.utils.ActivitySkipUtil
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.mine.adapter.CommonProblemAdapter
import com.ixdarel.userdvehicleguest.mine.bean.CommonProblemBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_common_problem.*
import org.simple.eventbus.Subscriber

class CommonProblemActivity : SubcriberActivity() {
    /**
     * Shared backing list: the adapter is built over it, item clicks index into it and the
     * response handler appends to it.
     */
    var mCommonProblemBeans: ArrayList<CommonProblemBean> = ArrayList()
    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_common_problem)
        analysis("CommonProblemActivity", "常见问题")
        initTitle("常见问题", true, this)
        initView()
        getData()
    }

    private fun initView() {
        var linearLayoutManager = LinearLayoutManager(applicationContext)
        linearLayoutManager.orientation = LinearLayout.VERTICAL
        rv_common_problem.setHasFixedSize(true)
        rv_common_problem.layoutManager = linearLayoutManager
        loadStart("数据加载中", 0)
        // This only sends the request; the result arrives later in responseCommonProblemList,
        // which dereferences mCommonProblemAdapter with !!, so getData must have run before the
        // reply is delivered.
        mProvider?.commonProblemList(HashMap())
    }

    var mCommonProblemAdapter: CommonProblemAdapter? = null
    private fun getData() {
        mCommonProblemAdapter = CommonProblemAdapter(applicationContext, mCommonProblemBeans)
        rv_common_problem.adapter = mCommonProblemAdapter
        mCommonProblemAdapter!!.setOnItemClickListener(object :CommonProblemAdapter.OnItemClickListener{
            override fun OnItemClick(view: View, position: Int) {
                var mBundle=Bundle()
                // The bean travels as a Serializable under a key equal to this class's fully
                // qualified name, so the detail screen has to read that exact key.
                mBundle.putSerializable("com.ixdarel.userdvehicleguest.mine.activity.CommonProblemActivity",mCommonProblemBeans.get(position))
                ActivitySkipUtil.skipActivity(this@CommonProblemActivity,ProblemDetailsActivity::class.java,mBundle)
            }
        })
    }

    @Subscriber(tag = "common problem")
    fun responseCommonProblemList(method: HttpMethod) {
        loadFinish()
        var errcode = method.data().getString("errCode")
        // A missing errCode gives null, matches no branch and falls through to the business-code
        // check; transport errors show a toast and return before any parsing.
        when (errcode?.toInt()) {
            HttpPublisher.ERR_NO_NETWORK -> {
                toastMsg("网络异常，请检查您的网络设置")
                return
            }
            HttpPublisher.ERR_HTTP -> {
                toastMsg("服务器异常")
                return
            }
        }
        var code = method.data().getString("code")
        var msg = method.data().getString("msg")
        // Putting the constant first means a null code does not throw; a code that is neither
        // success nor fail produces no feedback.
        if (UserProvider.CODE_SUCCESS.equals(code)) {
            //数据请求成功
            var jsonArray = method.data().getJSONArray("data")
            for (result in 0 until jsonArray.size) {
                var jsonObject = jsonArray.get(result) as JSONObject
                // Each array element is turned back into a JSON string so Gson can map it onto
                // CommonProblemBean.
                var mCommonProblemBean = Gson().fromJson(jsonObject.toJSONString(), CommonProblemBean::class.java)
                mCommonProblemBeans.add(mCommonProblemBean)
            }
            mCommonProblemAdapter!!.refreshData(mCommonProblemBeans)
        } else if (UserProvider.CODE_FAIL.equals(code)) {
            //数据请求失败
            Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
        }

    }
}
