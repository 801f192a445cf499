/*
 * One status entry: status defaults to empty text, while createTime may be null.
 */
package com.ixdarel.userdvehicleguest.mine.bean

/**
 * 贷款状态记录
 */
class LoanStatusBean {
    var status: String = ""
    var createTime: String? = null
}
