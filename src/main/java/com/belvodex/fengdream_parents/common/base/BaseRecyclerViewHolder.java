package com.belvodex.fengdream_parents.common.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The holder of BaseRecyclerAdapter: the basenew holder plus look-ups by id (cached) and two
 * helpers to set a text and a click listener on a child view.
 */
public class BaseRecyclerViewHolder extends com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
