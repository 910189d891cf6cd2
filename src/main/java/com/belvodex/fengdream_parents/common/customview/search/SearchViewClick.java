/*
 * Provides a variant search bar built from weight_searchclick in which the keyword is held in a
 * TextView rather than an EditText. The delete icon clears that text, and a keyboard search action
 * posts the keyword on the default EventBus under the tag NOTIFY_TEACHER. There is no listener
 * hook, so the event bus is its only output. Callers fill the label and keyword through
 * setFliterText and setSearchText and read the keyword back with getContent.
 */
package com.belvodex.fengdream_parents.common.customview.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：自定义搜索框
 */

public class SearchViewClick extends RelativeLayout {

    private TextView tv_fliter_search;
    private TextView tv_keyword_search;
    private ImageView iv_del_search;

    public SearchViewClick(Context context) {
        this(context, null);
    }

    public SearchViewClick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchViewClick(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout is added as a child of this widget and the returned
        // view is the widget itself.
        View view = LayoutInflater.from(context).inflate(R.layout.weight_searchclick, this, true);
        tv_fliter_search = (TextView) view.findViewById(R.id.tv_fliter_search);
        tv_keyword_search = (TextView) view.findViewById(R.id.tv_keyword_search);
        iv_del_search = (ImageView) view.findViewById(R.id.iv_del_search);
        iv_del_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_keyword_search.setText("");
            }
        });
        tv_keyword_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returns true only for the search action, so every other editor action is left to
                // the framework's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //默认发送查询老师的通知
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_TEACHER", tv_keyword_search.getText().toString()));
                    handled = true;
                }
                return handled;
            }
        });
    }


    public String getContent() {
        return tv_keyword_search.getText().toString();
    }

    /**
     * This only toggles whether the label takes clicks. No click listener is attached to it here
     * and no icon is changed.
     */
    public void setFliterClick(boolean isClick) {
        if (isClick) {
            tv_fliter_search.setClickable(true);
        } else {
            tv_fliter_search.setClickable(false);
        }
    }

    public void setFliterText(String text) {
        tv_fliter_search.setText(text);
    }

    public void setSearchText(String text) {
        tv_keyword_search.setText(text);
    }

}
