/*
 * Checks that the bill screen groups a member's paid fee and repayment by month. The test moves
 * the application to status 5 and then to 7, placing a payment through pay at each step. It then
 * compares the texts of the expanded first month with that same month fetched straight from the
 * server.
 */
package com.ixdarel.userdvehicleguest

import android.widget.ExpandableListView
import com.alibaba.fastjson.JSONObject
import com.ixdarel.userdvehicleguest.mine.activity.MyBillActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat

class MyBillTest : MemberTest() {
    /** The payment service tells the server an order the member placed is paid. */
    private fun pay(periods: Int) {
        // Creates an order for the given number of periods with the member's token; the next call
        // reports that order number as paid.
        val order = call("/api/subscriptioninfo/prepaymentinfo", "token" to user["token"], "countnum" to periods).getJSONObject("data")
        call("/api/subscriptioninfo/prepaymentReturnData", "orderno" to order["orderno"])
    }

    @Test
    fun paidFeesAndRepaymentsAreListedByMonth() {
        signInAndApply("13800001101")
        moveTo(5)
        pay(1)
        moveTo(7)
        pay(2)
        val bills = open(MyBillActivity::class.java).get()
        val list = bills.findViewById<ExpandableListView>(R.id.elv_my_bill)!!
        waitFor("the bills") { list.count > 0 }
        list.expandGroup(0)
        waitFor("the rows") { texts(list).size > 1 }
        val month = call("/api/loan/paymentInfoGroupByMonth", "userId" to user["id"]).getJSONObject("data").getJSONArray("dataList").getJSONObject(0)
        // Each record's createTime is formatted as the list shows it; the expected list puts the
        // repayment before the fee.
        val time = month.getJSONArray("monthData").map { SimpleDateFormat("yyyy-MM-dd HH:mm").format((it as JSONObject).getLong("createTime")) }
        assertEquals(listOf(month["currentMonth"], "还款", time[0], "17560.0", "缴费", time[1], "6794.0"), texts(list))
    }
}
