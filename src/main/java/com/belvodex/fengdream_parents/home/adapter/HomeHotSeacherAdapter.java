/*
 * Lists hot subjects by name. On tap it opens SubjectMechActivity with that name if the "is_login"
 * preference is true, or LoginActivity otherwise.
 */
package com.belvodex.fengdream_parents.home.adapter;

import android.content.Context;
import android.view.View;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseRecyclerAdapter;
import com.belvodex.fengdream_parents.common.base.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.home.activity.SubjectMechActivity;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;

import java.util.List;

public class HomeHotSeacherAdapter extends BaseRecyclerAdapter<HomeBean.HotSubBean> {
    public HomeHotSeacherAdapter(Context context, int layoutId, List<HomeBean.HotSubBean> datas) {
        super(context, layoutId, datas);
    }
    @Override
    public void convert(BaseRecyclerViewHolder holder,final int position) {
        // Only the s_name of each HotSubBean is shown, and the same value is what the click passes
        // on.
        holder.setText(R.id.tv_hot_desc,mDatas.get(position).getS_name());
        holder.setOnClickListener(R.id.tv_hot_desc, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag is read at tap time, not at bind time, so logging in after the
                // list is drawn takes effect without a rebind.
                if (PrefersUtils.getBoolean("is_login")) {
                    SubjectMechActivity.start(mContext, mDatas.get(position).getS_name());
                } else {
                    ActivityUtils.startActivity(mContext, LoginActivity.class);
                }
            }
        });
    }
}
