/*
 * Payment channel that builds a pay_method request parameter from the amount and the agreement
 * fields of a PayBean, then shows the returned payment markup in a web view. initRequestParams
 * builds the parameter for a payment and initRechargeRequestParams builds it for a recharge. Once
 * a response is available, goPay, goRecharge and goTransferToAccount all pass it to doBankPay.
 */
package com.ixdarel.userdvehicleguest.mine.paymentview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixdarel.userdvehicleguest.R;
import com.ixdarel.userdvehicleguest.mine.bean.PayBean;
import com.vfinworks.vfsdk.activity.core.VFWebViewActivity;
import com.vfinworks.vfsdk.activity.core.channel.BaseChannel;
import com.vfinworks.vfsdk.http.RequestParams;
import com.vfinworks.vfsdk.model.ChannelModel;

import org.json.JSONObject;

/**
 * 招行一网通支付渠道
 */
public class BankCardPayChannel extends BaseChannel {
    /**
     * Gives agrNo, merchantSerialNo and signNoticePara to every pay_method string; its getters are
     * called directly, so it must be non-null before parameters are built.
     */
    private PayBean mPayBean;

    public BankCardPayChannel(PayBean payBean) {
        mPayBean = payBean;
    }

    @Override
    public void setDrawableIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.vf_card_icon02);
    }

    /**
     * 构造支付请求参数
     *
     * @param requestParams 请求参数
     * @param amount 金额
     */
    @Override
    protected void initRequestParams(RequestParams requestParams, String amount) {
        // amount is inserted without quotes, so it must already be a JSON number: "10.00" gives
        // "amount":10.00. Memo fields are separated by backticks, and the payment form is a
        // one-element JSON array.
        String strPayMethod = "[{\"pay_channel\":\"02\",\"amount\":"+amount+",\"memo\":\"CMB10105,C,DC,agrNo="+mPayBean.getAgrNo()+"`merchantSerialNo="+mPayBean.getMerchantSerialNo()+"`signNoticePara="+mPayBean.getSignNoticePara()+"`signNoticeUrl=http://203.0.113.10:8080/api/subscriptioninfo/paymentReturnData\"}]";
        requestParams.putData("pay_method",strPayMethod);
    }

    /**
     * 构造充值请求参数
     *
     * @param requestParams 请求参数
     * @param amount 金额
     */
    @Override
    protected void initRechargeRequestParams(RequestParams requestParams, String amount){
        // Same memo as the payment form, but written as a single JSON object instead of an array.
        String strPayMethod = "{\"pay_channel\":\"02\",\"amount\":"+amount+",\"memo\":\"CMB10105,C,DC,agrNo="+mPayBean.getAgrNo()+"`merchantSerialNo="+mPayBean.getMerchantSerialNo()+"`signNoticePara="+mPayBean.getSignNoticePara()+"`signNoticeUrl=http://203.0.113.10:8080/api/subscriptioninfo/paymentReturnData\"}";
        requestParams.putData("pay_method",strPayMethod);
    }

    @Override
    protected void goPay(String response, String url, JSONObject reObject) {
        doBankPay(response,url,reObject);
    }

    /**
     *  充值时支付
     */
    @Override
    protected void goRecharge(String response, String url, JSONObject reObject){
        doBankPay(response,url,reObject);
    }

    /**
     *  转账时支付
     */
    @Override
    protected void goTransferToAccount(String response, String url, JSONObject reObject){
        doBankPay(response,url,reObject);
    }

    @Override
    public String getName(ChannelModel channelModel) {
        return "招行一网通";
    }

    @Override
    public ChannelModel getChannelModel() {
        return new ChannelModel("CMB10105", "NETBANK");
    }

    /**
     * Wraps the response's pay_result markup in an HTML page whose postForm script submits the
     * element with id frmBankID. It then opens VFWebViewActivity with that page as the "content"
     * extra.
     */
    private void doBankPay(String response,String url,JSONObject reObject) {
        StringBuilder strUrl = new StringBuilder();//一网通支付页面的HTML
        strUrl.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"/><title> </title></head><script language=\"JavaScript\" type=\"text/javascript\">");
        strUrl.append("function postForm()\n\t\t{\n\t\t\tdocument.getElementById('frmBankID').submit();\n\t\t}");
        strUrl.append("</script><body>");
        // optString returns an empty string when pay_result is missing, so the page gets an empty
        // body instead of an exception.
        strUrl.append(reObject.optString("pay_result"));
        strUrl.append("</body>");
        strUrl.append("</html>\n");
        Intent intent = new Intent(mContext, VFWebViewActivity.class);
        intent.putExtra("content", strUrl.toString());
        Bundle bundle = new Bundle();
        // putSerializable needs the payment context to be Serializable so that it can reach the
        // web view activity in the Bundle.
        bundle.putSerializable("context", mPaymentContext);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
