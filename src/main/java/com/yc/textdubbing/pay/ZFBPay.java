/*
 * Runs an Alipay payment on a worker thread and reports the result through EventBus as a
 * PayEntity. startAlipay stores the activity and the order string in static fields, and
 * payRunnable reads them on a new thread. The result of payV2 is sent as a message to mHandler.
 * Status "9000" becomes a success event, and any other status shows a failure toast and posts a
 * failure event.
 */
package com.yc.textdubbing.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {
    private static Activity myActivity;
    private static String orderInfo = "";

    /**
     * 调用 支付宝
     * * info 订单信息
     *
     * @param activity
     */

    public static void startAlipay(Activity activity, String info) {
        myActivity = activity;
        orderInfo = info;
        new Thread(payRunnable).start();
    }

    // *****支付宝支付业务：**********
    private static final int SDK_PAY_FLAG = 1001;
    private static Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // payV2 blocks until the Alipay flow returns, which is why it runs on the worker
            // thread and not on the caller's thread.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("result  " + result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Built without a looper argument, this handler uses the looper of the thread that first
     * initialises the class, and the toast and event posting run on that thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        Toaster.toast("支付失败");
                        EventBus.getDefault().post(new PayEntity("支付失败"));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    // *****支付宝支付业务结束 ：**********


}
