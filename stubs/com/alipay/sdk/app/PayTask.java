// Stand-in for the Alipay SDK (billing; answers unpaid "6001" unless a test sets otherwise).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String status = "6001";

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String s) {
        status = s;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", status);
        m.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        m.put("result", "");
        return m;
    }
}
