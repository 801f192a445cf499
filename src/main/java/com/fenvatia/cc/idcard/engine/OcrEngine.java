/*
 * Wraps a NativeOcr instance for ID-card recognition, forwarding calls that submit an NV21 camera
 * frame with a crop rectangle and license bytes, and calls that copy the results into
 * caller-supplied buffers. Native engine and image handles are held both as scalar longs and as
 * one-element arrays. closeOCR and freeImage pass the arrays to NativeOcr and then zero both
 * forms. File paths are turned into GBK bytes before they cross to native code.
 */
package com.fenvatia.cc.idcard.engine;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.ym.idcard.reg.NativeOcr;
import com.fenvatia.android.other.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * 识别引擎管理类
 */
public class OcrEngine {

    /**
     * One-element arrays act as out-parameters, so native calls can write or clear the handle held
     * in slot 0.
     */
    protected long[] m_ppEngine = null;
    protected long[] m_ppImage = null;
    protected long[] m_ppField = null;

    /**
     * Scalar handle copies. m_pEngine is passed to freeImage and GetCardBinInfo, and m_pImage is
     * the image that saveImgJpg(String) saves.
     */
    protected long m_pEngine = 0;
    protected long m_pImage = 0;
    protected long m_pField = 0;
    protected long m_pCurField = 0;

    protected NativeOcr mOcr = null;

    /**
     * The Handler goes straight to NativeOcr. The engine and image slots are allocated here, but
     * m_ppField is not.
     */
    public OcrEngine(Handler handler) {
        m_ppEngine = new long[1];
        m_ppImage = new long[1];
        mOcr = new NativeOcr(handler);
    }

    @Override
    public void finalize() {
        m_ppEngine = null;
        m_ppImage = null;
        m_ppField = null;
        mOcr = null;
        m_pEngine = 0;
        m_pImage = 0;
        m_pField = 0;
    }

    public void closeOCR() {
        // Skipped once finalize has cleared the array or the NativeOcr reference.
        if (m_ppEngine != null && mOcr != null) {
            mOcr.closeOCR(m_ppEngine);
            m_ppEngine[0] = 0;
            m_pEngine = 0;
        }
    }

    public void freeImage() {
        if (mOcr != null) {
            // After the native free, the scalar and the slot are zeroed, so a later
            // saveImgJpg(String) passes handle 0.
            mOcr.freeImage(m_pEngine, m_ppImage);
            m_ppImage[0] = 0;
            m_pImage = 0;
        }
    }

