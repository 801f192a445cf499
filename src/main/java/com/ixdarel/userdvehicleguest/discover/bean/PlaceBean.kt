package com.ixdarel.userdvehicleguest.discover.bean

/**
 * 附近的地点：名称、地址、电话，距离（米）
 */
data class PlaceBean(var name: String = "", var address: String = "", var phone: String = "", var distance: Int = 0)
