/*
 * Binds a list of image path strings to a RecyclerView. createRecyclerViewHolder inflates
 * item_image_show and hands click and long-click to the listener methods this adapter inherits
 * from BaseAdapter, and showViewHolder loads the path at the bound position into the cached
 * ImageView.
 */
package com.belvodex.fengdream_parents.diary.list;

import android.content.Context;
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
 * The image grid of a picture post (img_list paths).
 */
public class ImageShowAdapter extends BaseAdapter<String> {
    public ImageShowAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only returns this nested BaseViewHolder.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        ImageLoad.loadImage(mList.get(position), mHolder.iv_image_show);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_image_show, parent, false);
        // Listeners are set once per inflated view, not on every bind, so recycled views keep
        // them.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_image_show;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_image_show = (ImageView) itemView.findViewById(R.id.iv_image_show);
        }
    }
}
