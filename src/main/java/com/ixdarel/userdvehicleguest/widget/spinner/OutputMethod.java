/*
 * Bean for one pop-up list entry: a title with a getter and a setter, and an int type that is only
 * read.
 */
package com.ixdarel.userdvehicleguest.widget.spinner;

/**
 * 弹出列表的一项
 */
public class OutputMethod {
    private String outputMethodTitle;
    private int type;

    public String getOutputMethodTitle() {
        return outputMethodTitle;
    }

    public void setOutputMethodTitle(String outputMethodTitle) {
        this.outputMethodTitle = outputMethodTitle;
    }

    public int getType() {
        return type;
    }
}
