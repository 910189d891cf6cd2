/*
 * Binds video entries to rows through BaseQuickAdapter, whose convert is called once per visible
 * item with a ready holder. convert sets the title, view count and description, loads the
 * thumbnail with Glide from a fixed host prefix plus the item's relative image path, and sets a
 * click on the row root that opens VideoDetailActivity with the item's video id.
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
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.util.List;

public class HomeVideoAdapter extends BaseQuickAdapter<HomeBean.VideoBean, BaseViewHolder> {
    public HomeVideoAdapter(int layoutResId, @Nullable List<HomeBean.VideoBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final HomeBean.VideoBean item) {
        helper.setText(R.id.tv_video_desc,item.getTitle());
        helper.setText(R.id.tv_video_num,item.getView_num());
        helper.setText(R.id.tv_desc_videolist,item.getDesc());
        // The same drawable is used while loading and when the load fails, so a broken image looks
        // the same as one still loading.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.index_img1).error(R.drawable.index_img1);
        // The path is joined by plain string concatenation, so a null img_url yields a URL ending
        // in "null", which falls back to the error drawable.
        Glide.with(mContext).load("http://www.media-host.example/"+item.getImg_url()).apply(options).into((ImageView) helper.getView(R.id.iv_video_img));
        helper.setOnClickListener(R.id.ll_video_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // video_id is preferred; for example, an item with an empty video_id and vid "42"
                // opens the detail screen with "42".
                if (!XStringUtils.isEmpty(item.getVideo_id())){
                    ActivityUtils.startActivityWithArg(mContext, VideoDetailActivity.class,item.getVideo_id());
                }else {
                    ActivityUtils.startActivityWithArg(mContext, VideoDetailActivity.class,item.getVid());
                }

            }
        });
    }
}
