/*
 * Builds the home screen from one server payload and spreads it across a banner pager and several
 * RecyclerViews. Each section's adapter is handed a list field once, and later updates clear and
 * refill that same list. iniData sets up the lists and adapters, logs into NetEase NIM when the
 * is_login preference is set, and starts an AMap location request. Each successful fix updates the
 * location label, posts the coordinates when logged in, then calls getMainInfo and checkVip.
 * Pull-to-refresh repeats that path, and EventBus carries location requests in and page-switch or
 * web-reload messages out.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.citypicker.CityPickerActivity;
import com.belvodex.fengdream_parents.clazz.ClassDetialActivity;
import com.belvodex.fengdream_parents.clazz.ClazzActivity;
import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.base.BaseFragment;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantString;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.DebugLog;
import com.belvodex.fengdream_parents.common.utils.DialogUtils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.diary.list.ChlidActivity;
import com.belvodex.fengdream_parents.diary.list.DiaryActivity;
import com.belvodex.fengdream_parents.diary.list.DiaryAdapter;
import com.belvodex.fengdream_parents.home.activity.CooperateActivity;
import com.belvodex.fengdream_parents.home.activity.ShowTextActivity;
import com.belvodex.fengdream_parents.home.activity.VideoListActivity2;
import com.belvodex.fengdream_parents.home.adapter.HomeCategoryAdapter;
import com.belvodex.fengdream_parents.home.adapter.HomeHotSeacherAdapter;
import com.belvodex.fengdream_parents.home.adapter.HomeOnlineClassAdapter;
import com.belvodex.fengdream_parents.home.adapter.HomeOutlineAdapter;
import com.belvodex.fengdream_parents.home.adapter.HomeTeacherAdapter;
import com.belvodex.fengdream_parents.home.adapter.HomeTgAdapter;
import com.belvodex.fengdream_parents.home.adapter.HomeVideoAdapter;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.activity.RecommendActivity;
import com.belvodex.fengdream_parents.main.adapter.UltraPagerAdapter;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.belvodex.fengdream_parents.main.webview.WebViewNoTitleActivity;
import com.belvodex.fengdream_parents.mine.activity.InfoActivity;
import com.belvodex.fengdream_parents.search.SearchActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.tmall.ultraviewpager.UltraViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述: 首页
 */


public class FirstFragment extends BaseFragment {

