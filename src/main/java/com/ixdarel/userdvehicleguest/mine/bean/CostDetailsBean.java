/*
 * Carries a loan's cost figures as a serializable bean: loan and repayment amounts, period counts,
 * a monthly rate and several fee items. Each field has a plain getter and setter. Nothing is
 * computed or checked, so values such as the total repayment are whatever the caller sets.
 */
package com.ixdarel.userdvehicleguest.mine.bean;

import java.io.Serializable;

public class CostDetailsBean implements Serializable{

    /**
     * Money amounts are int, so any fraction is dropped before it is stored; only the monthly rate
     * is a float.
     */
    private int loanAmount;// 贷款金额
    private int repaymentAmount;// 每期还款金额
    private int repaymentPeriod;// 还款期数
    private int demandRepaymentAmonut;// 总还款金额
    private float forTheMonth;// 还款月利率
    /**
     * The fee fields keep their Chinese identifiers, and the accessor names are built from them,
     * so bean mappers see those same names as property names.
     */
    private int 保证金;
    private int GPS费用;
    private int 其他费用;
    private int 杂费;
    private int 续保保证金;
    private int 一次性手续费;
    /**
     * Set independently of repaymentPeriod; nothing here keeps the two values in step.
     */
    private int countPeriods;

    public int getCountPeriods() {
        return countPeriods;
    }

    public void setCountPeriods(int countPeriods) {
        this.countPeriods = countPeriods;
    }

    public int getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(int repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public int getRepaymentPeriod() {
        return repaymentPeriod;
    }

    public void setRepaymentPeriod(int repaymentPeriod) {
        this.repaymentPeriod = repaymentPeriod;
    }

    public int getDemandRepaymentAmonut() {
        return demandRepaymentAmonut;
    }

    public void setDemandRepaymentAmonut(int demandRepaymentAmonut) {
        this.demandRepaymentAmonut = demandRepaymentAmonut;
    }

    public int getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(int loanAmount) {
        this.loanAmount = loanAmount;
    }

    public float getForTheMonth() {
        return forTheMonth;
    }

    public void setForTheMonth(float forTheMonth) {
        this.forTheMonth = forTheMonth;
    }

    /**
     * JavaBeans introspection keeps GPS费用 unchanged as the property name, because its first two
     * letters are both capitals.
     */
    public int getGPS费用() {
        return GPS费用;
    }

    public void setGPS费用(int GPS费用) {
        this.GPS费用 = GPS费用;
    }

    public int get杂费() {
        return 杂费;
    }

    public void set杂费(int 杂费) {
        this.杂费 = 杂费;
    }

    public int get其他费用() {
        return 其他费用;
    }

    public void set其他费用(int 其他费用) {
        this.其他费用 = 其他费用;
    }

    public int get续保保证金() {
        return 续保保证金;
    }

    public void set续保保证金(int 续保保证金) {
        this.续保保证金 = 续保保证金;
    }

    public int get保证金() {
        return 保证金;
    }

    public void set保证金(int 保证金) {
        this.保证金 = 保证金;
    }

    public int get一次性手续费() {
        return 一次性手续费;
    }

    public void set一次性手续费(int 一次性手续费) {
        this.一次性手续费 = 一次性手续费;
    }
}
