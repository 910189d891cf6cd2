/*
 * Binds each AreaBean's area name into a row inflated from item_clazzfirst and picks the text
 * color by comparing the row position with the static currentProvince. The index is
 * position-based, so it only means something while the list order stays the same. Rows pick up a
 * new value only when they are rebound.
 */
package com.belvodex.fengdream_parents.common.customview.fliter.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * First column of the address filter. It lists AreaBean names and highlights the row at
 * currentProvince.
 */
public class AddressFirstAdapter extends BaseAdapter<AreaBean> {
    /**
     * Static and shared by all instances, and -1 selects no row. Example: with currentProvince =
     * 0, only the first row gets colorPrimary and all others get color_66.
     */
    public static int currentProvince = -1;
    private OnButtonClickListenr onButtonClickListenr;

    public AddressFirstAdapter(Context mContext, List<AreaBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        AreaBean areaBean = mList.get(position);
        String areaName = areaBean.getAreaName();
        mHolder.tv_title_first.setText(areaName);
        // The comparison is by index, not by area identity, so replacing mList with a different
        // list keeps highlighting the same slot until this value changes.
        if(currentProvince == position){
            mHolder.tv_title_first.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }else {
            mHolder.tv_title_first.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_clazzfirst, parent, false);
        // The adapter itself receives clicks and long clicks for every row view it creates.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_first;
        private LinearLayout ll_root;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_first = (TextView) itemView.findViewById(R.id.tv_title_first);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
