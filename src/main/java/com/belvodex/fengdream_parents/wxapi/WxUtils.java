package com.belvodex.fengdream_parents.wxapi;

import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantString;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat payment. A request that cannot be handed to WeChat is reported as NOTIFY_PAY PAY_FAIL.
 */
public class WxUtils {
    private static WxUtils instance;

    public static WxUtils getInstance() {
        if (instance == null) {
            instance = new WxUtils();
        }
        return instance;
    }

    /**
     * @param payJson the server's signed order: appid, partnerid, prepayid, noncestr, timestamp,
     *                package and sign
     * @throws JSONException when the reply is not such an object; nothing is sent then
     */
    public void WXPay(String payJson) throws JSONException {
        JSONObject json = new JSONObject(payJson);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        // "package" is a Java keyword, so the field is packageValue.
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getContext(), ConstantString.APP_ID, true);
        api.registerApp(ConstantString.APP_ID);
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new EventBusBundle(ConstantString.NOTIFY_PAY, ConstantString.PAY_FAIL));
        }
    }
}
