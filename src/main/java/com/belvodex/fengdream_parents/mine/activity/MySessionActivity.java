/*
 * Shows a screen titled "会话列表" (a session list), supplying its layout and back-button ids and
 * setting only the title in initView.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;

public class MySessionActivity extends BaseActivity {
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;

    @Override
    public int setContentViewId() {
        return R.layout.activity_my_session;

    }

    @Override
    public int setBackButton() {
        return R.id.iv_top_back;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }
    @Override
    public void initView() {
        tvMainTitle.setText("会话列表");
    }
    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

    }
}
