/*
 * Builds a horizontal settings row entirely in code: a label that takes the free width, a
 * description text and a fixed ">" arrow, all centred vertically. The label is read once from the
 * layout's android:text; the description is set and read through setArrowDesc and getArrowDesc.
 */
package com.belvodex.fengdream_parents.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a label on the left (android:text of the layout), a description on the right
 * (setArrowDesc) and an arrow.
 */
public class ArrowLayout extends LinearLayout {

    private TextView tvTitle;
    private TextView tvDesc;

    public ArrowLayout(Context context) {
        this(context, null);
    }

    public ArrowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels: at density 2.0 this is 8 * 2.0 = 16 px, and the cast drops any fraction.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 lets the label fill what the description and arrow leave, which
        // pushes those two to the right edge.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(tvDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView tvArrow = new TextView(context);
        tvArrow.setText(">");
        tvArrow.setPadding(padding, 0, padding, 0);
        addView(tvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Only android:text is requested, so index 0 is that attribute; the TypedArray is
            // recycled before use of its value.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                tvTitle.setText(title);
            }
        }
    }

    public void setArrowDesc(String desc) {
        tvDesc.setText(desc);
    }

    public String getArrowDesc() {
        return tvDesc.getText().toString();
    }
}
