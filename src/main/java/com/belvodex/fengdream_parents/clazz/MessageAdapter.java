/*
 * Binds each class comment to a row showing the parent's name, the comment text, the creation time
 * and a round avatar. createRecyclerViewHolder inflates the item layout, registers the adapter
 * itself for clicks and long clicks, and wraps the view in BaseViewHolder, which caches the four
 * child views. showViewHolder then reads the MessageBean at the given position from mList and
 * fills those views.
 */
package com.belvodex.fengdream_parents.clazz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

/**
 * 直播课评论列表
 */
public class MessageAdapter extends BaseAdapter<MessageBean> {

    private OnButtonClickListenr onButtonClickListenr;

    public MessageAdapter(Context mContext, List<MessageBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        // The cast is valid because createRecyclerViewHolder always returns this adapter's
        // BaseViewHolder.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        MessageBean messageBean = mList.get(position);
        String content = messageBean.getContent();
        String create_time = messageBean.getCreate_time();
        String p_img = messageBean.getP_img();
        String parent_name = messageBean.getParent_name();

        // Name, content and time are shown as given by the server, with no formatting.
        mHolder.tv_name_message.setText(parent_name);
        mHolder.tv_content_message.setText(content);
        mHolder.tv_time_message.setText(create_time);
        // p_img is loaded through ImageLoad's circular variant into the avatar view.
        ImageLoad.loadCircleImage(p_img, mHolder.iv_header_message);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_message, parent, false);
        // Both listeners are the adapter itself, so row clicks and long clicks go through
        // BaseAdapter's handling.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }


    /**
     * Looks up the four child views once per row view, so binding does no findViewById calls.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private final ImageView iv_header_message;
        private final TextView tv_name_message;
        private final TextView tv_time_message;
        private final TextView tv_content_message;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_header_message = (ImageView) itemView.findViewById(R.id.iv_header_message);
            tv_name_message = (TextView) itemView.findViewById(R.id.tv_name_message);
            tv_time_message = (TextView) itemView.findViewById(R.id.tv_time_message);
            tv_content_message = (TextView) itemView.findViewById(R.id.tv_content_message);
        }
    }
}
