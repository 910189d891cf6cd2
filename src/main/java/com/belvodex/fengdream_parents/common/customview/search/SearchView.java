/*
 * Provides a search bar widget that inflates weight_search into itself and wires up three
 * controls. A delete icon empties the keyword field, a filter label drops down a popup list of
 * search categories, and the keyboard search action hands the keyword on. The keyword goes to an
 * OnSearchClickListener when one is set; otherwise it is posted on the default EventBus under the
 * tag NOTIFY_TEACHER. Picking a popup entry replaces the filter label text, records a value in
 * mFliterId and closes the popup.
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

public class SearchView extends RelativeLayout {


    private TextView tv_fliter_search;
    private EditText et_keyword_search;
    private ImageView iv_del_search;
    /**
     * The popup needs this context to get the inflater service, and it is cast to
     * AppCompatActivity to reach the window attributes.
     */
    private Context mContext = null;
    private String mFliterId = "";
    private OnSearchClickListener onSearchClickListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated layout becomes a child of this RelativeLayout and
        // the returned view is this widget itself. The lookups below therefore search inside it.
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
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the framework's default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A registered listener takes precedence, so once setOnSearchClickListener has
                    // been given a non-null listener the EventBus fallback is skipped. The keyword
                    // is passed exactly as typed and may be empty.
                    if (onSearchClickListener != null){
                        onSearchClickListener.OnSearchClick(et_keyword_search.getText().toString());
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
     * Enabling shows an arrow icon at the right end of the label. Disabling removes every compound
     * drawable and stops the label taking clicks. The constructor's setOnClickListener already
     * made the label clickable, so passing false is what stops the popup from opening.
     */
    public void setFliterClick(boolean isClick) {
        if (isClick) {
            tv_fliter_search.setClickable(true);
            tv_fliter_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowb_black, 0);
        } else {
            tv_fliter_search.setClickable(false);
            tv_fliter_search.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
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
     * Builds a new popup, list and adapter on every call rather than reusing one. mContext must be
     * an AppCompatActivity, because the window attributes are reached through a cast that throws
     * ClassCastException for any other context.
     */
    public void getTeacherFilter(View showParentView) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated with a null parent because the PopupWindow, not a view group,
        // hosts it.
        View popuView = layoutInflater.inflate(R.layout.popu_teacherfliter, null);
        final List<String> list = new ArrayList<>();
        list.add("搜老师");
        list.add("搜机构");
        list.add("搜托管");
        list.add("搜视频");
        list.add("搜课堂");
        list.add("搜活动");
        list.add("搜新闻");
        list.add("搜公告");
        RecyclerView rv_fliter_fliter = (RecyclerView) popuView.findViewById(R.id.rv_fliter);
        rv_fliter_fliter.setLayoutManager(new LinearLayoutManager(mContext));

        //填充数据
        final SearchAdapter searchAdapter = new SearchAdapter(mContext, list);
        rv_fliter_fliter.setAdapter(searchAdapter);

        // WRAP_CONTENT in both directions sizes the popup to the list. Making it focusable lets it
        // take key input such as back, and outside-touchable lets a tap elsewhere close it.
        final PopupWindow popupWindow = new PopupWindow(popuView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //将窗口背景设置为完全透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 窗口背景保持不透明
        WindowManager.LayoutParams lp = ((AppCompatActivity) mContext).getWindow()
                .getAttributes();
        // Alpha 1 keeps the activity window fully opaque behind the popup, and the dismiss
        // listener writes the same value, so the screen is never dimmed while the list is open.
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
        // Uses the platform input-method animation for showing and hiding. showAsDropDown anchors
        // the popup just below the view passed in, which is the filter label.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAsDropDown(showParentView);

        //更新选择数据
        searchAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // The position indexes the same list the adapter was built from, so the label read
                // here is the one that was tapped.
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
                // On every pick the label text is updated and the popup is dismissed, which also
                // runs the dismiss listener that restores full window alpha.
                tv_fliter_search.setText(filter);
                mFliterId = filterId;
                popupWindow.dismiss();

            }
        });


    }


    /**
     * Receives the keyword text as typed, with no trimming, so it can be an empty string.
     */
    public interface OnSearchClickListener {
        void OnSearchClick(String keyword);
    }

}
