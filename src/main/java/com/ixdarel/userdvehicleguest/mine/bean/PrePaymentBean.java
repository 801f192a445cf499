/*
 * Holds a prepayment's amounts and order numbers as a mutable bean with one getter and setter per
 * field. The getters keep the underscores in their names, so a property mapper sees total_amount.
 */
package com.ixdarel.userdvehicleguest.mine.bean;

public class PrePaymentBean {
    /**
     * total and total_amount are separate floats with no link kept between them. Both carry binary
     * rounding, so 0.1f is not exactly one tenth.
     */
    private float total;
    private String orderno;
    private float total_amount;
    private String orderoldno;

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public String getOrderoldno() {
        return orderoldno;
    }

    public void setOrderoldno(String orderoldno) {
        this.orderoldno = orderoldno;
    }
}
