/*
 * Shows the details of one order and collects an evaluation of it: three star ratings, a text
 * comment, up to three uploaded images and a toggle, which are then posted to the server. start()
 * passes the order id, and onCreate() builds the views before initIntent() fetches the order
 * details. Each picked image goes through onActivityResult() to updateImage(), which uploads it
 * and appends the returned URL to the shared list. On submit, onClick() checks the input, copies
 * it into mechUpdateBean and calls updateEvaluate(), which finishes the screen when the post
 * succeeds.
 */
package com.belvodex.fengdream_parents.evaluate.tuoguan;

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
import com.belvodex.fengdream_parents.evaluate.mech.MechUpdateBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateTuoGuanActivity extends BaseActivityx implements View.OnClickListener {

    /**
     * Intent extra key holding the order id; start() writes it and initIntent() reads it.
     */
    private static final String ID = "ID";
    private TextView tv_sn_mech;
    private ImageView iv_pic_mech;
    private TextView tv_title_mech,tv_kemu_mech,tv_classnum_mech,tv_price_mech;
    private RatingBar rb_zssk_mech,rb_sktd_mech,rb_jxzl_mech;
    private EditText et_content_mech;
    private TextView tv_hide_mech;
    private SuperTextView stv_confirm_mech;
    /**
     * Backs the image grid: index 0 always holds the empty placeholder for the add tile, and the
     * uploaded image URLs follow at indexes 1 to 3.
     */
    private List<String> list=new ArrayList<>();
    private RecyclerView rv_image_mech;
    private ImageAdapter imageAdapter;
    private PermissionUtilsx permissionUtils;
    /**
     * Filled only by the order-detail response, so it stays null if the user submits before that
     * response arrives.
     */
    private String order_sn;
    /**
     * Collects every field sent by updateEvaluate(); status starts at "1" and the tv_hide_mech
     * click switches it between "1" and "2".
     */
    private MechUpdateBean mechUpdateBean=new MechUpdateBean();

    /**
     * Entry point for other screens; without an id the activity opens but loads no order.
     */
    public static void start(Context context,String id){
        Intent it=new Intent(context, EvaluateTuoGuanActivity.class);
        it.putExtra(ID,id);
        context.startActivity(it);
    }

    /**
     * Reads the extra once and fetches the details only when the id is present; the views then
     * keep their layout defaults.
     */
    private void initIntent(){
        Intent intent=getIntent();
        if(intent.getStringExtra(ID)!= null){
            String id=intent.getStringExtra(ID);
            getOrderDetial(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_tuoguan);
        // Set before any click can happen, because onClick() calls equals on getStatus() and needs
        // a non-null value.
        mechUpdateBean.setStatus("1");
        initView();
        // Runs after initView() because the detail response writes into the views found there.
        initIntent();
        initCarme();
    }

    private void initCarme() {
        permissionUtils=new PermissionUtilsx(this);
    }

    private void initView() {
        tv_sn_mech = (TextView) findViewById(R.id.tv_sn_mech);
        iv_pic_mech = (ImageView) findViewById(R.id.iv_pic_mech);
        tv_title_mech = (TextView) findViewById(R.id.tv_title_mech);
        tv_kemu_mech = (TextView) findViewById(R.id.tv_kemu_mech);
        tv_classnum_mech = (TextView) findViewById(R.id.tv_classnum_mech);
        tv_price_mech = (TextView) findViewById(R.id.tv_price_mech);
        rb_zssk_mech = (RatingBar) findViewById(R.id.rb_zssk_mech);
        rb_sktd_mech = (RatingBar) findViewById(R.id.rb_sktd_mech);
        rb_jxzl_mech = (RatingBar) findViewById(R.id.rb_jxzl_mech);
        et_content_mech = (EditText) findViewById(R.id.et_content_mech);
        // Adds the placeholder before the adapter is built, so position 0 is the add button from
        // the first draw.
        list.add("");
        rv_image_mech = (RecyclerView) findViewById(R.id.rv_image_mech);
        //设置布局管理器
        rv_image_mech.setLayoutManager(new GridLayoutManager(this, 4));
//设置适配器
        imageAdapter=new ImageAdapter(this,list);
        rv_image_mech.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Only the placeholder tile reacts; clicks on uploaded images do nothing.
                if(position==0){
                    // The listener is registered before askActivityPermission() so that a granted
                    // request has a callback to run.
                    permissionUtils.registerPermissionListener(new PermissionUtilsx.IPermissionFinish() {
                        @Override
                        public void permissionSuccess() {
                            // A size above 3 means the placeholder plus three uploads, e.g. size
                            // 4, so the limit is already reached.
                            if(list.size()>3){
                                ToastUtils.showMessage("只能上传3张图片");
                            }else {
                                // Single-image gallery with a 1:1 crop; request code 188 must
                                // match the case in onActivityResult().
                                PictureSelector.create(EvaluateTuoGuanActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .enableCrop(true)
                                        .rotateEnabled(false)
                                        .maxSelectNum(1)
                                        .withAspectRatio(1, 1)
                                        .forResult(188);
                            }
                            // Runs in both branches, so the keyboard closes even when the limit
                            // message is shown.
                            CommonUtils.hideSoft(EvaluateTuoGuanActivity.this, rv_image_mech);
                        }
                    });
                    String[] premission = {PermissionUtilsx.WRITE_EXTERNAL, PermissionUtilsx.READ_EXTERNAL, PermissionUtilsx.CAMERA};
                    permissionUtils.askActivityPermission(premission, PermissionUtilsx.REQUEST_CODE);
                }
            }
        });
        tv_hide_mech = (TextView) findViewById(R.id.tv_hide_mech);
        tv_hide_mech.setOnClickListener(this);
        stv_confirm_mech = (SuperTextView) findViewById(R.id.stv_confirm_mech);
        stv_confirm_mech.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_hide_mech:
                // Each tap switches both the icon and the status value, so the icon always matches
                // what will be submitted.
                if(mechUpdateBean.getStatus().equals("1")){
                    tv_hide_mech.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select2_ok,0,0,0);
                    mechUpdateBean.setStatus("2");
                    }else {
                    tv_hide_mech.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select2_no,0,0,0);
                    mechUpdateBean.setStatus("1");
                }
                break;
            case R.id.stv_confirm_mech://提交服务评价
                String content = et_content_mech.getText().toString();
                // Checks run in order and the first failure shows its message and breaks, so
                // nothing is sent until all four inputs are set.
                if(XStringUtils.isEmpty(content)){
                    ToastUtils.showMessage("请填写评价内容");
                    break;
                }
                float environmentRating = rb_zssk_mech.getRating();
                if(environmentRating == 0){
                    ToastUtils.showMessage("请选择环境设施");
                    break;
                }

                float serviceRating = rb_sktd_mech.getRating();
                if(serviceRating == 0){
                    ToastUtils.showMessage("请选择服务水平");
                    break;
                }

                float teachingRating = rb_jxzl_mech.getRating();
                if(teachingRating == 0){
                    ToastUtils.showMessage("请选择教学质量");
                    break;
                }

                // Plain mean of the three ratings, e.g. 5, 4 and 3 give 12/3 = 4.0, sent as "4.0";
                // 5, 5 and 4 give "4.6666665".
                float star = (teachingRating+serviceRating+environmentRating) /3;
                mechUpdateBean.setOrder_sn(order_sn);
                mechUpdateBean.setContent(content);
                mechUpdateBean.setStar(star+"");
                // Maps the list size to image fields while skipping placeholder index 0, e.g. size
                // 3 fills img1 and img2 and leaves img3 unset.
                if(list.size()==2){
                    mechUpdateBean.setImg1(list.get(1));
                }
                if(list.size()==3){
                    mechUpdateBean.setImg1(list.get(1));
                    mechUpdateBean.setImg2(list.get(2));
                }
                if(list.size()==4){
                    mechUpdateBean.setImg1(list.get(1));
                    mechUpdateBean.setImg2(list.get(2));
                    mechUpdateBean.setImg3(list.get(3));
                }
                // Uses the bean filled above, together with the status set by the toggle.
                updateEvaluate();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Takes the cropped file path because cropping is on, and reads only the
                        // first entry because at most one image is selected.
                        String cutPath = selectList.get(0).getCutPath();
                        selectList.get(0).getPictureType();
                        updateImage(cutPath);
                        Logger.i("cutPath:" + cutPath);
                    }
                    break;
            }
        }
    }

    /**
     * 图片上传
     *
     * @param paths
     */

    private void updateImage(final String paths) {
        // The progress dialog opened here is closed in every callback below.
        showprogressDialog();
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder()
                .setUrl("http://www.api.example/client/common/uploadImg").build();
        // Posts the local file under the form field "img"; the list changes only on success.
        retrofitUtils.update(new File(paths), "img", new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ImageBean imageBean = JSON.parseObject(data, ImageBean.class);
                // Appends after the placeholder, so the upload order becomes img1, img2, img3 on
                // submit.
                list.add(imageBean.getImg());
                if (imageAdapter != null) {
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

    /**
     * 获取订单详情数据
     * @param oid
     */

    private void getOrderDetial(String oid){
        // The order id is sent as the "oid" parameter; error callbacks only close the dialog and
        // leave the views empty.
        showprogressDialog();
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder()
                .setUrl("http://www.api.example/parents/Hosting/getOrderDetail")
                .setParams("oid",oid)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                EvaluateTuoGuanBean evaluateTuoGuanBean = JSON.parseObject(data, EvaluateTuoGuanBean.class);
                // Kept in the field because onClick() sends it with the evaluation.
                order_sn = evaluateTuoGuanBean.getOrder_sn();//订单编号
                String img = evaluateTuoGuanBean.getImg();
                String hc_title = evaluateTuoGuanBean.getHc_title();
                String total_money = evaluateTuoGuanBean.getTotal_money();
                String time_length = evaluateTuoGuanBean.getTime_length();
                String tui_price = evaluateTuoGuanBean.getTui_price();
                tv_sn_mech.setText(order_sn);
                ImageLoad.loadImage(img,iv_pic_mech);
                tv_title_mech.setText(hc_title);
                // A value of "1" gets a day unit and any other value gets a month unit, e.g. "1"
                // shows as "1 天" and "6" as "6 月", with the number in orange.
                if(time_length.equals("1")){
                    Spanned spanned = Html.fromHtml("<font color='#fe6f00'>" + time_length + "</font>"+" 天");
                    tv_classnum_mech.setText(spanned);
                }else {
                    Spanned spanned = Html.fromHtml("<font color='#fe6f00'>" + time_length + "</font>"+" 月");
                    tv_classnum_mech.setText(spanned);
                }
                // Shows tui_price with a per-day suffix.
                tv_kemu_mech.setText(tui_price+"/天");
                tv_price_mech.setText(total_money);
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

    /**
     * 提交托管评价
     */

    private void updateEvaluate(){
        // Sends the fields of mechUpdateBean as the request body.
        showprogressDialog();
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder()
                .setUrl("http://www.api.example/parents/Hosting/assess")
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
                // Closes the screen only after the server confirms; on failure the user stays and
                // can resubmit.
                finish();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("评价失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                // No message is shown here, only the dialog is closed.
                dismissProgressDialog();
            }
        });
    }
}
