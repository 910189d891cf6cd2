/*
 * Shows a startup image, fades it in, then counts down five seconds before opening MainActivity,
 * with a skip button to leave early. While the fade runs, a request fetches an image path and
 * Glide loads it into the same view, falling back to the bundled splash drawable. The timer is
 * created only when the fade ends; the skip click and onDestroy both cancel it so MainActivity is
 * not opened a second time or after leaving.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.StatusBarUtils;

import java.io.IOException;

public class SplashActivity extends AppCompatActivity {

    private ImageView iv;
    private SuperTextView stvFinish;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtils.transparencyBar(this);
        iv = (ImageView) findViewById(R.id.iv_splash);
        stvFinish = (SuperTextView) findViewById(R.id.stv_finish);
        httpGetImg();
        //初始化一个属性动画 半透明到不透明
        ObjectAnimator animator = new ObjectAnimator();
        // Fades the image's alpha from 0.6 to fully opaque over 1000 ms.
        animator = ObjectAnimator.ofFloat(iv, "alpha", 0.6f, 1f);
        animator.setDuration(1000);
        animator.start();
        // Adding the listener after start() still works, because the end event comes a second
        // later on the main thread.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            /**
             * 属性动画播放完毕
             * @param animation
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the activity was destroyed during the fade, no timer is created and nothing
                // navigates.
                if (isDestroyed()) {
                    return;
                }
                stvFinish.setVisibility(View.VISIBLE);
                // Runs for 5000 ms, ticking each 1000 ms; the label shows the whole seconds left,
                // so a tick with 4999 ms remaining reads "4".
                timer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        stvFinish.setText("跳过广告 " + millisUntilFinished / 1000);
                    }

                    @Override
                    public void onFinish() {
                        // Finishing after the launch keeps the back button from returning to the
                        // splash screen.
                        ActivityUtils.startActivity(SplashActivity.this, MainActivity.class);
                        SplashActivity.this.finish();
                    }
                }.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        stvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation as onFinish; the timer is cancelled so its onFinish does not
                // open MainActivity again.
                ActivityUtils.startActivity(SplashActivity.this, MainActivity.class);
                //取消倒计时
                timer.cancel();
                finish();
            }
        });
    }

    private void httpGetImg() {
        OkhttpUtils.RequestCallback callBack=new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String s) throws IOException, InterruptedException {
                JSONObject jsonObject = JSON.parseObject(s);
                // A null parse result leaves the placeholder splash image in place.
                if (jsonObject != null) {
                    String img = (String) jsonObject.get("img");
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.splash)
                            .error(R.drawable.splash);
                    // Glide refuses to load into a destroyed activity, so a reply that arrives
                    // after leaving is ignored; the returned img path is appended to the site
                    // root.
                    if (!SplashActivity.this.isDestroyed()) {
                        Glide.with(SplashActivity.this).load("http://www.parents-portal.example/" + img).apply(requestOptions).into(iv);
                    }
                }
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        // No form parameters are sent; only the callback handles the reply.
        OkhttpUtils.getInstance().AsynPostNoParams("http://www.parents-portal.example/Parents/Home/startimg",callBack);
    }

    @Override
    protected void onDestroy() {
        //离开时取消倒计时
        if (timer != null) {
            // Cancelling here stops onFinish from launching MainActivity after this screen has
            // gone.
            timer.cancel();
        }
        super.onDestroy();
    }
}
