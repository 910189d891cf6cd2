/*
 * Binds video entries to rows through the app's BaseAdapter rather than BaseQuickAdapter.
 * createRecyclerViewHolder inflates the video row, sets the adapter as the row's click and
 * long-click listener, and builds a BaseViewHolder that finds its child views once. showViewHolder
 * reads the bean at the position from mList and fills the title, view count, trimmed description
 * and thumbnail. Unlike the Glide-based video adapters, the image path goes to ImageLoad as it is,
 * without a host prefix.
 */
package com.belvodex.fengdream_parents.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.text.ParseException;
import java.util.List;

public class HomeVideoAdapter2 extends BaseAdapter<HomeBean.VideoBean> {

    //自定义点击
    private OnButtonClickListenr onButtonClickListenr;


    public HomeVideoAdapter2(Context mContext, List<HomeBean.VideoBean> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseHolder, int position) throws ParseException {
        // Safe to cast because this adapter's createRecyclerViewHolder creates no other holder
        // type.
        BaseViewHolder holder = (BaseViewHolder) baseHolder;
        HomeBean.VideoBean videoBean = mList.get(position);
        String img_url = videoBean.getImg_url();
        String title = videoBean.getTitle();
        videoBean.getVideo_id();
        String view_num = videoBean.getView_num();
        String desc = videoBean.getDesc();

        holder.tv_video_desc.setText(title);
        holder.tv_video_num.setText(view_num);
        // trim() removes leading and trailing whitespace such as line breaks around the text; a
        // null description throws NullPointerException here, unlike the other fields, which go
        // straight to setText.
        holder.tv_desc_videolist.setText(desc.trim());

        // Loading the image is left to ImageLoad with the stored path.
        ImageLoad.loadImage(img_url,holder.iv_video_img);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its own layout.
        View view = mLayoutInflater.inflate(R.layout.item_home_video, viewGroup, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Caches the row's child views so that rebinding a recycled row only updates their contents.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private LinearLayout ll_video_root;
        private ImageView iv_video_img;
        private TextView tv_video_desc;
        private TextView tv_video_num;
        private TextView tv_desc_videolist;
        public BaseViewHolder(View itemView) {
            super(itemView);

            ll_video_root = (LinearLayout) itemView.findViewById(R.id.ll_video_root);
            iv_video_img = (ImageView) itemView.findViewById(R.id.iv_video_img);
            tv_video_desc = (TextView) itemView.findViewById(R.id.tv_video_desc);
            tv_video_num = (TextView) itemView.findViewById(R.id.tv_video_num);
            tv_desc_videolist = (TextView) itemView.findViewById(R.id.tv_desc_videolist);
        }
    }

    /**
     * Holds a single listener; each call replaces the one before.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * 自定义点击监听的接口
     */
    public interface OnButtonClickListenr {
        /**
         * Receives the position of the row the action applies to.
         */
        void OnButtonClick(int position);
    }
}
