/*
 * Holds a count, a token, an untyped amount and a list of people with a name, mobile, avatar and
 * agent flag.
 */
package com.ixdarel.userdvehicleguest.user

class TotalInfo{
    var applyAmount: Any? = null
    var count: Int = 0
    var list: List<ListBean>? = null
    var token: String? = null

    class ListBean {

        var agent: Boolean=false
        var avatar: String? = null
        var full_name: String?=null
        var id: Int=0
        var mobile: String?=null
    }
}
