/*
 * Binds first-level subject entries into RecyclerView rows built from item_clazzfirst, writing
 * each entry's name into the row. The row whose position equals the static currentSubject is
 * coloured with the primary colour and every other row grey. Rows are created in
 * createRecyclerViewHolder and filled in showViewHolder, the two hooks the BaseAdapter base class
 * calls, and the adapter itself is registered as each row's click and long-click listener.
 */
package com.belvodex.fengdream_parents.common.customview.fliter.subject;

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

public class SubjectFirstAdapter extends BaseAdapter<SubjectBean> {

   private OnButtonClickListenr onButtonClickListenr;
    /**
     * Being static, this index is shared by every instance of the adapter. It starts at 0, so
     * until something changes it the first row is highlighted. The colour is applied only in
     * showViewHolder, so a new value shows only on rows that are bound again.
     */
    static public int currentSubject = 0;
    public SubjectFirstAdapter(Context mContext, List<SubjectBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        SubjectBean subjectBean = mList.get(position);
        String s_name = subjectBean.getS_name();

        mHolder.tv_title_first.setText(s_name);
        if (currentSubject == position){
            mHolder.tv_title_first.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            mHolder.tv_title_first.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_clazzfirst, parent, false);
        // Passing this means the adapter class itself implements the click and long-click listener
        // interfaces, so what a tap does is decided in the base class.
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
        private TextView tv_title_first;

        private LinearLayout ll_root;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_first = (TextView) itemView.findViewById(R.id.tv_title_first);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
