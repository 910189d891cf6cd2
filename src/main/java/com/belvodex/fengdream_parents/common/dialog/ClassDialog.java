/*
 * Presents a course-purchase prompt with the regular and VIP price, built and shown from the
 * constructor through showDialog. Three actions (upgrading, trying VIP and buying) go to an
 * optional OnDialogClickListener and then close the window, while cancel only closes it. The
 * listener is supplied after construction by setOnDialogClickListener, so it is looked up when a
 * button is tapped rather than when the buttons are wired. Whether the VIP row is shown depends on
 * the shared FirstFragment.vipStatus at the moment the dialog opens.
 */
package com.belvodex.fengdream_parents.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.main.fragment.FirstFragment;

/**
 * 课程购买对话框
 */

public class ClassDialog extends Dialog {

    private AlertDialog dialog;
    private TextView tv_money_classbuy;
    private TextView tv_vipmoney_classbuy;
    private TextView tv_upvip_classbuy;
    private TextView tv_tryvip_classbuy;
    private SuperTextView stv_cancel_classuy;
    private SuperTextView stv_buy_classuy;
    /**
     * Null until setOnDialogClickListener is called; each click handler checks it, so taps before
     * it is set just close the dialog.
     */
    private OnDialogClickListener onDialogClickListener;
    private LinearLayout ll_vip;

    public ClassDialog(Context context,String oprice,String vipprice) {
        super(context);
        showDialog(context,oprice,vipprice);
    }

    public void showDialog(Context context,String oprice, String vipprice) {
        dialog = new AlertDialog.Builder(context).create();
        // Shown first so that the custom layout set next replaces the content AlertDialog installs
        // on show.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_classbuy);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ll_vip = (LinearLayout) window.findViewById(R.id.ll_vip);
        tv_money_classbuy = (TextView) window.findViewById(R.id.tv_money_classbuy);
        tv_vipmoney_classbuy = (TextView) window.findViewById(R.id.tv_vipmoney_classbuy);
        tv_upvip_classbuy = (TextView) window.findViewById(R.id.tv_upvip_classbuy);
        tv_tryvip_classbuy = (TextView) window.findViewById(R.id.tv_tryvip_classbuy);
        stv_cancel_classuy = (SuperTextView) window.findViewById(R.id.stv_cancel_classuy);
        stv_buy_classuy = (SuperTextView) window.findViewById(R.id.stv_buy_classuy);

        // The amount is spliced into HTML and rendered in red and enlarged twice; for oprice "99"
        // the text reads 价格：￥99元 with ￥99元 highlighted.
        Spanned parsemoney = Html.fromHtml("价格：<font color='#dd0601'><big><big>￥" + oprice + "元</big></big></font>");
        tv_money_classbuy.setText(parsemoney);
        tv_vipmoney_classbuy.setText("VIP价：￥" + vipprice);


        stv_cancel_classuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), marking the close as a user cancellation;
                // no callback reaches the listener.
                dialog.cancel();
            }
        });

        tv_upvip_classbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.OnUpVipClicke();
                }
                dialog.dismiss();
            }
        });

        tv_tryvip_classbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.OnTryVipClicke();
                }
                dialog.dismiss();
            }
        });

        stv_buy_classuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.OnBuyClicke();
                }
                dialog.dismiss();
            }
        });

        // Any value other than "0" shows the VIP section; the status is read once here, so later
        // changes do not update an open dialog.
        if(FirstFragment.vipStatus.equals("0")){//判断是否是会员
            ll_vip.setVisibility(View.GONE);
        }else{
            ll_vip.setVisibility(View.VISIBLE);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void OnUpVipClicke();

        void OnTryVipClicke();

        void OnBuyClicke();
    }

}
