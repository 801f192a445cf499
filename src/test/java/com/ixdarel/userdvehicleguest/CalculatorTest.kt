/*
 * Drives the loan calculator on a product page and checks the figures it shows. calculate opens
 * the calculator when asked, types a price and presses the button labelled 计算. shown reads the six
 * result fields in a fixed order, so each assertion compares one list. Prices are typed in units
 * of ten thousand: at the default 30% ratio, "10" gives a first payment of 30000 and "2.5" gives
 * 7500.
 */
package com.ixdarel.userdvehicleguest

import android.view.View
import android.widget.EditText
import com.ixdarel.userdvehicleguest.homepage.HomeSecActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CalculatorTest : ProductAreaTest() {
    /**
     * open is false for later calls on a page whose calculator is already showing. The wait is
     * there because the price field appears only after the calculator opens.
     */
    private fun calculate(page: HomeSecActivity, price: String, open: Boolean = true) {
        if (open) page.findViewById<View>(R.id.img_calculator)!!.performClick()
        waitFor("the calculator") { page.findViewById<EditText>(R.id.edt_loan_money) != null }
        page.findViewById<EditText>(R.id.edt_loan_money)!!.setText(price)
        tap(page, "计算")
    }

    private fun shown(page: HomeSecActivity) = listOf(R.id.tv_total_pay_yuan, R.id.tv_first_pay, R.id.tv_interest,
        R.id.tv_first_total_content, R.id.tv_back_date_content, R.id.tv_loan_must_content).map { text(page, it) }

    @Test
    fun priceGivesTotalFirstAndMonthlyAndAPickedCarBringsItsPrice() {
        val page = openProduct(1, 11)
        calculate(page, "10")
        waitFor("the result") { page.findViewById<View>(R.id.tv_total_pay_yuan) != null }
        assertEquals(listOf("￥119598", "30000", "2289", "30%", "3", "7194元"), shown(page))

        // Ratio 40% and term 1年 are picked before the car. The next assertion expects the car pick
        // to put them back to 30% and 3 years, with the price field set to the car's 11.99.
        for (pick in listOf("首付比例", "40%", "还款期限", "1年")) tap(page, pick)
        tap(page, "新车")
        tap(page, "大众")
        tap(page, "朗逸")
        tap(page, "2017款 1.6L 自动舒适版")
        waitFor("the picked car") { text(page, R.id.ck_sel_car_type) == "大众/朗逸/2017款 1.6L 自动舒适版/" }
        assertEquals("11.99", text(page, R.id.edt_loan_money))
        assertEquals(listOf("￥141966", "35970", "2745", "30%", "3", "7194元"), shown(page))
        tap(page, "首付比例")
        tap(page, "50%")
        // With 50% picked, the first payment is 11.99 × 10000 × 0.5 = 59950.
        assertEquals(listOf("￥137717", "59950", "1960", "50%", "3", "7194元"), shown(page))
    }

    @Test
    fun eachProductAndTermHasItsCoefficient() {
        val expected = mapOf(
            1 to listOf("￥110946" to "6146", "￥114978" to "3241", "￥119598" to "2289"),
            2 to listOf("￥115594" to "6533", "￥123994" to "3617", "￥128194" to "2528"),
            3 to listOf("￥118394" to "6767", "￥125674" to "3687", "￥132394" to "2644"))
        for ((product, byTerm) in expected) {
            // The second argument is the business id paired with each product: 11, 12 and 13 for
            // products 1 to 3.
            val page = openProduct(product, 10 + product)
            calculate(page, "10")
            byTerm.forEachIndexed { i, (total, monthly) ->
                tap(page, "还款期限")
                tap(page, "${i + 1}年")
                assertEquals("product $product", listOf(total, "30000", monthly, "30%", "${i + 1}"), shown(page).take(5))
            }
            // Back is pressed until the page finishes, so the next product starts on a fresh page.
            while (!page.isFinishing) page.findViewById<View>(R.id.titlebar_back_button)!!.performClick()
        }
    }

    @Test
    fun malformedAmountsAreRefused() {
        val page = openProduct(1, 11)
        for (bad in listOf("0", "01.5", "1.23456", ".5", "1.2345")) {
            ShadowToast.reset()
            // Only the first value opens the calculator; the rest are typed into the field already
            // showing.
            calculate(page, bad, open = bad == "0")
            // Four decimals ("1.2345") are accepted with no toast. Five decimals, a leading zero,
            // a leading dot and zero are all refused.
            assertEquals(bad, if (bad == "1.2345") null else "金额格式不正确，请重新输入", ShadowToast.getTextOfLatestToast())
        }
        waitFor("the result") { page.findViewById<View>(R.id.tv_total_pay_yuan) != null }
        val price = page.findViewById<EditText>(R.id.edt_loan_money)!!
        // Once a result is shown, editing the field recalculates without pressing the button. So a
        // bad value toasts at once, and "2.5" updates the figures directly.
        price.setText("1.234")
        assertEquals("金额格式不正确，请重新输入", ShadowToast.getTextOfLatestToast())
        price.setText("2.5")
        assertEquals(listOf("￥35295", "7500", "572"), shown(page).take(3))
    }
}
