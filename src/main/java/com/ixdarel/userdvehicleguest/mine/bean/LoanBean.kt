/*
 * status defaults to empty text rather than null, and loanStatusBeen starts as an empty mutable
 * list that callers can append to.
 */
package com.ixdarel.userdvehicleguest.mine.bean

/**
 * 贷款申请及其状态记录
 */
class LoanBean {
    var hgServiceId: String? = null
    var status: String = ""
    var createTime: String? = null
    var applyAmount: String? = null
    var loanStatusBeen: MutableList<LoanStatusBean> = ArrayList()
}
