// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): a payment channel the app adds.
package com.vfinworks.vfsdk.activity.core.channel;

import android.content.Context;
import android.widget.ImageView;

import com.vfinworks.vfsdk.context.BaseContext;
import com.vfinworks.vfsdk.http.RequestParams;
import com.vfinworks.vfsdk.model.ChannelModel;

import org.json.JSONObject;

public abstract class BaseChannel {
    protected Context mContext;
    protected BaseContext mPaymentContext;

    public abstract void setDrawableIcon(ImageView imageView);

    protected abstract void initRequestParams(RequestParams requestParams, String amount);

    protected abstract void initRechargeRequestParams(RequestParams requestParams, String amount);

    protected abstract void goPay(String response, String url, JSONObject reObject);

    protected abstract void goRecharge(String response, String url, JSONObject reObject);

    protected abstract void goTransferToAccount(String response, String url, JSONObject reObject);

    public abstract String getName(ChannelModel channelModel);

    public abstract ChannelModel getChannelModel();

    // builds the pay request of this channel
    public void pay(Context context, BaseContext paymentContext, String amount) {
        mContext = context;
        mPaymentContext = paymentContext;
        initRequestParams(new RequestParams(), amount);
    }
}
