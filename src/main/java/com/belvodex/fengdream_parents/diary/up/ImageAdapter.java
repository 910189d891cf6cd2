/*
 * Binds the upload list to a RecyclerView grid. Every entry, placeholder included, goes through
 * ImageLoad.loadImageSend, and click and long-click are routed to the listener methods inherited
 * from BaseAdapter. The list is used as passed, so the caller must keep the "" entry at index 0.
 */
package com.belvodex.fengdream_parents.diary.up;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

/**
 * Grid of the files to upload. Element 0 is the "" placeholder, drawn as the add button
 * (qinzifabu_add); elements 1..n are the uploaded server paths.
 */
public class ImageAdapter extends BaseAdapter<String> {
    public ImageAdapter(Activity mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only returns the nested BaseViewHolder
        // defined below.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        // An empty path shows the add drawable.
        ImageLoad.loadImageSend(mList.get(position), mHolder.iv_image_up);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_image_up, parent, false);
        // Set once when the view is inflated; recycled views keep these listeners across binds.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Caches the iv_image_up lookup so each bind skips findViewById.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_image_up;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_image_up = (ImageView) itemView.findViewById(R.id.iv_image_up);
        }
    }
}
