package com.belvodex.fengdream_parents.common.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.common.utils.PermissionUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

import butterknife.ButterKnife;

/**
 * Base of the older screens. onCreate sets the layout of setContentViewId(), binds the
 * ButterKnife fields, makes the view of setBackButton() (0 = none) close the screen, then calls
 * registerPresenter(), initView(), iniIntent(getIntent()) and iniData() in that order;
 * onDestroy calls unRegisterPresenter(). It also gives the screens a progress dialog, a
 * permission check, an empty-list view and the photo picker whose results come to takeSuccess,
 * takeFail and takeCancel.
 */
public abstract class BaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {

    private static final int REQUEST_CODE_PERMISSION = 0x12;

    /**
     * Shown by lists while they have no rows.
     */
    protected View emptyView;

    private ProgressDialog progressDialog;
    private TakePhoto takePhoto;

    public abstract int setContentViewId();

    public abstract int setBackButton();

    public abstract void registerPresenter();

    public abstract void unRegisterPresenter();

    public abstract void initView();

    public abstract void iniIntent(Intent intent);

    public abstract void iniData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewId());
        ButterKnife.bind(this);
        if (setBackButton() != 0) {
            findViewById(setBackButton()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView empty = new TextView(this);
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = empty;
        registerPresenter();
        initView();
        iniIntent(getIntent());
        iniData();
    }

    @Override
    protected void onDestroy() {
        dismissProgressdialog();
        unRegisterPresenter();
        super.onDestroy();
    }

    public void showprogressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressdialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * True when every permission is granted; otherwise asks for them and answers false.
     */
    public boolean checkPermission(String[] permissions) {
        return PermissionUtils.requestMissing(this, permissions, REQUEST_CODE_PERMISSION);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
