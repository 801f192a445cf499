/*
 * Encodes the string as GBK bytes and appends one zero byte, because Arrays.copyOf pads the extra
 * slot with zero.
 */
package com.fenvatia.android.other;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 字符串转换
 */
public class StringUtil {

    /** 转成以0结尾的GBK字节(C字符串) */
    public static byte[] convertUnicodeToGbk(String str) {
        byte[] gbk = str.getBytes(Charset.forName("gbk"));
        return Arrays.copyOf(gbk, gbk.length + 1);
    }
}
