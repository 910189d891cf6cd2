/*
 * Builds a row of five equal-width tab buttons from TITLES and marks the chosen one as selected. A
 * tap on button i calls setFirstButton(i), which restyles every button and then hands the index to
 * onButtonClick, which calls the matching one of five listener methods. The constructor selects
 * index 0 while no listener can exist yet, so that first selection is never reported; a caller who
 * needs it calls setFirstButton again after setting the listener.
 */
package com.belvodex.fengdream_parents.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;

/**
 * The main screen's bar of five buttons. Its children are the five TextViews in order
 * (首页, 分类, 找老师, 托管, 我的). A tap, or setFirstButton, selects the button and calls the listener's
 * method for it (once a listener is set).
 */
public class BottomBar extends LinearLayout {

    /**
     * The order fixes the index each button reports (0 is 首页, 4 is 我的), and the switch in
     * onButtonClick expects exactly these five.
     */
    private static final String[] TITLES = {"首页", "分类", "找老师", "托管", "我的"};

    private TextView[] buttons = new TextView[TITLES.length];
    private OnBottomButtonClickListener onBottomButtonClickListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            // A final copy, so each click listener captures its own button's index.
            final int index = i;
            TextView button = new TextView(context);
            button.setText(TITLES[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setPadding(0, padding, 0, padding);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFirstButton(index);
                }
            });
            // Width 0 with weight 1 splits the bar's width evenly among the five buttons.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons[i] = button;
        }
        // No listener is set at this point, so this only styles button 0.
        setFirstButton(0);
    }

    /**
     * Shows the button at index as the selected one and tells the listener, as a tap does.
     */
    public void setFirstButton(int index) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == index);
            // Every call restyles all buttons, which clears the previous selection; an index
            // outside 0..4 leaves none selected.
            buttons[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.color_gray_99));
        }
        // Reports even when the index is already the selected one.
        onButtonClick(index);
    }

    public void setOnBottomButtonClickListener(OnBottomButtonClickListener onBottomButtonClickListener) {
        this.onBottomButtonClickListener = onBottomButtonClickListener;
    }

    private void onButtonClick(int index) {
        if (onBottomButtonClickListener == null) {
            return;
        }
        switch (index) {
            case 0:
                onBottomButtonClickListener.firstClick();
                break;
            case 1:
                onBottomButtonClickListener.secondClick();
                break;
            case 2:
                onBottomButtonClickListener.thirdClick();
                break;
            case 3:
                onBottomButtonClickListener.fourClick();
                break;
            case 4:
                onBottomButtonClickListener.fifthClick();
                break;
        }
    }

    public interface OnBottomButtonClickListener {
        void firstClick();

        void secondClick();

        void thirdClick();

        void fourClick();

        void fifthClick();
    }
}
