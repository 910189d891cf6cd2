/*
 * Abstract base for list item holders; it only passes the item view up to RecyclerView.ViewHolder.
 */
package com.belvodex.fengdream_parents.common.basenew;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
