/*
 * Plain data holder with two nullable strings, creditTag and remark, each null until assigned.
 */
package com.ixdarel.userdvehicleguest.mine.bean

/**
 * 征信提交状态
 */
class CheckIbelieveStatus {
    var creditTag: String? = null
    var remark: String? = null
}
