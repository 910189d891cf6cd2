/*
 * Offers four teacher search scopes in a dialog opened by the constructor, reusing the same filter
 * layout and SearchAdapter as the general search dialog. A tapped row's label is translated into
 * an id string, and both are handed to the subclass's onSure before the dialog closes.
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
 * 搜索老师筛选条件对话框
 */

public abstract class SearchTeacherDialog extends Dialog {


    private AlertDialog dialog;
    /**
     * Shared by the adapter and the click handler, so positions line up with the labels shown.
     */
    List<String> list=new ArrayList<>();

    public SearchTeacherDialog(Context context) {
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
        list.add("搜家教");
        list.add("搜外教");
        list.add("搜全部");


        RecyclerView rv_fliter_fliter= (RecyclerView) dialog.findViewById(R.id.rv_fliter_fliter);
        rv_fliter_fliter.setLayoutManager(new LinearLayoutManager(context));
        SearchAdapter searchAdapter=new SearchAdapter(context,list);
        rv_fliter_fliter.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Stays empty if the label matches none of the four branches below.
                String fid="";
                String fliter=list.get(position).toString();
                // Labels are mapped to ids by exact text, so renaming an entry in the list above
                // also needs the matching branch changed. For example, position 2 gives "搜外教" and
                // fid "3", while "搜全部" gives "0".
                if(fliter.equals("搜老师")){
                    fid="2";
                }else if(fliter.equals("搜家教")) {
                    fid="1";
                }else if(fliter.equals("搜外教")) {
                    fid="3";
                }else if(fliter.equals("搜全部")) {
                    fid="0";
                }
                // onSure receives both values before the dialog is dismissed.
                onSure(fliter,fid);
                dialog.dismiss();
            }
        });

    }

    public abstract void onSure(String fliter, final String ffid);

}
