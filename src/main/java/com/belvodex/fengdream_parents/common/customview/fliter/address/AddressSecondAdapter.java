/*
 * Binds each CitiesBean's area name into a row inflated from item_clazzsecond and colors it by
 * comparing the row position with the static currentCity. GradeAdapter and the third address
 * column use the same row layout. It works like the first column but keeps its own selection index
 * and its own OnButtonClickListenr type.
 */
package com.belvodex.fengdream_parents.common.customview.fliter.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * Second column of the address filter. It lists CitiesBean entries and highlights the row at
 * currentCity.
 */
public class AddressSecondAdapter extends BaseAdapter<AreaBean.CitiesBean> {
    /**
     * Kept apart from currentProvince and currentCounty so each column has its own selection.
     * Example: 2 means the third city in this adapter's current list, not a fixed city.
     */
    public static int currentCity = -1;
    private OnButtonClickListenr onButtonClickListenr;

    public AddressSecondAdapter(Context mContext, List<AreaBean.CitiesBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        AreaBean.CitiesBean childBean = mList.get(position);
        mHolder.tv_title_second.setText(childBean.getAreaName());
        // Holders are recycled, so both branches set a color and a rebound row always shows the
        // current value of currentCity. Example: currentCity = 1 turns the second row
        // colorPrimary.
        if (currentCity == position) {
            mHolder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            mHolder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_clazzsecond, parent, false);
        // Each created row view sends clicks and long clicks to this adapter rather than to a
        // per-row listener.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_second;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_second = (TextView) itemView.findViewById(R.id.tv_title_second);
        }
    }

    /**
     * Stores the callback, and setting it again replaces the previous one.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
