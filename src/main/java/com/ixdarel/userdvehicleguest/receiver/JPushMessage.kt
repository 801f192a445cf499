package com.ixdarel.userdvehicleguest.receiver

/**
 * 极光推送的消息
 */
data class JPushMessage(
    var msgType: String? = null,
    var title: String? = null,
    var content: String? = null,
    var loanType: String? = null
)
