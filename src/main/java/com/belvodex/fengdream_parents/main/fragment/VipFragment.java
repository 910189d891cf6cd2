/*
 * Loads the VIP introduction as an HTML fragment through an asynchronous POST and renders it in a
 * WebView with CSS placed in front of it. The upgrade button opens MemberActivity. Only the
 * success callback does anything, so with no data or on a network or server error the page stays
 * blank.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseFragment;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.vipandbuy.MemberActivity;

/**
 * 显示VIP的Fragment
 */
public class VipFragment extends BaseFragment {

    private TitleBar titlebar_vip;
    private WebView webview_vip;
    private SuperTextView stv_upvip_vip;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_vip;
    }

    @Override
    public void initView(View view) {
        titlebar_vip=(TitleBar)view.findViewById(R.id.titlebar_vip);
        webview_vip=(WebView)view.findViewById(R.id.webview_vip);
        stv_upvip_vip=(SuperTextView)view.findViewById(R.id.stv_upvip_vip);
        stv_upvip_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberActivity.start(getActivity());
            }
        });
    }

    @Override
    public void iniData() {
        getVipInfo();
    }

    private void getVipInfo(){
        XRetrofitUtils xRetrofitUtils=new XRetrofitUtils.Builder()
                .setUrl("http://www.service.example/Client/Common/vipIntroduce")
                .setParams("none","")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                //富文本
                String css="<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:10px; margin:0px; } body{padding:10px; margin:0px; !important}</style>";
                WebSettings wSet = webview_vip.getSettings();
                // SINGLE_COLUMN layout and disabled zoom keep the content fitted to the screen
                // width without pinch zoom.
                wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webview_vip.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                wSet.setSupportZoom(false);
                // The base URL lets relative image and link paths in the HTML resolve against the
                // server host. The history URL is null.
                webview_vip.loadDataWithBaseURL("http://www.service.example/",css+data, "text/html",  "utf-8", null);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

}
