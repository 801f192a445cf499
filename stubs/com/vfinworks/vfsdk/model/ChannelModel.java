// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): a payment channel's code and type.
package com.vfinworks.vfsdk.model;

public class ChannelModel {
    private final String code;
    private final String type;

    public ChannelModel(String code, String type) {
        this.code = code;
        this.type = type;
    }
}
