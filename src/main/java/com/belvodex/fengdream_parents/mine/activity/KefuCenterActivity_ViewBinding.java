/*
 * Connects KefuCenterActivity's fields to views found under a source view, by default the window's
 * decor view. The about and agreement rows get debouncing click listeners that forward to
 * onViewClicked, which tells them apart by view id. The phone text is bound without a listener
 * because the activity sets its own in iniData.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.ArrowLayout;

public class KefuCenterActivity_ViewBinding implements Unbinder {
  private KefuCenterActivity target;

  /**
   * Stored so unbind can remove the listeners after the activity's fields are nulled.
   */
  private View alAboutView;
  private View alAgreementView;

  @UiThread
  public KefuCenterActivity_ViewBinding(KefuCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KefuCenterActivity_ViewBinding(final KefuCenterActivity target, View source) {
    this.target = target;

    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    View view;
    // Fetched as a plain View so it can take the listener, then cast for the typed field; the
    // description string is used in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.al_about, "field 'alAbout' and method 'onViewClicked'");
    target.alAbout = Utils.castView(view, R.id.al_about, "field 'alAbout'", ArrowLayout.class);
    alAboutView = view;
    // Clicks that follow too soon after a previous one are dropped, so a double tap cannot open
    // ShowTextActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.al_agreement, "field 'alAgreement' and method 'onViewClicked'");
    target.alAgreement = Utils.castView(view, R.id.al_agreement, "field 'alAgreement'", ArrowLayout.class);
    alAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_kefu_phone, "field 'tvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KefuCenterActivity target = this.target;
    // Only the first unbind succeeds; nulling target below makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainTitle = null;
    target.alAbout = null;
    target.alAgreement = null;
    target.tvPhone = null;

    // tvPhone's listener is not removed here because it was set by the activity itself and not by
    // this binding.
    alAboutView.setOnClickListener(null);
    alAboutView = null;
    alAgreementView.setOnClickListener(null);
    alAgreementView = null;
  }
}
