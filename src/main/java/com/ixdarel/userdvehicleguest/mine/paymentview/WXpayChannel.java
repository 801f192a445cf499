/*
 * Plugs the WeChat app channel into BaseChannel's payment flow by supplying the icon, display name
 * and channel model, and by writing pay_method into each request. Payment requests get it as a
 * one-element JSON array, recharge requests as a bare object. For pay, recharge and transfer
 * alike, the server's pay_result object becomes a PayReq sent through the WeChat OpenSDK.
 */
package com.ixdarel.userdvehicleguest.mine.paymentview;

import android.widget.ImageView;

import com.ixdarel.userdvehicleguest.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vfinworks.vfsdk.activity.core.channel.BaseChannel;
import com.vfinworks.vfsdk.http.RequestParams;
import com.vfinworks.vfsdk.model.ChannelModel;

import org.json.JSONObject;

/**
 * 微信支付渠道
 */
public class WXpayChannel extends BaseChannel {

    @Override
    public void setDrawableIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.vf_wx_icon);
    }

    @Override
    protected void initRequestParams(RequestParams requestParams, String amount) {
        // For amount 100 this puts [{"pay_channel":"WXAPP","amount":100,"memo":"WXAPP"}] under
        // pay_method.
        requestParams.putData("pay_method", "[" + payMethod(amount) + "]");
    }

    @Override
    protected void initRechargeRequestParams(RequestParams requestParams, String amount) {
        // Recharge sends the same object without the array brackets.
        requestParams.putData("pay_method", payMethod(amount));
    }

    @Override
    protected void goPay(String response, String url, JSONObject reObject) {
        doWxPay(reObject);
    }

    @Override
    protected void goRecharge(String response, String url, JSONObject reObject) {
        doWxPay(reObject);
    }

    @Override
    protected void goTransferToAccount(String response, String url, JSONObject reObject) {
        doWxPay(reObject);
    }

    @Override
    public String getName(ChannelModel channelModel) {
        return "微信支付";
    }

    @Override
    public ChannelModel getChannelModel() {
        return new ChannelModel("WXAPP", "WXPAY");
    }

    /**
     * amount is inserted without quotes, so it must already be numeric text such as 12.50.
     */
    private String payMethod(String amount) {
        return "{\"pay_channel\":\"WXAPP\",\"amount\":" + amount + ",\"memo\":\"WXAPP\"}";
    }

    /**
     * pay_result中是微信预支付单,交给微信完成支付
     */
    private void doWxPay(JSONObject reObject) {
        JSONObject order = reObject.optJSONObject("pay_result");
        PayReq req = new PayReq();
        // optString returns empty text for a missing key instead of throwing, so an absent field
        // is sent as an empty value.
        req.appId = order.optString("appid");
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.packageValue = order.optString("package");
        req.sign = order.optString("sign");
        // The API is created for the app id taken from the response and registered with it before
        // sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
