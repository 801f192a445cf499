/*
 * Three nullable strings, pk, number and deptName, each null until assigned.
 */
package com.ixdarel.userdvehicleguest.mine.bean

/**
 * 新增征信返回的数据
 */
class IncreaseIbelieveData {
    var pk: String? = null
    var number: String? = null
    var deptName: String? = null
}
