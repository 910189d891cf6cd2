/*
 * Shows the coupons with status "1", the usable ones, in a recycler view that supports
 * pull-to-refresh and load-more. iniData calls getMyCoupon, which configures a ListManager. The
 * parameters come from a CouponUpBean, and MyCouponAdapter binds rows over the manager's own list.
 * Each response body is parsed into CouponBean objects and handed back as a JSONArray. The other
 * two coupon fragments differ only in the status sent.
 */
package com.belvodex.fengdream_parents.coupon;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseFragment;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class MyCouponFragment extends BaseFragment {
    XRecyclerView xrv_coupon_list;
    /**
     * One instance is reused across calls, and getMyCoupon overwrites its status each time.
     */
    private CouponUpBean couponUpBean = new CouponUpBean();

    @Override
    public int setContentViewId() {
        return R.layout.fragment_my_coupon;
    }

    @Override
    public void initView(View view) {
        // Must be set before getMyCoupon runs, because that method hands this view to ListManager.
        xrv_coupon_list = (XRecyclerView) view.findViewById(R.id.xrv_coupon_list);
    }

    @Override
    public void iniData() {
        getMyCoupon();
    }

    private void getMyCoupon() {
        // Sent through setParamsObject below. Only rows with status "1" get normal colours and a
        // working use button in MyCouponAdapter.
        couponUpBean.setStatus("1");
        // The manager is created first because the adapter is given listManager.getAllList(), so
        // both share the list the manager fills.
        ListManager<CouponBean> listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_coupon_list)
                .setLayoutManagerType(1)
                .setParamsObject(couponUpBean)
                .setAdapter(new MyCouponAdapter(getActivity(), listManager.getAllList()))
                .setUrl("http://www.parents-app.example/parents/coupon/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // Converts each page of the response into beans and then into the
                        // JSONArray the manager expects.
                        List<CouponBean> couponBeans = JSONObject.parseArray(data, CouponBean.class);
                        return ListManager.getJSONArrayFromList(couponBeans);
                    }
                }).run();
    }
}
