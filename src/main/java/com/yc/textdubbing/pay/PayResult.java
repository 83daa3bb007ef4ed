/*
 * Reads the resultStatus and result entries from a raw payment result map; a missing key makes the
 * matching getter return null.
 */
package com.yc.textdubbing.pay;

import java.util.Map;

public class PayResult {
    private final String resultStatus, result;

    public PayResult(Map<String, String> raw) {
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
