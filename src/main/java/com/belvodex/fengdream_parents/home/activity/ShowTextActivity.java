/*
 * Static info screen that shows one of six platform texts, chosen by the integer extra "from".
 * iniIntent sets the title and, for values 4 to 6, swaps the plain text view for a WebView.
 * iniData then posts the token to a config endpoint, parses the reply into a ConfigBean, stores
 * its service phone in preferences, and fills either the text view or the WebView according to the
 * same "from" value. The shared field from links the intent handling to the later network
 * callback.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.home.bean.ConfigBean;

import java.io.IOException;

import okhttp3.FormBody;

public class ShowTextActivity extends BaseActivity {
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.web_about)
    WebView webAbout;
    /**
     * Set in iniIntent and read again in the network callback; the values 1 to 6 select a page,
     * and any other value matches no case.
     */
    private int from;

    @Override
    public int setContentViewId() {
        return R.layout.activity_show_text;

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


    }

    @Override
    public void iniIntent(Intent it) {
        // A missing extra gives 0, which matches no case: the title stays as laid out and no
        // content is shown later.
        from = it.getIntExtra("from", 0);
        switch (from) {
            case 1:
                tvMainTitle.setText("实名认证");
                break;
            case 2:
                tvMainTitle.setText("一对一轻松教学");
                break;
            case 3:
                tvMainTitle.setText("平台担保");
                break;
            case 4:
                tvMainTitle.setText("关于平台");
                // Cases 4 to 6 show HTML content, so the plain text view is hidden and the WebView
                // shown in its place.
                tvContent.setVisibility(View.GONE);
                webAbout.setVisibility(View.VISIBLE);

                break;
            case 5:
                tvMainTitle.setText("法律条款");
                tvContent.setVisibility(View.GONE);
                webAbout.setVisibility(View.VISIBLE);

                break;
            case 6:
                tvMainTitle.setText("平台服务协议");
                tvContent.setVisibility(View.GONE);
                webAbout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void iniData() {
        // The config request is sent every time this screen loads data, whichever page is
        // selected.
        httpGetConfig();
    }

    private void httpGetConfig() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            // Failure, error and no-data callbacks do nothing, so the page keeps its empty
            // content.
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                ConfigBean configBean = JSON.parseObject(data, ConfigBean.class);
                if (configBean != null) {
                    String kefuTel = configBean.getKefu_tel();
                    // The service phone is stored under "phone" before the switch, so it is saved
                    // even when from matches no case.
                    PrefersUtils.putString("phone",kefuTel);
                    // Cases here must match iniIntent: 1 to 3 fill tvContent, and 4 to 6 load into
                    // the WebView that iniIntent made visible.
                    switch (from) {
                        case 1:
                            tvContent.setText(configBean.getCertification());
                            break;
                        case 2:
                            tvContent.setText(configBean.getTeaching());
                            break;
                        case 3:
                            tvContent.setText(configBean.getGuarantee());
                            break;
                        case 4:
                            // The base URL lets relative links and images in the HTML resolve
                            // against the platform host; the null last argument leaves no history
                            // URL.
                            webAbout.loadDataWithBaseURL("http://www.edu-platform.example/", configBean.getAbout(), "text/html", "utf-8", null);
                            break;
                        case 5:
                            webAbout.loadDataWithBaseURL("http://www.edu-platform.example/", configBean.getLegal(), "text/html", "utf-8", null);
                            break;
                        case 6:
                            webAbout.loadDataWithBaseURL("http://www.edu-platform.example/", configBean.getRegistered(), "text/html", "utf-8", null);
                            break;
                    }
                }
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("http://www.edu-platform.example/Client/Common/config", body, callBack);

    }
}
