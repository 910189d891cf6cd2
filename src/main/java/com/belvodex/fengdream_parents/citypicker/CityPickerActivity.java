/*
 * Lets the user choose a city and hands it to SearchAddressActivity as the "picked_city" extra.
 * The city comes from either a one-shot AMap location fix shown in the header, or a row of a list
 * read from assets/cities.json and sorted by pinyin. The state fields locateState and locatedCity
 * are written by the location listener and read by the header text and its click handler. The
 * activity stays on the stack while the address is searched, and closes itself when an EventBus
 * bundle keyed "location" arrives. It listens for that bundle from onCreate until onDestroy.
 */
package com.belvodex.fengdream_parents.citypicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.citypicker.model.LocateState;
import com.belvodex.fengdream_parents.citypicker.utils.PinyinUtils;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.basenew.BaseAdapter;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.main.activity.SearchAddressActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择城市：顶部是定位城市，下面是按拼音首字母排列的城市列表（assets/cities.json）。
 * 选中后进入 SearchAddressActivity 搜索具体地址，地址选定（"location" 事件）后关闭。
 */
public class CityPickerActivity extends BaseActivityx implements View.OnClickListener {

    private TextView tv_back_citypicker;
    private TextView tv_located_city;
    private RecyclerView rv_city_picker;
    private List<CityBean> cityList = new ArrayList<>();
    /**
     * Starts as LOCATING because initLocation requests a fix at once, so taps on the header do
     * nothing until the listener answers.
     */
    private int locateState = LocateState.LOCATING;
    /**
     * Holds a value only after a successful fix; it is shown and picked only while locateState is
     * SUCCESS.
     */
    private String locatedCity = "";
    /**
     * Created once in initLocation; every retry through startLocate reuses this client and its
     * options.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        // Registration is paired with the unregister in onDestroy; without it onEventBusMsg never
        // receives the "location" bundle.
        EventBus.getDefault().register(this);
        // initView must run first: startLocate calls updateLocateState, which writes to
        // tv_located_city, and that view is only looked up here.
        initView();
        initLocation();
    }

    private void initView() {
        tv_back_citypicker = (TextView) findViewById(R.id.tv_back_citypicker);
        tv_back_citypicker.setOnClickListener(this);
        tv_located_city = (TextView) findViewById(R.id.tv_located_city);
        tv_located_city.setOnClickListener(this);
        rv_city_picker = (RecyclerView) findViewById(R.id.rv_city_picker);
        rv_city_picker.setLayoutManager(new LinearLayoutManager(this));

        // readAsset answers "[]" when the asset cannot be read, so the list is then just empty.
        cityList.addAll(JSON.parseArray(readAsset("cities.json"), CityBean.class));
        // The sort keeps the rows of each first letter together, which the adapter's header logic
        // depends on; for example "anshan", "beijing" and "shanghai" come out in that order.
        Collections.sort(cityList, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean a, CityBean b) {
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        CityAdapter cityAdapter = new CityAdapter(this, cityList);
        rv_city_picker.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // The adapter was given this same list, so the clicked position indexes the same
                // sorted entry.
                pickCity(cityList.get(position).getName());
            }
        });
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // In AMap an error code of 0 means the fix succeeded; a null result or any other
                // code is treated as a failure.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    locatedCity = amapLocation.getCity();
                    updateLocateState(LocateState.SUCCESS);
                } else {
                    updateLocateState(LocateState.FAILED);
                }
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // This makes each startLocation call deliver a single fix, so the listener sets the state
        // once per request.
        option.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(option);
        startLocate();
    }

    private void startLocate() {
        // The state is set before the request so that a tap during the request is ignored by
        // onClick.
        updateLocateState(LocateState.LOCATING);
        mLocationClient.startLocation();
    }

    private void updateLocateState(int state) {
        locateState = state;
        // Only LOCATING and SUCCESS are tested; every other value shows the retry text.
        if (state == LocateState.LOCATING) {
            tv_located_city.setText("正在定位...");
        } else if (state == LocateState.SUCCESS) {
            tv_located_city.setText(locatedCity);
        } else {
            tv_located_city.setText("定位失败，点击重新定位");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_citypicker:
                finish();
                break;
            case R.id.tv_located_city:
                // While LOCATING neither branch matches, so a tap does nothing.
                if (locateState == LocateState.SUCCESS) {
                    pickCity(locatedCity);
                } else if (locateState == LocateState.FAILED) {
                    startLocate();
                }
                break;
        }
    }

    /**
     * This screen is not finished here; it waits for the "location" event from the search screen.
     */
    private void pickCity(String city) {
        Intent it = new Intent(this, SearchAddressActivity.class);
        it.putExtra("picked_city", city);
        startActivity(it);
    }

    /**
     * SearchAddressActivity posts the chosen address; the home page takes it from there.
     */
    @Subscribe
    public void onEventBusMsg(EventBusBundle bundle) {
        // Bundles with any other key are ignored, so only a chosen address closes the picker.
        if (bundle.getKey().equals("location")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the whole asset into memory in 4096-byte chunks and decodes it as UTF-8. On an
     * IOException it logs the error and returns "[]", an empty JSON array.
     */
    private String readAsset(String fileName) {
        try {
            InputStream is = getAssets().open(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "[]";
        }
    }

    /**
     * One entry of cities.json, filled by fastjson through the setters. name is displayed and
     * passed on, and pinyin is used for sorting and for the letter headers.
     */
    public static class CityBean {
        private String name;
        private String pinyin;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }

    /**
     * 城市列表，首字母变化处显示字母标题
     */
    public static class CityAdapter extends BaseAdapter<CityBean> {
        public CityAdapter(Context mContext, List<CityBean> mList) {
            super(mContext, mList);
        }

        @Override
        protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
            CityHolder mHolder = (CityHolder) holder;
            CityBean cityBean = mList.get(position);
            String letter = PinyinUtils.getFirstLetter(cityBean.getPinyin());
            // A header shows on the first row, and wherever the first letter differs from the row
            // above. For example, "anshan", "anyang", "baoding" give a header "A" on row 0, none
            // on row 1 and "B" on row 2.
            if (position == 0 || !letter.equals(PinyinUtils.getFirstLetter(mList.get(position - 1).getPinyin()))) {
                mHolder.tv_letter_city.setVisibility(View.VISIBLE);
                mHolder.tv_letter_city.setText(letter);
            } else {
                // Holders are recycled, so a header left visible by an earlier row must be hidden
                // explicitly.
                mHolder.tv_letter_city.setVisibility(View.GONE);
            }
            mHolder.tv_name_city.setText(cityBean.getName());
        }

        @Override
        protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_city_picker, parent, false);
            // The adapter itself receives clicks and long clicks on each row.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return new CityHolder(view);
        }

        public class CityHolder extends BaseRecyclerViewHolder {
            private TextView tv_letter_city;
            private TextView tv_name_city;

            public CityHolder(View itemView) {
                super(itemView);
                tv_letter_city = (TextView) itemView.findViewById(R.id.tv_letter_city);
                tv_name_city = (TextView) itemView.findViewById(R.id.tv_name_city);
            }
        }
    }
}
