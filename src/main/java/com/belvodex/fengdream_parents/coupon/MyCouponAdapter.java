/*
 * Binds CouponBean rows into coupon cards and sends the use button to a matching search screen.
 * showViewHolder fills the text from the bean. It colours the card normally for status "1" and
 * greys it for any other status, labelling "2" as used and anything else as expired. The button
 * listener acts only for status "1" and picks a destination by testing pp_id for digits in a fixed
 * order. createRecyclerViewHolder inflates the card and hooks the whole row up to the base
 * adapter's click and long-click handling.
 */
package com.belvodex.fengdream_parents.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.search.SearchActivityActivity;
import com.belvodex.fengdream_parents.search.SearchClassActivity;
import com.belvodex.fengdream_parents.search.SearchMechActivity;
import com.belvodex.fengdream_parents.search.SearchTeacherActivity;
import com.belvodex.fengdream_parents.search.SearchTuoActivity;

import java.text.ParseException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCouponAdapter extends BaseAdapter<CouponBean> {
    private OnButtonClickListenr onButtonClickListenr;

    public MyCouponAdapter(Context mContext, List<CouponBean> mList) {
        super(mContext, mList);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        // mList is the list passed to the constructor, which for the coupon fragments is the list
        // their ListManager fills.
        final CouponBean couponBean = mList.get(position);
        String crid = couponBean.getCrid();
        String title = couponBean.getTitle();
        String money = couponBean.getMoney();
        String min_consumption = couponBean.getMin_consumption();
        String expire_date = couponBean.getExpire_date();
        String name = couponBean.getName();
        // Declared final so the click listener below can read it. It must be non-null, because
        // equals is called on it.
        final String status = couponBean.getStatus();
        final String pp_id = couponBean.getPp_id();

        mHolder.tv_coupontitle.setText(title);
        // Wraps the expiry date as "use before <date>", and the line below prefixes the
        // restriction name.
        mHolder.tv_coupon_time.setText("限" + expire_date + "前使用");
        mHolder.tv_coupon_class.setText("限：" + name);
        mHolder.tv_man_use.setText("满：" + min_consumption + "可用");
        mHolder.tv_money.setText(money);
        // Status "1" is the usable case: normal text colours, red amount and a primary-coloured
        // button with a lighter pressed state.
        if (status.equals("1")) {
            mHolder.tv_coupontitle.setTextColor(mContext.getResources().getColor(R.color.color_black_33));
            mHolder.tv_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_gray_99));
            mHolder.tv_coupon_class.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            mHolder.tv_man_use.setTextColor(mContext.getResources().getColor(R.color.color_black_66));
            mHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.color_red_background));
            mHolder.tv_x.setTextColor(mContext.getResources().getColor(R.color.color_red_background));
            mHolder.stv_touse.setNormalBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            mHolder.stv_touse.setPressedBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary80));

        } else {
            // Every other status greys all six text views and both button states, so the card
            // reads as inactive.
            mHolder.tv_coupontitle.setTextColor(mContext.getResources().getColor(R.color.color_gray_99));
            mHolder.tv_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_gray_99));
            mHolder.tv_coupon_class.setTextColor(mContext.getResources().getColor(R.color.color_gray_99));
            mHolder.tv_man_use.setTextColor(mContext.getResources().getColor(R.color.color_gray_99));
            mHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.color_gray_99));
            mHolder.tv_x.setTextColor(mContext.getResources().getColor(R.color.color_gray_99));
            mHolder.stv_touse.setPressedBackgroundColor(mContext.getResources().getColor(R.color.color_gray_99));
            mHolder.stv_touse.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_gray_99));
            // "2" is labelled as used; any other non-"1" value is labelled as expired.
            if (status.equals("2")) {
                mHolder.stv_touse.setText("已使用");
            } else {
                mHolder.stv_touse.setText("已过期");
            }
        }

        // A new listener is attached on every bind, so it captures this row's status and pp_id
        // rather than those of a row the holder showed earlier.
        mHolder.stv_touse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.equals("1")) {
                    // pp_id is tested with contains in the order 2, 4, 3, 6, 5, 1, so the first
                    // digit in that order wins. For example, "1,4" has no 2, has a 4, and so opens
                    // the institution search. "12" opens the teacher search.
                    if (pp_id.contains("2")) {
                        SearchTeacherActivity.startType(mContext, "老师约课", "2");
                    } else if (pp_id.contains("4")) {
                        SearchMechActivity.startType(mContext, "教育机构", "4");
                    } else if (pp_id.contains("3")) {
                        SearchTuoActivity.startType(mContext, "托管", "3");
                    } else if (pp_id.contains("6")) {
                        SearchClassActivity.startType(mContext, "线上课堂", "6");
                    } else if (pp_id.contains("5")) {
                        SearchActivityActivity.startType(mContext, "线下活动", "5");
                    } else if (pp_id.contains("1")) {
                        // Posts "home" to the default EventBus and closes the screen. The cast
                        // throws ClassCastException if mContext is not a CouponsActivity.
                        EventBus.getDefault().post(new EventBusBundle("home"));
                        ((CouponsActivity) mContext).finish();
                    }
                }
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_coupons, parent, false);
        // The adapter itself receives row clicks and long clicks, so its base class must implement
        // both listener interfaces.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        public void OnButtonClick(int potion);
    }

    /**
     * Looks up the card's seven views once per inflated row, so binding a recycled row only sets
     * values.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_x;
        private TextView tv_money;
        private TextView tv_man_use;
        private TextView tv_coupontitle;
        private TextView tv_coupon_time;
        private SuperTextView stv_touse;
        private TextView tv_coupon_class;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_x = (TextView) itemView.findViewById(R.id.tv_x);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_man_use = (TextView) itemView.findViewById(R.id.tv_man_use);
            tv_coupontitle = (TextView) itemView.findViewById(R.id.tv_coupontitle);
            tv_coupon_time = (TextView) itemView.findViewById(R.id.tv_coupon_time);
            stv_touse = (SuperTextView) itemView.findViewById(R.id.stv_touse);
            tv_coupon_class = (TextView) itemView.findViewById(R.id.tv_coupon_class);
        }
    }
}
