/*
 * Binds teacher cards: avatar, name, grade, subject, score as text and as a RatingBar, a type
 * label chosen from t_type and a sex icon chosen from sex. Tapping the card opens the teacher's
 * web detail page, with teacher_id as pid, when the "is_login" preference is true. Before starting
 * it, the name is stored in WebViewActivity.TEACHER_NAME. A logged-out tap opens LoginActivity
 * instead.
 */
package com.belvodex.fengdream_parents.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseRecyclerAdapter;
import com.belvodex.fengdream_parents.common.base.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.util.List;

public class HomeTeacherAdapter extends BaseRecyclerAdapter<HomeBean.TeacherBean> {
    public HomeTeacherAdapter(Context context, int layoutId, List<HomeBean.TeacherBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Codes compared with the item's sex string: "1" selects sex1 and "2" selects sex2.
     */
    private String man = "1";
    private String woman="2";
    @Override
    public void convert(BaseRecyclerViewHolder holder, final int position) {
        ImageView iv_teacher = (ImageView) holder.getView(R.id.iv_teacher_img);
        ImageLoad.loadCircleImage(mDatas.get(position).getT_img(), iv_teacher);
        holder.setText(R.id.tv_teacher_name, mDatas.get(position).getName());
        holder.setText(R.id.tv_teacher_grade,mDatas.get(position).getGrade());
        holder.setText(R.id.tv_teacher_class,mDatas.get(position).getSubject());
        holder.setText(R.id.tv_star,""+mDatas.get(position).getScore());
        String t_type = mDatas.get(position).getT_type();
        // Type codes 1, 2 and 3 map to the tutor, teacher and foreign teacher labels; any other
        // code sets no text on the label.
        if(t_type.equals("1")){
            holder.setText(R.id.stv_teacher_type,"家教");
        }else if(t_type.equals("2")){
            holder.setText(R.id.stv_teacher_type,"老师");
        }else if(t_type.equals("3")){
            holder.setText(R.id.stv_teacher_type,"外教");
        }

        ImageView ivSex = (ImageView) holder.getView(R.id.iv_teacher_sex);
        RatingBar ratingBar = (RatingBar) holder.getView(R.id.rb_teacher);
        // The score is turned into a string and parsed back to a float for the RatingBar, so a
        // score of 4.5 becomes "4.5" and then 4.5f.
        String score = ""+mDatas.get(position).getScore();
        ratingBar.setRating(Float.parseFloat(score));
        String sex = mDatas.get(position).getSex();
        // equals is called on the field, so a null sex matches neither code and no icon is set.
        if(man.equals(sex)){
            ivSex.setImageResource(R.drawable.sex1);
        }else if(woman.equals(sex)){
            ivSex.setImageResource(R.drawable.sex2);
        }
        holder.setOnClickListener(R.id.ll_teacher_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefersUtils.getBoolean("is_login")) {
                    // The name goes into the static field before start is called, so it is already
                    // in place when the page is launched.
                    WebViewActivity.TEACHER_NAME = mDatas.get(position).getName();
                        WebViewActivity.start(mContext,"http://www.app-backend.example/fzh_familyweb//find_teacher_detail.html?pid="+mDatas.get(position).getTeacher_id());

                } else {
                    ActivityUtils.startActivity(mContext, LoginActivity.class);
                }
            }
        });
    }
}
