/*
 * Binds TeacherBean entries to item_teacher_view rows in a RecyclerView. createRecyclerViewHolder
 * inflates the row, lets the adapter receive row clicks and long clicks, and caches the child
 * views in a holder. showViewHolder reads the bean at that position and fills the avatar, rating,
 * price, distance, subject, grade, age, sex icon, view count, name, type label and optional
 * badges. Each optional element is set to VISIBLE or GONE in both branches, so a recycled row
 * never keeps the previous teacher's state.
 */
package com.belvodex.fengdream_parents.main.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.customview.LevelTag;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.main.bean.TeacherBean;

import java.text.ParseException;
import java.util.List;

public class TeacherAdapterx extends BaseAdapter<TeacherBean> {

    private OnButtonClickListenr onButtonClickListenr;

    public TeacherAdapterx(Context mContext, List<TeacherBean> mList) {
        super(mContext, mList);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only returns this holder type.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        TeacherBean teacherBean = mList.get(position);
        String t_id = teacherBean.getT_id();
        String name = teacherBean.getName();
        String sex = teacherBean.getSex();
        String age = teacherBean.getAge();
        String t_img = teacherBean.getT_img();
        String t_grade = teacherBean.getT_grade();
        String subject = teacherBean.getSubject();
        String price = teacherBean.getPrice();
        String score = teacherBean.getScore();
        String distance = teacherBean.getDistance();
        String view_num = teacherBean.getView_num();
        String t_type = teacherBean.getT_type();
        int renzheng = teacherBean.getRenzheng();//认证 1:是 0：否
        int zizhi = teacherBean.getZizhi();
        int xueli = teacherBean.getXueli();
        String level_name = teacherBean.getLevel_name();
        String icon = teacherBean.getIcon();
        String level_id = teacherBean.getLevel_id();
        // The level tag shows only when level_id is a number other than 1, with its icon and name;
        // level 1 and a missing or non-numeric id hide it, so a reused holder never keeps another
        // teacher's tag.
        if (!XStringUtils.isEmpty(level_id) && XStringUtils.isStringAreNum(level_id)) {
            if (Integer.parseInt(level_id) == 1) {
                mHolder.lt_teacher.setVisibility(View.GONE);
            } else {
                mHolder.lt_teacher.setVisibility(View.VISIBLE);
                mHolder.lt_teacher.setLevelIconByUrl(icon);
                mHolder.lt_teacher.setLevelName(level_name);
            }
        } else {
            mHolder.lt_teacher.setVisibility(View.GONE);
        }
        // score must be a decimal string: "4.5" sets a rating of 4.5, while null or non-numeric
        // text makes parseFloat throw and binding fails for this row.
        mHolder.rb_teacher.setRating(Float.parseFloat(score));
        ImageLoad.loadCircleImage(t_img, mHolder.iv_teacher_head);
        mHolder.tv_distance.setText(distance);
        // The price string is shown as-is after a full-width yen sign, so "80" appears as "￥80".
        mHolder.tv_class_money.setText("￥" + price);
        mHolder.tv_teaher_star.setText(score);
        // Each badge shows only when its flag is exactly 1; any other value, including unexpected
        // ones, hides it.
        if (renzheng == 1) {
            mHolder.tv_rz.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_rz.setVisibility(View.GONE);
        }
        if (zizhi == 1) {
            mHolder.tv_zizhi.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_zizhi.setVisibility(View.GONE);
        }
        if (xueli == 1) {
            mHolder.tv_xl.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_xl.setVisibility(View.GONE);
        }
        // Adds the "subject", "grade" and age-unit labels, so age "30" appears as "30岁".
        mHolder.tv_teacher_class.setText("科目："+subject);
        mHolder.tv_teacher_grade.setText("年级："+t_grade);
        mHolder.tv_teache_age.setText(age+"岁");
        // sex must not be null because equals is called on it; "1" selects sex1 and any other
        // value selects sex2.
        if (sex.equals("1")) {
            mHolder.iv_teacher_sex.setImageResource(R.drawable.sex1);
        } else {
            mHolder.iv_teacher_sex.setImageResource(R.drawable.sex2);
        }
        // view_num is already a String here, so setText shows it as text rather than treating it
        // as a resource id.
        mHolder.tv_teaher_redu.setText(view_num);
        mHolder.tv_teacher_name.setText(name);
        // t_type must not be null. "1" and "2" pick their own labels, and every other value falls
        // through to the third label.
        if (t_type.equals("1")) {
            mHolder.stv_teacher_type.setText("家教");
        } else if (t_type.equals("2")) {
            mHolder.stv_teacher_type.setText("老师");
        } else {
            mHolder.stv_teacher_type.setText("外教");
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View mItemView = mLayoutInflater.inflate(R.layout.item_teacher_view, parent, false);
        // Row clicks and long clicks go to the adapter, which BaseAdapter turns into item
        // callbacks.
        mItemView.setOnClickListener(this);
        mItemView.setOnLongClickListener(this);
        BaseViewHolder mHolder = new BaseViewHolder(mItemView);
        return mHolder;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private LevelTag lt_teacher;
        private ConstraintLayout cons_view1;
        private ImageView iv_teacher_head;
        private SuperTextView stv_teacher_type;
        private RelativeLayout rl_view2;
        private ImageView iv_teacher_sex;
        private TextView tv_teache_age;
        private TextView tv_teacher_name;
        private TextView tv_teacher_grade;
        private TextView tv_teacher_class;
        private TextView tv_rz;
        private TextView tv_zizhi;
        private TextView tv_xl;
        private RatingBar rb_teacher;
        private TextView tv_teaher_star;
        private TextView tv_keshi;
        private TextView tv_class_money;
        private TextView tv_distance;
        private TextView tv_teaher_redu;

        /**
         * Finds each child view once when the row is created, so rebinding a recycled row reuses
         * these references.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            lt_teacher = (LevelTag) itemView.findViewById(R.id.lt_teacher);
            cons_view1 = (ConstraintLayout) itemView.findViewById(R.id.cons_view1);
            iv_teacher_head = (ImageView) itemView.findViewById(R.id.iv_teacher_head);
            stv_teacher_type = (SuperTextView) itemView.findViewById(R.id.stv_teacher_type);
            rl_view2 = (RelativeLayout) itemView.findViewById(R.id.rl_view2);
            iv_teacher_sex = (ImageView) itemView.findViewById(R.id.iv_teacher_sex);
            tv_teache_age = (TextView) itemView.findViewById(R.id.tv_teache_age);
            tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            tv_teacher_grade = (TextView) itemView.findViewById(R.id.tv_teacher_grade);
            tv_teacher_class = (TextView) itemView.findViewById(R.id.tv_teacher_class);
            tv_rz = (TextView) itemView.findViewById(R.id.tv_rz);
            tv_zizhi = (TextView) itemView.findViewById(R.id.tv_zizhi);
            tv_xl = (TextView) itemView.findViewById(R.id.tv_xl);
            rb_teacher = (RatingBar) itemView.findViewById(R.id.rb_teacher);
            tv_teaher_star = (TextView) itemView.findViewById(R.id.tv_teaher_star);
            tv_keshi = (TextView) itemView.findViewById(R.id.tv_keshi);
            tv_class_money = (TextView) itemView.findViewById(R.id.tv_class_money);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_teaher_redu = (TextView) itemView.findViewById(R.id.tv_teaher_redu);
        }
    }

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

}
