/*
 * Hosts the find-teacher web page in a WebView under a title bar, whose right-hand button reloads
 * the page. ThirdFragment_ViewBinding fills the annotated view fields. A "web_third" event shows
 * the loading indicator, sends the token to the page and reloads it. A "web_finish" event hides
 * the indicator and enables the refresh button, which stays disabled until then.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseFragment;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 找老师
 */
public class ThirdFragment extends BaseFragment {

    @BindView(R.id.web_find)
    WebView webFind;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_main_right)
    TextView tvMainRight;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_third;
    }

    @Override
    public void initView(View view) {
        tvMainTitle.setText("找老师");
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 屏蔽网页长按
        webFind.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // never runs.
                return true;
            }
        });
        tvMainRight.setVisibility(View.VISIBLE);
        tvMainRight.setEnabled(false);
        tvMainRight.setBackgroundResource(R.drawable.refresh);
    }

    @Override
    public void iniData() {
        String token = PrefersUtils.getString("token");
        initWebView(webFind);
        // The token is passed to the page's getuser function only when the stored login flag is
        // set.
        if(PrefersUtils.getBoolean("is_login")){
            webFind.loadUrl("javascript:getuser('2','" + token + "')");
        }
        tvMainRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading indicator is shown here; the "web_finish" event is what hides it
                // again.
                loading.setVisibility(View.VISIBLE);
                loading.show();
                webFind.loadUrl("http://www.service.example/fzh_familyweb//find_teacher.html");
            }
        });
    }
    @Subscribe
    public void onEventMsg(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("web_third")) {
            loading.setVisibility(View.VISIBLE);
            loading.show();
            // The token is sent to the page currently loaded, just before the page URL is loaded
            // again.
            webFind.loadUrl("javascript:getuser('2','" + PrefersUtils.getString("token") + "')");
            webFind.loadUrl("http://www.service.example/fzh_familyweb//find_teacher.html");
        }else if(eventBusBundle.getKey().equals("web_finish")){
            loading.hide();
            loading.setVisibility(View.GONE);
            tvMainRight.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
