/*
 * Serializable holder for one recognition result as raw bytes; the getter and setter hand over the
 * same array reference.
 */
package com.fenvatia.cc.idcard.vo;

import java.io.Serializable;

/**
 * 身份证识别结果：charInfo为GBK编码的JSON({"Name":{"value":..},"Num":{"value":..}})
 */
public class IdCardInfo implements Serializable {
    private byte[] charInfo;

    public byte[] getCharInfo() {
        return charInfo;
    }

    public void setCharInfo(byte[] charInfo) {
        this.charInfo = charInfo;
    }
}