    /**
     * ButterKnife fills these views from the inflated layout, and every method below assumes
     * binding has already happened.
     */
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.stv_home_search)
    SuperTextView stvHomeSearch;
    @BindView(R.id.iv_msg_home)
    ImageView iv_msg_home;

    /**
     * Unread-message badge: setData sets its text and visibility from the NIM unread count, and
     * tapping the message icon hides it.
     */
    @BindView(R.id.tv_msgicon_main)
    TextView tv_msgicon_main;
    /**
     * Banner carousel; its adapter is replaced, not notified, whenever new banners arrive.
     */
    @BindView(R.id.vp_home)
    UltraViewPager vpHome;
    @BindView(R.id.iv_goto_category)
    ImageView ivGotoCategory;
    @BindView(R.id.rv_hot_search)
    RecyclerView rvHotSearch;
    @BindView(R.id.rv_home_cate)
    RecyclerView rvHomeCate;
    @BindView(R.id.rv_home_video)
    RecyclerView rvHomeVideo;
    @BindView(R.id.rv_home_online_class)
    RecyclerView rvHomeOnlineClass;
    @BindView(R.id.rv_home_teacher)
    RecyclerView rvHomeTeacher;
    @BindView(R.id.rv_home_tg)
    RecyclerView rvHomeTg;
    /**
     * Pull-to-refresh container; every getMainInfo outcome turns its spinner off, so a refresh
     * never stays spinning after a response or error.
     */
    @BindView(R.id.srl_home)
    SwipeRefreshLayout srlHome;
    @BindView(R.id.web_first)
    WebView webFirst;
    /**
     * The three news title slots show the first three items of newsBean; the matching click cases
     * open the same indexes.
     */
    @BindView(R.id.tv_news_title1)
    TextView tvNewsTitle1;
    @BindView(R.id.tv_news_title2)
    TextView tvNewsTitle2;
    @BindView(R.id.tv_news_title3)
    TextView tvNewsTitle3;
    /**
     * The three notice title slots mirror the news slots, but for noticeBean.
     */
    @BindView(R.id.tv_notice_title1)
    TextView tvNoticeTitle1;
    @BindView(R.id.tv_notice_title2)
    TextView tvNoticeTitle2;
    @BindView(R.id.tv_notice_title3)
    TextView tvNoticeTitle3;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.tv_out_activity)
    TextView tvOutActivity;
    @BindView(R.id.tv_online_class)
    TextView tvOnlineClass;
    @BindView(R.id.iv_son_time)
    ImageView ivSonTime;
    @BindView(R.id.iv_youth_note)
    ImageView ivYouthNote;
    @BindView(R.id.rv_home_outline)
    RecyclerView rvHomeOutline;
    @BindView(R.id.rv_home_sontime)
    RecyclerView rvHomeSontime;
    @BindView(R.id.rv_home_young)
    RecyclerView rvHomeYoung;
    @BindView(R.id.tv_more_outline)
    TextView tvMoreOutline;
    @BindView(R.id.tv_more_online)
    TextView tvMoreOnline;
    @BindView(R.id.tv_more_sontime)
    TextView tvMoreSontime;
    @BindView(R.id.tv_more_young)
    TextView tvMoreYoung;
    @BindView(R.id.iv_to_cooperation)
    ImageView ivToCooperation;
    /**
     * Tapping this fetches a new teacher set through httpRefreshTeacher without reloading the rest
     * of the page.
     */
    @BindView(R.id.tv_refresh_teac)
    TextView tvRefreshTeac;
    @BindView(R.id.tv_home_teacher)
    TextView tvHomeTeacher;
    @BindView(R.id.tv_home_tg)
    TextView tvHomeTg;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_more_tg)
    TextView tvMoreTg;
    @BindView(R.id.tv_good_teacher)
    TextView tvGoodTeacher;
    @BindView(R.id.stv_smrz)
    SuperTextView stvSmrz;
    @BindView(R.id.stv_teaching)
    SuperTextView stvTeaching;
    @BindView(R.id.stv_guarantee)
    SuperTextView stvGuarantee;
    @BindView(R.id.tv_jyjg)
    TextView tvJyjg;
    /**
     * Shared with pagerAdapter; initView creates it, so setData and clearData must not run before
     * initView.
     */
    private List<HomeBean.BannerBean> bannerList;
    /**
     * These lists are created in iniData and handed to their adapters by reference. Updates must
     * therefore clear and addAll in place, because reassigning a field would leave the adapter
     * showing the old list.
     */
    private List<HomeBean.HotSubBean> hotList;
    private HomeHotSeacherAdapter hotSeacherAdapter;
    private HomeCategoryAdapter categoryAdapter;
    private HomeVideoAdapter videoAdapter;
    private List<HomeBean.CategoryBean> categoryList;
    private List<HomeBean.VideoBean> videoList;
    /**
     * Initialised at declaration and passed to onlineClassAdapter; the item click handler indexes
     * this same list, so positions line up with what is shown.
     */
    private List<HomeBean.OnlineClassBean> onlineClassList = new ArrayList<>();
    private HomeOnlineClassAdapter onlineClassAdapter;
    private List<HomeBean.ManagedBean> manageList;
    private HomeTgAdapter tgAdapter;
    private UltraPagerAdapter pagerAdapter;
    private List<HomeBean.TeacherBean> teacherList;
    private HomeTeacherAdapter teacherAdapter;
    /**
     * First and second entries of the news array. Both stay null until setData sees data, and the
     * click handlers check them for null and size before indexing.
     */
    private HomeBean.NewsBean newsBean;
    private HomeBean.NewsBean noticeBean;
    /**
     * Backs the activity section; the click handler reads getAid from the same list by position.
     */
    private List<HomeBean.ActivityBean> activityList = new ArrayList<>();
    private HomeOutlineAdapter outlineAdapter;
    private List<HomeBean.CircleBean> circleList = new ArrayList<>();
    /**
     * Both diary sections use DiaryAdapter, built with different third arguments over circleList
     * and youthList.
     */
    private DiaryAdapter diaryAdapter1;
    private List<HomeBean.CircleBean> youthList = new ArrayList<>();
    private DiaryAdapter diaryAdapter2;

    /**
     * Static and public, so it outlives this fragment instance; it holds "0" until checkVip stores
     * the server's pvip_option value.
     */
    public static String vipStatus = "0";
    /**
     * Last place name shown in tvLocation, chosen by the fallback order in the listener.
     */
    private String addressName = "";
    /**
     * Both are null until iniData creates them, so anything that calls startLocation, including
     * the EventBus handler, needs iniData to have run first.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * Receives AMap fixes. A fix with error code 0 updates the label and drives the home and VIP
     * requests; any other code logs and asks for another fix.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location is ignored, so no home request is made for that callback.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    if (amapLocation.getPoiName() != null && !amapLocation.getPoiName().isEmpty()) {
                        // Name fallback order: a non-empty POI name wins, then a non-empty AOI
                        // name, and otherwise the district is used even if it is null or empty.
                        addressName = amapLocation.getPoiName();
                    } else if (amapLocation.getAoiName() != null && !amapLocation.getAoiName().isEmpty()) {
                        addressName = amapLocation.getAoiName();
                    } else {
                        addressName = amapLocation.getDistrict();
                    }
                    tvLocation.setText(addressName);
                    DebugLog.e(amapLocation.getAddress());
                    double lon = amapLocation.getLongitude();
                    double lat = amapLocation.getLatitude();
                    // Coordinates are stored and sent only for logged-in users; otherwise latlon
                    // keeps its earlier value, which is empty on a fresh start.
                    if (PrefersUtils.getBoolean("is_login")) {
                        // Stored longitude first, so lon 120.15 and lat 30.28 become
                        // "120.15,30.28".
                        latlon = lon + "," + lat;
                        httpSendLocation(latlon);
                    }
                    //主页信息
                    getMainInfo();
                    //查询是否是VIP
                    checkVip();

                    // These three shared static flags are raised on every successful fix, not only
                    // the first.
                    ConstantString.ISFIRST_MECH = true;
                    ConstantString.ISFIRST_TEACHER = true;
                    ConstantString.ISFIRST_CLASS = true;
                } else {
                    //定位失败，重新定位
                    Log.e("AmapError",
                            "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    // A failed fix immediately requests another one with the same options, so
                    // failures keep retrying until a fix succeeds.
                    mLocationClient.startLocation();
                }
            }
        }
    };
    /**
     * Sent as the xy parameter of the home request. A logged-in fix or a "location" EventBus
     * message overwrites it.
     */
    private String latlon = "";
    /**
     * Set only after NIM login succeeds; the same instance is kept so onDestroy can unregister it.
     */
    private Observer<StatusCode> userStatusObserver;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_first;
    }

    /**
     * Sets the translucent status bar flag on the host activity's window, so it affects the whole
     * activity, not just this fragment.
     */
    @Override
    public void initView(View view) {
        //沉浸式状态栏透明化
        Window window = getActivity().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from crashing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        srlHome.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        bannerList = new ArrayList<>();
        vpHome.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Starts with an empty banner list; setData later builds a fresh adapter over the filled
        // list.
        pagerAdapter = new UltraPagerAdapter(false, getContext(), bannerList);
        vpHome.setAdapter(pagerAdapter);
        vpHome.setInfiniteLoop(true);
        // Pages advance automatically every 2000 milliseconds, and infinite loop lets scrolling
        // wrap from last to first.
        vpHome.setAutoScroll(2000);
        ViewGroup.LayoutParams lp = vpHome.getViewPager().getLayoutParams();
        // The inner ViewPager gets a fixed width from a dimension resource instead of its layout
        // width, plus a margin between pages.
        lp.width = (int) getResources().getDimension(R.dimen.dimen_x800);
        vpHome.getViewPager().setLayoutParams(lp);
        vpHome.getViewPager().setPageMargin((int) getResources().getDimension(R.dimen.dimen_x30));
        vpHome.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
        // Keeps two pages on each side of the current one alive, so nearby banners are not
        // recreated while auto-scrolling.
        vpHome.setOffscreenPageLimit(2);
    }


    /**
     * One ButterKnife click handler covers every listed id and switches on the tapped view's id.
     * Many cases are gated on the is_login preference and open LoginActivity instead when it is
     * false.
     */
    @OnClick({R.id.iv_goto_category, R.id.tv_location, R.id.stv_home_search, R.id.iv_msg_home,
            R.id.iv_news, R.id.tv_news_title1, R.id.tv_news_title2, R.id.tv_news_title3,
            R.id.iv_notice, R.id.tv_notice_title1, R.id.tv_notice_title2, R.id.tv_notice_title3,
            R.id.tv_jyjg, R.id.tv_out_activity, R.id.tv_online_class, R.id.tv_good_teacher,
            R.id.iv_son_time, R.id.iv_youth_note, R.id.tv_video, R.id.stv_smrz, R.id.stv_teaching, R.id.stv_guarantee,
            R.id.iv_to_cooperation, R.id.tv_more_online, R.id.tv_refresh_teac, R.id.tv_more_tg,
            R.id.tv_more_outline, R.id.tv_more_sontime, R.id.tv_more_young})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_goto_category:
                if (PrefersUtils.getBoolean("is_login")) {
                    WebViewActivity.start(getActivity(), new ConstantUrl().fenlei);
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.tv_location:
                if (PrefersUtils.getBoolean("is_login")) {
                    ActivityUtils.startActivity(getContext(), CityPickerActivity.class);
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.stv_home_search:
                if (PrefersUtils.getBoolean("is_login")) {
                    SearchActivity.start(getActivity());
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }
                break;
            // The message box opens without a login check, and the badge stays hidden until the
            // next setData recomputes the unread count.
            case R.id.iv_msg_home:
                //消息盒子
                InfoActivity.start(getActivity());
                tv_msgicon_main.setVisibility(View.GONE);
                break;
            // The news and notice list pages open the same web page with different pid values (0
            // for news, 1 for notices).
            case R.id.iv_news:
                WebViewActivity.start(getContext(), "http://www.parents-portal.example/fzh_familyweb//news_list.html?pid=0");
                break;
            // Title slot n opens item n-1 only when that many items exist. For example, with two
            // news items, tapping the third title does nothing, and before any data arrives every
            // title tap is ignored.
            case R.id.tv_news_title1:
                if (newsBean != null && newsBean.getItem() != null && newsBean.getItem().size() >= 1) {
                    WebViewActivity.start(getContext(),
                            "http://www.parents-portal.example/fzh_familyweb//news_detail.html?pid=" + newsBean.getItem().get(0).getNews_id());
                }
                break;
            case R.id.tv_news_title2:
                if (newsBean != null && newsBean.getItem() != null && newsBean.getItem().size() >= 2) {
                    WebViewActivity.start(getContext(),
                            "http://www.parents-portal.example/fzh_familyweb//news_detail.html?pid=" + newsBean.getItem().get(1).getNews_id());
                }

                break;
            case R.id.tv_news_title3:
                if (newsBean != null && newsBean.getItem() != null && newsBean.getItem().size() >= 3) {
                    WebViewActivity.start(getContext(),
                            "http://www.parents-portal.example/fzh_familyweb//news_detail.html?pid=" + newsBean.getItem().get(2).getNews_id());
                }
                break;
            case R.id.iv_notice:
                WebViewActivity.start(getContext(), "http://www.parents-portal.example/fzh_familyweb//news_list.html?pid=1");
                break;
            // Notice titles follow the news-title guards, but open a different detail page keyed
            // by the same getNews_id field.
            case R.id.tv_notice_title1:
                if (noticeBean != null && noticeBean.getItem() != null && noticeBean.getItem().size() >= 1) {
                    WebViewActivity.start(getContext(),
                            "http://www.parents-portal.example/fzh_familyweb//gonggao_detail.html?pid=" + noticeBean.getItem().get(0).getNews_id());
                }
                break;
            case R.id.tv_notice_title2:
                if (noticeBean != null && noticeBean.getItem() != null && noticeBean.getItem().size() >= 2) {
                    WebViewActivity.start(getContext(),
                            "http://www.parents-portal.example/fzh_familyweb//gonggao_detail.html?pid=" + noticeBean.getItem().get(1).getNews_id());
                }
                break;
            case R.id.tv_notice_title3:
                if (noticeBean != null && noticeBean.getItem() != null && noticeBean.getItem().size() >= 3) {
                    WebViewActivity.start(getContext(),
                            "http://www.parents-portal.example/fzh_familyweb//gonggao_detail.html?pid=" + noticeBean.getItem().get(2).getNews_id());
                }
                break;
            // Instead of opening a screen, this posts a "manage" EventBus message; this fragment's
            // own subscriber ignores that key, so another subscriber must act on it.
            case R.id.tv_jyjg:
                if (PrefersUtils.getBoolean("is_login")) {
                    EventBus.getDefault().post(new EventBusBundle("manage", ""));
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }

                break;
            // Opens the activity list web page with no login check; the "more" link for this
            // section does the same.
            case R.id.tv_out_activity:
                WebViewNoTitleActivity.start(getActivity(), new ConstantUrl().activity_listall);
                break;
            case R.id.tv_online_class:

                ClazzActivity.start(getActivity());
                break;
            // Like tv_jyjg, this only posts a "to_category" message for another subscriber to
            // handle.
            case R.id.tv_good_teacher:
                if (PrefersUtils.getBoolean("is_login")) {

                    EventBus.getDefault().post(new EventBusBundle("to_category", ""));
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }

                break;
            case R.id.iv_son_time:
                ChlidActivity.start(getActivity());
                break;
            case R.id.iv_youth_note:
                DiaryActivity.start(getActivity());
                break;
            case R.id.tv_video:
                VideoListActivity2.start(getActivity());
                break;
            // The three guarantee badges open ShowTextActivity with ints 1, 2 and 3, so each badge
            // is told apart only by that int.
            case R.id.stv_smrz:
                if (PrefersUtils.getBoolean("is_login")) {
                    ActivityUtils.startActivityWithInt(getContext(), ShowTextActivity.class, 1);
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.stv_teaching:
                if (PrefersUtils.getBoolean("is_login")) {
                    ActivityUtils.startActivityWithInt(getContext(), ShowTextActivity.class, 2);
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.stv_guarantee:
                if (PrefersUtils.getBoolean("is_login")) {
                    ActivityUtils.startActivityWithInt(getContext(), ShowTextActivity.class, 3);
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.iv_to_cooperation:
                //合作共赢
                if(PrefersUtils.getBoolean("is_login")) {
                    ActivityUtils.startActivity(getContext(), CooperateActivity.class);
                }else{
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.tv_more_online:
                //跳转在线课堂
                ClazzActivity.start(getActivity());
                break;
            // Refreshing teachers needs no login; its result replaces only the teacher grid.
            case R.id.tv_refresh_teac:
                httpRefreshTeacher();
                break;
            case R.id.tv_more_tg:
                if (PrefersUtils.getBoolean("is_login")) {
                    //跳转推荐
                    RecommendActivity.start(getActivity());
                } else {
                    ActivityUtils.startActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.tv_more_outline:
                WebViewNoTitleActivity.start(getActivity(), new ConstantUrl().activity_listall);
                break;
            case R.id.tv_more_sontime:
                ChlidActivity.start(getActivity());
                break;
            case R.id.tv_more_young:
                DiaryActivity.start(getActivity());
                break;
        }
    }

    /**
     * Handles only two keys: "start_location" requests a new fix, and "location" applies a
     * Bundle's address and latlon strings. Any other key is ignored here.
     */
    @Subscribe
    public void onEventBusMsg(EventBusBundle bundle) {
        if (bundle.getKey().equals("start_location")) {
            mLocationClient.startLocation();
        } else if (bundle.getKey().equals("location")) {
            // Updates the label and posts the new coordinates without a login check, but does not
            // reload the home data. The new latlon is used by the next getMainInfo, from a fix or
            // a refresh.
            Bundle bd = bundle.getBundle();
            String address = bd.getString("address");
            latlon = bd.getString("latlon");
            tvLocation.setText(address);
            httpSendLocation(latlon);
        }
    }

    @Override
    public void iniData() {
        hotList = new ArrayList<>();
        categoryList = new ArrayList<>();
        videoList = new ArrayList<>();
        manageList = new ArrayList<>();
        teacherList = new ArrayList<>();

        // NIM login is attempted only when the is_login preference is set; a later login does not
        // trigger it from this method.
        if (PrefersUtils.getBoolean("is_login")) {
            httpYxLogin();
        }

        //声明AMapLocationClient类对象
        mLocationClient = new AMapLocationClient(MyApplication.getContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位取最新结果
        mLocationOption.setOnceLocationLatest(true);
        // Options must be applied before startLocation so the first request already uses high
        // accuracy and the latest-single-fix setting.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        //热门搜索
        LinearLayoutManager hotManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvHotSearch.setLayoutManager(hotManager);
        hotSeacherAdapter = new HomeHotSeacherAdapter(getContext(), R.layout.item_hot_search, hotList);
        rvHotSearch.setAdapter(hotSeacherAdapter);

        //课程分类
        List<String> cateList = ConstantString.getCateList();
        GridLayoutManager cateManager = new GridLayoutManager(getContext(), 3);
        rvHomeCate.setLayoutManager(cateManager);
        categoryAdapter = new HomeCategoryAdapter(getContext(), R.layout.item_home_category, cateList);
        rvHomeCate.setAdapter(categoryAdapter);

        //精选视频
        GridLayoutManager videoManager = new GridLayoutManager(getContext(), 2);
        rvHomeVideo.setLayoutManager(videoManager);
        videoAdapter = new HomeVideoAdapter(R.layout.item_home_video, videoList);
        rvHomeVideo.setAdapter(videoAdapter);

        //在线课程
        GridLayoutManager onlineManager = new GridLayoutManager(getContext(), 2);
        rvHomeOnlineClass.setLayoutManager(onlineManager);
        onlineClassAdapter = new HomeOnlineClassAdapter(getActivity(), onlineClassList);
        rvHomeOnlineClass.setAdapter(onlineClassAdapter);
        // Opens class detail using the oc_id of the tapped item, read from onlineClassList.
        onlineClassAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                ClassDetialActivity.start(getActivity(), onlineClassList.get(position).getOc_id());
            }
        });

        //优秀讲师
        GridLayoutManager teacherManager = new GridLayoutManager(getContext(), 4);
        rvHomeTeacher.setLayoutManager(teacherManager);
        teacherAdapter = new HomeTeacherAdapter(getContext(), R.layout.item_home_teacher, teacherList);
        rvHomeTeacher.setAdapter(teacherAdapter);

        //教育机构管理
        LinearLayoutManager tgManager = new LinearLayoutManager(getContext());
        rvHomeTg.setLayoutManager(tgManager);
        tgAdapter = new HomeTgAdapter(getContext(), R.layout.item_home_manage, manageList);
        rvHomeTg.setAdapter(tgAdapter);

        //机构活动
        LinearLayoutManager outlineManager = new LinearLayoutManager(getContext());
        rvHomeOutline.setLayoutManager(outlineManager);
        outlineAdapter = new HomeOutlineAdapter(getActivity(), activityList);
        rvHomeOutline.setAdapter(outlineAdapter);
        // Builds the detail address by appending the activity's aid to the activity_det base from
        // ConstantUrl.
        outlineAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                WebViewActivity.start(getActivity(), new ConstantUrl().activity_det + activityList.get(position).getAid());
            }
        });

        //孩子时光
        LinearLayoutManager sonTimeManager = new LinearLayoutManager(getContext());
        rvHomeSontime.setLayoutManager(sonTimeManager);
        diaryAdapter1 = new DiaryAdapter(getActivity(), circleList, "1");
        rvHomeSontime.setAdapter(diaryAdapter1);

        //青春笔记
        LinearLayoutManager youngManager = new LinearLayoutManager(getContext());
        rvHomeYoung.setLayoutManager(youngManager);
        diaryAdapter2 = new DiaryAdapter(getActivity(), youthList, "2");
        rvHomeYoung.setAdapter(diaryAdapter2);

        // A swipe clears the sections, asks for a fix and requests the home data at once with the
        // current latlon. The fix then calls getMainInfo again, so one swipe can produce two home
        // requests.
        srlHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearData();
                mLocationClient.startLocation();
                getMainInfo();
            }
        });
    }

    //下拉刷新时清空数据
    private void clearData() {
        bannerList.clear();
        vpHome.setAdapter(null);
        hotList.clear();
        hotSeacherAdapter.notifyDataSetChanged();
        categoryList.clear();
        videoList.clear();
        videoAdapter.notifyDataSetChanged();
        manageList.clear();
        tgAdapter.notifyDataSetChanged();
        teacherList.clear();
        teacherAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the current latlon as xy and parses the reply with fastjson into a HomeBean. Every
     * outcome stops the refresh spinner, and only a non-null parse result reaches setData.
     */
    private void getMainInfo() {
        final XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("https://www.parents-portal.example/parents/home/home")
                .setParams("xy", latlon)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                // Network failure also shows a network-disconnected toast; the other failure paths
                // only stop the spinner.
                srlHome.setRefreshing(false);
                ToastUtils.showMessage("网络连接已断开");
            }

            @Override
            public void onSuccess(String responseInfo) {
                HomeBean homeBean = JSON.parseObject(responseInfo, HomeBean.class);
                if (srlHome.isRefreshing()) {
                    srlHome.setRefreshing(false);
                }
                if (homeBean != null) {
                    setData(homeBean);
                }

            }

            @Override
            public void onNoData() {
                srlHome.setRefreshing(false);
            }

            @Override
            public void onServerError() {
                srlHome.setRefreshing(false);
            }
        });

    }

    /**
     * Refreshes the badge from NIM first, then each section independently. A null section in the
     * payload leaves that section untouched, while an empty list clears it.
     */
    private void setData(HomeBean homeBean) {
        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        // Badge rules: above 99 shows "99+" at text size 10, 1 to 99 shows the number, and 0 or
        // less hides it. For example, 150 gives "99+" and 7 gives "7".
        if (unreadNum > 99) {
            tv_msgicon_main.setText("99+");
            tv_msgicon_main.setTextSize(10);
            tv_msgicon_main.setVisibility(View.VISIBLE);
        } else if (unreadNum > 0 && unreadNum <= 99) {
            tv_msgicon_main.setText(unreadNum + "");
            tv_msgicon_main.setVisibility(View.VISIBLE);
        } else {
            tv_msgicon_main.setVisibility(View.GONE);
        }
        // The pager is detached and given a brand-new adapter instead of a notify, so the carousel
        // rebuilds its pages from the refilled bannerList.
        if (homeBean.getBanner() != null) {
            List<HomeBean.BannerBean> banners = homeBean.getBanner();
            bannerList.clear();
            bannerList.addAll(banners);
            vpHome.setAdapter(null);
            pagerAdapter = new UltraPagerAdapter(false, getContext(), bannerList);
            vpHome.setAdapter(pagerAdapter);
        }
        if (homeBean.getHot_sub() != null) {
            List<HomeBean.HotSubBean> hotSub = homeBean.getHot_sub();
            hotList.clear();
            hotList.addAll(hotSub);
            hotSeacherAdapter.notifyDataSetChanged();
        }
        // Two or more entries set news from index 0 and notices from index 1. One entry sets only
        // news and leaves noticeBean as before, and an empty array changes neither.
        if (homeBean.getNews() != null) {
            List<HomeBean.NewsBean> news = homeBean.getNews();
            if (news.size() >= 2) {
                newsBean = news.get(0);
                noticeBean = news.get(1);
            }
            if (news.size() == 1) {
                newsBean = news.get(0);
            }
            // The category image path is appended to the site host; if loading fails, Glide shows
            // the index_tu1 drawable.
            if (newsBean != null) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.index_tu1);
                Glide.with(getContext()).load("http://www.parents-portal.example/" + newsBean.getCate_img()).apply(options).into(ivNews);
                List<HomeBean.NewsBean.ItemBean> itemNews = newsBean.getItem();
                // Only slots with a matching item get new text, so with one item the second and
                // third titles keep whatever they showed before.
                if (itemNews.size() >= 1) {
                    tvNewsTitle1.setText(itemNews.get(0).getNews_title());
                }
                if (itemNews.size() >= 2) {
                    tvNewsTitle2.setText(itemNews.get(1).getNews_title());
                }
                if (itemNews.size() >= 3) {
                    tvNewsTitle3.setText(itemNews.get(2).getNews_title());
                }
            }
            // Same as the news block, but with the index_tu2 fallback image and the notice title
            // slots.
            if (noticeBean != null) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.index_tu2);
                Glide.with(getContext()).load("http://www.parents-portal.example/" + noticeBean.getCate_img()).apply(options).into(ivNotice);
                List<HomeBean.NewsBean.ItemBean> itemNotices = noticeBean.getItem();
                if (itemNotices.size() >= 1) {
                    tvNoticeTitle1.setText(itemNotices.get(0).getNews_title());
                }
                if (itemNotices.size() >= 2) {
                    tvNoticeTitle2.setText(itemNotices.get(1).getNews_title());
                }
                if (itemNotices.size() >= 3) {
                    tvNoticeTitle3.setText(itemNotices.get(2).getNews_title());
                }
            }

        }
        if (homeBean.getCategory() != null) {
            List<HomeBean.CategoryBean> categorys = homeBean.getCategory();
            categoryList.clear();
            categoryList.addAll(categorys);
            categoryAdapter.notifyDataSetChanged();
        }
        if (homeBean.getVideo() != null) {
            List<HomeBean.VideoBean> videos = homeBean.getVideo();
            videoList.clear();
            videoList.addAll(videos);
            videoAdapter.notifyDataSetChanged();
        }
        if (homeBean.getManaged() != null) {
            List<HomeBean.ManagedBean> manageds = homeBean.getManaged();
            manageList.clear();
            manageList.addAll(manageds);
            tgAdapter.notifyDataSetChanged();
        }
        if (homeBean.getTeacher() != null) {
            List<HomeBean.TeacherBean> teachers = homeBean.getTeacher();
            teacherList.clear();
            teacherList.addAll(teachers);
            teacherAdapter.notifyDataSetChanged();
        }
        if (homeBean.getOnline_class() != null) {
            List<HomeBean.OnlineClassBean> online_class = homeBean.getOnline_class();
            onlineClassList.clear();
            onlineClassList.addAll(online_class);
            onlineClassAdapter.notifyDataSetChanged();
        }
        if (homeBean.getActivity() != null) {
            List<HomeBean.ActivityBean> activity = homeBean.getActivity();
            activityList.clear();
            activityList.addAll(activity);
            outlineAdapter.notifyDataSetChanged();
        }
        if (homeBean.getCircle() != null) {
            List<HomeBean.CircleBean> circle = homeBean.getCircle();
            circleList.clear();
            circleList.addAll(circle);
            diaryAdapter1.notifyDataSetChanged();
        }

        if (homeBean.getYouth() != null) {
            List<HomeBean.CircleBean> youth = homeBean.getYouth();
            youthList.clear();
            youthList.addAll(youth);
            diaryAdapter2.notifyDataSetChanged();
        }
    }



    //登录网易云信
    private void httpYxLogin() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("type", "1")
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException,InterruptedException {
                // Treats a reply as a JSON object only if it begins with "{"; anything else counts
                // as a failed login.
                if (data.startsWith("{")) {
                    JSONObject jsobj = JSON.parseObject(data);
                    // The token and accid fields are cast straight to String, so the reply must
                    // carry them as strings.
                    String token = (String) jsobj.get("token");
                    String accid = (String) jsobj.get("accid");

                    NimUIKit.login(new LoginInfo(accid, token), new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            DebugLog.d("yx---success");
                            // The host activity must be a BaseActivity, because the cast is needed
                            // for the kick dialog.
                            initUIKitMulLogin((BaseActivity) getActivity());
                        }

                        @Override
                        public void onFailed(int i) {
                        }

                        @Override
                        public void onException(Throwable throwable) {

                        }

                    });
                } else {
                    ToastUtils.showMessage("云信登录失败");
                }
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }

        };
        OkhttpUtils.getInstance().AsynPost("https://www.parents-portal.example/parents/chat/getNetEaseToken", body, callBack);
    }

    //监听在线状态，处理被踢下线和断网
    private void initUIKitMulLogin(final BaseActivity baseActivity) {
        userStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                if (statusCode.wontAutoLoginForever()) {
                    //被踢 类型：点击确定后，返回登录页面
                    DialogUtils.popKickDialog(baseActivity);
                } else if (statusCode == StatusCode.NET_BROKEN) {
                    ToastUtils.showMessage("网络连接已断开");
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    /**
     * Posts the token and xy through XRetrofitUtils to the same send-location endpoint that
     * httpSendLocation uses, and ignores every outcome.
     */
    private void sendXY(String xy) {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("https://www.parents-portal.example/parents/home/sendxy")
                .setParams("token", PrefersUtils.getString("token")).setParams("xy", xy)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    /**
     * Sends the token and coordinates as a form post. Only on success does it post "web_third" and
     * "web_fourth" events for other subscribers; other outcomes are silent.
     */
    private void httpSendLocation(String xy) {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("xy", xy)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException,InterruptedException {
                EventBus.getDefault().post(new EventBusBundle("web_third", ""));
                EventBus.getDefault().post(new EventBusBundle("web_fourth", ""));
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }

        };
        OkhttpUtils.getInstance().AsynPost("https://www.parents-portal.example/parents/home/sendxy", body, callBack);
    }


    /**
     * Requests a new teacher set with an empty form. The grid is replaced only when the reply
     * parses to a non-empty array, so an empty or unparsable reply keeps the current teachers.
     */
    private void httpRefreshTeacher() {
        FormBody body = new FormBody.Builder()
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException,InterruptedException {
                List<HomeBean.TeacherBean> beans = JSON.parseArray(data, HomeBean.TeacherBean.class);
                if (beans != null && beans.size() > 0) {
                    teacherList.clear();
                    teacherList.addAll(beans);
                    teacherAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }

        };
        OkhttpUtils.getInstance().AsynPost("http://www.parents-portal.example/parents/home/recTeacher", body, callBack);
    }


    /**
     * Unregisters from EventBus and NIM. The observer is null when NIM login never succeeded,
     * which is why it is checked first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (userStatusObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        }
    }


    //查询vip状态
    private void checkVip() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("https://www.parents-portal.example/client/Common/getVipState")
                .setParams("none", "").build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String responseInfo) {
                JSONObject jo = JSON.parseObject(responseInfo);
                vipStatus = jo.getString("pvip_option");
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }


}
