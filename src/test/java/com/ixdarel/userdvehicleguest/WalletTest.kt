/*
 * Robolectric tests of the purse, repayment and fee pages for a member whose application has been
 * moved on with moveTo. The first test checks the due-date reminder, the purse balance and current
 * loan, and the repayment amounts for one and three periods. It then checks that paying and
 * recharging succeed only while SDKManager reports payment, and that a recharge notified through
 * the server shows up in the bills. The second test checks each fee line and their total.
 */
package com.ixdarel.userdvehicleguest

import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdarel.userdvehicleguest.mine.activity.MessageActicity
import com.ixdarel.userdvehicleguest.mine.activity.MyBillActivity
import com.ixdarel.userdvehicleguest.mine.activity.MyPurseActivity
import com.ixdarel.userdvehicleguest.mine.activity.PayMentActivity
import com.vfinworks.vfsdk.SDKManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WalletTest : MemberTest() {
    /**
     * Reads the text of a TextView by id; the !! throws if the id is missing from this layout.
     */
    private fun PayMentActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun purseShowsBalanceAndLoanAndARepaymentIsPaidOnlyWhenThePaymentServiceSaysSo() {
        signInAndApply("13800001001")
        moveTo(7)
        val reminders = open(MessageActicity::class.java, Intent().putExtra("mstType", "4")).get()
        // The reminder must say 28 to 31 days ahead, so the check holds whatever the length of the
        // month before the due date.
        waitFor("the reminder due in a month") { texts(reminders.window.decorView).any { it.matches(Regex("(2[89]|3[01])天后")) } }
        val purse = open(MyPurseActivity::class.java).get()
        waitFor("balance and current loan") { purse.findViewById<ExpandableListView>(R.id.elv_my_purse)!!.count > 0 }
        assertEquals("￥0元", purse.findViewById<TextView>(R.id.tv_balance)!!.text.toString())
        assertEquals(listOf("100000元", "未还款"), texts(purse.findViewById(R.id.elv_my_purse)!!))

        purse.findViewById<View>(R.id.btn_repayment)!!.performClick()
        val pay = open(PayMentActivity::class.java, nextStarted(purse)).get()
        // One period costs 8780.0; the remaining 105360 is 12 periods of 8780.
        waitFor("the repayment") { pay.text(R.id.tv_repayment_money) == "还款金额：8780.0元" }
        assertEquals(listOf("支付页面", "贷款总额：100000元", "已还款：0元(0期)", "当前期数：第1期", "剩余还款：105360元(12期)"),
            listOf(R.id.titlebar_title, R.id.tv_loan_amount, R.id.tv_repayment_amount, R.id.tv_repayment_period, R.id.tv_demand_repayment_amonut).map { pay.text(it) })
        // The period picker lists 12 entries; position 2 is the third entry, so three periods give
        // 3 × 8780 = 26340.0.
        pay.findViewById<View>(R.id.rl_countnum_select)!!.performClick()
        val periods = shadowOf(UserdVehicleGuestApplication.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycleview_output_method)
        waitFor("the periods") { periods.findViewHolderForAdapterPosition(2) != null }
        assertEquals(12, periods.adapter!!.itemCount)
        periods.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor("three periods") { pay.text(R.id.tv_repayment_money) == "还款金额：26340.0元" }

        pay.findViewById<View>(R.id.btn_pay_now)!!.performClick()
        waitFor("the unpaid answer") { ShadowToast.getTextOfLatestToast() == "支付未完成" }
        // Paid mode is turned off in finally, so a failed wait cannot leave the SDK reporting
        // payment for later steps or tests.
        SDKManager.getInstance().setPaid(true)
        try {
            pay.findViewById<View>(R.id.btn_pay_now)!!.performClick()
            waitFor("the paid answer") { ShadowToast.getTextOfLatestToast() == "支付成功" }
            // Toasts are cleared, so the next wait cannot be met by the toast already shown.
            ShadowToast.reset()
            purse.findViewById<View>(R.id.iv_rechange)!!.performClick()
            waitFor("the paid recharge") { ShadowToast.getTextOfLatestToast() == "支付成功" }
        } finally {
            SDKManager.getInstance().setPaid(false)
        }
        // The 500 recharge is notified to the server directly, and the expanded first bill group
        // must then show 充值 and 500.0.
        call("/api/subscriptioninfo/rechargeNotify", "mobile" to user["mobile"], "amount" to 500)
        val bills = open(MyBillActivity::class.java).get().findViewById<ExpandableListView>(R.id.elv_my_bill)!!
        waitFor("the bills") { bills.count > 0 }
        bills.expandGroup(0)
        waitFor("the recharge row") { texts(bills).containsAll(listOf("充值", "500.0")) }
        // Paid mode is off again here, so the recharge is refused.
        purse.findViewById<View>(R.id.iv_rechange)!!.performClick()
        waitFor("the unpaid recharge") { ShadowToast.getTextOfLatestToast() == "支付未完成" }
    }

    @Test
    fun theFeePageAddsUpTheFeesTheServerAsks() {
        signInAndApply("13800001002")
        moveTo(5)
        // The "rechange" value under "my purse" opens the fee mode, where the total is 6794 = 1300
        // + 200 + 400 + 1514 + 3380.
        val pay = open(PayMentActivity::class.java, Intent(UserdVehicleGuestApplication.getApplication(),
            PayMentActivity::class.java).putExtra("my purse", "rechange")).get()
        waitFor("the fees") { pay.text(R.id.tv_must_money) == "6794" }
        assertEquals(listOf("费用支付", "gpS费用:1300元", "杂费:200元", "其他费用:400元", "保证金:1514元", "一次性手续费:3380元"),
            listOf(R.id.titlebar_title, R.id.tv_expense_a, R.id.tv_expense_b, R.id.tv_expense_c, R.id.tv_expense_d, R.id.tv_expense_e).map { pay.text(it) })
    }
}
