/*
 * Keeps the label and phone-number strings of the insurance service hotlines as mutable
 * companion-object fields, so any code can read or reassign them without an instance.
 */
package com.ixdarel.userdvehicleguest.discover.bean

class NumberUtils {

    // 保险服务热线的显示名称与号码
    companion object {
        var INSURE_NAME = "● 投保电话:"
        var INSURE_PHONE = "0000-10000001"

        var CLAIMS_NAME = "● 24小时理赔服务热线:"
        var CLAIMS_PHONE = "10000000002"

        var CUST_NAME = "● 客户400电话:"
        var CUST_PHONE = "4000000003"

        var ACCIDENT_NAME = "● 保险理赔事故车维修热线:"
        /**
         * Same number as CLAIMS_PHONE, but a separate var; reassigning one leaves the other
         * unchanged.
         */
        var ACCIDENT_PHONE = "10000000002"

        var CLAIMS_BOOK_NAME = "● 保险理赔授权书（银行证明）热线:"
        var CLAIMS_BOOK_PHONE = "0000-10000004"

        var MSG_SELECT_NAME = "● 理赔款到账信息查询热线:"
        var MSG_SELECT_PHONE = "0000-10000005"
    }

}
