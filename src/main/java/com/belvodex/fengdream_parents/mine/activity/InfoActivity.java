/*
 * Hosts two switchable tabs in the fg_info container: a recent-conversations list and a notices
 * list shown by InfoFragment. initView adds a conversations fragment, and initIntent then replaces
 * it with whichever tab the launch intent asks for, which defaults to conversations. Tab clicks
 * swap the fragment and the highlight of the two labels. While the activity exists it listens on
 * the default EventBus and asks the notices fragment to refresh when a NOTIFY_INFO event arrives.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.mine.fragment.InfoFragment;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InfoActivity extends BaseActivityx implements View.OnClickListener {

    /**
     * Event key that notifyInfo matches to trigger a refresh of the notices list.
     */
    public static final String NOTIFY_INFO = "NOTIFY_INFO";

    private ImageView iv_back_arror;
    private TextView tv_info_info;
    private TextView tv_goutong_info;
    private RelativeLayout titlebar;
    private LinearLayout ll_back;
    /**
     * Set only when the notices tab is opened; it stays null if that tab is never shown, which
     * notifyInfo checks for.
     */
    private InfoFragment infoFragment;
    private static final String IS_INFO = "IS_INFO";

    public static void start(Context context) {
        Intent it = new Intent(context, InfoActivity.class);
        context.startActivity(it);
    }

    private static final String ID = "ID";

    /**
     * NEW_TASK allows a start from a context that is not an activity; CLEAR_TOP closes activities
     * above an existing instance of this one. isInfo chooses the tab opened first.
     */
    public static void startSecondFromPush(Context context, boolean isInfo) {
        Intent it = new Intent(context, InfoActivity.class);
        it.putExtra(IS_INFO, isInfo);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Registered before the views are built, and unregistered in onDestroy so the bus does not
        // keep a finished activity.
        EventBus.getDefault().register(this);
        initView();
        initIntent();
    }

    private void initView() {
        iv_back_arror = (ImageView) findViewById(R.id.iv_back_arror);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        tv_goutong_info = (TextView) findViewById(R.id.tv_goutong_info);
        tv_goutong_info.setOnClickListener(this);
        tv_info_info = (TextView) findViewById(R.id.tv_info_info);
        tv_info_info.setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fg_info, new RecentContactsFragment()).commit();
    }

    private void initIntent() {
        // A missing extra reads as false, so a plain start from start() opens the conversations
        // tab.
        boolean isInfo = getIntent().getBooleanExtra(IS_INFO, false);
        if (isInfo) {
            clickInfo();
        } else {
            clickCommunicate();
        }
    }

    /**
     * The selected label gets the rounded background and primary text colour, the other label
     * loses its background and turns white. Each call makes a new InfoFragment and replaces
     * whatever the container holds.
     */
    private void clickInfo() {
        tv_info_info.setBackgroundResource(R.drawable.shape_info2);
        tv_goutong_info.setTextColor(getResources().getColor(R.color.color_white));
        tv_goutong_info.setBackgroundResource(0);
        tv_info_info.setTextColor(getResources().getColor(R.color.colorPrimary));
        infoFragment = new InfoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fg_info, infoFragment).commit();
    }

    private void clickCommunicate() {
        tv_goutong_info.setBackgroundResource(R.drawable.shape_info2);
        tv_info_info.setTextColor(getResources().getColor(R.color.color_white));
        tv_info_info.setBackgroundResource(0);
        tv_goutong_info.setTextColor(getResources().getColor(R.color.colorPrimary));
        // A new conversations fragment is created on every switch, so this tab does not keep its
        // earlier fragment instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.fg_info, new RecentContactsFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goutong_info:
                clickCommunicate();
                break;
            case R.id.tv_info_info:
                clickInfo();
                break;
            case R.id.ll_back:
                finish();
                break;

        }
    }

    @Subscribe
    public void notifyInfo(EventBusBundle eventBusBundle) {
        // The key is compared with equals, and events with any other key are ignored.
        if (eventBusBundle.getKey().equals(NOTIFY_INFO)) {
            if (infoFragment != null) {
                infoFragment.refresh();
            }
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
