// Stand-in for the ym ID-card OCR engine (com.ym.idcard.reg), plain Java without its native library:
// it recognises nothing (every count, length and image handle is 0, buffers stay empty).
package com.ym.idcard.reg;

import android.os.Handler;

public class NativeOcr {
    public NativeOcr(Handler handler) {
    }

    public int RecYuvImg(byte[] nv21, int width, int height, int[] rect, byte[] license, byte[] headPath, byte[] imgPath) {
        return 0;
    }

    public int RecYuvImg(byte[] nv21, int width, int height, int[] rect, byte[] license) {
        return 0;
    }

    public void GetCardNum(byte[] num, int len) {
    }

    public long GetTrnImageThread() {
        return 0;
    }

    public int GetCardNumRectThread(int[] rect) {
        return 0;
    }

    public int GetCharInfoThread(int[] info, int len) {
        return 0;
    }

    public int GetResult(byte[] result, int len) {
        return 0;
    }

    public int GetCardBinInfo(long engine, byte[] bin, int len) {
        return 0;
    }

    public long GetHeadInfo(int[] rect) {
        return 0;
    }

    public long DupImage(long image, int[] rect) {
        return 0;
    }

    public void SaveImage(long image, byte[] path) {
    }

    public void LicenseStr(byte[] license) {
    }

    public void freeImage(long engine, long[] image) {
    }

    public void closeOCR(long[] engine) {
    }

    public void ClearAll(int flag) {
    }
}
