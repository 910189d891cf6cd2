/*
 * Shows a web page titled for categories, with a title-bar refresh button that reloads it.
 * initView registers the fragment on the default EventBus and prepares the button. iniData sets up
 * the WebView through BaseFragment and, for a logged-in user, hands the stored token to the page's
 * getuser script. A "web_second" event reloads the page with the token, and "web_finish" hides the
 * loader and enables refresh. onDestroy unregisters the fragment.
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

public class SecondFragment extends BaseFragment {


    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_main_right)
    TextView tvMainRight;
    @BindView(R.id.web_category)
    WebView webCategory;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_second;
    }

    @Override
    public void initView(View view) {
        tvMainTitle.setText("分类");
        // EventBus refuses to register the same subscriber twice, so the check keeps a repeated
        // view setup from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webCategory.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming every long press stops the WebView's default long-press handling.
                return true;
            }
        });
        tvMainRight.setVisibility(View.VISIBLE);
        // The button is disabled until "web_finish" enables it.
        tvMainRight.setEnabled(false);
        tvMainRight.setBackgroundResource(R.drawable.refresh);
    }

    @Override
    public void iniData() {
        String token = PrefersUtils.getString("token");
        initWebView(webCategory);
        if (PrefersUtils.getBoolean("is_login")) {
            // Token xyz becomes javascript:getuser('2','xyz'). Nothing is sent while is_login is
            // false.
            webCategory.loadUrl("javascript:getuser('2','" + token + "')");
        }

       tvMainRight.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               loading.setVisibility(View.VISIBLE);
               loading.show();
               webCategory.loadUrl("http://service.example/fzh_familyweb/fenlei.html");
           }
       });
    }

    @Subscribe
    public void onEventMsg(EventBusBundle bundle) {
        if (bundle.getKey().equals("web_second")) {
            loading.setVisibility(View.VISIBLE);
            loading.show();
            webCategory.loadUrl("javascript:getuser('2','" + PrefersUtils.getString("token") + "')");
            webCategory.loadUrl("http://service.example/fzh_familyweb/fenlei.html");
        } else if (bundle.getKey().equals("web_finish")) {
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
