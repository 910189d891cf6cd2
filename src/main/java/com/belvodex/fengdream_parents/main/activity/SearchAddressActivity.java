/*
 * Lets the user find a specific address inside a city passed in by the caller and returns the
 * chosen place through EventBus. Each text change sends an asynchronous AMap input-tips query
 * restricted to that city, and onGetInputtips rebuilds resultBeans, the list the adapter shows,
 * keeping only tips that carry coordinates. Tapping a result posts a "location" EventBusBundle
 * holding the place name and a "longitude,latitude" string, then closes the screen. The text
 * watcher relies on city from iniIntent and the click handler relies on resultBeans from initView.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.main.adapter.SearchAreaAdapter;
import com.belvodex.fengdream_parents.main.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAddressActivity extends BaseActivity implements Inputtips.InputtipsListener{

    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_main_right)
    SuperTextView tvMainRight;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;

    /**
     * Created once and handed to the adapter; results are cleared and refilled in this same
     * instance and then followed by notifyDataSetChanged.
     */
    private ArrayList<SearchResultBean> resultBeans;
    private SearchAreaAdapter searchAreaAdapter;
    /**
     * City name from the "picked_city" extra, used to restrict every tips query and shown as the
     * right-hand title text.
     */
    private String city;

    @Override
    public int setContentViewId() {
        return R.layout.activity_add_detail;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_top_back;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void initView() {
        tvMainTitle.setText("搜索具体地址");
        tvMainRight.setVisibility(View.VISIBLE);
        resultBeans = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        searchAreaAdapter = new SearchAreaAdapter(R.layout.item_search_area, resultBeans);
        rvSearch.setLayoutManager(manager);
        rvSearch.setAdapter(searchAreaAdapter);
        // emptyView comes from BaseActivity; it is set here and again whenever a query returns no
        // tips.
        searchAreaAdapter.setEmptyView(emptyView);
    }

    @Override
    public void iniIntent(Intent it) {
        // If the extra is missing, city is null and is passed as such into each InputtipsQuery.
        city = it.getStringExtra("picked_city");
        tvMainRight.setText(city);
    }

    @Override
    public void iniData() {
        //搜索框监听事件 输入文字 搜索关键字 监听者  输入提示类
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            //输入提示开始
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //去除首尾空格
                String newText = charSequence.toString().trim();
                /**
                 *设置Tips 的查询结果回调需要两步，一是定义一个 InputtipsQuery 对象，包括输入的 keyword（关键字）,城市 city。
                 */
                InputtipsQuery inputquery = new InputtipsQuery(newText, city);
                // City limit on: tips outside the given city are not returned, instead of merely
                // being ranked lower.
                inputquery.setCityLimit(true);
                /**
                 *新建Tips 类，参数是当前 activity，和 InputtipsQuery 对象。
                 */
                Inputtips inputTips = new Inputtips(SearchAddressActivity.this, inputquery);
                // The activity itself is the listener, so every query started here reports back
                // through onGetInputtips.
                inputTips.setInputtipsListener(SearchAddressActivity.this);
                /**
                 *调用 requestInputtipsAsyn 方法实现发送请求并实现提示的异步处理。
                 */
                inputTips.requestInputtipsAsyn();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchAreaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //发送Eventbus
                String address = resultBeans.get(position).getName();
                // The position indexes resultBeans, the list the adapter was constructed with;
                // every entry has a point because onGetInputtips drops tips without one.
                LatLonPoint latLonPoint = resultBeans.get(position).getLatLonPoint();
                Bundle bundle = new Bundle();
                bundle.putString("address", address);
                // Longitude comes first, so a point at longitude 116.4 and latitude 39.9 is sent
                // as "116.4,39.9", and whoever receives it must split it in that order.
                bundle.putString("latlon", latLonPoint.getLongitude() + "," + latLonPoint.getLatitude());
                EventBus.getDefault().post(new EventBusBundle("location", bundle));
                // The screen closes right after posting, so the result reaches only subscribers
                // already registered elsewhere.
                finish();
            }
        });
    }



    /**
     * 输入提示结果的回调
     * @param list     模糊地址结果
     * @param rCode    code
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Only rCode 1000 updates the list; any other code leaves the previous results on screen
        // unchanged.
        if (rCode == 1000) {
            resultBeans.clear();
            int size = list.size();
            if(size > 0){
                //有数据 只保留带坐标的结果
                for (int i = 0; i < list.size(); i++) {
                    // Tips without a point are skipped because selection needs coordinates; the
                    // second constructor argument is the district followed by the name.
                    if (list.get(i).getPoint() != null) {
                        SearchResultBean resultModel = new SearchResultBean(list.get(i).getName(),list.get(i).getDistrict()+list.get(i).getName(),list.get(i).getPoint());
                        resultBeans.add(resultModel);
                    }
                }
            }else{
                //没有数据
                searchAreaAdapter.setEmptyView(emptyView);
            }
            // Called in both branches, so an empty reply also clears the previous results from the
            // screen; if every tip lacks a point, the list ends up empty through the first branch.
            searchAreaAdapter.notifyDataSetChanged();
        }
    }
}
