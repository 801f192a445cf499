/*
 * Exercises the customer screens for a signed-in agent or salesman: the customer list in its two
 * modes, the customer details with loans, and the authorisation upload that turns photos into a
 * PDF. Customers are created through apply after signIn or login, before any screen opens. Lists
 * load asynchronously, so every read waits for rows instead of assuming they are there. image and
 * pick are shared steps. image uploads a blank PNG and returns the URL the server gives back; pick
 * chooses an entry from the popup a field opens.
 */
package com.ixdarel.userdvehicleguest

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdarel.userdvehicleguest.mine.activity.CustomerDetails
import com.ixdarel.userdvehicleguest.mine.activity.MyCustomerActivity
import com.ixdarel.userdvehicleguest.mine.activity.UploadProxyActivity
import com.ixdarel.userdvehicleguest.mine.bean.CustomerInfos
import com.ixdarel.userdvehicleguest.widget.pdfa.Pdfa
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfReader
import com.liaoinstan.springview.widget.SpringView
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

class CustomerTest : SignedInTest() {
    /**
     * The "main fragment" extra picks the mode: "customer" titles the screen 我的客户 and "salesman"
     * titles it 业务管理, as the tests assert.
     */
    private fun list(mode: String) = open(MyCustomerActivity::class.java, Intent().putExtra("main fragment", mode)).get()

    private fun row(list: Activity, text: String): TextView {
        val rv = list.findViewById<RecyclerView>(R.id.rv_my_customer)
        var row: TextView? = null
        // Each row is a TextView whose text holds the phone. The search repeats until a matching
        // row appears.
        waitFor("the customer $text") { row = rows(rv).map { it as TextView }.firstOrNull { it.text.contains(text) }; row != null }
        return row!!
    }

    @Test
    fun anAgentOpensACustomerWithHisLoans() {
        val agent = login("13900000002")
        apply(agent, "13812000011", "张三", "340104199001011239")
        val list = list("customer")
        assertEquals("我的客户", list.findViewById<TextView>(R.id.titlebar_title).text.toString())
        row(list, "13812000011")
        // pulled twice: the first reply's checks come back after the second reply has reloaded the list
        list.findViewById<SpringView>(R.id.bgarl_my_customer).apply { callFresh(); callFresh() }
        // The sleep lets both replies arrive on their threads. The loop then runs the main looper
        // and yields in turn, for 20 rounds, so both replies are delivered before the count.
        Thread.sleep(500)
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        // Exactly one row is expected: overlapping refreshes must not list the customer twice.
        assertEquals(1, rows(list.findViewById(R.id.rv_my_customer)).size)
        row(list, "13812000011").performClick()
        val toDetails = started(list, CustomerDetails::class.java)
        val details = open(CustomerDetails::class.java, toDetails).get()
        assertEquals("张三", details.findViewById<TextView>(R.id.tv_customer_name_details).text.toString())
        assertEquals("家庭住址：安徽省合肥市", details.findViewById<TextView>(R.id.tv_customer_home_address_details).text.toString())
        assertEquals("身份证号：340104199001011239", details.findViewById<TextView>(R.id.tv_customer_id_card_details).text.toString())
        val loans = details.findViewById<ExpandableListView>(R.id.elv_customer_details)
        waitFor("the customer's loans") { loans.expandableListAdapter.groupCount == 1 }
        // getGroupView builds the group row straight from the adapter, so its text can be read
        // without laying out the list.
        val group = loans.expandableListAdapter.getGroupView(0, false, null, loans)
        assertEquals("100000元", group.findViewById<TextView>(R.id.tv_loan_money).text.toString())
    }

    private fun image(w: Int, h: Int): String {
        // Draws a blank RGB image of the given size and encodes it as PNG in memory.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it) }
        val body = RequestBody.create(MediaType.parse("image/png"), png.toByteArray())
        val reply = OkHttpClient().newCall(Request.Builder().url("http://upload.example/util/upload/uploadImg.do").post(body).build()).execute()
        // The reply is JSON whose "files" array describes the stored image; the first entry's
        // "url" is returned.
        return com.alibaba.fastjson.JSON.parseObject(reply.body()!!.string()).getJSONArray("files").getJSONObject(0).getString("url")
    }

    private fun pick(screen: Activity, id: Int, index: Int) {
        screen.findViewById<TextView>(id).performClick()
        val pop = shadowOf(screen.application).latestPopupWindow
        // getOrNull makes a missing row a no-op. That lets pick be retried inside waitFor while
        // the popup's list is still loading.
        rows(pop.contentView.findViewById(R.id.recycleview_output_method)).getOrNull(index)?.performClick()
    }

