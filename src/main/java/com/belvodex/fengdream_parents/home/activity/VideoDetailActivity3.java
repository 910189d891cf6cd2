/*
 * Displays one video from the parents/video/detail endpoint. The "arg" intent extra is posted as
 * video_id, and the parsed VideoDetailBean fills the title, description, time, view count, a
 * two-column HomeVideoAdapter3 grid and the player through a VideoUtils helper. A more icon opens
 * a popup: its share item builds a link from share_jigouvideo plus videoId, and its report item
 * posts the id to parents/Video/reportClass. Playback pauses with the activity, all players are
 * released on destroy, and back presses go to VideoUtils.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.home.adapter.HomeVideoAdapter3;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.home.bean.VideoDetailBean;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 描述:  机构视频详情页面
 */
public class VideoDetailActivity3 extends BaseActivity{

    /**
     * Butterknife injects these views by id through VideoDetailActivity3_ViewBinding.
     */
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.tv_video_desc)
    TextView tvVideoDesc;
    @BindView(R.id.rv_hot_video)
    RecyclerView rv_hot_video;
    @BindView(R.id.iv_video_more)
    ImageView iv_video_more;

    @BindView(R.id.tv_video_time)
    TextView tv_video_time;

    /**
     * Created in iniData over the list field and refreshed from onSuccess.
     */
    private HomeVideoAdapter3 videoAdapter ;

    @BindView(R.id.tv_video_watch)
    TextView tv_video_watch;

    /**
     * 工具类,初始化视频播放配置
     */
    private VideoUtils videoUtils;

    @Override
    public int setContentViewId() {
        // Every id bound in VideoDetailActivity3_ViewBinding must exist in this layout, or the
        // lookup there fails.
        return R.layout.activity_video_detial;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    /**
     * Shared by the detail request, the share link and the report call; without an "arg" extra all
     * three use the empty string.
     */
    private String videoId = "";//视频ID

    /**
     * Cleared and refilled in place by onSuccess, so the adapter keeps pointing at this instance.
     */
    private List<HomeBean.VideoBean> list = new ArrayList<>();

    @Override
    public void initView() {
        // Needs the bound videoPlayer, so view binding has to come first.
        videoUtils = new VideoUtils(videoPlayer, this);
    }

    @Override
    public void iniIntent(Intent it) {
        // A missing extra keeps the empty default instead of storing null.
        if (it.getStringExtra("arg") != null){
            videoId = it.getStringExtra("arg");
        }
    }

    @Override
    public void iniData() {
        // Every outcome of httpGetVideoDetail closes this dialog.
        showprogressDialog("");
        // The response handler calls videoAdapter.notifyDataSetChanged, and videoAdapter is
        // created a few lines below.
        httpGetVideoDetail();
        // Two columns per row, so 4 videos take two rows and 3 videos take two rows with one cell
        // left empty.
        rv_hot_video.setLayoutManager(new GridLayoutManager(this,2));
        videoAdapter = new HomeVideoAdapter3(R.layout.item_video_list,list);
        rv_hot_video.setAdapter(videoAdapter);

        iv_video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTip(VideoDetailActivity3.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback while the page is in the background.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is static and stops all players, not just this page's.
        StandardGSYVideoPlayer.releaseAllVideos();
    }

    private void httpGetVideoDetail() {
        FormBody body = new FormBody.Builder()
                .add("video_id",videoId)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                // A null parse result leaves every view as it was.
                VideoDetailBean detailBean = JSON.parseObject(data, VideoDetailBean.class);
                if (null != detailBean) {
                    String view_num = detailBean.getView_num();
                    tv_video_watch.setText(view_num);
                    List<HomeBean.VideoBean> vedioBeans = detailBean.getList();
                    // The grid is replaced only by a non-empty list; null or empty keeps the items
                    // already shown.
                    if (null != vedioBeans && vedioBeans.size() > 0) {
                        list.clear();
                        list.addAll(vedioBeans);
                        videoAdapter.notifyDataSetChanged();
                    }

                    tvVideoName.setText(detailBean.getTitle());//视频标题
                    tvVideoDesc.setText(detailBean.getDesc());//视频描述
                    tv_video_time.setText(detailBean.getAdd_time());
                    //加载视频封面
                    ImageView imageView = new ImageView(VideoDetailActivity3.this);
                    // Glide loads the prefixed cover path into a detached ImageView, which becomes
                    // the player cover passed to setVideoInfo together with the prefixed video
                    // path and the title.
                    Glide.with(VideoDetailActivity3.this)
                            .load("http://www.video-host.example/" + detailBean.getImg_url())
                            .into(imageView);
                    //初始化视频播放器数据
                    videoUtils.setVideoInfo("http://www.video-host.example/" + detailBean.getVideo_url(), detailBean.getTitle(), imageView);
                }
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        };
        // Posts video_id in form encoding; onFail, onError and onNoData only close the dialog.
        OkhttpUtils.getInstance().AsynPost("http://www.video-host.example/parents/video/detail", body, callBack);
    }

    private void showTip(final Context context) {
        // With no parent view, the popup's WRAP_CONTENT sizes set its dimensions.
        View popuView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_vediotip, null);
        PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_share_vedio = (TextView) popuView.findViewById(R.id.tv_share_vedio);
        TextView tv_report_vedio = (TextView) popuView.findViewById(R.id.tv_report_vedio);
        tv_share_vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share URL is share_jigouvideo directly followed by videoId. The description
                // inserts the current text of tvVideoName, so a tap before the detail loads uses
                // the layout's initial text.
                UMWeb umWeb = new UMWeb( new ConstantUrl().share_jigouvideo+videoId);
                umWeb.setTitle("星辰课堂");
                umWeb.setThumb(new UMImage(VideoDetailActivity3.this, R.mipmap.ic_launcher));
                umWeb.setDescription("您的好友在星辰课堂为您推荐了"+tvVideoName.getText().toString()+"视频，快去APP上查看吧。");
                // Limits the share panel to the two WEIXIN targets, and umShareListener reports
                // the outcome.
                new ShareAction(VideoDetailActivity3.this)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
            }
        });

        tv_report_vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is not closed by this click.
                report(videoId);

            }
        });

        // The background drawable, here fully transparent color 0, together with these flags lets
        // outside taps and the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
        // Window alpha is set to 1f when showing and on dismiss, so the page behind is never
        // dimmed.
        WindowManager.LayoutParams lp = ((AppCompatActivity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((AppCompatActivity) context).getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((AppCompatActivity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((AppCompatActivity) context).getWindow().setAttributes(lp);
            }
        });

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Shows the popup directly under iv_video_more.
        popupWindow.showAsDropDown(iv_video_more);
    }

    private void report(String foreign_id) {
        // No progress dialog is shown, and only a successful response produces a toast; the other
        // three outcomes do nothing.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.video-host.example/parents/Video/reportClass")
                .setParams("video_id", foreign_id)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("举报成功");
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
     * Maps the share outcomes to toasts; starting a share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showMessage("成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showMessage("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showMessage("取消了");
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // videoUtils is null before initView, and this check skips the call in that case.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != videoUtils)
            videoUtils.setBackBtn();
        // false is returned without calling super.onKeyDown, so no key is reported as handled
        // here.
        return false;
    }

}
