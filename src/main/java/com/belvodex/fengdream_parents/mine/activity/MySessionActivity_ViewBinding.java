/*
 * Binds MySessionActivity's title field from a source view, by default the window's decor view,
 * and clears it again in unbind. It attaches no click listeners, so unbind only nulls the field. A
 * second unbind throws because target is already null.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.fengdream_parents.R;

public class MySessionActivity_ViewBinding implements Unbinder {
  private MySessionActivity target;

  @UiThread
  public MySessionActivity_ViewBinding(MySessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySessionActivity_ViewBinding(MySessionActivity target, View source) {
    this.target = target;

    // Throws if the layout has no tv_main_title or if that view is not a TextView, naming the
    // field in the message.
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainTitle = null;
  }
}
