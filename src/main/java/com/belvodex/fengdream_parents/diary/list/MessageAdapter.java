/*
 * Renders the comments under a diary post as coloured rich-text rows and can collapse the list to
 * its first three rows. showViewHolder formats each DiaryMessageBean into one line, written as a
 * reply when the bean names a replied-to item. It then sizes the row from isExpend and the row
 * position. createRecyclerViewHolder inflates item_message_diary and registers the adapter itself
 * for clicks and long clicks on each row.
 */
package com.belvodex.fengdream_parents.diary.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.clazz.DiaryMessageBean;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 功能：for 日记圈
 */
public class MessageAdapter extends BaseAdapter<DiaryMessageBean> {
    /**
     * When false, rows at position 3 and later are collapsed. It is set from the constructor and
     * is public, so callers can change it and rebind.
     */
    public boolean isExpend = false;



    public MessageAdapter(Context mContext, List<DiaryMessageBean> mList,boolean isExpend) {
        super(mContext, mList);
        this.isExpend=isExpend;
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        DiaryMessageBean diaryMessageBean = mList.get(position);
        String id = diaryMessageBean.getComment_id();
        String content = diaryMessageBean.getContent();
        String uType = diaryMessageBean.getU_type();
        String userId = diaryMessageBean.getUid();
        String itemId=diaryMessageBean.getItem_id();
        String itemType=diaryMessageBean.getItem_type();
        String isMy = diaryMessageBean.getMy() + "";
        String userAvata=diaryMessageBean.getImg();
        String userName=diaryMessageBean.getUname();
        String button=diaryMessageBean.getItem_name();

        Spanned spanned=null;
        // An item id that is empty or "0" means a plain comment. Otherwise the row reads as a
        // reply, e.g. userName 回复 item_name：content, with both names in orange and 回复 in black.
        if(!XStringUtils.isEmpty(itemId)&&!itemId.equals("0")){
            spanned = Html.fromHtml("<font color='#fd6101'> "+userName+ "</font>"+"<font color='#000000'> 回复 </font>"+
                    " <font color='#fd6101'> "+button+"：</font>"+content);
        }else{
            // Plain comment form, userName：content, with the name in orange.
            spanned = Html.fromHtml("<font color='#fd6101'> "+userName+"：</font>"+content);
        }

        mHolder.tv_message_diary.setText(spanned);

        // 未展开时只显示前三条留言
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) mHolder.itemView.getLayoutParams();
        // With isExpend false and five comments, positions 0, 1 and 2 show, while positions 3 and
        // 4 get 0 by 0 layout params and a hidden root, so they take no space in the list.
        if(!isExpend && position>2){
            param.height = 0;
            param.width = 0;
            mHolder.ll_root_message.setVisibility(View.GONE);
        }else{
            // Restoring full size matters because holders are recycled: a holder last bound to a
            // collapsed row would otherwise keep its 0 by 0 params.
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            mHolder.ll_root_message.setVisibility(View.VISIBLE);
        }
        // Reapplies the changed params so the new size takes effect.
        mHolder.itemView.setLayoutParams(param);

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_message_diary, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Holds the row root, hidden for collapsed rows, and the text view that shows the formatted
     * comment.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        LinearLayout ll_root_message;

        TextView tv_message_diary;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ll_root_message = (LinearLayout) itemView.findViewById(R.id.ll_root_message);

            tv_message_diary = (TextView) itemView.findViewById(R.id.tv_message_diary);
        }
    }


    /**
     * Callback for a button click, keyed by row position and set through setOnButtonClickListenr.
     */
    private OnButtonClickListenr onButtonClickListenr;

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

}
