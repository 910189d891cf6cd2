// Stand-in for the payment SDK's pay task. Billing is not rebuilt here: payV2 takes the signed order
// string and always answers unpaid, as when the user leaves the payment page: resultStatus "6001"
// (cancelled by the user), an empty result and a memo. Nothing in this stand-in makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
