/*
 * Binds a list of MechBean objects to item_home_manage rows in a RecyclerView.
 * createRecyclerViewHolder inflates a row, lets the adapter itself (through BaseAdapter) receive
 * row clicks and long clicks, and wraps the row in a holder that caches its child views.
 * showViewHolder then fills the name, description, view count, star rating, image and distance
 * from the bean at that position.
 */
package com.belvodex.fengdream_parents.main.adapter;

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
import com.belvodex.fengdream_parents.main.bean.MechBean;

import java.text.ParseException;
import java.util.List;

public class HomeTgAdapter2 extends BaseAdapter<MechBean> {

    private HomeTgAdapter2.OnButtonClickListenr onButtonClickListenr;

    public HomeTgAdapter2(Context mContext, List<MechBean> mList) {
        super(mContext, mList);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only returns this holder type.
        final HomeTgAdapter2.BaseViewHolder mHolder = (HomeTgAdapter2.BaseViewHolder) holder;
        MechBean mechBean = mList.get(position);
        final String st_id = mechBean.getSt_id();
        String s_name = mechBean.getS_name();
        String s_img = mechBean.getS_img();
        String address = mechBean.getAddress();
        String c_name = mechBean.getC_name();
        String s_content = mechBean.getS_content();
        String s_phone = mechBean.getS_phone();
        int star = mechBean.getStar();
        int view_num = mechBean.getView_num();
        String distance = mechBean.getDistance();
        mHolder.tv_manage_desc.setText(s_content);
        mHolder.tv_manage_name.setText(s_name);
        // The int is turned into text first; passing a bare int to setText would be read as a
        // string resource id.
        mHolder.tv_jigou_num.setText("" + view_num);
        // The same star value drives both the rating bar (as a float) and the text beside it.
        mHolder.rb_jigou.setRating(star);
        mHolder.tv_jigou_star.setText("" + star);
        ImageLoad.loadImage(s_img, mHolder.iv_manage_img);
        mHolder.stv_home_manage.setText(distance);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View mItemView = mLayoutInflater.inflate(R.layout.item_home_manage, parent, false);
        // Clicks on the whole row go to the adapter, which BaseAdapter turns into item callbacks.
        mItemView.setOnClickListener(this);
        mItemView.setOnLongClickListener(this);
        HomeTgAdapter2.BaseViewHolder mHolder = new HomeTgAdapter2.BaseViewHolder(mItemView);

        return mHolder;
    }

    /**
     * Looks up each child view once when the row is created, so binding a recycled row does not
     * search the view tree again.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_manage_img;
        private TextView tv_manage_name;
        private TextView tv_manage_desc;
        private RatingBar rb_jigou;
        private TextView tv_jigou_star;
        private TextView tv_jigou_num;
        private SuperTextView stv_home_manage;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_manage_img = (ImageView) itemView.findViewById(R.id.iv_manage_img);
            tv_manage_name = (TextView) itemView.findViewById(R.id.tv_manage_name);
            tv_manage_desc = (TextView) itemView.findViewById(R.id.tv_manage_desc);
            rb_jigou = (RatingBar) itemView.findViewById(R.id.rb_jigou);
            tv_jigou_star = (TextView) itemView.findViewById(R.id.tv_jigou_star);
            tv_jigou_num = (TextView) itemView.findViewById(R.id.tv_jigou_num);
            stv_home_manage = (SuperTextView) itemView.findViewById(R.id.stv_home_manage);
        }
    }

    /**
     * Only stores the listener; nothing in this class calls it.
     */
    public void setOnButtonClickListenr(HomeTgAdapter2.OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

}
