package com.ixdarel.userdvehicleguest.common

/**
 * 接口地址
 */
object HttpUri {
    const val URL_UPDATE = "http://service.example/api/app/checkUpdate"
}
