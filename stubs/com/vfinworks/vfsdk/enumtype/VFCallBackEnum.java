// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): result codes.
package com.vfinworks.vfsdk.enumtype;

public enum VFCallBackEnum {
    OK, ERROR_CODE_BUSINESS;

    public String getCode() {
        return name();
    }
}
