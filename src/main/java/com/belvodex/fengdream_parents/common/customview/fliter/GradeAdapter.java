/*
 * RecyclerView adapter that lists GradeBean names and colors the row whose position equals the
 * static currentGrade with colorPrimary, and every other row with color_66. Row views are inflated
 * from item_clazzsecond and register the adapter itself as their click and long-click listener.
 */
package com.belvodex.fengdream_parents.common.customview.fliter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class GradeAdapter extends BaseAdapter<GradeBean> {
    /**
     * Static, so one selection is shared by every GradeAdapter instance, and -1 matches no
     * position, so no row is highlighted. The color is chosen only when a row binds, so rows
     * already on screen keep their old color until they are rebound.
     */
    public static int currentGrade = -1;
    private OnButtonClickListenr onButtonClickListenr;

    public GradeAdapter(Context mContext, List<GradeBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        GradeBean gradeBean = mList.get(position);
        mHolder.tv_title_second.setText(gradeBean.getC_name());
        // Both branches set a color because holders are recycled; without the else, a reused row
        // could keep the highlight.
        if (currentGrade == position) {
            mHolder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            mHolder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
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
