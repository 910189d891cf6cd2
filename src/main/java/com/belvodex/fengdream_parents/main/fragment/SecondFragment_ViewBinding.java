/*
 * Binds SecondFragment's four annotated view fields to views in an inflated layout and clears them
 * afterwards. The constructor finds each view by id under source, and unbind sets those fields and
 * the stored fragment reference back to null.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.fengdream_parents.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SecondFragment_ViewBinding implements Unbinder {
  private SecondFragment target;

  @UiThread
  public SecondFragment_ViewBinding(SecondFragment target, View source) {
    this.target = target;

    // A lookup throws, naming the field, when the id is not in source or the view is of another
    // class.
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    target.tvMainRight = Utils.findRequiredViewAsType(source, R.id.tv_main_right, "field 'tvMainRight'", TextView.class);
    target.webCategory = Utils.findRequiredViewAsType(source, R.id.web_category, "field 'webCategory'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondFragment target = this.target;
    // Calling unbind a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainTitle = null;
    target.tvMainRight = null;
    target.webCategory = null;
    target.loading = null;
  }
}
