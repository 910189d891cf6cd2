// Stand-in for the chat UI kit's progress dialog helper. The app never shows a progress dialog through
// it, so there is never one to dismiss.
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {
    public static void dismissProgressDialog() {
    }
}
