/*
 * Binds each entry of a course detail's list to one row, following the same pattern as the course
 * list adapter but with its own item layout and view ids. Each bind fills title, name and view
 * count, loads the cover and round avatar through the image helper, and shows either a currency
 * price with sales or a free label with sales hidden. Rows register this adapter as their click
 * and long-click listener, and the nested holder finds every child view once at creation.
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

public class ClassDetialAdapter extends BaseAdapter<ClassDetialBean.ListBean> {
    public ClassDetialAdapter(Context mContext, List<ClassDetialBean.ListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder= (BaseViewHolder) holder;

        // Elements are the detail bean's nested list entries; position must be within mList.
        ClassDetialBean.ListBean classBean = mList.get(position);
        String olid = classBean.getOlid();
        String title = classBean.getTitle();
        String img_url=classBean.getImg_url();
        String view=classBean.getView();;
        String vip_price=classBean.getPrice();
        String name=classBean.getName();
        String t_img=classBean.getT_img();
        String sale=classBean.getSale();

        mHolder.tv_sale_classdetial.setText("销量"+sale);

        mHolder.tv_title_classdetial.setText(title);
        // Unlike the course list adapter, there is no fallback when name is empty.
        mHolder.tv_name_classdetial.setText(name);
        // Both branches set visibility, which matters because rows are recycled: a row once bound
        // to a free item would otherwise keep its sales line hidden. The empty check keeps
        // parseFloat off empty prices; "0" goes to the free branch, "25" shows ￥25.
        if(!XStringUtils.isEmpty(vip_price)&&Float.parseFloat(vip_price)!=0){
            mHolder.tv_price_classdetial.setText("￥"+vip_price);
            mHolder.tv_sale_classdetial.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_price_classdetial.setText("免费");
            mHolder.tv_sale_classdetial.setVisibility(View.GONE);
        }

        mHolder.tv_view_classdetial.setText(view);
        ImageLoad.loadImage(img_url,mHolder.iv_pic_classdetial);
        ImageLoad.loadCircleImage(t_img,mHolder.iv_header_classdetial);

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the recycler view attaches the row.
        View view = mLayoutInflater.inflate(R.layout.item_classdetial, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }
    public class BaseViewHolder extends BaseRecyclerViewHolder{
        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_pic_classdetial = (ImageView) itemView.findViewById(R.id.iv_pic_classdetial);
            tv_title_classdetial = (TextView) itemView.findViewById(R.id.tv_title_classdetial);
            iv_header_classdetial = (ImageView) itemView.findViewById(R.id.iv_header_classdetial);
            tv_name_classdetial = (TextView) itemView.findViewById(R.id.tv_name_classdetial);
            tv_view_classdetial = (TextView) itemView.findViewById(R.id.tv_view_classdetial);
            tv_price_classdetial = (TextView) itemView.findViewById(R.id.tv_price_classdetial);
            tv_sale_classdetial = (TextView) itemView.findViewById(R.id.tv_sale_classdetial);
        }
        private ImageView iv_pic_classdetial;
        private TextView tv_title_classdetial;
        private ImageView iv_header_classdetial;
        private TextView tv_name_classdetial;
        private TextView tv_view_classdetial;
        private TextView tv_price_classdetial;
        private TextView tv_sale_classdetial;
    }

    /**
     * Callback for a per-row button, taking the row position; the setter below replaces any stored
     * one.
     */
    public interface OnButtonClickListenr{
        void OnButtonClick(int position);
    }
    private ClassDetialAdapter.OnButtonClickListenr onButtonClickListenr;
    public void setOnButtonClickListenr(ClassDetialAdapter.OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
}
