/*
 * Generic RecyclerView adapter in which every row is inflated from the one layout id given to the
 * constructor and wrapped in a BaseRecyclerViewHolder. All binding is passed to the subclass's
 * convert, and the row count is always the current size of the list.
 */
package com.belvodex.fengdream_parents.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, with one item layout given by the caller. Subclasses fill
 * each row in convert through the holder's helpers.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    protected Context mContext;
    /**
     * Kept by reference, not copied. Rows reflect the caller's changes to the list once the
     * adapter is notified.
     */
    protected List<T> mDatas;
    private int mLayoutId;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    /**
     * Receives only the position; a subclass reads the item itself with mDatas.get(position).
     */
    public abstract void convert(BaseRecyclerViewHolder holder, int position);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout parameters, but it is not attached here
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        convert(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
