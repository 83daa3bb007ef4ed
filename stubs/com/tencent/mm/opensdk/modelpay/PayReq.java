// Stand-in for the WeChat open SDK (billing): the pay request WeChatPay fills in.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
