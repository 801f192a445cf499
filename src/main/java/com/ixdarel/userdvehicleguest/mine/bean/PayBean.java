/*
 * Holds four string values for a payment-signing step: a notice parameter, a notice URL, a
 * merchant serial number and an agreement number. Each field is null until it is set and has a
 * plain getter and setter with no checks.
 */
package com.ixdarel.userdvehicleguest.mine.bean;

public class PayBean {
    private String signNoticePara;
    private String merchantSerialNo;
    private String agrNo;
    /**
     * Stored as a raw string; no URL parsing or format check happens here.
     */
    private String signNoticeUrl;

    public String getSignNoticePara() {
        return signNoticePara;
    }

    public void setSignNoticePara(String signNoticePara) {
        this.signNoticePara = signNoticePara;
    }

    public String getSignNoticeUrl() {
        return signNoticeUrl;
    }

    public void setSignNoticeUrl(String signNoticeUrl) {
        this.signNoticeUrl = signNoticeUrl;
    }

    public String getMerchantSerialNo() {
        return merchantSerialNo;
    }

    public void setMerchantSerialNo(String merchantSerialNo) {
        this.merchantSerialNo = merchantSerialNo;
    }

    public String getAgrNo() {
        return agrNo;
    }

    public void setAgrNo(String agrNo) {
        this.agrNo = agrNo;
    }
}
