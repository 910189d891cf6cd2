/*
 * Lets the user write and publish a post that is text only, pictures, or a single video. Each
 * picture or video picked through the camera popup is uploaded right away, and the returned server
 * address is appended to list, which also backs the grid adapter. The empty first entry in list
 * serves as the add tile. For a video, a frame is taken from the local file after upload, written
 * to a cache file and uploaded to fill firstImage. Tapping the title bar's right button checks the
 * input, joins the uploaded addresses and posts them with the text, type and input mode, then
 * notifies the diary and my-posts screens through EventBus and closes.
 */
package com.belvodex.fengdream_parents.diary.up;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.PermissionUtilsx;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.diary.list.DiaryActivity;
import com.belvodex.fengdream_parents.diary.my.MySendActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendDissActivity extends BaseActivityx {

    private RecyclerView rv_pic_send;
    /**
     * Holds the uploaded server addresses shown in the grid; index 0 is the empty placeholder
     * added in initView, so uploads start at index 1 and the size checks below count that
     * placeholder.
     */
    private List<String> list=new ArrayList<>();
    private ImageAdapter imageAdapter;
    private TitleBar titler_senddiss;
    private int uploadType=0;
    private CameraPopuUtils cameraPopuUtils;
    private EditText et_content_send;
    private PermissionUtilsx permissionUtils;
    /**
     * Sent as the option parameter; stays 0 when the launching intent carried no nonzero TYPE.
     */
    private int type=0;
    public static final String TYPE="TYPE";
    public static final String INPUT="INPUT";
    /**
     * Server address of the uploaded video cover, sent as video_cover; it stays empty until
     * updateFirstImage succeeds.
     */
    private String firstImage="";
    /**
     * Input mode (TEXT, PICTURE or VEDIO); it decides grid visibility, which picker opens and
     * which check upDisscuess runs, and it is sent as c_type.
     */
    private int input=0;
    public static final int TEXT=1;
    public static final int PICTURE=2;
    public static final int VEDIO=3;


    /**
     * Puts the option value and input mode into the intent as extras, which initIntent reads back.
     */
    public static void start(Context activity,int type,int input){
        Intent it=new Intent(activity,SendDissActivity.class);
        it.putExtra(TYPE,type);
        it.putExtra(INPUT,input);
        activity.startActivity(it);
    }
    private void initIntent() {

        Intent intent=getIntent();
        // A zero or missing TYPE leaves both type and input at 0, so the INPUT extra is read only
        // when TYPE is nonzero.
        if(intent.getIntExtra(TYPE,0)!=0){
            type=intent.getIntExtra(TYPE,0);
            input=intent.getIntExtra(INPUT,0);
            // Only pure text hides the picture grid; PICTURE and any other mode keep it visible.
            if(input==TEXT){
                rv_pic_send.setVisibility(View.GONE);
            }else if(input==PICTURE){
                rv_pic_send.setVisibility(View.VISIBLE);
            }else{
                rv_pic_send.setVisibility(View.VISIBLE);
            }
        }
    }

    public static final int CHILD = 1;
    public static final int DIARY = 2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senddiss);
        cameraPopuUtils = new CameraPopuUtils(this);
        // initView must run before initIntent, because initIntent sets the visibility of
        // rv_pic_send, which initView looks up.
        initCarme();
        initView();
        initIntent();
    }
    private void initCarme() {
        permissionUtils=new PermissionUtilsx(this);
    }

    private void initView() {
        titler_senddiss = (TitleBar) findViewById(R.id.titler_senddiss);
        titler_senddiss.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
                                                       @Override
                                                       public void onBackClick() {

                                                       }

                                                       @Override
                                                       public void onRightClick() {
                                                           upDisscuess();
                                                       }
                                                   }
        );
        et_content_send = (EditText) findViewById(R.id.et_content_send);
        et_content_send.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cutting the text back to 140 fires this callback again, but the length is then
                // no longer above 140, so it does not repeat; the cursor is moved to the end of
                // the cut text.
                if (s.toString().length() > 140) {
                    ToastUtils.showMessage("字数限制140个");
                    et_content_send.setText(s.subSequence(0, 140));
                    et_content_send.setSelection(140);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The empty first entry acts as the add tile, and the grid shows four items per row.
        list.add("");
        rv_pic_send = (RecyclerView) findViewById(R.id.rv_pic_send);
        rv_pic_send.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImageAdapter(this, list);
        rv_pic_send.setAdapter(imageAdapter);
        //设置点击事件
        imageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Only the first tile opens a picker; taps on uploaded items do nothing.
                if(position==0){
                    // The listener is registered before the request, so the picker opens only
                    // after storage and camera permissions are granted.
                    permissionUtils.registerPermissionListener(new PermissionUtilsx.IPermissionFinish() {
                        @Override
                        public void permissionSuccess() {
                            CommonUtils.hideSoft(SendDissActivity.this,rv_pic_send);
                            if(input==PICTURE){
                                if(cameraPopuUtils!=null){
                                    // The size includes the placeholder, so 9 uploaded pictures
                                    // give a size of 10 and block a tenth.
                                    if(list.size()>9){
                                        ToastUtils.showMessage("只能上传9张图片");
                                    }else{
                                        cameraPopuUtils.showCameraChoose(et_content_send);
                                    }

                                }
                            }else{
                                if(cameraPopuUtils!=null){
                                    // One uploaded video gives a size of 2 and blocks a second;
                                    // every mode other than PICTURE, TEXT included, takes this
                                    // video branch.
                                    if(list.size()>1){
                                        ToastUtils.showMessage("只能上传一个视频");
                                    }else{
                                        cameraPopuUtils.showVideoChoose(et_content_send);
                                    }
                                }
                            }




                        }
                    });

                    String[] premission =
                            new String[]{PermissionUtilsx.WRITE_EXTERNAL, PermissionUtilsx.READ_EXTERNAL, PermissionUtilsx.CAMERA};
                    permissionUtils.askActivityPermission(premission,PermissionUtilsx.REQUEST_CODE);
                }
            }
        });
    }
    private void upDisscuess() {
        getCategory();
        // Text mode needs non-empty text; the other modes need at least one uploaded item, because
        // initImgs returns an empty string while only the placeholder is in list.
        if(input==TEXT){
            if(XStringUtils.isEmpty(et_content_send.getText().toString())){
                ToastUtils.showMessage("发布内容不能为空");
                return;
            }
        }else{
            if(XStringUtils.isEmpty(initImgs())){
                ToastUtils.showMessage("发布内容不能为空");
                return;
            }
        }

        showprogressDialog();
        // img_list and video_url both receive the same comma-joined addresses, so the server gets
        // them whichever mode is used.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.backend.example/parents/Circle/add")

                .setParams("option",type+"")
                //c_type  1  文字动态， 2 图片动态 ，3 视频动态
                .setParams("c_type",input+"")
                .setParams("content",et_content_send.getText().toString())
                .setParams("img_list",initImgs())
                .setParams("video_url",initImgs())
                //视频的缩略图
                .setParams("video_cover",firstImage)
                .build();

        // Only success shows a message, tells DiaryActivity and MySendActivity to refresh through
        // EventBus, and closes the screen; each failure just hides the dialog and leaves the draft
        // in place.
        retrofitUtils.AsynPost(  new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ToastUtils.showMessage("发布成功");
                EventBus.getDefault().post(new EventBusBundle(DiaryActivity.NOTIFY_DIARY));
                EventBus.getDefault().post(new EventBusBundle(MySendActivity.NOTIFY_SEND));
                finish();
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
     * Appends every entry followed by a comma, then trims the first and last character. With list
     * ["", "a", "b"] the builder holds ",a,b," and the result is "a,b"; the leading comma comes
     * from the empty placeholder. With only the placeholder it returns "".
     */
    private String initImgs() {
        String path="";
        if(list.size()>1){
            StringBuilder       sb=new StringBuilder();
            for(int x=0;x<list.size();x++){
                String pathx=list.get(x);
                sb.append(pathx+",");
            }
            path=sb.toString().substring(1,sb.toString().length()-1);
        }

        return path;
    }

    @Nullable
    private String getCategory() {
        String content="";
        if(XStringUtils.isEmpty(et_content_send.getText().toString())){

        }
        if(!XStringUtils.isEmpty(et_content_send.getText().toString())&&list.size()==1){
            content="1";
        }

        if(!XStringUtils.isEmpty(et_content_send.getText().toString())&&list.size()>1){
            content="2";
        }

        if(!XStringUtils.isEmpty( et_content_send.getText().toString())&&list.size()>1){
            content="3";
        }
        return  content;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with request code 188 are handled; any other result is ignored.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                // Each selected item is uploaded on its own, and each one appends to list only
                // when its own upload succeeds.
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if(selectList!=null&&selectList.size()>0){
                        for(int x=0;x<selectList.size();x++){
                            //图片上传裁剪后的文件，其他按视频上传原文件
                            if(selectList.get(x).getPictureType().contains("image")){
                                String cutPath = selectList.get(x).getCutPath();
                                Logger.i("cutPath:"+cutPath);
                                updateImage(cutPath);
                            }else{
                                String cutPath = selectList.get(x).getPath();
                                Logger.i("cutPath:"+cutPath);
                                updateVedio(cutPath);
                            }

                        }
                    }
                     break;
            }


        }
    }
    /**
     * Takes a frame from the local video file and uploads it as the cover. Nothing happens if the
     * file no longer exists or no cover file could be written from it.
     */
    private void getFirstPic(String videoUrl) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        File file = new File(videoUrl);
        if (file.exists()) {
            mmr.setDataSource(file.getAbsolutePath());
            // getFrameAtTime without arguments returns a representative frame, which is not
            // necessarily the first one.
            Bitmap bitmap = mmr.getFrameAtTime();
            File videoFirstPicFile = convertBitmapToFile(getApplicationContext(), bitmap);
            if (videoFirstPicFile != null) {
                updateFirstImage(videoFirstPicFile.getAbsolutePath());
            }
        }
        // release runs whether or not the file existed, and any exception it throws is only
        // printed.
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bitmap转file
     */
    public static File convertBitmapToFile(Context context, Bitmap bitmap) {
        // Writes to one fixed file name in the cache directory, so each call overwrites the
        // previous cover; any failure returns null instead of a file.
        File f = null;
        try {
            f = new File(context.getCacheDir(), "fengDreamCache.png");
            f.createNewFile();
            //convert bitmap to byte
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so compress ignores the quality argument 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();
            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        }catch (Exception e){
            f = null;
        }
        return f;
    }
    /**
     * Uploads the cover frame under the img field and stores the returned address in firstImage;
     * unlike updateImage it leaves list and the grid untouched.
     */
    private void updateFirstImage(String paths) {

        showprogressDialog();
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.backend.example/client/common/uploadImg").build();
        retrofitUtils.update(new File(paths), "img", new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");

            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ImageBean imageBean= JSON.parseObject(data,ImageBean.class);
                firstImage=imageBean.getImg();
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
     * Uploads one picture under the img field; only on success is the returned address appended to
     * list and the grid redrawn, so a failed upload never reaches the post.
     */
    private void updateImage(String paths) {

        showprogressDialog();
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.backend.example/client/common/uploadImg").build();
        retrofitUtils.update(new File(paths), "img", new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");

            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ImageBean imageBean= JSON.parseObject(data,ImageBean.class);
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
    private void updateVedio(String paths) {

        // Uses the progress dialog variant with text, unlike the picture uploads.
        showprogressDialogWithText();
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.backend.example/client/common/uploadVideo").build();
        retrofitUtils.update(new File(paths), "video", new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("视频上传失败，请重新尝试");

            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                VedioBeanx vedioBean= JSON.parseObject(data,VedioBeanx.class);
                list.add(vedioBean.getVideo());
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage("显示控件初始化失败，请返回重试");
                }

                //当上传完成视频的时候，获取第一帧图像
                getFirstPic(paths);
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("视频上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });

    }
}
