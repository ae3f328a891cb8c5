/*
 * Stand-in for the Alipay SDK's PayTask (not the library's code). There is no Alipay here, so a
 * payment never happens: payV2 answers at once as if the user had cancelled, with resultStatus
 * "6001", an empty result and a memo saying so. Nothing is sent anywhere.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "No Alipay here: the payment was not made (treated as cancelled by the user).");
        return result;
    }
}
