/*
 * Binds video entries to rows through BaseQuickAdapter and works the same way as HomeVideoAdapter,
 * except that the thumbnail is center-cropped and a click opens VideoDetailActivity3. convert
 * fills the three text fields, loads the image from a fixed host prefix plus the item's relative
 * path, and sets a click on the row root.
 */
package com.belvodex.fengdream_parents.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity3;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.util.List;

public class HomeVideoAdapter3 extends BaseQuickAdapter<HomeBean.VideoBean, BaseViewHolder> {
    public HomeVideoAdapter3(int layoutResId, @Nullable List<HomeBean.VideoBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final HomeBean.VideoBean item) {
        helper.setText(R.id.tv_video_desc,item.getTitle());
        helper.setText(R.id.tv_video_num,item.getView_num());
        helper.setText(R.id.tv_desc_videolist,item.getDesc());
        // centerCrop scales the image until it fills the view and cuts off the overflow, so
        // thumbnails of any aspect ratio fill the same frame.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.index_img1)
                .error(R.drawable.index_img1);
        // A null image path is concatenated as the text "null", and the load then shows the error
        // drawable.
        Glide.with(mContext).load("http://www.media-host.example/"+item.getImg_url()).apply(options).into((ImageView) helper.getView(R.id.iv_video_img));
        helper.setOnClickListener(R.id.ll_video_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // video_id wins when present; only when it is null or empty is vid passed to the
                // detail screen.
                if (!XStringUtils.isEmpty(item.getVideo_id())){
                    ActivityUtils.startActivityWithArg(mContext, VideoDetailActivity3.class,item.getVideo_id());
                }else {
                    ActivityUtils.startActivityWithArg(mContext, VideoDetailActivity3.class,item.getVid());
                }

            }
        });
    }
}
