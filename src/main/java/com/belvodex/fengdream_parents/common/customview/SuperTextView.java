package com.belvodex.fengdream_parents.common.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView used as a button. Until one of the colour setters is called it keeps the background
 * its layout gives it; after that it draws a rounded background: the normal colour, the pressed
 * colour while pressed, and a stroke of the given colour and width (px) around both.
 */
public class SuperTextView extends TextView {

    private int normalBackgroundColor;
    private int pressedBackgroundColor;
    private int normalStrokeColor;
    private int normalStrokeWidth;
    private float radius;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setNormalBackgroundColor(int color) {
        normalBackgroundColor = color;
        updateBackground();
    }

    public void setPressedBackgroundColor(int color) {
        pressedBackgroundColor = color;
        updateBackground();
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        updateBackground();
    }

    public void setNormalStrokeWidth(int width) {
        normalStrokeWidth = width;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedBackgroundColor));
        background.addState(new int[]{}, shape(normalBackgroundColor));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        drawable.setStroke(normalStrokeWidth, normalStrokeColor);
        return drawable;
    }
}
