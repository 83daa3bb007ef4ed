// Stand-in for the WeChat open SDK (billing; sendReq answers false unless a test sets otherwise).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static volatile boolean sendResult;

    public static void setSendResult(boolean ok) {
        sendResult = ok;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return sendResult;
            }
        };
    }
}
