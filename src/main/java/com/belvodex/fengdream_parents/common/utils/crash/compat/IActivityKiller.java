/*
 * Declares four callbacks, one per activity lifecycle step, each handed the android.os.Message for
 * that step.
 */
package com.belvodex.fengdream_parents.common.utils.crash.compat;

import android.os.Message;

public interface IActivityKiller {
    void finishLaunchActivity(Message msg);
    void finishResumeActivity(Message msg);
    void finishPauseActivity(Message msg);
    void finishStopActivity(Message msg);
}
