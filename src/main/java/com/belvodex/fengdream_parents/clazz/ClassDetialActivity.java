/*
 * Shows one online class, chosen by the "olid" extra, and offers its comments and its purchase.
 * onCreate sets up the views and then, only when the extra is present, POSTs it to the detail
 * endpoint. The response fills the header and a list of other classes; tapping a row opens this
 * activity again for that row's olid. The buy button POSTs the same olid to checkPrice and shows a
 * ClassDialog with the two prices. The dialog's buttons lead to MemberActivity, or to
 * PayClassActvity with the raw response. Each request shows the progress dialog, and each of its
 * four callbacks dismisses it.
 */
package com.belvodex.fengdream_parents.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.dialog.ClassDialog;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.vipandbuy.MemberActivity;
import com.belvodex.fengdream_parents.vipandbuy.PayClassActvity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线课堂详情
 * 需要传入的是olid
 */
public class ClassDetialActivity extends BaseActivityx implements View.OnClickListener {

    /**
     * Extra key shared by start and onCreate.
     */
    private static final String OLID = "olid";

    private TextView tv_back_classinfo;
    private ImageView iv_img_classinfo;
    private TextView tv_title_classinfo;
    private TextView tv_price_classinfo;
    private ImageView iv_header_classinfo;
    private TextView tv_tname_classinfo;
    private TextView tv_view_classinfo;
    private TextView tv_sale_classinfo;
    private TextView tv_desc_classinfo;
    private TextView tv_message_classinfo;
    private TextView tv_buy_classinfo;
    private RecyclerView rv_list_classinfo;
    private List<ClassDetialBean.ListBean> list = new ArrayList<>();
    private ClassDetialAdapter classDetialAdapter;
    /**
     * Stays "" when no extra is given; the comment and buy buttons then send that empty id.
     */
    private String olid = "";

    public static void start(Context context, String olid) {
        Intent it = new Intent(context, ClassDetialActivity.class);
        it.putExtra(OLID, olid);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classdetial);
        initView();
        // Without the extra no request is made and the fields keep their layout defaults.
        if (getIntent().getStringExtra(OLID) != null) {
            olid = getIntent().getStringExtra(OLID);
            getDetail();
        }
    }

    private void initView() {
        tv_back_classinfo = (TextView) findViewById(R.id.tv_back_classinfo);
        tv_back_classinfo.setOnClickListener(this);
        iv_img_classinfo = (ImageView) findViewById(R.id.iv_img_classinfo);
        tv_title_classinfo = (TextView) findViewById(R.id.tv_title_classinfo);
        tv_price_classinfo = (TextView) findViewById(R.id.tv_price_classinfo);
        iv_header_classinfo = (ImageView) findViewById(R.id.iv_header_classinfo);
        tv_tname_classinfo = (TextView) findViewById(R.id.tv_tname_classinfo);
        tv_view_classinfo = (TextView) findViewById(R.id.tv_view_classinfo);
        tv_sale_classinfo = (TextView) findViewById(R.id.tv_sale_classinfo);
        tv_desc_classinfo = (TextView) findViewById(R.id.tv_desc_classinfo);
        tv_message_classinfo = (TextView) findViewById(R.id.tv_message_classinfo);
        tv_message_classinfo.setOnClickListener(this);
        tv_buy_classinfo = (TextView) findViewById(R.id.tv_buy_classinfo);
        tv_buy_classinfo.setOnClickListener(this);
        rv_list_classinfo = (RecyclerView) findViewById(R.id.rv_list_classinfo);
        rv_list_classinfo.setLayoutManager(new LinearLayoutManager(this));
        // The list does not take part in nested scrolling.
        rv_list_classinfo.setNestedScrollingEnabled(false);
        classDetialAdapter = new ClassDetialAdapter(this, list);
        rv_list_classinfo.setAdapter(classDetialAdapter);
        classDetialAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Stacks a new instance of this screen for the tapped class; back returns to this
                // one.
                ClassDetialActivity.start(ClassDetialActivity.this, list.get(position).getOlid());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_classinfo:
                finish();
                break;
            case R.id.tv_message_classinfo://评论
                MessageActivity.start(this, olid);
                break;
            case R.id.tv_buy_classinfo://购买
                checkPrice();
                break;
        }
    }

    /*
        课程详情
     */
    private void getDetail() {
        // Every callback below dismisses this dialog, so no outcome leaves it showing.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.edu-host.example/parents/OnlineClass/detail")
                .setParams("olid", olid)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                JSONObject jo = JSON.parseObject(data);
                String price = jo.getString("price");
                tv_title_classinfo.setText(jo.getString("title"));
                ImageLoad.loadImage(jo.getString("img_url"), iv_img_classinfo);
                ImageLoad.loadCircleImage(jo.getString("t_img"), iv_header_classinfo);
                tv_tname_classinfo.setText(jo.getString("t_name"));
                tv_view_classinfo.setText(jo.getString("view"));
                tv_sale_classinfo.setText("销量：" + jo.getString("sale"));
                tv_desc_classinfo.setText(jo.getString("desc"));
                // Empty or zero prices read as free. For example, "0.00" parses to 0 and shows 免费,
                // while "19.9" shows ￥19.9.
                if (XStringUtils.isEmpty(price) || Float.parseFloat(price) == 0) {
                    tv_price_classinfo.setText("免费");
                } else {
                    tv_price_classinfo.setText("￥" + price);
                }
                // Cleared before adding so that a repeated load replaces the rows instead of
                // appending to them; a null "list" leaves the list empty.
                list.clear();
                if (jo.getString("list") != null) {
                    list.addAll(JSON.parseArray(jo.getString("list"), ClassDetialBean.ListBean.class));
                }
                // The adapter holds this same list instance, so it only needs to be told the
                // contents changed.
                classDetialAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /*
        购买前获取价格，再弹出购买对话框
     */
    private void checkPrice() {
        // The dialog is shown only after the server returns both prices.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.edu-host.example/parents/OnlineClass/checkPrice")
                .setParams("olid", olid)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(final String data) {
                dismissProgressDialog();
                JSONObject jo = JSON.parseObject(data);
                // Both prices are passed to the dialog as the raw strings from the response.
                ClassDialog classDialog = new ClassDialog(ClassDetialActivity.this, jo.getString("total_money"), jo.getString("vip_money"));
                classDialog.setOnDialogClickListener(new ClassDialog.OnDialogClickListener() {
                    @Override
                    public void OnUpVipClicke() {
                        MemberActivity.start(ClassDetialActivity.this);
                    }

                    @Override
                    public void OnTryVipClicke() {
                        // The try button leads to the same screen as the upgrade button.
                        MemberActivity.start(ClassDetialActivity.this);
                    }

                    @Override
                    public void OnBuyClicke() {
                        // data is final so this inner listener can use it; the whole checkPrice
                        // response goes to the payment screen.
                        PayClassActvity.start(ClassDetialActivity.this, data);
                    }
                });
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }
}
