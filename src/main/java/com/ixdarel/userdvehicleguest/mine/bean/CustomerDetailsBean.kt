/*
 * Serializable record of six nullable customer strings, avatar through id_card; each stays null
 * until assigned.
 */
package com.ixdarel.userdvehicleguest.mine.bean

import java.io.Serializable

/**
 * 客户详情
 */
class CustomerDetailsBean : Serializable {
    var avatar: String? = null
    var full_name: String? = null
    var region: String? = null
    var workplace: String? = null
    var mobile: String? = null
    var id_card: String? = null
}
