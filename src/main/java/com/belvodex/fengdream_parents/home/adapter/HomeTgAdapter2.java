/*
 * Binds each managed entry of a home-screen list to a card row in a RecyclerView built on the
 * app's BaseAdapter. createRecyclerViewHolder inflates the row layout, sets the adapter itself as
 * the row's click and long-click listener, and wraps the row in BaseViewHolder, which finds its
 * child views once. showViewHolder then reads the entry at the given position from mList and
 * writes its name, view count, description, star rating, distance and image into those cached
 * views. Row clicks reach the adapter through those listeners rather than through anything set
 * here.
 */
package com.belvodex.fengdream_parents.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class HomeTgAdapter2 extends BaseAdapter<HomeBean.ManagedBean> {

    //自定义点击
    private OnButtonClickListenr onButtonClickListenr;

    public HomeTgAdapter2(Context mContext, List<HomeBean.ManagedBean> list) {
        super(mContext, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseHolder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder in this adapter only ever returns this
        // class's BaseViewHolder.
        BaseViewHolder holder = (BaseViewHolder) baseHolder;
        HomeBean.ManagedBean managedBean = mList.get(position);
        managedBean.getManaged_id();
        String s_img = managedBean.getS_img();
        String s_name = managedBean.getS_name();
        String s_content = managedBean.getS_content();
        String star = managedBean.getStar();
        String view_num = managedBean.getView_num();
        String distance = managedBean.getDistance();

        // Text fields are passed to setText as they come from the bean, so a null value shows as
        // an empty view rather than failing.
        holder.tv_manage_name.setText(s_name);
        holder.tv_jigou_num.setText(view_num);
        holder.tv_manage_desc.setText(s_content);
        holder.tv_jigou_star.setText(star);
        // star is a numeric string. For example, "4.5" shows as text and also fills the bar
        // to 4.5. A null or empty value leaves the bar empty.
        holder.rb_jigou.setRating(XStringUtils.isEmpty(star) ? 0 : Float.parseFloat(star));
        holder.stv_home_manage.setText(distance);
        // The image path is handed to ImageLoad unchanged, with no host prefix added here.
        ImageLoad.loadImage(s_img,holder.iv_manage_img);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent so it gets the parent's layout params, but
        // attachToRoot is false because the RecyclerView attaches rows itself.
        View view = mLayoutInflater.inflate(R.layout.item_home_manage, viewGroup, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Child views are looked up once per created row, so each rebind only sets values and does not
     * search the view tree again.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_manage_img;
        private TextView tv_manage_name;
        private SuperTextView stv_home_manage;
        private TextView tv_manage_desc;
        private RatingBar rb_jigou;
        private TextView tv_jigou_star;
        private TextView tv_jigou_num;
        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_manage_img = (ImageView) itemView.findViewById(R.id.iv_manage_img);
            tv_manage_name = (TextView) itemView.findViewById(R.id.tv_manage_name);
            stv_home_manage = (SuperTextView) itemView.findViewById(R.id.stv_home_manage);
            tv_manage_desc = (TextView) itemView.findViewById(R.id.tv_manage_desc);
            rb_jigou = (RatingBar) itemView.findViewById(R.id.rb_jigou);
            tv_jigou_star = (TextView) itemView.findViewById(R.id.tv_jigou_star);
            tv_jigou_num = (TextView) itemView.findViewById(R.id.tv_jigou_num);
        }
    }

    /**
     * Stores one listener; a later call replaces the earlier one.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    /**
     * 自定义点击监听的接口
     */
    public interface OnButtonClickListenr {
        /**
         * The callback receives the list position of the row it concerns.
         */
        void OnButtonClick(int position);
    }
}
