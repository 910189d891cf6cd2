/*
 * Provides the search bar used for teacher searches. weight_search is inflated into this
 * RelativeLayout, the delete icon empties the keyword field, and the filter label drops down a
 * popup of four categories. Choosing a category stores its id in mFliterId and at once reports the
 * current keyword with that id to the OnSearchClickListener. The keyboard search action reports
 * the same pair. With no listener set, the search action instead posts only the keyword on the
 * default EventBus under NOTIFY_TEACHER, and a category pick reports nothing.
 */
package com.belvodex.fengdream_parents.common.customview.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：自定义搜索框
 */

public class SearchViewTeacher extends RelativeLayout {


    private TextView tv_fliter_search;
    private EditText et_keyword_search;
    private ImageView iv_del_search;
    private Context mContext = null;
    /**
     * Starts at "0", the id the popup assigns to 搜全部, so a search made before any pick is sent
     * with that id.
     */
    private String mFliterId = "0";

    private OnSearchClickListener onSearchClickListener;

    public SearchViewTeacher(Context context) {
        this(context, null);
    }

    public SearchViewTeacher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchViewTeacher(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so this widget becomes the parent and the returned view is the
        // widget itself.
        View view = LayoutInflater.from(context).inflate(R.layout.weight_search, this, true);
        mContext = context;
        tv_fliter_search = (TextView) view.findViewById(R.id.tv_fliter_search);
        et_keyword_search = (EditText) view.findViewById(R.id.et_keyword_search);
        iv_del_search = (ImageView) view.findViewById(R.id.iv_del_search);

        iv_del_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                et_keyword_search.setText("");
            }
        });
        tv_fliter_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getTeacherFilter(tv_fliter_search);
            }
        });
        et_keyword_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed. The filter id travels only with the listener
                // call, because the EventBus bundle carries the keyword alone.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onSearchClickListener != null){
                        onSearchClickListener.OnSearchClick(et_keyword_search.getText().toString(),mFliterId);
                    }else {
                        //默认发送查询老师的通知
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_TEACHER", et_keyword_search.getText().toString()));
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }


    public String getContent() {
        return et_keyword_search.getText().toString();
    }

    /**
     * Toggles whether the label takes clicks and leaves its icons unchanged. The constructor's
     * setOnClickListener already made the label clickable, so passing false is what stops the
     * popup from opening.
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

    public String getFliterText() {
        return tv_fliter_search.getText().toString();
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /**
     * A new popup and adapter are built on every call. mContext must be an AppCompatActivity,
     * because the window attributes are reached through a cast that throws ClassCastException for
     * any other context.
     */
    public void getTeacherFilter(View showParentView) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popuView = layoutInflater.inflate(R.layout.popu_teacherfliter, null);
        final List<String> list = new ArrayList<>();
        list.add("搜老师");
        list.add("搜家教");
        list.add("搜外教");
        list.add("搜全部");
        RecyclerView rv_fliter_fliter = (RecyclerView) popuView.findViewById(R.id.rv_fliter);
        rv_fliter_fliter.setLayoutManager(new LinearLayoutManager(mContext));

        //填充数据
        final SearchAdapter searchAdapter = new SearchAdapter(mContext, list);
        rv_fliter_fliter.setAdapter(searchAdapter);

        // Sized to its content. It is focusable and outside-touchable so that a tap outside it or
        // the back key closes it, and its background is set to fully transparent ARGB 0.
        final PopupWindow popupWindow = new PopupWindow(popuView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //将窗口背景设置为完全透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 窗口背景保持不透明
        WindowManager.LayoutParams lp = ((AppCompatActivity) mContext).getWindow()
                .getAttributes();
        // Alpha is 1 before showing and is set to 1 again on dismiss, so the activity behind the
        // list is never dimmed.
        lp.alpha = 1f;
        ((AppCompatActivity) mContext).getWindow().setAttributes(lp);
        // 设置窗口消失监听事件， 把屏幕的背景色变正常
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((AppCompatActivity) mContext).getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                ((AppCompatActivity) mContext).getWindow().setAttributes(lp);

            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Anchors the popup directly below the filter label that was tapped.
        popupWindow.showAsDropDown(showParentView);

        //更新选择数据
        searchAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Maps the tapped label to the id sent with searches. For example, tapping 搜外教
                // shows that label, sets mFliterId to "3", dismisses the popup and, if a listener
                // is set, calls OnSearchClick with the current keyword and "3".
                String filter = list.get(position).toString();
                String filterId = "";
                if (filter.equals("搜老师")) {
                    filterId = "2";
                } else if (filter.equals("搜家教")) {
                    filterId = "1";
                } else if (filter.equals("搜外教")) {
                    filterId = "3";
                } else if (filter.equals("搜全部")) {
                    filterId = "0";
                }
                tv_fliter_search.setText(filter);
                mFliterId = filterId;
                // Dismissing runs the dismiss listener first. The search is then repeated with the
                // keyword already in the field, so changing category re-queries without pressing
                // search.
                popupWindow.dismiss();
                if (onSearchClickListener != null){
                    onSearchClickListener.OnSearchClick(et_keyword_search.getText().toString(),mFliterId);
                }

            }
        });


    }


    public interface OnSearchClickListener {
        /**
         * typeid is one of "0" to "3" as set by the popup, or "0" when no category has been picked
         * yet.
         */
        void OnSearchClick(String keyword,String typeid);
    }

}
