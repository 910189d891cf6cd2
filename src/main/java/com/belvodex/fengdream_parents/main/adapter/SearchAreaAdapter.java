/*
 * A BaseQuickAdapter that writes each SearchResultBean's name and address into two text views of
 * the row layout it is given.
 */
package com.belvodex.fengdream_parents.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.main.bean.SearchResultBean;

import java.util.ArrayList;

public class SearchAreaAdapter extends BaseQuickAdapter<SearchResultBean, BaseViewHolder> {

    /**
     * The layout passed in must contain tv_area_name and tv_area_location, because convert sets
     * text on both ids for every row.
     */
    public SearchAreaAdapter(@LayoutRes int layoutResId, @Nullable ArrayList<SearchResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchResultBean item) {
        holder.setText(R.id.tv_area_name,item.getName());

        holder.setText(R.id.tv_area_location,item.getAddress());
    }
}
