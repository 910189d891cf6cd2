/*
 * Connects FindPwdActivity's seven annotated view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * searches the given view. Each id must exist and have the expected type, or binding fails.
 * webFind is not annotated, so it is not handled here. unbind nulls the fields and may run only
 * once per binding.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;

public class FindPwdActivity_ViewBinding implements Unbinder {
    private FindPwdActivity target;

    @UiThread
    public FindPwdActivity_ViewBinding(FindPwdActivity target) {
        // The decor view is the window's root, so it contains every view from the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindPwdActivity_ViewBinding(FindPwdActivity target, View source) {
        this.target = target;

        // If the id is missing or its view has another type, this throws an error naming the
        // quoted field.
        target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
        target.etFindpwdPhone = Utils.findRequiredViewAsType(source, R.id.et_findpwd_phone, "field 'etFindpwdPhone'", EditText.class);
        target.stvGetCode = Utils.findRequiredViewAsType(source, R.id.stv_get_code, "field 'stvGetCode'", SuperTextView.class);
        target.etFindpwdCode = Utils.findRequiredViewAsType(source, R.id.et_findpwd_code, "field 'etFindpwdCode'", EditText.class);
        target.etFindpwdPwd = Utils.findRequiredViewAsType(source, R.id.et_findpwd_pwd, "field 'etFindpwdPwd'", EditText.class);
        target.etFindpwdRepwd = Utils.findRequiredViewAsType(source, R.id.et_findpwd_repwd, "field 'etFindpwdRepwd'", EditText.class);
        target.stvConfirmFind = Utils.findRequiredViewAsType(source, R.id.stv_confirm_find, "field 'stvConfirmFind'", SuperTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindPwdActivity target = this.target;
        // A second unbind call is rejected, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.tvMainTitle = null;
        target.etFindpwdPhone = null;
        target.stvGetCode = null;
        target.etFindpwdCode = null;
        target.etFindpwdPwd = null;
        target.etFindpwdRepwd = null;
        target.stvConfirmFind = null;
    }
}
