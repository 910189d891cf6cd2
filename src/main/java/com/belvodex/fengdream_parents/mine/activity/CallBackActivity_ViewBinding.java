/*
 * Connects CallBackActivity's fields to views found under a source view, which is the window's
 * decor view when only the activity is given. The category row and confirm button get debouncing
 * click listeners that both forward to onViewClicked, which tells the two apart by view id. unbind
 * undoes this by nulling the fields and removing the listeners, and it can run only once.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.ArrowLayout;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;

public class CallBackActivity_ViewBinding implements Unbinder {
  private CallBackActivity target;

  /**
   * Kept so that unbind can remove the listener after the activity's own field has been set to
   * null.
   */
  private View alCallbackTypeView;
  private View stvConfirmView;

  @UiThread
  public CallBackActivity_ViewBinding(CallBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallBackActivity_ViewBinding(final CallBackActivity target, View source) {
    this.target = target;

    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    View view;
    // Looked up as a plain View first so the same reference can take the click listener; the
    // description text appears in the exception thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.al_callback_type, "field 'alCallbackType' and method 'onViewClicked'");
    target.alCallbackType = Utils.castView(view, R.id.al_callback_type, "field 'alCallbackType'", ArrowLayout.class);
    alCallbackTypeView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCallbackTheme = Utils.findRequiredViewAsType(source, R.id.et_callback_theme, "field 'etCallbackTheme'", EditText.class);
    target.etCallbackContent = Utils.findRequiredViewAsType(source, R.id.et_callback_content, "field 'etCallbackContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.stv_confirm, "field 'stvConfirm' and method 'onViewClicked'");
    target.stvConfirm = Utils.castView(view, R.id.stv_confirm, "field 'stvConfirm'", SuperTextView.class);
    stvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallBackActivity target = this.target;
    // Nulling target below makes a second unbind fail here rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainTitle = null;
    target.alCallbackType = null;
    target.etCallbackTheme = null;
    target.etCallbackContent = null;
    target.stvConfirm = null;

    // Listeners are removed from the stored views, not from the activity fields, because those
    // fields were already nulled above.
    alCallbackTypeView.setOnClickListener(null);
    alCallbackTypeView = null;
    stvConfirmView.setOnClickListener(null);
    stvConfirmView = null;
  }
}
