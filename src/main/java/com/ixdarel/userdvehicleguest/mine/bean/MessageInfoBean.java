/*
 * Message record of nine string fields exposed only through getters. No method of the class
 * assigns them, so each stays null unless it is filled from outside. Amounts such as paymentMoney
 * are kept as text, not numbers.
 */
package com.ixdarel.userdvehicleguest.mine.bean;

/**
 * 消息
 */
public class MessageInfoBean {
    private String type;
    private String createTime;
    private String name;
    private String image;
    private String link;
    private String loanType;
    private String content;
    private String paymentMoney;
    private String paymentTime;

    public String getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getLoanType() {
        return loanType;
    }

    public String getContent() {
        return content;
    }

    public String getPaymentMoney() {
        return paymentMoney;
    }

    public String getPaymentTime() {
        return paymentTime;
    }
}
