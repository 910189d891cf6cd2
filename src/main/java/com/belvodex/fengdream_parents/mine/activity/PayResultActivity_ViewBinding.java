/*
 * Connects PayResultActivity's bound fields to the views under a root view and routes clicks on
 * tv_pay_fail2, stv_continue_yueke, stv_return and stv_yuyue_other to its onViewClicked. The
 * constructor does every lookup and sets every listener. unbind clears the fields and listeners
 * and may run only once. The four view fields keep the clickable views so that unbind can detach
 * their listeners after the activity's fields are nulled.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  private View view2131755429;

  private View view2131755430;

  private View view2131755432;

  private View view2131755433;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // type. The message string names the field in that error.
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    target.tvPayState = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'tvPayState'", TextView.class);
    target.tvPayFail = Utils.findRequiredViewAsType(source, R.id.tv_pay_fail, "field 'tvPayFail'", TextView.class);
    target.tvPaySuccess = Utils.findRequiredViewAsType(source, R.id.tv_pay_success, "field 'tvPaySuccess'", TextView.class);
    target.tvPayFail1 = Utils.findRequiredViewAsType(source, R.id.tv_pay_fail1, "field 'tvPayFail1'", TextView.class);
    // A view that also takes a click is found once, cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_pay_fail2, "field 'tvPayFail2' and method 'onViewClicked'");
    target.tvPayFail2 = Utils.castView(view, R.id.tv_pay_fail2, "field 'tvPayFail2'", TextView.class);
    view2131755429 = view;
    // DebouncingOnClickListener suppresses clicks that follow too quickly after an earlier one, so
    // a burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_continue_yueke, "field 'stvContinueYueke' and method 'onViewClicked'");
    target.stvContinueYueke = Utils.castView(view, R.id.stv_continue_yueke, "field 'stvContinueYueke'", SuperTextView.class);
    view2131755430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_return, "field 'stvReturn' and method 'onViewClicked'");
    target.stvReturn = Utils.castView(view, R.id.stv_return, "field 'stvReturn'", SuperTextView.class);
    view2131755432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_yuyue_other, "field 'stvYuyueOther' and method 'onViewClicked'");
    target.stvYuyueOther = Utils.castView(view, R.id.stv_yuyue_other, "field 'stvYuyueOther'", SuperTextView.class);
    view2131755433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPayFail = Utils.findRequiredViewAsType(source, R.id.ll_pay_fail, "field 'llPayFail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainTitle = null;
    target.tvPayState = null;
    target.tvPayFail = null;
    target.tvPaySuccess = null;
    target.tvPayFail1 = null;
    target.tvPayFail2 = null;
    target.stvContinueYueke = null;
    target.stvReturn = null;
    target.stvYuyueOther = null;
    target.llPayFail = null;

    // Listeners are removed so the views no longer refer back to the activity through
    // onViewClicked.
    view2131755429.setOnClickListener(null);
    view2131755429 = null;
    view2131755430.setOnClickListener(null);
    view2131755430 = null;
    view2131755432.setOnClickListener(null);
    view2131755432 = null;
    view2131755433.setOnClickListener(null);
    view2131755433 = null;
  }
}
