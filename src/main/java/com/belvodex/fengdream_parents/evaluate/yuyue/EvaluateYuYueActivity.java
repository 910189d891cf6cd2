/*
 * Lets a parent rate one booked-course order: it fetches the order detail for the id passed to
 * start(), shows it, and collects three star ratings, a text review, an anonymity toggle and up to
 * three uploaded pictures. It then posts the review and closes the screen on success. The detail
 * request fills order_sn, which the submit step copies into mechUpdateBean together with the
 * averaged rating. Picture picking goes through the permission helper, then the picker result in
 * onActivityResult, then an upload whose returned image value is appended to list. The grid
 * adapter draws that same list, and the submit step reads it.
 */
package com.belvodex.fengdream_parents.evaluate.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.PermissionUtilsx;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.diary.up.ImageAdapter;
import com.belvodex.fengdream_parents.diary.up.ImageBean;
import com.belvodex.fengdream_parents.evaluate.mech.MechUpdateBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateYuYueActivity extends BaseActivityx implements View.OnClickListener {
    /**
     * Extra key shared by start() and initIntent(); its value is sent to the detail request as
     * order_sn.
     */
    private static final String ID = "ID";

    private ImageView iv_head_yuyue;
    private TextView tv_grade_yuyue;
    private TextView tv_class_yuyue;
    private TextView tv_hide_yuyue;
    private RatingBar rb_zssk_yuyue;
    private RatingBar rb_sktd_yuyue;
    private RatingBar rb_jxzl_yuyue;
    private EditText et_content_yuyue;
    private RecyclerView rv_image_yuyue;
    private TextView tv_sn_yuyue;
    private TextView tv_price_yuyue;
    private SuperTextView stv_confirm_yuyue;
    private TextView tv_finifsh_yuyue;
    private TextView tv_confirming_yuyue;
    /**
     * Order number taken from the detail response; it is null until that request succeeds and is
     * copied into the submission as is.
     */
    private String order_sn;
    /**
     * Collects everything sent to the assess endpoint; status starts at "1" and each tap on
     * tv_hide_yuyue flips it between "1" and "2".
     */
    private MechUpdateBean mechUpdateBean = new MechUpdateBean();
    /**
     * Backing data of the picture grid: index 0 is an empty placeholder cell that opens the picker
     * and later entries are uploaded image values, so size minus one is the picture count.
     */
    private List<String> list = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private PermissionUtilsx permissionUtils;

    /**
     * Without this extra, initIntent skips the detail request and the order fields stay unfilled.
     */
    public static void start(Context context, String id) {
        Intent it = new Intent(context, EvaluateYuYueActivity.class);
        it.putExtra(ID, id);
        context.startActivity(it);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra(ID) != null) {
            String id = intent.getStringExtra(ID);
            getOrderDetial(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_yueyu);
        // Set before any tap so the toggle in onClick starts from "1".
        mechUpdateBean.setStatus("1");
        initView();
        // Runs after initView because the detail callback writes into the views found there.
        initIntent();
        initCarme();
    }

    private void initCarme() {
        //初始话照相权限
        permissionUtils = new PermissionUtilsx(this);
    }

    private void initView() {
        tv_sn_yuyue = (TextView) findViewById(R.id.tv_sn_yuyue);
        tv_price_yuyue = (TextView) findViewById(R.id.tv_price_yuyue);
        rb_zssk_yuyue = (RatingBar) findViewById(R.id.rb_zssk_yuyue);
        rb_sktd_yuyue = (RatingBar) findViewById(R.id.rb_sktd_yuyue);
        rb_jxzl_yuyue = (RatingBar) findViewById(R.id.rb_jxzl_yuyue);
        et_content_yuyue = (EditText) findViewById(R.id.et_content_yuyue);
        // Placeholder for the add cell; it must stay at index 0 because both the click handler and
        // the submit code treat position 0 as not a picture.
        list.add("");
        rv_image_yuyue = (RecyclerView) findViewById(R.id.rv_image_yuyue);//图片上传列表
        rv_image_yuyue.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImageAdapter(this, list);
        rv_image_yuyue.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Only the first cell reacts; taps on uploaded pictures do nothing.
                if (position == 0) {
                    permissionUtils.registerPermissionListener(new PermissionUtilsx.IPermissionFinish() {
                        @Override
                        public void permissionSuccess() {
                            //直接弹出进行处理
                            if (list.size() > 3) {
                                // The size check counts the placeholder: with three pictures the
                                // size is 4, so this message shows, while with two pictures (size
                                // 3) the picker still opens.
                                ToastUtils.showMessage("只能上传3张图片");
                            } else {
                                // Opens the gallery for a single image cropped to a square;
                                // request code 188 is what onActivityResult matches to pick up the
                                // result.
                                PictureSelector.create(EvaluateYuYueActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .enableCrop(true)
                                        .rotateEnabled(false)
                                        .maxSelectNum(1)
                                        .withAspectRatio(1, 1)
                                        .forResult(188);
                            }
                            //关闭键盘
                            CommonUtils.hideSoft(EvaluateYuYueActivity.this, rv_image_yuyue);
                        }
                    });
                    // The callback is registered before the request so that permissionSuccess can
                    // open the picker once storage and camera access are granted.
                    String[] premission = {PermissionUtilsx.WRITE_EXTERNAL, PermissionUtilsx.READ_EXTERNAL, PermissionUtilsx.CAMERA};
                    permissionUtils.askActivityPermission(premission, PermissionUtilsx.REQUEST_CODE);
                }
            }
        });
        tv_hide_yuyue = (TextView) findViewById(R.id.tv_hide_yuyue);
        tv_hide_yuyue.setOnClickListener(this);
        stv_confirm_yuyue = (SuperTextView) findViewById(R.id.stv_confirm_yuyue);
        stv_confirm_yuyue.setOnClickListener(this);
        //下面是列表信息
        iv_head_yuyue = (ImageView) findViewById(R.id.iv_head_yuyue);
        tv_grade_yuyue = (TextView) findViewById(R.id.tv_grade_yuyue);
        tv_class_yuyue = (TextView) findViewById(R.id.tv_class_yuyue);
        tv_finifsh_yuyue = (TextView) findViewById(R.id.tv_finifsh_yuyue);
        tv_confirming_yuyue = (TextView) findViewById(R.id.tv_confirming_yuyue);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hide_yuyue:
                //切换匿名显示
                if (mechUpdateBean.getStatus().equals("1")) {
                    // Status "1" switches to "2" with the ticked drawable; any other value goes
                    // back to "1" with the unticked one.
                    tv_hide_yuyue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select2_ok, 0, 0, 0);
                    mechUpdateBean.setStatus("2");
                } else {
                    tv_hide_yuyue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select2_no, 0, 0, 0);
                    mechUpdateBean.setStatus("1");
                }
                break;
            case R.id.stv_confirm_yuyue:
                //获取评价内容，判断
                String content = et_content_yuyue.getText().toString();
                // Checks run in the order text, punctuality, attitude, quality; the first one that
                // fails shows its message and nothing is sent.
                if (XStringUtils.isEmpty(content)) {
                    ToastUtils.showMessage("请填写评价内容");
                    return;
                }
                float punctualityRating = rb_zssk_yuyue.getRating();
                // A rating of 0 is taken as not chosen.
                if (punctualityRating == 0f) {
                    ToastUtils.showMessage("请选择是否准时授课");
                    return;
                }
                float attitudeRating = rb_sktd_yuyue.getRating();
                if (attitudeRating == 0f) {
                    ToastUtils.showMessage("请选择授课态度");
                    return;
                }
                float teachingRating = rb_jxzl_yuyue.getRating();
                if (teachingRating == 0f) {
                    ToastUtils.showMessage("请选择教学质量");
                    return;
                }
                // Plain mean of the three bars; for example 5, 4 and 3 give 12 / 3 = 4.0, which is
                // sent as the string "4.0".
                float star = (punctualityRating + attitudeRating + teachingRating) / 3;
                //给bean设置值
                mechUpdateBean.setOrder_sn(order_sn);
                mechUpdateBean.setContent(content);
                mechUpdateBean.setStar("" + star);
                //接收上传的图片,注意这里长度是index（0）+ 上传张数
                if (list.size() == 2) {
                    mechUpdateBean.setImg1(list.get(1));
                }
                if (list.size() == 3) {
                    mechUpdateBean.setImg1(list.get(1));
                    mechUpdateBean.setImg2(list.get(2));
                }
                if (list.size() == 4) {
                    mechUpdateBean.setImg1(list.get(1));
                    mechUpdateBean.setImg2(list.get(2));
                    mechUpdateBean.setImg3(list.get(3));
                }
                updateEvaluate();
                break;
            default:
                break;
        }
    }

    //接收得到的图片值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks come back with another result code and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        // The cropped file's path is uploaded, not the original picture's.
                        String cutPath = selectList.get(0).getCutPath();
                        selectList.get(0).getPictureType();
                        updateImage(cutPath);
                        Logger.i("cutPath:" + cutPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //上传图片
    private void updateImage(String paths) {
        // Sends the file under the name "img"; each of the four callbacks closes the dialog shown
        // here.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.parents-portal.example/client/common/uploadImg")
                .build();
        retrofitUtils.update(new File(paths), "img", new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                //成功情况下图片上传成功，
                ImageBean imageBean = JSON.parseObject(data, ImageBean.class);
                // The server's image value is appended, not the local path, so the grid and the
                // later submission both carry what the upload returned.
                list.add(imageBean.getImg());
                if (imageAdapter != null)
                    imageAdapter.notifyDataSetChanged();
                else
                    ToastUtils.showMessage("显示控件初始化失败，请返回重试");
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                // Only closes the dialog; no message is shown and list is unchanged.
                dismissProgressDialog();
            }
        });
    }

    private void getOrderDetial(String oid) {
        // Each callback closes the dialog, and only onSuccess changes the screen.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.parents-portal.example/parents/UserCenter/detail")
                .setParams("order_sn", oid)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                EvaluateYuYueBean evaluateYuYueBean = JSON.parseObject(data, EvaluateYuYueBean.class);
                // Stores the order number for submission; until this line runs, a confirm tap
                // sends a null order_sn.
                order_sn = evaluateYuYueBean.getOrder_sn();
                String img = evaluateYuYueBean.getT_img();
                ImageLoad.loadCircleImage(img, iv_head_yuyue);
                String subject = evaluateYuYueBean.getSubject();
                tv_grade_yuyue.setText(subject);

                String o_price = evaluateYuYueBean.getO_price();
                String class_num = evaluateYuYueBean.getClass_num();
                // Values are shown exactly as the server sent them; for example o_price 100 and
                // class_num 10 give "￥100/课时 x10".
                tv_class_yuyue.setText("￥" + o_price + "/课时 x" + class_num);

                String total_money = evaluateYuYueBean.getTotal_money();
                tv_price_yuyue.setText("￥" + total_money);

                String now_num = evaluateYuYueBean.getNow_num();
                // With class_num 10 and now_num 3 this reads "共10节/已完成3节".
                tv_finifsh_yuyue.setText("共" + class_num + "节/已完成" + now_num + "节");

                // This local hides the field but holds the same value read at the top of
                // onSuccess.
                String order_sn = evaluateYuYueBean.getOrder_sn();
                tv_sn_yuyue.setText("订单编号：" + order_sn);
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });

    }

    private void updateEvaluate() {
        // Posts the fields of mechUpdateBean as request parameters.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.parents-portal.example/parents/UserCenter/assess")
                .setObjectParams(mechUpdateBean)
                .build();
        retrofitUtils.AsynPostByBean(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("评价失败，请重新尝试");
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ToastUtils.showMessage("评价成功");
                // The screen closes only after a successful post; on failure the form stays filled
                // so the user can try again.
                finish();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("评价失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });

    }
}
