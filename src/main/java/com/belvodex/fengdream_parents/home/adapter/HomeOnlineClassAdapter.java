/*
 * Binds online class entries into rows inflated from item_homeolineclass, using the basenew
 * BaseAdapter split. createRecyclerViewHolder inflates a row and caches its views in the inner
 * BaseViewHolder, then showViewHolder fills them from mList by position. Row clicks and long
 * clicks go to the adapter itself as listener. The price text turns an empty or zero price into a
 * free label, and images load through ImageLoad.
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
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.text.ParseException;
import java.util.List;

public class HomeOnlineClassAdapter extends BaseAdapter<HomeBean.OnlineClassBean> {
    public HomeOnlineClassAdapter(Context mContext, List<HomeBean.OnlineClassBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder is the only place holders are made here,
        // and it always returns this adapter's BaseViewHolder.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        HomeBean.OnlineClassBean onlineClassBean = mList.get(position);
        onlineClassBean.getOc_id();
        String title = onlineClassBean.getTitle();
        String img_url = onlineClassBean.getImg_url();
        String price = onlineClassBean.getPrice();
        String t_name = onlineClassBean.getT_name();
        String view = onlineClassBean.getView();
        mHolder.tv_online_cate.setText(t_name);
        mHolder.tv_online_desc.setText(title);
        // An empty price shows 免费 (free). "0" or "0.00" parse to 0 and also show it, while "12.5"
        // shows ￥12.5 with the raw string kept as given. A non-empty price must parse as a float,
        // since parseFloat throws otherwise.
        if(!XStringUtils.isEmpty(price)){
            if(Float.parseFloat(price)==0){
                mHolder.tv_online_money.setText("免费");
            }else {
                mHolder.tv_online_money.setText("￥" + price);
            }
        }else {
            mHolder.tv_online_money.setText("免费");

        }
        mHolder.tv_huo_homeoline.setText(view);
        ImageLoad.loadImage(img_url, mHolder.iv_online_img);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_homeolineclass, parent, false);
        // The adapter itself handles row clicks and long clicks, so one listener serves every row.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Looks up each row view once at creation, so rebinding does not repeat findViewById.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private LinearLayout ll_online_root;
        private ImageView iv_online_img;
        private TextView tv_online_desc;
        private TextView tv_online_cate;
        private SuperTextView tv_online_money;
        private TextView tv_huo_homeoline;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ll_online_root = (LinearLayout) itemView.findViewById(R.id.ll_online_root);
            iv_online_img = (ImageView) itemView.findViewById(R.id.iv_online_img);
            tv_online_desc = (TextView) itemView.findViewById(R.id.tv_online_desc);
            tv_online_cate = (TextView) itemView.findViewById(R.id.tv_online_cate);
            tv_online_money = (SuperTextView) itemView.findViewById(R.id.tv_online_money);
            tv_huo_homeoline = (TextView) itemView.findViewById(R.id.tv_huo_homeoline);
        }
    }
    public interface OnButtonClickListenr{
        void OnButtonClick(int position);
    }
    private OnButtonClickListenr onButtonClickListenr;
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr){
        this.onButtonClickListenr=onButtonClickListenr;
    }
}
