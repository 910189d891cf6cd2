/*
 * Builds the report popup. The constructor creates and shows an AlertDialog, gives its window the
 * report layout, and starts an asynchronous fetch of report reasons that fills a RecyclerView.
 * Tapping an item updates both the static selected position in ReportResonAdapter and the shared
 * currentReson field; the last item, "其他", is appended locally and reveals a free-text EditText.
 * The confirm button checks currentReson, requires non-empty text when "其他" is chosen, dismisses
 * the dialog, and posts the content id together with the reason.
 */
package com.belvodex.fengdream_parents.common.dialog.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;

import java.util.List;

public class ReportDialog extends Dialog {
    private Context context;
    /**
     * Title of the selected reason. It is empty until the reason list loads, then set to the first
     * entry, and replaced on every item tap; the confirm handler compares it to "其他".
     */
    private String currentReson = "";
    /**
     * The AlertDialog that hosts the custom layout and is dismissed when the user confirms.
     */
    private AlertDialog dialog;

    public ReportDialog(Context context, String cid) {
        super(context);
        showdialog(context, cid);
    }

    /**
     * 显示dialog
     */
    public void showdialog(Context context, final String cid) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // AlertDialog installs its own content when it is shown, so show() must come before
        // window.setContentView, or the custom layout would be overwritten.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_report);
        //将window的背景颜色改为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置宽高，看样式的时候绝对不能忘了它
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置居中
        window.setGravity(Gravity.CENTER);
        //清除屏蔽输入法的标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //用于EditText能够正常弹出软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        RecyclerView rv_reson_report_dialog = (RecyclerView) window.findViewById(R.id.rv_reson_report_dialog);
        rv_reson_report_dialog.setLayoutManager(new LinearLayoutManager(context));
        // Final because both the confirm listener and the item-click handler inside getReportReson
        // read it or toggle its visibility.
        final EditText et_reson_report_dialog = (EditText) window.findViewById(R.id.et_reson_report_dialog);
        getReportReson(rv_reson_report_dialog, et_reson_report_dialog);
        SuperTextView stv_confirm_report_dialog = (SuperTextView) window.findViewById(R.id.stv_confirm_report_dialog);
        stv_confirm_report_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        stv_confirm_report_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "其他" selected and blank text, a toast is shown and the dialog stays open;
                // with any other selection, the reason title itself is sent.
                if (currentReson.equals("其他")) {
                    if (!XStringUtils.isEmpty(et_reson_report_dialog.getText().toString())) {
                        dialog.dismiss();
                        confirmReport(cid, et_reson_report_dialog.getText().toString());
                    } else {
                        ToastUtils.showMessage("请输入举报理由");
                    }
                } else {
                    dialog.dismiss();
                    confirmReport(cid, currentReson);
                }
            }
        });


    }

    /**
     * Posts the cid and reason as form fields. The dialog is already dismissed by then, and only a
     * network error gives the user feedback.
     */
    private void confirmReport(String cid,String reason) {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().
                setUrl("http://www.service.example/Client/Circle/reportCircle")
                .setParams("cid",cid)
                .setParams("reason",reason)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String str) {

            }

            @Override
            public void onNetWorkError() {
                ToastUtils.showMessage("举报失败，请重新尝试");
            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * 获取举报理由分类
     */
    private void getReportReson(final RecyclerView rv_reson_report_dialog, final EditText editText) {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.
                Builder().setUrl("http://www.service.example/client/Circle/getReportReason").setParams("none", "").build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String str) {
                // The position is static and shared by every adapter instance, so it is reset
                // here; otherwise a selection from an earlier dialog would be highlighted.
                ReportResonAdapter.currentPosition = 0;
                final List<ReportResonBean> reportResonBeans = JSON.parseArray(str, ReportResonBean.class);
                // The "其他" entry, with id "0", is always last, so index size()-1 identifies it. If
                // the server list is empty, it is also index 0 and becomes the default.
                reportResonBeans.add(new ReportResonBean("0", "其他"));
                // The default reason is the first item, matching currentPosition 0 so the
                // highlighted row and the value sent agree.
                currentReson = reportResonBeans.get(0).getTitle();
                final ReportResonAdapter reportResonAdapter = new ReportResonAdapter(R.layout.item_report, reportResonBeans);
                rv_reson_report_dialog.setAdapter(reportResonAdapter);
                reportResonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ReportResonAdapter.currentPosition = position;
                        // Example: with 4 server reasons the list size is 5, so only position 4
                        // shows the EditText, and every other position hides it.
                        if (position == reportResonBeans.size() - 1) {
                            editText.setVisibility(View.VISIBLE);
                        } else {
                            editText.setVisibility(View.GONE);
                        }
                        currentReson = reportResonBeans.get(position).getTitle();
                        // Redraws every row so the old row loses its selected icon and the new row
                        // gains it.
                        reportResonAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {


            }

            @Override
            public void onNoData() {

            }
        });

    }
}
