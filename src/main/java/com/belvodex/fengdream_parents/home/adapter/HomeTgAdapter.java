/*
 * Binds managed-place cards: name, description, star text, distance, view count, a star RatingBar
 * and an image loaded by Glide. Tapping a card opens a shareable web detail page: jigou_detail for
 * s_type "2" and tuoguan_detail for any other type. The managed id is both appended to the URL and
 * passed on. A logged-out user is sent to LoginActivity instead.
 */
package com.belvodex.fengdream_parents.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseRecyclerAdapter;
import com.belvodex.fengdream_parents.common.base.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.util.List;

public class HomeTgAdapter extends BaseRecyclerAdapter<HomeBean.ManagedBean> {


    public HomeTgAdapter(Context context, int layoutId, List<HomeBean.ManagedBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder,final int position) {
        holder.setText(R.id.tv_manage_name,mDatas.get(position).getS_name());
        holder.setText(R.id.tv_manage_desc,mDatas.get(position).getS_content());
        holder.setText(R.id.tv_jigou_star,mDatas.get(position).getStar());
        holder.setText(R.id.stv_home_manage,mDatas.get(position).getDistance());
        holder.setText(R.id.tv_jigou_num,mDatas.get(position).getView_num());

        RatingBar rb_jigou = (RatingBar) holder.getView(R.id.rb_jigou);
        // An empty star string rates 0; otherwise the text is parsed, so "4.5" gives 4.5 stars. A
        // non-empty value must parse as a float.
        rb_jigou.setRating(XStringUtils.isEmpty(mDatas.get(position).getStar()) ? 0 : Float.parseFloat( mDatas.get(position).getStar()));
        // The same placeholder is shown while loading and on error, and centerCrop fills the image
        // view.
        RequestOptions requestOptions=new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.index_img2)
                .error(R.drawable.index_img2);
        // s_img is a path relative to the backend host, which is prepended here before loading.
        Glide.with(mContext).load("http://www.app-backend.example/"+mDatas.get(position).getS_img()).apply(requestOptions).into((ImageView) holder.getView(R.id.iv_manage_img));
        holder.setOnClickListener(R.id.ll_manage_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "2" selects jigou_detail; "1" and every other value fall through to
                // tuoguan_detail, and both branches check login first.
                if(mDatas.get(position).getS_type().equals("2")){
                    if(PrefersUtils.getBoolean("is_login")){
                        WebViewActivity.startShare(mContext, new ConstantUrl().jigou_detail +mDatas.get(position).getManaged_id(),mDatas.get(position).getManaged_id());
                    }else {
                        ActivityUtils.startActivity(mContext,LoginActivity.class);
                    }
                }else {
                    if(PrefersUtils.getBoolean("is_login")){
                        WebViewActivity.startShare(mContext, new ConstantUrl().tuoguan_detail +mDatas.get(position).getManaged_id(),mDatas.get(position).getManaged_id());
                    }else {
                        ActivityUtils.startActivity(mContext,LoginActivity.class);
                    }
                }
            }
        });
    }
}
