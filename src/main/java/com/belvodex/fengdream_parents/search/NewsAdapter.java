/*
 * Binds NewsBean rows to item_news views. createRecyclerViewHolder inflates a row, makes the
 * adapter the row's click and long-click listener, and wraps the row in BaseViewHolder.
 * showViewHolder then reads mList at the given position and fills the two text views.
 */
package com.belvodex.fengdream_parents.search;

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
 * News and notice search results: title and time of each record.
 */
public class NewsAdapter extends BaseAdapter<NewsBean> {
    public NewsAdapter(Context mContext, List<NewsBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder returns only BaseViewHolder instances.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        NewsBean newsBean = mList.get(position);
        mHolder.tv_title_news.setText(newsBean.getNews_title());
        // The time string is shown exactly as received, with no formatting.
        mHolder.tv_time_news.setText(newsBean.getAdd_time());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_news, parent, false);
        // Passing this lets the adapter's own onClick and onLongClick handle taps on every row.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_news;
        private TextView tv_time_news;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_news = (TextView) itemView.findViewById(R.id.tv_title_news);
            tv_time_news = (TextView) itemView.findViewById(R.id.tv_time_news);
        }
    }
}
