// Stand-in for the messaging app's open API factory. Billing is not rebuilt here and the messaging app
// (the payer) is not on this device: registering succeeds, but a pay request cannot be handed to
// anyone, so sendReq answers false and nothing is paid. Nothing in this stand-in makes it answer paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
