// Stand-in for the map service's input tips (place search as you type). It searches a small list of
// places of its own (below): the places whose name or district contains the keyword, and, when the
// query is limited to its city, that lie in the city ("北京" and "北京市" are the same city). The
// answer goes to the listener on the main thread with rCode 1000 (success); an empty keyword finds nothing.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int CODE_SUCCESS = 1000;

    /** city, district, name, latitude, longitude */
    private static final Object[][] PLACES = {
            {"北京市", "东城区", "天安门广场", 39.9031, 116.3976},
            {"北京市", "东城区", "北京站", 39.9029, 116.4270},
            {"北京市", "丰台区", "北京西站", 39.8949, 116.3214},
            {"北京市", "海淀区", "颐和园", 39.9999, 116.2755},
            {"北京市", "朝阳区", "奥林匹克公园", 40.0020, 116.3906},
            {"上海市", "黄浦区", "人民广场", 31.2317, 121.4726},
            {"上海市", "黄浦区", "外滩", 31.2400, 121.4900},
            {"上海市", "静安区", "上海火车站", 31.2495, 121.4555},
            {"上海市", "浦东新区", "世纪公园", 31.2165, 121.5510},
            {"广州市", "海珠区", "广州塔", 23.1064, 113.3245},
            {"广州市", "越秀区", "广州火车站", 23.1490, 113.2570},
            {"广州市", "越秀区", "越秀公园", 23.1400, 113.2660},
            {"深圳市", "龙华区", "深圳北站", 22.6093, 114.0290},
            {"深圳市", "福田区", "莲花山公园", 22.5540, 114.0560},
            {"深圳市", "南山区", "深圳湾公园", 22.5000, 113.9500},
            {"杭州市", "西湖区", "西湖", 30.2430, 120.1500},
            {"杭州市", "上城区", "杭州东站", 30.2910, 120.2130},
            {"南京市", "秦淮区", "新街口", 32.0410, 118.7840},
            {"南京市", "雨花台区", "南京南站", 31.9680, 118.7970},
            {"南京市", "玄武区", "玄武湖公园", 32.0720, 118.7960},
            {"武汉市", "武昌区", "黄鹤楼", 30.5440, 114.3020},
            {"武汉市", "洪山区", "武汉站", 30.6070, 114.4240},
            {"成都市", "青羊区", "天府广场", 30.6570, 104.0660},
            {"成都市", "成华区", "成都东站", 30.6300, 104.1410},
            {"西安市", "碑林区", "钟楼", 34.2610, 108.9420},
            {"西安市", "雁塔区", "大雁塔", 34.2190, 108.9640},
    };

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, CODE_SUCCESS);
                }
            }
        });
    }

    private List<Tip> search() {
        List<Tip> tips = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        if (keyword.isEmpty()) {
            return tips;
        }
        boolean limited = query.cityLimit && query.city != null && !query.city.trim().isEmpty();
        for (Object[] place : PLACES) {
            String city = (String) place[0];
            String district = (String) place[1];
            String name = (String) place[2];
            if (limited && !cityName(city).equals(cityName(query.city))) {
                continue;
            }
            if (name.contains(keyword) || district.contains(keyword)) {
                tips.add(new Tip(name, city + district, new LatLonPoint((Double) place[3], (Double) place[4])));
            }
        }
        return tips;
    }

    private static String cityName(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
