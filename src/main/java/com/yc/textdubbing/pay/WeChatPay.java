/*
 * Starts a WeChat payment by registering the app id and sending a PayReq copied field by field
 * from the order entity.
 */
package com.yc.textdubbing.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

public class WeChatPay {
    public static void pay(Activity activity, WeChatPayEntity entity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, entity.appid);
        api.registerApp(entity.appid);
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        // Only a refused send is handled here. It shows a failure toast and posts a PayEntity on
        // the default EventBus, so subscribers learn the payment failed.
        if (!api.sendReq(req)) {
            Toaster.toast("支付失败");
            EventBus.getDefault().post(new PayEntity("支付失败"));
        }
    }
}
