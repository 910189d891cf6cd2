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
 * Third column of the address filter. It lists CountiesBean entries and highlights the row at
 * currentCounty.
 */
public class AddressThirdAdapter extends BaseAdapter<AreaBean.CitiesBean.CountiesBean> {
    /**
     * Static, shared by all instances, and holds a position within this list only; -1 means none.
     * FilterView sets it back to -1 when the city changes and a new county list loads.
     */
    public static int currentCounty = -1;
    private OnButtonClickListenr onButtonClickListenr;

    public AddressThirdAdapter(Context mContext, List<AreaBean.CitiesBean.CountiesBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        AreaBean.CitiesBean.CountiesBean childBean = mList.get(position);
        mHolder.tv_title_second.setText(childBean.getAreaName());
        if (currentCounty == position) {
            mHolder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            mHolder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Reuses the second column's row layout and its tv_title_second view.
        View view = mLayoutInflater.inflate(R.layout.item_clazzsecond, parent, false);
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

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
