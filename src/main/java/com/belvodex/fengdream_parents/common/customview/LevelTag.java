/*
 * Shows a membership level as an optional icon plus a label on a rounded, colored strip inflated
 * into this RelativeLayout. Construction inflates the layout, looks up the three child views, then
 * runs initLevelInfo. initLevelInfo applies a default color and corner radius and fills the icon
 * and label from the stored LEVEL_NAME and LEVEL_ICON preferences. One GradientDrawable serves as
 * the inner strip's background, so the color and radius setters change that drawable in place
 * rather than this view's own background.
 */
package com.belvodex.fengdream_parents.common.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;

public class LevelTag extends RelativeLayout {

    private GradientDrawable mNormalBackground = new GradientDrawable();
    private LinearLayout ll_bg_lt;
    private ImageView iv_icon_lt;
    private TextView tv_text_lt;

    public LevelTag(Context context) {
        this(context, null);
    }

    public LevelTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the inflated children become children of this view and the
        // lookups below can find them; initLevelInfo must run after those lookups because it uses
        // all three fields.
        LayoutInflater.from(context).inflate(R.layout.weight_leveltag, this, true);

        ll_bg_lt = (LinearLayout) findViewById(R.id.ll_bg_lt);
        iv_icon_lt = (ImageView) findViewById(R.id.iv_icon_lt);
        tv_text_lt = (TextView) findViewById(R.id.tv_text_lt);
        initLevelInfo();
    }

    //设置标签名称
    public void setLevelName(String levelName) {
        // A null or empty name hides the label, and its text is still reset to a fixed default.
        if (!XStringUtils.isEmpty(levelName)) {
            tv_text_lt.setText(levelName);
            tv_text_lt.setVisibility(View.VISIBLE);
        } else {
            tv_text_lt.setText("普通会员");
            tv_text_lt.setVisibility(View.GONE);
        }
    }

    //设置标签图标
    public void setLevelIconByRes(int res) {
        iv_icon_lt.setImageResource(res);
    }

    public void setLevelIconByUrl(String url) {
        if (url != null && !url.isEmpty()) {
            iv_icon_lt.setVisibility(View.VISIBLE);
            ImageLoad.loadImage(url, iv_icon_lt);
        } else iv_icon_lt.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundColor(int normalColor) {
        mNormalBackground.setColor(normalColor);
    }

    /**
     * The value goes straight to setCornerRadius as pixels with no resource lookup; initLevelInfo
     * starts it at 10.
     */
    public void setBackgroundRadius(int radiusDimens) {
        mNormalBackground.setCornerRadius(radiusDimens);
    }

    public void initLevelInfo() {
        mNormalBackground.setColor(MyApplication.getInstance().getResources().getColor(R.color.color_fad096));
        mNormalBackground.setCornerRadius(10);
        ll_bg_lt.setBackground(mNormalBackground);

        setLevelName(PrefersUtils.getString("LEVEL_NAME"));
        if(!XStringUtils.isEmpty(PrefersUtils.getString("LEVEL_ICON"))){
            iv_icon_lt.setVisibility(VISIBLE);
            ImageLoad.loadImage(PrefersUtils.getString("LEVEL_ICON"), iv_icon_lt);
        }else iv_icon_lt.setVisibility(GONE);
    }

}
