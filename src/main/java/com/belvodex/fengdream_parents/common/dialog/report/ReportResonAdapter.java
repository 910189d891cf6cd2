/*
 * Binds reason beans to list rows. Each row gets its title, and a selected or unselected
 * background chosen by comparing the row's layout position with the static currentPosition that
 * ReportDialog sets.
 */
package com.belvodex.fengdream_parents.common.dialog.report;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.fengdream_parents.R;

import java.util.List;

public class ReportResonAdapter extends BaseQuickAdapter<ReportResonBean, BaseViewHolder> {
    /**
     * Static, so it is shared across instances; callers must reset it and call
     * notifyDataSetChanged for rows to update.
     */
    public static int currentPosition = 0;


    public ReportResonAdapter(int layoutResId, @Nullable List<ReportResonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportResonBean item) {
        helper.setText(R.id.tv_reson_report, item.getTitle());

        if (currentPosition == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.iv_choose_report, R.drawable.report_select_ok);
        } else {
            helper.setBackgroundRes(R.id.iv_choose_report, R.drawable.report_select_no);

        }
    }
}
