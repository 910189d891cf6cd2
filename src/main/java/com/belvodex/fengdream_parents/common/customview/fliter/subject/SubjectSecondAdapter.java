/*
 * Binds second-level subject entries, the SonBean children of a SubjectBean, into RecyclerView
 * rows built from item_clazzsecond, writing each child's name into its row. The row whose position
 * equals the static currentSubject2 gets the primary colour and the rest grey. The adapter itself
 * is attached as each row's click and long-click listener, and rows are made and filled through
 * the BaseAdapter hooks.
 */
package com.belvodex.fengdream_parents.common.customview.fliter.subject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class SubjectSecondAdapter extends BaseAdapter<SubjectBean.SonBean> {
    private OnButtonClickListenr onButtonClickListenr;
    /**
     * Static, so it is shared by every instance. Positions count from 0, so the starting value of
     * -1 matches no row and nothing is highlighted until it is set to a row index.
     */
    static public int currentSubject2 = -1;
    public SubjectSecondAdapter(Context mContext, List<SubjectBean.SonBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        SubjectBean.SonBean childBean = mList.get(position);
        mHolder.tv_title_second.setText( childBean.getS_name());
        if (currentSubject2 == position){
            mHolder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            mHolder.tv_title_second.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_clazzsecond, parent, false);
        // Registering this relies on the adapter class implementing the click and long-click
        // listener interfaces, so tap handling lives in the base class.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
    public interface OnButtonClickListenr {
        void OnButtonClick( int position);
    }
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_second;
        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_second = (TextView) itemView.findViewById(R.id.tv_title_second);
        }
    }
}
