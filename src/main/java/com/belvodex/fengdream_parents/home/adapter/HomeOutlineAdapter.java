/*
 * Binds offline activity entries into item_activity rows: images, title, view count, start and end
 * time, address, and a follow button for the organizer. The follow button shows its state from the
 * item's collection value, where -1 means not followed. On tap it posts a follow or unfollow
 * request through XRetrofitUtils; on success it updates that value in mList and asks for a rebind
 * of the row. The apply button opens a sign-up page for the activity id, and the organizer block
 * opens a detail page chosen by s_type.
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
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.text.ParseException;
import java.util.List;

public class HomeOutlineAdapter extends BaseAdapter<HomeBean.ActivityBean> {
    public HomeOutlineAdapter(Context mContext, List<HomeBean.ActivityBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        // These values are final so the click listeners below can capture them; the listeners keep
        // the values of the item bound at this moment.
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        final HomeBean.ActivityBean activityBean = mList.get(position);
        final String aid = activityBean.getAid();
        String title = activityBean.getTitle();
        String img = activityBean.getImg();
        activityBean.getEnd_time();
        String s_name = activityBean.getS_name();
        final String st_id = activityBean.getSt_id();
        String s_img = activityBean.getS_img();
        String view_num = activityBean.getView_num();
        final String s_type = activityBean.getS_type();
        final String shop_id = activityBean.getShop_id();

        ImageLoad.loadImage(img, mHolder.iv_outline_img);
        // The organizer logo is loaded as a circle, while the activity image uses plain loading.
        ImageLoad.loadCircleImage(s_img, mHolder.iv_activity_jigou);
        mHolder.tv_outline_title.setText(title);
        mHolder.tv_activity_watch.setText(view_num);
        mHolder.tv_activity_tag.setText(s_name);

        mHolder.tv_outline_times.setText("开始时间：" + activityBean.getStart());
        mHolder.tv_outline_timee.setText("结束时间：" + activityBean.getEnd());
        mHolder.tv_outline_address.setText("地址：" + activityBean.getAddress());
        // Only -1 counts as not followed; 1, as set by collect, or any other value shows the
        // followed label.
        if (activityBean.getCollection() == -1) {
            mHolder.stv_add_focus.setText("+ 关注");
        } else {
            mHolder.stv_add_focus.setText("已关注");
        }
        mHolder.tv_outline_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(mContext,new ConstantUrl().activity_baoming+aid);
            }
        });
        mHolder.stv_add_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read from the item at tap time, so after a successful request the
                // next tap sends the opposite call. st_id, not shop_id, is what goes out as the
                // teacher id.
                if (activityBean.getCollection() == -1) {
                    collect(st_id, mHolder, position);
                } else {
                   cancelCollect(st_id, mHolder, position);
                }
            }
        });
        mHolder.ll_mech_jigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // s_type "1" opens the tuoguan_detail page and "2" the jigou_detail page, both
                // with shop_id appended and also passed for sharing. Any other type does nothing
                // on tap.
                if(s_type.equals("1")){
                    WebViewActivity.startShare(mContext, new ConstantUrl().tuoguan_detail +shop_id,shop_id);
                }else if(s_type.equals("2")){
                    WebViewActivity.startShare(mContext, new ConstantUrl().jigou_detail +shop_id,shop_id);
                }
            }
        });

        // The follow button is shown only for the two types that have a detail page; other types
        // hide it with GONE so it takes no space.
        if(s_type.equals("1")||s_type.equals("2")){
            mHolder.stv_add_focus.setVisibility(View.VISIBLE);
        }else {
            mHolder.stv_add_focus.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_activity, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private LinearLayout ll_outline_root;
        private ImageView iv_outline_img;
        private TextView tv_outline_title;
        private TextView tv_outline_times;
        private TextView tv_outline_address;
        private TextView tv_outline_timee;
        private TextView tv_activity_watch;
        private SuperTextView tv_outline_apply;
        private ImageView iv_activity_jigou;
        private TextView tv_activity_tag;
        private SuperTextView stv_add_focus;
        private LinearLayout ll_mech_jigou;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ll_mech_jigou = (LinearLayout) itemView.findViewById(R.id.ll_mech_jigou);
            ll_outline_root = (LinearLayout) itemView.findViewById(R.id.ll_outline_root);
            iv_outline_img = (ImageView) itemView.findViewById(R.id.iv_outline_img);
            tv_outline_title = (TextView) itemView.findViewById(R.id.tv_outline_title);
            tv_outline_times = (TextView) itemView.findViewById(R.id.tv_outline_times);
            tv_outline_address = (TextView) itemView.findViewById(R.id.tv_outline_address);
            tv_outline_timee = (TextView) itemView.findViewById(R.id.tv_outline_timee);
            tv_activity_watch = (TextView) itemView.findViewById(R.id.tv_activity_watch);
            tv_outline_apply = (SuperTextView) itemView.findViewById(R.id.tv_outline_apply);
            iv_activity_jigou = (ImageView) itemView.findViewById(R.id.iv_activity_jigou);
            tv_activity_tag = (TextView) itemView.findViewById(R.id.tv_activity_tag);
            stv_add_focus = (SuperTextView) itemView.findViewById(R.id.stv_add_focus);
        }
    }

    //关注
    private void collect(String teacher_id, final BaseViewHolder mHolder, final int position) {
        // Builds a POST with teacher_id as its only parameter. AsynPost returns at once, and the
        // result arrives in one of the four callbacks below.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.app-backend.example/parents/teacher/collectTeacher")
                .setParams("teacher_id", teacher_id)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // Sets collection to 1 before the rebind, so showViewHolder reads the new value
                // and shows the followed label.
                mList.get(position).setCollection(1);
                // rebinds the item's row wherever it shows now; mHolder may show another item by then
                notifyItemChanged(position, "collection");
            }

            // Server errors, empty responses and network failures leave the item and the button
            // unchanged.
            @Override
            public void onServerError() {
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    //取消关注
    private void cancelCollect(String teacher_id, final BaseViewHolder mHolder, final int position) {
        // Same request shape as collect, sent to the unfollow endpoint.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.app-backend.example/parents/UserCenter/cancelColTeacher")
                .setParams("teacher_id", teacher_id)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // Resets to -1, the not-followed value tested both in showViewHolder and in the
                // click handler.
                mList.get(position).setCollection(-1);
                notifyItemChanged(position, "collection");
            }

            // Failures are ignored, so the button keeps showing followed.
            @Override
            public void onServerError() {
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void onNetWorkError() {
            }
        });

    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    private OnButtonClickListenr onButtonClickListenr;

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
}
