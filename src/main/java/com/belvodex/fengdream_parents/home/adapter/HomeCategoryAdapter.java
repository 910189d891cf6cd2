/*
 * Binds a list of category labels into tiles. Each tile gets a background from a cycle of ten
 * drawables and a click action chosen by its position. The first two tiles post a pair of EventBus
 * events and the third opens a web page, but only when the "is_login" preference is true. A
 * logged-out tap on any of those three opens LoginActivity instead. Taps on tiles at position 3 or
 * later do nothing.
 */
package com.belvodex.fengdream_parents.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseRecyclerAdapter;
import com.belvodex.fengdream_parents.common.base.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeCategoryAdapter extends BaseRecyclerAdapter<String>{

    /**
     * Ten backgrounds indexed by position modulo 10 in convert, so the pattern repeats after the
     * tenth tile.
     */
    private int[] bgres = {R.drawable.index_fenlei1, R.drawable.index_fenlei2, R.drawable.index_fenlei3, R.drawable.index_fenlei4, R.drawable.index_fenlei5,
    R.drawable.index_fenlei6, R.drawable.index_fenlei7, R.drawable.index_fenlei8, R.drawable.index_fenlei9, R.drawable.index_fenlei10};
    public HomeCategoryAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final int position) {
        holder.setText(R.id.tv_item_category,mDatas.get(position));
        TextView tvCate = (TextView) holder.getView(R.id.tv_item_category);
        // Position 13 gives 13 % 10 = 3, so it reuses index_fenlei4; the modulo keeps every
        // position inside the array.
        tvCate.setBackgroundResource(bgres[position%10]);
        holder.setOnClickListener(R.id.tv_item_category, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action depends only on the row's position, not on the label text in mDatas,
                // so reordering the list changes which label triggers which action.
                switch (position){
                    case 0:
                        if(PrefersUtils.getBoolean("is_login")){
                            // Posts "to_teacher" and then "web_third", both with an empty second
                            // argument, to the default EventBus, so only subscribers registered
                            // there react.
                            EventBus.getDefault().post(new EventBusBundle("to_teacher",""));
                            EventBus.getDefault().post(new EventBusBundle("web_third", ""));
                        }else{
                            ActivityUtils.startActivity(mContext,LoginActivity.class);
                        }
                        break;
                    case 1:
                        if(PrefersUtils.getBoolean("is_login")){
                            EventBus.getDefault().post(new EventBusBundle("manage",""));
                            EventBus.getDefault().post(new EventBusBundle("web_fourth", ""));
                        }else{
                            ActivityUtils.startActivity(mContext,LoginActivity.class);
                        }
                        break;
                    case 2:
                        if(PrefersUtils.getBoolean("is_login")){
                            // A new ConstantUrl instance is created only to read its WEB_JIGOU
                            // field.
                            WebViewActivity.start(mContext,new ConstantUrl().WEB_JIGOU);
                        }else{
                            ActivityUtils.startActivity(mContext,LoginActivity.class);
                        }
                        break;
                }
            }
        });
    }
}
