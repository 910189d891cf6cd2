// Stand-in for the chat service's online status. KICKOUT (signed in elsewhere) is the one status after
// which the client will not sign in again by itself.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    NET_BROKEN,
    KICKOUT;

    public boolean wontAutoLoginForever() {
        return this == KICKOUT;
    }
}
