/*
 * Builds a title bar in code from three TextViews placed by RelativeLayout rules: back on the
 * left, the title centred on the whole bar, and the right text on the right. The title and the
 * right text come from android:text and android:hint or from setTitle and setRightText. A tap on
 * back calls onBackClick and then finishes the hosting activity, which is found by unwrapping the
 * view's context. A tap on the right text only calls onRightClick. With no listener set, back
 * still finishes the activity.
 */
package com.belvodex.fengdream_parents.common.customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar: a back button on the left, the title in the middle and an optional text button on
 * the right. From its layout it takes the title from android:text and the right text from
 * android:hint. The back button closes the activity it sits in (after telling the listener).
 */
public class TitleBar extends RelativeLayout {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvRight;
    private TitlebarClick titlebarClick;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels, used as the side padding of back and right text; at density 3.0 this is
        // 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        tvBack = new TextView(context);
        tvBack.setText("<");
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvBack.setGravity(Gravity.CENTER);
        tvBack.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(tvBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setMaxLines(1);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title is centred on the bar itself, not between the side buttons, so it stays at
        // mid-width whatever their sizes.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(tvRight, rightParams);

        if (attrs != null) {
            // Index 0 is android:text (the title) and index 1 is android:hint (the right text), in
            // the order of this array; an absent attribute gives null and leaves that view empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            CharSequence title = a.getText(0);
            CharSequence right = a.getText(1);
            a.recycle();
            if (title != null) {
                tvTitle.setText(title);
            }
            if (right != null) {
                tvRight.setText(right);
            }
        }

        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titlebarClick != null) {
                    titlebarClick.onBackClick();
                }
                // The listener runs first, while the activity is still open; finish is skipped
                // when no Activity wraps the context.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titlebarClick != null) {
                    titlebarClick.onRightClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden back button takes no space.
     */
    public void isShowBack(boolean show) {
        tvBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnTitlebarClickListener(TitlebarClick titlebarClick) {
        this.titlebarClick = titlebarClick;
    }

    private static Activity findActivity(Context context) {
        // A view's context may be a wrapper around the activity, so the loop walks the
        // getBaseContext chain and returns null if the chain ends without an Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface TitlebarClick {
        void onBackClick();

        void onRightClick();
    }
}
