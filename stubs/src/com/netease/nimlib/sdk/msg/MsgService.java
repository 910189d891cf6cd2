// Stand-in for the chat service's message service (from NIMClient.getService).
package com.netease.nimlib.sdk.msg;

public interface MsgService {
    int getTotalUnreadCount();
}