    /**
     * 此方法传入一个image指针，然后保存成图片文件
     */
    public void saveImgJpg(long pImage, String filePath) {
        if (mOcr != null) {
            // The appended '0' is one GBK byte that is then overwritten with 0, giving a
            // NUL-terminated C string. For example, "a.jpg" becomes 6 bytes, and the last one is
            // 0.
            StringBuffer s = new StringBuffer(filePath);
            s.append('0');

            byte[] buffer1 = null;
            try {
                buffer1 = s.toString().getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 末尾字节置0，作为C字符串结束符
            buffer1[buffer1.length - 1] = (byte) 0;
            mOcr.SaveImage(pImage, buffer1);
        }
    }

    /**
     * 此方法默认为保存总的全局的image
     */
    public void saveImgJpg(String filePath) {
        if (mOcr != null) {
            // Same terminator scheme as the overload above, but it saves the stored m_pImage.
            StringBuffer s = new StringBuffer(filePath);
            s.append('0');

            byte[] buffer1 = null;
            try {
                buffer1 = s.toString().getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 末尾字节置0，作为C字符串结束符
            buffer1[buffer1.length - 1] = (byte) 0;
            mOcr.SaveImage(m_pImage, buffer1);
        }
    }

    /**
     * 身份证识别
     * 
     * @param iNV21
     */
    public int RecYuvImg(byte[] iNV21, int witdh, int height, Rect rect, byte[] license,
            String headPath, String imgPath) {
        // The Rect is flattened to left, top, right, bottom, in that order, for the native call.
        int[] r = new int[4];
        r[0] = rect.left;
        r[1] = rect.top;
        r[2] = rect.right;
        r[3] = rect.bottom;

        int result;

        // Both output paths are sent as GBK bytes.
        byte[] bufferH = StringUtil.convertUnicodeToGbk(headPath);
        byte[] bufferI = StringUtil.convertUnicodeToGbk(imgPath);
        result = mOcr.RecYuvImg(iNV21, witdh, height, r, license, bufferH, bufferI);
        return result;
    }

    /**
     * 身份证识别，不保存头像和图片
     */
    public int RecYuvImg(byte[] iNV21, int witdh, int height, Rect rect, byte[] license) {
        int[] r = new int[4];
        r[0] = rect.left;
        r[1] = rect.top;
        r[2] = rect.right;
        r[3] = rect.bottom;
        int result;
        result = mOcr.RecYuvImg(iNV21, witdh, height, r, license);
        return result;
    }

    /**
     * 从JNI层取得识别的卡号
     */
    public String GetCardNum() {
        // Fixed 32-byte buffer. It is decoded with the platform default charset, so any unfilled
        // trailing zero bytes stay in the returned String as NUL characters.
        int num_len = 32;
        byte[] num = new byte[num_len];
        mOcr.GetCardNum(num, num_len);
        return new String(num);
    }

    /**
     * 返回JNI层的图片指针
     */
    public long GetTrnImageThread() {
        return mOcr.GetTrnImageThread();
    }

    /**
     * @param g_NumberItemPosArrThread
     *            数据框的坐标RECT
     */
    public int GetCardNumRectThread(int[] g_NumberItemPosArrThread) {
        return mOcr.GetCardNumRectThread(g_NumberItemPosArrThread);
    }

    /**
     * 函数功能：获取识别的单个字符的坐标，和可信度信息
     * 
     * @param g_CharInfoThread
     *            用于存储字符信息
     */
    public int GetCharInfoThread(int[] g_CharInfoThread) {
        // The array's own length is passed as its capacity. The same holds for GetResult and
        // GetCardBinInfo.
        return mOcr.GetCharInfoThread(g_CharInfoThread, g_CharInfoThread.length);
    }

    /**
     * 函数功能：返回文字信息的识别结果
     * 
     * @param g_Resultthread
     *            用于存储识别结果
     */
    public int GetResult(byte[] g_Resultthread) {
        return mOcr.GetResult(g_Resultthread, g_Resultthread.length);
    }

    /**
     * 函数功能：获取识别的BIN信息
     * 
     * @param g_szBin
     *            用于存储识别到的BIN信息
     */
    public int GetCardBinInfo(byte[] g_szBin) {
        int ret = mOcr.GetCardBinInfo(m_pEngine, g_szBin, g_szBin.length);
        Log.d("tag", "--x-bin-------->>" + ret);
        return ret;
    }

    /**
     * 函数功能：从识别图片中切割的人头像
     * 
     * @param rc
     *            用于存储人头像图片RECT
     */
    public long GetHeadInfo(int[] rc) {
        return mOcr.GetHeadInfo(rc);
    }

    public long DupImage(long pImage, int[] rc) {
        // Returns -1 without a native call when mOcr has been cleared.
        long result = -1;
        if (mOcr != null) {
            result = mOcr.DupImage(pImage, rc);
        }
        return result;
    }

    public String getLicense() {
        // 1024-byte buffer decoded as GBK. If that decoding fails, the exception text is returned
        // in place of the license string.
        byte[] b = new byte[1024];
        mOcr.LicenseStr(b);
        String result;
        try {
            result = new String(b, "gbk");
        } catch (UnsupportedEncodingException e) {
            result = e.toString();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 清理内存
     */
    public void clearAll(int g_ClearAll) {
        mOcr.ClearAll(g_ClearAll);
    }

}
