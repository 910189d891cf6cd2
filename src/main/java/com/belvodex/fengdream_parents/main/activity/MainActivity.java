/*
 * Runs the main screen: a NoScrollViewPager whose pages 0 to 4 are chosen by the five BottomBar
 * buttons, plus EventBus handling for page jumps and dial requests. Bottom bar taps and events
 * such as "home" or "to_teacher" switch pages and keep currentBar, a 1-based copy of the page
 * index, in step. The first visit to pages 1, 2 and 3 from the bar posts a one-time event, and
 * "web_reset" re-arms those events. At start it runs an update check and, when a login is stored,
 * fetches the service phone number. Back must be pressed twice within two seconds to leave.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.BottomBar;
import com.belvodex.fengdream_parents.common.customview.NoScrollViewPager;
import com.belvodex.fengdream_parents.common.utils.DebugLog;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PermissionUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.common.utils.update.UpdateUtil;
import com.belvodex.fengdream_parents.home.bean.ConfigBean;
import com.belvodex.fengdream_parents.main.adapter.MainPagerAdapter;

import java.io.IOException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_bottombar)
    BottomBar mainBottombar;
    @BindView(R.id.vp_container)
    NoScrollViewPager vpContainer;

    /**
     * Holds the selected button number, 1 to 5, which is one more than the pager index. It starts
     * at 0, which matches no button, so the first tap on any button switches page; for example,
     * thirdClick shows page 2 and stores 3.
     */
    private int currentBar = 0;//底部栏当前选中项

    // 记录退出时间
    private long exitTime = 0;

    private MainPagerAdapter mainPagerAdapter;
    /**
     * Created in initView; both the permission-result callback and the CALL handler delegate to
     * it.
     */
    PermissionUtils permissionUtils;
    /**
     * Each flag stays true until its page is first opened from the bottom bar; "web_reset" sets
     * all three back to true so the next visit posts the event again.
     */
    private boolean isTwoFirst = true;
    private boolean isThreeFirst = true;
    private boolean isFourFirst = true;

    /**
     * EventBus key handled by notifyOrders; the event's value is the phone number to dial.
     */
    public static final String CALL = "CALL";



    @Override
    public int setContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void initView() {
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(mainPagerAdapter);
        // A limit of 4 keeps up to four pages on each side of the current one alive, so none of
        // the five pages reached from the bar is torn down when switching.
        vpContainer.setOffscreenPageLimit(4);
        // Starts UpdateUtil's version lookup each time the view is set up.
        new UpdateUtil(this).getVersonInfo();
        permissionUtils = new PermissionUtils(this, this);



    }

    @Override
    public void registerPresenter() {
        // Pairs with unRegisterPresenter; both subscriber methods below receive events only while
        // the activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniIntent(Intent intent) {

    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread, and the view calls here
     * need the event to be posted from the main thread. This method and notifyOrders both receive
     * every EventBusBundle, and each acts only on its own keys.
     */
    @Subscribe
    public void onEventMsg(EventBusBundle bundle) {
        if (bundle.getKey().equals("home")) {
            mainBottombar.setFirstButton(0);
            vpContainer.setCurrentItem(0, false);
            // Stored as index + 1 so that a later tap on the same button is ignored.
            currentBar = 1;
        } else if (bundle.getKey().equals("manage")) {
            //家园管理
            mainBottombar.setFirstButton(3);
            vpContainer.setCurrentItem(3, false);
            currentBar = 4;
        } else if (bundle.getKey().equals("to_category")) {
            mainBottombar.setFirstButton(1);
            vpContainer.setCurrentItem(1, false);
            currentBar = 2;
        } else if (bundle.getKey().equals("to_teacher")) {
            mainBottombar.setFirstButton(2);
            vpContainer.setCurrentItem(2, false);
            currentBar = 3;
        } else if (bundle.getKey().equals("web_reset")) {
            isTwoFirst = true;
            isThreeFirst = true;
            isFourFirst = true;
        }
    }

    @Override
    public void iniData() {
        // Config is requested only with a stored login, because the request sends the token.
        if (PrefersUtils.getBoolean("is_login")) {
            httpGetConfig();
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, while the getWidth and getHeight calls below
        // report only the usable display area; both sizes are logged for comparison.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        DebugLog.e(widthPixels + "----" + heightPixels);
        DebugLog.e(getWindowManager().getDefaultDisplay().getWidth() + "----" + getWindowManager().getDefaultDisplay().getHeight());

        // Marks the first button as selected, matching page 0, which is shown on start.
        mainBottombar.setFirstButton(0);
        mainBottombar.setOnBottomButtonClickListener(new BottomBar.OnBottomButtonClickListener() {

            @Override
            public void firstClick() {
                // Re-tapping the active button does nothing.
                if (currentBar != 1) {
                    vpContainer.setCurrentItem(0, false);
                    currentBar = 1;
                }
            }

            @Override
            public void secondClick() {
                if (currentBar != 2) {
                    vpContainer.setCurrentItem(1, false);
                    currentBar = 2;
                    // Posted only on the first visit, so the event fires once until "web_reset"
                    // arrives.
                    if (isTwoFirst) {
                        isTwoFirst = false;
                        EventBus.getDefault().post(new EventBusBundle("web_second", ""));
                    }
                }
            }

            @Override
            public void thirdClick() {
                if (currentBar != 3) {
                    vpContainer.setCurrentItem(2, false);
                    currentBar = 3;
                    if (isThreeFirst) {
                        isThreeFirst = false;
                        EventBus.getDefault().post(new EventBusBundle("web_third", ""));
                    }
                }
            }

            @Override
            public void fourClick() {
                if (currentBar != 4) {
                    vpContainer.setCurrentItem(3, false);
                    currentBar = 4;
                    if (isFourFirst) {
                        isFourFirst = false;
                        EventBus.getDefault().post(new EventBusBundle("web_fourth", ""));
                    }
                }
            }

            @Override
            public void fifthClick() {
                if (currentBar != 5) {
                    vpContainer.setCurrentItem(4, false);
                    currentBar = 5;
                }
            }
        });

        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 4:
                        //individual
                        EventBus.getDefault().post(new EventBusBundle("mine", ""));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 重写权限返回结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PermissionUtils handle its own request before the check below.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for REQUEST_CODE_PERMISSION are left to PermissionUtils alone. For any other
        // code, a granted first permission posts "start_location"; for example, another code with
        // grantResults[0] granted posts the event, while an empty grantResults posts nothing.
        if (requestCode != PermissionUtils.REQUEST_CODE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            EventBus.getDefault().post(new EventBusBundle("start_location", ""));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of back is counted, so one press and release count as a single
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果两次按键时间间隔大于2000毫秒，则不退出
            if (System.currentTimeMillis() - exitTime > 2000) {
                // For example, a first press at time t shows this toast and records t. A second
                // press at t+1500 ms is within 2000 and finishes, while one at t+2500 starts the
                // cycle again.
                ToastUtils.showMessage("再按一次退出程序");
                // 更新exitTime
                exitTime = System.currentTimeMillis();
            } else {
                finish(); // 否则退出程序
            }
            // Returning true consumes back, so the default handling does not close the activity on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the stored token; on a non-null ConfigBean, saves its service phone under the "phone"
     * key. Failures and errors are ignored.
     */
    private void httpGetConfig() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                ConfigBean configBean = JSON.parseObject(data, ConfigBean.class);
                if (configBean!=null){
                    String kefu_tel = configBean.getKefu_tel();
                    PrefersUtils.putString("phone",kefu_tel);
                }
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("http://www.parents-app.example/Client/Common/config", body, callBack);
    }



    /**
     * Main thread mode is used because the permission callback starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyOrders(final EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(CALL)) {
            // Registered before asking, so the listener is in place when the permission result
            // arrives.
            permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                @Override
                public void permissionSuccess() {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + eventBusBundle.getValues());
                    intent.setData(data);
                    startActivity(intent);
                }
            });
            String[] premission = new String[]{PermissionUtils.call};
            permissionUtils.askPermission(premission, PermissionUtils.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
