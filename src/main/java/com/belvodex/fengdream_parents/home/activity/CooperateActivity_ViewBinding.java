/*
 * Wires CooperateActivity's annotated fields to views in its layout and connects the confirm
 * button to onViewClicked. The one-argument constructor uses the activity's window decor view as
 * the lookup root. unbind clears every field and detaches the click listener, and it may run only
 * once.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;

public class CooperateActivity_ViewBinding implements Unbinder {
    private CooperateActivity target;

    /**
     * The confirm button is kept here so that unbind can remove its click listener later.
     */
    private View view2131755310;

    @UiThread
    public CooperateActivity_ViewBinding(CooperateActivity target) {
        // The decor view is the window's top-level view, so every id in the content layout can be
        // found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CooperateActivity_ViewBinding(final CooperateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
        target.etOrgaName = Utils.findRequiredViewAsType(source, R.id.et_orga_name, "field 'etOrgaName'", EditText.class);
        target.etOrgaAddress = Utils.findRequiredViewAsType(source, R.id.et_orga_address, "field 'etOrgaAddress'", EditText.class);
        target.etOrgaPhone = Utils.findRequiredViewAsType(source, R.id.et_orga_phone, "field 'etOrgaPhone'", EditText.class);
        target.etCooperateContent = Utils.findRequiredViewAsType(source, R.id.et_cooperate_content, "field 'etCooperateContent'", EditText.class);
        // The button is first found as a plain View so the same instance can be cast into the
        // field and also given the listener below.
        view = Utils.findRequiredView(source, R.id.stv_confirm_cooperate, "field 'stvConfirmCooperate' and method 'onViewClicked'");
        target.stvConfirmCooperate = Utils.castView(view, R.id.stv_confirm_cooperate, "field 'stvConfirmCooperate'", SuperTextView.class);
        view2131755310 = view;
        // A debouncing listener drops repeated taps that arrive in quick succession, so a double
        // tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CooperateActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMainTitle = null;
        target.etOrgaName = null;
        target.etOrgaAddress = null;
        target.etOrgaPhone = null;
        target.etCooperateContent = null;
        target.stvConfirmCooperate = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the
        // button no longer holds the activity.
        view2131755310.setOnClickListener(null);
        view2131755310 = null;
    }
}
