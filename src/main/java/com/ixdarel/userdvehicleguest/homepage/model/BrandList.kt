package com.ixdarel.userdvehicleguest.homepage.model

/**
 * 品牌列表项
 */
data class BrandList(
        var tid: Int,
        var name: String,
        var oldId: String,
        var id: Int = 0,
        var price: String = "")
