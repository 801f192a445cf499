// Stand-in for the vfinworks payment SDK (com.vfinworks.vfsdk): no payment service here, so payments and recharges
// answer unpaid and the member has no balance; only a test's setPaid(true) makes a payment succeed.
package com.vfinworks.vfsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.vfinworks.vfsdk.activity.core.channel.BaseChannel;
import com.vfinworks.vfsdk.context.BaseContext;
import com.vfinworks.vfsdk.context.PlaceOrderContext;
import com.vfinworks.vfsdk.context.RechargeContext;
import com.vfinworks.vfsdk.enumtype.VFCallBackEnum;
import com.vfinworks.vfsdk.model.VFSDKResultModel;

import java.util.ArrayList;
import java.util.List;

public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();
    private final List<BaseChannel> channels = new ArrayList<>();
    private boolean paid;

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    // the app hands over the member's token after login; no payment service checks it here
    public void init(android.content.Context context, String token) {
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void addChannel(BaseChannel channel) {
        channels.add(channel);
    }

    // ends the payment session; the channels the app added stay for its next payment
    public void close() {
    }

    public void QueryMember(Activity activity, BaseContext context, Handler handler) {
        answer(handler, context, VFCallBackEnum.OK, "", "{\"avaliable_balance\":0}");
    }

    // the recharge amount is entered on the SDK's own page, which is not here
    public void Recharge(Activity activity, RechargeContext context, Handler handler) {
        answerPay(handler, context);
    }

    // the cashier pays through the first channel: it builds the request, which no service receives; with no channel nothing is paid
    public void OrderAndPay(Activity activity, PlaceOrderContext context, Handler handler) {
        if (channels.isEmpty()) {
            answer(handler, context, VFCallBackEnum.ERROR_CODE_BUSINESS, "无可用支付渠道", "");
            return;
        }
        channels.get(0).pay(activity, context, context.getAmount());
        answerPay(handler, context);
    }

    private void answerPay(Handler handler, BaseContext context) {
        if (paid) {
            answer(handler, context, VFCallBackEnum.OK, "支付成功", "");
        } else {
            answer(handler, context, VFCallBackEnum.ERROR_CODE_BUSINESS, "支付未完成", "");
        }
    }

    private void answer(Handler handler, BaseContext context, VFCallBackEnum code, String message, String jsonData) {
        VFSDKResultModel result = new VFSDKResultModel(code.getCode(), message, jsonData);
        Message.obtain(handler, context.getCallBackMessageId(), result).sendToTarget();
    }
}
