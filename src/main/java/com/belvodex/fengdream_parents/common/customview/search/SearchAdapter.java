/*
 * Shows each string of the list as one row of item_search_fliter. Each row view gets this adapter
 * as its click and long-click listener. A tap then reaches BaseAdapter.onClick, which reports the
 * position stored in the row's tag. A long press returns false and is not consumed.
 */
package com.belvodex.fengdream_parents.common.customview.search;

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
 * The search-category choices (搜老师, 搜机构, ...) of the search popups and dialogs, one text per row.
 */
public class SearchAdapter extends BaseAdapter<String> {
    public SearchAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder makes only BaseViewHolder instances.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        mHolder.tv_search_fliter.setText(mList.get(position));
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_search_fliter, parent, false);
        // Without this the row would not report taps to the OnItemClickListener.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_search_fliter;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_search_fliter = (TextView) itemView.findViewById(R.id.tv_search_fliter);
        }
    }
}
