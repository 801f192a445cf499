// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): an order to place and pay.
package com.vfinworks.vfsdk.context;

public class PlaceOrderContext extends BaseContext {
    private String requestNo;
    private String amount;
    private boolean signFlag;

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void generateInstantTradeList(String orderId, String subject, String amount, String partnerId, String memberId,
                                         String price, String quantity, String notifyUrl, String platform) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }
}
