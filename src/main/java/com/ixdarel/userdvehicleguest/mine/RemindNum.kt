/*
 * Bean with a single nullable string field, null until assigned.
 */
package com.ixdarel.userdvehicleguest.mine

/**
 * 账户余额
 */
class RemindNum {
    var avaliable_balance: String? = null
}
