/*
 * Lists InfoBean messages with their content and time, each row carrying a delete control. A
 * delete sends that row's message id to the delete endpoint through XRetrofitUtils, with a
 * progress dialog shown on the hosting InfoActivity. On success it posts an
 * InfoActivity.NOTIFY_INFO bus event instead of removing the item from mList, so the row
 * disappears only once a subscriber reloads the list. Every callback casts mContext to
 * InfoActivity, so the adapter must be created with that activity as its context.
 */
package com.belvodex.fengdream_parents.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.mine.activity.InfoActivity;
import com.belvodex.fengdream_parents.mine.bean.InfoBean;

import java.text.ParseException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InfoAdapter extends BaseAdapter<InfoBean> {
    private OnButtonClickListenr onButtonClickListenr;

    public InfoAdapter(Context mContext, List<InfoBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        BaseViewHolder mHolder = (BaseViewHolder) holder;
        // Kept final so the delete listener captures this row's mid when it is bound, not whatever
        // the position holds later.
        final InfoBean infoBean = mList.get(position);

        final String mid = infoBean.getMid();
        String content = infoBean.getContent();
        String msg_time = infoBean.getMsg_time();

        // The title view is found in the holder but left as inflated; only content and time are
        // bound.
        mHolder.tv_content_info.setText(content);
        mHolder.tv_time_info.setText(msg_time);

        mHolder.tv_del_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(mid);
            }
        });


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_info, parent, false);
        // Passing this requires BaseAdapter to implement View's click and long-click listener
        // interfaces, which then receive every item tap.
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

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_info;
        private TextView tv_content_info;
        private TextView tv_time_info;
        private TextView tv_del_info;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_info = itemView.findViewById(R.id.tv_title_info);
            tv_time_info = itemView.findViewById(R.id.tv_time_info);
            tv_content_info = itemView.findViewById(R.id.tv_content_info);
            tv_del_info = itemView.findViewById(R.id.tv_del_info);
        }
    }

    /**
     * 删除消息
     */

    private void delete(String mid) {

        ((InfoActivity) mContext).showprogressDialog();
        // The request carries the message id alone, under the parameter name "mid".
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.app-server.example/parents/message/del")
                .setParams("mid", mid)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            // Each outcome of the request closes the dialog opened above, so no path leaves it
            // showing.
            @Override
            public void onNetWorkError() {

                ((InfoActivity) mContext).dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                ((InfoActivity) mContext).dismissProgressDialog();
                ToastUtils.showMessage("删除成功");

                // The list is not touched here; the deleted row stays visible until the
                // NOTIFY_INFO subscriber refreshes the data.
                EventBus.getDefault().post(new EventBusBundle(InfoActivity.NOTIFY_INFO));

            }

            @Override
            public void onNoData() {
                ((InfoActivity) mContext).dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                ((InfoActivity) mContext).dismissProgressDialog();
            }
        });

    }


}
