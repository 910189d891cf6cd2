package com.belvodex.fengdream_parents.zfbapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantString;
import com.belvodex.fengdream_parents.mine.activity.PayResult;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Alipay payment. The outcome is posted as NOTIFY_PAY with PAY_SUCCESS (resultStatus "9000") or
 * PAY_FAIL, on the main thread.
 */
public class ZfbUtils {
    private Activity activity;

    public ZfbUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo the signed order string from the server, passed to the SDK unchanged
     */
    public void startZfb(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                final String status = "9000".equals(payResult.getResultStatus())
                        ? ConstantString.PAY_SUCCESS : ConstantString.PAY_FAIL;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventBusBundle(ConstantString.NOTIFY_PAY, status));
                    }
                });
            }
        }).start();
    }
}