    @Test
    fun aSalesmanUploadsTheTappedCustomersAuthorisationAsPdfs() {
        // Another customer is created first, so the salesman list holds more than the row that
        // gets tapped.
        apply(signIn("13812000013"), "13812000013", "赵六", "340104198805051119")
        val customer = signIn("13812000012")
        val id = apply(customer, "13812000012", "李四", "340104199202022225").getString("id")
        // The customer uploads both sides of their own ID and their spouse's ID, with details for
        // each. The spouse's number is the one whose credit record is checked after the submit.
        call("/api/uploaddata/uploadSource", "token" to customer["token"], "memberId" to customer["id"], "serviceId" to id,
                "frontIdcard" to image(300, 200), "idcardNegative" to image(300, 200), "custName" to "李四",
                "certNo" to "340104199202022225", "HouseAdd" to "合肥市蜀山区", "certTs" to "20150101", "certTe" to "20350101",
                "issuingAut" to "合肥市公安局", "spouseIdcardFront" to image(300, 200), "custName1" to "王芳",
                "certNo1" to "340104199303033337", "HouseAdd1" to "合肥市蜀山区", "spouseIdcardNegative" to image(300, 200),
                "certTs1" to "20160101", "certTe1" to "20360101", "issuingAut1" to "合肥市公安局")
        login("13900000001")
        val list = list("salesman")
        assertEquals("业务管理", list.findViewById<TextView>(R.id.titlebar_title).text.toString())
        // The row text joins the phone and the submission state with two spaces.
        row(list, "13812000012  未提交").performClick()
        val upload = open(UploadProxyActivity::class.java, started(list, UploadProxyActivity::class.java)).get()
        // The list keeps one sale status per customer, so the two lists have the same length.
        assertEquals(list.mCustomerInfos.size, list.saleStatus.size)
        assertEquals("13812000012", upload.findViewById<TextView>(R.id.tv_phone_ibelieve).text.toString())
        assertEquals("李四", upload.findViewById<TextView>(R.id.tv_name_ibelieve).text.toString())

        val grid = upload.findViewById<GridView>(R.id.gv_proxy)
        for (i in 0..3) {
            // Each of the four grid cells starts a chooser for a result. The reply carries a
            // 300×400 bitmap under "data", and the test waits until that cell's URL is stored in
            // mProxyPics.
            grid.performItemClick(grid.getChildAt(i), i, i.toLong())
            var chooser: Intent? = null
            waitFor("the photo chooser") {
                chooser = shadowOf(upload).nextStartedActivityForResult?.intent?.takeIf { it.action == Intent.ACTION_CHOOSER }
                chooser != null
            }
            shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK,
                    Intent().putExtra("data", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)))
            waitFor("photo $i uploaded") { upload.mProxyPics[i].isNotEmpty() }
        }
        assertTrue(upload.width > 0)
        for (url in upload.mProxyPics) {
            val photo = ImageIO.read(OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.byteStream())
            // Each uploaded photo must be stored at the screen's own width and height, not at the
            // 300×400 it was given.
            assertEquals(listOf(upload.width, upload.height), listOf(photo.width, photo.height))
        }
        pick(upload, R.id.et_product_type, 0)
        pick(upload, R.id.et_bank_select, 1)
        assertEquals("卡贷", upload.findViewById<TextView>(R.id.et_product_type).text.toString())
        assertEquals("中国建设银行", upload.findViewById<TextView>(R.id.et_bank_select).text.toString())
        upload.findViewById<TextView>(R.id.titlebar_next_text).performClick()
        // Success is reported in a dialog, not a toast.
        waitFor("the upload done") { dialog().isShowing && texts(dialog()).contains("上传授权书资料成功") }

        // The most recently modified file in that external folder is taken as the PDF this submit
        // wrote.
        val pdf = File(Environment.getExternalStorageDirectory(), "示例车行pdf").listFiles()!!.maxByOrNull { it.lastModified() }!!
        // Page 1 must hold four XObjects, matching the four authorisation photos.
        assertEquals(4, PdfReader(pdf.path).getPageResources(1).getAsDict(PdfName.XOBJECT).size())
        // After the submit, the credit record for the spouse's number must carry creditTag "1".
        val credit = call("/hg/HgZX", "type" to 7, "certno" to "340104199303033337")
        assertEquals("1", credit.getJSONArray("data").getJSONObject(0).getString("creditTag"))
        val backs = mutableListOf<String>()
        EventBus.getDefault().register(object { @Subscriber(tag = "backtask") fun back(pos: String) { backs.add(pos) } })
        // Confirming the dialog must finish both the upload screen and the list, and post "3" on
        // "backtask".
        click(dialog(), "确定")
        assertTrue(upload.isFinishing && list.isFinishing)
        assertEquals(listOf("3"), backs)
    }

    @Test
    fun imagesBecomeAPdfWithEmptyEntriesLeftOut() {
        val dir = UserdVehicleGuestApplication.getApplication().cacheDir
        val page = File(dir, "page.png").also { ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", it) }
        // A single image file becomes a one-page PDF at the given path; picToPdf returns the file
        // it wrote.
        assertEquals(1, PdfReader(Pdfa().picToPdf(page.path, File(dir, "pdf/page.pdf").path)!!.path).numberOfPages)

        val made = mutableListOf<File>()
        EventBus.getDefault().register(object { @Subscriber(tag = "pdfFile") fun pdf(f: File) { made += f } })
        // The PDF is written in the background and handed over on the "pdfFile" tag, hence the
        // wait.
        Pdfa().compressImgs(UserdVehicleGuestApplication.getApplication(), arrayListOf("", image(300, 200), image(300, 200)), File(dir, "two.pdf").path)
        waitFor("the pdf") { made.isNotEmpty() }
        // Only two XObjects are expected: the empty first entry is skipped and only the two real
        // URLs are drawn.
        assertEquals(2, PdfReader(made[0].path).getPageResources(1).getAsDict(PdfName.XOBJECT).size())
    }

    @Test
    fun theUploadNamesWhatIsMissingBeforeItSubmits() {
        login("13900000001")
        // The screen receives its customer as a sticky event. Sticky posts are kept by the bus, so
        // this one, posted before the screen opens, is still delivered when the screen registers.
        val customer = CustomerInfos(custName = "周七", certNo = "110105194912310021", mobile = "13812000015", iName = "王明")
        EventBus.getDefault().postSticky(customer, "IncreaseIbelieve")
        val screen = open(UploadProxyActivity::class.java)
        val upload = screen.get()
        val messages = mutableListOf<String>()
        fun submit(wait: Boolean = false) {
            ShadowToast.reset()
            upload.findViewById<View>(R.id.titlebar_next_text).performClick()
            // With wait set, the loop holds out for a message about a missing upload instead of
            // taking the first toast that shows.
            waitFor("a message") { ShadowToast.getTextOfLatestToast() != null && (!wait || ShadowToast.getTextOfLatestToast().contains("未上传")) }
            messages.add(ShadowToast.getTextOfLatestToast())
        }
        submit()
        // Picking entry 2 fills the product type. The messages show product type is checked before
        // the bank, and both before any photo.
        pick(upload, R.id.et_product_type, 2)
        submit()
        // The bank list loads asynchronously, so the pick is retried until the field shows a bank.
        waitFor("the banks") { pick(upload, R.id.et_bank_select, 0); upload.findViewById<TextView>(R.id.et_bank_select).text.isNotEmpty() }
        submit(wait = true)
        // Setting both ID images on the posted customer moves the first missing item on to
        // authorisation photo 1.
        customer.frontIdcard = image(300, 200)
        customer.idcardNegative = image(300, 200)
        submit(wait = true)
        assertEquals(listOf("请选择产品类型", "请选择征信银行查询", "身份证正面未上传!", "授权书1未上传!"), messages)

        ShadowToast.reset()
        upload.findViewById<View>(R.id.titlebar_next_text).performClick()
        Thread.sleep(500) // the reply is in, not yet delivered
        screen.pause().stop().destroy() // left before it is delivered: it reaches the screen no more
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // No toast appears once the screen is gone, which shows the late reply was dropped.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCustomerListReportsARefusedSalesmanAndAFailedNetwork() {
        // For this customer, the salesman list shows the refusal toast as soon as it loads.
        // Tapping the row then refuses the upload with a longer message.
        apply(signIn("13812000016"), "13812000016", "孙八", "340104198805051119")
        val agent = login("13812000017")
        val list = list("salesman")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "该手机号未开通徽贷账号" }
        row(list, "13812000016").performClick()
        assertEquals("该手机号未开通徽贷账号无法进行上传授权书操作！", ShadowToast.getTextOfLatestToast())

        val manager = list.getSystemService(ConnectivityManager::class.java)
        val connected = manager.activeNetworkInfo
        // With no active network, the customer list toasts the network warning and shows its empty
        // view.
        shadowOf(manager).setActiveNetworkInfo(null)
        val empty = list("customer")
        waitFor("no network") { ShadowToast.getTextOfLatestToast() == "网络异常，请检查您的网络设置" }
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.rl_no_customer).visibility)

        shadowOf(manager).setActiveNetworkInfo(connected)
        apply(agent, "13812000018", "周九", "340104199001011239")
        // Once the network is back and a customer exists, a pull-to-refresh on the same screen
        // swaps the empty view for the list.
        empty.findViewById<SpringView>(R.id.bgarl_my_customer).callFresh()
        row(empty, "13812000018")
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.rv_my_customer).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.rl_no_customer).visibility)
    }
}
