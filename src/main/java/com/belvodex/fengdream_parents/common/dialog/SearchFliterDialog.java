/*
 * Lets the user pick one of seven search categories from a list shown in a dialog opened by the
 * constructor. showdialog fills the list field, binds it to a RecyclerView through SearchAdapter,
 * and on an item tap passes that label to the subclass's onSure before closing.
 */
package com.belvodex.fengdream_parents.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.customview.search.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索筛选对话框
 */

public abstract class SearchFliterDialog extends Dialog {


    private AlertDialog dialog;
    /**
     * Shared by the adapter and the click handler, so a tapped position indexes the same entries
     * that are on screen.
     */
    List<String> list=new ArrayList<>();
    public SearchFliterDialog(Context context) {
        super(context);
        showdialog(context);
    }

    public void showdialog(final Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_fliter);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        list.add("搜老师");
        list.add("搜机构");
        list.add("搜视频");
        list.add("搜课堂");
        list.add("搜活动");
        list.add("搜新闻");
        list.add("搜公告");


       // Looked up through the dialog only after it is shown and its content is set, since the
       // view comes from that layout.
       RecyclerView rv_fliter_fliter= (RecyclerView) dialog.findViewById(R.id.rv_fliter_fliter);
        rv_fliter_fliter.setLayoutManager(new LinearLayoutManager(context));
        SearchAdapter searchAdapter=new SearchAdapter(context,list);
        rv_fliter_fliter.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // For example, tapping the third row (position 2) sends "搜视频".
                onSure(list.get(position).toString());
                dialog.dismiss();
            }
        });

    }

    public abstract void onSure(String fliter);

}
