/*
 * Lets a parent review an order: it loads the order's details into the header views, collects
 * three star ratings, a text comment and up to three uploaded images, then submits them. The order
 * id comes in through the launch intent, and the detail request fills `order_sn`, which the submit
 * step later copies into `mechUpdateBean`. Picked images are cropped, uploaded one at a time, and
 * the server's image value is appended to `list` behind a placeholder at index 0. `mechUpdateBean`
 * gathers the hide status, the text, the average star and the image fields until `updateEvaluate`
 * posts it.
 */
package com.belvodex.fengdream_parents.evaluate.mech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateJigouActivity extends BaseActivityx implements View.OnClickListener {
    /**
     * Intent extra key that `start` writes and `initIntent` reads for the order id.
     */
    private static final String ID = "ID";
    /**
     * Set only when the order detail request succeeds; submitting before then leaves the bean's
     * order number unset.
     */
    private String order_sn;
    private TextView tv_sn_jigou;
    private ImageView iv_pic_jigou;
    private TextView tv_title_jigou;
    private TextView tv_kemu_jigou;
    private TextView tv_classnum_jigou;
    private TextView tv_price_jigou;
    private RatingBar rb_zssk_jigou;
    private RatingBar rb_sktd_jigou;
    private RatingBar rb_jxzl_jigou;
    private EditText et_content_jigou;
    private RecyclerView rv_image_jigou;
    private TextView tv_hide_jigou;
    private SuperTextView stv_confirm_jigou;
    /**
     * Built once per activity and filled step by step: the status from the hide toggle, the rest
     * on confirm.
     */
    private MechUpdateBean mechUpdateBean = new MechUpdateBean();
    //获取图片后传递进来的
    private List<String> list = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private PermissionUtilsx permissionUtils;

    /**
     * Launch helper, so callers need not know the extra key.
     */
    public static void start(Context context, String oid) {
        Intent it = new Intent(context, EvaluateJigouActivity.class);
        it.putExtra(ID, oid);
        context.startActivity(it);
    }

    /**
     * With no id extra, no detail request is made and the header views keep their layout defaults.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra(ID) != null) {
            String oid = intent.getStringExtra(ID);
            getOrderDetial(oid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_jigou);
        // Sets the initial toggle state before any click, because `onClick` compares the status
        // with "1" and needs it to be non-null.
        mechUpdateBean.setStatus("1");
        // Views must be bound before `initIntent`, since the detail callback writes straight into
        // them.
        initView();
        initIntent();
        initCarme();
    }

    private void initCarme() {
        permissionUtils = new PermissionUtilsx(this);
    }

    private void initView() {

        tv_sn_jigou = (TextView) findViewById(R.id.tv_sn_jigou);
        iv_pic_jigou = (ImageView) findViewById(R.id.iv_pic_jigou);
        tv_title_jigou = (TextView) findViewById(R.id.tv_title_jigou);
        tv_kemu_jigou = (TextView) findViewById(R.id.tv_kemu_jigou);
        tv_classnum_jigou = (TextView) findViewById(R.id.tv_classnum_jigou);
        tv_price_jigou = (TextView) findViewById(R.id.tv_price_jigou);
        rb_zssk_jigou = (RatingBar) findViewById(R.id.rb_zssk_jigou);
        rb_sktd_jigou = (RatingBar) findViewById(R.id.rb_sktd_jigou);
        rb_jxzl_jigou = (RatingBar) findViewById(R.id.rb_jxzl_jigou);
        et_content_jigou = (EditText) findViewById(R.id.et_content_jigou);
        //图片list
        list.add("");
        // By this point `list` holds one placeholder, so uploaded images start at index 1 and the
        // list size is always one more than the image count.
        rv_image_jigou = (RecyclerView) findViewById(R.id.rv_image_jigou);
        // Shows the placeholder and up to three images in a grid four columns wide.
        rv_image_jigou.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImageAdapter(this, list);
        rv_image_jigou.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Only the placeholder cell at position 0 starts a pick; taps on uploaded images
                // do nothing here.
                if (position == 0) {
                    // The listener is registered before `askActivityPermission`, so it is in place
                    // when the permission result comes back.
                    permissionUtils.registerPermissionListener(new PermissionUtilsx.IPermissionFinish() {
                        @Override
                        public void permissionSuccess() {
                            // A size above 3 means three images plus the placeholder, which is the
                            // upload limit.
                            if (list.size() > 3) {
                                ToastUtils.showMessage("只能上传3张图片");
                            } else {
                                // One image, square crop, no rotation; request code 188 must match
                                // the case in `onActivityResult`.
                                PictureSelector.create(EvaluateJigouActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .enableCrop(true)
                                        .rotateEnabled(false)
                                        .maxSelectNum(1)
                                        .withAspectRatio(1, 1)
                                        .forResult(188);
                            }
                            CommonUtils.hideSoft(EvaluateJigouActivity.this, rv_image_jigou);
                        }
                    });
                    // Storage read/write and camera permissions are all requested before the
                    // gallery may open.
                    String[] premission = {PermissionUtilsx.WRITE_EXTERNAL, PermissionUtilsx.READ_EXTERNAL, PermissionUtilsx.CAMERA};
                    permissionUtils.askActivityPermission(premission, PermissionUtilsx.REQUEST_CODE);
                }
            }
        });

        tv_hide_jigou = (TextView) findViewById(R.id.tv_hide_jigou);
        tv_hide_jigou.setOnClickListener(this);
        stv_confirm_jigou = (SuperTextView) findViewById(R.id.stv_confirm_jigou);
        stv_confirm_jigou.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hide_jigou:
                // Flips the status between "1" and "2" and swaps the check-mark drawable to match.
                if (mechUpdateBean.getStatus().equals("1")) {
                    tv_hide_jigou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select2_ok, 0, 0, 0);
                    mechUpdateBean.setStatus("2");
                } else {
                    tv_hide_jigou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select2_no, 0, 0, 0);
                    mechUpdateBean.setStatus("1");
                }

                break;
            case R.id.stv_confirm_jigou:
                // Checks run in order and stop at the first failure: the text, then each of the
                // three ratings, with one toast per missing field.
                String jigou = et_content_jigou.getText().toString();
                if (XStringUtils.isEmpty(jigou)) {
                    ToastUtils.showMessage("请填写评价内容");
                    break;
                }
                // A rating of 0 is treated as not chosen, so each bar must be set above zero.
                float zssk = rb_zssk_jigou.getRating();
                if (zssk == 0) {
                    ToastUtils.showMessage("请选择是否准时授课");
                    break;
                }
                float sktd = rb_sktd_jigou.getRating();
                if (sktd == 0) {
                    ToastUtils.showMessage("请选择授课态度");
                    break;
                }
                float jxzl = rb_jxzl_jigou.getRating();
                if (jxzl == 0) {
                    ToastUtils.showMessage("请选择教学质量");
                    break;
                }
                //平均分
                float star = (jxzl + sktd + zssk) / 3;
                //订单号，内容，评分，图片一，图片二，图片三
                mechUpdateBean.setOrder_sn(order_sn);
                // The star is the plain mean of the three bars, sent as text; for example 4, 4 and
                // 5 give 13/3, sent as "4.3333335", while 5, 4 and 3 give "4.0".
                mechUpdateBean.setContent(jigou);
                mechUpdateBean.setStar(star + "");
                // Maps uploaded images to the bean by list size, skipping the placeholder at index
                // 0; for example a size of 3 means two images, so img1 is `list.get(1)` and img2
                // is `list.get(2)`. A size of 1 sets no image fields.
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
                // Submission is asynchronous; the activity closes only in the success callback.
                updateEvaluate();
                break;
        }
    }

    //获取照片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return a code other than `RESULT_OK` and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Only the first entry is read, since the picker allows a single image,
                        // and the cropped file path is used rather than the original.
                        String cutPath = selectList.get(0).getCutPath();
                        selectList.get(0).getPictureType();
                        updateImage(cutPath);
                        Logger.i("cutPath:" + cutPath);
                    }
                    break;
            }
        }

    }

    //图片上传的retrofit
    private void updateImage(String paths) {
        // The progress dialog is dismissed in each of the four callbacks.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("http://www.app-server.example/client/common/uploadImg").build();
        // Sends the cropped file as a multipart part named "img".
        retrofitUtils.update(new File(paths), "img", new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // The value kept is the server's `img` field from the response, not the local
                // path, and that is what the bean later submits.
                ImageBean imageBean = JSON.parseObject(data, ImageBean.class);
                list.add(imageBean.getImg());
                if (imageAdapter != null) {
                    // Refreshes the grid so the new image shows after the placeholder.
                    imageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage("显示控件初始化失败，请返回重试");
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();

            }
        });
    }

    //订单详情的retrofit
    private void getOrderDetial(String oid) {
        showprogressDialog();
        // Sends the order id as the "oid" parameter; the failure callbacks only close the dialog,
        // so the views keep their defaults.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("http://www.app-server.example/parents/Educational/getOrderDetail")
                .setParams("oid", oid).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                EvaluateJigouBean evaluateJigouBean = JSON.parseObject(data, EvaluateJigouBean.class);
                // Saved for `onClick`, which copies it into the bean when the review is submitted.
                order_sn = evaluateJigouBean.getOrder_sn();
                String img = evaluateJigouBean.getImg();
                String hc_title = evaluateJigouBean.getTitle();
                String total_money = evaluateJigouBean.getTotal_money();
                evaluateJigouBean.getTui_price();
                String subject = evaluateJigouBean.getSubject();
                String class_num = evaluateJigouBean.getClass_num();
                tv_sn_jigou.setText("订单编号：" + order_sn);
                ImageLoad.loadImage(img, iv_pic_jigou);
                tv_title_jigou.setText(hc_title);
                tv_kemu_jigou.setText(subject);
                // Only the class count is coloured; the unit text after it keeps the view's
                // default colour.
                Spanned spanned = Html.fromHtml("<font color='#fe6f00'>" + class_num + "</font>" + "课时");
                tv_classnum_jigou.setText(spanned);
                tv_price_jigou.setText("￥" + total_money);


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

  //评价更新的retrofit
    private void updateEvaluate() {
        showprogressDialog();
        // The whole bean is passed as the request parameters, so any field left unset on confirm
        // goes out unset.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("http://www.app-server.example/parents/Course/assess")
                .setObjectParams(mechUpdateBean).build();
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
                // The activity closes only after a successful post; on other outcomes it stays
                // open so the user can resubmit.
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
