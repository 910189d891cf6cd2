/*
 * Multi-type list adapter that registers one row layout for each of the item types 1, 2 and 3 in
 * its constructor. BaseMultiItemQuickAdapter then inflates rows by the type each HomePublishBean
 * reports.
 */
package com.belvodex.fengdream_parents.home.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.home.bean.HomePublishBean;

import java.util.List;

public class UserPublishAdapter extends BaseMultiItemQuickAdapter<HomePublishBean, BaseViewHolder>{
    public UserPublishAdapter(List<HomePublishBean> data) {
        super(data);
        // Each type must be registered before rows are created; the order of registration does not
        // matter.
        addItemType(1, R.layout.layout_sontime_type1);
        addItemType(3, R.layout.item_publish_img);
        addItemType(2, R.layout.layout_sontime_type2);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePublishBean item) {
        switch (helper.getItemViewType()){
            default:
                return;
        }
    }
}
