/*
 * Holds the fixed endpoint addresses that requests are sent to.
 */
package com.ixdarel.userdvehicleguest.common

/**
 * 接口地址
 */
object HttpUri {
    const val URL_UPDATE = "http://service.example/api/app/checkUpdate"
    /** 地图服务：某类地点的周边搜索 */
    const val URL_PLACE_AROUND = "http://map.example/place/around"
}
