/*
 * Binds each course record to one row of a recycler view: it reads the record's strings, fills the
 * cached child views, loads the cover and the round avatar through the image helper, and picks
 * between a free label and a currency price. Rows are inflated from the course item layout, with
 * this adapter registered as each row's click and long-click listener. The nested holder looks up
 * every child view once when the row is created, so binding only sets values.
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
import com.belvodex.fengdream_parents.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class ClassAdapter extends BaseAdapter<ClassBean> {
    public ClassAdapter(Context mContext, List<ClassBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder= (BaseViewHolder) holder;

        // mList is the base adapter's list; position is the row being bound and must lie within
        // it.
        ClassBean classBean = mList.get(position);
        String olid = classBean.getOlid();
        String title = classBean.getTitle();
        String img_url=classBean.getImg_url();
        String view=classBean.getView();;
        String vip_price=classBean.getPrice();
        String name=classBean.getName();
        String t_name=classBean.getT_name();
        String t_img=classBean.getT_img();
        String sale=classBean.getSale();


        mHolder.tv_sale_class.setText("销量："+sale);
        // Falls back to t_name when name is null or empty.
        if(XStringUtils.isEmpty(name)){
            mHolder.tv_name_class.setText(t_name);
        }else {
            mHolder.tv_name_class.setText(name);
        }
        mHolder.tv_title_class.setText(title);
        ImageLoad.loadCircleImage(t_img,mHolder.iv_header_class);
        ImageLoad.loadImage(img_url,mHolder.iv_pic_class);
        mHolder.tv_view_class.setText(view);

        // The empty check runs first, so parseFloat only sees a non-empty price, which must then
        // parse as a float. "0" or "0.00" count as free and hide the sales line set above; "19.9"
        // shows ￥19.9 with sales visible.
        if(XStringUtils.isEmpty(vip_price)||Float.parseFloat(vip_price)==0){
            mHolder.tv_price_class.setText("免费");
            mHolder.tv_sale_class.setVisibility(View.GONE);
        }else {
            mHolder.tv_price_class.setText("￥"+vip_price);
            mHolder.tv_sale_class.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycler view adds the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_class, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }
    public class BaseViewHolder extends BaseRecyclerViewHolder{
        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_pic_class = (ImageView) itemView.findViewById(R.id.iv_pic_class);
            tv_title_class = (TextView) itemView.findViewById(R.id.tv_title_class);
            iv_header_class = (ImageView) itemView.findViewById(R.id.iv_header_class);
            tv_name_class = (TextView) itemView.findViewById(R.id.tv_name_class);
            tv_view_class = (TextView) itemView.findViewById(R.id.tv_view_class);
            tv_price_class = (TextView) itemView.findViewById(R.id.tv_price_class);
            tv_sale_class = (TextView) itemView.findViewById(R.id.tv_sale_class);
        }
        private ImageView iv_pic_class;
        private TextView tv_title_class;
        private ImageView iv_header_class;
        private TextView tv_name_class;
        private TextView tv_view_class;
        private TextView tv_price_class;
        private TextView tv_sale_class;
    }

    /**
     * Callback for a per-row button, given the row's position.
     */
    public interface OnButtonClickListenr{
        void OnButtonClick(int position);
    }
    private ClassAdapter.OnButtonClickListenr onButtonClickListenr;
    public void setOnButtonClickListenr(ClassAdapter.OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
}
