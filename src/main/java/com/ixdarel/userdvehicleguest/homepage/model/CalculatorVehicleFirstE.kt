package com.ixdarel.userdvehicleguest.homepage.model

/**
 * 计算器model类
 */

data class CalculatorVehicleFirstE(
        //车款总价
        var totalPrice: String,
        //首付·元
        var firstPay: String,
        //每月还款
        var monthPay: String,
        var vehiclePrice: String,
        //首付比例
        var firstPricePercent: String,
        //返还金额
        var backMoney: String,
        //首个月应还
        var loanMustPay: String,
        //所选类型
        var carType: String? = null)
