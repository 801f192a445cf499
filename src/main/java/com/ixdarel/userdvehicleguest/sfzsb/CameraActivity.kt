/*
 * Reads an ID card from one camera preview frame. The surface callbacks open and release the
 * camera, and the scan button requests a single preview frame. onPreviewFrame runs the OCR engine
 * on that frame and finishes the activity whether or not a card was read. The engine is created in
 * onNewInit and closed in onDestroy.
 */
package com.ixdarel.userdvehicleguest.sfzsb

import android.content.Intent
import android.graphics.Rect
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.fenvatia.cc.idcard.engine.OcrEngine
import com.fenvatia.cc.idcard.vo.IdCardInfo
import com.ixdarel.userdvehicleguest.R
import com.ixdarel.userdvehicleguest.subcriber.SubcriberActivity
import java.nio.charset.Charset

/**
 * 身份证扫描：识别一帧预览，识别到则以结果码200带回idcardinfo，否则直接关闭（扫描失败）
 */
class CameraActivity : SubcriberActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    private var mCamera: Camera? = null
    private var mOcrEngine: OcrEngine? = null

    override fun onNewInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_camera)
        analysis("CameraActivity", "身份证扫描")
        initTitle("身份证扫描", true, this)
        mOcrEngine = OcrEngine(Handler())
        findViewById<SurfaceView>(R.id.sv_camera).holder.addCallback(this)
        addClickListener(R.id.btn_scan)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            // On any failure here the camera is released and left null, which makes the scan
            // button simply close the screen.
            mCamera = Camera.open()
            mCamera?.setPreviewDisplay(holder)
            mCamera?.startPreview()
        } catch (e: Exception) {
            mCamera?.release()
            mCamera = null
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mCamera?.stopPreview()
        mCamera?.release()
        mCamera = null
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.btn_scan) {
            // A one-shot callback, so onPreviewFrame runs once per tap.
            if (mCamera == null) finish() else mCamera?.setOneShotPreviewCallback(this)
        }
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // The engine's license string is passed to recognition as GBK-encoded bytes.
        val license = mOcrEngine!!.getLicense().toByteArray(Charset.forName("gbk"))
        // The whole preview frame is the recognition area, and a positive return means a card was
        // read.
        if (mOcrEngine!!.RecYuvImg(data, size.width, size.height, Rect(0, 0, size.width, size.height), license) > 0) {
            // The result goes into a fixed 1024-byte buffer, which becomes the IdCardInfo's
            // charInfo.
            val result = ByteArray(1024)
            mOcrEngine!!.GetResult(result)
            val info = IdCardInfo()
            info.charInfo = result
            setResult(200, Intent().putExtra("idcardinfo", info))
        }
        finish()
    }

    override fun onDestroy() {
        mOcrEngine?.closeOCR()
        super.onDestroy()
    }
}
