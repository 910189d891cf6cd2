/*
 * Shows videos in a two-column grid with one tab per video category and an image banner above the
 * list. initView creates the grid and its adapter on the shared videos list, then requests the
 * categories. iniTablayout turns the categories into tabs, and selecting a tab posts the current
 * page and cate_id for the videos. Tab changes, pull-to-refresh and load-more all use the same
 * page, cate_id and videos fields. Each successful response appends its items to videos and
 * rebuilds the banner from the response's banner list.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.home.adapter.HomeVideoAdapter;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.home.bean.VedioBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class VideoListActivity extends BaseActivity {
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.tl_video)
    TabLayout tablayout;
    @BindView(R.id.srl_video)
    SwipeRefreshLayout srlVideo;
    private HomeVideoAdapter videoAdapter;
    /**
     * The adapter is built on this list, and the code only clears it or appends to it before
     * notifying the adapter, so the grid always shows this same object.
     */
    private List<HomeBean.VideoBean> videos;
    /**
     * Page number sent with each video request. It is reset to 1 on tab change and
     * pull-to-refresh, and increased by one on load-more (and decreased again if that fails).
     */
    private int page = 1;
    /**
     * Holds the size of videos just before a load-more request, so a response can be checked for
     * new items; for example, 20 held and still 20 after the response means nothing arrived.
     */
    private int currentCount;
    private BGABanner bgabanner_vedio;
    /**
     * Stays empty until a tab is selected, so a pull-to-refresh before any tab exists sends an
     * empty cate_id.
     */
    private String cate_id="";

    @Override
    public int setContentViewId() {
        return R.layout.activity_video_list;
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
        bgabanner_vedio = (BGABanner) findViewById(R.id.bgabanner_vedio);
        tvMainTitle.setText("专题视频");
        srlVideo.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        videos = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvVideo.setLayoutManager(manager);
        videoAdapter = new HomeVideoAdapter(R.layout.item_video_list, videos);
        rvVideo.setAdapter(videoAdapter);
        // Videos are requested only after a tab is selected, so the grid stays empty until the
        // categories arrive.
        getClassify();
    }

    @Override
    public void iniIntent(Intent it) {

    }

    /**
     * Builds one scrollable tab per category, in list order. Tab positions match indexes in
     * tabNames, which lets the selection listener look up the category id.
     */
    public void iniTablayout(List<CateBean> tabNames) {
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The tab position indexes tabNames because the tabs were added in the same order.
                cate_id=tabNames.get(position).getCate_id();
                // a new category starts from its first page
                page = 1;
                // Clearing first keeps the new category's items from being appended to the old
                // ones.
                videos.clear();
                videoAdapter.notifyDataSetChanged();
                httpGetVideos(cate_id);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is selected at once, so the listener above loads its videos.
        for (int i = 0; i < tabNames.size(); i++) {
            // Each tab's label is the category's toString() text.
            tablayout.addTab(tablayout.newTab().setText(tabNames.get(i).toString()));
        }
    }

    @Override
    public void iniData() {
        // The dialog is dismissed by the video request's success, failure and error callbacks, and
        // by the category request when it brings no categories.
        showprogressDialog("");
        srlVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                videos.clear();
                videoAdapter.notifyDataSetChanged();
                httpGetVideos(cate_id);
            }
        });

        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page moves forward before the request goes out, so the request asks for the
                // next page; for example, page 2 is sent after page 1 was shown.
                page++;
                currentCount = videos.size();
                httpGetVideos(cate_id);
            }
        }, rvVideo);
    }

    private void getClassify() {
        // A failed request or an empty category list leaves no tabs, closes the progress dialog and
        // shows a toast (a server error shows its own message).
        String url = "http://www.parents-api.example/parents/Home/categoryList";
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl(url)
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressdialog();
                ToastUtils.showMessage("视频分类获取失败，无法获取视频列表");
            }

            @Override
            public void onSuccess(String data) {
                // parseArray may give null or an empty list, and both count as having no
                // categories.
                List<CateBean> cateBeans = JSON.parseArray(data, CateBean.class);
                if(cateBeans!=null&&cateBeans.size()>0){
                    iniTablayout(cateBeans);
                }else{
                    dismissProgressdialog();
                    ToastUtils.showMessage("视频分类获取失败，无法获取视频列表");
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                ToastUtils.showMessage("视频分类获取失败，无法获取视频列表");
            }

            @Override
            public void onServerError() {
                dismissProgressdialog();
            }
        });
    }

    /**
     * Posts the current page and the given category id as form fields, for example
     * page=2&cate_id=3. The response callbacks then update the list, the load-more footer and the
     * banner.
     */
    private void httpGetVideos(String cate_id) {
        String url = "http://www.parents-api.example/parents/home/videoList";
        FormBody body = new FormBody.Builder()
                .add("page", "" + page)
                .add("cate_id", cate_id)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
                srlVideo.setRefreshing(false);
                // a failed load-more asks for the same page again next time
                if (videoAdapter.isLoading()) {
                    page--;
                    videoAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                // Only a pull-to-refresh leaves the indicator spinning, so it is stopped just in
                // that case.
                if (srlVideo.isRefreshing()) {
                    srlVideo.setRefreshing(false);
                }
                VedioBean vedioBean = JSON.parseObject(data, VedioBean.class);
                List<VedioBean.BannerBean> banner = vedioBean.getBanner();
                List<HomeBean.VideoBean> list = vedioBean.getList();
                if (list != null) {
                    videos.addAll(list);
                    videoAdapter.notifyDataSetChanged();
                }
                // no new items after loading more means the list has ended
                if (videoAdapter.isLoading() && currentCount >= videos.size()) {
                    // For example, with currentCount 20, a page with no items leaves videos at 20,
                    // so the footer shows the end. A first page or a refresh is not a load-more,
                    // so it takes the loadMoreComplete branch.
                    videoAdapter.loadMoreEnd();
                } else {
                    videoAdapter.loadMoreComplete();
                }
                // The banner is rebuilt from every successful response, load-more pages included.
                if (banner != null) {
                    iniLunBoPic(bgabanner_vedio, banner);
                }
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
                srlVideo.setRefreshing(false);
                if (videoAdapter.isLoading()) {
                    page--;
                    videoAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        };
        OkhttpUtils.getInstance().AsynPost(url, body, callBack);


    }

    /**
     * Turns each banner URL into an absolute one: a URL that starts with "http" is kept as it is,
     * and any other URL gets the site prefix, so "upload/a.jpg" becomes the host plus
     * "upload/a.jpg". An empty tip string is added for each image so the two lists passed to
     * setData stay the same length.
     */
    private void iniLunBoPic(BGABanner bgaBanner, List<VedioBean.BannerBean> circlepic) {
        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < circlepic.size(); i++) {
            if (circlepic.get(i).getUrl().startsWith("http")) {
                imageList.add(circlepic.get(i).getUrl());
            } else {
                imageList.add("http://www.parents-api.example/" + circlepic.get(i).getUrl());
            }
            stringList.add("");
        }
        bgaBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View convertView, Object model, int position) {
                // Each banner item view is cast to ImageView, and model is the URL string taken
                // from imageList.
                ImageView iv_01 = (ImageView) convertView;
                iv_01.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoad.loadImage((String) model, iv_01);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //这里应该根据type跳转 home-activity里面的VideoListActivity
                        ToastUtils.showMessage("这里应该根据type跳转 home-activity里面的VideoListActivity");
                    }
                });
            }
        });
        bgaBanner.setData(imageList, stringList);
    }
}
