/*
 * Turns image files into one PDF with iText. picToPdf wraps a single existing source path and
 * converts it directly on the calling thread. compressImgs works on a background thread: it loads
 * each non-empty URL through Glide at 200×200, saves it as a PNG under an app-named folder on
 * external storage, and then passes those PNG paths to convretImgsToPdfa. That method places every
 * image on a narrow fixed-size page, scaled by getPercent2, keeps the result in mPdfFile and posts
 * it on EventBus under the tag "pdfFile".
 */
package com.ixdarel.userdvehicleguest.widget.pdfa

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment

import com.bumptech.glide.Glide
import com.ixdarel.userdvehicleguest.R
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Image
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

import org.jetbrains.anko.AnkoLogger
import org.simple.eventbus.EventBus

/**
 * 描述　: 图片转pdf
 */
open class Pdfa :AnkoLogger{
    /**
     * Holds the PNG paths written by the latest compressImgs call; each call clears it, and the
     * worker thread fills it.
     */
    private var compressImgs: ArrayList<String>?=null
    private var currentFile: File? = null
    var mPdfFile: File? = null
    private var mContext: Context?=null
    /**
     * Result codes returned by CreateFile.
     */
    private val FLAG_SUCCESS = 1
    private val FLAG_EXISTS = 2
    private val FLAG_FAILED = 3

    @Throws(DocumentException::class, IOException::class)
    fun  picToPdf(sourceFile:String, destFile: String): File? {
        val desFile = File(sourceFile)
        if (!desFile.exists()) {
            return null
        }
        val outputFile = File(destFile)
        if (!outputFile.parentFile.exists()) {
            outputFile.parentFile.mkdirs()
        }
        var imageUrllist=ArrayList<String>()
        imageUrllist.add(sourceFile)
        return convretImgsToPdfa(imageUrllist,destFile)
    }

/*
照片需要压缩再生成PDF
参数:上下文对象，需要压缩的照片List即url，输出的PDF文件名
 */
    open fun  compressImgs(context: Context,imageUrllist:ArrayList<String>,mOutputPdfFileName:String){
        // The context is stored so the worker thread can read app_name when building the folder
        // path.
        mContext=context
        if (compressImgs==null){
            compressImgs =  ArrayList<String>()
        }else{
            compressImgs?.clear()
        }
        val mOutputPdfFile = File(mOutputPdfFileName)
        if (!mOutputPdfFile.exists()) {
            mOutputPdfFile.deleteOnExit()
        }
        // An IOException while creating the output file is only printed, and the work goes on.
        try {
            mOutputPdfFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Glide's get() blocks until the image is loaded, so the loop runs on a new thread; the
        // caller returns at once and learns of the finished PDF through the EventBus post.
        Thread(Runnable {
            for ( i in 0 .. (imageUrllist.size - 1)) {
                // Empty URLs are skipped, but the index still counts them, so the names keep their
                // original positions: ["a", "", "b"] gives img_0.png and img_2.png.
                if (imageUrllist[i].equals("")){
                  continue
                }
                var fos01: FileOutputStream? = null
                try {
                    val filepath01: String = Environment.getExternalStorageDirectory().path + File.separator + mContext!!.getResources().getString(
                        R.string.app_name) + File.separator
                    compressImgs!!.add(filepath01+"img_"+i+".png")
                    // When the PNG already exists, the old file is deleted and created again, so
                    // an image from an earlier run is overwritten.
                    if (CreateFile(compressImgs!!.last()) == FLAG_SUCCESS) {
                        fos01 = FileOutputStream(compressImgs!!.last())
                    } else if (CreateFile(compressImgs!!.last()) == FLAG_FAILED) {
                    } else {
                        val file01 = File(compressImgs!!.last())
                        if (file01.isFile && file01.exists()) {
                            file01.delete()
                        }
                        if (CreateFile(compressImgs!!.last()) == FLAG_SUCCESS) {
                            fos01 = FileOutputStream(compressImgs!!.last())
                        }
                    }

                    var mBitmap=Glide.with(context).load(imageUrllist[i]).asBitmap().into(200, 200).get()
                    // PNG is lossless, so Bitmap.compress ignores the quality value 30 here.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 30, fos01)
                    fos01!!.flush()
                } catch (e: Exception) {
                    // A failure on one image is only printed, and the loop moves on to the next;
                    // the PDF is built from whatever paths were collected.
                    e.printStackTrace()
                } finally {
                    if (fos01 != null) {
                        try {
                            fos01.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            try {
                // Any exception from the conversion is only printed, and in that case no EventBus
                // event is sent.
                convretImgsToPdfa(compressImgs!!,mOutputPdfFileName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
     }

/*创建文件，必要时创建父目录
*
 */
fun CreateFile(filePath: String): Int {
    val file = File(filePath)
    if (file.exists()) // 文件存在
    return FLAG_EXISTS else {
        if (filePath.endsWith(File.separator)) // 路径不为文件
        return FLAG_FAILED
        if (file.parentFile.exists() || file.parentFile.mkdirs()) {
            try {
                if (file.createNewFile()) {
                    return FLAG_SUCCESS
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return FLAG_FAILED
            }
        } else {
            // 父目录创建失败
            return FLAG_FAILED
        }
    }
    return FLAG_FAILED
}

    @Throws(FileNotFoundException::class, DocumentException::class, IOException::class)
    open fun  convretImgsToPdfa(imageUrllist:ArrayList<String>,mOutputPdfFileName:String): File? {
        System.nanoTime()
        val output = FileOutputStream(mOutputPdfFileName)
        // Each page is 216 by 1020 points, with margins of 36 left and right, 108 at the top and
        // 180 at the bottom.
        val pagesize = Rectangle(216f, 1020f)
        var document = Document(pagesize, 36f, 36f, 108f, 180f)
        PdfWriter.getInstance(document, output)
        document.open()
        document.newPage()
        for (i in 0..(imageUrllist.size - 1)) {
            var png1 = Image.getInstance(imageUrllist[i])
            val heigth = png1.getHeight()
            val width = png1.getWidth()
            // For a 600-high, 400-wide image getPercent2 gives 50, so the image is scaled to
            // 49.993 percent and centred.
            val percent = getPercent2(heigth, width)
            png1.setAlignment(Image.MIDDLE)
            png1.scalePercent(percent.toFloat() - 0.007f)
            document.add(png1)
        }
        document.close()
        // Only when the file exists is it stored in mPdfFile and posted; otherwise the value left
        // from an earlier call, or null, is returned.
        val mOutputPdfFile = File(mOutputPdfFileName)
        if (!mOutputPdfFile.exists()) {
            mOutputPdfFile.deleteOnExit()
        }else{
            try {
                mOutputPdfFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            System.nanoTime()
            mPdfFile=mOutputPdfFile
            EventBus.getDefault().post(mPdfFile,"pdfFile")
        }
        return mPdfFile
    }

    /**
     * Fits the height to 297 when the image is taller than it is wide, and otherwise fits the
     * width to 210. For example, h=300 and w=800 give 210/800×100 = 26.25, which rounds to 26; a
     * square image takes the width branch.
     */
    fun getPercent2(h: Float, w: Float): Int {
        var p2 = 0f
        val p3 = 297f
        val p4 = 210f
        if (h > w) {
            p2 = p3 / h * 100
        } else {
            p2 = p4 / w * 100
        }
        return Math.round(p2)
    }

}
