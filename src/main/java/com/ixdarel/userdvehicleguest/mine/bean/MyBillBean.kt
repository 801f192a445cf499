/*
 * dataList holds months, and each month's monthData holds entries with tradeType (0 unless set),
 * amount and createTime. Both lists default to empty.
 */
package com.ixdarel.userdvehicleguest.mine.bean

/**
 * 按月分组的账单
 */
class MyBillBean {
    var dataList: List<DataListBean> = ArrayList()

    class DataListBean {
        var currentMonth: String? = null
        var monthData: List<MonthDataBean> = ArrayList()

        class MonthDataBean {
            var tradeType: Int = 0
            var amount: String? = null
            var createTime: String? = null
        }
    }
}
