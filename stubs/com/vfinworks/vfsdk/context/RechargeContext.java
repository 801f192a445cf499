// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): a recharge.
package com.vfinworks.vfsdk.context;

public class RechargeContext extends BaseContext {
    private String outTradeNumber;
    private String mobile;
    private String notifyUrl;

    public void setOutTradeNumber(String outTradeNumber) {
        this.outTradeNumber = outTradeNumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
