/*
 * Holds applyAmount and status plus list, which has one ListBean of six nullable strings per
 * period; list is non-nullable and starts empty.
 */
package com.ixdarel.userdvehicleguest.mine.bean

/**
 * 贷款的还款计划
 */
class RepaymentInfo {
    var applyAmount: String? = null
    var status: String? = null
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var currentPeriod: String? = null
        var status: String? = null
        var currentPaymentAmount: String? = null
        var exactAmount: String? = null
        var paymentTime: String? = null
        var exactTime: String? = null
    }
}
