/*
 * Nearby-places screen whose intent title also sets the search keyword. Once location permission
 * is granted, it takes the newest last-known location across all providers and requests places
 * within a fixed radius around it. The "place around" reply refills mPlaces, the same list the
 * adapter displays. Rows that have a phone number dial it when tapped. The class is open, and
 * pageTitle can be overridden by subclasses.
 */
package com.ixdarel.userdvehicleguest.discover.map

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.ixdarel.android.frame.permissions.PermissionsManager
import com.ixdarel.android.frame.permissions.PermissionsResultAction
import com.ixdarel.android.frame.publisher.HttpMethod
import com.ixdarel.android.frame.publisher.HttpPublisher
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.discover.adapter.PlaceAdapter
import com.ixdarel.userdvehicleguest.discover.bean.PlaceBean
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import com.ixdarel.userdvehicleguest.user.UserProvider
import org.simple.eventbus.Subscriber

/**
 * 附近服务：附近加油站、附近停车场、周边社区服务，按距离由近到远列出，点击有电话的地点拨打
 */
open class CA_NearServiceActivity : SubcriberActivity() {
    /**
     * A missing extra yields an empty title and therefore an empty keyword.
     */
    protected open val pageTitle: String get() = intent.getStringExtra("title") ?: ""
    /** 搜索的地点类别：附近加油站 → 加油站，附近停车场 → 停车场，周边社区服务 → 社区服务 */
    private val keyword: String get() = pageTitle.removePrefix("附近").removePrefix("周边")
    /**
     * The same instance is passed to the adapter and to refreshData, so clearing and refilling it
     * in place is what the list shows.
     */
    private var mPlaces: ArrayList<PlaceBean> = ArrayList()
    private var mPlaceAdapter: PlaceAdapter? = null

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ca_near_service)
        analysis(this::class.java.simpleName, pageTitle)
        initTitle(pageTitle, true, this)
        val rvPlace = findViewById<RecyclerView>(R.id.rv_place)
        rvPlace.layoutManager = LinearLayoutManager(this)
        mPlaceAdapter = PlaceAdapter(this, mPlaces)
        rvPlace.adapter = mPlaceAdapter
        mPlaceAdapter!!.setOnItemClickListener(object : PlaceAdapter.OnItemClickListener {
            override fun OnItemClick(view: View, position: Int) {
                // Rows without a phone number ignore taps.
                if (mPlaces[position].phone.isNotEmpty()) CallPhone(mPlaces[position].phone)
            }
        })
        requestPlaces()
    }

    private fun requestPlaces() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                object : PermissionsResultAction() {
                    override fun onGranted() {
                        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        // Picks the newest fix by time across all providers and drops providers
                        // that have none; no fresh fix is requested, so a device with no cached
                        // fix gets null.
                        val location = manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                        if (location == null) {
                            toastMsg("无法获取您的位置，请开启定位后重试")
                            return
                        }
                        // The dialog is closed by loadFinish in responsePlaceAround.
                        loadStart("数据加载中", 0)
                        val map = HashMap<String, String>()
                        map["keyword"] = keyword
                        // Sent as "latitude,longitude", for example "31.23,121.47".
                        map["location"] = "${location.latitude},${location.longitude}"
                        map["radius"] = "5000"
                        mProvider?.placeAround(map)
                    }

                    override fun onDenied(permission: String) {
                        toastMsg("无法获取您的位置，请允许定位权限")
                    }
                })
    }

    @Subscriber(tag = "place around")
    fun responsePlaceAround(method: HttpMethod) {
        // Closes the dialog first, so every reply, failures included, clears it.
        loadFinish()
        var errcode = method.data().getString("errCode")
        // When errCode is absent this is null, matches no branch, and execution falls through to
        // the code check.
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
        if (UserProvider.CODE_SUCCESS.equals(code)) {
            var jsonArray = method.data().getJSONArray("data")
            // Cleared before refilling so repeated replies do not accumulate.
            mPlaces.clear()
            for (result in 0 until jsonArray.size) {
                // Each element is reserialized and parsed by Gson into a PlaceBean, and keys
                // missing from the element keep the constructor defaults.
                mPlaces.add(Gson().fromJson((jsonArray.get(result) as JSONObject).toJSONString(), PlaceBean::class.java))
            }
            mPlaceAdapter!!.refreshData(mPlaces)
            // The message names the keyword, for example "您附近暂无加油站".
            if (mPlaces.isEmpty()) toastMsg("您附近暂无" + keyword)
        } else {
            // Falls back to a fixed text when the server gives no msg.
            toastMsg(method.data().getString("msg") ?: UserProvider.POSTED_UNKNOW_STRING)
        }
    }
}
