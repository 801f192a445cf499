/*
 * List row of three nullable strings: id, mobile and cert_no.
 */
package com.ixdarel.userdvehicleguest.mine.bean

/**
 * 客户列表项
 */
class CustomerInfo {
    var id: String? = null
    var mobile: String? = null
    var cert_no: String? = null
}
