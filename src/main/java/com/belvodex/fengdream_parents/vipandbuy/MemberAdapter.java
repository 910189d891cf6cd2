/*
 * Binds membership levels to item_member rows: each row shows the level title and a price label.
 * Rows and their long presses report to the adapter itself through the listeners set at creation.
 * The price label forwards its own clicks to mOnItemClickListener with the row's position, so
 * tapping the price triggers the same item callback a row tap would.
 */
package com.belvodex.fengdream_parents.vipandbuy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class MemberAdapter extends BaseAdapter<MemberBean> {

    private OnButtonClickListenr onButtonClickListenr;

    public MemberAdapter(Context mContext, List<MemberBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false takes layout params from the RecyclerView
        // but leaves attaching the row to it.
        View view = mLayoutInflater.inflate(R.layout.item_member, parent, false);
        // The adapter is registered as the click and long-click listener for the whole row.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        MemberBean memberBean = mList.get(position);
        String cover = memberBean.getIcon();
        String lid = memberBean.getLid();
        String money = memberBean.getMoney();
        String timelength = memberBean.getTime_length();
        String title = memberBean.getTitle();
        // Only the title and money are shown; the other fields read above are not displayed.
        mHolder.tv_title_member.setText(title);
        // An empty money value shows the "free application" label; otherwise the amount gets a
        // yuan prefix, so "198" is shown as "￥ 198".
        if (XStringUtils.isEmpty(money)) {
            mHolder.stv_price_member.setText("免费申请");
        } else {
            mHolder.stv_price_member.setText("￥ " + money);
        }
        // position is captured when the row is bound; the null check means nothing happens if no
        // item listener has been set.
        mHolder.stv_price_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(position);
                }
            }
        });
    }

    /**
     * Looks up the title and price views once per created row so later binds reuse them.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_member;
        private SuperTextView stv_price_member;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_member = (TextView) itemView.findViewById(R.id.tv_title_member);
            stv_price_member = (SuperTextView) itemView.findViewById(R.id.stv_price_member);
        }
    }

    /**
     * Callback type for a per-position button click, set through setOnButtonClickListenr.
     */
    public interface OnButtonClickListenr {
        public void OnButtonClick(int position);
    }

    /**
     * Stores the listener in the onButtonClickListenr field, replacing any earlier one.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;

    }
}
